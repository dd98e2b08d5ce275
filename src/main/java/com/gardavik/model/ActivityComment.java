/*
 * Holds one comment on an activity at a place: the writer's ID, nick and gender, the time and the
 * text, all set through setters. It can be listed as a page item through IPageList.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class ActivityComment implements IPageList {

	private static final long serialVersionUID = 1L;
	private String id;
	private String activityID;
	private String placeID;
	/**
	 * Member ID is a long while the other IDs here are strings, so callers must convert before
	 * comparing them.
	 */
	private long memberID;
	private String memberNick;
	private String memberGender;
	private String createDate;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setPlaceID(String placeID) {
		this.placeID = placeID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}

	public void setMemberGender(String memberGender) {
		this.memberGender = memberGender;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
