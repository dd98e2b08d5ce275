package com.gardavik.ui.widget.picker;

/**
 * Counterpart of OnWheelChangedListenerOther, typed for WheelView instead of WheelViewOther.
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	/**
	 * 如果当前显示的item值改变了就回调此事件监听
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
