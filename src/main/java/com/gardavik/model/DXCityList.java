/*
 * Serializable page of cities: index, size and total as ints, plus the city list for that page.
 */
package com.gardavik.model;

import java.util.ArrayList;
import java.io.Serializable;

public class DXCityList implements Serializable {

	private static final long serialVersionUID = 1L;
	private int index;
	private int size;
	private int total;
	/**
	 * getCities returns this exact list, so a caller that changes it changes this object; it is
	 * null until set.
	 */
	private ArrayList<DXCity> cities;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<DXCity> getCities() {
		return cities;
	}

	public void setCities(ArrayList<DXCity> cities) {
		this.cities = cities;
	}
}
