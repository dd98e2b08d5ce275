/*
 * Clips an image view's drawing to a rounded rectangle the size of the view. The radius comes from
 * a dimension resource, truncated to whole pixels, and can be replaced later. onDraw rebuilds the
 * clip outline on every frame from the current width and height.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gardavik.R;

/**
 * Image view drawn with rounded corners.
 */
public class RoundedCornersImage extends ImageView {

	private int cornerRadius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundedCornersImage(Context context) {
		super(context);
		cornerRadius = (int) context.getResources().getDimension(R.dimen.image_corner_radius);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		cornerRadius = (int) context.getResources().getDimension(R.dimen.image_corner_radius);
	}

	/** The radius in pixels. */
	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// The path and rect are reused between frames, and reset drops the previous outline so a
		// resized view never keeps its old corners.
		path.reset();
		path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip, so whatever is drawn after this view is
		// not cut.
		canvas.restoreToCount(save);
	}
}
