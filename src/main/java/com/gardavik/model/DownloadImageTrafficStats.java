/*
 * Records one downloaded image as its URL and byte count, held as a long so sizes above about 2
 * GiB still fit.
 */
package com.gardavik.model;

public class DownloadImageTrafficStats {

	private String imageUrl;
	private long imageBytes;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getImageBytes() {
		return imageBytes;
	}

	public void setImageBytes(long imageBytes) {
		this.imageBytes = imageBytes;
	}
}
