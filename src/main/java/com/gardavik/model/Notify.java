/*
 * Holds one notification as an element of a paged list: id, creator, an int code, info text, a
 * read flag, create date, comment, the type, id and image of the related entity, and a member
 * image.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;

public class Notify implements IPageList {

	private static final long serialVersionUID = 1L;
	private String id;
	private String createBy;
	/**
	 * code is a plain int with no allowed values defined here; callers decide what each number
	 * means.
	 */
	private int code;
	private String info;
	/**
	 * false until setRead is called; the setter drops the is prefix, so the bean property is named
	 * read.
	 */
	private boolean isRead;
	private String createDate;
	private String comment;
	private String entityType;
	private String entityID;
	private String entityImage;
	private String memberImage;

	public void setId(String id) {
		this.id = id;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setEntityImage(String entityImage) {
		this.entityImage = entityImage;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}
}
