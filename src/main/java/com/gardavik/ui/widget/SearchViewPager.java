/*
 * A ViewPager with the two standard constructors and nothing added, so it behaves exactly like
 * ViewPager.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager holding the home screen's blocks.
 */
public class SearchViewPager extends ViewPager {

	public SearchViewPager(Context context) {
		super(context);
	}

	public SearchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
