/*
 * Declares one no-argument callback, forceLoginCallback, for implementers to handle.
 */
package com.gardavik.util.listener;

public interface ForceLoginInterface {
	public void forceLoginCallback();
}
