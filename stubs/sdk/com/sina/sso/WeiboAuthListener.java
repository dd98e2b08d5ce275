package com.sina.sso;

import android.os.Bundle;

/**
 * Stand-in for the sign-in SDK's WeiboAuthListener (com.sina.sso): told how a sign-in ended.
 * onComplete gets "access_token" and "expires_in" (seconds).
 */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError();

	void onCancel();

	void onWeiboException(WeiboException e);
}
