/*
 * Holds one sign record for display, filled in full by its constructor and adjustable through
 * setters. It is not Serializable and carries an Android Bitmap directly.
 */
package com.gardavik.model;

import android.graphics.Bitmap;

public class DXSignRecordItem {
	/**
	 * Fields have package access, so other classes in com.gardavik.model can read or write them
	 * without going through the setters.
	 */
	int id;
	Bitmap icon;
	String strDealerName;
	String strSignInfo;
	String strTime;
	/**
	 * isShowPic and hasComments are ints, not booleans; this class gives no meaning to particular
	 * values and accepts any int.
	 */
	int isShowPic;
	int hasComments;
	/**
	 * Kept as text; no parsing or validation happens here.
	 */
	String strAmounts;

	public DXSignRecordItem(int id, Bitmap icon, String strDealerName,
			String strSignInfo, String strTime, int isShowPic,
			int hasComments, String strAmounts) {
		// Calls Object's constructor, which Java would also insert implicitly.
		super();
		this.id = id;
		this.icon = icon;
		this.strDealerName = strDealerName;
		this.strSignInfo = strSignInfo;
		this.strTime = strTime;
		this.isShowPic = isShowPic;
		this.hasComments = hasComments;
		this.strAmounts = strAmounts;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getStrDealerName() {
		return strDealerName;
	}

	public void setStrDealerName(String strDealerName) {
		this.strDealerName = strDealerName;
	}

	public String getStrSignInfo() {
		return strSignInfo;
	}

	public void setStrSignInfo(String strSignInfo) {
		this.strSignInfo = strSignInfo;
	}

	public String getStrTime() {
		return strTime;
	}

	public void setStrTime(String strTime) {
		this.strTime = strTime;
	}

	public int getIsShowPic() {
		return isShowPic;
	}

	public void setIsShowPic(int isShowPic) {
		this.isShowPic = isShowPic;
	}

	public int getHasComments() {
		return hasComments;
	}

	public void setHasComments(int hasComments) {
		this.hasComments = hasComments;
	}

	public String getStrAmounts() {
		return strAmounts;
	}

	public void setStrAmounts(String strAmounts) {
		this.strAmounts = strAmounts;
	}
}
