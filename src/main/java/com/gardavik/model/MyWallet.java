/*
 * Collects wallet data that arrives together, namely a comment, a DXPage, tips text and an
 * activityComplaintMessage, in a serializable bean with plain accessors and no defaults.
 */
package com.gardavik.model;

import com.gardavik.model.page.DXPage;

import java.io.Serializable;

public class MyWallet implements Serializable{

	/**
	 * Keep this unchanged so wallets serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = -1762369787301286609L;
	private String comment;
	private DXPage page;
	private String tips;
	private String activityComplaintMessage;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public DXPage getPage() {
		return page;
	}

	public void setPage(DXPage page) {
		this.page = page;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getActivityComplaintMessage() {
		return activityComplaintMessage;
	}

	public void setActivityComplaintMessage(String activityComplaintMessage) {
		this.activityComplaintMessage = activityComplaintMessage;
	}
	
}
