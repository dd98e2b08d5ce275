/*
 * Holds one place as a mutable data bean: identity, category, location, pricing, contact, favorite
 * and message fields plus several lists, each with getter/setter pairs that store and return
 * references without copying. It extends DXIconItem and implements IPageList, so it can be passed
 * to code that works with those types. It is also Serializable, so a whole instance can be stored
 * or handed on. Object fields and lists start null and stay null until a setter or an add method
 * fills them. The two add methods create their list on first use. No method reads one field to
 * compute another, so callers may fill fields in any order.
 */
package com.gardavik.model;

import com.gardavik.model.page.DXIconItem;
import com.gardavik.model.page.IPageList;

import java.io.Serializable;
import java.util.ArrayList;

public class DXPlace extends DXIconItem implements IPageList, Serializable {
	/**
	 * Fixed stream version id; changing it makes Java serialization reject instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = -2172132799066851831L;

	private String id;
	private String sendMessagePrompt;
	private String categoryID;
	/**
	 * city and cityId are separate fields with separate setters; nothing in this class keeps them
	 * consistent with each other.
	 */
	private DXCity city;
	private Merchant merchant;
	private String address;
	private String subCategoryID;
	private String costPerPerson;
	private String image;
	private String description;
	private boolean isRecommend;
	private int totalActivity;
	private int totalImage;
	private int darenSayCount;
	private String avgConsume;
	private String visitDate;
	private String cityId;
	private boolean isShowRecommandDish;
	private String subCategoryName;
	private String subCategoryOrCategoryTitle;
	private String nominateDesc;

	/**
	 * The array is stored and returned as the same reference, so changing an element through
	 * getListIcon() changes this place's icons.
	 */
	private String[] listIcon;
	/**
	 * Coordinates and distance are kept as strings exactly as set; any numeric parsing is left to
	 * the caller, and a null or non-numeric value is not rejected here.
	 */
	private String longitude;
	private String latitude;
	private String name;
	private String support;
	private String favoriteStatus;
	private String favoriteUsers;
	private String meetingUsers;
	private String collectime;
	private String districtName;
	private String businessName;
	private String recommendText;
	private String subCategoryTitle;
	private String distance;
	/**
	 * phones can be replaced wholesale by setPhones or grown one entry at a time by addPhones;
	 * both work on the same list reference.
	 */
	private ArrayList<DXPhone> phones;
	private ArrayList<ImageUrl> listImageUrl;

	private DXHotelBaseInfo hotelBaseInfo;

	private String featureDesc;
	private ArrayList<Dish> listDish;

	/**
	 * imageList has no setter and is only built by addImage, so getImageList() returns null for a
	 * place that never had an image added.
	 */
	private ArrayList<DXImage> imageList;
	private ArrayList<String> listDishTitle;
	private ArrayList<DXActivityItem> listActivity;
	private ArrayList<String> listTags;
	private ArrayList<CommentTag> listCommentTag;

	private DXMessage message;

	private int totalCheckIn = 0; // 用于记录地点签到次数

	/**
	 * This flag is independent of listMessage: setting one neither sets nor clears the other, so
	 * the flag can be true while listMessage is still null.
	 */
	private boolean isHaveMessageList;
	private ArrayList<DXMessage> listMessage;

	private boolean isContractMerchant;

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getSubCategoryTitle() {
		return subCategoryTitle;

	}

	public void setSubCategoryTitle(String subCategoryTitle) {
		this.subCategoryTitle = subCategoryTitle;
	}

	public String[] getListIcon() {
		return listIcon;
	}

	public void setListIcon(String[] listIcon) {
		this.listIcon = listIcon;
	}

	public ArrayList<DXImage> getImageList() {
		return imageList;
	}

	/**
	 * Creates imageList on the first call, then appends; null arguments and repeated images are
	 * kept as elements. Example: two calls on a fresh place leave a list of size 2.
	 */
	public void addImage(DXImage image) {
		if (imageList == null) {
			imageList = new ArrayList<DXImage>();
		}
		imageList.add(image);
	}

	public String getAvgConsume() {
		return avgConsume;
	}

	public void setAvgConsume(String avgConsume) {
		this.avgConsume = avgConsume;
	}

	public String getNominateDesc() {
		return nominateDesc;
	}

	public void setNominateDesc(String nominateDesc) {
		this.nominateDesc = nominateDesc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DXCity getCity() {
		return city;
	}

	public void setCity(DXCity city) {
		this.city = city;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSubCategoryID() {
		return subCategoryID;
	}

	public void setSubCategoryID(String subCategoryID) {
		this.subCategoryID = subCategoryID;
	}

	public String getCostPerPerson() {
		return costPerPerson;
	}

	public void setCostPerPerson(String costPerPerson) {
		this.costPerPerson = costPerPerson;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSendMessagePrompt() {
		return sendMessagePrompt;
	}

	public void setSendMessagePrompt(String sendMessagePrompt) {
		this.sendMessagePrompt = sendMessagePrompt;
	}

	public ArrayList<DXPhone> getPhones() {
		return phones;
	}

	/**
	 * Stores the caller's list itself, so a later addPhones call appends to that same list object
	 * and the caller sees the new entry.
	 */
	public void setPhones(ArrayList<DXPhone> phones) {
		this.phones = phones;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * No bound is enforced; any count that is set, including a negative one, is returned
	 * unchanged.
	 */
	public int getTotalCheckIn() {
		return totalCheckIn;
	}

	public void setTotalCheckIn(int totalCheckIn) {
		this.totalCheckIn = totalCheckIn;
	}

	public int getTotalActivity() {
		return totalActivity;
	}

	public void setTotalActivity(int totalActivity) {
		this.totalActivity = totalActivity;
	}

	public int getTotalImage() {
		return totalImage;
	}

	public void setTotalImage(int totalImage) {
		this.totalImage = totalImage;
	}

	public ArrayList<String> getListTags() {
		return listTags;
	}

	public void setListTags(ArrayList<String> listTags) {
		this.listTags = listTags;
	}

	/**
	 * Appends a single DXPhone, creating the list only when phones is null, including after
	 * setPhones(null); a list set earlier is extended, not replaced.
	 */
	public void addPhones(DXPhone phones) {
		if (this.phones == null) {
			this.phones = new ArrayList<DXPhone>();
		}
		this.phones.add(phones);
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public boolean isShowRecommandDish() {
		return isShowRecommandDish;
	}

	public void setShowRecommandDish(boolean isShowRecommandDish) {
		this.isShowRecommandDish = isShowRecommandDish;
	}

	public ArrayList<Dish> getListDish() {
		return listDish;
	}

	public void setListDish(ArrayList<Dish> listDish) {
		this.listDish = listDish;
	}

	public ArrayList<String> getListDishTitle() {
		// listDishTitle and listDish are independent lists; nothing keeps their sizes or order
		// aligned.
		return listDishTitle;
	}

	public void setListDishTitle(ArrayList<String> listDishTitle) {
		this.listDishTitle = listDishTitle;
	}

	public ArrayList<DXActivityItem> getListActivity() {
		return listActivity;
	}

	public void setListActivity(ArrayList<DXActivityItem> listActivity) {
		this.listActivity = listActivity;
	}

	public DXMessage getMessage() {
		return message;
	}

	public void setMessage(DXMessage message) {
		this.message = message;
	}

	public String getFavoriteStatus() {
		return favoriteStatus;
	}

	public void setFavoriteStatus(String favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	public String getFavoriteUsers() {
		return favoriteUsers;
	}

	public void setFavoriteUsers(String favoriteUsers) {
		this.favoriteUsers = favoriteUsers;
	}

	public String getMeetingUsers() {
		return meetingUsers;
	}

	public void setMeetingUsers(String meetingUsers) {
		this.meetingUsers = meetingUsers;
	}

	public String getFeatureDesc() {
		return featureDesc;
	}

	public void setFeatureDesc(String featureDesc) {
		this.featureDesc = featureDesc;
	}

	public ArrayList<ImageUrl> getListImageUrl() {
		return listImageUrl;
	}

	public void setListImageUrl(ArrayList<ImageUrl> listImageUrl) {
		this.listImageUrl = listImageUrl;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public String getCollectime() {
		return collectime;
	}

	public void setCollectime(String collectime) {
		this.collectime = collectime;
	}

	public String getSubCategoryOrCategoryTitle() {
		return subCategoryOrCategoryTitle;
	}

	public void setSubCategoryOrCategoryTitle(
			String subCategoryOrCategoryTitle) {
		this.subCategoryOrCategoryTitle = subCategoryOrCategoryTitle;
	}

	public ArrayList<CommentTag> getListCommentTag() {
		return listCommentTag;
	}

	public void setListCommentTag(ArrayList<CommentTag> listCommentTag) {
		this.listCommentTag = listCommentTag;
	}

	public DXHotelBaseInfo getHotelBaseInfo() {
		return hotelBaseInfo;
	}

	public void setHotelBaseInfo(DXHotelBaseInfo hotelBaseInfo) {
		this.hotelBaseInfo = hotelBaseInfo;
	}

	public boolean isHaveMessageList() {
		return isHaveMessageList;
	}

	public void setHaveMessageList(boolean isHaveMessageList) {
		this.isHaveMessageList = isHaveMessageList;
	}

	public int getDarenSayCount() {
		return darenSayCount;
	}

	public void setDarenSayCount(int darenSayCount) {
		this.darenSayCount = darenSayCount;
	}

	public ArrayList<DXMessage> getListMessage() {
		return listMessage;
	}

	public void setListMessage(ArrayList<DXMessage> listMessage) {
		this.listMessage = listMessage;
	}

	public String getRecommendText() {
		return recommendText;
	}

	public void setRecommendText(String recommendText) {
		this.recommendText = recommendText;
	}

	public boolean isContractMerchant() {
		return isContractMerchant;
	}

	/**
	 * This flag is set on its own and is not derived from whether merchant is set.
	 */
	public void setContractMerchant(boolean isContractMerchant) {
		this.isContractMerchant = isContractMerchant;
	}

}
