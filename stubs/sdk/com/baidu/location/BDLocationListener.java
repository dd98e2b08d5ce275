package com.baidu.location;

/**
 * Stand-in for the location SDK's BDLocationListener (com.baidu.location): told by a
 * LocationClient of each fix, with null when there is none.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	/** The stand-in looks up no places nearby, so this is never called. */
	void onReceivePoi(BDLocation location);
}
