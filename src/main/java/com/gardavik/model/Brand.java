/*
 * Serializable brand record: an int ID, name, image and description, flags for online pay, online
 * reservation and whether cancelling needs a password, plus a login type code and login info.
 */
package com.gardavik.model;

import java.io.Serializable;

public class Brand implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not derive the version from the class shape; added
	 * fields stay readable, but a changed field type does not.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String image;
	private String description;
	private boolean isOnlinePay;
	private boolean isOnlineReservation;
	/**
	 * A raw int code; this class gives it no meaning or range.
	 */
	private int needLoginType;
	private String loginInfo;
	private boolean isCancelNeedPassword;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOnlinePay(boolean isOnlinePay) {
		this.isOnlinePay = isOnlinePay;
	}

	public void setOnlineReservation(boolean isOnlineReservation) {
		this.isOnlineReservation = isOnlineReservation;
	}

	public void setNeedLoginType(int needLoginType) {
		this.needLoginType = needLoginType;
	}

	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}

	public void setCancelNeedPassword(boolean isCancelNeedPassword) {
		this.isCancelNeedPassword = isCancelNeedPassword;
	}
}
