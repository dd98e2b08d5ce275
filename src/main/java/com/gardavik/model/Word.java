/*
 * A word with a name and a level string; only the name can be read back.
 */
package com.gardavik.model;

public class Word {

	private String name;
	private String level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
