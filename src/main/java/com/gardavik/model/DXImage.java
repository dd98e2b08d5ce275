/*
 * Serializable image entry with a title, a thumbs string and an image; only the image has a getter
 * here.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXImage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * thumbs is a single string, not a list.
	 */
	private String thumbs;
	private String image;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumbs(String thumbs) {
		this.thumbs = thumbs;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
