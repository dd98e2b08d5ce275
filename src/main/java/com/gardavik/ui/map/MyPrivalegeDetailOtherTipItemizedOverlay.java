/*
 * Draws one tip box above a place's map marker and turns taps inside that box into a callback with
 * the place's position. addOverlay sets the place and clean clears it. The map then calls draw,
 * which measures the title and snippet, places the box and records it in tipRect, and onTap tests
 * the tap against that same rectangle. When no tip is drawn, tipRect is empty, so taps pass
 * through to other overlays.
 */
package com.gardavik.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;

/**
 * Tip above one place's marker: its name and snippet on the tip background, with "›" after the
 * name when the arrow is shown. A tap on the tip tells the listener the place's position.
 */
public class MyPrivalegeDetailOtherTipItemizedOverlay extends Overlay {

	private final Drawable tipBackground;
	private final boolean isShowArrow;
	private final float density;
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint snippetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect tipRect = new Rect();
	private OverlayItem item;
	private int position;
	private onClickTapLinstener listener;

	public MyPrivalegeDetailOtherTipItemizedOverlay(Context context, Drawable tipBackground, boolean isShowArrow) {
		this.tipBackground = tipBackground;
		this.isShowArrow = isShowArrow;
		// Density turns the dp sizes into pixels: 15dp title and 12dp snippet text, 8dp padding
		// and the 40dp marker offset.
		density = context.getResources().getDisplayMetrics().density;
		titlePaint.setColor(Color.BLACK);
		titlePaint.setTextSize(15 * density);
		snippetPaint.setColor(Color.DKGRAY);
		snippetPaint.setTextSize(12 * density);
	}

	/** Shows the tip of item, the place at position. */
	public void addOverlay(OverlayItem item, int position) {
		this.item = item;
		// Nothing is redrawn here; the tip appears on the map's next draw.
		this.position = position;
	}

	/** Hides the tip. */
	public void clean() {
		item = null;
	}

	public void setOnClickTapListener(onClickTapLinstener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (item == null || item.getPoint() == null) {
			// Emptying the rectangle makes onTap ignore taps once the tip is hidden.
			tipRect.setEmpty();
			return;
		}
		String title = item.getTitle() == null ? "" : item.getTitle();
		if (isShowArrow) {
			title += "  \u203A";
		}
		String snippet = item.getSnippet() == null ? "" : item.getSnippet();
		int padding = (int) (8 * density);
		// At density 2 the padding is 16px, so a 200px title over a 150px snippet gives a width of
		// 200 + 32 = 232.
		int width = (int) Math.max(titlePaint.measureText(title), snippetPaint.measureText(snippet)) + 2 * padding;
		// At density 2 this is 30 + 24 + 48 = 102px: both text sizes plus padding above, between
		// and below.
		int height = (int) (titlePaint.getTextSize() + snippetPaint.getTextSize()) + 3 * padding;
		// Above the place's marker, whose pin is about 40dp high.
		Point spot = mapView.getProjection().toPixels(item.getPoint(), null);
		int bottom = spot.y - (int) (40 * density);
		// The box is centred horizontally on the marker, and its bottom edge sits 80px above the
		// marker point at density 2.
		tipRect.set(spot.x - width / 2, bottom - height, spot.x - width / 2 + width, bottom);
		if (tipBackground != null) {
			tipBackground.setBounds(tipRect);
			tipBackground.draw(canvas);
		}
		float titleBaseline = tipRect.top + padding + titlePaint.getTextSize();
		canvas.drawText(title, tipRect.left + padding, titleBaseline, titlePaint);
		// The snippet's baseline sits one padding plus the snippet text size below the title's
		// baseline.
		canvas.drawText(snippet, tipRect.left + padding, titleBaseline + padding + snippetPaint.getTextSize(), snippetPaint);
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// tipRect keeps the bounds from the last draw, so it is empty until the tip has been drawn
		// at least once.
		if (item == null || tipRect.isEmpty()) {
			return false;
		}
		Point tap = mapView.getProjection().toPixels(point, null);
		if (tipRect.contains(tap.x, tap.y)) {
			if (listener != null) {
				listener.onClick(position);
			}
			// A tap inside the tip is consumed even when no listener is set.
			return true;
		}
		return false;
	}

	public interface onClickTapLinstener {
		void onClick(int position);
	}
}
