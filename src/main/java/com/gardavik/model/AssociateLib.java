/*
 * Groups four keyword holders, for hotels, merchant names, places and all, into one object with
 * plain accessors. No field is initialized, so each getter returns null until its setter has been
 * called, and nothing ties the four values together.
 */
package com.gardavik.model;

public class AssociateLib
{
	private HotelKeyword hotelKeyword;

	private MerchantNameKeyword merchantNameKeyword;

	private PlaceKeyword placeKeyword;

	private AllKeyword allKeyword;

	public HotelKeyword getHotelKeyword()
	{
		return hotelKeyword;
	}

	public void setHotelKeyword(HotelKeyword hotelKeyword)
	{
		this.hotelKeyword = hotelKeyword;
	}

	public MerchantNameKeyword getMerchantNameKeyword()
	{
		return merchantNameKeyword;
	}

	public void setMerchantNameKeyword(MerchantNameKeyword merchantNameKeyword)
	{
		this.merchantNameKeyword = merchantNameKeyword;
	}

	public PlaceKeyword getPlaceKeyword()
	{
		return placeKeyword;
	}

	public void setPlaceKeyword(PlaceKeyword placeKeyword)
	{
		this.placeKeyword = placeKeyword;
	}

	public AllKeyword getAllKeyword()
	{
		return allKeyword;
	}

	public void setAllKeyword(AllKeyword allKeyword)
	{
		this.allKeyword = allKeyword;
	}

}
