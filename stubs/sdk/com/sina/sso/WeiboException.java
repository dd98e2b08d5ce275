package com.sina.sso;

/** Stand-in for the sign-in SDK's WeiboException (com.sina.sso): why a sign-in failed. */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
