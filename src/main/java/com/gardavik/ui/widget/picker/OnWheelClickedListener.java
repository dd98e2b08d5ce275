package com.gardavik.ui.widget.picker;

/**
 * Click callback typed for WheelView; it gets one index, not an old/new pair.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	/**
	 * item点击事件的回调
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
