/*
 * Version check result: whether an update exists, its URL, update text, version string and release
 * date. Only the flag, URL and update info have getters.
 */
package com.gardavik.model;

public class CheckVersion {

	/**
	 * Defaults to false, so a result never given setUpdate reads as no update.
	 */
	private boolean isUpdate;
	private String url;
	private String versionUpd;
	private String updateInfo;
	private String releaseDate;

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionUpd(String versionUpd) {
		this.versionUpd = versionUpd;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
}
