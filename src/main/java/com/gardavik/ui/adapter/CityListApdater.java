package com.gardavik.ui.adapter;

import android.content.Context;

import com.gardavik.model.DXCity;

/**
 * Rows of the cities offered on the home screen.
 */
public class CityListApdater extends TextRowAdapter<DXCity> {

	public CityListApdater(Context context) {
		super(context);
	}

	@Override
	String getText(DXCity item) {
		return item.getName();
	}
}
