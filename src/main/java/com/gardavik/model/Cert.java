/*
 * Serializable pair of an int ID and a name, set through setters only.
 */
package com.gardavik.model;

import java.io.Serializable;

public class Cert implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
