/*
 * Shows three rows: the item before the current index, the item at it and the item after it. The
 * rows are rebuilt from the adapter on every change. Touch gestures become one-row steps or
 * clicks, and each step goes through setCurrentItem, which alone notifies change listeners. Scroll
 * listeners hear the start and end of a drag, and click listeners hear taps. The protected notify
 * methods let subclasses add listeners of their own.
 */
package com.gardavik.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gardavik.ui.widget.picker.adapter.WheelViewAdapter;

import java.util.ArrayList;

/**
 * Picker wheel: shows the current item between its neighbours. Dragging up or down by an item's
 * height moves to the next or previous item; a tap on an item clicks it.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private float lastY;
	private boolean scrolling;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private ArrayList<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A new adapter restarts the wheel at item 0 without telling change listeners.
		currentItem = 0;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range and unchanged indexes are dropped silently, so listeners only hear real
		// changes.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		notifyChangingListeners(old, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListeners(boolean started) {
		for (OnWheelScrollListener listener : scrollingListeners) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}

	protected void notifyClickingListeners(int item) {
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	/** Shows the item before the current one, the current one and the one after it. */
	private void showItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Where the adapter returns null, e.g. for index -1 while the first item is current, an
		// empty item fills the row so there are always three rows.
		for (int i = currentItem - 1; i <= currentItem + 1; i++) {
			View item = viewAdapter.getItem(i, null, this);
			if (item == null) {
				item = viewAdapter.getEmptyItem(null, this);
			}
			// Height 0 with weight 1 splits the height into equal thirds, which matches itemHeight
			// in onTouchEvent.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || getHeight() == 0) {
			return super.onTouchEvent(event);
		}
		float itemHeight = getHeight() / 3f;
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			scrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a height of 300 gives rows of 100. From lastY 250, a move to 140 steps
			// forward one item and resets lastY, so even a long fast drag moves only one item per
			// move event.
			if (Math.abs(y - lastY) >= itemHeight) {
				if (!scrolling) {
					scrolling = true;
					notifyScrollingListeners(true);
				}
				setCurrentItem(currentItem + (y < lastY ? 1 : -1));
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrolling) {
				notifyScrollingListeners(false);
			} else {
				// A tap picks the row under the finger: y 150 of a height of 300 gives row 1, the
				// current item, while row 0 is the item before it.
				int item = currentItem - 1 + (int) (y / itemHeight);
				if (item >= 0 && item < viewAdapter.getItemsCount()) {
					notifyClickingListeners(item);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				notifyScrollingListeners(false);
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
