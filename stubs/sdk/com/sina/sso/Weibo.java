package com.sina.sso;

/**
 * Stand-in for the sign-in SDK's Weibo (com.sina.sso): holds the app key and the redirect URL
 * that an SsoHandler signs in with.
 */
public class Weibo {
	final String appKey;
	final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo(appKey, redirectUrl);
	}
}
