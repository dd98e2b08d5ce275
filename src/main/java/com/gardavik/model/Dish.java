/*
 * Holds one dish entry: numeric id, name, favorite status and collect count, thumbnail,
 * recommendation details, owning place name and id, tags, a collect time and a price. It is
 * serializable, and because its lists hold other model types, those element types must also be
 * serializable for an instance with filled lists to be written out.
 */
package com.gardavik.model;

import java.util.ArrayList;
import java.io.Serializable;

public class Dish implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The id is a long, unlike most ids in this package, which are strings.
	 */
	private long id;
	private String name;
	private String favoriteStatus;
	/**
	 * Counts and price stay strings; parse them before comparing or summing.
	 */
	private String collectnum;
	private String thumbnail;
	private ArrayList<RecommandDetail> listRecommandDetail;
	private String placeName;
	private String placeID;
	private ArrayList<String> listTag;
	private String collectime;
	private String price;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFavoriteStatus() {
		return favoriteStatus;
	}

	public void setFavoriteStatus(String favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that edits it changes this
	 * dish as well.
	 */
	public ArrayList<RecommandDetail> getListRecommandDetail() {
		return listRecommandDetail;
	}

	public void setListRecommandDetail(ArrayList<RecommandDetail> listRecommandDetail) {
		this.listRecommandDetail = listRecommandDetail;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceID() {
		return placeID;
	}

	public void setPlaceID(String placeID) {
		this.placeID = placeID;
	}

	public void setListTag(ArrayList<String> listTag) {
		this.listTag = listTag;
	}

	public String getCollectime() {
		return collectime;
	}

	public void setCollectime(String collectime) {
		this.collectime = collectime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
