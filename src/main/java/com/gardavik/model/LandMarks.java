/*
 * Describes a landmark with an id and a name, the city it lies in, and cityDistrictID and
 * bizDistrictID strings, all set through setters and serializable as one object.
 */
package com.gardavik.model;

import java.io.Serializable;

public class LandMarks implements Serializable {

	private static final long serialVersionUID = 1L;
	private DXCity city;
	private String id;
	private String name;
	private String cityDistrictID;
	private String bizDistrictID;

	public void setCity(DXCity city) {
		this.city = city;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCityDistrictID(String cityDistrictID) {
		this.cityDistrictID = cityDistrictID;
	}

	public void setBizDistrictID(String bizDistrictID) {
		this.bizDistrictID = bizDistrictID;
	}
}
