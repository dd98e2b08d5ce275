/*
 * Holds the two lists that make up one menu tab, MenuItemMode entries and MenuMoreMode entries.
 * Both stay null until set and are returned as the same list objects.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class MenuTab {

	private ArrayList<MenuItemMode> listMenuItem;
	private ArrayList<MenuMoreMode> listMenuMore;

	public ArrayList<MenuItemMode> getListMenuItem() {
		return listMenuItem;
	}

	public void setListMenuItem(ArrayList<MenuItemMode> listMenuItem) {
		this.listMenuItem = listMenuItem;
	}

	public ArrayList<MenuMoreMode> getListMenuMore() {
		return listMenuMore;
	}

	public void setListMenuMore(ArrayList<MenuMoreMode> listMenuMore) {
		this.listMenuMore = listMenuMore;
	}
}
