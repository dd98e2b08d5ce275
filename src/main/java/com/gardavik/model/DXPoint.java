/*
 * Pairs a name with a score, both kept as plain strings rather than numbers.
 */
package com.gardavik.model;

public class DXPoint {

	private String score;
	private String name;

	public void setScore(String score) {
		this.score = score;
	}

	public void setName(String name) {
		this.name = name;
	}
}
