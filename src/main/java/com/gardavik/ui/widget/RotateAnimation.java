package com.gardavik.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view over around a vertical axis through (centerX, centerY), like a card: it turns away
 * to the edge during the first half and back to the front during the second, so a listener can
 * swap the content at the halfway point.
 */
public class RotateAnimation extends Animation {

	private static final long DURATION = 600;

	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private Camera camera;
	private InterpolatedTimeListener listener;

	/**
	 * @param reverse true turns the other way round
	 */
	public RotateAnimation(float centerX, float centerY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		setDuration(DURATION);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// 0 to 90 degrees in the first half, then -90 back to 0, so the front never shows mirrored.
		float degrees = (interpolatedTime < 0.5f ? interpolatedTime : interpolatedTime - 1.0f) * 180.0f;
		if (reverse) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public interface InterpolatedTimeListener {
		/** Called on every frame with the animation's progress, from 0 to 1. */
		void interpolatedTime(float interpolatedTime);
	}
}
