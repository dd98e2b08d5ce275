/*
 * Serializable district with an int ID and a separate int cityDistrictID, plus name, pinyin and
 * string coordinates. Each field is set on its own through setters.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXDistrict implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cityDistrictID;
	private int id;
	private String name;
	/**
	 * Pinyin is stored as given; nothing here derives it from the name.
	 */
	private String pinyin;
	/**
	 * Latitude and longitude are strings, stored without parsing or range checks.
	 */
	private String latitude;
	private String longitude;

	public void setCityDistrictID(int cityDistrictID) {
		this.cityDistrictID = cityDistrictID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
