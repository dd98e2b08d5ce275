package com.gardavik.model;

import java.io.Serializable;

/**
 * Serializable description of one registration form field: a type number, title, tip text, and
 * flags for whether filling it is required and whether it holds a password.
 */
public class RegisterNode implements Serializable {

	private static final long serialVersionUID = 1L;
	private int type;
	private String title;
	private String tips;
	private boolean isMust;
	private boolean isPassword;

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setMust(boolean isMust) {
		this.isMust = isMust;
	}

	public void setPassword(boolean isPassword) {
		this.isPassword = isPassword;
	}
}
