/*
 * Describes one friend entry as a serializable bean that also implements IPageList. The type field
 * tells TYPE_IM entries from TYPE_PHONE entries, and getIMNick picks the name to show by
 * preferring remarkNick over nick. toString prints only part of the state.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;
import com.gardavik.util.string.StringUtils;

import java.io.Serializable;

public class Friend implements Serializable, IPageList {

	/** 没有 */
	public static final int TYPE_NONE = 0;

	/** IM好友 */
	public static final int TYPE_IM = 1;

	/** 电话好友 */
	public static final int TYPE_PHONE = 2;

	/**
	 * Changing this breaks reading friends saved through Java serialization with the current
	 * value.
	 */
	private static final long serialVersionUID = 9131371107226029494L;

	private String jid;

	private boolean isPublic;

	private String citymark;

	/**
	 * Starts as TYPE_IM rather than TYPE_NONE, so a Friend built without setType counts as an IM
	 * friend.
	 */
	private int type = TYPE_IM;// 1: IM好友 2:电话好友

	private int status;

	private String nick;

	private String image;

	private String sign;

	private String remarkNick;

	private int roleType;

	private String pinyin;

	private boolean isQQBound;

	private boolean isSinaBound;

	private boolean isDaren;

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public String getJID() {
		return jid;
	}

	/**
	 * Stores the value in jid, the same field getJID returns, even though the parameter is named
	 * key.
	 */
	public void setJID(String key) {
		this.jid = key;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public String getCitymark() {
		return citymark;
	}

	public void setCitymark(String citymark) {
		this.citymark = citymark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getRemarkNick() {
		return remarkNick;
	}

	public void setRemarkNick(String remarkNick) {
		this.remarkNick = remarkNick;
	}

	/**
	 * Returns remarkNick unless StringUtils.isEmpty reports it empty, and otherwise returns nick,
	 * which may itself be null. For example, remarkNick "" with nick "abc" gives "abc".
	 */
	public String getIMNick() {
		if (!StringUtils.isEmpty(remarkNick))
			return remarkNick;
		else
			return nick;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public boolean isQQBound() {
		return isQQBound;
	}

	public void setQQBound(boolean isQQBound) {
		this.isQQBound = isQQBound;
	}

	public boolean isSinaBound() {
		return isSinaBound;
	}

	public void setSinaBound(boolean isSinaBound) {
		this.isSinaBound = isSinaBound;
	}

	public boolean isDaren() {
		return isDaren;
	}

	public void setDaren(boolean isDaren) {
		this.isDaren = isDaren;
	}

	/**
	 * Leaves out citymark, roleType, pinyin and the bound and isDaren flags, so two different
	 * friends can print the same text.
	 */
	@Override
	public String toString() {
		return "Friend [ jid=" + jid + ", status=" + status + ", nick="
				+ nick + ", image=" + image + ", sign=" + sign
				+ ", remarkNick=" + remarkNick + ", isPublic=" + isPublic
				+ ", type=" + type + "]";
	}

}
