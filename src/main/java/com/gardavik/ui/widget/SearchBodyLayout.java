package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The home screen's search body (search bar, filters and result list). While it is extended over
 * the whole screen it keeps every touch, so nothing reaches the blocks behind it.
 */
public class SearchBodyLayout extends LinearLayout {

	/** Set by the home screen when the body is extended, cleared when it is moved back down. */
	public static boolean STATE_EXTENDED = false;

	public SearchBodyLayout(Context context) {
		super(context);
	}

	public SearchBodyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event) || STATE_EXTENDED;
	}
}
