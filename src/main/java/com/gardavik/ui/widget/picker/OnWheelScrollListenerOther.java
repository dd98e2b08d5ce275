package com.gardavik.ui.widget.picker;

/**
 * Same start/finish pair as OnWheelScrollListener, but for WheelViewOther; the two interfaces
 * share no type.
 */
public interface OnWheelScrollListenerOther {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	/**
	 * 当滚动开始，垂直滚动时调用
	 */
	void onScrollingStarted(WheelViewOther wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	/**
	 * 当滚动停止，垂直滚动时调用
	 */
	void onScrollingFinished(WheelViewOther wheel);
}
