/*
 * A badge with ID, name, image, level, grade ID, grade name and description, all as strings, plus
 * an acquired flag.
 */
package com.gardavik.model;

public class DXBadge {

	private String id;
	private String name;
	private String image;
	/**
	 * The level is a string, so ordering badges by level needs parsing by the caller.
	 */
	private String badgeLevel;
	/**
	 * Defaults to false until setAcquired is called.
	 */
	private boolean isAcquired;
	private String gradeID;
	private String gradeName;
	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setBadgeLevel(String badgeLevel) {
		this.badgeLevel = badgeLevel;
	}

	public void setAcquired(boolean isAcquired) {
		this.isAcquired = isAcquired;
	}

	public void setGradeID(String gradeID) {
		this.gradeID = gradeID;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
