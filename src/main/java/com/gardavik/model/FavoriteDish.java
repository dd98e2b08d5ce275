/*
 * Result of a favorite action: a success flag plus a collect count kept as a string.
 */
package com.gardavik.model;

public class FavoriteDish {

	private boolean succeed;
	private String collectnum;

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
}
