/*
 * Plain holder pairing a new-message count with a content string; the count is 0 and the content
 * null until set.
 */
package com.gardavik.model;

public class ReqFriendMessage 
{
	private int newMessageCount;

	private String content;

	public int getNewMessageCount() {
		return newMessageCount;
	}

	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	
}
