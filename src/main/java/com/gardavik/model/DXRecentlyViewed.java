/*
 * Records one recently viewed entry, either a brand or a place, with type telling them apart. Each
 * full constructor fixes type itself and stamps viewTime with a Chinese label followed by what
 * DateUtils.getNowDateFormat returns for the pattern yyyy-MM-dd at construction time. The
 * no-argument constructor leaves type at 0 and viewTime null. The brand constructor fills brandID
 * and globalPhone, the place constructor fills category, price, icon, phone, image, dish, tag and
 * distance fields, and each leaves the other's fields at their defaults.
 */
package com.gardavik.model;

import com.gardavik.util.date.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DXRecentlyViewed implements Serializable {

	private static final long serialVersionUID = -9026997748625601902L;

	private String id;
	private String name;
	private String address;
	private String latitude;
	private String longitude;
	private String viewTime;
	private String subCategoryName;
	private String description;
	private String costPerPerson;
	private String globalPhone;
	private String[] listIcon;
	private String sendMessagePrompt;
	private String featureDesc;
	private String distance;

	private int type; // 1--品牌 2--地点
	/**
	 * Only the brand constructor sets brandID; place entries keep 0 unless setBrandID is called.
	 */
	private int brandID;
	/**
	 * Phones are plain strings here, kept as the array passed in.
	 */
	private String[] phones;
	private ArrayList<ImageUrl> listImageUrl;

	private ArrayList<Dish> listDish;
	private ArrayList<String> listTag;

	/**
	 * Leaves type at 0, which matches neither constructor's value, and viewTime null; callers
	 * taking this path must set both.
	 */
	public DXRecentlyViewed() {
	}

	public DXRecentlyViewed(String id, int brandID, String name,
			String address, String globalPhone, String description,
			String latitude, String longitude) {
		this.brandID = brandID;
		// The label is fixed and only the date part varies; setViewTime can later replace the
		// whole string, label included.
		viewTime = "上次浏览：" + DateUtils.getNowDateFormat("yyyy-MM-dd");
		this.type = 1;
		this.id = id;
		this.name = name;
		this.address = address;
		this.globalPhone = globalPhone;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Place variant: brandID stays 0 and globalPhone stays null. Arrays and lists are kept by
	 * reference, so later changes by the caller show through the getters.
	 */
	public DXRecentlyViewed(String id, String name, String address,
			String subCategoryName, String costPerPerson, String[] listIcon,
			String[] phones, String description, String latitude,
			String longitude, String sendMessagePrompt,
			ArrayList<ImageUrl> listImageUrls, String featureDesc,
			ArrayList<Dish> listDish, ArrayList<String> listTag, String distance) {

		viewTime = "上次浏览：" + DateUtils.getNowDateFormat("yyyy-MM-dd");
		this.type = 2;
		this.id = id;
		this.name = name;
		this.address = address;
		this.subCategoryName = subCategoryName;
		this.costPerPerson = costPerPerson;
		this.listIcon = listIcon;
		this.phones = phones;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.sendMessagePrompt = sendMessagePrompt;
		this.listImageUrl = listImageUrls;
		this.featureDesc = featureDesc;
		this.listDish = listDish;
		this.listTag = listTag;
		this.distance = distance;
	}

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

	/**
	 * Accepts any int; nothing ties it to the 1 and 2 the constructors use or clears fields that
	 * belong to the other type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getViewTime() {
		return viewTime;
	}

	public void setViewTime(String viewTime) {
		this.viewTime = viewTime;
	}

	public String getGlobalPhone() {
		return globalPhone;
	}

	public void setGlobalPhone(String globalPhone) {
		this.globalPhone = globalPhone;
	}

	public String getCostPerPerson() {
		return costPerPerson;
	}

	public void setCostPerPerson(String costPerPerson) {
		this.costPerPerson = costPerPerson;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public String[] getListIcon() {
		return listIcon;
	}

	public void setListIcon(String[] listIcon) {
		this.listIcon = listIcon;
	}

	public String[] getPhones() {
		return phones;
	}

	public void setPhones(String[] phones) {
		this.phones = phones;
	}

	public String getSendMessagePrompt() {
		return sendMessagePrompt;
	}

	public void setSendMessagePrompt(String sendMessagePrompt) {
		this.sendMessagePrompt = sendMessagePrompt;
	}

	public ArrayList<ImageUrl> getListImageUrl() {
		return listImageUrl;
	}

	public void setListImageUrl(ArrayList<ImageUrl> listImageUrls) {
		this.listImageUrl = listImageUrls;
	}

	public String getFeatureDesc() {
		return featureDesc;
	}

	public void setFeatureDesc(String featureDesc) {
		this.featureDesc = featureDesc;
	}

	public ArrayList<Dish> getListDish() {
		return listDish;
	}

	public void setListDish(ArrayList<Dish> listDish) {
		this.listDish = listDish;
	}

	public ArrayList<String> getListTag() {
		return listTag;
	}

	public void setListTag(ArrayList<String> listTag) {
		this.listTag = listTag;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
