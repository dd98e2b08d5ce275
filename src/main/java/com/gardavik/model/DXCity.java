/*
 * Holds one city record, with numeric id and province id, name, pinyin, index letters, coordinates
 * held as strings, and flags for recommendation, default, GPS and hotel use, plus optional
 * district and business-district collections. It is Serializable, so whole instances, including
 * the district collections, can be stored or passed as one object. Identity is value-based: equals
 * and hashCode use the same six fields, so cities can serve as keys in hash-based collections.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DXCity implements Serializable {

	/**
	 * Fixed so that serialized cities stay readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = -9088265375128314873L;
	private int id;
	private String name;//城市名
	private int provinceID;
	private String pinyin;
	private String index;//首拼
	/**
	 * Starts as an empty string rather than null, so it is non-null unless a constructor or setter
	 * passes null.
	 */
	private String indexName = "";
	private String latitude;
	private String longitude;
	private boolean isHotel;
	private boolean isGPS = false;
	public boolean isGPS() {
		return isGPS;
	}
	public void setGPS(boolean isGPS) {
		this.isGPS = isGPS;
	}
	/**
	 * Both district collections stay null until their setters run, and the setters keep the
	 * caller's array or list itself.
	 */
	private DXDistrict[] cityDistricts;
	private ArrayList<BusinessDistrict> businessDistrict;
	private boolean isDXRecommend;
	private boolean isHotelRecommend;
	private boolean isDefault;
	// 地址
	private String address;
	private boolean isDX;
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public DXCity() {
		
	}
	
	


	/**
	 * Leaves index, coordinates and districts null and indexName empty.
	 */
	public DXCity(int id, String name, int provinceID, String pinyin) {
		this.id = id;
		this.name = name;
		this.provinceID = provinceID;
		this.pinyin = pinyin;
	}
	public DXCity(int id, String name, int provinceID, String pinyin, 
			String index, String indexName, String latitude, String longitude) {
		this.id = id;
		this.name = name;
		this.provinceID = provinceID;
		this.pinyin = pinyin;
		this.index = index;
		this.indexName = indexName;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	/**
	 * Only the name is set, so id and provinceID stay 0.
	 */
	public DXCity(String name) {
		this.name = name;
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
	public int getProvinceID() {
		return provinceID;
	}
	public void setProvinceID(int provinceID) {
		this.provinceID = provinceID;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	/**
	 * Gives just the name, so the text is null when no name was set.
	 */
	@Override
	public String toString() {
		return name;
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
	public boolean isHotel() {
		return isHotel;
	}
	public void setHotel(boolean isHotel) {
		this.isHotel = isHotel;
	}
	public DXDistrict[] getCityDistricts() {
		return cityDistricts;
	}
	public void setCityDistricts(DXDistrict[] cityDistricts) {
		this.cityDistricts = cityDistricts;
	}
	public ArrayList<BusinessDistrict> getBusinessDistrict() {
		return businessDistrict;
	}
	public void setBusinessDistrict(ArrayList<BusinessDistrict> businessDistrict) {
		this.businessDistrict = businessDistrict;
	}
	/**
	 * Matches on id, name, pinyin, provinceID and both recommend flags. A null name or pinyin
	 * matches only a null name or pinyin.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof DXCity) {
			DXCity city = (DXCity) o;
			if (city.isDXRecommend == this.isDXRecommend && city.id == this.id &&
					(city.name == null ? this.name == null : city.name.equals(this.name)) &&
					(city.pinyin == null ? this.pinyin == null : city.pinyin.equals(this.pinyin)) &&
					city.provinceID == this.provinceID && city.isHotelRecommend == this.isHotelRecommend) {
				flag = true;
			}
		}
		return flag;
	}
	@Override
	public int hashCode() {
		// Uses exactly the fields compared in equals, so equal cities always hash alike; e.g. id
		// 1, province 2, null name and pinyin, both flags false gives 1, 31, 961, 29793, 923583,
		// 28631073.
		int result = id;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (pinyin == null ? 0 : pinyin.hashCode());
		result = 31 * result + provinceID;
		result = 31 * result + (isDXRecommend ? 1 : 0);
		result = 31 * result + (isHotelRecommend ? 1 : 0);
		return result;
	}
	public boolean isDXRecommend() {
		return isDXRecommend;
	}
	public void setDXRecommend(boolean isDXRecommend) {
		this.isDXRecommend = isDXRecommend;
	}
	public boolean isHotelRecommend() {
		return isHotelRecommend;
	}
	public void setHotelRecommend(boolean isHotelRecommend) {
		this.isHotelRecommend = isHotelRecommend;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public String getIndexName() {
		return indexName;
	}
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
	public boolean isDX() {
		return isDX;
	}
	public void setDX(boolean isDX) {
		this.isDX = isDX;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
