/*
 * Serializable carrier for an avatar change: entity ID and type, image title, the member and a
 * Bitmap, plus an upload-succeeded flag that starts false. All members are plain accessors with no
 * checks.
 */
package com.gardavik.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DXChangeMemberAvatar implements Serializable
{

	private static final long serialVersionUID = -636760823819406307L;

	private boolean isUploadImageSucceed = false;

	private String entityID;

	private String entityType;

	private String imageTitle;

	private DXMember dxMember;

	/**
	 * android.graphics.Bitmap does not implement Serializable, so Java serialization of an
	 * instance with a non-null bitmap fails with NotSerializableException; the field has to be
	 * null when the object is serialized.
	 */
	private Bitmap bitmap;

	public String getEntityID()
	{
		return entityID;
	}

	public void setEntityID(String entityID)
	{
		this.entityID = entityID;
	}

	public String getEntityType()
	{
		return entityType;
	}

	public void setEntityType(String entityType)
	{
		this.entityType = entityType;
	}

	public String getImageTitle()
	{
		return imageTitle;
	}

	public void setImageTitle(String imageTitle)
	{
		this.imageTitle = imageTitle;
	}

	public DXMember getDxMember()
	{
		return dxMember;
	}

	public void setDxMember(DXMember dxMember)
	{
		this.dxMember = dxMember;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public boolean isUploadImageSucceed()
	{
		return isUploadImageSucceed;
	}

	public void setUploadImageSucceed(boolean isUploadImageSucceed)
	{
		this.isUploadImageSucceed = isUploadImageSucceed;
	}

}
