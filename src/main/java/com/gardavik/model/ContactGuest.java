/*
 * Serializable guest contact details (name, mobile and email), each stored as a string exactly as
 * set, with no format check.
 */
package com.gardavik.model;

import java.io.Serializable;

public class ContactGuest implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String mobile;
	private String email;

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
