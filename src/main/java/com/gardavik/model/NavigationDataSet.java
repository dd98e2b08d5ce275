/*
 * Collects placemarks in two steps: the caller sets currentPlacemark, then calls
 * addCurrentPlacemark to append it to the list, which starts out empty rather than null.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class NavigationDataSet {

	private ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
	private Placemark currentPlacemark;
	private Placemark routePlacemark;

	public Placemark getCurrentPlacemark() {
		return currentPlacemark;
	}

	public void setCurrentPlacemark(Placemark currentPlacemark) {
		this.currentPlacemark = currentPlacemark;
	}

	public void setRoutePlacemark(Placemark routePlacemark) {
		this.routePlacemark = routePlacemark;
	}

	/**
	 * Appends whatever currentPlacemark holds, null included; calling twice without setting a new
	 * one adds the same object twice.
	 */
	public void addCurrentPlacemark() {
		placemarks.add(currentPlacemark);
	}
}
