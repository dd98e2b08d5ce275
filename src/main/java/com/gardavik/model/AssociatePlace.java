/*
 * A named point with latitude and longitude, both kept as strings exactly as set, with no parsing
 * or range check.
 */
package com.gardavik.model;

public class AssociatePlace {

	private String name;
	private String latitude;
	private String longitude;

	public void setName(String name) {
		this.name = name;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
