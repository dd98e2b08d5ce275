package com.tencent.weibo.beans;

/**
 * Stand-in for the sign-in SDK's OAuth (com.tencent.weibo.beans): the app's consumer key,
 * secret and callback URL, and the tokens and verifier of one sign-in, which OAuthClient fills
 * in.
 */
public class OAuth {
	private final String consumerKey;
	private final String consumerSecret;
	private final String callbackUrl;
	private String oauth_token;
	private String oauth_token_secret;
	private String oauth_verifier;

	public OAuth(String consumerKey, String consumerSecret, String callbackUrl) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.callbackUrl = callbackUrl;
	}

	public String getOauth_consumer_key() {
		return consumerKey;
	}

	public String getOauth_consumer_secret() {
		return consumerSecret;
	}

	public String getOauth_callback() {
		return callbackUrl;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public String getOauth_verifier() {
		return oauth_verifier;
	}

	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}
}
