/*
 * Wraps a single weather content string with a getter and a setter.
 */
package com.gardavik.model;

public class Weather {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
