/*
 * Serializable record of one recommendation entry: a numeric id, an image, the text content, the
 * author's nickname and thumbnail, a creation date kept as a string, and a member id. The id is a
 * long while the other fields are strings, so a text id must be converted before setId is called.
 */
package com.gardavik.model;

import java.io.Serializable;

public class RecommandDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String image;
	private String content;
	private String nickname;
	private String userThumbnail;
	private String createDate;
	/**
	 * Member id of the author; setMemberId writes it, but this class has no getter for it.
	 */
	private String memberId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserThumbnail() {
		return userThumbnail;
	}

	public void setUserThumbnail(String userThumbnail) {
		this.userThumbnail = userThumbnail;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
