/*
 * One activity item shown in paged lists through IPageList. It covers identity and texts, dates,
 * merchant and address, usage and check-out details, image sizes, display tips and a success flag.
 * Most values are strings as received, including counts and money such as useNum, consumedCount
 * and consumeMoney. usedCount, placeCount, ruleType and the image sizes are ints. Related cities
 * and places are held as lists of DXCity and DXPlace objects stored by reference. Each field is
 * set on its own; nothing here derives one field from another or checks that they agree.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;
import java.util.ArrayList;

public class DXActivityItem implements IPageList {

	/**
	 * Version constant read by Java serialization; changing it makes earlier serialized items
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String tips;
	private String code;
	private String useExplain;
	private String name;
	private String description;
	/**
	 * Publish, begin and end dates are plain strings; nothing parses them or checks that endDate
	 * falls after beginDate.
	 */
	private String publishDate;
	private String beginDate;
	private String endDate;
	/**
	 * setActivityTypes keeps the caller's list itself, so later changes to that list show here
	 * too.
	 */
	private ArrayList<String> activityTypes;
	private String status;
	private String phone;
	private String addFavNum;
	/**
	 * isUseable and isUsed are independent flags; setting one never changes the other, and both
	 * default to false.
	 */
	private boolean isUseable;
	private boolean isUsed;
	private String usedTime;
	private String merchantID;
	/**
	 * useNum is a string while usedCount is an int; neither is updated from the other.
	 */
	private String useNum;
	private String image;
	/**
	 * Distance is text as received, with no unit or number parsing here.
	 */
	private String distance;
	private String address;
	private String merchantName;
	private String scope;
	private boolean isRecommend;
	/**
	 * The citys list is stored by reference, like activityTypes and listPlace.
	 */
	private ArrayList<DXCity> citys;
	private int usedCount;
	/**
	 * Set directly; it is not built from address and activityTypes.
	 */
	private String addressAndType;
	private ArrayList<DXPlace> listPlace;
	/**
	 * overplusDays is a string, so day arithmetic needs parsing by the caller.
	 */
	private String overplusDays;
	/**
	 * hasFeedBack is a string, not a boolean, so callers compare its text rather than test it.
	 */
	private String hasFeedBack;
	private String feedBackText;
	private String consumedCount;
	/**
	 * Check-out number, thumbnail, full image and state are separate strings; ckeckOutstate keeps
	 * that spelling in its setter too.
	 */
	private String checkOutNum;
	private String checkOutImageThumb;
	private String checkOutImage;
	private String ckeckOutstate;
	/**
	 * Money is text; sums or comparisons need parsing by the caller.
	 */
	private String consumeMoney;
	private boolean isLoadingImage;
	private boolean isCheckOut;
	private String icon;
	/**
	 * ruleType is a raw int code; ruleTypeIcon and ruleTypeTips are set separately and are not
	 * derived from it.
	 */
	private int ruleType;
	/**
	 * imageWidth has only a setter, while imageHigh has both a getter and a setter; both default
	 * to 0.
	 */
	private int imageWidth;
	private int imageHigh;
	/**
	 * Defaults to false until setNotice is called.
	 */
	private boolean isNotice;
	private String contentUrl;
	private String barCodeUrl;
	private String useDescription;
	private String ruleTypeIcon;
	private String ruleTypeTips;
	/**
	 * memberActivityId is a separate string from id; neither is filled from the other.
	 */
	private String memberActivityId;
	/**
	 * placeCount is set on its own and is not taken from listPlace's size, so the two can differ.
	 */
	private int placeCount;
	/**
	 * The validity, amount, bill number and verification code tips and the check-out button text
	 * are display strings, stored as given.
	 */
	private String validDateDes;
	private String consumptionAmountTips;
	private String billNoTips;
	private String verificationCodeTips;
	private String checkOutButton;
	/**
	 * Defaults to false, so an item never given setSucceed reads as not succeeded.
	 */
	private boolean isSucceed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUseExplain(String useExplain) {
		this.useExplain = useExplain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setActivityTypes(ArrayList<String> activityTypes) {
		this.activityTypes = activityTypes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddFavNum(String addFavNum) {
		this.addFavNum = addFavNum;
	}

	public void setUseable(boolean isUseable) {
		this.isUseable = isUseable;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public void setUseNum(String useNum) {
		this.useNum = useNum;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setCitys(ArrayList<DXCity> citys) {
		this.citys = citys;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}

	public void setAddressAndType(String addressAndType) {
		this.addressAndType = addressAndType;
	}

	public void setListPlace(ArrayList<DXPlace> listPlace) {
		this.listPlace = listPlace;
	}

	public String getOverplusDays() {
		return overplusDays;
	}

	public void setOverplusDays(String overplusDays) {
		this.overplusDays = overplusDays;
	}

	public void setHasFeedBack(String hasFeedBack) {
		this.hasFeedBack = hasFeedBack;
	}

	public String getFeedBackText() {
		return feedBackText;
	}

	public void setFeedBackText(String feedBackText) {
		this.feedBackText = feedBackText;
	}

	public void setConsumedCount(String consumedCount) {
		this.consumedCount = consumedCount;
	}

	public void setCheckOutNum(String checkOutNum) {
		this.checkOutNum = checkOutNum;
	}

	public void setCheckOutImageThumb(String checkOutImageThumb) {
		this.checkOutImageThumb = checkOutImageThumb;
	}

	public void setCheckOutImage(String checkOutImage) {
		this.checkOutImage = checkOutImage;
	}

	public void setCkeckOutstate(String ckeckOutstate) {
		this.ckeckOutstate = ckeckOutstate;
	}

	public void setConsumeMoney(String consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public void setLoadingImage(boolean isLoadingImage) {
		this.isLoadingImage = isLoadingImage;
	}

	public void setCheckOut(boolean isCheckOut) {
		this.isCheckOut = isCheckOut;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHigh() {
		return imageHigh;
	}

	public void setImageHigh(int imageHigh) {
		this.imageHigh = imageHigh;
	}

	public boolean isNotice() {
		return isNotice;
	}

	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getBarCodeUrl() {
		return barCodeUrl;
	}

	public void setBarCodeUrl(String barCodeUrl) {
		this.barCodeUrl = barCodeUrl;
	}

	public String getUseDescription() {
		return useDescription;
	}

	public void setUseDescription(String useDescription) {
		this.useDescription = useDescription;
	}

	public void setRuleTypeIcon(String ruleTypeIcon) {
		this.ruleTypeIcon = ruleTypeIcon;
	}

	public String getRuleTypeTips() {
		return ruleTypeTips;
	}

	public void setRuleTypeTips(String ruleTypeTips) {
		this.ruleTypeTips = ruleTypeTips;
	}

	public String getMemberActivityId() {
		return memberActivityId;
	}

	public void setMemberActivityId(String memberActivityId) {
		this.memberActivityId = memberActivityId;
	}

	public int getPlaceCount() {
		return placeCount;
	}

	public void setPlaceCount(int placeCount) {
		this.placeCount = placeCount;
	}

	public String getValidDateDes() {
		return validDateDes;
	}

	public void setValidDateDes(String validDateDes) {
		this.validDateDes = validDateDes;
	}

	public String getConsumptionAmountTips() {
		return consumptionAmountTips;
	}

	public void setConsumptionAmountTips(String consumptionAmountTips) {
		this.consumptionAmountTips = consumptionAmountTips;
	}

	public String getBillNoTips() {
		return billNoTips;
	}

	public void setBillNoTips(String billNoTips) {
		this.billNoTips = billNoTips;
	}

	public String getVerificationCodeTips() {
		return verificationCodeTips;
	}

	public void setVerificationCodeTips(String verificationCodeTips) {
		this.verificationCodeTips = verificationCodeTips;
	}

	public String getCheckOutButton() {
		return checkOutButton;
	}

	public void setCheckOutButton(String checkOutButton) {
		this.checkOutButton = checkOutButton;
	}

	public boolean isSucceed() {
		return isSucceed;
	}

	public void setSucceed(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}
}
