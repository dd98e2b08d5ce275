/*
 * Pairs an update time, kept as a string, with a list of associated places; the setters store each
 * value as given, without copying the list.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class PlaceKeyword {

	private String updateTime;
	private ArrayList<AssociatePlace> listAssociatePlace;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setListAssociatePlace(ArrayList<AssociatePlace> listAssociatePlace) {
		this.listAssociatePlace = listAssociatePlace;
	}
}
