/*
 * Serializable record of one friend request as listed: the requester's id, nick and jid, a time
 * string, a status number, images, a type description, a title and a comment. Each field is stored
 * as passed; title can be set but has no getter here.
 */
package com.gardavik.model;

import java.io.Serializable;

public class RequestFriend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String nick;
	private String jid;
	private String time;
	/**
	 * Status is an int that stays 0 when never set; this class defines no named values for it.
	 */
	private int status;
	private String image;
	private String typeDescript;
	private String title;
	private String comment;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTypeDescript() {
		return typeDescript;
	}

	public void setTypeDescript(String typeDescript) {
		this.typeDescript = typeDescript;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
