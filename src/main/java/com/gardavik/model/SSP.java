/*
 * Holds one SSP entry tied to a hotel: hotel name and id, the text content, attached image urls, a
 * feedback status, its SSPType, the hotel manager's feedback, a creation date, tips and a
 * manager-feedback flag. Unlike SSPType it does not implement Serializable, so it cannot be
 * written whole by Java serialization.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class SSP {

	private String id;
	private String hotelName;
	private String hotelID;
	private String content;
	private ArrayList<ImageUrl> listImageUrl;
	private int feedbackStatus;
	private SSPType sspType;
	private String hotelManagerFeedBack;
	private String createDate;
	private String tips;
	/**
	 * Two separate feedback fields: feedbackStatus is an int and this one a boolean; they are set
	 * independently and nothing here keeps them in step.
	 */
	private boolean managerFeedBackStatus;

	public void setId(String id) {
		this.id = id;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setListImageUrl(ArrayList<ImageUrl> listImageUrl) {
		this.listImageUrl = listImageUrl;
	}

	public void setFeedbackStatus(int feedbackStatus) {
		this.feedbackStatus = feedbackStatus;
	}

	public void setSspType(SSPType sspType) {
		this.sspType = sspType;
	}

	public void setHotelManagerFeedBack(String hotelManagerFeedBack) {
		this.hotelManagerFeedBack = hotelManagerFeedBack;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setManagerFeedBackStatus(boolean managerFeedBackStatus) {
		this.managerFeedBackStatus = managerFeedBackStatus;
	}
}
