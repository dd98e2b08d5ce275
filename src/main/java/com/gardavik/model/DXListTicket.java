/*
 * Holds one ticket: number, creation date, amount, name, valid date range, state, a default flag
 * and a use limit with its description. Every field but the flag is a string.
 */
package com.gardavik.model;

public class DXListTicket {

	private String ticketNo;
	private String creationDate;
	/**
	 * Amount is a string, so sums or comparisons need parsing by the caller.
	 */
	private String amount;
	private String name;
	/**
	 * Begin and end dates are stored as given, with no check that begin comes before end.
	 */
	private String validDateBegin;
	private String validDateEnd;
	private String state;
	private boolean isDefault;
	private String useLimit;
	private String useLimitDescription;

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValidDateBegin(String validDateBegin) {
		this.validDateBegin = validDateBegin;
	}

	public void setValidDateEnd(String validDateEnd) {
		this.validDateEnd = validDateEnd;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setUseLimit(String useLimit) {
		this.useLimit = useLimit;
	}

	public void setUseLimitDescription(String useLimitDescription) {
		this.useLimitDescription = useLimitDescription;
	}
}
