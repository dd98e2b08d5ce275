/*
 * Describes one named point with an address, a coordinates string, and longitude and latitude kept
 * separately as strings; the name is the one field with a getter, and no setter checks or parses
 * its value.
 */
package com.gardavik.model;

public class Placemark {

	private String name;
	private String address;
	private String coordinates;
	private String longitude;
	private String latitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
