/*
 * Wraps one friend-list result: a total count, the list of Friend entries, a subject string and a
 * ReqFriendMessage. FriendManager.init takes one of these and installs its list.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendListbyDXMemberID implements Serializable {

	private static final long serialVersionUID = -2078522491880593845L;

	/**
	 * Set apart from listFriend, so it need not equal the size of that list.
	 */
	private int totalFriend;

	private ArrayList<Friend> listFriend;

	private String subject;

	private ReqFriendMessage reqFriendMessage;

	public int getTotalFriend() {
		return totalFriend;
	}

	public void setTotalFriend(int totalFriend) {
		this.totalFriend = totalFriend;
	}

	public ArrayList<Friend> getListFriend() {
		return listFriend;
	}

	public void setListFriend(ArrayList<Friend> listFriend) {
		this.listFriend = listFriend;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public ReqFriendMessage getReqFriendMessage() {
		return reqFriendMessage;
	}

	public void setReqFriendMessage(ReqFriendMessage reqFriendMessage) {
		this.reqFriendMessage = reqFriendMessage;
	}

}
