/*
 * Serializable record of one scene: an id, an image reference and a name, each stored by its
 * setter exactly as passed.
 */
package com.gardavik.model;

import java.io.Serializable;

public class PlaceScene implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String image;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}
}
