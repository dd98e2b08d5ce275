package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the location SDK's BDLocation (com.baidu.location): a fix made by the stand-in
 * LocationClient from the gardavik.location setting (latitude, longitude and city). The city is
 * the whole address; province and district are not known; radius, speed and satellites are 0.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String time;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String getTime() {
		return time;
	}

	/** A fix from the setting counts as a network fix, the kind that knows its address. */
	public int getLocType() {
		return TypeNetWorkLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return null;
	}

	public String getAddrStr() {
		return city;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + "," + city;
	}
}
