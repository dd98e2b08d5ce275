/*
 * Describes a chosen or current location: its city, latitude and longitude as strings, name,
 * address, city name, radius and several state flags. Serializable, so the embedded city travels
 * with it. The address is stored raw but filtered through StringUtils each time it is read.
 */
package com.gardavik.model;

import com.gardavik.util.string.StringUtils;

import java.io.Serializable;

public class DXLocationInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -8494078697696326615L;
	private DXCity city;
	private String currentLat;
	private String currentLog;
	private String locationName;//位置名称
	private String locationAddress;//位置地址
	private String locationCityName;
	
	private boolean isCurrentUsedLocation;//当前位置
	private boolean isCoordinate;//经纬度
	/**
	 * Defaults to 0 until set.
	 */
	private float radius;
	private boolean isLocationAutoChanged = false;
	private boolean isHotelAddress = false;//选中位置是否是酒店地址

    {
        // The initializer runs before any constructor body, so every new instance starts as the
        // current location; the other two assignments only repeat the field defaults.
        isCurrentUsedLocation = true;
        isCoordinate = false;
        isLocationAutoChanged = false;
    }
	public boolean isLocationAutoChanged() {
		return isLocationAutoChanged;
	}

	public void setLocationAutoChanged(boolean isLocationAutoChanged) {
		this.isLocationAutoChanged = isLocationAutoChanged;
	}

	public DXCity getCity() {
		return city;
	}

	public void setCity(DXCity city) {
		this.city = city;
	}

	public String getCurrentLat() {
		return currentLat;
	}

	public void setCurrentLat(String currentLat) {
		this.currentLat = currentLat;
	}

	public String getCurrentLog() {
		return currentLog;
	}

	public void setCurrentLog(String currentLog) {
		this.currentLog = currentLog;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationAddress() {
		// Filters the stored address on every call, so the result can differ from the text given
		// to the setter.
		return StringUtils.filterCityAndPostalCode(this.locationAddress);
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public String getLocationCityName() {
		return locationCityName;
	}

	public void setLocationCityName(String locationCityName) {
		this.locationCityName = locationCityName;
	}

	public boolean isCurrentUsedLocation() {
		return isCurrentUsedLocation;
	}

	public void setCurrentUsedLocation(boolean isCurrentUsedLocation) {
		this.isCurrentUsedLocation = isCurrentUsedLocation;
	}

	public boolean isCoordinate() {
		return isCoordinate;
	}

	public void setCoordinate(boolean isCoordinate) {
		this.isCoordinate = isCoordinate;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public boolean isHotelAddress() {
		return isHotelAddress;
	}

	public void setHotelAddress(boolean isHotelAddress) {
		this.isHotelAddress = isHotelAddress;
	}
}
