/*
 * Holds provinces with an update time; getListProvince returns the stored list itself, and null
 * until setListProvince is called.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class CityByProvinceList {

	private String updateTime;
	private ArrayList<Province> listProvince;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<Province> getListProvince() {
		return listProvince;
	}

	public void setListProvince(ArrayList<Province> listProvince) {
		this.listProvince = listProvince;
	}
}
