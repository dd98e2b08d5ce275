package com.gardavik.ui.adapter;

import android.content.Context;

import com.gardavik.model.GridItem;

/**
 * Rows of the home screen's sort words (the categories of the home grid).
 */
public class SortListApdater extends TextRowAdapter<GridItem> {

	public SortListApdater(Context context) {
		super(context);
	}

	@Override
	String getText(GridItem item) {
		return item.getName();
	}
}
