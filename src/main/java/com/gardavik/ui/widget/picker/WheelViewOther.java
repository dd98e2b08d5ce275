/*
 * Wraps a WheelAdapterOther in an anonymous text adapter that reads the count and texts from it on
 * each call. It keeps second listener lists of its own types. The notify overrides call the base
 * first, so base listeners hear each event before these.
 */
package com.gardavik.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.gardavik.ui.widget.picker.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * A WheelView over plain texts (WheelAdapterOther), with listeners typed for it.
 */
public class WheelViewOther extends WheelView {

	/**
	 * The adapter as given; getViewAdapter returns the wrapper around it instead.
	 */
	private WheelAdapterOther adapter;
	/**
	 * These lists shadow the base's private lists of the same name, and the base never sees them.
	 */
	private ArrayList<OnWheelChangedListenerOther> changingListeners = new ArrayList<OnWheelChangedListenerOther>();
	private ArrayList<OnWheelScrollListenerOther> scrollingListeners = new ArrayList<OnWheelScrollListenerOther>();

	public WheelViewOther(Context context) {
		super(context);
	}

	public WheelViewOther(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelAdapterOther getAdapter() {
		return adapter;
	}

	public void setAdapter(final WheelAdapterOther adapter) {
		this.adapter = adapter;
		// setViewAdapter resets the wheel to item 0 and rebuilds its rows.
		setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return adapter.getItem(index);
			}
		});
	}

	/**
	 * Overloads the base method, so which list a listener joins depends on its declared type.
	 */
	public void addChangingListener(OnWheelChangedListenerOther listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListenerOther listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelChangedListenerOther listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingListeners(boolean started) {
		super.notifyScrollingListeners(started);
		for (OnWheelScrollListenerOther listener : scrollingListeners) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}
}
