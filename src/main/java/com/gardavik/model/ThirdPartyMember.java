/*
 * Holds one member's account at a third-party brand: brand and member identity, contact and
 * personal details, points and reservation figures, a set of show flags and any error texts.
 * Because it implements Serializable, every field, the array included, is written when an instance
 * is serialized. The setters store values as given, without validation.
 */
package com.gardavik.model;

import java.io.Serializable;

public class ThirdPartyMember implements Serializable {

	private static final long serialVersionUID = 1L;
	private int brandID;
	private String brandName;
	private int id;
	private String email;
	private String mobile;
	private String password;
	private String gender;
	private String name;
	private String memberIDCard;
	/**
	 * Points are a long, unlike the int ids above; totalReservation next to it is a string and is
	 * never parsed here.
	 */
	private long point;
	private String totalReservation;
	private boolean isPayDirect;
	private boolean hasNewBook;
	private String memberNumber;
	private String cityIsLatest;
	/**
	 * Each isShow flag stays false until its setter is called; the setters drop the is prefix, as
	 * in setShowEmail.
	 */
	private boolean isShowMobile;
	private boolean isShowEmail;
	private boolean isShowPoint;
	private boolean isShowPayManage;
	private boolean isShowMyValue;
	private boolean confirmIsNeedPassword;
	/**
	 * The array is stored by reference, so later changes to the caller's array show through, and a
	 * null array is kept as null.
	 */
	private String[] errorInfo;

	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMemberIDCard(String memberIDCard) {
		this.memberIDCard = memberIDCard;
	}

	public void setPoint(long point) {
		this.point = point;
	}

	public void setTotalReservation(String totalReservation) {
		this.totalReservation = totalReservation;
	}

	public void setPayDirect(boolean isPayDirect) {
		this.isPayDirect = isPayDirect;
	}

	public void setHasNewBook(boolean hasNewBook) {
		this.hasNewBook = hasNewBook;
	}

	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}

	public void setCityIsLatest(String cityIsLatest) {
		this.cityIsLatest = cityIsLatest;
	}

	public void setShowMobile(boolean isShowMobile) {
		this.isShowMobile = isShowMobile;
	}

	public void setShowEmail(boolean isShowEmail) {
		this.isShowEmail = isShowEmail;
	}

	public void setShowPoint(boolean isShowPoint) {
		this.isShowPoint = isShowPoint;
	}

	public void setShowPayManage(boolean isShowPayManage) {
		this.isShowPayManage = isShowPayManage;
	}

	public void setShowMyValue(boolean isShowMyValue) {
		this.isShowMyValue = isShowMyValue;
	}

	public void setConfirmIsNeedPassword(boolean confirmIsNeedPassword) {
		this.confirmIsNeedPassword = confirmIsNeedPassword;
	}

	public void setErrorInfo(String[] errorInfo) {
		this.errorInfo = errorInfo;
	}
}
