/*
 * Collects DXFace entries with an update time, creating its list on the first add.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class DXFaceList {

	private String updateTime;
	private ArrayList<DXFace> list;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void addList(DXFace face) {
		// Until the first addList call the list is null, not empty.
		if (list == null) {
			list = new ArrayList<DXFace>();
		}
		list.add(face);
	}
}
