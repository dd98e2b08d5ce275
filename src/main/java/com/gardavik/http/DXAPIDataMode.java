package com.gardavik.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.Brand;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXHotelBaseInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXReservation;
import com.gardavik.model.DXRoom;
import com.gardavik.model.DXSupplies;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.model.Weather;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXAPIDataMode {

	private DXHttpAgent httpAgent;
	private DXPreferences pref;
	private DXCacheApplication cache;
	public static String cacheUserRoundPath;
	public static String cacheAtMeThreadListPath;
	public static String cacheCommentMeListPath;
	public static String cacheMyThreadListPath;
	public static String cacheThreadListPath;
	public static String cacheMyPrivateMessageListPath;
	private Context mContext;
	/**
	 * Rounds to at most six fraction digits and drops trailing zeros, e.g. 121.4737019 formats as
	 * "121.473702" and 31.2300000 as "31.23". The output follows the default locale's decimal
	 * separator.
	 */
	static DecimalFormat df = new DecimalFormat("#.######");

	public DXAPIDataMode(Context context) {
		this.httpAgent = new DXHttpAgent(context);
		this.pref = DXPreferences.getInstance(context);
		this.cache = (DXCacheApplication) context.getApplicationContext();
		mContext = context;
	}

	/**
	 * Logs in with the member name and password and returns true only when the server accepted the
	 * request and the login body parsed. On any failure the member name is passed to
	 * showErrorMessage.
	 */
	public boolean loginGardavik(String dxMemberName, String password,
			Handler handler) {
		boolean isOk = false;
		String request = DXRequestUtils.getRequestLoginGardavikData(
				dxMemberName, password, pref.getDeviceToken());
		String[] responses = httpAgent.sendHttpsMessage("user/loginGardavik",
				request, pref.getSessionId());
		// The literal text "null" is matched here, not a Java null. Only one retry is made, and
		// its result is used whatever it is.
		if ("002".equals(responses[0]) || "null".equals(responses[0])) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("https 初次访问失败，从新连接");
			}
			responses = httpAgent.sendHttpsMessage("user/loginGardavik",
					request, pref.getSessionId());
		}
		if (DXLogUtil.S_PRINTLOG) {
			DXLogUtil.b("===========loginDianxing==================>");
			DXLogUtil.b("request :" + request);
			DXLogUtil.b("responses code :" + responses[0]);
			DXLogUtil.b("responses message :" + responses[1]);
		}

		// responses[0] holds the status code and responses[1] the body, as the logging above
		// shows.
		if (comparisonNetworkStatus(responses, handler)) {
			isOk = analysisLoginGardavik(responses[1], handler);
			// The notice flag is set and cached notices are cleared only after a successful login,
			// and only for builds where one of the customized-version checks holds.
			if (isOk
					&& (DXUtils.isCheckCustomizedVersion() || DXUtils
							.isCheckNoticeCustomizedVersionFotRepeat())) {
				// 登陆成功, 设置检查公共通知标志
				pref.setNoticeUpdate(true);
				cache.setNotices(null);
			}
			// This runs after the notice reset and only when the login body parsed.
			if (isOk) {
				deleteCacheFile();
			}
		} else {
			showErrorMessage(handler, responses, dxMemberName);
		}
		return isOk;
	}

	/**
	 * Returns true only for a non-empty body that is not the text "null", parses as JSON and
	 * carries "responseData". When it returns false, the cached member and third-party list are
	 * left unchanged, unless a JSONException is thrown after they were set.
	 */
	private boolean analysisLoginGardavik(String content, Handler handler) {
		JSONObject registerJson = null;
		boolean result = false;
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				registerJson = new JSONObject(content);
				JSONObject notificationObj = registerJson
						.optJSONObject("notification");
				// The notification is handled before the "responseData" check, so a reply without
				// data still delivers its notification.
				analysisNotification(notificationObj, handler);
				JSONObject responseData = registerJson
						.optJSONObject("responseData");
				if (responseData == null) {
					return result;
				}
				JSONObject dxMemberData = responseData
						.optJSONObject("dxMember");
				// If "dxMember" is missing or does not parse to a member, the previously cached
				// member stays current.
				if (dxMemberData != null) {
					DXMember dxMember = analysisDXMember(dxMemberData);
					if (dxMember != null) {
						cache.setCurrentDxMember(dxMember);
					}
				}
				JSONArray thirdPartyMemberArray = responseData
						.optJSONArray("listThirdPartyMember");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("第三方会员对象 : " + thirdPartyMemberArray);
				}
				if (thirdPartyMemberArray != null) {
					int size = thirdPartyMemberArray.length();
					// An empty array does not clear the cache, so an earlier list of third-party
					// members remains.
					if (size > 0) {
						ArrayList<ThirdPartyMember> listThirdPartyMembers = new ArrayList<ThirdPartyMember>();
						for (int i = 0; i < size; i++) {
							JSONObject thirdPartyMember = thirdPartyMemberArray
									.optJSONObject(i);
							ThirdPartyMember member = analysisThirdPartyMember(thirdPartyMember);
							// Entries that are not JSON objects produce no member and are dropped,
							// so the list can be shorter than the array.
							if (member != null) {
								listThirdPartyMembers.add(member);
							}
						}
						cache.setListThirdPartyMembers(listThirdPartyMembers);
					}

				}
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns null for a null object. Missing numeric fields become 0 and missing strings become
	 * "".
	 */
	private ThirdPartyMember analysisThirdPartyMember(JSONObject json) {
		ThirdPartyMember member = null;
		if (json != null) {
			member = new ThirdPartyMember();
			int brandID = json.optInt("brandID");
			member.setBrandID(brandID);
			String brandName = json.optString("brandName");
			member.setBrandName(brandName);
			int id = json.optInt("id");
			member.setId(id);
			String email = json.optString("email");
			member.setEmail(email);
			String mobile = json.optString("mobile");
			member.setMobile(mobile);
			String password = json.optString("password");
			member.setPassword(password);
			String gender = json.optString("gender");
			member.setGender(gender);
			String name = json.optString("name");
			member.setName(name);
			String memberIDCard = json.optString("memberIDCard");
			member.setMemberIDCard(memberIDCard);
			long point = json.optLong("point");
			member.setPoint(point);
			String totalReservation = json.optString("totalReservation");
			member.setTotalReservation(totalReservation);
			// optString turns a JSON boolean true into "true", so both true and "true" set the
			// flag. Anything else, including "TRUE", clears it.
			String isPayDirect = json.optString("isPayDirect");
			if ("true".equals(isPayDirect)) {
				member.setPayDirect(true);
			} else {
				member.setPayDirect(false);
			}
			String hasNewBook = json.optString("hasNewBook");
			if ("true".equals(hasNewBook)) {
				member.setHasNewBook(true);
			} else {
				member.setHasNewBook(false);
			}
			String memberNumber = json.optString("memberNumber");
			member.setMemberNumber(memberNumber);
			String cityIsLatest = json.optString("cityIsLatest");
			member.setCityIsLatest(cityIsLatest);

			// optBoolean also accepts the string "true" in any case. That is looser than the exact
			// match used for isPayDirect above.
			boolean isShowMobile = json.optBoolean("isShowMobile");
			member.setShowMobile(isShowMobile);
			boolean isShowEmail = json.optBoolean("isShowEmail");
			member.setShowEmail(isShowEmail);
			boolean isShowPoint = json.optBoolean("isShowPoint");
			member.setShowPoint(isShowPoint);
			boolean isShowPayManage = json.optBoolean("isShowPayManage");
			member.setShowPayManage(isShowPayManage);
			boolean isShowMyValue = json.optBoolean("isShowMyValue");
			member.setShowMyValue(isShowMyValue);

			boolean confirmIsNeedPassword = json
					.optBoolean("confirmIsNeedPassword");
			member.setConfirmIsNeedPassword(confirmIsNeedPassword);
		}
		return member;
	}

	// 解析酒店基本信息
	public DXHotelBaseInfo analysisHotelBaseInfo(JSONObject js) {
		// Returns null for a null object. Missing IDs, names and the point come back as "", and
		// missing brand or room status as 0.
		DXHotelBaseInfo subHotel = null;
		if (js != null) {
			subHotel = new DXHotelBaseInfo();
			String merchantID = js.optString("merchantID");
			subHotel.setMerchantID(merchantID);
			String cityID = js.optString("cityID");
			subHotel.setCityID(cityID);
			String districtID = js.optString("districtID");
			subHotel.setDistrictID(districtID);
			int brandID = js.optInt("brandID");
			subHotel.setBrandID(brandID);
			String businessName = js.optString("businessName");
			subHotel.setBusinessName(businessName);
			String checkInCount = js.optString("checkInCount");
			subHotel.setCheckInCount(checkInCount);
			String point = js.optString("point");
			subHotel.setPointer(point);
			String id = js.optString("id");
			subHotel.setId(id);
			String name = js.optString("name");
			subHotel.setName(name);
			String address = js.optString("address");
			subHotel.setAddress(address);
			int roomStatus = js.optInt("roomStatus");
			subHotel.setRoomStatus(roomStatus);
			// A missing or non-numeric price is stored as 0.
			double minPrice = js.optDouble("minPrice", 0);
			subHotel.setRoomMinPrice(minPrice);
			double maxPrice = js.optDouble("maxPrice", 0);
			subHotel.setRoomMaxPrice(maxPrice);
			// With no default, a missing or non-numeric longitude is NaN.
			double longitude = js.optDouble("longitude");
			/* 将经度存值为小数点后6位 */
			try {
				// If the formatted text does not parse back, for instance with a comma as decimal
				// separator, the unrounded value is stored instead.
				subHotel.setLongitude(Double.parseDouble(df.format(longitude)));
			} catch (NumberFormatException e) {
				subHotel.setLongitude(longitude);
			}
			double latitude = js.optDouble("latitude");
			/* 将纬度存值为小数点后6位 */
			try {
				subHotel.setLatitude(Double.parseDouble(df.format(latitude)));
			} catch (NumberFormatException e) {
				subHotel.setLatitude(latitude);
			}
			String isQPlus = js.optString("isQPlus");
			if ("true".equals(isQPlus)) {
				subHotel.setQPlus(true);
			} else {
				subHotel.setQPlus(false);
			}
		}
		return subHotel;
	}

	// 请求成功时返回响应内容, 否则返回 null
	public String addHotelAddress(String action, Handler handler) {
		// Only status "200" counts as success. Any other code returns null and discards the body.
		String[] respones = httpAgent.getNetMessage(action);
		return "200".equals(respones[0]) ? respones[1] : null;
	}

	/**
	 * Returns null for a null object. Unlike the hotel base info, latitude and longitude are kept
	 * here as raw strings.
	 */
	private DXReservation analysisReservation(JSONObject reservationData) {
		DXReservation reservation = null;
		if (reservationData != null) {
			reservation = new DXReservation();
			JSONObject brandObject = reservationData.optJSONObject("brand");
			Brand brand = analysisBrand(brandObject);
			reservation.setBrand(brand);
			String hotelId = reservationData.optString("hotelID");
			reservation.setHotelID(hotelId);
			String placeID = reservationData.optString("placeID");
			reservation.setPlaceID(placeID);
			String hotelName = reservationData.optString("hotelName");
			reservation.setHotelName(hotelName);
			String hotelAddress = reservationData.optString("hotelAddress");
			reservation.setHotelAddress(hotelAddress);
			String latitude = reservationData.optString("latitude");
			reservation.setLatitude(latitude);
			String longitude = reservationData.optString("longitude");
			reservation.setLongitude(longitude);
			JSONArray phoneArray = reservationData.optJSONArray("listPhone");
			if (phoneArray != null) {
				// One row is made per array entry. A row whose entry is not an object, or whose
				// number is empty, keeps both cells null, so readers must skip null rows.
				String listPhone[][] = new String[phoneArray.length()][2];
				for (int j = 0; j < listPhone.length; j++) {
					JSONObject phone = phoneArray.optJSONObject(j);
					if (phone != null) {
						String phoneNum = phone.optString("number");
						if (!TextUtils.isEmpty(phoneNum)) {
							listPhone[j][0] = phoneNum;
							listPhone[j][1] = phone.optString("description");
						}
					}
				}
				reservation.setListPhone(listPhone);
			}
			String id = reservationData.optString("id");
			reservation.setId(id);
			String orderCode = reservationData.optString("orderCode");
			reservation.setOrderCode(orderCode);
			String isPointForRoom = reservationData
					.optString("isPointForRoom");
			if ("true".equals(isPointForRoom)) {
				reservation.setPointForRoom(true);
			} else {
				reservation.setPointForRoom(false);
			}
			String pointCount = reservationData.optString("pointCount");
			reservation.setPointCount(pointCount);
			String createDate = reservationData.optString("createDate");
			reservation.setCreateDate(createDate);
			String endDate = reservationData.optString("endDate");
			reservation.setEndDate(endDate);
			String beginDate = reservationData.optString("beginDate");
			reservation.setBeginDate(beginDate);
			String roomId = reservationData.optString("roomID");
			reservation.setRoomID(roomId);
			String recvTimeTip = reservationData.optString("recvTimeTip");
			reservation.setRecvTimeTip(recvTimeTip);
			String remindNote = reservationData.optString("remindNote");
			reservation.setRemindNote(remindNote);
			String statusID = reservationData.optString("statusID");
			reservation.setStatusID(statusID);
			String status = reservationData.optString("status");
			reservation.setStatus(status);
			String statusDescription = reservationData
					.optString("statusDescription");
			reservation.setStatusDescription(statusDescription);
			String paymentType = reservationData.optString("paymentType");
			reservation.setPaymentType(paymentType);
			String isPayable = reservationData.optString("isPayable");
			if ("true".equals(isPayable)) {
				reservation.setPayable(true);
			} else {
				reservation.setPayable(false);
			}
			int paymentStatusID = reservationData.optInt("paymentStatusID");
			reservation.setPaymentStatusID(paymentStatusID);
			String paymentStatus = reservationData.optString("paymentStatus");
			reservation.setPaymentStatus(paymentStatus);
			String recvTime = reservationData.optString("recvTime");
			reservation.setRecvTime(recvTime);
			String totalReservationPrice = reservationData
					.optString("totalReservationPrice");
			reservation.setTotalReservationPrice(totalReservationPrice);
			String totalRoomPrice = reservationData.optString("totalRoomPrice");
			reservation.setTotalRoomPrice(totalRoomPrice);
			String totalRoomPoint = reservationData.optString("totalRoomPoint");
			reservation.setTotalRoomPoint(totalRoomPoint);
			String totalGoodPrice = reservationData
					.optString("totalGoodPrice");
			reservation.setTotalGoodPrice(totalGoodPrice);
			JSONArray jaGuest = reservationData
					.optJSONArray("listCheckInGuest");
			if (jaGuest != null) {
				int mySize = jaGuest.length();
				if (mySize > 0) {
					// Arrays are set only when non-empty. An empty or missing list leaves the
					// reservation field unset rather than empty.
					String[] listGuset = new String[mySize];
					for (int i = 0; i < mySize; i++) {
						listGuset[i] = jaGuest.optString(i);
					}
					reservation.setListCheckInGuest(listGuset);
				}
			}
			String contactName = reservationData.optString("contactName");
			reservation.setContactName(contactName);
			String contactPhone = reservationData.optString("contactPhone");
			reservation.setContactPhone(contactPhone);
			String cancelable = reservationData.optString("isCancelable");
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("是否可以取消订单：" + cancelable);
			}
			if ("true".equals(cancelable)) {
				reservation.setCancelable(true);
			} else {
				reservation.setCancelable(false);
			}
			String confirmed = reservationData.optString("isConfirmed");
			if ("true".equals(confirmed)) {
				reservation.setConfirmed(true);
			} else {
				reservation.setConfirmed(false);
			}
			String roomCount = reservationData.optString("roomCount");
			reservation.setRoomCount(roomCount);
			String isOnlinePay = reservationData.optString("isOnlinePay");
			if ("true".equals(isOnlinePay)) {
				reservation.setOnlinePay(true);
			} else {
				reservation.setOnlinePay(false);
			}
			String isOnlineReservation = reservationData
					.optString("isOnlineReservation");
			if ("true".equals(isOnlineReservation)) {
				reservation.setOnlineReservation(true);
			} else {
				reservation.setOnlineReservation(false);
			}
			String isHotelGoodsList = reservationData
					.optString("isHotelGoodsList");
			if ("true".equals(isHotelGoodsList)) {
				reservation.setHotelGoodsList(true);
			} else {
				reservation.setHotelGoodsList(false);
			}

			String earlyArrivalTime = reservationData
					.optString("earlyArrivalTime");
			reservation.setEarlyArrivalTime(earlyArrivalTime);
			String lateArrivalTime = reservationData
					.optString("lateArrivalTime");
			reservation.setLateArrivalTime(lateArrivalTime);

			String isSMSConfirm = reservationData.optString("isSMSConfirm");
			if ("true".equals(isSMSConfirm)) {
				reservation.setSMSConfirm(true);
			} else {
				reservation.setSMSConfirm(false);
			}

			String isEmailConfirm = reservationData.optString("isEmailConfirm");
			if ("true".equals(isEmailConfirm)) {
				reservation.setEmailConfirm(true);
			} else {
				reservation.setEmailConfirm(false);
			}
			String isComment = reservationData.optString("isComment");
			// This boolean setter and setComment(comment) below share a name but take different
			// types. Both are called, one for the flag and one for the text.
			if ("true".equals(isComment)) {
				reservation.setComment(true);
			} else {
				reservation.setComment(false);
			}
			String roomNumLimit = reservationData.optString("roomNumLimit");
			reservation.setRoomNumLimit(roomNumLimit);

			String comment = reservationData.optString("comment");
			reservation.setComment(comment);

			String email = reservationData.optString("email");
			reservation.setEmail(email);

			String mobile = reservationData.optString("mobile");
			reservation.setMobile(mobile);

			JSONArray listActionArray = reservationData
					.optJSONArray("listAction");
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("预订动作Action：" + listActionArray);
			}
			if (listActionArray != null) {
				int listActionSize = listActionArray.length();
				if (listActionSize > 0) {
					String[] listAction = new String[listActionSize];
					for (int i = 0; i < listActionSize; i++) {
						listAction[i] = listActionArray.optString(i);
					}
					reservation.setListAction(listAction);
				}
			}
			
			JSONArray jsonListRoom = reservationData.optJSONArray("listRoom");
			if (jsonListRoom != null) {
				int listRoomSize = jsonListRoom.length();
				if(listRoomSize > 0){
					// Array length follows the JSON array, and slots whose entry is not an object
					// stay null.
					DXRoom[] listRoom = new DXRoom[listRoomSize];
					for(int i=0; i<listRoomSize; i++){
						JSONObject js = jsonListRoom.optJSONObject(i);
						if(js != null){
							listRoom[i] = new DXRoom(); 
							String roomID = js.optString("id");
							listRoom[i].setId(roomID);
							String roomName = js.optString("name");
							listRoom[i].setName(roomName);
							String roomPrice = js.optString("price");
							listRoom[i].setPrice(roomPrice);
							String count = js.optString("count");
							listRoom[i].setCount(count);
							String roomHotelId = js.optString("hotelID");
							listRoom[i].setHotelID(roomHotelId);
							String date = js.optString("date");
							listRoom[i].setDate(date);
						}
					}
					reservation.setListRoom(listRoom);
				}
			}
			JSONArray jsonListGood = reservationData.optJSONArray("listGood");
			if(jsonListGood != null){
				int listGoodSize = jsonListGood.length();
				if(listGoodSize > 0){
					// As with rooms, slots for entries that are not objects stay null.
					DXSupplies[] listGood = new DXSupplies[listGoodSize];
					for(int i=0; i<listGoodSize; i++){
						JSONObject js = jsonListGood.optJSONObject(i);
						if(js != null){
							listGood[i] = new DXSupplies();
							String goodId = js.optString("id");
							listGood[i].setId(goodId);
							String goodName = js.optString("name");
							listGood[i].setName(goodName);
							String goodUnit = js.optString("unit");
							listGood[i].setUnit(goodUnit);
							String goodInfo = js.optString("info");
							listGood[i].setInfo(goodInfo);
							String goodReceptionPrice = js.optString("receptionPrice");
							listGood[i].setReceptionPrice(goodReceptionPrice);
							String goodWebPrice = js.optString("webPrice");
							listGood[i].setWebPrice(goodWebPrice);
							String goodQuantity = js.optString("quantity");
							listGood[i].setQuantity(goodQuantity);
							String goodPackageType = js.optString("packageType");
							listGood[i].setPackageType(goodPackageType);
							String goodLast = js.optString("isLast");
							if("true".equals(goodLast)){
								listGood[i].setLast(true);
							}else{
								listGood[i].setLast(false);
							}
							boolean isDisplay = js.optBoolean("isDisplay");
							listGood[i].setDisplay(isDisplay);
						}
					}
					reservation.setListGood(listGood);
				}
			}
			
			
			JSONArray listWeatherArray = reservationData
					.optJSONArray("listWeather");
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("天气预报：" + listWeatherArray);
			}
			if (listWeatherArray != null) {
				int size = listWeatherArray.length();
				if (size > 0) {
					ArrayList<Weather> listWeather = new ArrayList<Weather>();
					for (int i = 0; i < size; i++) {
						JSONObject js = listWeatherArray.optJSONObject(i);
						// Entries that are not objects make analysisWeather return null and are
						// left out, so this list has no null gaps.
						Weather weather = analysisWeather(js);
						if (weather != null) {
							listWeather.add(weather);
						}
					}
					reservation.setListWeather(listWeather);
				}
			}
			JSONObject cityObj = reservationData.optJSONObject("city");
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("订单city对象：" + cityObj);
			}
			DXCity city = analysisCity(cityObj);
			reservation.setCity(city);

			String payUrl = reservationData.optString("payUrl");
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("支付宝地址：" + payUrl);
			}
			reservation.setPayUrl(payUrl);
			String payData = reservationData.optString("payData");
			reservation.setPayData(payData);
			String priceComment = reservationData.optString("priceComment");
			reservation.setPriceComment(priceComment);
		}
		return reservation;
	}


	/**
	 * Returns null for a null object. Otherwise only "content" is read, with "" when it is
	 * missing.
	 */
	private Weather analysisWeather(JSONObject json) {
		Weather weather = null;
		if (json != null) {
			weather = new Weather();
			String content = json.optString("content");
			weather.setContent(content);
		}
		return weather;

	}

}
