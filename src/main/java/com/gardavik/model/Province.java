/*
 * Holds a province's id and name with the list of cities it contains; the list is stored by
 * reference, so later changes to it show through.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class Province {

	private String id;
	private String name;
	private ArrayList<DXCity> listCity;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setListCity(ArrayList<DXCity> listCity) {
		this.listCity = listCity;
	}
}
