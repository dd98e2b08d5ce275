/*
 * Entry screen that checks free internal storage, then either warns and closes or adds a home
 * shortcut and hands off to LoadingActivity, passing the launching intent's data string on as the
 * "url" extra. It finishes itself once stopped.
 */
package com.gardavik.cjversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardavik.cjversion.R;
import com.gardavik.receiver.SDcardMonitor;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

/**
 * 对九宫的对接
 */
public class NineGridHome extends Activity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When SDcardMonitor reports less than 8388608, no shortcut is made and LoadingActivity is
		// not started.
		if (SDcardMonitor.getAvailableInternalMemorySize() < 8388608L) {
			// 空间不足
			DXUtils.showToast(getApplicationContext(), R.string.warning_device_memory_full);

			finish();
		} else {
			DXUtils.createShortcut(this);
			startLibUI();
		}

	}

	/**
	 * 跳转到加载页面
	 */
	private void startLibUI() {
		
		// 跳转页面
		Intent i = new Intent(this, LoadingActivity.class);

		String path = getIntent().getDataString();

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("authority ==path= " + path);
		}

		// A null or empty data string means LoadingActivity is started without a "url" extra.
		if (!StringUtils.isEmpty(path)) {
			i.putExtra("url", path);// 传递URL
		}

		startActivity(i);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop removes this screen from the back stack once LoadingActivity has
		// covered it.
		finish();
	}

}
