package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The home screen's list of search results, sort words, cities and places.
 */
public class SearchResultListView extends ListView {

	public SearchResultListView(Context context) {
		super(context);
	}

	public SearchResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
