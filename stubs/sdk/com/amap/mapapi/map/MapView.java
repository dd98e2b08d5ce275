package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's MapView (com.amap.mapapi.map), which renders map tiles. This one
 * draws no tiles: it is a plain view group that keeps its centre, zoom and overlays, converts
 * between points and pixels for its size (getProjection), draws the overlays it holds in list
 * order, and places its child views (MapView.LayoutParams) on their map points. A touch goes to
 * the overlays from the top down; a drag moves the centre; a tap without a drag is offered to
 * the overlays' onTap from the top down until one takes it.
 */
public class MapView extends ViewGroup {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 20;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 12;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	/** The latitude shown from the top to the bottom of the view, in microdegrees. */
	public int getLatitudeSpan() {
		return (int) (getHeight() / getPixelsPerMicrodegree());
	}

	/** The longitude shown from the left to the right of the view, in microdegrees. */
	public int getLongitudeSpan() {
		return (int) (getWidth() / getPixelsPerMicrodegree());
	}

	/** The stand-in shows no zoom buttons; zooming goes through the MapController. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** At zoom level z the whole 360 degrees of longitude take 256 × 2^z pixels. */
	double getPixelsPerMicrodegree() {
		return 256.0 * (1 << zoom) / 360E6;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		requestLayout();
		invalidate();
		return zoom;
	}

	void zoomToSpan(int latitudeSpanE6, int longitudeSpanE6) {
		// A view that has no size yet keeps its zoom.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM) {
			double scale = 256.0 * (1 << level) / 360E6;
			if (getHeight() / scale >= latitudeSpanE6 && getWidth() / scale >= longitudeSpanE6) {
				break;
			}
			level--;
		}
		setZoom(level);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * A child sits at the pixel of its point (the top left corner when it has none), moved by x
	 * and y, and is aligned on that spot by its alignment (Gravity bits, e.g. BOTTOM_CENTER puts
	 * the spot at the middle of its bottom edge).
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			Point spot = params.point == null ? new Point() : projection.toPixels(params.point, null);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int x = spot.x + params.x;
			int y = spot.y + params.y;
			int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x -= width / 2;
			} else if (horizontal == Gravity.RIGHT) {
				x -= width;
			}
			if (vertical == Gravity.CENTER_VERTICAL) {
				y -= height / 2;
			} else if (vertical == Gravity.BOTTOM) {
				y -= height;
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Overlay> layers = new ArrayList<Overlay>(overlays);
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			if (dragging || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
				setCenter(projection.fromPixels((int) (getWidth() / 2 - dx), (int) (getHeight() / 2 - dy)));
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = layers.size() - 1; i >= 0; i--) {
					if (layers.get(i).onTap(point, this)) {
						break;
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new LayoutParams(params.width, params.height, null, Gravity.TOP | Gravity.LEFT);
	}

	/** Places a child view on a map point (see onLayout). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
