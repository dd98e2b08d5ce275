/*
 * Holds a titled set of activity items and activity places, both lists built one element at a
 * time.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DXRecommendActivity implements Serializable {
	private static final long serialVersionUID = -3523175766319871243L;
	private String title;
	private ArrayList<DXActivityItem> activityItems;
	private ArrayList<DXPlace> activityPlace;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<DXActivityItem> getActivityItems() {
		return activityItems;
	}

	/**
	 * Appends one item, creating the list on the first call; two calls leave two elements rather
	 * than replacing the first.
	 */
	public void setActivityItems(DXActivityItem listItem) {
		if (activityItems == null) {
			activityItems = new ArrayList<DXActivityItem>();
		}
		activityItems.add(listItem);
	}

	public ArrayList<DXPlace> getActivityPlace() {
		return activityPlace;
	}

	/**
	 * Appends in the same way; getActivityPlace() returns null until the first call.
	 */
	public void setActivityPlace(DXPlace placeItem) {
		if (activityPlace == null) {
			activityPlace = new ArrayList<DXPlace>();
		}
		activityPlace.add(placeItem);
	}
}
