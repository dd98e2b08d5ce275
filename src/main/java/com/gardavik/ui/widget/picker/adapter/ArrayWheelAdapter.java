/*
 * Supplies wheel item text from a list of DXCity entries held by reference, so the wheel shows
 * each entry's string form and counts a null list as empty.
 */
package com.gardavik.ui.widget.picker.adapter;

import android.content.Context;

import com.gardavik.model.DXCity;

import java.util.ArrayList;

/**
 * 省并不是只用于省级属性之类的也可以用于市，区等等
 *
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

	// Items
	private ArrayList<DXCity> items;

	public ArrayWheelAdapter(Context context, ArrayList<DXCity> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0..size-1 yields null rather than throwing.
		CharSequence result = null;
		if (index >= 0 && index < items.size()) {
			if(items.size()>0){
				DXCity item = items.get(index);
				if (item instanceof CharSequence) {
					result = (CharSequence) item;
				} else {
					result = item.toString();

				}
			}
		}
		return result;
	}

	@Override
	public int getItemsCount() {
		return items != null ? items.size() : 0;
	}
}
