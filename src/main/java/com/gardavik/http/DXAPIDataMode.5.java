package com.gardavik.http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.ActivityComment;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXCheckIn;
import com.gardavik.model.DXHotelBaseInfo;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXPoint;
import com.gardavik.model.DXReservation;
import com.gardavik.model.HotelReservationList;
import com.gardavik.model.MessageComment;
import com.gardavik.model.Model;
import com.gardavik.model.RecommendInfo;
import com.gardavik.model.ReservationStatusList;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.cache.FileCacheUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the "place/..." endpoints. Each public call sends its request with the session id from
 * pref. It checks the reply with comparisonNetworkStatus and parses response[1] as JSON with a
 * "notification" object and a "responseData" object. Failures go to the handler through
 * showErrorMessage, and the call returns null or false.
 */
public class DXAPIDataMode {
		
	private DXPreferences pref;	

	private DXHttpAgent httpAgent;
	
	private Context mContext;
	
	
	
	public HotelReservationList analysisGetHotelReservation(String content , Handler handler ) {
		// The literal text "null" is treated the same as an empty body.
		if (TextUtils.isEmpty(content) || "null".equals(content)) {
			return null;
		}

		try {
			JSONObject registerJson = new JSONObject(content);
			
			JSONObject notificationObj = registerJson.optJSONObject("notification");
			// The notification is passed to the handler before responseData is checked, so it is
			// delivered even when the method returns null.
			analysisNotification(notificationObj, handler);
			
			JSONObject responseData = registerJson.optJSONObject("responseData");
			if(responseData == null){
				return null;
			}
			HotelReservationList hotelReservationList = new HotelReservationList();
			
			JSONArray  statusArray = responseData.optJSONArray("listReservationStatus");
			
			if(statusArray != null){
				int size = statusArray.length();
				ArrayList<ReservationStatusList> listReservationStatus = null;
				// For an empty array the setter is never called, rather than being given an empty
				// list.
				if(size > 0){
					listReservationStatus = new ArrayList<ReservationStatusList>();
					for(int i = 0 ; i < size ; i++){
						JSONObject statusObj  = statusArray.optJSONObject(i);
						ReservationStatusList status = getStatusList(statusObj);
						if(status != null){
							listReservationStatus.add(status);
						}
					}
					hotelReservationList.setListReservationStatus(listReservationStatus);
				}
			}
			
			
		
			JSONObject page = responseData.optJSONObject("page");
			// Without a "page" object the whole result is discarded, including any reservation
			// statuses already parsed.
			if(page == null){
				return null ;
			}
			
			// optInt yields 0 for a missing or non-numeric field.
			int  total = page.optInt("total");
			hotelReservationList.setTotal(total);
			
			int size = page.optInt("size");
			hotelReservationList.setSize(size);
			
			int index = page.optInt("index");
			hotelReservationList.setIndex(index);
			
			
			
			
			JSONArray reservationArray = page.optJSONArray("listReservation");
			if(reservationArray != null){
				int s = reservationArray.length();
				if(s > 0){
					ArrayList<DXReservation> listReservation = new ArrayList<DXReservation>();
					for(int i = 0 ; i < s ; i++){
						JSONObject reservationObj = reservationArray.optJSONObject(i);
						DXReservation  reservation = analysisReservation(reservationObj);
						if(reservation != null){
							listReservation.add(reservation);
						}
					}
					hotelReservationList.setListReservation(listReservation);
				}
			}
			
			
			return hotelReservationList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	public DXPage getRoundPlaceByKeywordAndCity(String request, Handler handler) {
		String[] response = httpAgent.sendMessage( "place/getRoundPlaceByKeywordAndCity", request , pref.getSessionId());
		DXPage dxPlaceByKeyword = null;
		if (comparisonNetworkStatus(response,handler)) {
			dxPlaceByKeyword = analysisGetRoundPlaceByKeywordAndCity(response[1],handler);
		}else{
			// A failed two-element response is returned as a DXPage carrying response[0] as the
			// error code and response[1] as the message. The caller gets a non-null page and must
			// check its error fields. Any other failure shape is reported through the handler and
			// yields null.
			if(response!=null && response.length==2){
				dxPlaceByKeyword = new DXPage();
				dxPlaceByKeyword.setErrorCode(response[0]);
				dxPlaceByKeyword.setErrorMessage(response[1]);
			}else{
				showErrorMessage(handler, response);
			}
		}
		return dxPlaceByKeyword;
	}
	
	private DXPage analysisGetRoundPlaceByKeywordAndCity(String content, Handler handler) {
		if (TextUtils.isEmpty(content) || "null".equals(content)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);
			
			JSONObject responseData = json.optJSONObject("responseData");
			if(responseData == null){
				return null;
			}
			JSONObject page = responseData.optJSONObject("page");
			if(page == null){
				return null;
			}
			
			DXPage dxPage = new DXPage();
			
			// Paging fields are read as strings and skipped when absent. A non-numeric value makes
			// parseInt throw, and the whole page becomes null.
			String total = page.optString("total");
			if(!TextUtils.isEmpty(total)){
				dxPage.setTotal(Integer.parseInt(total));
			}
			String size = page.optString("size");
			if(!TextUtils.isEmpty(size)){
				dxPage.setSize(Integer.parseInt(size));
			}
			String index = page.optString("index");
			if(!TextUtils.isEmpty(index)){
				dxPage.setIndex(Integer.parseInt(index));
			}
			String totalPageCount = page.optString("totalPageCount");
			if(!TextUtils.isEmpty(totalPageCount)){
				dxPage.setTotalPageCount(Integer.parseInt(totalPageCount));
			}
			
			// Each parsed entry is added directly to the page; entries that parse to null are
			// skipped.
			JSONArray recommendInfoArray = page.optJSONArray("listRecommendInfo");
			if(recommendInfoArray != null){
				int length = recommendInfoArray.length();
				for(int i = 0 ; i < length ; i++){
					JSONObject recommendInfoObj = recommendInfoArray.optJSONObject(i);
					RecommendInfo recommendInfo = analysisRecommendInfo(recommendInfoObj);
					if(recommendInfo != null){
						dxPage.addList(recommendInfo);
					}
				}
			}
			return dxPage;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	
	
	
	/**
	 * Returns null for a null input. The recommend list is set only when the array has at least
	 * one element.
	 */
	private Model analysisModel(JSONObject models){
		Model model = null;
		if(models != null){
			model = new Model();
			int typeid = models.optInt("typeid");
			model.setTypeid(typeid);
			
			
			JSONArray recommendInfoArray = models.optJSONArray("listRecommendInfo");
			if(recommendInfoArray != null){
				int length = recommendInfoArray.length();
				if(length > 0){
					ArrayList<RecommendInfo> listRecommendInfo = new ArrayList<RecommendInfo>();
					for(int i = 0 ; i < length ; i++){
						JSONObject recommendInfoObj = recommendInfoArray.optJSONObject(i);
						RecommendInfo recommendInfo = analysisRecommendInfo(recommendInfoObj);
						if(recommendInfo != null){
							listRecommendInfo.add(recommendInfo);
						}
					}
					model.setListRecommendInfo(listRecommendInfo);
				}
			}
			
			
		}
		
		return model;
		
	}
	
	
	/**
	 * arrangs is an out-parameter filled from responseData's "listArrange", not from page, and is
	 * skipped when null. Entries are appended to whatever the list already holds. An exception
	 * after some arranges are added leaves them in arrangs even though null is returned.
	 */
	private DXPage analysisCurrRoundPlaceByCategoryOrScence(String content,
			Handler handler, ArrayList<DXArrange> arrangs) {
		if (TextUtils.isEmpty(content) || "null".equals(content)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);
			
			JSONObject responseData = json.optJSONObject("responseData");
			if(responseData == null){
				return null;
			}
			JSONObject page = responseData.optJSONObject("page");
			if(page == null){
				return null;
			}
			
			DXPage dxPage = new DXPage();
			
			String total = page.optString("total");
			if(!TextUtils.isEmpty(total)){
				dxPage.setTotal(Integer.parseInt(total));
			}
			String size = page.optString("size");
			if(!TextUtils.isEmpty(size)){
				dxPage.setSize(Integer.parseInt(size));
			}
			String index = page.optString("index");
			if(!TextUtils.isEmpty(index)){
				dxPage.setIndex(Integer.parseInt(index));
			}
			
			
			JSONArray listPlaceArray = page.optJSONArray("listPlace");
			if(listPlaceArray != null){
				int length = listPlaceArray.length();
				for(int i = 0 ; i < length ; i++){
					JSONObject placeObj = listPlaceArray.optJSONObject(i);
					DXPlace place = analysisPlace(placeObj);
					if(place != null){
						dxPage.addList(place);
					}
				}
			}
			
			
			if(arrangs != null){
				JSONArray arrageJson = responseData.optJSONArray("listArrange");
				if(arrageJson != null){
					int length = arrageJson.length();
					for(int i = 0 ; i < length ; i++){
						JSONObject arrangObj = arrageJson.optJSONObject(i);
						DXArrange arrange = getArrange(arrangObj);
						if(arrange != null){
							arrangs.add(arrange);
						}
					}
				}
			}
				
			
			return dxPage;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	

	
	
	
	

	public DXPage getPlaceMessageList(String request, Handler handler) {
		String[] response = httpAgent.sendMessage( "place/getPlaceMessageList", request ,pref.getSessionId());
		DXPage dxMessagePage = null;
		if ( comparisonNetworkStatus(response, handler)) {
			dxMessagePage = analysisGetPlaceMessageList(response[1],handler);
		}else{
			showErrorMessage(handler, response);
		}
		return dxMessagePage;
	}

	

	/**
	 * The parsed messages land in the caller's page; the return value only says whether parsing
	 * succeeded.
	 */
	public boolean getMessageByMemberID(String memberID,int index,int size, Handler handler,
			DXPage page) {

		// The request asks for image size type 1 when isCheckBigImage is true, and 0 otherwise.
		int imageSizeType = 0;
		if (DXUtils.isCheckBigImage(mContext)) {
			imageSizeType = 1;
		}
		String messageByMemberID = DXRequestUtils.getMessageByMemberIDData(
				memberID, index, size,imageSizeType);
		String[] response = httpAgent.sendMessage( "place/getMessageByMemberID",messageByMemberID , pref.getSessionId());
		boolean isSuccess = false;
		if (comparisonNetworkStatus(response,handler)) {
			isSuccess = analysisGetMessageByMemberID(response[1],handler ,page);
			
			// Only the first page (index 1) is written to the per-member cache file. Later pages
			// are returned through page but never cached.
			if(isSuccess && index == 1){
				ArrayList<DXPage>  dxPages = new ArrayList<DXPage>();
				
				if(dxPages != null && dxPages.size() >0){
					dxPages.remove(0);
				}
				dxPages.add(0, page);
				
				FileCacheUtils.writeFriendsFootmarkByMemberID(dxPages, memberID);
				if(DXLogUtil.DEBUG){
					DXLogUtil.v("根据用户的id ==== "+ memberID +"缓存数据成功");
				}
				
			}
			
		}else{
			showErrorMessage(handler, response);
		}
		return isSuccess;
	}
	


	public DXMessage getMessageDetail(String request, Handler handler) {
		String[] response = httpAgent.sendMessage( "place/getMessageDetail", request , pref.getSessionId());
		DXMessage message = null;
		if (comparisonNetworkStatus(response,handler)) {
			message = analysisGetMessageDetail(response[1],handler);
		}else{
			showErrorMessage(handler, response);
		}
		return message;
	}

	/**
	 * Returns null when responseData is missing. Otherwise it returns whatever analysisMessage
	 * gives for the "message" object, which may itself be absent.
	 */
	private DXMessage analysisGetMessageDetail(String content, Handler handler) {
		if (TextUtils.isEmpty(content) || "null".equals(content)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);
			JSONObject responseData = json.optJSONObject("responseData");
			if (responseData == null) {
				return null;
			}
			JSONObject message_J = responseData.optJSONObject("message");
			DXMessage message = analysisMessage(message_J);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public DXPlace addPlace(String name, String categoryID, String latitude,
			String longitude, String address, ArrayList<String> phones,
			String cityName, String cityDistrictName, String provinceName,
			Handler handler, ArrayList<DXPoint> dxPoints) {
		String data = DXRequestUtils.getAddPlaceData(name, categoryID,
				latitude, longitude, address, phones, cityName,
				cityDistrictName, provinceName);
		String[] response = httpAgent.sendMessage( "place/addPlace", data , pref.getSessionId());
		DXPlace dxPlace = null;
		if (comparisonNetworkStatus(response,handler)) {
			 dxPlace = analysisAddPlace(response[1],handler,dxPoints);
		}else{
			showErrorMessage(handler, response);
		}
		return dxPlace;
	}

	private DXPlace analysisAddPlace(String content, Handler handler,
			ArrayList<DXPoint> dxPoints) {
		// A null dxPoints returns null before anything is parsed, so the notification is not
		// delivered either.
		if (TextUtils.isEmpty(content) || dxPoints == null
				|| "null".equals(content)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(content);
			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);
			
			JSONObject responseData = json.optJSONObject("responseData");
			if(responseData == null){
				return null;
			}
			// optJSONArray returns null when "listDXPoint" is absent, so getDxPoints may receive
			// null. dxPoints is handled before the place, independently of whether "place" exists.
			JSONArray listDXPointData = responseData.optJSONArray("listDXPoint");
			getDxPoints(listDXPointData, dxPoints);
			JSONObject place = responseData.optJSONObject("place");
			DXPlace addPlace = analysisPlace(place);
			return addPlace;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public DXPlace getPlaceDetail(String request, Handler handler) {
		String[] response = httpAgent.sendMessage( "place/getPlaceDetail", request , pref.getSessionId());
		DXPlace dxPlace = null;
		if (comparisonNetworkStatus(response,handler)) {
			dxPlace = analysisGetPlaceDetail(response[1],handler);
		}else{
			showErrorMessage(handler, response);
		}
		return dxPlace;
	}

	
	private DXPlace analysisGetPlaceDetail(String content, Handler handler) {
		if(!TextUtils.isEmpty(content) && !"null".equals(content)){
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseData = json.optJSONObject("responseData");
				if(responseData == null){
					return null;
				}
				JSONObject place = responseData.optJSONObject("place");
				DXPlace dxPlace = analysisPlace(place);
				
				JSONObject  hotelBaseInfo = responseData.optJSONObject("hotelBaseInfo");
				
				DXHotelBaseInfo dxHotelBaseInfo = analysisHotelBaseInfo(hotelBaseInfo);
				// The hotel base info is attached only when both it and the place parsed. A
				// missing "hotelBaseInfo" still returns the bare place.
				if(dxPlace != null && dxHotelBaseInfo != null){
					dxPlace.setHotelBaseInfo(dxHotelBaseInfo);
				}
				return dxPlace;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	
	public DXCheckIn checkIn(String request, Handler handler) {
		String[] response = httpAgent.sendMessage( "place/checkIn", request, pref.getSessionId());
		DXCheckIn checkIn = null;
		if (comparisonNetworkStatus(response,handler)) {
			checkIn = analysisCheckIn(response[1],handler);
		}else{
			showErrorMessage(handler, response);
		}
		return checkIn;
	}


	private DXCheckIn analysisCheckIn(String content, Handler handler) {
		if(!TextUtils.isEmpty(content) && !"null".equals(content)){
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseData = json.optJSONObject("responseData");
				if(responseData == null ){
					return null;
				}
				DXCheckIn checkIn = new DXCheckIn();
				
				// s_notification comes from optJSONObject and can be null. In that case this line
				// throws NullPointerException, which the catch turns into a null result even
				// though responseData was present.
				String notifCode = s_notification.optString("notifCode");
				checkIn.setNotifCode(notifCode);
				
				String entityID = responseData.optString("entityID");
				checkIn.setEntityID(entityID);
				
				String entityType = responseData.optString("entityType");
				checkIn.setEntityType(entityType);
				
				
				JSONObject message = responseData.optJSONObject("message");
				DXMessage dxMessage = analysisMessage(message);
				// The message is set only when present, so the getter may stay unset for check-ins
				// without one.
				if(dxMessage != null){
					checkIn.setMessage(dxMessage);
				}
				return checkIn;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	
	public MessageComment addMessageComment(String messageID,
			String commentContent, Handler handler, ArrayList<DXPoint> points) {
		String data = DXRequestUtils.getAddMessageCommentData(messageID,
				commentContent);
		String[] response = httpAgent.sendMessage(
				"place/addMessageComment", data, pref.getSessionId());
		MessageComment comment = null;
		if (comparisonNetworkStatus(response,handler)) {
			  comment = analysisAddMessageComment(response[1],handler ,points);
		}else{
			showErrorMessage(handler, response);
		}
		return comment;
	}


	private MessageComment analysisAddMessageComment(String content,
			Handler handler, ArrayList<DXPoint> points) {
		// A null points list returns null before parsing, so the notification is not delivered.
		if (TextUtils.isEmpty(content) || points == null
				|| "null".equals(content)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(content);
			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);

			JSONObject responseData = json.optJSONObject("responseData");
			if (responseData == null) {
				return null;
			}

			// Points are handled before the comment is parsed, so they are processed even when
			// "messageComment" is absent.
			JSONArray listDXPointData = responseData.optJSONArray("listDXPoint");
			getDxPoints(listDXPointData, points);
			JSONObject message_J = responseData.optJSONObject("messageComment");
			MessageComment comment = analysisMessageComment(message_J);

			return comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public boolean getMessageComment(String messageID, int index, int size,
			Handler handler, DXPage page) {
		String data = DXRequestUtils.getMessageCommentData(messageID, index,
				size);
		String[] response = httpAgent.sendMessage(
				"place/getMessageComment", data,pref.getSessionId());
		boolean isSuccess = false;
		if (comparisonNetworkStatus(response,handler)) {
			isSuccess = analysisGetMessageComment(response[1],handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return isSuccess;
	}


	/**
	 * Fills the caller's page and returns true only after the whole body parsed. A null page
	 * returns false without parsing.
	 */
	private boolean analysisGetMessageComment(String content, Handler handler,
			DXPage page) {
		if (TextUtils.isEmpty(content) || page == null
				|| "null".equals(content)) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(content);
			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);

			JSONObject responseData = json.optJSONObject("responseData");
			if (responseData == null) {
				return false;
			}
			JSONObject pageJson = responseData.optJSONObject("page");
			if (pageJson == null) {
				return false;
			}

			String total = pageJson.optString("total");
			// optString gives "" for a missing key, so parseInt throws NumberFormatException and
			// the catch returns false. If total parses but size does not, the caller's page keeps
			// the new total while the method reports false.
			page.setTotal(Integer.parseInt(total));
			// the page size is taken from the "total" field
			String size = pageJson.optString("total");
			page.setSize(Integer.parseInt(size));

			// Comments are appended to the caller's page without clearing it, so loading further
			// pages accumulates entries.
			JSONArray listArray = pageJson.optJSONArray("listMessageComment");
			if (listArray != null) {
				int length = listArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject commentObj = listArray.optJSONObject(i);
					MessageComment comment = analysisMessageComment(commentObj);
					if (comment != null) {
						page.addList(comment);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * Returns the posted comment, or null on a network or parse failure. points is passed on to
	 * the parser.
	 */
	public ActivityComment addActivityComment(String activityID,
			String commentContent, Handler handler, ArrayList<DXPoint> points) {
		String data = DXRequestUtils.getAddActivityCommentData(activityID,
				commentContent);
		String[] response = httpAgent.sendMessage(
				"place/addActivityComment", data, pref.getSessionId());
		ActivityComment comment = null;
		if (comparisonNetworkStatus(response,handler)) {
			  comment = analysisAddActivityComment(response[1],handler , points);
		}else{
			showErrorMessage(handler, response);
		}
		return comment;
	}

	
	/**
	 * The comments are appended to page; the result only reports whether the request and parse
	 * succeeded.
	 */
	public boolean getActivityComment(String activityID,
			 int index, int size, Handler handler, DXPage page) {
		String data = DXRequestUtils.getActivityCommentData(activityID, index,
				size);
		String[] response = httpAgent.sendMessage(
				"place/getActivityComment", data , pref.getSessionId());
		
		boolean isSuccess = false;
		if (comparisonNetworkStatus(response,handler)) {
			isSuccess = analysisGetActivityComment(response[1],handler, page);
		}else{
			showErrorMessage(handler, response);
		}
		return isSuccess;
	}

}
