/*
 * Serializable holder of a friend list, a success flag and a subject, with plain accessors. The
 * list is kept by reference and the flag starts false.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateMucListFriend implements Serializable {

	/**
	 * Serial version that decides whether stored instances still deserialize; changing it breaks
	 * reading data written under the old value.
	 */
	private static final long serialVersionUID = -3358237127245468852L;

	private ArrayList<Friend> listFriend;
	private boolean succeed;
	private String subject;

	public ArrayList<Friend> getListFriend() {
		return listFriend;
	}

	public void setListFriend(ArrayList<Friend> listFriend) {
		this.listFriend = listFriend;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
