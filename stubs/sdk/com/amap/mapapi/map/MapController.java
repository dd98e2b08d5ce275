package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

/**
 * Stand-in for the map SDK's MapController (com.amap.mapapi.map): moves and zooms its MapView.
 * Moves take effect at once; there is no animation.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** Returns the zoom level set, kept within the map's range. */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	/** Zooms in as far as the view still shows the given spans (in microdegrees) around its centre. */
	public void zoomToSpan(int latitudeSpanE6, int longitudeSpanE6) {
		mapView.zoomToSpan(latitudeSpanE6, longitudeSpanE6);
	}
}
