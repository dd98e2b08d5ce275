/*
 * Serializable image description with a main image string, a thumbnail, and width and imageHigh
 * kept as strings rather than ints. Only the main image can be read back through a getter.
 */
package com.gardavik.model;

import java.io.Serializable;

public class CoverImage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image;
	private String imageWidth;
	private String imageHigh;
	private String thumbnail;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHigh(String imageHigh) {
		this.imageHigh = imageHigh;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
