/*
 * One static listener receives every event; each call to setSDcardStateListener replaces it, and
 * passing null silences the receiver.
 */
package com.gardavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

/**
 * 存储卡状态监听：卡不可用（卸载、拔出、弹出）时通知 onMediaUnavailable，
 * 媒体扫描完成时通知 onScanFinish。清单里登记，收 MEDIA_* 广播（data scheme "file"）。
 */
public class SDcardMonitor extends BroadcastReceiver {

	public interface ISDcardStateListener {
		void onMediaUnavailable();

		void onScanFinish();
	}

	private static ISDcardStateListener listener;

	public static void setSDcardStateListener(ISDcardStateListener stateListener) {
		listener = stateListener;
	}

	/** 手机内部存储的可用字节数 */
	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// The cast to long comes before the multiply so two ints cannot overflow: 3,000,000 blocks
		// of 4,096 bytes is 12,288,000,000 bytes, beyond the int range.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing listener or null action ends handling before any comparison.
		if (listener == null || action == null) {
			return;
		}
		if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			listener.onScanFinish();
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
				|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
			listener.onMediaUnavailable();
		}
	}
}
