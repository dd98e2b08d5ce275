/*
 * Holds a keyword list and its update time; getListKeyword returns the stored list itself, not a
 * copy.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class AllKeyword {

	private String updateTime;
	private ArrayList<String> listKeyword;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public ArrayList<String> getListKeyword() {
		return listKeyword;
	}

	public void setListKeyword(ArrayList<String> listKeyword) {
		this.listKeyword = listKeyword;
	}
}
