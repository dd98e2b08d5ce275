/*
 * Holds an image file string and two int sizes, imageWidth and imageHigh, set through setters
 * only.
 */
package com.gardavik.model;

public class CombineImage {

	private String imageFile;
	private int imageWidth;
	private int imageHigh;

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHigh(int imageHigh) {
		this.imageHigh = imageHigh;
	}
}
