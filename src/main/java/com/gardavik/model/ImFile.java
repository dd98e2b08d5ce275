/*
 * Pairs a file string with its length, kept as a long.
 */
package com.gardavik.model;

public class ImFile {

	private String file;
	private long length;

	public void setFile(String file) {
		this.file = file;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
