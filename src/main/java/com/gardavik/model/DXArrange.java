/*
 * Holds a name, a string ID, a string type and a current flag that defaults to false, all set
 * through setters.
 */
package com.gardavik.model;

public class DXArrange {

	private String name;
	private String id;
	private String type;
	private boolean isCurrent;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}
}
