/*
 * Holds an entry with an id, name and image plus the two flags isBinded and isSync, serializable
 * as one object.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXSyncService implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private boolean isBinded;
	private String image;
	private boolean isSync;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter uses the boolean is form, so bean tools see the property as binded; the flag
	 * defaults to false until setBinded is called.
	 */
	public boolean isBinded() {
		return isBinded;
	}

	public void setBinded(boolean isBinded) {
		this.isBinded = isBinded;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}
}
