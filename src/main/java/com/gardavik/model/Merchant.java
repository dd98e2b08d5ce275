/*
 * Holds one merchant: id and branch id, name, brand and store descriptions, a reservation flag,
 * phones, image, city, description, banner, distance, recommendation note and cost per person.
 * Phones are added one at a time through addPhones rather than set as a whole list. The class is
 * serializable and DXPhone is serializable too, so the phone list can be written out along with
 * the merchant.
 */
package com.gardavik.model;

import java.util.ArrayList;
import java.io.Serializable;

public class Merchant implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String branchID;
	private String name;
	private String brandDescription;
	private String storeDescription;
	private boolean isCanReserve;
	/**
	 * Stays null until the first addPhones call.
	 */
	private ArrayList<DXPhone> phones;
	private String image;
	private DXCity city;
	private String description;
	private String banner;
	private String distance;
	private String recommendNote;
	private String costPerPerson;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBrandDescription(String brandDescription) {
		this.brandDescription = brandDescription;
	}

	public String getStoreDescription() {
		return storeDescription;
	}

	public void setStoreDescription(String storeDescription) {
		this.storeDescription = storeDescription;
	}

	public void setCanReserve(boolean isCanReserve) {
		this.isCanReserve = isCanReserve;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCity(DXCity city) {
		this.city = city;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setRecommendNote(String recommendNote) {
		this.recommendNote = recommendNote;
	}

	public void setCostPerPerson(String costPerPerson) {
		this.costPerPerson = costPerPerson;
	}

	/**
	 * Creates the list on first use, and each call appends, so adding the same phone twice keeps
	 * both entries.
	 */
	public void addPhones(DXPhone phone) {
		if (phones == null) {
			phones = new ArrayList<DXPhone>();
		}
		phones.add(phone);
	}
}
