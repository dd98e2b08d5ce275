/*
 * Serializable pair of a member id and a mobile number, both strings, read and written through
 * plain accessors with no format checks.
 */
package com.gardavik.model;

import java.io.Serializable;

public class SendVerificationCodeSd implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mebId;
	private String mobile;

	public String getMebId() {
		return mebId;
	}

	public void setMebId(String mebId) {
		this.mebId = mebId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
