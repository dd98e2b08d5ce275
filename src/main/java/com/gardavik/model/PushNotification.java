/*
 * Serializable carrier of one push notification: id and title, a display time and an action number
 * as ints, a url, the pid and mid ids, an update body and a list of notice items. Every field
 * apart from the notice list has both a getter and a setter, and the setters store values
 * unchecked, so callers decide what the numbers mean.
 */
package com.gardavik.model;

import java.util.ArrayList;
import java.io.Serializable;

public class PushNotification implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private int showTime;
	private int actionID;
	private String url;
	private String pid;
	private String mid;
	/**
	 * Nested object; writing an instance by Java serialization fails unless UpdateBody is itself
	 * Serializable or this field is null.
	 */
	private UpdateBody updateBody;
	private ArrayList<NoticeItem> listNotice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public int getActionID() {
		return actionID;
	}

	public void setActionID(int actionID) {
		this.actionID = actionID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public UpdateBody getUpdateBody() {
		return updateBody;
	}

	public void setUpdateBody(UpdateBody updateBody) {
		this.updateBody = updateBody;
	}

	public void setListNotice(ArrayList<NoticeItem> listNotice) {
		this.listNotice = listNotice;
	}
}
