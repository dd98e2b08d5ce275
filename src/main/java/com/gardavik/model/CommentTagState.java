/*
 * State for one comment tag on screen: its int ID, name, a focus flag, an Android View as its
 * parent layout and a focus background colour string. All of these are read and written through
 * getters and setters.
 */
package com.gardavik.model;

import android.view.View;

public class CommentTagState {

	private int id;
	private String name;
	private boolean isFocus;
	private View parentLayout;
	/**
	 * Colour is kept as a string; turning it into a colour value is left to the reader.
	 */
	private String focusBgColor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFocus() {
		return isFocus;
	}

	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

	public View getParentLayout() {
		return parentLayout;
	}

	public void setParentLayout(View parentLayout) {
		this.parentLayout = parentLayout;
	}

	public String getFocusBgColor() {
		return focusBgColor;
	}

	public void setFocusBgColor(String focusBgColor) {
		this.focusBgColor = focusBgColor;
	}
}
