/*
 * A map marker that carries one recommended merchant's details: id, name, description, distance,
 * cost per person, coordinates, phones, type and list index. The full constructor hands name as
 * the title and id as the snippet to the base item, and keeps the point in its own field p, which
 * getPoint returns in place of the base point. Two getters turn raw strings into display text:
 * distance gets a unit and cost gets a currency sign.
 */
package com.gardavik.ui.map;

import android.text.TextUtils;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.gardavik.model.DXPhone;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecommendOverlayItem extends OverlayItem {
	private String id;
	private String name;
	private String description;
	private String distance;
	private String costPerPerson;
	private double longitude;
	private double latitude;
	private ArrayList<DXPhone> phone;
	private GeoPoint p;
	private int merchantType;
	private int index;

	/**
	 * This constructor leaves p null, so getPoint returns null until setPoint is called.
	 */
	public RecommendOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
	
	public RecommendOverlayItem(GeoPoint point, String id, String name,
			String description, String distance, String costPerPerson,
			double longitude, double latitude, ArrayList<DXPhone> phone, int merchantType) {
		super(point, name, id);
		this.p = point;
		this.id = id;
		this.name = name;
		this.description = description;
		this.distance = distance;
		this.costPerPerson = costPerPerson;
		this.longitude = longitude;
		this.latitude = latitude;
		this.phone = phone;
		this.merchantType = merchantType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Rewrites the stored distance on the call, so the first call fixes the display text. Example:
	 * "1500" is over 1000, so it becomes 1.5 formatted as "1.50 km"; "1000" becomes "1000 m". A
	 * later call fails to parse "1000 m" and returns it unchanged, as does any non-integer or null
	 * value.
	 */
	public String getDistance() {
		try {
			if (Integer.valueOf(distance) > 1000) {
				float dist = Float.parseFloat(this.distance);
				DecimalFormat df = new DecimalFormat("0.00 km");
				this.distance = df.format(dist / 1000);
			} else {
				this.distance = this.distance + " m";
			}
		} catch (NumberFormatException nfe) {
		}

		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Null, empty or "0" gives "", so no price is shown; "35" gives "￥35". The stored value is not
	 * changed.
	 */
	public String getCostPerPerson() {
		if(TextUtils.isEmpty(costPerPerson) || "0".equals(costPerPerson)){
			return "";
		}else{
			return "￥"+costPerPerson;
		}
		
	}

	public void setCostPerPerson(String costPerPerson) {
		this.costPerPerson = costPerPerson;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public ArrayList<DXPhone> getPhone() {
		return phone;
	}

	public void setPhone(ArrayList<DXPhone> phone) {
		this.phone = phone;
	}

	/**
	 * Returns the field p, not the point passed to the base class.
	 */
	@Override
	public GeoPoint getPoint() {
		return p;
	}

	public void setPoint(GeoPoint point) {
		this.p = point;
	}

	public int getMerchantType() {
		return merchantType;
	}

	public void setMerchantType(int merchantType) {
		this.merchantType = merchantType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
