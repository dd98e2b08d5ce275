/*
 * Serializable business district with its city object, IDs, pinyin, recommend flag and string
 * coordinates. The copy constructor builds an entry that repeats every field of another district
 * and adds an index name. It is the only way indexName gets set, since the field has no setter.
 */
package com.gardavik.model;

import java.io.Serializable;

public class BusinessDistrict implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds a reference to the city object; the copy constructor shares this same object rather
	 * than copying it.
	 */
	private DXCity city;
	private int id;
	private String name;
	private int cityDistrictID;
	private String pinyin;
	private boolean isRecommend;
	private int cityId;
	private String latitude;
	private String longitude;
	/**
	 * Null for districts built with the no-argument constructor.
	 */
	private String indexName;

	public DXCity getCity() {
		return city;
	}

	public void setCity(DXCity city) {
		this.city = city;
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

	public int getCityDistrictID() {
		return cityDistrictID;
	}

	public void setCityDistrictID(int cityDistrictID) {
		this.cityDistrictID = cityDistrictID;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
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

	public String getIndexName() {
		return indexName;
	}

	/**
	 * Leaves every field at its default so setters can fill it one field at a time.
	 */
	public BusinessDistrict() {
	}

	/**
	 * An index row of the district list: a copy of the given district that also carries the
	 * section header name.
	 */
	public BusinessDistrict(BusinessDistrict district, String indexName) {
		// Each field is assigned straight across, so both objects share one city; a null district
		// throws NullPointerException here.
		this.city = district.city;
		this.id = district.id;
		this.name = district.name;
		this.cityDistrictID = district.cityDistrictID;
		this.pinyin = district.pinyin;
		this.isRecommend = district.isRecommend;
		this.cityId = district.cityId;
		this.latitude = district.latitude;
		this.longitude = district.longitude;
		this.indexName = indexName;
	}
}
