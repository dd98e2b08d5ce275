/*
 * One collected item, listed in pages through IPageList. It has shared fields such as name,
 * address, image, description and collect time, plus an int type code. It also has separate
 * activity, place and dish IDs and optional dish and member objects. The class does not tie the
 * type code to which ID or object is filled; each field is set on its own.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class Collect implements IPageList {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	private int type;
	private String image;
	/**
	 * collectime is kept as a string exactly as set; nothing here parses it.
	 */
	private String collectime;
	/**
	 * dish has a setter but no getter here, while dishID has both.
	 */
	private Dish dish;
	private DXMember dxMember;
	private String description;
	/**
	 * Cost per person is text, not a number, so any arithmetic needs parsing by the caller.
	 */
	private String costPerPerson;
	private String activityID;
	private String placeID;
	private String dishID;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCollectime() {
		return collectime;
	}

	public void setCollectime(String collectime) {
		this.collectime = collectime;
	}

	public void setDish(Dish dish) {
		this.dish = dish;
	}

	public DXMember getDxMember() {
		return dxMember;
	}

	public void setDxMember(DXMember dxMember) {
		this.dxMember = dxMember;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCostPerPerson() {
		return costPerPerson;
	}

	public void setCostPerPerson(String costPerPerson) {
		this.costPerPerson = costPerPerson;
	}

	public String getActivityID() {
		return activityID;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getPlaceID() {
		return placeID;
	}

	public void setPlaceID(String placeID) {
		this.placeID = placeID;
	}

	public String getDishID() {
		return dishID;
	}

	public void setDishID(String dishID) {
		this.dishID = dishID;
	}
}
