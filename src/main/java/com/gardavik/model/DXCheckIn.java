/*
 * Serializable result of a check-in: entity ID and type, a message, a notice code, and an
 * upload-succeeded flag that starts false. All members are plain accessors.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXCheckIn implements Serializable
{

	private static final long serialVersionUID = -1168712737910182818L;

	private boolean isUploadImageSucceed = false;

	private String entityID;

	private String entityType;

	/**
	 * Serializing this object also serializes the message, so DXMessage must be Serializable
	 * whenever this field is non-null, or writing fails with NotSerializableException.
	 */
	private DXMessage message;

	private String notifCode;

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

	public DXMessage getMessage()
	{
		return message;
	}

	public void setMessage(DXMessage message)
	{
		this.message = message;
	}

	public boolean isUploadImageSucceed()
	{
		return isUploadImageSucceed;
	}

	public void setUploadImageSucceed(boolean isUploadImageSucceed)
	{
		this.isUploadImageSucceed = isUploadImageSucceed;
	}

	public String getNotifCode()
	{
		return notifCode;
	}

	public void setNotifCode(String notifCode)
	{
		this.notifCode = notifCode;
	}
}
