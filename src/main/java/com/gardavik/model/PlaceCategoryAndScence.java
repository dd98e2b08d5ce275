/*
 * Bundles place data that arrives together: an updateTime string, a single PlaceCategory, a list
 * of PlaceScene entries, a DXActivityArround, and two PlaceCategory lists, one plain and one
 * recommended. Every field is stored and returned by reference without checks, so the lists may be
 * null and edits made through a getter change this object.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceCategoryAndScence implements Serializable {

	private static final long serialVersionUID = -7374066221143213403L;

	/**
	 * Kept as text, and nothing here parses or compares it.
	 */
	private String updateTime;

	private PlaceCategory placeCategory;

	private ArrayList<PlaceScene> listPlaceScene;

	private DXActivityArround activityArround;

	private ArrayList<PlaceCategory> listPlaceCategory;

	/**
	 * Separate from listPlaceCategory, so setting one does not touch the other.
	 */
	private ArrayList<PlaceCategory> listRecommandPlaceCategory;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public DXActivityArround getActivityArround() {
		return activityArround;
	}

	public void setActivityArround(DXActivityArround activityArround) {
		this.activityArround = activityArround;
	}

	public ArrayList<PlaceCategory> getListPlaceCategory() {
		return listPlaceCategory;
	}

	public void setListPlaceCategory(ArrayList<PlaceCategory> listPlaceCategory) {
		this.listPlaceCategory = listPlaceCategory;
	}

	public ArrayList<PlaceCategory> getListRecommandPlaceCategory() {
		return listRecommandPlaceCategory;
	}

	public void setListRecommandPlaceCategory(
			ArrayList<PlaceCategory> listRecommandPlaceCategory) {
		this.listRecommandPlaceCategory = listRecommandPlaceCategory;
	}

	public ArrayList<PlaceScene> getListPlaceScene() {
		return listPlaceScene;
	}

	public void setListPlaceScene(ArrayList<PlaceScene> listPlaceScene) {
		this.listPlaceScene = listPlaceScene;
	}

	public PlaceCategory getPlaceCategory() {
		return placeCategory;
	}

	public void setPlaceCategory(PlaceCategory placeCategory) {
		this.placeCategory = placeCategory;
	}

}
