/*
 * Holds a face entry's string ID, name and image, all set through setters.
 */
package com.gardavik.model;

public class DXFace {

	private String id;
	private String name;
	private String image;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
