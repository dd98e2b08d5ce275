package com.gardavik.ui.widget.picker;

/**
 * Paired callbacks around one scroll of a WheelView; implementations must provide both, even if
 * one does nothing.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	/**
	 * 当滚动开始，垂直滚动时调用
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	/**
	 * 当滚动停止，垂直滚动时调用
	 */
	void onScrollingFinished(WheelView wheel);
}
