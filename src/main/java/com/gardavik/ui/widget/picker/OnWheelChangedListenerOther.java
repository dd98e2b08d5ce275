package com.gardavik.ui.widget.picker;

/**
 * Same contract as OnWheelChangedListener but for WheelViewOther; the two listener types are not
 * interchangeable.
 */
public interface OnWheelChangedListenerOther {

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
	void onChanged(WheelViewOther wheel, int oldValue, int newValue);
}
