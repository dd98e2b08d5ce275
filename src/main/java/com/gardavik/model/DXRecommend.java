/*
 * Groups a titled recommendation with one business district and a list of member lists that has no
 * setter and grows only through addList.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DXRecommend implements Serializable {
	private static final long serialVersionUID = 3931070295942850348L;
	private String title;
	private DXBizDistrict bizDistrict;
	private ArrayList<DxMemberBaseList> memberBaseList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DXBizDistrict getBizDistrict() {
		return bizDistrict;
	}

	public void setBizDistrict(DXBizDistrict bizDistrict) {
		this.bizDistrict = bizDistrict;
	}

	public ArrayList<DxMemberBaseList> getMemberBaseList() {
		return memberBaseList;
	}

	/**
	 * Creates the list on the first call, so getMemberBaseList() returns null until then; nulls
	 * and duplicates are appended as given.
	 */
	public void addList(DxMemberBaseList list) {
		if (memberBaseList == null) {
			memberBaseList = new ArrayList<DxMemberBaseList>();
		}
		memberBaseList.add(list);
	}

}
