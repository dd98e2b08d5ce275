package com.baidu.location;

/**
 * Stand-in for the location SDK's LocationClientOption (com.baidu.location). The stand-in
 * LocationClient's fix comes from a setting whatever is asked for, so these options take the
 * callers' values and change nothing.
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}

	public void disableCache(boolean disableCache) {
	}
}
