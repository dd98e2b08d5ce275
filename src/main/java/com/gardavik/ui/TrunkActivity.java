package com.gardavik.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardavik.R;

/**
 * Base of the main-menu screens (home search, settings, wallet). The red point beside the 9-grid
 * button tells of new information, and back returns to the main menu.
 */
public abstract class TrunkActivity extends DXActivity {

	/** Subclasses may point it at their own view, or set it to null to keep it hidden. */
	protected View mRedPointView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRedPointView = findViewById(R.id.red_point);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNewInfo();
	}

	/**
	 * Shows the red point when there is an update, a notice, or unread messages or footprints.
	 */
	protected void checkNewInfo() {
		if (mRedPointView != null) {
			if ((cache.getUpdateItem() != null && cache.getUpdateItem().isUpdate())
					|| (cache.getUpdateItem() != null && cache.getUpdateItem().getNoticeNum() > 0)
					|| pref.getTotalUnRead() > 0 || pref.getUnReadCountFootprints() > 0) {
				mRedPointView.setVisibility(View.VISIBLE);
			} else {
				mRedPointView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void back() {
		backToMenu();
	}

	// 返回主菜单
	public void backToMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
