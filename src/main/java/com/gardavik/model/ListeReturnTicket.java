/*
 * Serializable entry with an id, an amount and a validity text, each with a getter and setter; the
 * amount is a string, so parse it before any sum.
 */
package com.gardavik.model;

import java.io.Serializable;

public class ListeReturnTicket implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String amount;
	private String validDateContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getValidDateContent() {
		return validDateContent;
	}

	public void setValidDateContent(String validDateContent) {
		this.validDateContent = validDateContent;
	}
}
