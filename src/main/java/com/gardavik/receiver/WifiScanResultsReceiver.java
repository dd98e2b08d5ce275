/*
 * One static listener, replaced by each call to setWifiScanResultListener, is told when results
 * are ready; this receiver reads no results itself.
 */
package com.gardavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * WIFI 扫描结果广播（WifiManager.SCAN_RESULTS_AVAILABLE_ACTION）：通知登记的监听者去取扫描结果。
 */
public class WifiScanResultsReceiver extends BroadcastReceiver {

	public interface IWifiScanResultListener {
		void onScanResults();
	}

	private static IWifiScanResultListener listener;

	public static void setWifiScanResultListener(IWifiScanResultListener resultListener) {
		listener = resultListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked too, so any other broadcast routed here, or a missing listener, is
		// ignored.
		if (listener != null && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			listener.onScanResults();
		}
	}
}
