/*
 * Describes one notice with a name, image, content URL, show time, last update text and a cache
 * flag, serializable as one object.
 */
package com.gardavik.model;

import java.io.Serializable;

public class NoticeItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String image;
	private String contentUrl;
	private String showTime;
	private String lastUpdate;
	/**
	 * Written only through setCacheData and false until that is called.
	 */
	private boolean isCacheData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}
}
