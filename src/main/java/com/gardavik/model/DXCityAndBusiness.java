/*
 * Bundles one city with its district list and business-district list into one Serializable object
 * so the three can be handed around together. Nothing links the lists to the city besides being
 * held in the same object.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DXCityAndBusiness implements Serializable{

	private static final long serialVersionUID = -1848833606373629200L;
	private DXCity city;
	private ArrayList<DXDistrict> cityDistricts;
	private ArrayList<BusinessDistrict> businessDistricts;
	/**
	 * Keeps the three references as given, without copies; the no-argument constructor leaves all
	 * three null.
	 */
	public DXCityAndBusiness(DXCity city, ArrayList<DXDistrict> cityDistricts, ArrayList<BusinessDistrict> businessDistricts) {
		this.city = city;
		this.cityDistricts = cityDistricts;
		this.businessDistricts =businessDistricts;
	}
	public DXCityAndBusiness() {
	}
	public DXCity getCity() {
		return city;
	}
	public void setCity(DXCity city) {
		this.city = city;
	}
	public ArrayList<DXDistrict> getCityDistricts() {
		return cityDistricts;
	}
	public void setCityDistricts(ArrayList<DXDistrict> cityDistricts) {
		this.cityDistricts = cityDistricts;
	}
	public ArrayList<BusinessDistrict> getBusinessDistricts() {
		return businessDistricts;
	}
	public void setBusinessDistricts(ArrayList<BusinessDistrict> businessDistricts) {
		this.businessDistricts = businessDistricts;
	} 
}
