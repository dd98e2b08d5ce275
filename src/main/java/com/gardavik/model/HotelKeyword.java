/*
 * Holds a list of keyword strings together with an update time kept as a string.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class HotelKeyword {

	private String updateTime;
	private ArrayList<String> listKeyword;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setListKeyword(ArrayList<String> listKeyword) {
		this.listKeyword = listKeyword;
	}
}
