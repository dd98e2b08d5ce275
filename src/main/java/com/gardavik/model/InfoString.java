/*
 * Pairs a hotelID with an info string in a serializable bean, and both start null and are stored
 * exactly as set.
 */
package com.gardavik.model;

import java.io.Serializable;

public class InfoString implements Serializable {

	private static final long serialVersionUID = 3178097725690665824L;

	private String hotelID;

	private String info;

	public String getHotelID() {
		return hotelID;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
