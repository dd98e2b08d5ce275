package com.sina.sso;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Stand-in for the sign-in SDK's Utility (com.sina.sso): URL query text from parameters and back.
 */
public class Utility {

	/** "key=value&key=value", each part URL-encoded in UTF-8; a null value counts as empty. */
	public static String encodeUrl(WeiboParameters parameters) {
		StringBuilder query = new StringBuilder();
		try {
			for (int i = 0; i < parameters.keys.size(); i++) {
				if (i > 0) {
					query.append('&');
				}
				String value = parameters.values.get(i);
				query.append(URLEncoder.encode(parameters.keys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	/** The parameters of the URL's query and fragment (a redirect may carry either), decoded. */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		try {
			for (String pair : url.substring(start + 1).split("[&#]")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.putString(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
							URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}
}
