/*
 * Groups a list of RecommendInfo entries under an int typeid, as one element of a paged list
 * through IPageList.
 */
package com.gardavik.model;

import com.gardavik.model.page.IPageList;
import java.util.ArrayList;

public class Model implements IPageList {

	private static final long serialVersionUID = 1L;
	private int typeid;
	private ArrayList<RecommendInfo> listRecommendInfo;

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public void setListRecommendInfo(ArrayList<RecommendInfo> listRecommendInfo) {
		this.listRecommendInfo = listRecommendInfo;
	}
}
