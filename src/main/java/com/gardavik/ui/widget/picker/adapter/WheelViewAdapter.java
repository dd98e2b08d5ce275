package com.gardavik.ui.widget.picker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 *
 */
public interface WheelViewAdapter {

	/**
	 * Returns the number of items in wheel.
	 *
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * Returns a wheel item for specified item index.
	 *
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the view to reuse, may be null
	 * @param parent
	 *            the parent view
	 * @return wheel item text view or null
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Returns a wheel empty item
	 *
	 * @param cachedView
	 *            the view to reuse, may be null
	 * @param parent
	 *            the parent view
	 * @return wheel empty item text view or null
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 *
	 * @param observer
	 *            the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer that is called when changes happen to the data
	 * used by this adapter.
	 *
	 * @param observer
	 *            the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
