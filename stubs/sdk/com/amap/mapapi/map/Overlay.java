package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.amap.mapapi.core.GeoPoint;

/**
 * Stand-in for the map SDK's Overlay (com.amap.mapapi.map): a layer held in
 * MapView.getOverlays(). The MapView draws each layer in list order and offers touches and taps
 * to them from the top (the last) down; these defaults draw nothing and take nothing.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the layer has taken the tap, so the layers below don't get it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	/** Returns true when the layer has taken the event, so neither the layers below nor the map get it. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
