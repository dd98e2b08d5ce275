/*
 * Carries a list of PushNotification entries together with an int getInterval, whose accessors
 * become getGetInterval and setGetInterval. The interval is 0 and the list is null until set.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PushNotificationResponse implements Serializable {

	private static final long serialVersionUID = 3857471020102153691L;

	private int getInterval;

	private ArrayList<PushNotification> listPushNotification;

	public int getGetInterval() {
		return getInterval;
	}

	public void setGetInterval(int getInterval) {
		this.getInterval = getInterval;
	}

	public ArrayList<PushNotification> getListPushNotification() {
		return listPushNotification;
	}

	public void setListPushNotification(
			ArrayList<PushNotification> listPushNotification) {
		this.listPushNotification = listPushNotification;
	}

}
