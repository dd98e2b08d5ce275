/*
 * Serializable state for a hotel listing in one city: merchant IDs, hotel base info, price lists,
 * a brand list with its update time, search addresses, paging info and adjusted coordinates. Every
 * member is a plain getter or setter over a private field, and lists are stored by reference, so
 * whoever fills this object must keep related lists consistent. The ints read 0 and every object
 * field reads null until set.
 */
package com.gardavik.model;

import com.gardavik.sql.DXDB;

import java.io.Serializable;
import java.util.ArrayList;

public class DXAllHotelRoomState implements Serializable {
	 
	/**
	 * Serializing an instance requires the runtime type of each non-null field, including DXCity
	 * and the list elements, to be Serializable; otherwise writing the object throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = -7008441657311293554L;

	private DXCity city;

	private ArrayList<Integer> listMerchantID;
	
	private ArrayList<DXSearchAddress> addressList;
	/**
	 * Three extra price lists kept as separate fields; no code here checks that they have equal
	 * length or that entries at the same index belong together.
	 */
	private ArrayList<Integer> listExtPriceID;
	private ArrayList<Double> listExtMinPrice;
	private ArrayList<Double> listExtMaxPrice;
	/**
	 * Whole-number screening bounds, unlike the Double price lists; no check keeps the minimum at
	 * or below the maximum.
	 */
	private int screeningMinPrice;
	private int screeningMaxPrice;

	private DXUpdatePage updatePage;

	private ArrayList<InfoString> listInfoString;

	private ArrayList<DXHotelBaseInfo> listHotel;

	/**
	 * Set independently of listMaxPrice; nothing here ties their lengths to each other or to
	 * listMerchantID.
	 */
	private ArrayList<Double> listMinPrice;

	private ArrayList<Double> listMaxPrice;

	/**
	 * The three status lists are independent fields, so nothing here stops one ID from appearing
	 * in several of them or keeps them in step with listMerchantID.
	 */
	private ArrayList<Integer> listMerchantIDNotReady; // 房态没有准备好的Hotel
														// ID
	private ArrayList<Integer> listMerchantIDBusy; // 全部业务房Fully-Booked
													// Hotel ID
	private ArrayList<Integer> listMerchantIDIdle; // 有空房间Hotel ID

	private ArrayList<Brand> listBrand;

	/**
	 * Kept as a string and never parsed here, so its format is whatever the setter received, and
	 * it is not updated when listBrand changes.
	 */
	private String brandUpdateTime;

	/**
	 * Latitude and longitude are stored as strings with no parsing or range check in this class.
	 */
	private String amendLat;

	private String amendLng;

	public DXCity getCity() {
		return city;
	}

	public void loadDB(DXDB dxDB) {

	}

	public void setCity(DXCity city) {
		this.city = city;
	}

	public ArrayList<Integer> getListMerchantID() {
		return listMerchantID;
	}

	public void setListMerchantID(ArrayList<Integer> listMerchantID) {
		this.listMerchantID = listMerchantID;
	}

	public ArrayList<InfoString> getListInfoString() {
		return listInfoString;
	}

	public void setListInfoString(ArrayList<InfoString> listInfoString) {
		this.listInfoString = listInfoString;
	}

	public ArrayList<Double> getListMinPrice() {
		return listMinPrice;
	}

	public void setListMinPrice(ArrayList<Double> listMinPrice) {
		this.listMinPrice = listMinPrice;
	}

	public ArrayList<Double> getListMaxPrice() {
		return listMaxPrice;
	}

	public void setListMaxPrice(ArrayList<Double> listMaxPrice) {
		this.listMaxPrice = listMaxPrice;
	}

	public ArrayList<Integer> getListMerchantIDNotReady() {
		return listMerchantIDNotReady;
	}

	public void setListMerchantIDNotReady(
			ArrayList<Integer> listMerchantIDNotReady) {
		this.listMerchantIDNotReady = listMerchantIDNotReady;
	}

	public ArrayList<Integer> getListMerchantIDBusy() {
		return listMerchantIDBusy;
	}

	public void setListMerchantIDBusy(ArrayList<Integer> listMerchantIDBusy) {
		this.listMerchantIDBusy = listMerchantIDBusy;
	}

	public ArrayList<Integer> getListMerchantIDIdle() {
		return listMerchantIDIdle;
	}

	public void setListMerchantIDIdle(ArrayList<Integer> listMerchantIDIdle) {
		this.listMerchantIDIdle = listMerchantIDIdle;
	}

	public ArrayList<Integer> getListExtPriceID() {
		return listExtPriceID;
	}

	public void setListExtPriceID(ArrayList<Integer> listExtPriceID) {
		this.listExtPriceID = listExtPriceID;
	}

	public ArrayList<Double> getListExtMinPrice() {
		return listExtMinPrice;
	}

	public void setListExtMinPrice(ArrayList<Double> listExtMinPrice) {
		this.listExtMinPrice = listExtMinPrice;
	}

	public ArrayList<Double> getListExtMaxPrice() {
		return listExtMaxPrice;
	}

	public void setListExtMaxPrice(ArrayList<Double> listExtMaxPrice) {
		this.listExtMaxPrice = listExtMaxPrice;
	}

	public DXUpdatePage getUpdatePage() {
		return updatePage;
	}

	public void setUpdatePage(DXUpdatePage updatePage) {
		this.updatePage = updatePage;
	}

	public ArrayList<DXHotelBaseInfo> getListHotel() {
		return listHotel;
	}

	public void setListHotel(ArrayList<DXHotelBaseInfo> listHotel) {
		this.listHotel = listHotel;
	}

	public String getBrandUpdateTime() {
		return brandUpdateTime;
	}

	public void setBrandUpdateTime(String brandUpdateTime) {
		this.brandUpdateTime = brandUpdateTime;
	}

	public ArrayList<Brand> getListBrand() {
		return listBrand;
	}

	public void setListBrand(ArrayList<Brand> listBrand) {
		this.listBrand = listBrand;
	}

	public int getScreeningMaxPrice() {
		return screeningMaxPrice;
	}

	public void setScreeningMaxPrice(int screeningMaxPrice) {
		this.screeningMaxPrice = screeningMaxPrice;
	}

	public int getScreeningMinPrice() {
		return screeningMinPrice;
	}

	public void setScreeningMinPrice(int screeningMinPrice) {
		this.screeningMinPrice = screeningMinPrice;
	}

	public ArrayList<DXSearchAddress> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<DXSearchAddress> addressList) {
		this.addressList = addressList;
	}

	public String getAmendLat() {
		return amendLat;
	}

	public void setAmendLat(String amendLat) {
		this.amendLat = amendLat;
	}

	public String getAmendLng() {
		return amendLng;
	}

	public void setAmendLng(String amendLng) {
		this.amendLng = amendLng;
	}

}
