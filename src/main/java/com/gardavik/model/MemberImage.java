/*
 * Links a member id to an image string and a thumbs string.
 */
package com.gardavik.model;

public class MemberImage {

	private String memberId;
	private String image;
	private String thumbs;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setThumbs(String thumbs) {
		this.thumbs = thumbs;
	}
}
