package com.amap.mapapi.core;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the map SDK's OverlayItem (com.amap.mapapi.core): one marker of an
 * ItemizedOverlay, with its point, title, snippet and, when set, its own marker picture.
 */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The picture is drawn with its own bounds, placed on the item's point. */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The marker given with setMarker, or null when the overlay's default marker is used. */
	public Drawable getMarker() {
		return marker;
	}
}
