/*
 * One point record: a date string, a reason and an int score, each written by its setter.
 */
package com.gardavik.model;

public class ThirdPartyPoint {

	private String date;
	private String reason;
	private int score;

	public void setDate(String date) {
		this.date = date;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
