package com.tencent.weibo.utils;

import android.text.TextUtils;

import com.tencent.weibo.beans.OAuth;

/**
 * Stand-in for the sign-in SDK's OAuthClient (com.tencent.weibo.utils), which fetches tokens
 * from the sign-in service. Here no service is asked: the tokens are made from what the app put
 * in the OAuth. A request without a consumer key, or an access token asked for without a
 * verifier, is refused with an exception, as the service would refuse it.
 */
public class OAuthClient {

	/** Sets a request token made from the consumer key and callback URL. */
	public OAuth requestToken(OAuth oauth) throws Exception {
		if (TextUtils.isEmpty(oauth.getOauth_consumer_key())) {
			throw new Exception("no consumer key");
		}
		oauth.setOauth_token(hash(oauth.getOauth_consumer_key() + oauth.getOauth_callback()));
		return oauth;
	}

	/** Sets an access token and secret made from the consumer key and secret, request token and verifier. */
	public OAuth accessToken(OAuth oauth) throws Exception {
		if (TextUtils.isEmpty(oauth.getOauth_token()) || TextUtils.isEmpty(oauth.getOauth_verifier())) {
			throw new Exception("no request token or verifier");
		}
		String signIn = oauth.getOauth_token() + oauth.getOauth_verifier();
		oauth.setOauth_token(oauth.getOauth_consumer_key() + "." + hash(signIn));
		oauth.setOauth_token_secret(hash(oauth.getOauth_consumer_secret() + signIn));
		return oauth;
	}

	private static String hash(String text) {
		return Integer.toHexString(text.hashCode());
	}
}
