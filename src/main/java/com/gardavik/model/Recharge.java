/*
 * Keeps a recharge entry's name, date and description as plain strings; as an IPageList it can be
 * held in ArrayList<IPageList> collections alongside other page items.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class Recharge implements IPageList {

	private static final long serialVersionUID = 1L;
	private String name;
	private String date;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
