/*
 * Holds one address search result: a title, address text, latitude and longitude strings, and the
 * city it belongs to. It is serializable, so it can be stored or passed whole, provided the
 * referenced city object is serializable too.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXSearchAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String address;
	private String lat;
	private String lng;
	private DXCity city;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public DXCity getCity() {
		return city;
	}

	public void setCity(DXCity city) {
		this.city = city;
	}
}
