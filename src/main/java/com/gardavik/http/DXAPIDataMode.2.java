package com.gardavik.http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityAndBusiness;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXDistrict;
import com.gardavik.model.ThirdPartyPoint;
import com.gardavik.model.Weather;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXAPIDataMode {
	
	private DXHttpAgent httpAgent;
	private DXPreferences pref;
	private Context mContext;
	
	/**
	 * A non-200 code is retried through reconnectToServer only when a handler is given. Without
	 * one, the failed response goes straight to the status check and its error path.
	 */
	public boolean loginConfiguration(String request, Handler handler) {
		boolean loginConfiguration = false;
		String[] responses = null;
		responses = httpAgent.sendHttpsMessage("sys/loginConfiguration", request, "");
		
		if(DXLogUtil.S_PRINTLOG){
			DXLogUtil.b("===========loginConfiguration==================>");
			DXLogUtil.b("request :" + request);
			DXLogUtil.b("responses code :" + responses[0]);
			DXLogUtil.b("responses message :" + responses[1]);
		}
		
		String rspCode = responses[0];
		if (!"200".equals(rspCode)) {
			if (handler != null) {
				responses = reconnectToServer(rspCode, "sys/loginConfiguration", request, "");
				// A null from the retry means giving up, and the result stays false.
				if (responses == null) {
					return loginConfiguration;
				}
			}
		}
		
		if (comparisonNetworkStatus(responses, handler)) {
			loginConfiguration = analysisLoginConfiguration(responses[1], handler);
		}else {
			showErrorMessage(handler, responses);
		}
		return loginConfiguration;
	}

/**
 * A null Weather gives an empty JSON object, never null.
 */
private JSONObject synthesisWeather(Weather w) {

	JSONObject json = new JSONObject();
	if (w != null) {

		try {
			json.put("content", w.getContent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return json;
}


	public DXCityAndBusiness getCityAndBusinessDistrict(String request, Handler handler) {
		DXCityAndBusiness cityAndBusiness = null;
		String[] responses = null;
		responses = httpAgent.sendMessage("place/getCityAndBusinessDistrict", request, "");
		if (comparisonNetworkStatus(responses, handler)) {
			cityAndBusiness = analysisCityAndBusiness(responses[1], handler);
		}else {
			showErrorMessage(handler, responses);
		}
		return cityAndBusiness;
	}
	
	/**
	 * The notification is handled before responseData is checked, so it is still processed when
	 * responseData is absent. District lists are set only when non-empty, and entries that parse
	 * to null are dropped.
	 */
	private DXCityAndBusiness analysisCityAndBusiness(String content, Handler handler) {
		try {
			if(StringUtils.isEmpty(content))
				return null;
			
			DXCityAndBusiness cityAndBusiness = new DXCityAndBusiness();
			JSONObject jsonObject = new JSONObject(content);
            JSONObject s_notification = jsonObject.optJSONObject("notification");
			analysisNotification(s_notification, handler);
			JSONObject responseData = jsonObject.optJSONObject("responseData");
            if(responseData==null)
                return null;
			JSONObject cityObj = responseData.optJSONObject("city");
			DXCity city = analysisCity(cityObj);
			cityAndBusiness.setCity(city);
			JSONArray jArray = responseData.optJSONArray("listCityDistrict");
			if(jArray!=null){
				int size = jArray.length();
				if(size>0){
					ArrayList<DXDistrict> listDistricts = new ArrayList<DXDistrict>();
					for(int i=0;i<size;i++){
						DXDistrict district = analysisCityDistrict(jArray.optJSONObject(i));
						if(district!=null)listDistricts.add(district);
					}
					cityAndBusiness.setCityDistricts(listDistricts);
				}
			}
			JSONArray businessArray = responseData.optJSONArray("listBusinessDistrict");
			if(businessArray!=null){
				int size = businessArray.length();
				if(size>0){
					ArrayList<BusinessDistrict> listBusinessDistricts = new ArrayList<BusinessDistrict>();
					for(int i=0;i<size;i++){
						BusinessDistrict businessDistrict = analysisBusinessDistrict(businessArray.optJSONObject(i));
						if(businessDistrict!=null)listBusinessDistricts.add(businessDistrict);
					}
					cityAndBusiness.setBusinessDistricts(listBusinessDistricts);
				}
			}
			
			return cityAndBusiness;
		} catch (Exception e ) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Defaults to the simplified list.
	 */
	public DXCityList getCityList(Handler handler, boolean isGetCacheData) {
		
		 return getCityList(handler,true,isGetCacheData);
	}
	
	public DXCityList getCityList(Handler handler, boolean IsSimplify,boolean isGetCacheData) {
		DXCityList cityList = null;
		String content = getCityListContent(handler,IsSimplify,isGetCacheData);
		if(content!=null){
			cityList = analysisCityList(content,handler,IsSimplify,isGetCacheData);
		}
		return cityList;
	}
	
	/**
	 * 获取城市列表内容：依次尝试打包内容、本地缓存和网络接口
	 */
	public String getCityListContent(Handler handler, boolean IsSimplify,boolean isGetCacheData) {
		// Both cache files live under this subdirectory of the app files dir. Renaming the
		// directory or the files means existing caches are no longer found, and the list falls
		// back to the packaged asset or the network.
		String listCityFileName = "dxCityList.dat";
		String simpleListCityFileName = "dxCityListSimplify.dat";
		
		String fileDir ="/dxFiles1.95/";
		String simplifyFileDir = new StringBuilder(String.valueOf(FileHelper.getAppFilesDir(mContext))).append(fileDir).append(simpleListCityFileName).toString();
		String listFileDir = new StringBuilder(String.valueOf(FileHelper.getAppFilesDir(mContext))).append(fileDir).append(listCityFileName).toString();
		String content = null;
		String filesdircepath = null;//精简版或非精简版缓存路径
		String filename = null;//精简版或非精简版缓存文件名
		if(IsSimplify){
			filesdircepath = simplifyFileDir;
			filename = simpleListCityFileName;
		}else{
			filesdircepath = listFileDir;
			filename = listCityFileName;
		}
		
		if(DXLogUtil.DEBUG){
			DXLogUtil.e("初见城市列表缓存路径："+filesdircepath);
		}
		
        if(isGetCacheData){
        	if (pref.isAvailableCityList()) {
                	content = FileHelper.getFromAssets(mContext, filename, false);
                	if(DXLogUtil.DEBUG){
            			DXLogUtil.e("isGetCacheData初见城市列表默认打包内容："+content);
            		}
                	if (!TextUtils.isEmpty(content)) {
                            // The flag is cleared once the packaged content is served, so later
                            // calls prefer the cache file, which may be newer.
                            pref.setAvailableCityList(false);//打包内容只使用一次
                        return content;
                    }
                }
                	
            content = FileHelper.ReadStringFromFile(filesdircepath);	
            if(DXLogUtil.DEBUG){
    			DXLogUtil.e("isGetCacheData初见城市列表内容："+content);
    		}
        	if (!TextUtils.isEmpty(content)) {
				return content;
			}else{
				content = FileHelper.getFromAssets(mContext, filename, false);
				if(DXLogUtil.DEBUG){
	    			DXLogUtil.e("isGetCacheData使用初见城市列表默认打包内容："+content);
	    		}
				if (!TextUtils.isEmpty(content)) {
					return content;
				}
			}
        }
        
		if (!pref.isCityUpdate()) {
			if (pref.isAvailableCityList()) {
                content = FileHelper.getFromAssets(mContext, filename, false);
                if(DXLogUtil.DEBUG){
        			DXLogUtil.e("初见城市列表默认打包内容："+content);
        		}
                if (!TextUtils.isEmpty(content)) {
                        pref.setAvailableCityList(false);
                    return content;
                }
            }
			
			content = FileHelper.ReadStringFromFile(filesdircepath);	
        	if(DXLogUtil.DEBUG){
    			DXLogUtil.e("初见城市列表内容："+content);
    		}
            if (!TextUtils.isEmpty(content)) {
				return content;
			}else{
				content = FileHelper.getFromAssets(mContext, filename, false);
				if(DXLogUtil.DEBUG){
	    			DXLogUtil.e("使用初见城市列表默认打包内容："+content);
	    		}
				if (!TextUtils.isEmpty(content)) {
					return content;
				}
			}
		}else{
			 // While an update is pending, the packaged asset is retired without being read, so it
			 // can never override data fetched from the network.
			 if (pref.isAvailableCityList()) {
                 	pref.setAvailableCityList(false);
                 }
		}
		
		String[] responses = httpAgent.sendMessage("place/getCityList", "", "");
		if (comparisonNetworkStatus(responses, handler)) {
			// Passing isGetCacheData as false lets the parse clear the pending-update flag after a
			// successful fetch.
			DXCityList cityList =  analysisCityList(responses[1] ,handler,false);
			if(cityList!=null){
				String content2 = synthesisSimplifyCityList(cityList);
                // Both the simplified and the full cache are written on every successful fetch,
                // whichever form was asked for, so either form can later be read offline.
                FileHelper.WriteStringToFile(content2, simplifyFileDir, false);
                FileHelper.WriteStringToFile(responses[1], listFileDir, false);
                if(IsSimplify){
                	return content2;
                }else{
                	return responses[1];
                }
			}
		}
		
		content = FileHelper.ReadStringFromFile(filesdircepath);	
    	if(DXLogUtil.DEBUG){
			DXLogUtil.e("联网获取失败，继续使用初见城市缓存列表内容："+content);
		}
		if (TextUtils.isEmpty(content)) {
			content = FileHelper.getFromAssets(mContext, filename, false);
			if(DXLogUtil.DEBUG){
    			DXLogUtil.e("联网获取失败，使用初见城市列表默认打包内容："+content);
    		}
			if (!TextUtils.isEmpty(content)) {
				return content;
			}else{
				// Reached only when the network, the cache file and the asset all gave nothing.
				showErrorMessage(handler, responses);
				content = null;
			}
		}
		
        return content;
	}
	
	private DXCityList analysisCityList(String content, Handler handler,boolean IsSimplify) {
		
		return analysisCityList(content, handler, IsSimplify,false);
	}
	
	private DXCityList analysisCityList(String content, Handler handler,boolean IsSimplify,boolean isGetCacheData) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		if ("null".equals(content))
			return null;
		
		try {
			JSONObject jsonObject = new JSONObject(content);
            JSONObject notification = jsonObject.optJSONObject("notification");
			analysisNotification(notification, handler);
			JSONObject responseJson = jsonObject.optJSONObject("responseData");
            if(responseJson==null)
                return null;
			JSONObject page = responseJson.optJSONObject("page");
            if(page==null)
                return null;
            // The update time is stored on every successful parse, including parses of cached
            // content.
            String cityUpdateTime = responseJson.optString("updateTime");
			if(DXLogUtil.DEBUG){
				DXLogUtil.e("周边城市更新时间 = " + cityUpdateTime);
			}
			pref.setCityUpdateTime(cityUpdateTime);
            // Only content fresh from the network clears the pending-update flag. Cached content
            // leaves the flag set, so the next call without isGetCacheData still goes online.
            if(!isGetCacheData&&pref.isCityUpdate()){
            	pref.setCityUpdate(false);
            }
			DXCityList list = new DXCityList();
		    int index = page.optInt("index");
		    list.setIndex(index);
		    int size = page.optInt("size");
		    list.setSize(size);
		    int total = page.optInt("total");
		    list.setTotal(total);
		    // A page without listCity gives null. An empty listCity gives a list whose cities were
		    // never set.
		    JSONArray arrageJson = page.optJSONArray("listCity");
		    if(arrageJson!=null){
		    	int arrageSize = arrageJson.length();
		    	if(arrageSize>0){
		    		ArrayList<DXCity> dxCities = new  ArrayList<DXCity>();
		    		for(int i=0;i<arrageSize;i++){
		    			JSONObject sObject = arrageJson.optJSONObject(i);
		    			if(sObject!=null){
		    				DXCity mCity = analysisCity(sObject);
		    				dxCities.add(mCity);
		    			}
		    			list.setCities(dxCities);
		    		}
		    	}
		    	return list;
		    }
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private DXCityList analysisSimplifyCityList(String content, Handler handler) {
		
		return analysisCityList(content, handler, true);
	}
	
	/**
	 * Output is shaped as {"responseData":{"page":{"listCity":[...]}}}, the minimum
	 * analysisCityList needs to read it back. Index, size and total are omitted and parse as 0.
	 */
	private String synthesisSimplifyCityList(DXCityList simplifyListCity) {
		
		try {
			if(simplifyListCity!=null){
				ArrayList<DXCity> dxCities = simplifyListCity.getCities();
				if(dxCities!=null){
					JSONArray arrageJson = new JSONArray();
					for(DXCity dxCity:dxCities){
						arrageJson.put(synthesisSimplifyCity(dxCity));
					}
					JSONObject page = new JSONObject();
					page.put("listCity", arrageJson);
					JSONObject jResponseData = new JSONObject();
					jResponseData.put("page", page);
					JSONObject json = new JSONObject();
					json.put("responseData", jResponseData);
					return json.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public DXCity getCityFromListById(Handler handler, int cityID) {
		
		DXCity mCity = null;
		
		// Always asks for the full list with isGetCacheData false, so a pending update makes this
		// lookup go to the network.
		String content = getCityListContent(handler, false, false);
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		if ("null".equals(content)) {
			return null;
		}

		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject responseJson = jsonObject.optJSONObject("responseData");
			if (responseJson == null)
				return null;
			JSONObject page = responseJson.optJSONObject("page");
			if (page == null)
				return null;
			JSONArray arrageJson = page.optJSONArray("listCity");
			if (arrageJson != null) {
				int arrageSize = arrageJson.length();
				if (arrageSize > 0) {
					for (int i = 0; i < arrageSize; i++) {
						JSONObject sObject = arrageJson.optJSONObject(i);
						if (sObject != null) {
							// optInt gives 0 when id is missing, so a cityID of 0 matches the
							// first entry that has no id.
							int tempID = sObject.optInt("id");
							if (cityID == tempID) {
								mCity = analysisCity(sObject, false);
								return mCity;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * A null object gives null. Missing fields become an empty string or 0.
	 */
	private ThirdPartyPoint analysisThirdPartyPoint(JSONObject jo) {

		ThirdPartyPoint thirdPartyPoint = null;
		if (jo!=null) {
			thirdPartyPoint = new ThirdPartyPoint();
			String date = jo.optString("date");
			thirdPartyPoint.setDate(date);
			String reason = jo.optString("reason");
			thirdPartyPoint.setReason(reason);
			int score = jo.optInt("score");
			thirdPartyPoint.setScore(score);
		}
		return thirdPartyPoint;
	}
	
}
