package com.gardavik.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardavik.R;
import com.gardavik.ui.MenuActivity;

/**
 * Base of the three friend tabs (friends circle, contacts, find friends): the tab bar with its
 * circle badge, the red point of the menu button, and the way back to the main menu.
 */
public abstract class ImTabActivity extends DXIMActivity {

	/** The tab bar; stays null until initTabMenu, so a screen without tabs has none. */
	protected TabMenuView tmv = null;
	/** Subclasses set it to null when not opened from the menu. */
	protected View mRedPointView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRedPointView = findViewById(R.id.red_point);
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	/**
	 * Marks the current tab (TabMenuView.TAB_ID_*) and refreshes the circle badge; may be called
	 * again to refresh.
	 */
	protected void initTabMenu(int tabId) {
		tmv = (TabMenuView) findViewById(R.id.tab_menu);
		if (tmv != null) {
			tmv.initTabCheck(tabId);
			setTabNewMessage();
		}
	}

	/** Shows the new footprints and unread replies on the circle tab. */
	protected void setTabNewMessage() {
		if (tmv != null) {
			tmv.setNewCircleMessageCount(pref.getUnReadCountFootprints(), pref.getUnReadCountReply());
		}
	}

	// 返回主菜单
	protected void backToMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/*
	 * Hooks for IM events (new messages, friends' check-ins, the IM login). The app keeps no IM
	 * connection, so nothing raises these events yet.
	 */
	protected void onNewMessage(int count) {
	}

	protected void onNewCheckin() {
	}

	protected void onLoginFinish(boolean isOK) {
	}
}
