/*
 * Despite the List in its name, holds a single status entry: a long id, a name, an image and a
 * description, each written through its setter.
 */
package com.gardavik.model;

public class ReservationStatusList {

	private long id;
	private String name;
	private String image;
	private String description;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
