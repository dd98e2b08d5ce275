/*
 * Pairs an int id with a title for one entry of a more list. The constructor sets both, and the
 * setters can change them later.
 */
package com.gardavik.model;

public class MenuMoreMode {

	private int id;
	private String moreTitle;

	public MenuMoreMode(int id, String moreTitle) {
		super();
		this.id = id;
		this.moreTitle = moreTitle;
	}

	public String getMoreTitle() {
		return moreTitle;
	}

	public void setMoreTitle(String moreTitle) {
		this.moreTitle = moreTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
