/*
 * Holds one page of reservations: the reservation list, the reservation status groups, and the
 * paging numbers total, size and index.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class HotelReservationList {

	private ArrayList<ReservationStatusList> listReservationStatus;
	/**
	 * total, size and index are independent ints; nothing here checks that index and size fall
	 * within total.
	 */
	private int total;
	private int size;
	private int index;
	private ArrayList<DXReservation> listReservation;

	public void setListReservationStatus(ArrayList<ReservationStatusList> listReservationStatus) {
		this.listReservationStatus = listReservationStatus;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setListReservation(ArrayList<DXReservation> listReservation) {
		this.listReservation = listReservation;
	}
}
