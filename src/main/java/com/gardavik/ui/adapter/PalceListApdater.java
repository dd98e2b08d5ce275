package com.gardavik.ui.adapter;

import android.content.Context;

import com.gardavik.model.DXSearchAddress;

import java.util.ArrayList;

/**
 * Rows of the places whose names match what is typed in the home screen's location search.
 */
public class PalceListApdater extends TextRowAdapter<DXSearchAddress> {

	public PalceListApdater(Context context) {
		super(context);
	}

	public void clean() {
		items = new ArrayList<DXSearchAddress>();
		notifyDataSetChanged();
	}

	@Override
	String getText(DXSearchAddress item) {
		return item.getTitle();
	}
}
