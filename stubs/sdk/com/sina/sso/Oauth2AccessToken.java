package com.sina.sso;

import android.text.TextUtils;

/**
 * Stand-in for the sign-in SDK's Oauth2AccessToken (com.sina.sso): a token and the time it
 * runs out, counted from when it was made.
 */
public class Oauth2AccessToken {
	private final String token;
	final long expiresTime;

	/** expiresIn is in seconds; empty or null makes a token that has run out. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
