/*
 * Groups a DXPage with LandMarks and BusinessDistrict objects into one serializable result. Each
 * is exposed through a plain getter and setter with no checks or defaults, so any of them may be
 * null.
 */
package com.gardavik.model;

import com.gardavik.model.page.DXPage;

import java.io.Serializable;

public class HomeRecommendInfo implements Serializable {

	private static final long serialVersionUID = -1727707859626716314L;

	private DXPage page;

	private LandMarks landMarks;

	private BusinessDistrict businessDistrict;

	public DXPage getPage() {
		return page;
	}

	public void setPage(DXPage page) {
		this.page = page;
	}

	public LandMarks getLandMarks() {
		return landMarks;
	}

	public void setLandMarks(LandMarks landMarks) {
		this.landMarks = landMarks;
	}

	public BusinessDistrict getBusinessDistrict() {
		return businessDistrict;
	}

	public void setBusinessDistrict(BusinessDistrict businessDistrict) {
		this.businessDistrict = businessDistrict;
	}

}
