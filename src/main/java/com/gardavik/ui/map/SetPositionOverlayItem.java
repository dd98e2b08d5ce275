package com.gardavik.ui.map;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

/**
 * A position marker of the set-location map: its title ("当前：", "设置：") and the address name,
 * which may be filled in once the address is known.
 */
public class SetPositionOverlayItem extends OverlayItem {

	private String name;

	public SetPositionOverlayItem(GeoPoint point, String title, String name) {
		super(point, title, name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
