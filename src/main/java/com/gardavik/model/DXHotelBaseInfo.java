/*
 * Serializable hotel base record with merchant, city, district and brand IDs, a business name,
 * check-in count and pointer. It also holds name, address, a room status code, a price range,
 * coordinates and a QPlus flag. IDs mix types: brandID is an int while the other IDs are strings.
 * Every field has a getter and a setter, and none of them validates or links values.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXHotelBaseInfo implements Serializable {

	/**
	 * Fixed version for Java serialization; changing a field's type, such as the double prices,
	 * breaks reading earlier serialized records.
	 */
	private static final long serialVersionUID = 1L;
	private String merchantID;
	private String cityID;
	private String districtID;
	private int brandID;
	private String businessName;
	/**
	 * The check-in count is a string, so numeric use needs parsing.
	 */
	private String checkInCount;
	private String pointer;
	private String id;
	private String name;
	private String address;
	/**
	 * Room status is a raw int code; this class gives it no meaning.
	 */
	private int roomStatus;
	/**
	 * roomMinPrice and roomMaxPrice are independent doubles; nothing keeps min at or below max,
	 * and both are 0.0 until set.
	 */
	private double roomMinPrice;
	private double roomMaxPrice;
	/**
	 * Coordinates are doubles that default to 0.0, so an unset location reads as 0,0 rather than
	 * as missing.
	 */
	private double longitude;
	private double latitude;
	private boolean isQPlus;

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getDistrictID() {
		return districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getCheckInCount() {
		return checkInCount;
	}

	public void setCheckInCount(String checkInCount) {
		this.checkInCount = checkInCount;
	}

	public String getPointer() {
		return pointer;
	}

	public void setPointer(String pointer) {
		this.pointer = pointer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public double getRoomMinPrice() {
		return roomMinPrice;
	}

	public void setRoomMinPrice(double roomMinPrice) {
		this.roomMinPrice = roomMinPrice;
	}

	public double getRoomMaxPrice() {
		return roomMaxPrice;
	}

	public void setRoomMaxPrice(double roomMaxPrice) {
		this.roomMaxPrice = roomMaxPrice;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public boolean isQPlus() {
		return isQPlus;
	}

	public void setQPlus(boolean isQPlus) {
		this.isQPlus = isQPlus;
	}
}
