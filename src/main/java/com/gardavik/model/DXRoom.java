/*
 * Describes one room line of a reservation: id, name, price, count, owning hotel id and date, all
 * kept as strings and set one by one.
 */
package com.gardavik.model;

public class DXRoom {

	private String id;
	private String name;
	private String price;
	private String count;
	private String hotelID;
	private String date;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
