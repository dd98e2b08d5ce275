/*
 * Holds one place category (its id, its parent's id, a picture and a name) together with a list of
 * child categories, so a set of instances can form a tree. Being Serializable, it can be passed
 * wherever Java serialization is used, such as an Android Intent extra.
 */
package com.gardavik.model;

import java.util.ArrayList;
import java.io.Serializable;

public class PlaceCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String parentID;
	private String image;
	private String name;
	/**
	 * Child categories; each child is itself a PlaceCategory, so nesting can go to any depth, and
	 * a null list is stored as given.
	 */
	private ArrayList<PlaceCategory> listPlaceCategory;

	public void setId(String id) {
		this.id = id;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setListPlaceCategory(ArrayList<PlaceCategory> listPlaceCategory) {
		this.listPlaceCategory = listPlaceCategory;
	}
}
