package com.sina.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the sign-in SDK's SsoHandler (com.sina.sso), which signs in through the sign-in
 * app. Here no service is asked: authorize() answers the listener on the main thread, after it
 * has returned true, with a token made from the Weibo's app key and redirect URL, valid for a
 * day; with no app key it answers onWeiboException.
 */
public class SsoHandler {
	private static final String EXPIRES_IN = "86400";

	private final Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.weibo = weibo;
	}

	public boolean authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(weibo.appKey)) {
					listener.onWeiboException(new WeiboException("no app key"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", weibo.appKey + "." + Integer.toHexString(String.valueOf(weibo.redirectUrl).hashCode()));
				values.putString("expires_in", EXPIRES_IN);
				listener.onComplete(values);
			}
		});
		return true;
	}

	/** authorize() answers by itself, so no activity result belongs to this stand-in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
