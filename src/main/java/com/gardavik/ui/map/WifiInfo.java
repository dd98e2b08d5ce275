/*
 * Plain holder for one Wi-Fi access point: public fields with matching getters and setters, where
 * level holds the signal strength as an int.
 */
package com.gardavik.ui.map;

/**
 * 一个 WIFI 热点：MAC 地址（BSSID）、名称（SSID）和信号强度，用于基站/WIFI 定位请求。
 */
public class WifiInfo {
	public String bassid;
	public String ssid;
	public int level;

	public String getBassid() {
		return bassid;
	}

	public void setBassid(String bassid) {
		this.bassid = bassid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
