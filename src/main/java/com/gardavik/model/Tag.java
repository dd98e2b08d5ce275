/*
 * Serializable label with an int id, a name and a colour string; the colour text is stored
 * unparsed, in whatever format the setter receives.
 */
package com.gardavik.model;

import java.io.Serializable;

public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;
	private int tagID;
	private String tagName;
	private String tagColor;

	public int getTagID() {
		return tagID;
	}

	public void setTagID(int tagID) {
		this.tagID = tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagColor() {
		return tagColor;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}
}
