package com.sina.sso;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's WeiboParameters (com.sina.sso): request parameters in the order
 * added, for Utility.encodeUrl.
 */
public class WeiboParameters {
	final List<String> keys = new ArrayList<String>();
	final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}
}
