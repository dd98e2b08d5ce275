package com.sina.sso;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the sign-in SDK's AccessTokenKeeper (com.sina.sso): keeps a token in the app's
 * shared preferences ("sina_access_token") and reads it back (an empty token when none is kept).
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "sina_access_token";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", token.getToken())
				.putLong("expiresTime", token.expiresTime)
				.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		long secondsLeft = (preferences.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return new Oauth2AccessToken(preferences.getString("token", ""), secondsLeft > 0 ? String.valueOf(secondsLeft) : null);
	}
}
