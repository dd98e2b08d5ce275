/*
 * Holds one comment on a message as an element of a paged list: its own id, the message and place
 * ids, the commenting member's id, nick, image and gender, the create date and the text.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class MessageComment implements IPageList {

	private static final long serialVersionUID = 1L;
	private String id;
	private String messageID;
	private String placeID;
	/**
	 * memberID is a long while id and messageID are strings, so lookups and comparisons must use
	 * the matching type.
	 */
	private long memberID;
	private String memberNick;
	private String memberImage;
	private String gender;
	/**
	 * The create date is kept as text; ordering by it needs parsing, since string order only
	 * matches date order for fixed-width formats.
	 */
	private String createDate;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setPlaceID(String placeID) {
		this.placeID = placeID;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public String getMemberNick() {
		return memberNick;
	}

	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}

	public String getMemberImage() {
		return memberImage;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
