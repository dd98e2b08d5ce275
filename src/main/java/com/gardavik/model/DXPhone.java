/*
 * Holds one phone number with a text description, serializable so it can travel inside
 * serializable models such as a merchant's phone list.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXPhone implements Serializable {

	/**
	 * Fixed version id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String number;
	private String description;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
