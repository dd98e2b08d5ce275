/*
 * Declares an indicator that can add an indicator and select the current screen by index.
 */
package com.gardavik.ui.widget;

public interface ISlidingIndicator {
	void addIndicator();
	void setCurrentScreen(int index);
}
