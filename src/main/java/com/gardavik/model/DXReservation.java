/*
 * Carries one reservation record: the hotel and its location, dates, status, payment state,
 * prices, guests, contact details, confirmation options and nested rooms, goods, weather and city.
 * Each field is filled through its own setter, and every setter stores the reference it is handed
 * without copying arrays or lists. Prices, counts, points and coordinates are kept as strings, so
 * any arithmetic needs parsing by the caller; paymentStatusID is the only int field.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class DXReservation {

	private Brand brand;
	private String hotelID;
	private String placeID;
	private String hotelName;
	private String hotelAddress;
	/**
	 * Latitude and longitude are strings; parse them before any map or distance math.
	 */
	private String latitude;
	private String longitude;
	/**
	 * A two-dimensional string array; the setter keeps the caller's array itself, so later edits
	 * to it by the caller show up in this reservation too.
	 */
	private String[][] listPhone;
	private String id;
	private String orderCode;
	/**
	 * Boolean fields keep the is prefix but their setters drop it, so setPointForRoom writes
	 * isPointForRoom, and bean property names come out as pointForRoom, payable, cancelable and so
	 * on.
	 */
	private boolean isPointForRoom;
	/**
	 * Counts, prices and points are strings; a sum such as room price plus goods price must be
	 * parsed first, and nothing here checks it against totalReservationPrice.
	 */
	private String pointCount;
	private String createDate;
	private String endDate;
	private String beginDate;
	private String roomID;
	private String recvTimeTip;
	private String remindNote;
	private String statusID;
	private String status;
	private String statusDescription;
	private String paymentType;
	private boolean isPayable;
	/**
	 * The only int field; it sits beside the paymentStatus text, and nothing here keeps the two in
	 * step.
	 */
	private int paymentStatusID;
	private String paymentStatus;
	private String recvTime;
	private String totalReservationPrice;
	private String totalRoomPrice;
	private String totalRoomPoint;
	private String totalGoodPrice;
	private String[] listCheckInGuest;
	private String contactName;
	private String contactPhone;
	private boolean isCancelable;
	private boolean isConfirmed;
	private String roomCount;
	private boolean isOnlinePay;
	private boolean isOnlineReservation;
	private boolean isHotelGoodsList;
	private String earlyArrivalTime;
	private String lateArrivalTime;
	private boolean isSMSConfirm;
	private boolean isEmailConfirm;
	/**
	 * isComment and comment share the setComment name through overloading: a boolean argument sets
	 * this flag, a String argument sets the text.
	 */
	private boolean isComment;
	private String roomNumLimit;
	private String comment;
	private String email;
	private String mobile;
	private String[] listAction;
	/**
	 * Rooms and goods arrive as arrays and weather as an ArrayList; all three are stored by
	 * reference, so the caller's later changes are visible here.
	 */
	private DXRoom[] listRoom;
	private DXSupplies[] listGood;
	private ArrayList<Weather> listWeather;
	private DXCity city;
	private String payUrl;
	private String payData;
	private String priceComment;

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public void setPlaceID(String placeID) {
		this.placeID = placeID;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setListPhone(String[][] listPhone) {
		this.listPhone = listPhone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setPointForRoom(boolean isPointForRoom) {
		this.isPointForRoom = isPointForRoom;
	}

	public void setPointCount(String pointCount) {
		this.pointCount = pointCount;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public void setRecvTimeTip(String recvTimeTip) {
		this.recvTimeTip = recvTimeTip;
	}

	public void setRemindNote(String remindNote) {
		this.remindNote = remindNote;
	}

	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPayable(boolean isPayable) {
		this.isPayable = isPayable;
	}

	public void setPaymentStatusID(int paymentStatusID) {
		this.paymentStatusID = paymentStatusID;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setRecvTime(String recvTime) {
		this.recvTime = recvTime;
	}

	public void setTotalReservationPrice(String totalReservationPrice) {
		this.totalReservationPrice = totalReservationPrice;
	}

	public void setTotalRoomPrice(String totalRoomPrice) {
		this.totalRoomPrice = totalRoomPrice;
	}

	public void setTotalRoomPoint(String totalRoomPoint) {
		this.totalRoomPoint = totalRoomPoint;
	}

	public void setTotalGoodPrice(String totalGoodPrice) {
		this.totalGoodPrice = totalGoodPrice;
	}

	public void setListCheckInGuest(String[] listCheckInGuest) {
		this.listCheckInGuest = listCheckInGuest;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}

	public void setConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public void setOnlinePay(boolean isOnlinePay) {
		this.isOnlinePay = isOnlinePay;
	}

	public void setOnlineReservation(boolean isOnlineReservation) {
		this.isOnlineReservation = isOnlineReservation;
	}

	public void setHotelGoodsList(boolean isHotelGoodsList) {
		this.isHotelGoodsList = isHotelGoodsList;
	}

	public void setEarlyArrivalTime(String earlyArrivalTime) {
		this.earlyArrivalTime = earlyArrivalTime;
	}

	public void setLateArrivalTime(String lateArrivalTime) {
		this.lateArrivalTime = lateArrivalTime;
	}

	public void setSMSConfirm(boolean isSMSConfirm) {
		this.isSMSConfirm = isSMSConfirm;
	}

	public void setEmailConfirm(boolean isEmailConfirm) {
		this.isEmailConfirm = isEmailConfirm;
	}

	/**
	 * setComment(null) can only bind to the String overload, because null cannot convert to a
	 * primitive boolean, so passing null clears the text and leaves this flag untouched.
	 */
	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}

	public void setRoomNumLimit(String roomNumLimit) {
		this.roomNumLimit = roomNumLimit;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setListAction(String[] listAction) {
		this.listAction = listAction;
	}

	public void setListRoom(DXRoom[] listRoom) {
		this.listRoom = listRoom;
	}

	public void setListGood(DXSupplies[] listGood) {
		this.listGood = listGood;
	}

	public void setListWeather(ArrayList<Weather> listWeather) {
		this.listWeather = listWeather;
	}

	public void setCity(DXCity city) {
		this.city = city;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public void setPayData(String payData) {
		this.payData = payData;
	}

	public void setPriceComment(String priceComment) {
		this.priceComment = priceComment;
	}
}
