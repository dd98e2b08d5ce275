/*
 * Gathers counters for a member, a comment user image and a list of DXMessage entries. It is not
 * Serializable, and the list is kept by reference, so changes a caller makes to it show through
 * the getter.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class MemberData {

	private String commentUserImage;

	private int friendMsgCount;

	private int nocommentCount;

	private ArrayList<DXMessage> listMessage;

	public int getFriendMsgCount() {
		return friendMsgCount;
	}

	public void setFriendMsgCount(int friendMsgCount) {
		this.friendMsgCount = friendMsgCount;
	}

	public int getNocommentCount() {
		return nocommentCount;
	}

	public void setNocommentCount(int nocommentCount) {
		this.nocommentCount = nocommentCount;
	}

	public ArrayList<DXMessage> getListMessage() {
		return listMessage;
	}

	public void setListMessage(ArrayList<DXMessage> listMessage) {
		this.listMessage = listMessage;
	}

	public String getCommentUserImage() {
		return commentUserImage;
	}

	public void setCommentUserImage(String commentUserImage) {
		this.commentUserImage = commentUserImage;
	}

}
