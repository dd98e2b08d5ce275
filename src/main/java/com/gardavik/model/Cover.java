/*
 * Serializable member cover with an image, member ID, nick, sign text, a daren flag and a nested
 * CoverImage. There are two image values: image here is a plain string, while coverImage carries
 * its own image string plus sizes and a thumbnail.
 */
package com.gardavik.model;

import java.io.Serializable;

public class Cover implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image;
	/**
	 * memberId is a string here, unlike the long memberID in the comment and message types.
	 */
	private String memberId;
	private String nick;
	private String sign;
	private CoverImage coverImage;
	private boolean isDaren;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public CoverImage getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(CoverImage coverImage) {
		this.coverImage = coverImage;
	}

	public boolean isDaren() {
		return isDaren;
	}

	public void setDaren(boolean isDaren) {
		this.isDaren = isDaren;
	}
}
