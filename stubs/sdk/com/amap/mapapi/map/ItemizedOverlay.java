package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

/**
 * Stand-in for the map SDK's ItemizedOverlay (com.amap.mapapi.map): a layer of markers that the
 * subclass hands out through size() and createItem(i). Each item is drawn with its own marker
 * (OverlayItem.setMarker) or else the default one, the marker's bounds taken around the item's
 * pixel. A tap inside a marker's bounds calls onTap(index) of the topmost item hit. The focus is
 * set by setFocus, which tells the OnFocusChangeListener.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private int lastFocusedIndex = -1;
	private OnFocusChangeListener onFocusChangeListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its centre sits on the item's point. */
	public static Drawable boundCenter(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	/** Sets the marker's bounds so that the middle of its bottom edge sits on the item's point. */
	public static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	/**
	 * The stand-in reads the items through size() and createItem() each time it draws or hit-tests
	 * them, so there is nothing to gather here.
	 */
	protected void populate() {
	}

	public Item getItem(int position) {
		return createItem(position);
	}

	public int getLastFocusedIndex() {
		return lastFocusedIndex;
	}

	/** Makes item the focused one (null for none) and tells the listener, also when it was focused already. */
	public void setFocus(Item item) {
		lastFocusedIndex = -1;
		for (int i = 0; item != null && i < size(); i++) {
			if (createItem(i) == item) {
				lastFocusedIndex = i;
				break;
			}
		}
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChanged(this, item);
		}
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		onFocusChangeListener = listener;
	}

	/** Called with the index of a tapped item; returns true when the tap is taken. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		for (int i = size() - 1; i >= 0; i--) {
			Item item = createItem(i);
			Drawable marker = markerOf(item);
			if (marker == null) {
				continue;
			}
			Point spot = mapView.getProjection().toPixels(item.getPoint(), null);
			if (marker.getBounds().contains(tap.x - spot.x, tap.y - spot.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			Drawable marker = markerOf(item);
			if (marker == null) {
				continue;
			}
			Point spot = mapView.getProjection().toPixels(item.getPoint(), null);
			canvas.save();
			canvas.translate(spot.x, spot.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/** The marker to draw for item, or null when there is nothing to draw or no place to draw it. */
	private Drawable markerOf(Item item) {
		if (item == null || item.getPoint() == null) {
			return null;
		}
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}

	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}
}
