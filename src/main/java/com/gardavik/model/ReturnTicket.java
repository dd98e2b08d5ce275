/*
 * Serializable holder for a numeric limit, a description string and a list of ListeReturnTicket
 * entries, read and written through plain accessors.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnTicket implements Serializable 
{
	
	private static final long serialVersionUID = 187589713875981736L;

	/**
	 * Is 0 until set, and no setter checks it against the size of the list.
	 */
	private int returnTicketNumberLimit;
	private String description;
	private ArrayList<ListeReturnTicket> listeReturnTicket;
	public int getReturnTicketNumberLimit() {
		return returnTicketNumberLimit;
	}
	public void setReturnTicketNumberLimit(int returnTicketNumberLimit) {
		this.returnTicketNumberLimit = returnTicketNumberLimit;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ArrayList<ListeReturnTicket> getListeReturnTicket() {
		return listeReturnTicket;
	}
	public void setListeReturnTicket(ArrayList<ListeReturnTicket> listeReturnTicket) {
		this.listeReturnTicket = listeReturnTicket;
	}
}
