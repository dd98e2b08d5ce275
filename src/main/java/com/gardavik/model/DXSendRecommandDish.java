/*
 * Bundles an entity id and type, an image title, a Dish and an image-upload flag into one
 * serializable, mutable object.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXSendRecommandDish implements Serializable {

	private static final long serialVersionUID = -2945395904439717462L;

	private String entityID;
	private String entityType;
	private String imageTitle;
	/**
	 * Starts false, so an instance reports no successful upload until setUploadImageSucceed(true)
	 * is called.
	 */
	private boolean isUploadImageSucceed = false;

	private Dish dish;

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public Dish getDish() {
		return dish;
	}

	public void setDish(Dish dish) {
		this.dish = dish;
	}

	public boolean isUploadImageSucceed() {
		return isUploadImageSucceed;
	}

	public void setUploadImageSucceed(boolean isUploadImageSucceed) {
		this.isUploadImageSucceed = isUploadImageSucceed;
	}

}
