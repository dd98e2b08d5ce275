/*
 * Holds a file string, two separate IDs (id and fileid), a success flag and a long length, each
 * set through its own setter.
 */
package com.gardavik.model;

public class DXFile {

	private String file;
	private String id;
	private boolean succeed;
	private String fileid;
	private long length;

	public void setFile(String file) {
		this.file = file;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
