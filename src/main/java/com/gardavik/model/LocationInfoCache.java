/*
 * Snapshot of a city and two coordinate strings, filled once by the constructor; only getters are
 * offered, so the values cannot be changed through this class afterwards.
 */
package com.gardavik.model;

import java.io.Serializable;

public class LocationInfoCache implements Serializable {

	private static final long serialVersionUID = 1L;
	private DXCity city;
	private String latitude;
	private String longitude;

	public DXCity getCity() {
		return city;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public LocationInfoCache(DXCity city, String latitude, String longitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
