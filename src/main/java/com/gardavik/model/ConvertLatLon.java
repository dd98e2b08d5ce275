/*
 * Holds a latitude and longitude pair as strings, set through setters only.
 */
package com.gardavik.model;

public class ConvertLatLon {

	private String latitude;
	private String longitude;

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
