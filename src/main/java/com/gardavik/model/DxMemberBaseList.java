/*
 * Holds one member as an element of a paged list through IPageList: id, nick, gender, image,
 * online flag, distance, newPrivateMessage, place, sign and certLevel, each filled through its own
 * setter.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class DxMemberBaseList implements IPageList {

	private static final long serialVersionUID = 1L;
	private long id;
	private String nick;
	private String gender;
	private String image;
	private boolean isOnline;
	private String distance;
	private String newPrivateMessage;
	private DXPlace place;
	private String sign;
	/**
	 * certLevel is an int while distance and newPrivateMessage stay strings, and no range is
	 * enforced on any of them.
	 */
	private int certLevel;

	public void setId(long id) {
		this.id = id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * The setter drops the is prefix, so bean tools see this property as online.
	 */
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setNewPrivateMessage(String newPrivateMessage) {
		this.newPrivateMessage = newPrivateMessage;
	}

	public void setPlace(DXPlace place) {
		this.place = place;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setCertLevel(int certLevel) {
		this.certLevel = certLevel;
	}
}
