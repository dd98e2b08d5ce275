package com.gardavik.ui.friend;

import com.gardavik.ui.DXActivity;

/**
 * Base of the friend screens. The app holds no IM connection of its own, so each time a screen
 * comes to the front it is told the connection step is over, with false for "not connected", and
 * refreshes what it shows from the member data it has.
 */
public abstract class DXIMActivity extends DXActivity {

	@Override
	protected void onResume() {
		super.onResume();
		OnServiceConnectedFinish(false);
	}

	protected abstract void OnServiceConnectedFinish(boolean isConnected);
}
