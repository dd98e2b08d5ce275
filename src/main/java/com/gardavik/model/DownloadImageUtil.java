/*
 * Bundles what one image download needs, namely a URL, an optional ProgressBar and the
 * DownloadImage callbacks, into one holder. Nothing here starts a download, and the fields are
 * only stored and returned.
 */
package com.gardavik.model;

import android.widget.ProgressBar;

import com.gardavik.util.image.DownloadImage;

public class DownloadImageUtil {

	private String imageUrl;
	private ProgressBar progressBar;

	private DownloadImage.ImageCallback callback;
	/**
	 * Optional and null unless set, so code reading it must handle the case where no progress
	 * reporting was asked for.
	 */
	private DownloadImage.DownloadProgressCallback progressCallback = null;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public DownloadImage.ImageCallback getCallback() {
		return callback;
	}

	public void setCallback(DownloadImage.ImageCallback callback) {
		this.callback = callback;
	}

	public DownloadImage.DownloadProgressCallback getProgressCallback() {
		return progressCallback;
	}

	public void setProgressCallback(DownloadImage.DownloadProgressCallback progressCallback) {
		this.progressCallback = progressCallback;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

}
