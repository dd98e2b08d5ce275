/*
 * Holds an address split into street number, route, sublocality, locality, province, country and
 * postal code, plus a full address line and coordinates, all as strings. The parts and the full
 * line are set independently. Nothing here builds one from the others or checks that they agree.
 */
package com.gardavik.model;

public class DXAdressModel {

	/**
	 * street_number keeps its underscore form in both the field and the setter name.
	 */
	private String street_number;
	private String route;
	private String sublocality;
	private String locality;
	private String province;
	private String country;
	private String postalCode;
	private String address;
	/**
	 * Coordinates are strings here, while DXHotelBaseInfo keeps them as doubles.
	 */
	private String latitude;
	private String longitude;

	public void setStreet_number(String street_number) {
		this.street_number = street_number;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getSublocality() {
		return sublocality;
	}

	public void setSublocality(String sublocality) {
		this.sublocality = sublocality;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
