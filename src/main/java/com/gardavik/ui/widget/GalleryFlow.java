/*
 * Gallery that calls a listener on each fling, before its normal fling scrolling runs.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.gardavik.util.listener.OnFlingListener;

/**
 * Gallery of cards that tells a listener when the user flings it.
 */
public class GalleryFlow extends Gallery {

	private OnFlingListener onFlingListener;

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFlingListener(OnFlingListener onFlingListener) {
		this.onFlingListener = onFlingListener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without a listener, the fling behaves like a plain Gallery fling.
		if (onFlingListener != null) {
			onFlingListener.onFling();
		}
		// The listener only observes the fling; the scroll itself is still left to Gallery.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
