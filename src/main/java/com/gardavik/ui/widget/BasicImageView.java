/*
 * ImageView with nothing added; the two constructors allow creation in code and inflation from a
 * layout.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the app's layouts declare.
 */
public class BasicImageView extends ImageView {

	public BasicImageView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from layout XML.
	 */
	public BasicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
