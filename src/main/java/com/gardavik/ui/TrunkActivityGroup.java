package com.gardavik.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import com.gardavik.navigate.ActivityNavigate;

/**
 * The main shell that the login and register screens return to. It shows the home screen:
 * screens above an existing home screen are closed and that one is reused, else a new one starts.
 */
public class TrunkActivityGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity", intent);
		finish();
	}
}
