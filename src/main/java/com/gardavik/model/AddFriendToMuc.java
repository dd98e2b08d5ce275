/*
 * Serializable holder pairing a list of friends with a success flag and a subject, through plain
 * getters and setters with no checks. The list is stored by reference, so later changes to it show
 * through this object.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddFriendToMuc implements Serializable
{
	private static final long serialVersionUID = -3358237127245468852L;

	private ArrayList<Friend> listFriend;
	private boolean succeed;
	private String subject;

	public ArrayList<Friend> getListFriend()
	{
		return listFriend;
	}

	public void setListFriend(ArrayList<Friend> listFriend)
	{
		this.listFriend = listFriend;
	}

	public boolean isSucceed()
	{
		return succeed;
	}

	public void setSucceed(boolean succeed)
	{
		this.succeed = succeed;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

}
