/*
 * Holds the parts of a notification: a code, title, button text, info text, and an action with its
 * list of parameters. No check links the action to its parameters, and each getter returns null
 * until set.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class CJNotification
{
	private String notifCode;

	private String notifTitle;

	private String notifButtonText;

	/**
	 * Parameters for the action, stored and returned by reference, so changes a caller makes
	 * through the getter show up in this object.
	 */
	private ArrayList<String> listActionParm;

	private String action;

	private String notifInfo;

	public String getNotifCode()
	{
		return notifCode;
	}

	public void setNotifCode(String notifCode)
	{
		this.notifCode = notifCode;
	}

	public String getNotifTitle()
	{
		return notifTitle;
	}

	public void setNotifTitle(String notifTitle)
	{
		this.notifTitle = notifTitle;
	}

	public String getNotifButtonText()
	{
		return notifButtonText;
	}

	public void setNotifButtonText(String notifButtonText)
	{
		this.notifButtonText = notifButtonText;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public ArrayList<String> getListActionParm()
	{
		return listActionParm;
	}

	public void setListActionParm(ArrayList<String> listActionParm)
	{
		this.listActionParm = listActionParm;
	}

	public String getNotifInfo()
	{
		return notifInfo;
	}

	public void setNotifInfo(String notifInfo)
	{
		this.notifInfo = notifInfo;
	}

}
