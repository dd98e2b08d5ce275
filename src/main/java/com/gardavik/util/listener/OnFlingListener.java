/*
 * Declares one no-argument callback, onFling, which passes no data.
 */
package com.gardavik.util.listener;

/**
 * 抖动监听器
 * 
 */
public interface OnFlingListener {
	public void onFling();
}
