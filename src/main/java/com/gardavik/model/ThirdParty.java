/*
 * Serializable description of one third-party account option: title, int id, name, login tip,
 * image, description, a default flag, a url, activity text, registration info and a show flag. The
 * booleans follow the isX/setX bean pattern, so isDefault() and setDefault() read and write the
 * isDefault field.
 */
package com.gardavik.model;

import java.io.Serializable;

public class ThirdParty implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private int id;
	private String name;
	private String loginTip;
	private String image;
	private String description;
	private boolean isDefault;
	private String thirdPartyUrl;
	private String activityShowInfo;
	/**
	 * Nested RegisterInfo; serializing an instance fails unless RegisterInfo is Serializable or
	 * this field is null.
	 */
	private RegisterInfo registerInfo;
	private boolean isShow;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginTip() {
		return loginTip;
	}

	public void setLoginTip(String loginTip) {
		this.loginTip = loginTip;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setThirdPartyUrl(String thirdPartyUrl) {
		this.thirdPartyUrl = thirdPartyUrl;
	}

	public void setActivityShowInfo(String activityShowInfo) {
		this.activityShowInfo = activityShowInfo;
	}

	public void setRegisterInfo(RegisterInfo registerInfo) {
		this.registerInfo = registerInfo;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
