/*
 * Carries the result of an image upload: image and thumbs strings, an ImageUrl object and a
 * succeed flag, each read and set through plain accessors.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXUploadImage implements Serializable {

	private static final long serialVersionUID = -7632244338065460076L;

	private String image;

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	private String thumbs;

	private ImageUrl imageUrl;

	/**
	 * Defaults to false, so an instance that nobody marked as succeeded reads as failed.
	 */
	private boolean succeed;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbs() {
		return thumbs;
	}

	public void setThumbs(String thumbs) {
		this.thumbs = thumbs;
	}

	public ImageUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(ImageUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

}
