/*
 * Holds a success flag, readable through isSucceed, and a member object set alongside it.
 */
package com.gardavik.model;

public class ChangeMemberIsOpenSearch {

	private boolean succeed;
	private DXMember member;

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public void setMember(DXMember member) {
		this.member = member;
	}
}
