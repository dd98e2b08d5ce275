package com.gardavik.ui.widget.picker;

/**
 * Mirrors WheelAdapter method for method. ArrayWheelAdapterOther implements this one and returns
 * -1 length by default.
 */
public interface WheelAdapterOther {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width. If it
	 * is less than or equal to zero the width will be determined
	 * automatically.
	 * 
	 * @return the maximum item length or -1
	 */
	public int getMaximumLength();
}
