/*
 * Overlay holding a single item at the given point, which it draws with the marker centred on that
 * point.
 */
package com.gardavik.ui.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;

import java.util.ArrayList;

/**
 * Marks the user's current position on the map with the marker centred on it.
 */
public class CurrentPointItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public CurrentPointItemizedOverlay(Drawable marker, Context context, GeoPoint point) {
		// boundCenter sets the marker's bounds so its centre, rather than its bottom edge, sits on
		// the point.
		super(boundCenter(marker));
		items.add(new OverlayItem(point, "", ""));
		// populate must come after the item is added, because the map reads items through size and
		// createItem.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
