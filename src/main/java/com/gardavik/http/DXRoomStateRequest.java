/*
 * Mutable holder for search parameters such as city, date range, keyword, price bounds,
 * coordinates, page index and cached city and update-time lists. Callers set the public fields
 * directly.
 */
package com.gardavik.http;

import java.util.ArrayList;

public	class DXRoomStateRequest
{
	/**
	 * Unset IDs become -1 and unset text becomes "". The cache lists start null rather than empty.
	 * seleteBrandList and districtID are not set here, so they keep the Java defaults of null and
	 * 0.
	 */
	public DXRoomStateRequest()
	{
		cityID 		= search_non_ID;
		endDate 	= search_non_keywords;
		startDate 	= search_non_keywords;
		keywords	= search_non_keywords;
		listCacheCityID = null;
		listCacheHotelUpdateTime = null;
		minprice	= 0;
		maxprice	= 0;
		longitude	= search_non_keywords;
		latitude	= search_non_keywords;
		pageIndex	= 0;
		mustupdata	= false;
		netState	= 0;
	}
	
	public	int		cityID;
	
	public 	String 	endDate;
	
	public 	String 	startDate;
	
	public	String	keywords;
	//品牌ID
	public ArrayList<String> seleteBrandList;
	//当前Result中的城市ID链表
	public ArrayList<Integer>	listCacheCityID;
	
	public ArrayList<String>	listCacheHotelUpdateTime;
	
	public double	minprice;
	
	public double	maxprice;
	//当前经纬度
	public String	longitude;	
    
	public String	latitude;	

	public int		pageIndex;
	
	public boolean	mustupdata;
	
	public int		netState;
	
	public int		districtID;
	
	public final static	int		search_non_ID		= -1;
	
	public final static	String	search_non_keywords	= "";
	
	public final static int ok 		= 200;
	
	public final static int err 	= 1;
};
