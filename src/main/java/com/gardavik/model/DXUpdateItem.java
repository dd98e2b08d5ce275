/*
 * Holds one update response as a serializable bean, made of plain fields with getters and setters,
 * a list of ThirdParty entries that grows one at a time, and a Brand. Only updateInfo changes on
 * the way out. Its setter stores the value as given, and getUpdateInfo decodes it from Base64 as
 * UTF-8 on each read, returning the raw text when decoding is not possible.
 */
package com.gardavik.model;

import android.text.TextUtils;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.Base64;

import java.io.Serializable;
import java.util.ArrayList;

public class DXUpdateItem implements Serializable {

	/**
	 * Keep this value fixed so cached instances stay readable, because changing it makes copies
	 * serialized earlier fail to load.
	 */
	private static final long serialVersionUID = -858035452151424543L;

	private String appID;

	private int updateMode;

	private String updateInfo;

	private String url;

	private String sessionID;

	private boolean isIndexGridUpdate;
	private boolean isNoticeUpdate;
	private boolean isCityUpdate;

	/**
	 * Null until the first addListThirdParty call, and with no setter, entries can only be
	 * appended one by one.
	 */
	private ArrayList<ThirdParty> listThirdParty;

	private int noticeNum;

	private Brand brand;

	private boolean isUpdate;

	private String mapUrl;

	private String aboutUrl;

	private String introUrl;

	private String passwordUrl;

	private String keywordsTip;

	private boolean isMustRecommendUserPhone;

	private boolean isShowRecommendUserPhone;

	/** 更新客房状态的间隔时间 */
	private int updateRoomStatusInterval;

	public int getUpdateRoomStatusInterval() {
		return updateRoomStatusInterval;
	}

	public void setUpdateRoomStatusInterval(int updateRoomStatusInterval) {
		this.updateRoomStatusInterval = updateRoomStatusInterval;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public int getUpdateMode() {
		return updateMode;
	}

	public void setUpdateMode(int updateMode) {
		this.updateMode = updateMode;
	}

	/**
	 * Decodes again on every call. A null or empty value is returned unchanged. If decoding or the
	 * UTF-8 conversion throws, the exception is swallowed, printed only when DXLogUtil.DEBUG is
	 * set, and the stored text is returned as it is.
	 */
	public String getUpdateInfo() {
		try {
			if (!TextUtils.isEmpty(updateInfo)) {
				byte[] datas = Base64.decode(updateInfo);
				return new String(datas, "UTF-8");
			}
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public boolean isIndexGridUpdate() {
		return isIndexGridUpdate;
	}

	public void setIndexGridUpdate(boolean isIndexGridUpdate) {
		this.isIndexGridUpdate = isIndexGridUpdate;
	}

	public boolean isNoticeUpdate() {
		return isNoticeUpdate;
	}

	public void setNoticeUpdate(boolean isNoticeUpdate) {
		this.isNoticeUpdate = isNoticeUpdate;
	}

	public boolean isCityUpdate() {
		return isCityUpdate;
	}

	public void setCityUpdate(boolean isCityUpdate) {
		this.isCityUpdate = isCityUpdate;
	}

	/**
	 * Returns the live list, or null when nothing was ever added, so callers must check for null,
	 * and any change they make alters this item.
	 */
	public ArrayList<ThirdParty> getListThirdParty() {
		return listThirdParty;
	}

	/**
	 * Creates the list on the first call, then appends without checks, so duplicates and null
	 * entries are kept as given.
	 */
	public void addListThirdParty(ThirdParty thirdParty) {
		if (this.listThirdParty == null) {
			this.listThirdParty = new ArrayList<ThirdParty>();
		}
		this.listThirdParty.add(thirdParty);
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getAboutUrl() {
		return aboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		this.aboutUrl = aboutUrl;
	}

	public int getNoticeNum() {
		return noticeNum;
	}

	public void setNoticeNum(int noticeNum) {
		this.noticeNum = noticeNum;
	}

	public String getIntroUrl() {
		return introUrl;
	}

	public void setIntroUrl(String introUrl) {
		this.introUrl = introUrl;
	}

	public String getPasswordUrl() {
		return passwordUrl;
	}

	public void setPasswordUrl(String passwordUrl) {
		this.passwordUrl = passwordUrl;
	}

	public String getKeywordsTip() {
		return keywordsTip;
	}

	public void setKeywordsTip(String keywordsTip) {
		this.keywordsTip = keywordsTip;
	}

	public boolean isMustRecommendUserPhone() {
		return isMustRecommendUserPhone;
	}

	public void setMustRecommendUserPhone(boolean isMustRecommendUserPhone) {
		this.isMustRecommendUserPhone = isMustRecommendUserPhone;
	}

	public boolean isShowRecommendUserPhone() {
		return isShowRecommendUserPhone;
	}

	public void setShowRecommendUserPhone(boolean isShowRecommendUserPhone) {
		this.isShowRecommendUserPhone = isShowRecommendUserPhone;
	}

}
