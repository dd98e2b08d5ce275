/*
 * Serializable pair of integer low and high limits, set through the constructor or the setters.
 * Nothing checks that limitLow stays at or below limitHigh, so either order can be stored.
 */
package com.gardavik.model;

import java.io.Serializable;

public class ConsumeRange implements Serializable {

	private static final long serialVersionUID = 4821705032038044428L;
	private int limitLow;
	private int limitHigh;

	public ConsumeRange(int limitLow, int limitHigh) {
		this.limitLow = limitLow;
		this.limitHigh = limitHigh;
	}

	public int getLimitLow() {
		return limitLow;
	}

	public void setLimitLow(int limitLow) {
		this.limitLow = limitLow;
	}

	public int getLimitHigh() {
		return limitHigh;
	}

	public void setLimitHigh(int limitHigh) {
		this.limitHigh = limitHigh;
	}
}
