/*
 * Holds ticket availability details, a tip and a comment, together with a list of DXListTicket
 * entries that grows through addList.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class DXTicket {

	private String ticketNumberLimit;
	private String description;
	private boolean isAvailable;
	private String isAvailableDescription;
	private ArrayList<DXListTicket> listeTicket;
	private String tip;
	private String comment;

	public void setTicketNumberLimit(String ticketNumberLimit) {
		this.ticketNumberLimit = ticketNumberLimit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public void setIsAvailableDescription(String isAvailableDescription) {
		this.isAvailableDescription = isAvailableDescription;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Creates the list lazily on the first call, so listeTicket stays null until a ticket is
	 * added; a null argument is still appended, since ArrayList accepts null elements.
	 */
	public void addList(DXListTicket ticket) {
		if (listeTicket == null) {
			listeTicket = new ArrayList<DXListTicket>();
		}
		listeTicket.add(ticket);
	}
}
