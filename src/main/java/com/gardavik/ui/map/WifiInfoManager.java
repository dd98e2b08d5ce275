/*
 * Builds a one-element list holding a WifiInfo whose bassid field is set to the BSSID of the Wi-Fi
 * connection the system WifiManager reports.
 */
package com.gardavik.ui.map;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public class WifiInfoManager { 
	
	public ArrayList<WifiInfo> getWifiInfo(Context context) {
		ArrayList<WifiInfo> wifi = new ArrayList<WifiInfo>();
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		//设置当前连接的wifiinfo
		WifiInfo w = new WifiInfo();   
	    w.bassid = wm.getConnectionInfo().getBSSID();
	    wifi.add(w);
		return wifi;
	}
}
