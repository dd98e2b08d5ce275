/*
 * Holds a feedback result: a success flag, the entity ID and type it refers to, an image and
 * bindWBInfo.
 */
package com.gardavik.model;

public class ActivityUserFeedback {

	private boolean succeed;
	private String entityID;
	private String entityType;
	private String image;
	/**
	 * Kept as one opaque string; nothing here parses it.
	 */
	private String bindWBInfo;

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBindWBInfo() {
		return bindWBInfo;
	}

	public void setBindWBInfo(String bindWBInfo) {
		this.bindWBInfo = bindWBInfo;
	}
}
