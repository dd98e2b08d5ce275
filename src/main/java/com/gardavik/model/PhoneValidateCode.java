/*
 * Pairs a phone number with a validation code string, both readable and writable, and serializable
 * so the pair can be kept or passed as one object.
 */
package com.gardavik.model;

import java.io.Serializable;

public class PhoneValidateCode implements Serializable {

	private static final long serialVersionUID = 1L;
	private String phone;
	private String validateCode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
