package com.gardavik.model;

import com.gardavik.model.page.IPageList;
import java.util.ArrayList;

/**
 * Describes one recommended item for a list row: up to three images, text fields, activity data, a
 * Merchant, coordinates and phone entries. As an IPageList it can sit in ArrayList<IPageList>
 * collections. Every setter stores its value as given, without checks or conversion.
 */
public class RecommendInfo implements IPageList {

	private static final long serialVersionUID = 1L;
	private String typeid;
	private String id;
	private String image1;
	private String image2;
	private String image3;
	private String name;
	/**
	 * Distance and cost per person are kept as display text, not numbers, so comparing them needs
	 * parsing first.
	 */
	private String distance;
	private String description;
	private String costPerPerson;
	/**
	 * Both are plain ints, and nothing here ties the flag to the count, so a nonzero flag with a
	 * zero count is accepted.
	 */
	private int ifActivity;
	private int countActivity;
	private Merchant merchant;
	/**
	 * Coordinates default to 0.0, so an item that was never given a position reads as 0,0 rather
	 * than as missing.
	 */
	private double longitude;
	private double latitude;
	private int merchantType;
	/**
	 * Boxed Integers; unboxing a null element into an int throws a NullPointerException.
	 */
	private ArrayList<Integer> listActivityRule;
	private String recommendNote;
	private int recommendType;
	/**
	 * No setter exists for this list, so getListPhone returns null unless the field is filled some
	 * other way.
	 */
	private ArrayList<DXPhone> listPhone;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public void setIfActivity(int ifActivity) {
		this.ifActivity = ifActivity;
	}

	public void setCountActivity(int countActivity) {
		this.countActivity = countActivity;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getMerchantType() {
		return merchantType;
	}

	public void setMerchantType(int merchantType) {
		this.merchantType = merchantType;
	}

	public ArrayList<Integer> getListActivityRule() {
		return listActivityRule;
	}

	public void setListActivityRule(ArrayList<Integer> listActivityRule) {
		this.listActivityRule = listActivityRule;
	}

	public String getRecommendNote() {
		return recommendNote;
	}

	public void setRecommendNote(String recommendNote) {
		this.recommendNote = recommendNote;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public ArrayList<DXPhone> getListPhone() {
		return listPhone;
	}
}
