/*
 * Describes one image as an element of a paged list: full URL, thumbnail, width and height, the id
 * and type of the entity it is attached to, and its own image id, all readable and writable.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class ImageUrl implements IPageList {

	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private String thumbnail;
	/**
	 * Width and height are strings; parse them before computing sizes, e.g. width 800 and height
	 * 600 give an aspect ratio of 800 / 600 ≈ 1.33 once converted.
	 */
	private String imageWidth;
	private String imageHeight;
	/**
	 * entityID and entityType together point at the owning entity, but they are set separately and
	 * nothing here ties them together.
	 */
	private String entityID;
	private String entityType;
	private String imageID;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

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

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}
}
