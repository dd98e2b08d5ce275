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
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXCityAndBusiness;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXDistrict;
import com.gardavik.model.ThirdPartyPoint;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;
import com.gardavik.model.Cert;
import com.gardavik.model.ContactGuest;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.GridItem;
import com.gardavik.model.HomepagePopDialog;
import com.gardavik.model.RegisterInfo;
import com.gardavik.model.RegisterNode;
import com.gardavik.model.ThirdParty;
import com.gardavik.util.cache.FileCacheUtils;
import android.util.SparseArray;
import com.gardavik.model.DXChangeMemberAvatar;
import com.gardavik.model.DXListCash;
import com.gardavik.model.DXListCreaditCardType;
import com.gardavik.model.DXListTicket;
import com.gardavik.model.DXTicket;
import com.gardavik.model.ListeReturnTicket;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.ActivityComment;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXCheckIn;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXPoint;
import com.gardavik.model.HotelReservationList;
import com.gardavik.model.MessageComment;
import com.gardavik.model.Model;
import com.gardavik.model.RecommendInfo;
import com.gardavik.model.ReservationStatusList;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.Cover;
import com.gardavik.model.CoverImage;
import com.gardavik.model.DXBadge;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.CommentTag;
import com.gardavik.model.DXImage;
import com.gardavik.model.DXPhone;
import com.gardavik.model.Dish;
import com.gardavik.model.Merchant;
import com.gardavik.model.PlaceCategory;
import com.gardavik.model.PlaceScene;
import com.gardavik.model.RecommandDetail;
import android.os.Bundle;
import android.os.Message;
import com.gardavik.model.NavigationDataSet;
import java.io.InputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import com.gardavik.R;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.DXAdressModel;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.string.Base64;
import java.lang.reflect.Field;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.gardavik.model.DXFace;
import com.gardavik.model.DXFaceList;
import com.gardavik.model.DXRecommendActivity;
import com.gardavik.model.DxMemberBaseList;
import com.gardavik.model.AllKeyword;
import com.gardavik.model.AssociateLib;
import com.gardavik.model.AssociatePlace;
import com.gardavik.model.DXSendRecommandDish;
import com.gardavik.model.HotelKeyword;
import com.gardavik.model.MerchantNameKeyword;
import com.gardavik.model.PlaceKeyword;
import com.gardavik.model.PushNotification;
import com.gardavik.model.PushNotificationResponse;
import com.gardavik.model.UpdateBody;
import com.gardavik.model.ActivityUserFeedback;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.FavoriteDish;
import com.gardavik.model.Friend;
import com.gardavik.model.FriendListbyDXMemberID;
import com.gardavik.model.FriendManager;
import com.gardavik.model.HomeRecommendInfo;
import com.gardavik.model.HotWordList;
import com.gardavik.model.LandMarks;
import com.gardavik.model.ReqFriendMessage;
import com.gardavik.model.Word;
import com.gardavik.model.CityByProvinceList;
import com.gardavik.model.DXSearchAddress;
import com.gardavik.model.MemberImage;
import com.gardavik.model.Notify;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.model.Province;
import com.gardavik.model.RequestFriend;
import com.gardavik.model.CheckVersion;
import com.gardavik.model.Collect;
import com.gardavik.model.MemberData;
import com.gardavik.model.SdMemberListByCheckIn;
import com.gardavik.model.Tag;
import com.gardavik.model.WBFriend;
import com.gardavik.model.WBFriendList;
import com.gardavik.model.Cashback;
import com.gardavik.model.ChangeMemberIsOpenSearch;
import com.gardavik.model.CheckBarcode;
import com.gardavik.model.CombineImage;
import com.gardavik.model.ConvertLatLon;
import com.gardavik.model.DXFile;
import com.gardavik.model.HotelMini;
import com.gardavik.model.ImFile;
import com.gardavik.model.MyWallet;
import com.gardavik.model.Progress;
import com.gardavik.model.SSP;
import com.gardavik.model.SSPType;
import com.gardavik.model.SendVerificationCodeSd;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.NotifyBox;
import com.gardavik.model.Recharge;

public class DXAPIDataMode {
	private DXHttpAgent httpAgent; // 定义网络框架引用
	private DXPreferences pref; // 定义系统偏好操作类
    /**
     * Shared cache that receives the contact and check-in guest lists parsed from a member.
     */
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
	
	/**
	 * Applies the login configuration response to prefs, cache and a new DXUpdateItem. It returns
	 * true only when a responseData object is present and every step completes. Values written
	 * before an exception stay in place, and the method still returns false.
	 */
	private boolean analysisLoginConfiguration(final String params,
			Handler handler) {
		if (!TextUtils.isEmpty(params)) {
			// A body that is the literal text "null" is treated the same as an empty body.
			boolean isNull = "null".equals(params);
			if (!isNull) {
				try {
					JSONObject json = new JSONObject(params);
					JSONObject s_notification = json
							.optJSONObject("notification");
					// The notification is handled before responseData is checked, so it is
					// processed even when the method returns false.
					analysisNotification(s_notification, handler);
					JSONObject responseJson = json.optJSONObject("responseData");
					if (responseJson == null) {
						return false;
					}
					DXUpdateItem item = new DXUpdateItem();

					String keywordsTip = responseJson.optString("keywordsTip");
					item.setKeywordsTip(keywordsTip);
					pref.setKeywordsTip(keywordsTip);

					String passwordUrl = responseJson.optString("passwordUrl");
					item.setPasswordUrl(passwordUrl);

					boolean isUpdate = responseJson.optBoolean("isUpdate");
					item.setUpdate(isUpdate);

					String aboutUrl = responseJson.optString("aboutUrl");
					item.setAboutUrl(aboutUrl);

					int noticeNum = responseJson.optInt("noticeNum");
					item.setNoticeNum(noticeNum);

					String introUrl = responseJson.optString("introUrl");
					item.setIntroUrl(introUrl);

					String qqAppKey = responseJson.optString("qqAppKey");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("qqAppKey ===== " + qqAppKey);
					}
					cache.setQqAppKey(qqAppKey);

					String qqAppSecret = responseJson.optString("qqAppSecret");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("qqAppSecret ===== " + (TextUtils.isEmpty(qqAppSecret) ? "" : "******"));
					}
					cache.setQqAppSecret(qqAppSecret);

					String sinaAppKey = responseJson.optString("sinaAppKey");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("sinaAppKey ===== " + sinaAppKey);
					}
					cache.setSinaAppKey(sinaAppKey);

					String sinaAppSecret = responseJson.optString("sinaAppSecret");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("sinaAppSecret ===== " + (TextUtils.isEmpty(sinaAppSecret) ? "" : "******"));
					}
					cache.setSinaAppSecret(sinaAppSecret);

					String sinacallback_auth = responseJson.optString("sinacallback_auth");
					cache.setSinacallback_auth(sinacallback_auth);

					String sinacallback_cancel = responseJson.optString("sinacallback_cancel");
					cache.setSinacallback_cancel(sinacallback_cancel);

					String mapUrl = responseJson.optString("mapUrl");
					item.setMapUrl(mapUrl);

					// The update mode is set only when the field is non-empty. A non-numeric value
					// such as "x" throws NumberFormatException and is caught at the end of the
					// method, so "2" gives mode 2 but "x" aborts the rest of the parse.
					String sUpdateMode = responseJson.optString("updateMode");
					if (!TextUtils.isEmpty(sUpdateMode)) {
						item.setUpdateMode(Integer.parseInt(sUpdateMode));
					}

					String updateInfo = responseJson.optString("updateInfo");
					item.setUpdateInfo(updateInfo);

					String url = responseJson.optString("url");
					item.setUrl(url);

					boolean isVerify = responseJson.optBoolean("isVerify");
					cache.setVerify(isVerify);

					String verifyTitle = responseJson.optString("verifyTitle");
					cache.setVerifyTitle(verifyTitle);

					String verifyImageUrl = responseJson
							.optString("verifyImageUrl");
					cache.setVerifyImageUrl(verifyImageUrl);

					String sessionID = responseJson.optString("sessionID");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("sessionID ===== " + (TextUtils.isEmpty(sessionID) ? "" : "******"));
					}
					// An empty sessionID leaves the session id already held in prefs unchanged.
					if (!TextUtils.isEmpty(sessionID)) {
						pref.setSessionId(sessionID);
						item.setSessionID(sessionID);
					}

					// As with sessionID, an empty appID keeps the previously stored value.
					String appID = responseJson.optString("appID");
					if (!TextUtils.isEmpty(appID)) {
						item.setAppID(appID);
						pref.setAppID(appID);
					}
					
					int updateRoomStatusInterval = responseJson.optInt("updateRoomStatusInterval");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("刷新房态的时间间隔" + updateRoomStatusInterval);
					}
					
					item.setUpdateRoomStatusInterval(updateRoomStatusInterval);

					String isIndexGridUpdate = responseJson.optString("isIndexGridUpdate");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("首页分组图 是否需要更新 " + isIndexGridUpdate);
					}
					// The flag is read as a string, so both the JSON boolean true and the string
					// "true" count. Any other value, or a missing key, writes false and clears an
					// earlier true.
					if ("true".equals(isIndexGridUpdate)) {
						pref.setIndexGridUpdate(true);
						item.setIndexGridUpdate(true);
					} else {
						pref.setIndexGridUpdate(false);
						item.setIndexGridUpdate(false);
					}

					String isNoticeUpdate = responseJson.optString("isNoticeUpdate");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("公告是否需要更新 " + isNoticeUpdate);
					}
					if ("true".equals(isNoticeUpdate)) {
						pref.setNoticeUpdate(true);
						item.setNoticeUpdate(true);
					} else {
						pref.setNoticeUpdate(false);
						item.setNoticeUpdate(false);
					}

					String isCityUpdate = responseJson.optString("isCityUpdate");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("城市是否更新 " + isCityUpdate);
						DXLogUtil.e("省份是否更新 " + isCityUpdate);
					}
					// The city flag drives the province flag as well. There is no separate
					// province field.
					if ("true".equals(isCityUpdate)) {
						pref.setCityUpdate(true);
						item.setCityUpdate(true);
						pref.setProvinceUpdate(true);
					} else {
						pref.setCityUpdate(false);
						item.setCityUpdate(false);
						pref.setProvinceUpdate(false);
					}

					// 酒店品牌
					JSONObject brandObject = responseJson.optJSONObject("brand");
					Brand hotelBrand = analysisBrand(brandObject);
					item.setBrand(hotelBrand);

					// 获取选择入住客人的列表信息
					JSONArray listContactGuestArray = responseJson.optJSONArray("listContactGuest");
					// The cached contact list is replaced only when the array has entries. A
					// missing or empty array keeps the previous list.
					if (listContactGuestArray != null) {
						int size = listContactGuestArray.length();
						if (size > 0) {
							ArrayList<ContactGuest> listContactGuest = new ArrayList<ContactGuest>();
							for (int i = 0; i < size; i++) {
								JSONObject contactGuestObj = listContactGuestArray.optJSONObject(i);
								ContactGuest guestDetail = getCheckInGuest(contactGuestObj);
								if (listContactGuest != null) {
									listContactGuest.add(guestDetail);
								}
							}
							cache.setListContactGuest(listContactGuest);
						}
					}

					// 入住客人列表
					JSONArray listCheckInGuestArray = responseJson.optJSONArray("listCheckInGuest");
					if (listCheckInGuestArray != null) {
						int size = listCheckInGuestArray.length();
						if (size > 0) {
							ArrayList<String> listCheckInGuest = new ArrayList<String>();
							for (int i = 0; i < size; i++) {
								String checkInGuestDetail = listCheckInGuestArray.optString(i);
								// Blank entries are skipped. As above, an empty or missing array
								// keeps the previous cached list.
								if (listCheckInGuest != null && !TextUtils.isEmpty(checkInGuestDetail)) {
									listCheckInGuest.add(checkInGuestDetail);
								}
							}
							cache.setListCheckInGuest(listCheckInGuest);
						}
					}

					/********************************************************
					 * 加载第三方登录模块
					 ********************************************************/
					JSONArray thirdPartyArray = responseJson.optJSONArray("listThirdParty");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("第三方登录对象 : " + thirdPartyArray);
					}
					if (thirdPartyArray != null) {
						int size = thirdPartyArray.length();
						// Entries that are not JSON objects produce null and are left out.
						for (int i = 0; i < size; i++) {
							JSONObject arrayJson = thirdPartyArray.optJSONObject(i);
							ThirdParty thirdParty = analysisThirdParty(arrayJson);
							if (thirdParty != null) {
								item.addListThirdParty(thirdParty);
							}
						}
					}

					JSONArray thirdPartyMemberArray = responseJson.optJSONArray("listThirdPartyMember");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("第三方会员对象 : " + thirdPartyMemberArray);
					}
					if (thirdPartyMemberArray != null) {
						int size = thirdPartyMemberArray.length();
						if (size > 0) {
							ArrayList<ThirdPartyMember> listThirdPartyMembers = new ArrayList<ThirdPartyMember>();
							for (int i = 0; i < size; i++) {
								JSONObject thirdPartyMember = thirdPartyMemberArray.optJSONObject(i);
								ThirdPartyMember member = analysisThirdPartyMember(thirdPartyMember);
								if (member != null) {
									listThirdPartyMembers.add(member);
								}
							}
							cache.setListThirdPartyMembers(listThirdPartyMembers);
						}
					}
				
					// 配置登录初见会员
					JSONObject dxMemberObj = responseJson.optJSONObject("dxMember");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("配置登录初见会员对象Obj:" + dxMemberObj);
					}
					// A missing dxMember clears the current member. If the object is present but
					// yields no member, the cached member and stored id are left unchanged.
					if (dxMemberObj != null) {
						DXMember dxMember = analysisDXMember(dxMemberObj);
						if (dxMember != null) {
							pref.setDxMemberId(dxMember.getId());
							cache.setCurrentDxMember(dxMember);
						}
					} else {
						cache.setCurrentDxMember(null);
					}
					
					// This is null when the key is missing. That null is both cached and written
					// to the file cache.
					HomepagePopDialog homepagePopDialog = analysisHomepagePopDialog(responseJson.optJSONObject("homepagePopDialog"));
					cache.setHomepagePopDialog(homepagePopDialog);
					
					// 写入文件缓存
					String filePath = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/";
					FileCacheUtils.writeObject(filePath, "homepagePopDialog", homepagePopDialog);
					
					boolean isMustRecommendUserPhone = responseJson.optBoolean("isMustRecommendUserPhone");
					item.setMustRecommendUserPhone(isMustRecommendUserPhone);
					
					boolean isShowRecommendUserPhone = responseJson.optBoolean("isShowRecommendUserPhone");
					item.setShowRecommendUserPhone(isShowRecommendUserPhone);
					
					// The item is cached only after all its fields are set. The WeChat key and
					// brand id are stored afterwards.
					cache.setUpdateItem(item);

					String weixinKey = responseJson.optString("weixinKey");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("微信key：" + weixinKey);
					}
					pref.setWeixinKey(weixinKey);
					
					if (hotelBrand != null) {
						int brandId = hotelBrand.getId();
						// An id of -1 is treated as no brand, and the previously stored brand id
						// is kept.
						if (brandId != -1) {
							pref.setBrandId(brandId);
						}
					}
					
					return true;
				} catch (Exception e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				}

			}
		}
		return false;
	}
	
	/**
	 * 解析首页弹出对话框
	 */
	public HomepagePopDialog analysisHomepagePopDialog(JSONObject json) {
		HomepagePopDialog homepage = null;
		if (json != null) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("HomepagePopDialog json " + json);
			}
			homepage = new HomepagePopDialog();

			String content = json.optString("content");
			homepage.setContent(content);

			String buttonText = json.optString("buttonText");
			homepage.setButtonText(buttonText);

			boolean isShow = json.optBoolean("isShow");
			homepage.setShow(isShow);

			String title = json.optString("title");
			homepage.setTitle(title);

			String keyword = json.optString("keyword");
			homepage.setKeyword(keyword);

			String url = json.optString("url");
			homepage.setUrl(url);

			int type = json.optInt("type");
			homepage.setType(type);

		}
		return homepage;
	}

	/**
	 * 解析第三方登录对象
	 */
	private ThirdParty analysisThirdParty(JSONObject json) {
		ThirdParty thirdParty = null;
		if (json != null) {
			thirdParty = new ThirdParty();
			String title = json.optString("title");
			thirdParty.setTitle(title);

			int id = json.optInt("id");
			thirdParty.setId(id);

			String name = json.optString("name");
			thirdParty.setName(name);

			String loginTip = json.optString("loginTip");
			thirdParty.setLoginTip(loginTip);

			String image = json.optString("image");
			thirdParty.setImage(image);

			String description = json.optString("description");
			thirdParty.setDescription(description);

			String isDefault = json.optString("isDefault");
			if ("true".equals(isDefault)) {
				thirdParty.setDefault(true);
			} else {
				thirdParty.setDefault(false);
			}

			String thirdPartyUrl = json.optString("thirdPartyUrl");
			thirdParty.setThirdPartyUrl(thirdPartyUrl);

			String activityShowInfo = json.optString("activityShowInfo");
			thirdParty.setActivityShowInfo(activityShowInfo);

			JSONObject registerInfoObj = json.optJSONObject("registerInfo");
			RegisterInfo registerInfo = analysisRegisterInfo(registerInfoObj);
			thirdParty.setRegisterInfo(registerInfo);

			boolean isShow = json.optBoolean("isShow");
			thirdParty.setShow(isShow);
		}
		return thirdParty;
	}

	/**
	 * 解析注册信息对象
	 */
	private RegisterInfo analysisRegisterInfo(JSONObject json) {
		RegisterInfo register = null;
		if (json != null) {
			register = new RegisterInfo();

			String title = json.optString("title");
			register.setTitle(title);

			JSONArray registerNodeArray = json.optJSONArray("listRegisterNode");
			if (registerNodeArray != null) {
				int size = registerNodeArray.length();
				if (size > 0) {
					ArrayList<RegisterNode> registerNodes = new ArrayList<RegisterNode>();
					for (int i = 0; i < size; i++) {
						JSONObject registerNodeObj = registerNodeArray
								.optJSONObject(i);
						RegisterNode node = analysisRegisterNode(registerNodeObj);
						if (node != null) {
							registerNodes.add(node);
						}
					}
					register.setListRegisterNodes(registerNodes);
				}
			}

			JSONArray certArray = json.optJSONArray("listCert");
			if (certArray != null) {
				int size = certArray.length();
				if (size > 0) {
					ArrayList<Cert> listCerts = new ArrayList<Cert>();
					for (int i = 0; i < size; i++) {
						JSONObject certObj = certArray.optJSONObject(i);
						Cert cert = analysisCert(certObj);
						if (cert != null) {
							listCerts.add(cert);
						}
					}
					register.setListCerts(listCerts);
				}
			}

			String licenseUrl = json.optString("licenseUrl");
			register.setLicenseUrl(licenseUrl);
		}
		return register;
	}

	private RegisterNode analysisRegisterNode(JSONObject json) {
		RegisterNode node = null;
		if (json != null) {
			node = new RegisterNode();

			int type = json.optInt("type");
			node.setType(type);

			String title = json.optString("title");
			node.setTitle(title);

			String tips = json.optString("tips");
			node.setTips(tips);

			String isMust = json.optString("isMust");
			if ("true".equals(isMust)) {
				node.setMust(true);
			} else {
				node.setMust(false);
			}

			String isPassword = json.optString("isPassword");
			if ("true".equals(isPassword)) {
				node.setPassword(true);
			} else {
				node.setPassword(false);
			}
		}
		return node;
	}

	/**
	 * Source order for the home grid. When no update is flagged, it uses the file cache, then the
	 * bundled asset, with no network call. When an update is flagged, or both local sources are
	 * empty, it goes to the network first and then falls back to the file cache and the asset.
	 * Returns null only when every source fails.
	 */
	public ArrayList<GridItem> getHomeIndex(final String params) {

		String cacheHomeGridPath = FileHelper.getAppFilesDir(mContext)
				+ "/dxFiles1.95/" + "homeGrid.dat";
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("九宫格缓存路径：" + cacheHomeGridPath);
		}

		String responseData = null;
		boolean isCacheData = false;
		ArrayList<GridItem> list = null;
		if (!pref.isIndexGridUpdate()) {
			responseData = FileHelper.ReadStringFromFile(cacheHomeGridPath);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("获取首页分组图内容：" + responseData);
			}
			if (!TextUtils.isEmpty(responseData)) {
				return analysisGetHomeIndex(responseData, false);
			}
			responseData = FileHelper.getFromAssets(mContext, "homeGrid.dat", false);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("使用获取首页分组图默认打包内容：" + responseData);
			}
			if (!TextUtils.isEmpty(responseData)) {
				return analysisGetHomeIndex(responseData, true);
			}
		} else {
			// Marks the current home index as unavailable while a refresh is pending.
			if (pref.isAvailableHomeIndex()) {
				// 需要更新首页分组图
				pref.setAvailableHomeIndex(false);
			}
		}

		String[] responses = httpAgent.sendMessage("place/getHomeIndex",
				params, pref.getSessionId());
		// responses[0] holds the status code as a string and responses[1] holds the body. Only a
		// 200 body that parses into a non-empty list is written to the cache file, so the file
		// holds only bodies that parsed this way.
		if (responses != null && "200".equals(responses[0])) {
			// isCacheData is still false here, so network items are flagged the same as file-cache
			// items. Only the bundled asset passes true.
			list = analysisGetHomeIndex(responses[1], isCacheData);
			if (list != null) {
				FileHelper.WriteStringToFile(responses[1],
						cacheHomeGridPath, false);
				return list;
			}
		}

		responseData = FileHelper.ReadStringFromFile(cacheHomeGridPath);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("获取首页分组图联网获取失败，继续使用缓存内容：" + responseData);
		}
		if (!TextUtils.isEmpty(responseData)) {
			return analysisGetHomeIndex(responseData, false);
		}
		
		responseData = FileHelper.getFromAssets(mContext, "homeGrid.dat", false);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("获取首页分组图联网获取失败，继续使用获取首页分组图默认打包内容：" + responseData);
		}
		if (!TextUtils.isEmpty(responseData)) {
			return analysisGetHomeIndex(responseData, true);
		}

		return null;
	}

	/**
	 * Parses the grid list and records side effects. Whenever listGridItem is present, even if
	 * empty and even from cached or bundled data, it stores updateTime and clears the index-grid
	 * update flag. Returns null for a missing responseData, an empty array, or malformed JSON.
	 */
	public ArrayList<GridItem> analysisGetHomeIndex(String params,
			boolean isCacheData) {
		try {
			ArrayList<GridItem> gridItems = null;
			JSONObject json = new JSONObject(params);
			JSONObject responseData = json.optJSONObject("responseData");
			if (responseData == null) {
				return null;
			}
			JSONArray jss = responseData.optJSONArray("listGridItem");
			if (jss != null) {
				/** 获取服务器首页分组图更新时间 */
				String updateTime = responseData.optString("updateTime");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("获取首页分组图更新时间 = " + updateTime);
				}
				pref.setHomeIndexUpdateTime(updateTime);
				// Clearing the flag makes the next getHomeIndex call read local data instead of
				// the network.
				if (pref.isIndexGridUpdate()) {
					// 表示现在更新成功了，那么就需要重置首页分组图更新
					pref.setIndexGridUpdate(false);
				}

				int size = jss.length();
				if (size > 0) {
					gridItems = new ArrayList<GridItem>();
					for (int i = 0; i < size; i++) {
						// Each entry is passed as its string form. The same isCacheData value
						// applies to every item in the list.
						gridItems.add(new GridItem(jss.optString(i), isCacheData));
					}
					cache.setGrids(gridItems);
					return gridItems;
				}
			}
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 获取公告
	 * @return
	 */
	public ArrayList<NoticeItem> getNotice(){
		// Notices come from three sources in order: the network, then the cache file written here,
		// then the bundled asset. Customized builds skip the file cache both ways, so they return
		// null whenever the network call fails.
		String path = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/" + "notice.dat";
		String[] result = httpAgent.sendMessage("sys/getNotice", "", pref.getSessionId());
		if(result != null && "200".equals(result[0])){
			ArrayList<NoticeItem> items = analysisGetNotice(result[1], false);
			if (items != null){
				if (!DXUtils.isCheckCustomizedVersion()){
					// 写入缓存
					FileHelper.WriteStringToFile(result[1], path, false);
				}
				return items;
			}
		}

		if (!DXUtils.isCheckCustomizedVersion()){
			// 连网未成功
			String cache = FileHelper.ReadStringFromFile(path);// 读取缓存
			if (DXLogUtil.DEBUG) DXLogUtil.e("联网获取失败，继续从缓存获取公告内容：" + cache);
			if (!TextUtils.isEmpty(cache)){
				return analysisGetNotice(cache, false);
			} else {
				// 缓存文件都没有
				cache = FileHelper.getFromAssets(mContext, "notice.dat", false);
				if (!TextUtils.isEmpty(cache)){
					// Only items parsed from the bundled asset are flagged as cache data; items
					// read back from the cache file on line 62 are passed false.
					return analysisGetNotice(cache, true);
				}
			}
		}
		return null;
	}

	/**
	 * 解析获取的公告
	 * @param result
	 * @param isCacheData
	 * @return
	 */
	public ArrayList<NoticeItem> analysisGetNotice(final String result, final boolean isCacheData){
		try {
			JSONObject json = new JSONObject(result);
			JSONObject responseData = json.optJSONObject("responseData");
			if(responseData == null){
				return null;
			}
			// getJSONArray throws when "listNotice" is absent, so a missing list ends up in the
			// catch and returns null rather than an empty list.
			JSONArray jss = responseData.getJSONArray("listNotice");
			if(jss != null){
				// 公告更新时间，缓存
				String time = responseData.optString("updateTime");
				// The update time is stored even when the list turns out empty, although the
				// method then returns null.
				if (!DXUtils.isCheckCustomizedVersion()){
					if (DXLogUtil.DEBUG) DXLogUtil.e("公告更新时间 = " + time);
					pref.setNoticeUpdateTime(time);
					// 缓存更新时间后消除需要更新的标记
					if (pref.isNoticeUpdate()) pref.setNoticeUpdate(false);
				} else {
					// 定制渠道：更新时间给定值，广告需要实时更新
					pref.setNoticeUpdateTime("2011-09-01T11:24:51+08:00");
					// Customized builds store a fixed time and keep the update flag set, so
					// notices are fetched again every time instead of being treated as current.
					pref.setNoticeUpdate(true);
					if (DXLogUtil.DEBUG) DXLogUtil.e("定制渠道广告需要实时更新");
				}
				int count = jss.length();
				if(count > 0){
					ArrayList<NoticeItem> listNotice = new ArrayList<NoticeItem>();
					for (int i = 0; i < count; i++) {
						NoticeItem item = analysisNotice(jss.optJSONObject(i));
						if(item != null){
							item.setCacheData(isCacheData);
							listNotice.add(item);
						}
					}
					// 缓存公告结果集
					cache.setNotices(listNotice);
					return listNotice;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据品牌客户号与验证密码，获取第三方会员信息
	 * @param thirdPartyID
	 * @param password
	 */
	public ThirdPartyMember getThirdPartyMember(int thirdPartyID, final String password, final Handler handler){
		ThirdPartyMember item = null;
		String data = DXRequestUtils.getThirdPartyMemberRequest(thirdPartyID, password);
		String[] result = httpAgent.sendMessage("hotel/getThirdPartyMember", data, pref.getSessionId());

		// The error code is read from result[0] before the status check.
		String errorcode = result[0];
		if(comparisonNetworkStatus(result, handler)){
			item = analysisThirdPartyMember(result[1], handler);
		} else {
			// For code "2010" the caller gets an object carrying the error info and no message is
			// shown. Every other failure goes to the handler and returns null.
			if("2010".equals(errorcode)){
				item = new ThirdPartyMember();
				item.setErrorInfo(result);
			} else {
				showErrorMessage(handler, result);
			}
		}
		return item;
	}

	/**
	 * 解析第三方会员信息
	 * @param result
	 * @param handler
	 * @return
     */
	public ThirdPartyMember analysisThirdPartyMember(String result, Handler handler) {
		ThirdPartyMember item = null;
		// The literal text "null" is treated like an empty response.
		if(TextUtils.isEmpty(result) || "null".equals(result)){
			return item;
		}
		try {
			JSONObject js = new JSONObject(result);
			// 解析通知信息
			JSONObject s_notification = js.optJSONObject("notification");
			// The notification is handled before the data is checked, so it reaches the handler
			// even when responseData is missing.
			analysisNotification(s_notification, handler);
			JSONObject responseData = js.optJSONObject("responseData");
			if(responseData != null){
				JSONObject jsonMember = responseData.optJSONObject("thirdPartyMember");
				if (jsonMember != null) item = analysisThirdPartyMember(jsonMember);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 获取点型平台会员信息
	 * @param	memberId
	 * @param	handler
	 * @param	password
	 * @return
	 */
	public DXMember getGardavikMember(final String memberId, final Handler handler, final String password){
		DXMember item = null;
		String data = DXRequestUtils.getGardaVikMemberData(memberId, password);
		String[] result = httpAgent.sendMessage("user/getGardaVikMember", data, pref.getSessionId());
		String errorcode = result[0];
		if(comparisonNetworkStatus(result, handler)){
            item = analysisOtherMemberInfo(result[1], handler);
		} else {
			// Same rule as the third-party lookup: "2010" returns a DXMember holding the error
			// info instead of showing a message.
			if("2010".equals(errorcode)){
				item = new DXMember();
				item.setErrorInfo(result);
			}else{
				showErrorMessage(handler, result);
			}
		}
		return item;
	}

	/**
	 * 注册点型会员
	 * @param data
	 * @param handler
	 * @param loginString
	 * @return
	 */
	public boolean registerGardavik(String data, final Handler handler, final String loginString){
		boolean result = false;
		String[] args = httpAgent.sendHttpsMessage("user/registerGardavik", data, pref.getSessionId());
		String errorcode = args[0];
		// HTTPS calls answering "002" or "null" are retried exactly once. The outcome of the retry
		// is used whatever it is.
		if("002".equals(errorcode)){
			// https 网络连接失败，新连接
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/registerGardavik", data, pref.getSessionId());
		} else if ("null".equals(errorcode)){
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/registerGardavik", data, pref.getSessionId());
		}
		if(comparisonNetworkStatus(args, handler)){
			result = analysisRegisterGardavik(args[1], handler);
		} else {
			// This failure path also passes loginString on to showErrorMessage, unlike the other
			// calls here.
			showErrorMessage(handler, args, loginString);
		}
		return result;
	}

	/**
	 * 意见反馈接口
	 *
	 * @param feedbackType
	 * @param feedbackDescription
	 * @param placeID
	 * @param handler
	 * @return
	 */
	public boolean sendFeedback(final String feedbackType, final String feedbackDescription, final String placeID, final Handler handler){
		boolean result = false;
		String data = DXRequestUtils.getFeedbackData(feedbackType, feedbackDescription, placeID);
		String[] args = httpAgent.sendMessage("sys/feedback", data, pref.getSessionId());
		if(comparisonNetworkStatus(args, handler)){
			result = analysisSucceed(args[1], handler);
		} else {
			showErrorMessage(handler, args);
		}
		return result;
	}

	/**
	 *  修改会员密码
	 * @param oldpassword 原密码
	 * @param newpassword 新密码
	 * @return
	 */
	public boolean changePassword(final String oldpassword, final String newpassword, final Handler handler){
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberPassword(oldpassword, newpassword);
		String[] args = httpAgent.sendHttpsMessage("user/changeMemberPassword", data, pref.getSessionId());

		String errorcode = args[0];
		// Same single retry on "002" or "null" as registration. The response is read with the
		// registration parser, so its success result is read the same way.
		if("002".equals(errorcode)){
			// https 网络连接失败，新连接
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/changeMemberPassword", data, pref.getSessionId());
		} else if ("null".equals(errorcode)){
			if (DXLogUtil.DEBUG) DXLogUtil.e("https 初次访问失败，从新连接");
			args = httpAgent.sendHttpsMessage("user/changeMemberPassword", data, pref.getSessionId());
		}

		if(comparisonNetworkStatus(args, handler)){
			result = analysisRegisterGardavik(args[1], handler);
		}else{
			showErrorMessage(handler, args);
		}
		return result;
	}

	/**
	 * 添加记录日志，累计达到10条后发送到服务器，超过200条则删除缓存
	 * @param data
	 */
	public void addRecord(String data) {
		// 记录文件路径
		String filePath = FileHelper.getAppFilesDir(mContext) + "/addRecord1.95/";
		// 记录文件名
		String fileName = filePath + "addRecord" + ".txt";
		if(!TextUtils.isEmpty(data)){
			if (DXLogUtil.DEBUG) DXLogUtil.e("添加记录请求数据：" + data);
			FileHelper.WriteStringToFile(data, filePath, fileName, true);
		}
		String result = FileHelper.ReadStringFromFile(fileName);
		if (TextUtils.isEmpty(result)) return; // 没有内容需要处理直接返回
		// Records are appended to one file separated by "||". Empty pieces still count toward the
		// thresholds below but are skipped when building the JSON array.
		String[] array = result.split("\\|\\|");
		if(array != null){
			int size = array.length;
			// Under 10 records nothing is sent and the file keeps growing. From 10 to 200 the
			// whole batch is sent. Above 200 everything is dropped unsent, e.g. 201 records delete
			// the directory.
			if(size >= 10){
				if(size > 200){
					// 超过200条删除缓存
					FileHelper.deleteDirectoryAllFile(filePath);
				} else {
					// 大于指定数后发送读取的数据
					JSONObject json = new JSONObject();
					try {
						JSONArray jsonArray = new JSONArray();
						for(String str : array){
							if(!TextUtils.isEmpty(str)){
								JSONObject js = new JSONObject(str);
								jsonArray.put(js);
							}
						}
						// The request body has the form {"listRecord":[record, ...]}, one JSON
						// object per stored record.
						json.put("listRecord", jsonArray);
					} catch (JSONException e) {
						if (DXLogUtil.DEBUG) e.printStackTrace();
					}
					String sendContent = json.toString();
					if(!TextUtils.isEmpty(sendContent)){
						result = httpAgent.sendMessage("sys/addRecord", sendContent, pref.getSessionId())[0];

						// The file is deleted only on a "200" status. On any other status it
						// stays, so the next call resends these records together with the new
						// ones.
						if("200".equals(result)){
							if (DXLogUtil.DEBUG) DXLogUtil.e("删除已发送成功的文件：" + fileName);
							FileHelper.deleteFile(fileName);
						}

					}
				}
			}
		}
	}

	private void getListCertTypes(JSONArray js, ArrayList<Cert> listCert){
		if(js != null){
			int count = js.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = js.optJSONObject(i);
				Cert cert = analysisCert(json);
				if(cert != null) listCert.add(cert);
			}
		}
	}

	private Cert analysisCert(JSONObject json){
		Cert item = null;
		if(json != null){
			item = new Cert();
			// optInt gives 0 when "id" is missing or not numeric.
			int certTypeID = json.optInt("id");
			item.setId(certTypeID);
			String name = json.optString("name");
			item.setName(name);
		}
		return item;
	}

	private void getListCreaditCardTypes(JSONArray js, ArrayList<DXListCreaditCardType> listCreditCard){
		if(js != null){
			int count = js.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = js.optJSONObject(i);
				DXListCreaditCardType item = getListCreaditCardType(json);
				if(item != null) listCreditCard.add(item);
			}
		}
	}

	private DXListCreaditCardType getListCreaditCardType(JSONObject json){
		DXListCreaditCardType item = null;
		if(json != null){
			item = new DXListCreaditCardType();
			String cardTypeID = json.optString("cardTypeID");
			item.setCardTypeID(cardTypeID);
			String cardTypeName = json.optString("cardTypeName");
			item.setCardTypeName(cardTypeName);
			String fillCertType = json.optString("fillCertType");
			item.setFillCertType(fillCertType);
			String fillCertNumber = json.optString("fillCertNumber");
			item.setFillCertNumber(fillCertNumber);
			String fillCVV = json.optString("fillCVV");
			item.setFillCVV(fillCVV);
			String fillName = json.optString("fillName");
			item.setFillName(fillName);
			String canOpenDirectPay = json.optString("canOpenDirectPay");
			item.setCanOpenDirectPay(canOpenDirectPay);
		}
		return item;
	}

	/**
	 * item must be non-null whenever json is. Tip and comment are set only when json is present.
	 */
	private void analysisTicket(JSONObject json, DXTicket item, String comment, String tip){
		if(json != null){
			String ticketNumberLimit = json.optString("ticketNumberLimit");
			item.setTicketNumberLimit(ticketNumberLimit);
			String description = json.optString("description");
			item.setDescription(description);
			boolean isAvailable = json.optBoolean("isAvailable");
			item.setAvailable(isAvailable);
			String isAvailableDescription = json.optString("isAvailableDescription");
			item.setIsAvailableDescription(isAvailableDescription);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("Ticket ==> isAvailable " + isAvailable);
				DXLogUtil.e("Ticket ==> isAvailableDescription " + isAvailableDescription);
			}

			JSONArray ticketList = json.optJSONArray("listeTicket");
			if(ticketList != null){
				int count = ticketList.length();
				for (int i = 0; i < count; i++) {
					JSONObject ticketJson = ticketList.optJSONObject(i);
					DXListTicket ticket = analysisListTicket(ticketJson);
					if(ticket != null) item.addList(ticket);
				}
			}
			item.setTip(tip);
			item.setComment(comment);
		}
	}

	private ListeReturnTicket analysisReturnTicket(JSONObject json){
		ListeReturnTicket item = null;
		if(json != null){
			item = new ListeReturnTicket();
			String id = json.optString("id");
			item.setId(id);
			String amount = json.optString("amount");
			item.setAmount(amount);
			String validDateContent = json.optString("validDateContent");
			item.setValidDateContent(validDateContent);
		}
		return item;
	}

	private DXListTicket analysisListTicket(JSONObject json){
		DXListTicket item = null;
		if(json != null){
			item = new DXListTicket();
			String ticketNo = json.optString("ticketNo");
			item.setTicketNo(ticketNo);
			String creationDate = json.optString("creationDate");
			item.setCreationDate(creationDate);
			String amount = json.optString("amount");
			item.setAmount(amount);
			String name = json.optString("name");
			item.setName(name);
			String validDateBegin = json.optString("validDateBegin");
			item.setValidDateBegin(validDateBegin);
			String validDateEnd = json.optString("validDateEnd");
			item.setValidDateEnd(validDateEnd);
			String state = json.optString("state");
			item.setState(state);
			String isDefault = json.optString("isDefault");
			// Only the exact string "true" marks the ticket as default. Anything else, including a
			// missing field, means false.
			if("true".equals(isDefault)){
				item.setDefault(true);
			} else {
				item.setDefault(false);
			}
			String useLimit = json.optString("useLimit");
			item.setUseLimit(useLimit);
			String useLimitDescription = json.optString("useLimitDescription");
			item.setUseLimitDescription(useLimitDescription);
		}
		return item;
	}

	private void getListCashs(JSONArray array, SparseArray<DXListCash> listCash){
		if(array != null){
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = array.optJSONObject(i);
				DXListCash item = getListCash(json);
				// Keys are positions in the JSON array, not a running count. A null entry leaves a
				// gap: if entry 1 is skipped, the keys are 0 and 2.
				if(item != null) listCash.append(i, item);
			}
		}
	}

	private DXListCash getListCash(JSONObject json){
		DXListCash item = null;
		if(json != null){
			item = new DXListCash();
			String cashTypeID = json.optString("cashTypeID");
			item.setCashTypeID(cashTypeID);
			String name = json.optString("name");
			item.setName(name);
			String amount = json.optString("amount");
			item.setAmount(amount);
			String description = json.optString("description");
			item.setDescription(description);
			String priority = json.optString("priority");
			item.setPriority(priority);
			boolean isAvailable = json.optBoolean("isAvailable");
			item.setAvailable(isAvailable);
			String isAvailableDescription = json.optString("isAvailableDescription");
			item.setIsAvailableDescription(isAvailableDescription);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("Cash ==> isAvailable " + isAvailable);
				DXLogUtil.e("Cash ==> isAvailableDescription " + isAvailableDescription);
			}

		}
		return item;
	}

	/**
	 * 完善点型会员信息
	 *
	 * @param data
	 * @param handler
	 * @return
     */
	public boolean completeDXMemberInfo(final String data, final Handler handler) {
		boolean result = false;
		String[] response = httpAgent.sendMessage("user/completeDXMemberInfo", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// Completing member info, changing email, city and nick all reuse the registration
			// parser for their boolean result.
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 更改用户头像
	 * @param data
	 * @param handler
	 * @return
     */
	public DXChangeMemberAvatar changeMemberAvatar(final String data, final Handler handler) {
		DXChangeMemberAvatar item = null;
		String[] response = httpAgent.sendMessage("user/changeMemberAvatar", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			item = analysisChangeMemberAvatar(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return item;
	}

	/**
	 * 解析更改用户头像返回的数据
	 * @param result
	 * @param handler
	 * @return
     */
	private DXChangeMemberAvatar analysisChangeMemberAvatar(String result, final Handler handler) {
		if(TextUtils.isEmpty(result) || "null".equals(result)){
			return null;
		}
		try {
			JSONObject js = new JSONObject(result);
			// 解析通知信息
			JSONObject s_notification = js.optJSONObject("notification");
			// The notification is handled before responseData is checked, so it is shown even when
			// null is returned.
			analysisNotification(s_notification, handler);
			JSONObject responseData = js.optJSONObject("responseData");
			if(responseData == null) return null;
			// 解析数据
			DXChangeMemberAvatar item = new DXChangeMemberAvatar();

			String entityID = responseData.optString("entityID");
			item.setEntityID(entityID);

			String entityType = responseData.optString("entityType");
			item.setEntityType(entityType);

			String imageTitle = responseData.optString("imageTitle");
			item.setImageTitle(imageTitle);

			JSONObject memberJson = responseData.optJSONObject("dxMember");
			DXMember member = analysisDXMember(memberJson);
			if(member != null) {
				item.setDxMember(member);
				// The cached current member is replaced only when the response carries a dxMember.
				// Otherwise the avatar result is still returned and the cache stays as it was.
				cache.setCurrentDxMember(member);
			}
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改邮箱接口
	 *
	 * @param handler
	 * @return
     */
	public boolean changeMemberEmail(final String value, final Handler handler) {
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberEmailData(value);
		String[] response = httpAgent.sendMessage("user/changeMemberEmail", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 修改用户城市接口
	 *
	 * @param cityID
	 * @param handler
	 * @return
	 */
	public boolean changeMemberCity(final String cityID, final Handler handler) {
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberCityData(cityID);
		String[] response = httpAgent.sendMessage("user/changeMemberCity", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 修改昵称接口
	 *
	 * @param nick
	 * @param handler
	 * @return
	 */
	public boolean changeMemberNick(final String nick, final Handler handler) {
		boolean result = false;
		String data = DXRequestUtils.getChangeMemberNickData(nick);
		String[] response = httpAgent.sendMessage("user/changeMemberNick", data, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisRegisterGardavik(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}
	
	
	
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

	/**
	 * 解析活动点评
	 * @param content
	 * 			json数据
	 * @param handler
	 * 			返回通知消息
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功解析
	 */
	private boolean analysisGetActivityComment(String content, Handler handler, DXPage page){
		// The page is filled in place and never created here. A null page returns false without
		// parsing, and no notification is delivered.
		if(!TextUtils.isEmpty(content) && page != null){
			// A body that is the literal text "null" is treated like an empty one.
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					// The notification goes to the handler before responseData is checked, so it
					// is delivered even when the rest of the parse fails.
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						//解析page
						JSONObject pageJson = responseJson.optJSONObject("page");
						if(pageJson != null){
							//设置内容总数(多页)
							String stotal = pageJson.optString("total");
							if(!TextUtils.isEmpty(stotal)){
								// A non-numeric total, size or index throws, lands in the catch
								// and returns false. Any setter that ran before it has already
								// changed the page, so the page can be left half filled.
								page.setTotal(Integer.parseInt(stotal));
							}
							//设置每页条数
							String size = pageJson.optString("size");
							if(!TextUtils.isEmpty(size)){
								page.setSize(Integer.parseInt(size));
							}
							//当前页面索引
							String index = pageJson.optString("index");
							if(!TextUtils.isEmpty(index)){
								page.setIndex(Integer.parseInt(index));
							}
							//解析listActivityComment
							JSONArray listArray = pageJson.optJSONArray("listActivityComment");
							if(listArray != null){
								int listSize = listArray.length();
								for(int i = 0; i < listSize; i++){
									JSONObject activityObj = listArray.optJSONObject(i);
									ActivityComment activityComment = analysisActivityComment(activityObj);
									if(activityComment != null){
										page.addList(activityComment);
									}
								}
								// This return and the next both report success once the page
								// object exists, with or without a comment list. Only a missing
								// body, responseData or page object returns false.
								return true;
							}
							return true;
						}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 通过场所id获取场所相关的图片
	 * @param placeID
	 * 			场所id
	 * @param index
	 * 			当前页数
	 * @param size
	 * 			每次拉取的数量
	 * @param handler
	 * 			返回的通知内容
	 * @return
	 * 			返回分页内容
	 */
	public DXPage getPlaceImage(String placeID, String index, 
			String size, Handler handler){
		DXPage page = null;
		String request = DXRequestUtils.getPlaceImageData(placeID, index, size);
		String[] response = httpAgent.sendMessage("place/getPlaceImage", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// response[1] carries the body. When the status check fails, the page stays null.
			page = analysisGetPlaceImage(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return page;
	}
	
	/**
	 * 解析通过场所id获取场所相关的图片
	 * @param content
	 * 			服务器返回的json内容
	 * @param handler
	 * 			通知栏内容
	 * @return
	 * 			返回分页内容
	 */
	private DXPage analysisGetPlaceImage(String content, Handler handler){
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						//解析page
						JSONObject pageJson = responseJson.optJSONObject("page");
						if(pageJson != null){
							DXPage page = new DXPage();
							//设置内容总数(多页)
							String stotal = pageJson.optString("total");
							if(!TextUtils.isEmpty(stotal)){
								page.setTotal(Integer.parseInt(stotal));
							}
							//设置每页条数
							String size = pageJson.optString("size");
							if(!TextUtils.isEmpty(size)){
								page.setSize(Integer.parseInt(size));
							}
							//当前页面索引
							String index = pageJson.optString("index");
							if(!TextUtils.isEmpty(index)){
								page.setIndex(Integer.parseInt(index));
							}
							//解析封面图片对象
							JSONObject coverImageObj = responseJson.optJSONObject("cover");
							page.setCover(analysisCover(coverImageObj));
							//解析留言信息
							JSONArray listArray = pageJson.optJSONArray("listMessage");
							if(listArray != null){
								int listSize = listArray.length();
								for(int i = 0; i < listSize; i++){
									JSONObject messageObj = listArray.optJSONObject(i);
									DXMessage message = analysisMessage(messageObj);
									if(message != null){
										page.addList(message);
									}
								}
							}
							return page;
						}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Null means there was no body, no responseData or no page object, or the parse threw.
		return null;
	}

	/**
	 * 解析第三方服务列表
	 * @param content
	 * 			json数据
	 * @param handler
	 * 			相应给handler通知用
	 * @return
	 * 			返回第三方服务列表
	 */
	private ArrayList<DXSyncService> analysisAvailableSyncObject(String content,Handler handler) {
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					JSONObject s_notification = json.optJSONObject("notification");
					//解析notification
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						ArrayList<DXSyncService> list = null;
						JSONArray array = responseJson.optJSONArray("listSyncService");
						if(array != null){
							int size = array.length();
							if(size > 0){
							list = new ArrayList<DXSyncService>();
							for(int i = 0; i < size; i++){
								JSONObject syncObj = array.optJSONObject(i);
								DXSyncService syncService = getDXSyncService(syncObj);
								if(syncService != null){
									list.add(syncService);
								}
							}
							
							}
						}
						// The "succeed" flag decides the result, not the list. "true" returns the
						// parsed services, or an empty list when none came, so callers can tell
						// success from failure by null alone. Any other value, or no flag at all,
						// returns null and drops the parsed services.
						String isSucceed = responseJson.optString("succeed");
						if (!TextUtils.isEmpty(isSucceed)) {
							if ("true".equals(isSucceed)) {
								if (list == null) {
									list = new ArrayList<DXSyncService>();
								}
								return list;
							}
							return null;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 第三方服务绑定接口
	 * @param syncServiceID
	 * 			第三方服务id
	 * @param authString
	 * 			用户名
	 * @param password
	 * 			密码
	 * @param handler
	 * 			通知json内容
	 * @return
	 * 			返回第三方服务对象
	 */
	public ArrayList<DXSyncService> bindSyncService(String syncServiceID, String authString, String password, Handler handler){
		ArrayList<DXSyncService> list = null;
		String request = DXRequestUtils.getBindSyncServiceData(syncServiceID, authString, password);
		String[] response = httpAgent.sendMessage("user/bindSyncService", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// Bind and unbind share this parser, so both return the service list as the server
			// reports it after the change.
			list = analysisAvailableSyncObject(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return list;
	}
	
	/**
	 * 获取正确的坐标
	 * @param oldLatitude
	 * 			原始纬度
	 * @param oldLongitude
	 * 			原始经度
	 * @return
	 * 			返回校正后的坐标
	 */
	public String correctCoordinate(String oldLatitude, String oldLongitude){
		String latLong = "";
		String request = DXRequestUtils.getCorrectCoordinateData(oldLatitude, oldLongitude);
		String[] response = httpAgent.sendMessage("place/correctCoordinate", request, pref.getSessionId());
		// Only a status of "200" in response[0] is parsed. Any other result returns "", and unlike
		// the other calls nothing is sent to a handler.
		if("200".equals(response[0])){
			latLong = analysisCorrectCoordinate(response[1]);
		}
		return latLong;
	}
	
	/**
	 * 解析经纬度坐标，校正坐标地址
	 * @param content
	 * 			json内容
	 * @return
	 * 			返回新的坐标地址
	 */
	private String analysisCorrectCoordinate(String content){
		if(!TextUtils.isEmpty(content)){
			try {
				JSONObject json = new JSONObject(content);
				//解析responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if(responseJson != null){
					JSONObject coordinateJson = responseJson.optJSONObject("coordinate");
					if(coordinateJson != null){
						StringBuffer latLongStr = new StringBuffer();
						String newlatitude = coordinateJson.optString("latitude");
						String newlongitude = coordinateJson.optString("longitude");
						// Both parts must be present, or the result is "". Example: latitude
						// "31.2" and longitude "121.4" give "31.2,121.4".
						if (!TextUtils.isEmpty(newlatitude) && !TextUtils.isEmpty(newlongitude)) {
							latLongStr.append(newlatitude).append(",").append(newlongitude);
						}
						return latLongStr.toString();
					}		
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 通过场所获取活动
	 * @param placeID
	 * 			场所id
	 * @param index
	 * 			当前页数
	 * @param size
	 * 			每次拉取的数目
	 * @param handler
	 * 			通知内容
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功
	 */
	public boolean getActivityAvailableByPlace(String placeID, int index, int size, Handler handler, DXPage page){
		boolean result = false;
		String request = DXRequestUtils.getActivityAvailableByPlaceData(placeID, index, size);
		String[] response = httpAgent.sendMessage("place/getActivityAvailableByPlace", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			result = analysisGetActivityAvailableByPlace(response[1], handler, page);
		}else{
			showErrorMessage(handler, response);
		}
		return result;
	}
	private boolean analysisGetActivityAvailableByPlace(String content, Handler handler, DXPage page){
		// Delegates with no arrangement list, so only the page is filled.
		return this.analysisGetActivityAvailableByPlace(content, handler, page, null);
	}
	/**
	 * 解析通过场所获取活动
	 * @param content
	 * 			json内容
	 * @param handler
	 * 			通知内容
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功
	 */
	private boolean analysisGetActivityAvailableByPlace(String content, Handler handler, DXPage page, ArrayList<DXArrange> arrangs){
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					if(responseJson != null){
						//解析分页内容
						JSONObject pageJson = responseJson.optJSONObject("page");
						if(pageJson != null){
							/**
							 * 设置内容总数(多页)
							 */
							String stotal = pageJson.optString("total");
							if(!TextUtils.isEmpty(stotal)){
								page.setTotal(Integer.parseInt(stotal));
							}
							//设置每页条数
							String size = pageJson.optString("size");
							if(!TextUtils.isEmpty(size)){
								page.setSize(Integer.parseInt(size));
							}
							//当前页面索引
							String index = pageJson.optString("index");
							if(!TextUtils.isEmpty(index)){
								page.setIndex(Integer.parseInt(index));
							}
							
							//解析listActivity
							JSONArray listJson = pageJson.optJSONArray("listActivity");
							if(listJson != null){
								int arraySize = listJson.length();
								for(int i = 0; i < arraySize; i++){
									JSONObject itemObj = listJson.optJSONObject(i);
									DXActivityItem item = analysisActivity(itemObj);
									if(item != null){
										page.addList(item);
									}
								}
							}
						}
						//解析场次数据
						if(arrangs != null){
							JSONArray arrageJson = responseJson.optJSONArray("listArrange");
							if(arrageJson != null){
								int arrageSize = arrageJson.length();
								for(int i = 0; i < arrageSize; i++){
									JSONObject arrangObj = arrageJson.optJSONObject(i);
									DXArrange arrange = getArrange(arrangObj);
									if(arrange != null){
										arrangs.add(arrange);
									}
								}
							}
						}
						// Success here needs only responseData. Unlike the other page parsers, a
						// missing page object still returns true and leaves the page untouched.
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	
	/**
	 * 该接口用来获取指定活动所对应的场所
	 * @param activityId 
	 * 				活动id
	 * @param cityID 
	 * 				城市id
	 * @param index 
	 * 				页数
	 * @param size 
	 * 				每次拉取数目
	 * @param handler
	 * 				通知文字
	 * @param page
	 * 				分页内容
	 * @return 
	 * 				返回是否成功
	 */
	public boolean getPlaceByActivity(String activityId, String cityID,int index,
			int size, Handler handler, DXPage page) {
		boolean result = false;
		String request = DXRequestUtils.getPlaceByActivityData(activityId, cityID, index, size);
		String[] response = httpAgent.sendMessage("place/getPlaceByActivity", request,
				pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			result = analysisGetPlaceByActivity(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return result;
	}
	
	/**
	 * 解析指定活动所对应的所有场所
	 * @param content
	 * 			json数据内容
	 * @param handler
	 * 			通知附加内容
	 * @param page
	 * 			分页内容
	 * @return
	 * 			返回是否成功解析
	 */
	private boolean analysisGetPlaceByActivity(String content, Handler handler, DXPage page){
		// The page is checked before anything else. A null page returns false without parsing, so
		// the handler gets no notification.
		if(page != null){
			if(!TextUtils.isEmpty(content)){
				if(!"null".equals(content)){
					try {
						JSONObject json = new JSONObject(content);
						//解析notification
						JSONObject s_notification = json.optJSONObject("notification");
						analysisNotification(s_notification, handler);
						//解析responseData
						JSONObject responseJson = json.optJSONObject("responseData");
						if(responseJson != null){
							//解析page
							JSONObject pageJson = responseJson.optJSONObject("page");
							if(pageJson != null){
								//设置内容总数(多页)
								String stotal = pageJson.optString("total");
								if(!TextUtils.isEmpty(stotal)){
									page.setTotal(Integer.parseInt(stotal));
								}
								//设置每页条数
								String size = pageJson.optString("size");
								if(!TextUtils.isEmpty(size)){
									page.setSize(Integer.parseInt(size));
								}
								//当前页面索引
								String index = pageJson.optString("index");
								if(!TextUtils.isEmpty(index)){
									page.setIndex(Integer.parseInt(index));
								}
								//解析listPlace
								JSONArray listPlaceArray = pageJson.optJSONArray("listPlace");
								if(listPlaceArray != null){
									int listSize = listPlaceArray.length();
									for(int i = 0; i < listSize; i++){
										JSONObject placeObj = listPlaceArray.optJSONObject(i);
										DXPlace place = analysisPlace(placeObj);
										if(place != null){
											page.addList(place);
										}
									}
									// This return and the next both report success once
									// responseData exists, even if the page object or place list
									// is absent.
									return true;
								}
							}
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 该接口用来获取指定场所不可用的活动
	 * @param placeID 
	 * 				场所id
	 * @param index 
	 * 				页数
	 * @param size 
	 * 				每次拉取数目
	 * @param handler
	 * 				通知文字
	 * @param page
	 * 				分页内容
	 * @return 
	 * 				返回是否成功
	 */
	public boolean getActivityNotAvailableByPlace(String placeID,int index,
			int size, Handler handler, DXPage page) {
		boolean result = false;
		String request = DXRequestUtils.getActivityNotAvailableByPlaceData(placeID, index, size);
		String[] response = httpAgent.sendMessage("place/getActivityNotAvailableByPlace", request,
				pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// This reuses the available-activity parser, so this endpoint must answer with the
			// same page and listActivity layout.
			result = analysisGetActivityAvailableByPlace(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return result;
	}
	
	
	/**
	 * 通过坐标获取可用活动
	 */
	public boolean getActivityAvailableByCoordinate(String request, Handler handler, DXPage page){
		boolean result = false;
		String[] response = httpAgent.sendMessage("place/getActivityAvailableByCoordinate", request,pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// This shares the available-activity parser, so the answer must carry the same page
			// and listActivity layout.
			result = analysisGetActivityAvailableByPlace(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		return result;
	}

	/**
	 * 解析绑定会员卡号的结果
	 * @param content
	 * 			json内容
	 * @param handler
	 * 			返回信息
	 * @return 
	 * 			是否绑定成功               
	 */
	private boolean analysisBind7Daysinn(String content,Handler handler){
		boolean result = false;
		if(!TextUtils.isEmpty(content)){
			if(!"null".equals(content)){
				try {
					JSONObject json = new JSONObject(content);
					//解析notification
					JSONObject s_notification = json.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					//解析responseData
					JSONObject responseJson = json.optJSONObject("responseData");
					// Binding counts as successful whenever responseData is an object; its
					// contents are not read.
					if(responseJson != null){
						result = true;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return result;
	}
	
	/**
	 * 第三方服务解绑接口
	 * @param syncServiceID
	 * 			第三方服务id
	 * @param handler
	 * 			通知json内容
	 * @return
	 * 			返回第三方服务对象
	 */
	public ArrayList<DXSyncService> unbindSyncService(String syncServiceID, Handler handler){
		ArrayList<DXSyncService> list = null;
		String request = DXRequestUtils.getUnbindSyncServiceData(syncServiceID);
		String[] response = httpAgent.sendMessage("user/unbindSyncService", request, pref.getSessionId());
		if(comparisonNetworkStatus(response, handler)){
			// This uses the same parser as binding, so a successful unbind returns the current
			// service list rather than a flag.
			list = analysisAvailableSyncObject(response[1], handler);
		}else{
			showErrorMessage(handler, response);
		}
		return list;
	}
	
	/**
	 * 解析活动详情内容
	 */ 
	public DXActivityItem analysisActivity(JSONObject json) {
		DXActivityItem item = null;
		// A null object gives a null item, which callers use to skip the entry.
		if(json != null){
			item = new DXActivityItem();
			//活动id
			String id = json.optString("id");
			item.setId(id);		
			//提示
			String tips = json.optString("tips");
			item.setTips(tips);
			//编号
			String code = json.optString("code");
			item.setCode(code);
			//使用说明
			String useExplain = json.optString("useExplain");
			item.setUseExplain(useExplain);
			//活动名字
			String name = json.optString("name");
			item.setName(name);
			//活动描述
			String description = json.optString("description");
			item.setDescription(description);
			//结束时间
			String endDate = json.optString("endDate");
			item.setEndDate(endDate);
			//发布时间
			String publishDate = json.optString("publishDate");
			item.setPublishDate(publishDate);
			//开始时间
			String beginDate = json.optString("beginDate");
			item.setBeginDate(beginDate);

			//活动类型
			JSONArray array = json.optJSONArray("activityType");
			if(array!=null){
				int typeSize = array.length();
				// An empty or missing array leaves the types unset rather than setting an empty
				// list. Empty strings inside the array are skipped.
				if(typeSize>0){
					ArrayList<String> types = new ArrayList<String>();
					for(int i=0;i<typeSize;i++){
						String type = array.optString(i);
						if(!TextUtils.isEmpty(type)){
							types.add(type);
						}
					}
					item.setActivityTypes(types);	
				}
			}
			
			String status = json.optString("status");
			item.setStatus(status);

			//商家电话
			String phone = json.optString("phone");
			item.setPhone(phone);

			//活动收藏数
			String addFavNum = json.optString("addFavNum");
			item.setAddFavNum(addFavNum);

			//领取资格(布尔类型)isUseable
			String isUseable = json.optString("isUseable");
			// Only the text "true", or JSON true, sets the flag. A missing key, "True" or any
			// other value gives false. isUsed and isRecommend below follow the same rule.
			if("true".equals(isUseable)){
				item.setUseable(true);
			}else{
				item.setUseable(false);
			}


			//是否用过(布尔类型)isUsed
			String isUsed = json.optString("isUsed");
			if("true".equals(isUsed)){
				item.setUsed(true);
			}else{
				item.setUsed(false);
			}
			
			//使用时间
			String usedTime = json.optString("usedTime");
			item.setUsedTime(usedTime);

			//merchantID 商家id
			String merchantID = json.optString("merchantID");
			item.setMerchantID(merchantID);
			
			//使用次数
			String useNum = json.optString("useNum");
			item.setUseNum(useNum);
			
			//图标图片路径
			String image = json.optString("image");
			item.setImage(image);
			
			//距离
			String distance = json.optString("distance");
			item.setDistance(distance);
			
			//地址
			String address = json.optString("address");
			item.setAddress(address);
			
			//商家名字
			String merchantName = json.optString("merchantName");
			item.setMerchantName(merchantName);
			
			//使用范围
			String scope = json.optString("scope");
			item.setScope(scope);
			
			//是否推荐
			String isRecommend = json.optString("isRecommend");
			if("true".equals(isRecommend)){
				item.setRecommend(true);
			}else{
				item.setRecommend(false);
			}
			
			//解析listCity(城市列表)
			JSONArray cityArray = json.optJSONArray("listCity");
			if(cityArray != null){
				int size = cityArray.length();
				// Cities are set only when the array has entries, and entries that give no city
				// are skipped.
				if(size > 0){
					ArrayList<DXCity> citys = new ArrayList<DXCity>();
					for(int i = 0; i < size; i++){
						JSONObject cityObject = cityArray.optJSONObject(i);
						DXCity city = analysisCity(cityObject);
						if(city != null){
							citys.add(city);
						}
					}
					item.setCitys(citys);
				}
			}
			
			//使用次数
			int usedCount = json.optInt("usedCount");
			item.setUsedCount(usedCount);
			
			//地址及类型
			String addressAndType = json.optString("addressAndType");
			item.setAddressAndType(addressAndType);
			
			//场所集合
			JSONArray listPlaceArray = json.optJSONArray("listPlace");
			if(listPlaceArray != null){
				int listSize = listPlaceArray.length();
				// Places are set only when the array has entries, and entries that give no place
				// are skipped.
				if(listSize > 0){
					ArrayList<DXPlace> listPlace = new ArrayList<DXPlace>();
					for(int i = 0; i < listSize; i++){
						JSONObject placeObj = listPlaceArray.optJSONObject(i);
						DXPlace place = analysisPlace(placeObj);
						if(place != null){
							listPlace.add(place);
						}
					}
					item.setListPlace(listPlace);
				}
			}
			
			//剩余天数
			String overplusDays = json.optString("overplusDays");
			item.setOverplusDays(overplusDays);
			
			//是否已反馈
			String hasFeedBack = json.optString("hasFeedBack");
			item.setHasFeedBack(hasFeedBack);
			
			//反馈内容
			String feedBackText = json.optString("feedBackText");
			item.setFeedBackText(feedBackText);
			//消费次数
			String consumedCount = json.optString("consumedCount");
			item.setConsumedCount(consumedCount);
			
			//签到编号
			String checkOutNum = json.optString("checkOutNum");
			item.setCheckOutNum(checkOutNum);
			//图片缩略图
			String checkOutImageThumb = json.optString("checkOutImageThumb");
			item.setCheckOutImageThumb(checkOutImageThumb);
			//图片原图
			String checkOutImage = json.optString("checkOutImage");
			item.setCheckOutImage(checkOutImage);
			//审核状态
			String ckeckOutstate = json.optString("ckeckOutstate");
			item.setCkeckOutstate(ckeckOutstate);
			//消费总金额
			String consumeMoney = json.optString("consumeMoney");
			item.setConsumeMoney(consumeMoney);
			//是否展示加载图片提示
			boolean isLoadingImage = json.optBoolean("isLoadingImage");
			item.setLoadingImage(isLoadingImage);
			//是否是签到UI显示
			boolean isCheckOut = json.optBoolean("isCheckOut");
			item.setCheckOut(isCheckOut);
			//图标路径
			String icon = json.optString("icon");
			item.setIcon(icon);
			
			//规则类型
			int ruleType = json.optInt("ruleType");
			item.setRuleType(ruleType);
			//图片宽度
			int imageWidth = json.optInt("imageWidth");
			item.setImageWidth(imageWidth);
			//图片高度
			int imageHigh = json.optInt("imageHigh");
			item.setImageHigh(imageHigh);
			//是否提示
			boolean isNotice = json.optBoolean("isNotice");
			item.setNotice(isNotice);
			//内容地址
			String contentUrl = json.optString("contentUrl");
			item.setContentUrl(contentUrl);
			//条形码
			String barCodeUrl = json.optString("barCodeUrl");
			item.setBarCodeUrl(barCodeUrl);

			//使用说明
			String useDescription = json.optString("useDescription");
			item.setUseDescription(useDescription);
			
			//规则类型图标
			String ruleTypeIcon = json.optString("ruleTypeIcon");
			item.setRuleTypeIcon(ruleTypeIcon);
			
			//规则类型提示
			String ruleTypeTips = json.optString("ruleTypeTips");
			item.setRuleTypeTips(ruleTypeTips);
			
			//会员活动ID
			String memberActivityId = json.optString("memberActivityId");
			item.setMemberActivityId(memberActivityId);
			
			//适应场所数目
			int placeCount = json.optInt("placeCount");
			item.setPlaceCount(placeCount);
			
			//有效期描述
			String validDateDes = json.optString("validDateDes");
			item.setValidDateDes(validDateDes);
			
			//消费金额提示
			String consumptionAmountTips = json.optString("consumptionAmountTips");
			item.setConsumptionAmountTips(consumptionAmountTips);
			
			//单号提示
			String billNoTips = json.optString("billNoTips");
			item.setBillNoTips(billNoTips);
			
			//验证码提示
			String verificationCodeTips = json.optString("verificationCodeTips");
			item.setVerificationCodeTips(verificationCodeTips);
		}
		return item;
	}

    /**
     * 解析同步服务
     * @param json JSONObject
     * @return DXSyncService
     */
    private DXSyncService getDXSyncService(JSONObject json){
        // Returns null for a null input, so callers must null-check before using the service.
        DXSyncService service = null;
        if (json != null) {
            service = new DXSyncService();
            service.setId(json.optString("id"));
            service.setName(json.optString("name"));
            // optString turns a JSON boolean into "true" or "false", so a boolean or a string both
            // work. Any other value, or a missing key, counts as not bound.
            String isBinded = json.optString("isBinded");
            if ("true".equals(isBinded)) {
                service.setBinded(true);
            } else {
                service.setBinded(false);
            }
            service.setImage(json.optString("image"));
        }
        return service;
    }

    /**
     * 解析
     */
    private ActivityComment analysisAddActivityComment(String content, Handler handler,ArrayList<DXPoint> points) {
        ActivityComment comment = null;
        // The literal text "null" is rejected here because new JSONObject("null") would throw.
        if (!TextUtils.isEmpty(content) && points != null && !"null".equals(content)) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                // 解析 notification
                JSONObject s_notification = json.optJSONObject("notification");
                // The notification is passed to the handler before responseData is looked at, so
                // it is delivered even when the rest of the response is empty.
                analysisNotification(s_notification, handler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    JSONArray listDXPointData = responseJson.optJSONArray("listDXPoint");
                    // Points are appended to the caller's list even if activityComment is missing.
                    // After an exception the list may be only partly filled while the method
                    // returns null.
                    getDxPoints(listDXPointData, points);
                    JSONObject activityCommentData = responseJson.optJSONObject("activityComment");
                    comment = analysisActivityComment(activityCommentData);
                }
            } catch (Exception e) {
                // Every exception is swallowed here; the caller only sees a null comment.
                e.printStackTrace();
            }
        }
        return comment;
    }



    private ActivityComment analysisActivityComment(JSONObject json) {
        ActivityComment comment = null;
        if (json != null) {
            comment = new ActivityComment();
            comment.setId(json.optString("id"));
            comment.setActivityID(json.optString("activityID"));
            comment.setPlaceID(json.optString("placeID"));
            // optLong gives 0 when memberID is missing or not numeric.
            comment.setMemberID(json.optLong("memberID"));
            comment.setMemberNick(json.optString("memberNick"));
            comment.setMemberGender(json.optString("memberGender"));
            comment.setCreateDate(json.optString("createDate"));
            comment.setContent(json.optString("content"));
        }
        return comment;
    }

    /**
     * 解析messageComment,json 解析为MessageComment
     *
     * @param json
     * @return
     */
    private MessageComment analysisMessageComment(JSONObject json) {
        MessageComment comment = null;
        if (json != null) {
            comment = new MessageComment();
            comment.setId(json.optString("id"));
            comment.setMessageID(json.optString("messageID"));
            comment.setPlaceID(json.optString("placeID"));
            comment.setMemberID(json.optLong("memberID"));
            comment.setMemberNick(json.optString("memberNick"));
            comment.setMemberImage(json.optString("memberImage"));
            comment.setGender(json.optString("memberGender"));
            comment.setCreateDate(json.optString("createDate"));
            comment.setContent(json.optString("content"));
        }
        return comment;
    }

    /**
     * 获取积分列表
     * @param array JSONArray
     * @param points ArrayList<DXPoint>
     */
    private void getDxPoints(JSONArray array, ArrayList<DXPoint> points){
        // A null array leaves points untouched. A non-null array needs a non-null points list.
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // optJSONObject gives null for entries that are not objects; getDxPoint turns
                // those into null and they are skipped.
                JSONObject object = array.optJSONObject(i);
                DXPoint point = getDxPoint(object);
                if (point != null) {
                    points.add(point);
                }
            }
        }
    }

    /**
     * 获取积分对象
     * @param json JSONObject
     * @return DXPoint
     */
    private DXPoint getDxPoint(JSONObject json){
        DXPoint point = null;
        if (null != json){
            point = new DXPoint();
            point.setScore(json.optString("score"));
            point.setName(json.optString("name"));
        }
        return point;
    }

    /**
     * 解析“某人的所有留言”
     */
    private boolean analysisGetMessageByMemberID(String content, Handler handler,
                                                 DXPage page) {
        // This method fills the caller's page instead of creating one, so the fields it sets
        // overwrite what the page already held.
        if (page == null || TextUtils.isEmpty(content)) return false;
        if (!"null".equals(content)) {
            JSONObject json;
            try {
                json = new JSONObject(content);

                // 解析 notification
                JSONObject s_notification = json.optJSONObject("notification");
                analysisNotification(s_notification, handler);
                JSONObject responseData = json.optJSONObject("responseData");
                if (responseData == null) return false;
                JSONObject pageJson = responseData.optJSONObject("page");
                if (pageJson != null){
                    String stotal = pageJson.optString("total");
                    if(!TextUtils.isEmpty(stotal)) {
                        // optString renders a JSON number such as 20 as "20", so parseInt accepts
                        // it. A value like "20.0" or "abc" throws. The catch below then returns
                        // false, and the page keeps whatever was already set.
                        page.setTotal(Integer.parseInt(stotal));
                    }
                    String size = pageJson.optString("size");
                    if(!TextUtils.isEmpty(size)){
                        page.setSize(Integer.parseInt(size));
                    }
                    String index = pageJson.optString("index");
                    if(!TextUtils.isEmpty(index)){
                        page.setIndex(Integer.parseInt(index));
                    }

                    // -1 marks a missing totalPageCount; optInt would otherwise give 0.
                    int totalPageCount = pageJson.optInt("totalPageCount",-1);
                    page.setTotalPageCount(totalPageCount);

                    // The cover is read from responseData, not from the page object.
                    JSONObject coverImageObj = responseData.optJSONObject("cover");
                    page.setCover(analysisCover(coverImageObj));

                    JSONArray listPlaceArray = pageJson.optJSONArray("listMessage");
                    if (listPlaceArray != null) {
                        int messageSize = listPlaceArray.length();
                        for (int i = 0; i < messageSize; i++) {
                            JSONObject messageObj = listPlaceArray.optJSONObject(i);
                            DXMessage message = analysisMessage(messageObj);
                            if (message != null) {
                                page.addList(message);
                            }
                        }
                    }
                }
                // Returns true whenever responseData is present, even with no page object, in
                // which case the page is left unchanged.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 解析获取MessageByPlaceID
     *
     * @param content
     * @return
     */
    private DXPage analysisGetPlaceMessageList(String content, Handler handler) {
        DXPage page = null;
        // The literal "null" is not filtered here. new JSONObject("null") throws, and the method
        // returns null through the catch.
        if (StringUtils.isEmpty(content)){
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);

            // 解析 notification
            JSONObject s_notification = json.optJSONObject("notification");
            analysisNotification(s_notification, handler);
            JSONObject responseData = json.optJSONObject("responseData");
            if (responseData == null) return null;
            JSONObject pageJson = responseData.optJSONObject("page");
            if (pageJson != null){
                page = new DXPage();
                String stotal = pageJson.optString("total");
                if(!TextUtils.isEmpty(stotal)) {
                    page.setTotal(Integer.parseInt(stotal));
                }
                String size = pageJson.optString("size");
                if(!TextUtils.isEmpty(size)){
                    page.setSize(Integer.parseInt(size));
                }
                String index = pageJson.optString("index");
                if(!TextUtils.isEmpty(index)){
                    page.setIndex(Integer.parseInt(index));
                }

                int totalPageCount = pageJson.optInt("totalPageCount",-1);
                page.setTotalPageCount(totalPageCount);
                JSONObject coverImageObj = responseData.optJSONObject("cover");
                page.setCover(analysisCover(coverImageObj));
                JSONArray listPlaceArray = pageJson.optJSONArray("listMessage");
                if (listPlaceArray != null) {
                    int messageSize = listPlaceArray.length();
                    for (int i = 0; i < messageSize; i++) {
                        JSONObject messageObj = listPlaceArray.optJSONObject(i);
                        DXMessage message = analysisMessage(messageObj);
                        if (message != null) {
                            page.addList(message);
                        }
                    }
                    // This is the raw array length, which counts skipped entries. For example, 10
                    // entries with 2 non-objects add 8 messages but record 10.
                    page.setNewListSize(messageSize);
                }
                // A new page is returned only when responseData contains a page object. Otherwise
                // the method returns null.
                return page;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 好友圈消息列表
     * @param content String
     * @param handler Handler
     * @return DXPage
     */
    private DXPage analysisListMessage(String content, Handler handler){
        DXPage page;
        if (StringUtils.isEmpty(content)){
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);

            // 解析 notification
            JSONObject s_notification = json.optJSONObject("notification");
            analysisNotification(s_notification, handler);
            JSONObject responseData = json.optJSONObject("responseData");
            if (responseData == null) return null;
            // The page is built before the page object is checked. If that object is missing, the
            // cover and counts set here are discarded and null is returned.
            page = new DXPage();
            JSONObject coverImageObj = responseData.optJSONObject("cover");
            page.setCover(analysisCover(coverImageObj));
            // Both counts default to 0 when absent.
            int friendMsgCount = responseData.optInt("friendMsgCount");
            page.setFriendMsgCount(friendMsgCount);
            int nocommentCount = responseData.optInt("nocommentCount");
            page.setNocommentCount(nocommentCount);
            String commentUserImage = responseData.optString("commentUserImage");
            page.setCommentUserImage(commentUserImage);

            JSONObject pageJson = responseData.optJSONObject("page");
            if (pageJson != null){
                String stotal = pageJson.optString("total");
                if(!TextUtils.isEmpty(stotal)) {
                    page.setTotal(Integer.parseInt(stotal));
                }
                String size = pageJson.optString("size");
                if(!TextUtils.isEmpty(size)){
                    page.setSize(Integer.parseInt(size));
                }
                String index = pageJson.optString("index");
                if(!TextUtils.isEmpty(index)){
                    page.setIndex(Integer.parseInt(index));
                }

                JSONArray listPlaceArray = pageJson.optJSONArray("listMessage");
                if (listPlaceArray != null) {
                    int messageSize = listPlaceArray.length();
                    for (int i = 0; i < messageSize; i++) {
                        JSONObject messageObj = listPlaceArray.optJSONObject(i);
                        DXMessage message = analysisMessage(messageObj);
                        if (message != null) {
                            page.addList(message);
                        }
                    }
                }
                // Unlike the place list, this page gets no totalPageCount and no new-list size.
                return page;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析封面
     *
     * @param json
     * @return
     */
    private Cover analysisCover(JSONObject json) {
        // Returns null for a null input; callers store that null as the page's cover.
        Cover cover = null;
        if (json != null) {
            cover = new Cover();
            cover.setImage(json.optString("image"));
            cover.setMemberId(json.optString("memberId"));
            cover.setNick(json.optString("nick"));
            cover.setSign(json.optString("sign"));
            
            JSONObject coverImageObj = json.optJSONObject("coverImage");
            cover.setCoverImage(analysisCoverImage(coverImageObj));
            
            // optBoolean accepts a JSON boolean or the string "true" in any case. A missing key
            // gives false.
            cover.setDaren(json.optBoolean("isDaren"));
        }
        return cover;
    }

    /**
     * jsonobject 解析为CoverImage
     * @param json
     * @return
     */
    private CoverImage analysisCoverImage(JSONObject json){
        CoverImage image = null;
        if (json!=null) {
            image = new CoverImage();
            image.setImage(json.optString("image"));
            // Width and height are kept as strings, exactly as sent.
            image.setImageWidth(json.optString("imageWidth"));
            image.setImageHigh(json.optString("imageHigh"));
            image.setThumbnail(json.optString("thumbnail"));
            
        }
        return image;
    }
    
    /**
     * 解析DXMessage jsonObject to java
     *
     * @param json
     * @return
     */
    private DXMessage analysisMessage(JSONObject json) {
        DXMessage message = null;
        if (json != null) {
            message = new DXMessage();
            message.setId(json.optString("id"));
            message.setPlaceID(json.optString("placeID"));
            message.setPlaceName(json.optString("placeName"));
            message.setCreateDate(json.optString("createDate"));
            message.setContent(json.optString("content"));
            message.setCommentCount(json.optString("commentCount"));
            
            // The comment list is set only when the array has at least one entry. Otherwise the
            // message keeps its default value.
            JSONArray listArray = json.optJSONArray("listMessageComment");
            if (listArray != null) {
                int size = listArray.length();
                if (size > 0) {
                    ArrayList<MessageComment> listMessageComment = new ArrayList<MessageComment>();
                    for (int i = 0; i < size; i++) {
                        JSONObject commentObj = listArray.optJSONObject(i);
                        MessageComment comment = analysisMessageComment(commentObj);
                        if (comment != null) {
                            listMessageComment.add(comment);
                        }
                    }
                    message.setListMessageComment(listMessageComment);
                }
            }
            
            message.setImage(json.optString("image"));
            
            JSONObject imageUrlObj = json.optJSONObject("imageUrl");
            ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
            // imageUrl is set only when the object is present, leaving the default otherwise.
            if (imageUrl != null) {
                message.setImageUrl(imageUrl);
            }
            
            message.setMemberID(json.optLong("memberID"));
            message.setMemberNick(json.optString("memberNick"));
            message.setMemberGender(json.optString("memberGender"));
            message.setMemberImage(json.optString("memberImage"));

            message.setPlaceImage(json.optString("placeImage"));
            message.setThumbImage(json.optString("thumbImage"));
            
            String isSupport = json.optString("isSupport");
            // Only the exact lowercase string "true", or a JSON true, sets support. This is
            // stricter than the optBoolean fields below, which accept "TRUE".
            if ("true".equals(isSupport)) {
                message.setSupport(true);
            } else {
                message.setSupport(false);
            }
            message.setLoadingImage(json.optBoolean("isLoadingImage"));

            message.setEntityType(json.optString("entityType"));
            message.setEntityID(json.optString("entityID"));
            message.setCoverImage(json.optBoolean("isCoverImage"));

            // messageType and messageSource default to 0 when absent or not numeric.
            message.setMessageType(json.optInt("messageType"));

            JSONArray imageUrlArray = json.optJSONArray("listImageUrl");
            if (imageUrlArray != null) {
                int arraySize = imageUrlArray.length();
                // As with comments, an empty listImageUrl leaves the default list in place.
                if (arraySize > 0) {
                    ArrayList<ImageUrl> imageList = new ArrayList<ImageUrl>();
                    for (int i = 0; i < arraySize; i++) {
                        JSONObject urlObj = imageUrlArray.optJSONObject(i);
                        ImageUrl url = analysisImageUrl(urlObj);
                        if (url != null) {
                            imageList.add(url);
                        }
                    }
                    message.setListImageUrl(imageList);
                }
            }
            message.setMessageSource(json.optInt("messageSource"));
            message.setDarenSay(json.optBoolean("isDarenSay"));
            message.setMemberIsDaren(json.optBoolean("memberIsDaren"));

        }
        return message;
    }

    /**
     * Only JSONException is caught. A runtime error, such as badges being null while listBadge is
     * present, reaches the caller.
     */
    private boolean analysisGetBadge(String content, Handler handler, ArrayList<DXBadge> badges) {
        boolean success = false;
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                // 解析 notification
                JSONObject s_notification = json.optJSONObject("notification");
                analysisNotification(s_notification, handler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    JSONArray listBadgeData = responseJson.optJSONArray("listBadge");
                    getBadges(listBadgeData, badges);
                    // Success means responseData was present. It holds even when listBadge is
                    // missing and nothing was added.
                    success = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return success;
            }
        }
        return success;
    }

    /**
     * 徽章列表
     *
     * @param array
     * @param badges
     */
    public void getBadges(JSONArray array, ArrayList<DXBadge> badges) {
        // Appends to the caller's list without clearing it, so calling this twice duplicates
        // badges.
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject badgeObj = array.optJSONObject(i);
                DXBadge badge = getBadge(badgeObj);
                if (badge != null) {
                    badges.add(badge);
                }
            }
        }
    }

    /**
     * 徽章数据
     *
     * @param json
     * @return
     */
    private DXBadge getBadge(JSONObject json) {
        DXBadge badge = null;
        if (null != json) {
            badge = new DXBadge();
            badge.setId(json.optString("id"));
            badge.setName(json.optString("name"));
            badge.setImage(json.optString("image"));
            badge.setBadgeLevel(json.optString("badgeLevel"));
            // The exact string "true", or a JSON true rendered by optString, counts as acquired.
            // Anything else, including a missing key, counts as not acquired.
            String isAcquired = json.optString("isAcquired");// isAcquired =
                                                             // "true" or
                                                             // "false"
            if ("true".equals(isAcquired)) {
                badge.setAcquired(true);
            } else {
                badge.setAcquired(false);
            }
            badge.setGradeID(json.optString("gradeID"));
            badge.setGradeName(json.optString("gradeName"));
            badge.setDescription(json.optString("description"));
        }
        return badge;
    }
	
	

	/**
	 * 解析place
	 * 
	 * @param jbj
	 */
	private DXPlace analysisPlace(JSONObject jbj) {
		// Stays null only when jbj is null. A place with every key missing still comes back as an
		// object with empty fields.
		DXPlace place = null;
		if (jbj != null) {
			place = new DXPlace();
			String id = jbj.optString("id");
			place.setId(id);
			String categoryID = jbj.optString("categoryID");
			place.setCategoryID(categoryID);
			String subCategoryID = jbj.optString("subCategoryID");
			place.setSubCategoryID(subCategoryID);
			String costPerPerson = jbj.optString("costPerPerson");
			place.setCostPerPerson(costPerPerson);
			// This key is read again further down into setSubCategoryOrCategoryTitle, so both
			// fields always get the same value.
			String subCategoryTitle = jbj
					.optString("subCategoryOrCategoryTitle");
			place.setSubCategoryTitle(subCategoryTitle);
			// The icon array keeps its positions and keeps empty strings, unlike listTag and
			// listDishTitle below, which drop them. An empty or absent array leaves listIcon unset
			// rather than setting an empty array.
			JSONArray listIconJA = jbj.optJSONArray("listIcon");
			if (listIconJA != null) {
				int length = listIconJA.length();
				if (length > 0) {
					String[] listIcon = new String[length];
					for (int i = 0; i < length; i++) {
						String iconI = listIconJA.optString(i);
						listIcon[i] = iconI;
					}
					place.setListIcon(listIcon);
				}
			}
			String districtName = jbj.optString("districtName");
			place.setDistrictName(districtName);
			String businessName = jbj.optString("businessName");
			place.setBusinessName(businessName);
			String name = jbj.optString("name");
			place.setName(name);
			String address = jbj.optString("address");
			place.setAddress(address);

			String latitude = jbj.optString("latitude");
			place.setLatitude(latitude);
			String longitude = jbj.optString("longitude");
			place.setLongitude(longitude);
			String distance = jbj.optString("distance");
			place.setDistance(distance);
			String avgConsume = jbj.optString("avgConsume");
			place.setAvgConsume(avgConsume);
			String nominateDesc = jbj.optString("nominateDesc");
			place.setNominateDesc(nominateDesc);
			String sendMessagePrompt = jbj.optString("sendMessagePrompt");
			place.setSendMessagePrompt(sendMessagePrompt);
			String description = jbj.optString("description");
			place.setDescription(description);
			String image = jbj.optString("image");
			place.setImage(image);
			String totalCheckIn = jbj.optString("totalCheckIn");
			// The isEmpty check only guards a missing key. Any other non-integer text, such as
			// "12.5", makes Integer.parseInt throw NumberFormatException, which is unchecked and
			// is not caught in this method.
			if (!TextUtils.isEmpty(totalCheckIn)) {
				place.setTotalCheckIn(Integer.parseInt(totalCheckIn));
			}
			String totalActivity = jbj.optString("totalActivity");
			if (!TextUtils.isEmpty(totalActivity)) {
				place.setTotalActivity(Integer.parseInt(totalActivity));
			}
			String totalImage = jbj.optString("totalImage");
			if (!TextUtils.isEmpty(totalImage)) {
				place.setTotalImage(Integer.parseInt(totalImage));
			}
			JSONArray listTagJA = jbj.optJSONArray("listTag");
			if (listTagJA != null) {
				int length = listTagJA.length();
				if (length > 0) {
					ArrayList<String> listTag = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String tagI = listTagJA.optString(i);
						if (!TextUtils.isEmpty(tagI)) {
							listTag.add(tagI);
						}
					}
					place.setListTags(listTag);
				}
			}
			String isRecommend = jbj.optString("isRecommend");
			// Only the exact text "true" counts. optString turns a JSON boolean true into "true",
			// so both the boolean and the string form work; a missing key or "1" gives false.
			if ("true".equals(isRecommend)) {
				place.setRecommend(true);
			} else {
				place.setRecommend(false);
			}

			JSONObject cityJO = jbj.optJSONObject("city");
			if (cityJO != null) {
				DXCity city = analysisCity(cityJO);
				if (city != null) {
					place.setCity(city);
				}
			}
			JSONObject merchantJO = jbj.optJSONObject("merchant");
			if (merchantJO != null) {
				Merchant merchant = analysisMerchant(merchantJO);
				if (merchant != null) {
					place.setMerchant(merchant);
				}
			}
			// There is no length check here, so an empty array simply adds no phones. Entries that
			// are not objects come back null from optJSONObject and are skipped.
			JSONArray listPhoneJA = jbj.optJSONArray("listPhone");
			if (listPhoneJA != null) {
				int length = listPhoneJA.length();
				for (int i = 0; i < length; i++) {
					JSONObject phoneI = listPhoneJA.optJSONObject(i);
					DXPhone dxPhone = getPhone(phoneI);
					if (dxPhone != null) {
						place.addPhones(dxPhone);
					}
				}

			}
			JSONArray listImageJA = jbj.optJSONArray("listImage");
			if (listImageJA != null) {
				int length = listImageJA.length();
				for (int i = 0; i < length; i++) {
					JSONObject imageI = listImageJA.optJSONObject(i);
					DXImage dxImage = null;
					// Entries that are not objects are skipped, so the image list can be shorter
					// than the JSON array.
					if (imageI != null) {
						dxImage = new DXImage();
						String title = imageI.optString("title");
						dxImage.setTitle(title);
						String thumbs = imageI.optString("thumbs");
						dxImage.setThumbs(thumbs);
						String imageII = imageI.optString("image");
						dxImage.setImage(imageII);
						place.addImage(dxImage);
					}
				}
			}

			String cityId = jbj.optString("cityID");
			place.setCityId(cityId);

			String support = jbj.optString("support");
			place.setSupport(support);
			String visitDate = jbj.optString("visitDate");
			place.setVisitDate(visitDate);
			// Defaults to false when the key is absent.
			boolean isShowRecommandDish = jbj.optBoolean("isShowRecommandDish",
					false);
			place.setShowRecommandDish(isShowRecommandDish);
			JSONArray listDishJA = jbj.optJSONArray("listDish");
			if (listDishJA != null) {
				int length = listDishJA.length();
				if (length > 0) {
					ArrayList<Dish> listDish = new ArrayList<Dish>();
					for (int i = 0; i < length; i++) {
						JSONObject dishI = listDishJA.optJSONObject(i);
						// analysisDish returns null for non-object entries, so those entries are
						// dropped from the list.
						Dish dishII = analysisDish(dishI);
						if (dishII != null) {
							listDish.add(dishII);
						}
					}
					place.setListDish(listDish);
				}
			}
			JSONArray listDishTitleJA = jbj.optJSONArray("listDishTitle");
			if (listDishTitleJA != null) {
				int length = listDishTitleJA.length();
				if (length > 0) {
					ArrayList<String> listDishTitle = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String dishTitleI = listDishTitleJA.optString(i);
						if (!TextUtils.isEmpty(dishTitleI)) {
							listDishTitle.add(dishTitleI);
						}
					}
					place.setListDishTitle(listDishTitle);
				}
			}
			JSONArray listActivityJA = jbj.optJSONArray("listActivity");
			if (listActivityJA != null) {
				int length = listActivityJA.length();
				if (length > 0) {
					ArrayList<DXActivityItem> listActivity = new ArrayList<DXActivityItem>();
					for (int i = 0; i < length; i++) {
						JSONObject activityI = listActivityJA.optJSONObject(i);
						DXActivityItem activityII = analysisActivity(activityI);
						if (activityII != null) {
							listActivity.add(activityII);
						}
					}
					place.setListActivity(listActivity);
				}
			}
			// analysisMessage is called even when "message" is absent. Only a non-null result is
			// stored on the place.
			JSONObject messageJO = jbj.optJSONObject("message");
			DXMessage messageI = analysisMessage(messageJO);
			if (messageI != null) {
				place.setMessage(messageI);
			}
			String favoriteStatus = jbj.optString("favoriteStatus");
			place.setFavoriteStatus(favoriteStatus);
			String favoriteUsers = jbj.optString("favoriteUsers");
			place.setFavoriteUsers(favoriteUsers);
			String meetingUsers = jbj.optString("meetingUsers");
			place.setMeetingUsers(meetingUsers);
			String featureDesc = jbj.optString("featureDesc");
			place.setFeatureDesc(featureDesc);

			String subCategoryName = jbj.optString("subCategoryName");
			place.setSubCategoryName(subCategoryName);
			String subCategoryOrCategoryTitle = jbj
					.optString("subCategoryOrCategoryTitle");
			place.setSubCategoryOrCategoryTitle(subCategoryOrCategoryTitle);

			JSONArray listImageUrlJA = jbj.optJSONArray("listImageUrl");
			if (listImageUrlJA != null) {
				int length = listImageUrlJA.length();
				if (length > 0) {
					ArrayList<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
					for (int i = 0; i < length; i++) {
						JSONObject imageUrlI = listImageUrlJA.optJSONObject(i);
						ImageUrl imageUrlII = analysisImageUrl(imageUrlI);
						if (imageUrlII != null)
							listImageUrl.add(imageUrlII);
					}
					place.setListImageUrl(listImageUrl);
				}
			}
			JSONArray listCommentTagJA = jbj.optJSONArray("listCommentTag");
			// Logs the raw tag array in debug builds only, including when it is null.
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("发布足迹标签listCommentTag：" + listCommentTagJA);
			if (listCommentTagJA != null) {
				int length = listCommentTagJA.length();
				if (length > 0) {
					ArrayList<CommentTag> listCommentTag = new ArrayList<CommentTag>();
					for (int i = 0; i < length; i++) {
						JSONObject commentTagI = listCommentTagJA
								.optJSONObject(i);
						CommentTag commentTagII = analysisCommentTag(commentTagI);
						if (commentTagII != null)
							listCommentTag.add(commentTagII);
					}
					place.setListCommentTag(listCommentTag);
				}
			}

			String collectime = jbj.optString("collectime");
			place.setCollectime(collectime);
			boolean isHaveMessageList = jbj.optBoolean("isHaveMessageList");
			place.setHaveMessageList(isHaveMessageList);
			// optInt gives 0 when the key is missing or not numeric.
			int darenSayCount = jbj.optInt("darenSayCount");
			place.setDarenSayCount(darenSayCount);
			// 商户达人说
			JSONArray listPlaceJA = jbj.optJSONArray("listMessage");
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("商户达人说listMessage：" + listPlaceJA);
			if (listPlaceJA != null) {
				int length = listPlaceJA.length();
				if (length > 0) {
					ArrayList<DXMessage> listMessage = new ArrayList<DXMessage>();
					for (int i = 0; i < length; i++) {
						JSONObject listPlaceI = listPlaceJA.optJSONObject(i);
						DXMessage listMessageI = analysisMessage(listPlaceI);
						if (listMessageI != null) {
							listMessage.add(listMessageI);
						}
					}
					place.setListMessage(listMessage);
				}
			}
			String recommendText = jbj.optString("recommendText");
			place.setRecommendText(recommendText);
			
			boolean isContractMerchant = jbj.optBoolean("isContractMerchant");
			place.setContractMerchant(isContractMerchant);
		}
		return place;
	}

	/**
	 * Parses a dish. Returns null for null input. A missing "id" becomes 0.
	 */
	private Dish analysisDish(JSONObject jbj) {
		Dish dish = null;
		if (jbj != null) {
			dish = new Dish();
			long dishId = jbj.optLong("id");
			dish.setId(dishId);
			String nameI = jbj.optString("name");
			dish.setName(nameI);
			String favoriteStatusI = jbj.optString("favoriteStatus");
			dish.setFavoriteStatus(favoriteStatusI);
			String collectnumI = jbj.optString("collectnum");
			dish.setCollectnum(collectnumI);
			String thumbnailI = jbj.optString("thumbnail");
			dish.setThumbnail(thumbnailI);
			JSONArray listRecommandDetailJA = jbj
					.optJSONArray("listRecommandDetail");
			if (listRecommandDetailJA != null) {
				int length = listRecommandDetailJA.length();
				if (length > 0) {
					ArrayList<RecommandDetail> listRecommandDetails = new ArrayList<RecommandDetail>();
					for (int i = 0; i < length; i++) {
						JSONObject recommandDetailI = listRecommandDetailJA
								.optJSONObject(i);
						RecommandDetail recommandDetailII = analysisRecommandDetail(recommandDetailI);
						if (recommandDetailII != null) {
							listRecommandDetails.add(recommandDetailII);
						}
					}
					dish.setListRecommandDetail(listRecommandDetails);
				}
			}
			String placeNameI = jbj.optString("placeName");
			dish.setPlaceName(placeNameI);
			String placeID = jbj.optString("placeID");
			dish.setPlaceID(placeID);
			// Empty tag strings are dropped. An empty or absent array leaves the tag list unset.
			JSONArray dishTagsJA = jbj.optJSONArray("listTag");
			if (dishTagsJA != null) {
				int length = dishTagsJA.length();
				if (length > 0) {
					ArrayList<String> listTag = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String tagI = dishTagsJA.optString(i);
						if (!TextUtils.isEmpty(tagI)) {
							listTag.add(tagI);
						}
					}
					dish.setListTag(listTag);
				}
			}
			String collectime = jbj.optString("collectime");
			dish.setCollectime(collectime);
			String price = jbj.optString("price");
			dish.setPrice(price);
		}
		return dish;
	}

	/**
	 * Writes a dish back to JSON. putOpt skips null values, so fields that are null are left out
	 * rather than written as JSON null. The keys written are id, name, favoriteStatus, collectnum,
	 * thumbnail, listRecommandDetail, placeName, placeID, price and collectime; listTag is not
	 * among them. Returns null for a null dish or on JSONException.
	 */
	private JSONObject analysisDishToJSONObject(Dish dish) {
		JSONObject content;
		if (dish != null) {
			try {
				content = new JSONObject();
				content.putOpt("id", dish.getId());
				content.putOpt("name", dish.getName());
				content.putOpt("favoriteStatus", dish.getFavoriteStatus());
				content.putOpt("collectnum", dish.getCollectnum());
				content.putOpt("thumbnail", dish.getThumbnail());
				ArrayList<RecommandDetail> listRecommandDetail = dish
						.getListRecommandDetail();
				if (listRecommandDetail != null) {
					int length = listRecommandDetail.size();
					// listRecommandDetail is written only when it is non-empty, so an empty list
					// and a null list produce the same JSON.
					if (length > 0) {
						JSONArray listRecommandDetailJA = new JSONArray();
						for (int i = 0; i < length; i++) {
							RecommandDetail recommandDetailI = listRecommandDetail
									.get(i);
							JSONObject recommandDetailII = analysisRecommandDetailToJSONObject(recommandDetailI);
							// Details that fail to convert are left out, so the array can be
							// shorter than the list.
							if (recommandDetailII != null)
								listRecommandDetailJA.put(recommandDetailII);
						}
						content.putOpt("listRecommandDetail",
								listRecommandDetailJA);
					}
				}
				content.putOpt("placeName", dish.getPlaceName());
				content.putOpt("placeID", dish.getPlaceID());
				content.putOpt("price", dish.getPrice());
				content.putOpt("collectime", dish.getCollectime());
				return content;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}
		return null;
	}

	private RecommandDetail analysisRecommandDetail(JSONObject jbj) {
		RecommandDetail recommandDetail = null;
		if (jbj != null) {
			recommandDetail = new RecommandDetail();
			long id = jbj.optLong("id");
			recommandDetail.setId(id);
			String imageI = jbj.optString("image");
			recommandDetail.setImage(imageI);
			String contentI = jbj.optString("content");
			recommandDetail.setContent(contentI);
			String nicknameI = jbj.optString("nickname");
			recommandDetail.setNickname(nicknameI);
			String userThumbnail = jbj.optString("userThumbnail");
			recommandDetail.setUserThumbnail(userThumbnail);
			String createDate = jbj.optString("createDate");
			recommandDetail.setCreateDate(createDate);
			String memberID = jbj.optString("memberID");
			recommandDetail.setMemberId(memberID);
		}
		return recommandDetail;

	}

	/**
	 * Writes id, image, content, nickname, userThumbnail and createDate. The memberID that
	 * analysisRecommandDetail reads is not written. Returns null for null input or on
	 * JSONException.
	 */
	private JSONObject analysisRecommandDetailToJSONObject(
			RecommandDetail recommandDetail) {
		if (recommandDetail != null) {
			try {
				JSONObject content = new JSONObject();
				content.putOpt("id", recommandDetail.getId());
				content.putOpt("image", recommandDetail.getImage());
				content.putOpt("content", recommandDetail.getContent());
				content.putOpt("nickname", recommandDetail.getNickname());
				content.putOpt("userThumbnail",
						recommandDetail.getUserThumbnail());
				content.putOpt("createDate", recommandDetail.getCreateDate());
				return content;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}
		return null;
	}

	private Merchant analysisMerchant(JSONObject jbj) {
		Merchant merchant = null;
		if (jbj != null) {
			merchant = new Merchant();
			String id = jbj.optString("id");
			merchant.setId(id);
			String branchID = jbj.optString("branchID");
			merchant.setBranchID(branchID);
			String name = jbj.optString("name");
			merchant.setName(name);
			String brandDescription = jbj.optString("brandDescription");
			merchant.setBrandDescription(brandDescription);
			String storeDescription = jbj.optString("storeDescription");
			merchant.setStoreDescription(storeDescription);
			// Same "true"-only rule as isRecommend: anything else, including a missing key, gives
			// false.
			String canReserve = jbj.optString("canReserve");
			if ("true".equals(canReserve)) {
				merchant.setCanReserve(true);
			} else {
				merchant.setCanReserve(false);
			}
			JSONArray listPhoneJA = jbj.optJSONArray("listPhone");
			if (listPhoneJA != null) {
				int length = listPhoneJA.length();
				for (int i = 0; i < length; i++) {
					JSONObject phoneI = listPhoneJA.optJSONObject(i);
					DXPhone dxPhone = getPhone(phoneI);
					if (dxPhone != null) {
						merchant.addPhones(dxPhone);
					}
				}
			}
			String image = jbj.optString("image");
			merchant.setImage(image);
			JSONObject cityJO = jbj.optJSONObject("city");
			if (cityJO != null) {
				DXCity city = analysisCity(cityJO);
				if (city != null) {
					merchant.setCity(city);
				}
			}
			String description = jbj.optString("description");
			merchant.setDescription(description);
			String banner = jbj.optString("banner");
			merchant.setBanner(banner);
			String distance = jbj.optString("distance");
			merchant.setDistance(distance);
			String recommendNote = jbj.optString("recommendNote");
			merchant.setRecommendNote(recommendNote);
			String costPerPerson = jbj.optString("costPerPerson");
			merchant.setCostPerPerson(costPerPerson);
		}
		return merchant;
	}

	private DXPhone getPhone(JSONObject jbj) {
		DXPhone dxPhone = null;
		if (jbj != null) {
			dxPhone = new DXPhone();
			String number = jbj.optString("number");
			dxPhone.setNumber(number);
			String description = jbj.optString("description");
			dxPhone.setDescription(description);
		}
		return dxPhone;
	}

	/**
	 * isCurrent follows the same "true"-only rule as the other string flags.
	 */
	private DXArrange getArrange(JSONObject jbj) {
		DXArrange dxArrange = null;
		if (jbj != null) {
			dxArrange = new DXArrange();
			String name = jbj.optString("name");
			dxArrange.setName(name);
			String id = jbj.optString("id");
			dxArrange.setId(id);
			String type = jbj.optString("type");
			dxArrange.setType(type);
			String isCurrent = jbj.optString("isCurrent");
			if ("true".equals(isCurrent)) {
				dxArrange.setCurrent(true);
			} else {
				dxArrange.setCurrent(false);
			}
		}
		return dxArrange;
	}

	/**
	 * 解析注册或登陆的信息
	 * 
	 * @param content
	 */
	private boolean analysisRegisterGardavik(String content, Handler handler) {
		boolean result = false;
		// A body that is the literal text "null" is treated like an empty body, and false is
		// returned without parsing.
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject jbj = new JSONObject(content);
				JSONObject notificationJO = jbj.optJSONObject("notification");
				// The notification is handled before responseData is checked, so it reaches the
				// handler even when the response carries no data.
				analysisNotification(notificationJO, handler);
				JSONObject responseDataJO = jbj.optJSONObject("responseData");
				if (responseDataJO != null) {
					JSONObject dxMemberJO = responseDataJO
							.optJSONObject("dxMember");
					if (dxMemberJO != null) {
						DXMember dxMember = analysisDXMember(dxMemberJO);
						if (dxMember != null) {
							cache.setCurrentDxMember(dxMember);
						}
					}
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析其他会员的信息
	 * 
	 * @param content
	 */
	private DXMember analysisOtherMemberInfo(String content, Handler handler) {
		DXMember dxMember = null;
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject jbj = new JSONObject(content);
				JSONObject notificationJO = jbj.optJSONObject("notification");
				analysisNotification(notificationJO, handler);
				JSONObject responseDataJO = jbj.optJSONObject("responseData");
				if (responseDataJO != null) {
					JSONObject dxMemberJO = responseDataJO
							.optJSONObject("dxMember");
					// dxMemberJO may be null here when responseData has no "dxMember".
					dxMember = analysisDXMember(dxMemberJO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dxMember;
	}

	/**
	 * Parses a category and, recursively, its child categories under listPlaceCategory. The depth
	 * of recursion follows the nesting depth of the JSON. Child entries that are not objects are
	 * dropped.
	 */
	private PlaceCategory analysisPlaceCategory(JSONObject jbj) {
		PlaceCategory placeCategory = null;
		if (jbj != null) {
			placeCategory = new PlaceCategory();
			String id = jbj.optString("id");
			placeCategory.setId(id);
			String parentID = jbj.optString("parentID");
			placeCategory.setParentID(parentID);
			String image = jbj.optString("image");
			placeCategory.setImage(image);
			String name = jbj.optString("name");
			placeCategory.setName(name);
			JSONArray listPlaceCategoryJA = jbj
					.optJSONArray("listPlaceCategory");
			if (listPlaceCategoryJA != null) {
				int length = listPlaceCategoryJA.length();
				if (length > 0) {
					ArrayList<PlaceCategory> listPlaceCategory = new ArrayList<PlaceCategory>();
					for (int i = 0; i < length; i++) {
						JSONObject listPlaceCategoryI = listPlaceCategoryJA
								.optJSONObject(i);
						PlaceCategory listPlaceCategoryII = analysisPlaceCategory(listPlaceCategoryI);
						if (listPlaceCategoryII != null) {
							listPlaceCategory.add(listPlaceCategoryII);
						}
					}
					placeCategory.setListPlaceCategory(listPlaceCategory);
				}
			}
		}
		return placeCategory;
	}

	private PlaceScene analysisPlaceScene(JSONObject jbj) {
		PlaceScene placeScene = null;
		if (jbj != null) {
			placeScene = new PlaceScene();
			String id = jbj.optString("id");
			placeScene.setId(id);
			String image = jbj.optString("image");
			placeScene.setImage(image);
			String name = jbj.optString("name");
			placeScene.setName(name);
		}
		return placeScene;
	}

	/**
	 * The one-argument form always passes false as the second argument.
	 */
	private DXCity analysisCity(JSONObject cityJO) {
		return analysisCity(cityJO, false);
	}

    /**
     * 分析城市信息
     * @param sObject 城市json
     * @param IsSimplify 为true时不解析区域和商圈
     * @return 城市对象，json为空时返回null
     */
    private DXCity analysisCity(JSONObject sObject,boolean IsSimplify) {
        // A null JSON object gives null, which callers check before setting the city.
        if(sObject == null)
            return null;
        DXCity city = new DXCity();
        //分析城市id
        int id = sObject.optInt("id");
        city.setId(id);
        //分析城市名字
        String name = sObject.optString("name");
        city.setName(name);
        //分析城市的省份id
        int provinceid = sObject.optInt("provinceID");
        city.setProvinceID(provinceid);
        //分析城市的拼音
        String pinyin = sObject.optString("pinyin");
        city.setPinyin(pinyin);
        //分析城市是否是电行推荐
        String dxRecommend = sObject.optString("isDXRecommend");
        // This is a case-sensitive string compare. optString turns both a JSON true and the string
        // "true" into "true", so either counts. Any other value, including "TRUE", "1" or a
        // missing key, gives false.
        if("true".equals(dxRecommend)){
            city.setDXRecommend(true);
        }else{
            city.setDXRecommend(false);
        }
        //分析城市是否是酒店推荐
        String hotelRecommend = sObject.optString("isHotelRecommend");
        if("true".equals(hotelRecommend)){
            city.setHotelRecommend(true);
        }else{
            city.setHotelRecommend(false);
        }
        //分析城市的纬度
        String latitude = sObject.optString("latitude");
        city.setLatitude(latitude);
        //分析城市的经度
        String longitude = sObject.optString("longitude");
        city.setLongitude(longitude);
        //分析该城市是否具有酒店列表
        boolean isHotel = sObject.optBoolean("isHotel");
        city.setHotel(isHotel);
        //分析该城市是否是电行城市
        boolean isDX = sObject.optBoolean("isDX");
        city.setDX(isDX);
        // A simplified parse stops here, so the district array and business district list are
        // never set on the city.
        if(IsSimplify){
            return city;
        }
        //分析电行城市区域
        JSONArray cityDistrictArray = sObject.optJSONArray("listCityDistrict");
        if(cityDistrictArray != null){
            int districtSize = cityDistrictArray.length();
            // An empty JSON array leaves the setter uncalled, the same as a missing key.
            if(districtSize > 0){
                // The array has one slot per JSON element. An element that is not an object leaves
                // a null slot at its own index, so callers must null-check entries.
                DXDistrict[] cityDistricts = new DXDistrict[districtSize];
                for (int j = 0; j < districtSize; j++) {
                    DXDistrict district = analysisCityDistrict(cityDistrictArray.optJSONObject(j));
                    if(district != null){
                        //设置所属城市id
                        district.setCityDistrictID(id);
                        cityDistricts[j] = district;
                    }
                }
                //添加到City的Array
                city.setCityDistricts(cityDistricts);
            }
        }
        //分析酒店行政区
        JSONArray listBusinessDistrictArray = sObject.optJSONArray("listBusinessDistrict");
        if(listBusinessDistrictArray != null){
            int districtSize = listBusinessDistrictArray.length();
            if(districtSize > 0){
                // Unlike the district array, this list drops unparseable elements, so its size can
                // be smaller than the JSON array.
                ArrayList<BusinessDistrict> listbBusinessDistricts = new ArrayList<BusinessDistrict>();
                for (int j = 0; j < districtSize; j++) {
                    BusinessDistrict businessDistrict = analysisBusinessDistrict(listBusinessDistrictArray.optJSONObject(j));
                    if(businessDistrict != null){
                        listbBusinessDistricts.add(businessDistrict) ;
                    }
                }
                city.setBusinessDistrict(listbBusinessDistricts);
            }
        }
        return city;
    }

    /**
     * 合成城市信息
     * @param mCity 城市对象
     * @return 城市json，城市为空或合成失败时返回null
     */
    @SuppressWarnings("unused")
    private JSONObject synthesisSimplifyCity(DXCity mCity) {
        // Writes only the fields that a simplified parse reads. Districts and business districts
        // are not included.
        if (mCity != null) {
            try {
                JSONObject object = new JSONObject();
                int id = mCity.getId();
                object.put("id", id);
                String name = mCity.getName();
                object.put("name", name);

                int provinceid = mCity.getProvinceID();
                object.put("provinceID", provinceid);
                String pinyin = mCity.getPinyin();
                object.put("pinyin", pinyin);
                boolean dxRecommend = mCity.isDXRecommend();
                // Written as JSON booleans. analysisCity reads these back with optString, which
                // gives "true" for a JSON true, so the round trip keeps the value.
                object.put("isDXRecommend", dxRecommend);
                boolean hotelRecommend = mCity.isHotelRecommend();
                object.put("isHotelRecommend", hotelRecommend);
                String latitude = mCity.getLatitude();
                object.put("latitude", latitude);
                String longitude = mCity.getLongitude();
                object.put("longitude", longitude);
                boolean isHotel = mCity.isHotel();
                object.put("isHotel", isHotel);
                boolean isDX = mCity.isDX();
                object.put("isDX", isDX);
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * 分析城市下的区域
     * @param json 区域json
     * @return 区域对象，json为空时返回null
     */
    private DXDistrict analysisCityDistrict(JSONObject json){
        // A null element returns null, and that slot in the city's district array stays null.
        if(json == null)
            return null;
        DXDistrict district = new DXDistrict();
        // optInt gives 0 and optString gives "" for missing keys, so a district with no fields
        // still gets created.
        int districtId = json.optInt("id");
        district.setId(districtId);
        String districtName = json.optString("name");
        district.setName(districtName);
        String districtPy = json.optString("pinyin");
        district.setPinyin(districtPy);

        // Coordinates are kept as strings exactly as received; a missing key gives "".
        String latitude  = json.optString("latitude");
        district.setLatitude(latitude);
        String longitude = json.optString("longitude");
        district.setLongitude(longitude);
        return district;
    }


    /**
     * 解析推送通知，通过handler发送
     */
    private void analysisNotification(JSONObject content, Handler handler) {
        // With a null content or handler, the method returns without sending anything.
        if (content != null && handler != null) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("analysisNotification content : " + content);
            }
            String notifCode = content.optString("notifCode");
            String notifInfo = content.optString("notifInfo");
            String notifTitle = content.optString("title");
            String notifButtonText = content.optString("buttonText");
            String action = content.optString("action");
            JSONArray actionParmArray = content.optJSONArray("listActionParm");

            // Nothing is sent unless both the code and the info are non-empty; title, button text
            // and action may be empty.
            if (!TextUtils.isEmpty(notifCode) && !TextUtils.isEmpty(notifInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("notification_code", notifCode);
                bundle.putString("notification_info", notifInfo);
                bundle.putString("notification_title", notifTitle);
                bundle.putString("notification_buttonText", notifButtonText);
                bundle.putString("action", action);
                if (actionParmArray != null) {
                    int size = actionParmArray.length();
                    // The "listActionParm" entry is only put into the bundle when the array has
                    // elements, so receivers must handle it being absent. Empty parameters are
                    // dropped.
                    if (size > 0) {
                        ArrayList<String> listActionParm = new ArrayList<String>();
                        for (int i = 0; i < size; i++) {
                            String actionParm = actionParmArray.optString(i);
                            if (!StringUtils.isEmpty(actionParm)) {
                                listActionParm.add(actionParm);
                            }
                        }
                        bundle.putSerializable("listActionParm", listActionParm);
                    }
                }
                Message msg = new Message();
                // The receiving handler has to match on this same what value to recognise a
                // notification.
                msg.what = 11;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 分析用户的基本信息
     * @param content 用户json
     * @return 用户对象，json为空或数字格式错误时返回null
     */
    private DXMember analysisDXMember(JSONObject content) {
        // Each numeric string field goes through Integer.parseInt, so a value such as "12a", "3.0"
        // or " 5" throws NumberFormatException and the whole member is discarded as null. An empty
        // or missing value is skipped and leaves the setter uncalled.
        try {
            if (content != null) {
                DXMember dxMember = new DXMember();
                boolean isNewActivity = content.optBoolean("isNewActivity");
                dxMember.setNewActivity(isNewActivity);
                String s_id = content.optString("id");
                if (!TextUtils.isEmpty(s_id)) {
                    // All parseInt calls come before the cache writes below, so a number format
                    // failure returns null without touching the cache.
                    dxMember.setId(Integer.parseInt(s_id));
                }
                // roleType falls back to 0 when it is missing or not numeric.
                int roleType = content.optInt("roleType", 0);
                dxMember.setRoleType(roleType);
                String s_totalCheckInPlace = content.optString("totalCheckInPlace");
                if (!TextUtils.isEmpty(s_totalCheckInPlace)) {
                    dxMember.setTotalCheckInPlace(Integer.parseInt(s_totalCheckInPlace));
                }

                String nick = content.optString("nick");
                dxMember.setNick(nick);
                String s_gardavikPoint = content.optString("gardavikPoint");
                if (!TextUtils.isEmpty(s_gardavikPoint)) {
                    dxMember.setGardavikPoint(Integer.parseInt(s_gardavikPoint));
                }
                String s_totalCheckIn = content.optString("totalCheckIn");
                if (!TextUtils.isEmpty(s_totalCheckIn)) {
                    dxMember.setTotalCheckIn(Integer.parseInt(s_totalCheckIn));
                }

                String email = content.optString("email");
                dxMember.setEmail(email);
                String image = content.optString("image");
                dxMember.setImage(image);
                String s_totalBadge = content.optString("totalBadge");
                if (!TextUtils.isEmpty(s_totalBadge)) {
                    dxMember.setTotalBadge(Integer.parseInt(s_totalBadge));
                }
                String gender = content.optString("gender");
                dxMember.setGender(gender);
                String name = content.optString("name");
                dxMember.setName(name);

                String MemberIDCard = content.optString("memberIDCard");
                dxMember.setMemberIDCard(MemberIDCard);
                String address = content.optString("address");
                dxMember.setAddress(address);
                // "mobile" is read here as the phone and read again below as the mobile, so both
                // fields get the same value.
                String phone = content.optString("mobile");
                dxMember.setPhone(phone);
                String passwrod = content.optString("password");
                dxMember.setPassword(passwrod);
                String sdMemberID = content.optString("sdMemberID");
                dxMember.setSdMemberID(sdMemberID);
                String thirdQQ = content.optString("thirdQQ");
                dxMember.setThirdQQ(thirdQQ);
                String thirdSina = content.optString("thirdSina");
                dxMember.setThirdSina(thirdSina);

                String thirdRenRen = content.optString("thirdRenRen");
                dxMember.setThirdRenRen(thirdRenRen);

                String isPayDirect = content.optString("isPayDirect");
                // This is a string compare like the city flags, so only the exact text "true", or
                // a JSON true, sets pay-direct.
                if ("true".equals(isPayDirect)) {
                    dxMember.setPayDirect(true);
                } else {
                    dxMember.setPayDirect(false);
                }

                String totalVisitedPlace = content.optString("totalVisitedPlace");
                dxMember.setTotalVisitedPlace(totalVisitedPlace);
                String mobile = content.optString("mobile");
                dxMember.setMobile(mobile);

                String birthday = content.optString("birthday");
                dxMember.setBirthday(birthday);

                String emailVeriFlag = content.optString("emailVeriFlag");
                dxMember.setEmailVeriFlag(emailVeriFlag);
                String cityId = content.optString("cityID");
                dxMember.setCityId(cityId);
                String totalPrivateMessage = content.optString("totalPrivateMessage");
                dxMember.setTotalPrivateMessage(totalPrivateMessage);
                String totalPlaceHistory = content.optString("totalPlaceHistory");
                dxMember.setTotalPlaceHistory(totalPlaceHistory);
                String totalThread = content.optString("totalThread");
                dxMember.setTotalThread(totalThread);
                String inviteNote = content.optString("inviteNote");
                dxMember.setInviteNote(inviteNote);
                String lastLogin = content.optString("lastLogin");
                dxMember.setLastLogin(lastLogin);
                String lastLocation = content.optString("lastLocation");
                dxMember.setLastLocation(lastLocation);
                JSONObject s_city = content.optJSONObject("city");
                DXCity city = analysisCity(s_city);
                // A missing or non-object "city" gives null, and the member's city is then left
                // unset.
                if (city != null) {
                    dxMember.setCity(city);
                }
                JSONObject s_lastCheckInCity = content.optJSONObject("lastCheckInCity");
                DXCity lastCheckInCity = analysisCity(s_lastCheckInCity);
                if (lastCheckInCity != null) {
                    dxMember.setLastCheckInCity(lastCheckInCity);
                }
                String sign = content.optString("sign");
                dxMember.setSign(sign);
                // 实名认证
                boolean isRealSign = content.optBoolean("isRealSign");
                dxMember.setRealSign(isRealSign);

                // certLevel defaults to 1 when the key is missing, while the other ints here
                // default to 0.
                int certLevel = content.optInt("certLevel", 1);
                dxMember.setCertLevel(certLevel);


                JSONArray array = content.optJSONArray("listSyncService");
                if (DXLogUtil.DEBUG)
                    DXLogUtil.e("同步方式：" + array);
                if (array != null) {
                    int size = array.length();
                    if (size > 0) {
                        ArrayList<DXSyncService> syncServices = new ArrayList<DXSyncService>();
                        for (int i = 0; i < size; i++) {
                            JSONObject syncObj = array.optJSONObject(i);
                            DXSyncService syncService = getDXSyncService(syncObj);
                            if (syncService != null) {
                                syncServices.add(syncService);
                            }
                        }
                        dxMember.setSyncServices(syncServices);
                    }
                }
                //联系人信息
                JSONArray listContactGuestArray = content.optJSONArray("listContactGuest");
                if (listContactGuestArray != null) {
                    int size = listContactGuestArray.length();
                    if (size > 0) {
                        ArrayList<ContactGuest> listContactGuest = new ArrayList<ContactGuest>();
                        for (int i = 0; i < size; i++) {
                            JSONObject contactGuestObj = listContactGuestArray.optJSONObject(i);
                            ContactGuest guestDetail = getCheckInGuest(contactGuestObj);
                            if (listContactGuest != null) {
                                listContactGuest.add(guestDetail);
                            }
                        }
                        // Contact guests go into the shared cache, not onto the member. The cache
                        // is only written when the array is non-empty, so an absent or empty list
                        // leaves the earlier cached list in place.
                        cache.setListContactGuest(listContactGuest);
                    }
                }
                //常用参会人信息
                JSONArray listCheckInGuestArray = content
                        .optJSONArray("listCheckInGuest");
                if (listCheckInGuestArray != null) {
                    int size = listCheckInGuestArray.length();
                    if (size > 0) {
                        ArrayList<String> listCheckInGuest = new ArrayList<String>();
                        for (int i = 0; i < size; i++) {
                            String checkInGuestDetail = listCheckInGuestArray
                                    .optString(i);
                            if (listCheckInGuest != null
                                    && !TextUtils.isEmpty(checkInGuestDetail)) {
                                listCheckInGuest.add(checkInGuestDetail);
                            }
                        }
                        // As with contact guests, this list is cached only when the JSON array has
                        // elements; empty strings are left out.
                        cache.setListCheckInGuest(listCheckInGuest);
                    }
                }
                // These counters are optInt reads, so a missing or non-numeric value becomes 0
                // rather than failing the parse like the parseInt fields above.
                int newPrivateMessageCount = content.optInt("newPrivateMessageCount");
                dxMember.setNewPrivateMessageCount(newPrivateMessageCount);
                int newCommentMeCount = content.optInt("newCommentMeCount");
                dxMember.setNewCommentMeCount(newCommentMeCount);
                int newAtMeCount = content.optInt("newAtMeCount");
                dxMember.setNewAtMeCount(newAtMeCount);
                int imageCount = content.optInt("imageCount");
                dxMember.setImageCount(imageCount);
                int threadCount = content.optInt("threadCount");
                dxMember.setThreadCount(threadCount);
                int totalNotify = content.optInt("totalNotify");
                DXLogUtil.e("通知数量" + totalNotify);
                dxMember.setTotalNotify(totalNotify);
                String inviteIMWithPlace = content.optString("inviteIMWithPlace");
                dxMember.setInviteIMWithPlace(inviteIMWithPlace);
                String inviteIMWithoutPlace = content.optString("inviteIMWithoutPlace");
                dxMember.setInviteIMWithoutPlace(inviteIMWithoutPlace);
                boolean isValidMobile = content.optBoolean("isValidMobile");

                if (DXLogUtil.DEBUG)
                    DXLogUtil.e("是否是手机验证：" + isValidMobile);
                dxMember.setValidMobile(isValidMobile);
                String imFriendStatus = content.optString("imFriendStatus");
                dxMember.setImFriendStatus(imFriendStatus);
                String remarkNick = content.optString("remarkNick");
                dxMember.setRemarkNick(remarkNick);
                String imFriendNum = content.optString("imFriendNum");
                dxMember.setImFriendNum(imFriendNum);
                //绑定qq参数
                String qqNick = content.optString("qqNick");
                dxMember.setQqNick(qqNick);
                String sinaNick = content.optString("sinaNick");
                dxMember.setSinaNick(sinaNick);
                //绑定多图参数解析
                JSONArray imageArray = content.optJSONArray("listImageUrl");
                if (imageArray != null) {
                    int arraySize = imageArray.length();
                    if (arraySize > 0) {
                        ArrayList<ImageUrl> imageList = new ArrayList<ImageUrl>();
                        for (int i = 0; i < arraySize; i++) {
                            JSONObject imageUrlObj = imageArray.optJSONObject(i);
                            ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
                            if (imageUrl != null) {
                                imageList.add(imageUrl);
                            }
                        }
                        dxMember.setImageList(imageList);
                    }
                }
                // isPublic and isDaren pass an explicit false default; optBoolean's default is
                // already false, so a missing key gives the same result either way.
                boolean isPublic = content.optBoolean("isPublic", false);
                dxMember.setPublic(isPublic);
                String jid = content.optString("jid");
                dxMember.setJid(jid);
                String qqAddress = content.optString("qqAddress");
                dxMember.setQqAddress(qqAddress);
                String sinaAddress = content.optString("sinaAddress");
                dxMember.setSinaAddress(sinaAddress);
                String imserverAddr = content.optString("imserverAddr");
                dxMember.setImserverAddr(imserverAddr);
                String imserverPort = content.optString("imserverPort");
                dxMember.setImserverPort(imserverPort);
                String imserverMucDomain = content.optString("imserverMucDomain");
                dxMember.setImserverMucDomain(imserverMucDomain);
                String imserverChatDomain = content.optString("imserverChatDomain");
                dxMember.setImserverChatDomain(imserverChatDomain);
                int nomessageCount = content.optInt("nomessageCount");
                dxMember.setNomessageCount(nomessageCount);
                int nocommentCount = content.optInt("nocommentCount");
                dxMember.setNocommentCount(nocommentCount);
                int friendMsgCount = content.optInt("friendMsgCount");
                dxMember.setFriendMsgCount(friendMsgCount);

                String coverImage = content.optString("coverImage");
                dxMember.setCoverImage(coverImage);
                String coverImageThumbs = content.optString("coverImageThumbs");
                dxMember.setCoverImageThumbs(coverImageThumbs);
                String imFileServerPrefix = content.optString("imFileServerPrefix");
                dxMember.setImFileServerPrefix(imFileServerPrefix);

                boolean isShowSameLive = content.optBoolean("isShowSameLive");
                dxMember.setShowSameLive(isShowSameLive);

                boolean isOpenSearch = content.optBoolean("isOpenSearch");
                dxMember.setOpenSearch(isOpenSearch);
                //达人标识
                boolean isDaren = content.optBoolean("isDaren", false);
                dxMember.setDaren(isDaren);
                String DarenDescript = content.optString("darenDescript");
                dxMember.setDarenDescript(DarenDescript);

                return dxMember;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取联系人信息*/
    private ContactGuest getCheckInGuest(JSONObject json) {
        // With a null element the method returns null, and the caller adds whatever comes back.
        if (json == null)
            return null;
        ContactGuest guest = new ContactGuest();
        String name = json.optString("name");
        guest.setName(name);
        String mobile = json.optString("mobile");
        guest.setMobile(mobile);
        String email = json.optString("email");
        guest.setEmail(email);
        return guest;
    }

    /**
     * 解析导航数据
     */
    public NavigationDataSet getNavigationDataSet(InputStream inStream) {
        NavigationDataSet navigationDataSet = null;
        try {
            // 2.1、取得SAXParserFactory实例
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 禁止解析外部实体
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 2.2、从factory获取SAXParser实例
            SAXParser sp = spf.newSAXParser();

            // 2.3、建立Handler对象
            NavigationSaxHandler navSax2Handler = new NavigationSaxHandler();

            // 2.4、将要被解析的XML资源和Handler对象传入parse()方法中
            sp.parse(inStream, navSax2Handler);

            // 3、从Handler取得解析结果
            navigationDataSet = navSax2Handler.getParsedData();
        } catch (Exception e) {
        }

        // This is null whenever creating the parser or parsing throws, because the handler's
        // result is read only after parse returns normally.
        return navigationDataSet;
    }

	// 解析地址查询结果
	private DXAdressModel analysisAddress(String content) {
		// Returns null for empty, "null" or unparsable content; an empty model when "results" has
		// no first object.
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject json = new JSONObject(content);
				DXAdressModel addressMode = new DXAdressModel();

				JSONArray jsonArray = json.optJSONArray("results");

				if (jsonArray != null) {
					JSONObject job = jsonArray.optJSONObject(0);
					if (job == null) {
						return addressMode;
					}
					JSONArray address_componentsArray = job
							.optJSONArray("address_components");
					if (address_componentsArray != null) {

						int length = address_componentsArray.length();
						String street_number = "", route = "", sublocality = "", locality = "", postalCode = "",province = "",country = "";

						for (int i = 0; i < length; i++) {
							JSONObject object = address_componentsArray
									.optJSONObject(i);
							if (object != null) {
								JSONArray array_types = object
										.optJSONArray("types");
								if (array_types != null && array_types.length() > 0) {
									// Only the first type of each component is matched. A repeated
									// type overwrites the earlier value.
									String strTypes = array_types.optString(0);

									if (strTypes.compareTo("street_number") == 0) {
										street_number = object
												.optString("long_name");
										addressMode.setStreet_number(street_number);
									} else if (strTypes.compareTo("route") == 0) {
										route = object.optString("long_name");
										addressMode.setRoute(route);
									} else if (strTypes.compareTo("sublocality") == 0) {
										sublocality = object
												.optString("long_name");
										addressMode.setSublocality(sublocality);
									} else if (strTypes.compareTo("locality") == 0) {
										locality = object
												.optString("long_name");
										addressMode.setLocality(locality);
									} else if (strTypes
											.compareTo("administrative_area_level_1") == 0) {
										province = object
												.optString("long_name");
										addressMode.setProvince(province);
									} else if (strTypes.compareTo("country") == 0) {
										country = object
												.optString("long_name");
										addressMode.setCountry(country);
									} else if (strTypes
											.compareTo("postal_code") == 0) {
										postalCode = object
												.optString("long_name");
										addressMode.setPostalCode(postalCode);
									}
								}
							}
						}
						StringBuffer address = new StringBuffer();
						// This check only logs; the province never becomes part of the address.
						if (province.contains(locality) && DXLogUtil.DEBUG) {
							DXLogUtil.e("省 " + province + " == " + "市 " + locality);
						} 
						
						// Parts are joined without separators. Example: "A", "B" and "12" give
						// "AB12". Missing parts add nothing.
						address.append(sublocality);
						address.append(route);
						address.append(street_number);
						addressMode.setAddress(address.toString());
					}

					JSONObject geometryObject = job.optJSONObject("geometry");
					if (geometryObject != null) {

						JSONObject jsonObject = geometryObject
								.optJSONObject("location");
						if (jsonObject != null) {
							String latitude =  jsonObject.optString("lat");
							// A "0" or empty coordinate leaves the model field unset rather than
							// storing zero.
							if(! StringUtils.isEmpty(latitude) && ! "0".equals(latitude)){
								addressMode.setLatitude(latitude);
							}

							String longitude = jsonObject.optString("lng");
							if(! StringUtils.isEmpty(longitude) && ! "0".equals(longitude)){
								addressMode.setLongitude(longitude);
							}

							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("地址经纬度：" + latitude + ","
										+ longitude);
							}
						}
					}
				}

				return addressMode;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	

	/**
	 * Expects {code, body}; any other shape returns false without messages. True means the caller
	 * may parse statusCode[1].
	 */
	private boolean comparisonNetworkStatus(String[] statusCode, Handler handler) {

		if (statusCode != null && statusCode.length == 2) {
			String codeHttp = statusCode[0];
			String message = statusCode[1];

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("CODE_HTTP " + codeHttp);
			}

			if ("200".equals(codeHttp) && message != null
					&& message.indexOf("responseData") > -1) {
				return true;
			} else if ("2000".equals(codeHttp)) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("会话过期，重新请求session");
				}
				
				if (null != handler) {
					handler.sendEmptyMessage(34);
				}
				// 2000 also counts as success after message 34 is sent, so callers still parse the
				// body that came with it.
				return true;
			} else if ("-1".equals(codeHttp)
					|| "5000".equals(codeHttp)
					|| "10000".equals(codeHttp)
					|| "4000".equals(codeHttp)
					|| "404".equals(codeHttp) || "-2".equals(codeHttp)) {

				// No handler messages while the context is a LoadingActivity. Message 28 follows 5
				// only when the body is empty and the code is not -2.
				if(!(mContext instanceof LoadingActivity) && null != handler){
					handler.sendEmptyMessage(5);
					
					String errMessage = statusCode[1];
					if(! ("-2".equals(codeHttp)) ){
						if(StringUtils.isEmpty(errMessage)){
							handler.sendEmptyMessage(28);
						}
					}
				}

				return false;
			}
		}

		// Codes outside the lists above fail silently here. Callers then pass them to
		// showErrorMessage.
		return false;
	}

	/**
	 * 显示错误信息
	 * 
	 * @param error
	 */
	public void showErrorMessage(Handler handler, String[] error) {
		showErrorMessage(handler, error, "");
	}

	/**
	 * 显示错误信息，并发送错误报告
	 * 
	 * @param error
	 */
	public void showErrorMessage(Handler handler, String[] error, String request) {
		// error needs at least two elements; a shorter array throws here.
		String errCode = error[0];
		String errMessage = error[1];
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("errCode," + errCode + ",errMessage :" + errMessage);
		}

		// The report goes out before the handler is told. Codes 30000, empty or "null" messages
		// still reach the report but skip message 8.
		sendErrorMessageReport(handler, error, request);

		if (!"30000".equals(errCode)
				&& handler != null && !TextUtils.isEmpty(errMessage)
				&& !"null".equals(errMessage)) {
			
			if (errMessage.indexOf("<html>") > -1 || errMessage.indexOf("<head>") > -1 || errMessage.indexOf("<body>") > -1 ||  errMessage.indexOf("</") > -1) {
				// HTML 内容同样原样传出
			}
			
			Bundle errBundle = new Bundle();
			errBundle.putString("errorCode", errCode);
			errBundle.putString("errorMessage", errMessage);

			Message goMessage = new Message();
			goMessage.what = 8;
			goMessage.setData(errBundle);
			handler.sendMessage(goMessage);
		}

	}

	/**
	 * 发送错误信息统计
	 * 
	 * @param handler
	 * @param error
	 */
	private void sendErrorMessageReport(Handler handler, String[] error,
			String berookenInfo) {
		// 调试期间不发送错误信息
		if (DXLogUtil.DEBUG) {
			return;
		}

		if (!DXUtils.isAvailable(mContext)) {
			return;
		}

		// Network-level codes, 504 included, and malformed arrays are never reported.
		if (error != null && error.length == 2) {
			String errCode = error[0];
			if ("-1".equals(errCode)
					|| "5000".equals(errCode)
					|| "10000".equals(errCode)
					|| "4000".equals(errCode)
					|| "404".equals(errCode)
					|| "-2".equals(errCode)
					|| "504".equals(errCode)) {
				return;
			}
		} else {
			return;
		}

		StringBuffer stringBuffer = new StringBuffer("发送错误消息日志===》");
		stringBuffer.append("\r\n");
		stringBuffer.append("errorCode:").append(error[0]);
		stringBuffer.append("\r\n");
		stringBuffer.append("errorMessage:").append(error[1]);
		String report = collectCrashDeviceInfo(stringBuffer.toString());

		String date = DateUtils.formatDate(
				"" + System.currentTimeMillis(),
				"yyyy-MM-dd'T'HH:mm:ssZ");
		int memory = 0;
		try {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			memory = am.getMemoryClass();
		} catch (Exception e1) {
			if (DXLogUtil.DEBUG) {
				e1.printStackTrace();
			}
		}
		// Type 2 only when there is no session and extra request info was passed; otherwise 1.
		int bugType = 1;
		if (StringUtils.isEmpty(pref.getSessionId())) {
			if (!StringUtils.isEmpty(berookenInfo)) {
				bugType = 2;
			}
		}

		// 系统网络类型判断
		int netWorkMode = DXUtils.getNetworkType(mContext
				.getApplicationContext());

		String memberId = "";
		String memberMobile = "";
		DXMember dxMember = cache.getCurrentDxMember();
		if (dxMember != null) {
			memberId = String.valueOf(dxMember.getId());
			memberMobile = dxMember.getMobile();
		}

		String latitude = pref.getLatitude();
		String longitude = pref.getLongitude();

		if (DXLogUtil.S_PRINTLOG) {
			DXLogUtil.b("===========sendErrorMessageReport==================>");
			DXLogUtil.b("sendErrorMessageReport :" + report);
		}

		// Base64 of the report bytes in the platform default charset.
		report = new String(Base64.encode(report.getBytes()));

		String request = DXRequestUtils.bugReportRequest(
				pref.getClientId(),
				pref.getAppID(),
				pref.getImei(),
				mContext.getString(R.string.versionname),
				mContext.getString(R.string.str_platform),
				android.os.Build.MODEL,
				pref.getResolution(),
				mContext.getString(R.string.str_platform),
				android.os.Build.VERSION.RELEASE,
				cache.getChannelID(),
				date,
				report,
				String.valueOf(memory),
				bugType,
				berookenInfo,
				netWorkMode,
				memberId,
				memberMobile,
				latitude,
				longitude);

		// No handler, so the result of the report is not shown to the user.
		bugReport(request, null);
	}

	/**
	 * 收集相关信息
	 * 
	 * @param collectInfo
	 * @return
	 */
	private String collectCrashDeviceInfo(String collectInfo) {
		if (mContext == null) {
			return collectInfo;
		}
		StringBuffer cDevice = new StringBuffer(collectInfo);
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				cDevice.append("\r\n");
				String versionName = pi.versionName == null ? "not set"
						: pi.versionName;
				cDevice.append("versionName:").append(versionName);

				cDevice.append("\r\n");
				cDevice.append("versionCode:").append(pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		// Every declared field of Build is read with a null receiver. A field that fails is
		// skipped, but its line break is already written.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				cDevice.append("\r\n");
				cDevice.append(field.getName()).append(":")
						.append(field.get(null) + "");
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}

			}
		}

		return cDevice.toString();
	}

	/**
	 * 服务器重新连接
	 */
	public String[] reconnectToServer(String errorCode, String requestId,String request, String sessionId) {
		String[] content = null;
		
		// 5000状态码：先切换服务器地址再重连
		if(!"5000".equals(errorCode)){
			// 重连两次
			for (int i = 0; i < 2; i++) {
				content = httpAgent.sendHttpsMessage(requestId, request, sessionId);
				errorCode = content[0];
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("重新连接服务器：" + errorCode);
				}
				
				if ( "10000".equals(errorCode)
						|| "404".equals(errorCode)
						|| "30000".equals(errorCode)
						|| "504".equals(errorCode)
						) {
					// Only the second failed retry switches servers, between "1" and "2", and
					// sends once more. Example: 504 then 504 gives a third send on the other
					// server, and that result is returned whatever it holds.
					if (i == 1) {
						if (pref.getCurrentAvailableServers().equals("1")) {
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("切换备用服务器：2");
							}
							pref.setCurrentAvailableServers("2");
						} else {
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("切换正式服务器：1");
							}
							pref.setCurrentAvailableServers("1");
						}

						content = httpAgent.sendHttpsMessage(requestId, request, sessionId);

						break;
					}
				} else {
					break;
				}
			}
			
			return content;
		}
		
		// 切换到备用服务器
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("服务器停止服务了 code = " + errorCode);
		}
		// For 5000 the server is switched before any resend, so the first try already goes to the
		// other server.
		if (pref.getCurrentAvailableServers().equals("1")) {
			pref.setCurrentAvailableServers("2");
		} else {
			pref.setCurrentAvailableServers("1");
		}
		
		content = httpAgent.sendHttpsMessage(requestId, request, sessionId);
		
		errorCode = content[0];
		
		// A second 5000 is returned at once. Only the listed codes get up to two more sends, and
		// this path never switches servers again.
		if(!"5000".equals(errorCode)){
			if ( "10000".equals(errorCode)
					|| "404".equals(errorCode)
					|| "30000".equals(errorCode)
					|| "504".equals(errorCode)
					) {
				// 重连两次
				for (int i = 0; i < 2; i++) {
					content = httpAgent.sendHttpsMessage(requestId, request, sessionId);
					errorCode = content[0];
					
					if ( "10000".equals(errorCode)
							|| "404".equals(errorCode)
							|| "30000".equals(errorCode)
							|| "504".equals(errorCode)
							) {
						if (i == 1) {
							break;
						}
					} else {
						break;
					}
				}
			}
			
		}
		return content;
	}

	/**
	 * 第三方登陆
	 */
	public boolean loginThirdParty(String request, Handler handler,
			AccoundBindInfo bindInfo, String custominfo) {
		boolean isOk = false;
		String requestId = "user/loginThirdParty";
		String[] content = httpAgent.sendHttpsMessage(requestId, request, pref.getSessionId());
		String errorCode = content[0];
		// One extra attempt when the first HTTPS call returns 002 or a literal "null" code.
		if ("002".equals(errorCode)
				|| "null".equals(errorCode)) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("https 初次访问失败，从新连接");
			}
			
			content = httpAgent.sendHttpsMessage(requestId, request, pref.getSessionId());
		}

		if (DXLogUtil.S_PRINTLOG) {
			DXLogUtil.b("===========loginThirdParty==================>");
			DXLogUtil.b("request :" + request);
			DXLogUtil.b("responses code :" + content[0]);
			DXLogUtil.b("responses message :" + content[1]);
		}

		if (comparisonNetworkStatus(content, handler)) {
			isOk = analysisLoginThirdParty(content[1], handler, bindInfo);
			
			// Notices are reset only after a successful login on the checked customized versions.
			if (isOk &&(DXUtils.isCheckCustomizedVersion() || DXUtils.isCheckNoticeCustomizedVersionFotRepeat())) {
				pref.setNoticeUpdate(true);
				cache.setNotices(null);
			}
			
			if (isOk) {
				// 登录成功后删除缓存文件
				deleteCacheFile();
			}
		} else {
			// custominfo goes into the error report as request info, which affects its bug type.
			showErrorMessage(handler, content, custominfo);
		}

		return isOk;
	}

	/**
	 * 解析第三方登陆
	 */
	private boolean analysisLoginThirdParty(String content, Handler handler,AccoundBindInfo bindInfo) {
		if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject json = new JSONObject(content);

				// The notification is handled before responseData is checked, even when the login
				// then returns false.
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject s_responseData = json.optJSONObject("responseData");
				if (s_responseData == null) {
					return false;
				}

				// 解析店型会员数据
				JSONObject s_dXMember = s_responseData.optJSONObject("dxMember");
				if (s_dXMember != null) {
					DXMember dxMember = analysisDXMember(s_dXMember);
					// The cached member is replaced only by a parsed, non-null member.
					if (dxMember != null) {
						cache.setCurrentDxMember(dxMember);
					}
				}

				// 解析第三方账户对象
				JSONArray s_ThirdPartyMembers = s_responseData.optJSONArray("listThirdPartyMember");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("第三方会员对象 : " + s_ThirdPartyMembers);
				}
				if (s_ThirdPartyMembers != null) {
					int thirdPartyMembersSize = s_ThirdPartyMembers.length();
					// The cached list is replaced only when the array is non-empty; null entries
					// are dropped.
					if (thirdPartyMembersSize > 0) {
						ArrayList<ThirdPartyMember> listThirdPartyMembers = new ArrayList<ThirdPartyMember>();
						for (int i = 0; i < thirdPartyMembersSize; i++) {
							JSONObject s_thirdPartyMember = s_ThirdPartyMembers
									.optJSONObject(i);
							ThirdPartyMember thirdPartyMember = analysisThirdPartyMember(s_thirdPartyMember);
							if (thirdPartyMember != null) {
								listThirdPartyMembers.add(thirdPartyMember);
							}
						}
						cache.setListThirdPartyMembers(listThirdPartyMembers);
					}
				}

				/**
				 * 是否需要验证码
				 */
				String isBindVerify = s_responseData.optString("isBindVerify");
				// An absent isBindVerify leaves bindInfo unchanged; any other value means false.
				if (!TextUtils.isEmpty(isBindVerify)) {
					if ("true".equals(isBindVerify)) {
						bindInfo.setBindVerify(true);
					} else {
						bindInfo.setBindVerify(false);
					}
				}

				/**
				 * isBindAuto 是否自动绑定
				 */
				String isBindAuto = s_responseData.optString("isBindAuto");
				// Unlike the other flags, isBindAuto is always written, as false when absent.
				if ("true".equals(isBindAuto)) {
					bindInfo.setBindAuto(true);
				} else {
					bindInfo.setBindAuto(false);
				}

				/**
				 * isNewDXMember 是否新店型会员
				 */
				String isNewDXMember = s_responseData.optString("isNewDXMember");
				if (!TextUtils.isEmpty(isNewDXMember)) {
					if ("true".equals(isNewDXMember)) {
						bindInfo.setNewDXMember(true);
					} else {
						bindInfo.setNewDXMember(false);
					}
				}

				/**
				 * prompt 提示语
				 */
				String prompt = s_responseData.optString("prompt");
				// An empty prompt keeps whatever prompt bindInfo already holds.
				if (!StringUtils.isEmpty(prompt)) {
					bindInfo.setPrompt(prompt);
				}

				return true;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * 绑定第三方登陆账户
	 */
	public boolean bindThirdLogin(String request, Handler handler) {
		boolean isOk = false;
		String requestId = "user/bindThirdLogin";
		// This call uses sendMessage, not the HTTPS path, and has no retry.
		String[] content = httpAgent.sendMessage(requestId, request,
				pref.getSessionId());

		if (comparisonNetworkStatus(content, handler)) {
			isOk = analysisSucceed(content[1], handler);
		} else {
			showErrorMessage(handler, content);
		}

		return isOk;
	}

	/**
	 * 解析品牌
	 */
	private Brand analysisBrand(JSONObject s_Brand) {
		if (s_Brand != null) {
			Brand brand = new Brand();

			// Missing numeric fields become 0 through optInt.
			int brandId = s_Brand.optInt("id");
			brand.setId(brandId);

			String brandName = s_Brand.optString("name");
			brand.setName(brandName);

			String brandImage = s_Brand.optString("image");
			brand.setImage(brandImage);

			String brandDescription = s_Brand.optString("description");
			brand.setDescription(brandDescription);

			String isOnlinePay = s_Brand.optString("isOnlinePay");
			// Only the exact string "true" sets a flag; anything else, or absence, gives false.
			if ("true".equals(isOnlinePay)) {
				brand.setOnlinePay(true);
			} else {
				brand.setOnlinePay(false);
			}

			String isOnlineReservation = s_Brand.optString("isOnlineReservation");
			if ("true".equals(isOnlineReservation)) {
				brand.setOnlineReservation(true);
			} else {
				brand.setOnlineReservation(false);
			}

			int brandType = s_Brand.optInt("needLoginType");
			brand.setNeedLoginType(brandType);

			String brandLogin = s_Brand.optString("loginInfo");
			brand.setLoginInfo(brandLogin);

			String isCancelNeedPassword = s_Brand.optString("isCancelNeedPassword");
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("取消订单是否需要密码：" + isCancelNeedPassword);
			}
			
			if ("true".equals(isCancelNeedPassword)) {
				brand.setCancelNeedPassword(true);
			} else {
				brand.setCancelNeedPassword(false);
			}
			

			return brand;
		}
		return null;
	}

	/**
	 * 解析预约状态
	 */
	private ReservationStatusList getStatusList(JSONObject object) {
		if (object != null) {
			// Missing id becomes 0; missing strings become empty.
			long id = object.optLong("id");
			String name = object.optString("name");
			String image = object.optString("image");
			String description = object.optString("description");
			ReservationStatusList mReservationStatusList = new ReservationStatusList();
			mReservationStatusList.setId(id);
			mReservationStatusList.setName(name);
			mReservationStatusList.setImage(image);
			mReservationStatusList.setDescription(description);

			return mReservationStatusList;
		}

		return null;
	}

	/**
	 * 按城市获取可参加的活动
	 */
	public boolean getActivityAvailableByCityID(String request,
			Handler handler, DXPage page, ArrayList<DXArrange> arrangs) {
		String requestId = "place/getActivityAvailableByCityID";
		String[] content = httpAgent.sendMessage(requestId, request,
				pref.getSessionId());
		// This initial value never survives, as both branches assign isOk.
		boolean isOk = true;
		if (comparisonNetworkStatus(content, handler)) {
			// The body is handled by the place parser, which is given page and arrangs.
			isOk = analysisGetActivityAvailableByPlace(content[1], handler,
					page, arrangs);
		} else {
			isOk = false;
			showErrorMessage(handler, content);
		}
		return isOk;
	}

	/**
	 * 添加个人活动
	 */
	public boolean addMyActivity(String request, Handler handler) {
		String requestId = "place/addMyActivity";
		String[] content = httpAgent.sendMessage(requestId, request,
				pref.getSessionId());
		boolean isOk = false;
		if (comparisonNetworkStatus(content, handler)) {
			isOk = analysisSucceed(content[1], handler);
		} else {
			showErrorMessage(handler, content);
		}
		return isOk;
	}

	/**
	 * 删除个人活动
	 */
	public boolean delMyActivity(String request, Handler handler) {
		String requestId = "place/delMyActivity";
		String[] content = httpAgent.sendMessage(requestId, request,
				pref.getSessionId());
		boolean isOk = false;
		if (comparisonNetworkStatus(content, handler)) {
			isOk = analysisSucceed(content[1], handler);
		} else {
			showErrorMessage(handler, content);
		}
		return isOk;
	}
	
	/**
	 * 用码消费
	 * @param request
	 * @param handler
	 * @return
	 */
	public DXActivityItem useMyActivity(String request, Handler handler) {
		String[] response = httpAgent.sendMessage("place/useMyActivity", request, pref.getSessionId());
		
		DXActivityItem activity = null ;
		
		// The body is read from response[1] only after comparisonNetworkStatus accepts the
		// response. Otherwise the whole array goes to showErrorMessage and null is returned.
		if (comparisonNetworkStatus(response, handler)) {
			activity = analysisUseMyActivity(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		return activity;
	}

	private DXActivityItem analysisUseMyActivity(String content, Handler handler) {
		DXActivityItem activity = null ;
		// The literal text "null" is treated like an empty body, so a body of null yields null
		// here instead of a parse error.
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {

			try {
				JSONObject json = new JSONObject(content);

				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");

				if (responseJson == null) {
					return null;
				} else {

					JSONObject activityObj = responseJson.optJSONObject("activity");

					activity = analysisActivity(activityObj);

					boolean isSucceed = responseJson.optBoolean("succeed");

					// Once responseData exists, the result is never null. A placeholder item is
					// made so the succeed flag still reaches the caller even without an "activity"
					// object.
					if (activity==null) {
						activity = new DXActivityItem();
						
					}
					activity.setSucceed(isSucceed);

				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return activity ;
	}

	/**
	 * 获取我的活动列表
	 * @param request
	 * @param handler
	 * @param page
	 * @return
	 */
	public boolean getMyActivityList(String request, Handler handler, DXPage page) {
		String[] response = httpAgent.sendMessage("place/getMyActivityList", request, pref.getSessionId());
		
		boolean isSucceed = false ;
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisGetActivityAvailableByPlace(response[1], handler, page);
		} else {
			showErrorMessage(handler, response);
		}
		
		return isSucceed;
	}
	
	/**
	 * 会所内场次历史
	 * @param request
	 * @param handler
	 * @param arrangs
	 * @return
	 */
	public DXPage getPlaceHistoryList(String request, Handler handler, ArrayList<DXArrange> arrangs) {
		String[] response = httpAgent.sendMessage("place/getPlaceHistoryList", request, pref.getSessionId());
		
		DXPage page = null ;
		if (comparisonNetworkStatus(response, handler)) {
			page = analysisCurrRoundPlaceByCategoryOrScence(response[1], handler, arrangs);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}
	
	/**
	 * 解析集结传纸条用户
	 * @param content
	 * @param handler
	 * @param page
	 * @return
	 */
	private boolean analysisRallypointMemberList(String content, Handler handler, DXPage page) {
		// Entries are appended to the caller's page, so calling this twice with the same page
		// accumulates members.
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			try {
				
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseJson = json.optJSONObject("responseData");
				
				if (responseJson == null) {
					return false;
				} else {
					
					JSONObject pageJson = responseJson.optJSONObject("page");
					
					
					// total, size and index are only overwritten when present; missing fields keep
					// the page's earlier values.
					if (pageJson != null) {
						String stotal = pageJson.optString("total");
						if (!TextUtils.isEmpty(stotal)) {
							page.setTotal(Integer.parseInt(stotal));
						}
						
						String size = pageJson.optString("size");
						if (!TextUtils.isEmpty(size)) {
							page.setSize(Integer.parseInt(size));
						}
						
						String index = pageJson.optString("index");
						if (!TextUtils.isEmpty(index)) {
							page.setIndex(Integer.parseInt(index));
						}
						
						JSONArray listJson = pageJson.optJSONArray("listDxMemberBase");
						
						if (listJson != null) {
							int arraySize = listJson.length();
							
							for (int i = 0; i < arraySize; i++) {
								JSONObject memberObj = listJson.optJSONObject(i);
								
								DxMemberBaseList memberBaseList = getMemberBaseList(memberObj);
								if (memberBaseList != null) {
									page.addList(memberBaseList);
								}
								
							}
							
							return true;
						}
					}
					// Success depends only on responseData being present. A missing "page" or
					// member list still returns true.
					return true;
				}
				
			}catch (Exception e) {
				// This broad catch also takes NumberFormatException from the parseInt and
				// parseLong calls. One non-numeric number turns the whole parse into false, and
				// the page may already be half filled.
				e.printStackTrace();
			}
			
		}
		
		return false;
	}
	
	/**
	 * 解析成员信息
	 * @param json
	 * @return
	 */
	private DxMemberBaseList getMemberBaseList(JSONObject json) {
		
		DxMemberBaseList list = null;
		
		if (json != null) {
			list = new DxMemberBaseList();
			
			//id
			String id = json.optString("id");
			if (!TextUtils.isEmpty(id)) {
				// A non-numeric id throws NumberFormatException here, which is left to the
				// caller's catch.
				list.setId(Long.parseLong(id));
			}
			
			//nick
			String nick = json.optString("nick");
			list.setNick(nick);
			
			//gender
			String gender = json.optString("gender");
			list.setGender(gender);
			
			//image
			String image = json.optString("image");
			list.setImage(image);
			
			//isOnline
			String isOnline = json.optString("isOnline");
			// optString renders a JSON boolean true as "true", so both a boolean and the string
			// "true" mark the member online. Anything else, including absence, means offline.
			if ("true".equals(isOnline)) {
				list.setOnline(true);
			} else {
				list.setOnline(false);
			}
			
			//distance
			String distance = json.optString("distance");
			list.setDistance(distance);
			
			//newPrivateMessage
			String newPrivateMessage = json.optString("newPrivateMessage");
			list.setNewPrivateMessage(newPrivateMessage);
			
			//place
			JSONObject jsonObject = json.optJSONObject("place");
			if (jsonObject != null) {
				DXPlace place = new DXPlace();
				
				//id 
				String placeId = jsonObject.optString("id");
				place.setId(placeId);
				
				//name
				String placeName = jsonObject.optString("name");
				place.setName(placeName);
				
				
				list.setPlace(place);
			}
			
			//sign
			String sign = json.optString("sign");
			list.setSign(sign);
			
		    //certLevel, 默认为1
			int certLevel = json.optInt("certLevel", 1);
			list.setCertLevel(certLevel);
			
			
		}
		
		
		
		return list;
	}

	/**
	 * 按昵称查询其他用户的信息
	 * @param request
	 * @param handler
	 * @return
	 */
	public DXMember getDxMemberByNick(String request, Handler handler) {
		String[] response = httpAgent.sendMessage("user/getDxMemberByNick", request, pref.getSessionId());

		DXMember sugg = null;

		if (comparisonNetworkStatus(response, handler)) {
			sugg = analysisOtherMemberInfo(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return sugg;
	}
	
	/**
	 * 获取表情
	 * @param faceList
	 * @param handler
	 * @return
	 */
	public boolean getFaceList(DXFaceList faceList, Handler handler) {
		
		String[] response = httpAgent.sendMessage("user/getDxMemberByNick", "", pref.getSessionId());
		
		boolean isSucceed = false ;
		
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisFaceList(faceList, response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		return isSucceed;
	}
	
	/**
	 * 解析表情
	 * @param faceList
	 * @param content
	 * @param handler
	 * @return
	 */
	public boolean analysisFaceList(DXFaceList faceList, String content, Handler handler) {
		boolean isSucceed = false;
		if (faceList != null && !TextUtils.isEmpty(content) && !"null".equals(content)) {
			try {
				JSONObject registerJson = new JSONObject(content);
				JSONObject s_notification = registerJson.optJSONObject("notification");

				analysisNotification(s_notification, handler);
				JSONObject responseJson = registerJson.optJSONObject("responseData");

				// Succeeds whenever responseData exists, even with no "listFace". Faces are
				// appended to the given faceList, and null array entries are skipped.
				if (responseJson != null) {
					//updateTime
					String updateTime = responseJson.optString("updateTime");
					faceList.setUpdateTime(updateTime);
					
					//listFace
					JSONArray arrageJson = responseJson.optJSONArray("listFace");
					
					if (arrageJson != null) {
						int size  = arrageJson.length();
						for (int i = 0; i < size; i++) {
							JSONObject object = arrageJson.optJSONObject(i);
							DXFace face = getFace(object);
							if (face != null) {
								faceList.addList(face);
							}
						}
						
						
					}
					isSucceed = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return isSucceed;
	}
	
	private DXFace getFace(JSONObject object) {
		
		DXFace face = null ;
		
		if (object != null) {
			face = new DXFace();
			
			//id
			String id = object.optString("id");
			face.setId(id);
			
			//name
			String name = object.optString("name");
			face.setName(name);
			
			//image
			String image = object.optString("image");
			face.setImage(image);
			
		}
		
		
		return face;
	}

	/**
	 * 修改性别
	 * @param gender
	 * @param handler
	 * @return
	 */
	public boolean changeMemberGender(String gender, Handler handler) {
		String request = DXRequestUtils.getChangeMemberGenderRequest(gender);
		String[] response = httpAgent.sendMessage("user/changeMemberGender", request, pref.getSessionId());
		
		boolean isSucceed = false ;
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisRegisterGardavik(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		
		return isSucceed ;
		
	}

	/**
	 * 修改签名
	 * @param sign
	 * @param handler
	 * @return
	 */
	public boolean changeMemberSign(String sign, Handler handler) {
		String request = DXRequestUtils.getchangeMemberSignRequest(sign);
		String[] response = httpAgent.sendMessage("user/changeMemberSign", request, pref.getSessionId());
		
		boolean isSucceed = false ;
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisRegisterGardavik(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		
		return isSucceed;
	}
	
	/**
	 * 获取推荐活动
	 * @param request
	 * @param handler
	 * @return
	 */
	public boolean getRecommendActivity(String request, Handler handler) {
		return getRecommendActivity(request, handler, null);
	}

	/**
	 * 获取推荐活动, recommend为空时结果存入缓存
	 * @param request
	 * @param handler
	 * @param recommend
	 * @return
	 */
	public boolean getRecommendActivity(String request, Handler handler,
			DXRecommendActivity recommend) {
		String[] response = httpAgent.sendMessage("place/getRecommendActivity", request, pref.getSessionId());
		
		boolean isSucceed = false ;
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisRecommendActivity(response[1], handler, recommend);
		} else {
			showErrorMessage(handler, response);
		}
		
		return isSucceed;
	}

	private boolean analysisRecommendActivity(String content, Handler handler,
			DXRecommendActivity recommend) {
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			try {
				
				DXRecommendActivity recommendActivity ;
				
				// With a caller-supplied object, the result is filled into it and the cache is
				// left alone. With null, a fresh object is built and stored in the cache only
				// after both lists are parsed, so a failure midway leaves the cache untouched.
				if (recommend != null) {
					recommendActivity = recommend;
				} else {
					recommendActivity = new DXRecommendActivity();
				}
				
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");

				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");

				if (responseJson == null) {
					return false;
				} else {
					
					String title = responseJson.optString("title");
					recommendActivity.setTitle(title);
					
					JSONArray listActivityJson = responseJson.optJSONArray("listActivity");
					
					if (listActivityJson != null) {
						int arraySize = listActivityJson.length();
						
						for (int i = 0; i < arraySize; i++) {
							JSONObject itemObj = listActivityJson.optJSONObject(i);
							DXActivityItem item = analysisActivity(itemObj);
							if (item != null) {
								recommendActivity.setActivityItems(item);
							}
						}
						
					}
					
					
					JSONArray listActivityPlaceArray = responseJson.optJSONArray("listActivityPlace");
					
					if (listActivityPlaceArray != null) {
						int listSize = listActivityPlaceArray.length();
						for (int i = 0; i < listSize; i++) {
							JSONObject placeObj = listActivityPlaceArray.optJSONObject(i);
							DXPlace place = analysisPlace(placeObj);
							if (place != null) {
								recommendActivity.setActivityPlace(place);
							}
						}
					}
					
					// Only the cache path reaches setRecommend; a caller-supplied object is never
					// cached.
					if (recommend == null) {
						cache.setRecommend(recommendActivity);
					}
				}
				
				return true;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 重置密码
	 * @param request
	 * @param handler
	 * @return
	 */
	public boolean resetPassword(String request,
			Handler handler) {
		
		String[] response = httpAgent.sendMessage("user/resetPassword", request, pref.getSessionId());
		
		boolean isSucceed = false;
		
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		return isSucceed;
	}
	
	private boolean analysisSucceed(String content, Handler handler) {
		boolean isSuccess = false;
		
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			try {
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");

				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");

				if (responseJson != null) {
					//prompt
					String prompt = responseJson.optString("prompt");
					// The prompt is cached even when the call did not succeed. optString stores ""
					// when prompt is absent, replacing any earlier prompt.
					cache.setPrompt(prompt);
					
					//succeed
					String s = responseJson.optString("succeed");
					// Compared as text, so both a JSON boolean true and the string "true" count as
					// success.
					if ("true".equals(s)) {
						isSuccess = true;
					}
					
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}
	
	private boolean analysisIsSucceed(String content, Handler handler) {
		boolean isSuccess = false;
		
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			try {
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");

				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");

				if (responseJson != null) {
					
					//isSucess
					String s = responseJson.optString("isSucess");
					if ("true".equals(s)) {
						isSuccess = true;
					}
					
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}
	
	
	public DXCity getCityByLocation(String request, Handler handler) {
		// This request carries an empty session id instead of pref.getSessionId(), unlike the
		// other calls here.
		String[] response = httpAgent.sendMessage("place/getCityByLocation", request, "");
		
		DXCity city = null ;
		
		if (comparisonNetworkStatus(response, handler)) {
			city = analysisGetCityByLocation(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		return city ;
	}
	

	/**
	 * 根据GPS经纬度获取经纬度附近的城市(大片区)
	 * @param content
	 * @param handler
	 * @return
	 */
	private DXCity analysisGetCityByLocation(String content, Handler handler) {
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			
			try {
				
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseJson = json.optJSONObject("responseData");
				
				if (responseJson == null) {
					return null;
				} else {
					
					JSONObject cityObject = responseJson.optJSONObject("city");
					DXCity city = analysisCity(cityObject);
					
					JSONObject businessDistrictObj = responseJson.optJSONObject("businessDistrict");
					BusinessDistrict businessDistrict = analysisBusinessDistrict(businessDistrictObj); 
					// The single business district is wrapped in a one-element list, and a city is
					// created if only the district came back.
					if (businessDistrict != null) {
						
						ArrayList<BusinessDistrict> listBusinessDistricts = new ArrayList<BusinessDistrict>();
						listBusinessDistricts.add(businessDistrict);
						if (city == null) {
							city = new DXCity();
						}
						city.setBusinessDistrict(listBusinessDistricts);
					}
					
					String address = responseJson.optString("address");
					// An empty address falls back to the city name. With no city, it stays "" as
					// given by optString.
					if (TextUtils.isEmpty(address)) {
						if (city != null) {
							address = city.getName();
						}
					}
					
					// The returned city is non-null whenever responseData exists, so the address
					// is always set on it.
					if (city == null) {
						city = new DXCity();
					}
					city.setAddress(address);
					
					return city;
				}
				
				
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
			
		}
		return null;
	}
	
    private BusinessDistrict analysisBusinessDistrict(JSONObject json) {
		BusinessDistrict value = null ;
		
		if (json != null) {
			value = new BusinessDistrict();
			
			DXCity city = analysisCity(json.optJSONObject("city"));
			value.setCity(city);
			
			// optInt gives 0 for missing or non-numeric ids, and optBoolean gives false for a
			// missing isRecommend.
			int id = json.optInt("id");
			value.setId(id);
			
			String name = json.optString("name");
			value.setName(name);
			
			int cityDistrictID = json.optInt("cityDistrictID");
			value.setCityDistrictID(cityDistrictID);
			
			String pinyin = json.optString("pinyin");
			value.setPinyin(pinyin);
			
			boolean isRecommend = json.optBoolean("isRecommend");
			value.setRecommend(isRecommend);
			
			int cityId = json.optInt("cityID");
			value.setCityId(cityId);
			
			String latitude = json.optString("latitude");
			value.setLatitude(latitude);
			
			String longitude = json.optString("longitude");
			value.setLongitude(longitude);
			
		}
		
		return value;
	}

	/**
	 * 第三方登录
	 * @param request
	 * @param handler
	 * @param bindInfo
	 * @param loginString
	 * @return
	 */
	public boolean registerThirdParty(String request, Handler handler,
			AccoundBindInfo bindInfo, String loginString) {
		String[] response = httpAgent.sendMessage("user/registerThirdParty", request, pref.getSessionId());

		boolean isSucceed = false;

		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisLoginThirdParty(response[1], handler, bindInfo);
			if (isSucceed
					&& (DXUtils.isCheckCustomizedVersion() || DXUtils
							.isCheckNoticeCustomizedVersionFotRepeat())) {
				pref.setNoticeUpdate(true);
				cache.setNotices(null);
				// On older WebView versions, CookieSyncManager.createInstance must run before
				// CookieManager is used. removeAllCookie then drops every WebView cookie held
				// before this login.
				CookieSyncManager.createInstance(mContext
						.getApplicationContext());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
			// deleteCacheFile runs on any successful login, whether or not the cookie branch above
			// ran.
			if (isSucceed) {
				// 登录成功
				deleteCacheFile();
			}
		} else {
			// The failure path passes loginString to a separate showErrorMessage overload.
			showErrorMessage(handler, response, loginString);
		}
		return isSucceed;

	}  
	
	/**
	 * 注销
	 * @param handler
	 * @return
	 */
	public boolean logout(Handler handler) {
		String[] response = httpAgent.sendMessage("user/logout", "", pref.getSessionId());
		
		boolean isSucceed = false ;
		
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisLogout(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return isSucceed ;
		
	}

	
	/**
	 * Returns false on every path, so logout() never reports success. The only effect is storing
	 * appID from responseData into pref.
	 */
	private boolean analysisLogout(String content, Handler handler) {
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			
			try {
				
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson != null) {
					String appID = responseJson.optString("appID");
					pref.setAppID(appID);
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
			
		}
		return false;
	}

	public Dish getDishDetail(String request, Handler handler) {
		String[] response = httpAgent.sendMessage("place/getDishDetail", request, pref.getSessionId());
		
		Dish dish= null;
		
		if (comparisonNetworkStatus(response, handler)) {
			dish = analysisGetDishDetail(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		return dish;
	}

	public Dish analysisGetDishDetail(String content, Handler handler) {
		Dish dish = null;
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {

			try {

				JSONObject json = new JSONObject(content);

				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseJson = json.optJSONObject("responseData");
				
				if (responseJson != null) {
					// Key lookup is case-sensitive, so the dish must sit under "Dish" with a
					// capital D.
					JSONObject dishObj = responseJson.optJSONObject("Dish");
					
					dish = analysisDish(dishObj);
					
				}

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return dish;
	}

	
	public ArrayList<Dish> getRecommanDish(String request, Handler handler) {
		
		String[] response = httpAgent.sendMessage("place/getRecommanDish", request, pref.getSessionId());
		
		ArrayList<Dish> arrayList = null ;
		
		if (comparisonNetworkStatus(response, handler)) {
			arrayList = analysisGetRecommanDish(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		
		return arrayList;
		
	}
	
	

	public ArrayList<Dish> analysisGetRecommanDish(String content,
			Handler handler) {
		
		if (!TextUtils.isEmpty(content) && ! "null".equals(content)) {
			
			try {
				
				
				JSONObject json = new JSONObject(content);
				
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				
				JSONObject responseJson = json.optJSONObject("responseData");
				
				if (responseJson == null) {
					return null ;
				} else {
					
					JSONArray dishArray = responseJson.optJSONArray("listDish");
					
					// A missing or empty listDish gives null, not an empty list, so callers must
					// check for null.
					if (dishArray != null) {
						
						int size = dishArray.length();
						if (size > 0) {
							//推荐菜列表
							ArrayList<Dish> list = new ArrayList<Dish>();
							
							for (int i = 0; i < size; i++) {
								JSONObject dishObj = dishArray.optJSONObject(i);
								if (DXLogUtil.DEBUG) {
									DXLogUtil.e(i+"=="+"周边推荐菜："+dishObj);
								}
								
								// Dishes for which analysisDish returns null are dropped from the
								// list.
								Dish dish = analysisDish(dishObj);
								if (dish != null) {
									list.add(dish);
								}
							}
							
							return list;
							
						}
						
					}
					
				}
				
				
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
			
		}
		
		return null;
	}

	/**
	 * 获取联想库
	 * 
	 * @return null表示服务器通讯失败或数据解析失败
	 */
	public AssociateLib getAssociateLib(String str,
			final Handler handler) {
		AssociateLib result = null;
		String[] m = httpAgent.sendMessage(
				"place/getAssociateLib", str,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		if (b) {
			result = analysisGetAssociateLib(m[1], handler);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	public AssociateLib analysisGetAssociateLib(String str2, Handler handler) {
		AssociateLib result = null;
		try {
			// The literal string "null" is treated like an empty body, and the method returns null
			// without parsing.
			if (!TextUtils.isEmpty(str2)&&!"null".equals(str2)) {
				JSONObject all = new JSONObject(str2);
				JSONObject s_notification = all.optJSONObject("notification");
				// The notification is handled before responseData is checked, so it is processed
				// even when the method then returns null.
				analysisNotification(s_notification, handler);
				JSONObject obj_responseData = all.optJSONObject("responseData");
				if (obj_responseData == null) {
					return result;
				}
				result = new AssociateLib();
				JSONObject obj_HotelKeyword = obj_responseData
						.optJSONObject("hotelKeyword");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("酒店关键词关键字：" + obj_HotelKeyword);
				}
				if (obj_HotelKeyword != null) {
					HotelKeyword hk = new HotelKeyword();
					String updateTime = obj_HotelKeyword.optString("updateTime");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("酒店关键词更新时间：" + updateTime);
					}
					hk.setUpdateTime(updateTime);
					// The update time is saved to preferences before the keyword list is read. A
					// missing "updateTime" is stored as "", and a missing or empty list does not
					// stop the save.
					pref.setHotelKeywordUpdateTime(updateTime);
					JSONArray obj_ListKeyword = obj_HotelKeyword
							.optJSONArray("listKeyword");
					if (obj_ListKeyword != null) {
						int i = 0;
						int m = obj_ListKeyword.length();
						// setListKeyword is called only for a non-empty array, so an empty array
						// leaves the model's list at its default.
						if (m > 0) {
							ArrayList<String> listKeyword = new ArrayList<String>();
							for (; i < m; i++) {
								String t = obj_ListKeyword.optString(i);
								// Empty strings in the array are dropped, so the list can be
								// shorter than the JSON array.
								if (!TextUtils.isEmpty(t)) {
									listKeyword.add(t);
								}
							}
							hk.setListKeyword(listKeyword);
						}
					}
					result.setHotelKeyword(hk);
				}
				JSONObject obj_MerchantNameKeyword = obj_responseData
						.optJSONObject("merchantNameKeyword");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("商户名字关键字：" + obj_MerchantNameKeyword);
				}
				if (obj_MerchantNameKeyword != null) {
					MerchantNameKeyword mnk = new MerchantNameKeyword();
					String updateTime = obj_MerchantNameKeyword
							.optString("updateTime");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("商户名字关键字更新时间：" + updateTime);
					}
					mnk.setUpdateTime(updateTime);
					pref.setMerhantNameKeywordUpdateTime(updateTime);
					JSONArray obj_ListKeyword = obj_MerchantNameKeyword
							.optJSONArray("listKeyword");
					if (obj_ListKeyword != null) {
						int i = 0;
						int m = obj_ListKeyword.length();
						if (m > 0) {
							ArrayList<String> listKeyword = new ArrayList<String>();
							for (; i < m; i++) {
								String t = obj_ListKeyword.optString(i);
								if (!TextUtils.isEmpty(t)) {
									listKeyword.add(t);
								}
							}
							mnk.setListKeyword(listKeyword);
						}
					}
					result.setMerchantNameKeyword(mnk);
				}
				JSONObject obj_AllKeyword = obj_responseData
						.optJSONObject("allKeyword");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("所有关键字联想：" + obj_AllKeyword);
				}
				if (obj_AllKeyword != null) {
					AllKeyword ak = new AllKeyword();
					String updateTime = obj_AllKeyword
							.optString("updateTime");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("商户名字关键字更新时间：" + updateTime);
					}
					ak.setUpdateTime(updateTime);
					pref.setAllKeywordUpdateTime(updateTime);
					JSONArray obj_ListKeyword = obj_AllKeyword
							.optJSONArray("listKeyword");
					if (obj_ListKeyword != null) {
						int i = 0;
						int m = obj_ListKeyword.length();
						if (m > 0) {
							ArrayList<String> listKeyword = new ArrayList<String>();
							for (; i < m; i++) {
								String t = obj_ListKeyword.optString(i);
								if (!TextUtils.isEmpty(t)) {
									listKeyword.add(t);
								}
							}
							ak.setListKeyword(listKeyword);
						}
					}
					result.setAllKeyword(ak);
				}
				JSONObject obj_PlaceKeyword = obj_responseData
						.optJSONObject("placeKeyword");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("地点联想：" + obj_PlaceKeyword);
				}
				if (obj_PlaceKeyword != null) {
					PlaceKeyword pk = new PlaceKeyword();
					String updateTime = obj_PlaceKeyword
							.optString("updateTime");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("地点联想更新时间：" + updateTime);
					}
					pk.setUpdateTime(updateTime);
					pref.setPlaceKeywordUpdateTime(updateTime);
					JSONArray obj_listAssociatePlace = obj_PlaceKeyword
							.optJSONArray("listAssociatePlace");
					if (obj_listAssociatePlace != null) {
						int i = 0;
						int m = obj_listAssociatePlace.length();
						if (m > 0) {
							ArrayList<AssociatePlace> listAssociatePlace = new ArrayList<AssociatePlace>();
							for (; i < m; i++) {
								JSONObject obj_AssociatePlace = obj_listAssociatePlace
										.optJSONObject(i);
								// analysisAssociatePlace returns null for non-object entries,
								// which are skipped here.
								AssociatePlace place = analysisAssociatePlace(obj_AssociatePlace);
								if (place != null) {
									listAssociatePlace.add(place);
								}
							}
							pk.setListAssociatePlace(listAssociatePlace);
						}
					}
					result.setPlaceKeyword(pk);
				}
			}
		} catch (JSONException e) {
			if (com.gardavik.util.DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			// This resets any partly built result, so a parse error always yields null and never a
			// half-filled AssociateLib.
			result = null;
		}
		return result;
	}

	/**
	 * 表示数据内容的Json如：{“name”:””,”latitude”:””,”longitude”:””}
	 * 
	 * @param json
	 * @return null表示Json内容为空
	 * @see com.gardavik.model.AssociatePlace
	 */
	private AssociatePlace analysisAssociatePlace(JSONObject json) {
		// Missing keys become "" through optString. Only a null json gives a null result.
		AssociatePlace placeResult = null;
		if (json != null) {
			placeResult = new AssociatePlace();
			String name = json.optString("name");
			placeResult.setName(name);
			String latitude = json.optString("latitude");
			placeResult.setLatitude(latitude);
			String longitude = json.optString("longitude");
			placeResult.setLongitude(longitude);
		}
		return placeResult;
	}

	/**
	 * Returns false both when the request fails and when analysisSucceed rejects the reply.
	 */
	public boolean addOrCancelFavoritePlace(final String placeID, 
			Handler handler) {
		boolean result = false;
		String[] m = httpAgent.sendMessage(
				"place/addOrCancelFavoritePlace", placeID,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		if (b) {
			result = analysisSucceed(m[1], handler);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	/**
	 * 获取我收藏的地点列表
	 * 
	 * @param pas
	 * @param handler
	 * @return null表示服务器通讯失败或数据解析失败
	 */
	public ArrayList<DXPlace> getMyFavoritePlace(final String pas,
			Handler handler) {
		ArrayList<DXPlace> result = null;
		String[] m = httpAgent.sendMessage(
				"user/getMyFavoritePlace", pas,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		if (b) {
			result = analysisGetMyFavoritePlace(m[1], handler);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	public ArrayList<DXPlace> analysisGetMyFavoritePlace(String str2,
			Handler handler) {
		ArrayList<DXPlace> result = null;
		try {
			if (!TextUtils.isEmpty(str2)&&!"null".equals(str2)) {
				JSONObject all = new JSONObject(str2);
				JSONObject s_notification = all.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				JSONObject obj_responseData = all.optJSONObject("responseData");
				if (obj_responseData == null) {
					return result;
				}
				JSONArray listPlace = obj_responseData
						.optJSONArray("listPlace");
				if (listPlace != null) {
					int i = 0;
					int m = listPlace.length();
					if (m > 0) {
						// The list is created only when listPlace has entries, so an empty
						// favourites list comes back as null, the same value used for failure.
						result = new ArrayList<DXPlace>();
						for (; i < m; i++) {
							JSONObject json = listPlace.optJSONObject(i);
							DXPlace place = analysisPlace(json);
							if (place != null) {
								result.add(place);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			if (com.gardavik.util.DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			result = null;
		}
		return result;
	}

	/**
	 * 获取地点列表
	 * 
	 * @param str
	 * @param handler
	 * @return null表示服务器通讯失败或数据解析失败
	 */
	public DXPage getPlaceList(final String str,
			final Handler handler,ArrayList<DXArrange> as) {
		DXPage result = null;
		String[] m = httpAgent.sendMessage(
				"place/getPlaceList", str,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		if (b) {
			result = analysisCurrRoundPlaceByCategoryOrScence(m[1], handler,as);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	/**
	 * 获取图片列表
	 * 
	 * @param handler
	 * @return null表示服务器通讯失败或数据解析失败
	 */
	public DXPage getUserImageList(
			final String str, Handler handler) {
		DXPage result = null;
		String[] m = httpAgent.sendMessage(
				"place/getUserImageList", str,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		if (b) {
			result = analysisGetUserImageList(m[1], handler);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	public DXPage analysisGetUserImageList(String str2, Handler handler) {
		DXPage result = null;
		try {
			if (!TextUtils.isEmpty(str2)&&!"null".equals(str2)) {
				JSONObject all = new JSONObject(str2);
				JSONObject s_notification = all.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				JSONObject obj_responseData = all.optJSONObject("responseData");
				if (obj_responseData == null) {
					return result;
				}
				JSONObject obj_page = obj_responseData.optJSONObject("page");
				if (obj_page != null) {
					// A page is returned whenever "page" exists, even without "listImageUrl". In
					// that case it keeps only total, size and index.
					result = new DXPage();
					String stotal = obj_page.optString("total");
					if (!TextUtils.isEmpty(stotal)) {
						// Integer.parseInt throws NumberFormatException on non-numeric text. The
						// JSONException catch below does not handle it, so it reaches the caller.
						result.setTotal(Integer.parseInt(stotal));
					}
					String size = obj_page.optString("size");
					if (!TextUtils.isEmpty(size)) {
						result.setSize(Integer.parseInt(size));
					}
					String index = obj_page.optString("index");
					if (!TextUtils.isEmpty(index)) {
						result.setIndex(Integer.parseInt(index));
					}
					JSONArray listImageUrl = obj_page
							.optJSONArray("listImageUrl");
					if (listImageUrl != null) {
						int m = listImageUrl.length();
						for (int i = 0; i < m; i++) {
							JSONObject obj_imageurl = listImageUrl
									.optJSONObject(i);
							ImageUrl imageurl = analysisImageUrl(obj_imageurl);
							if (imageurl != null) {
								result.addList(imageurl);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			if (com.gardavik.util.DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			result = null;
		}
		return result;
	}

	/**
	 * json==null返回null
	 * 
	 * @param json
	 * @return 如果参数为空，返回null，否则返回ImageUrl
	 */
	private ImageUrl analysisImageUrl(JSONObject json) {
		ImageUrl result = null;
		if (json != null) {
			result = new ImageUrl();
			String image = json.optString("image");
			result.setImageUrl(image);
			String thumbnail = json.optString("thumbnail");
			result.setThumbnail(thumbnail);
			String imageWidth = json.optString("imageWidth");
			result.setImageWidth(imageWidth);
			String imageHigh = json.optString("imageHigh");
			// Some replies carry the height under "imageHigh" and others under "imageHeight". The
			// second key is read only when the first is empty.
			if (StringUtils.isEmpty(imageHigh)) {
				imageHigh = json.optString("imageHeight");
			}
			result.setImageHeight(imageHigh);
			String entityID = json.optString("entityID");
			result.setEntityID(entityID);
			String entityType = json.optString("entityType");
			result.setEntityType(entityType);
			String imageID = json.optString("imageID");
			result.setImageID(imageID);
		}
		return result;
	}

	/**
	 * Returns null when imageurl is null or when a put fails, never a partly filled object.
	 */
	private JSONObject analysisImageUrlToJSONObject(ImageUrl imageurl) {
		if (imageurl != null) {
			try {
				JSONObject json = new JSONObject();
				String image = imageurl.getImageUrl();
				// putOpt skips null values, so a field that is null on the ImageUrl is left out of
				// the JSON rather than written as null.
				json.putOpt("image", image);
				String thumbnail = imageurl.getThumbnail();
				json.putOpt("thumbnail", thumbnail);
				String imageWidth = imageurl.getImageWidth();
				json.putOpt("imageWidth", imageWidth);
				String imageHigh = imageurl.getImageHeight();
				// The height is written back under "imageHigh", so a round trip through
				// analysisImageUrl still finds it on the first lookup.
				json.putOpt("imageHigh", imageHigh);
				String entityID = imageurl.getEntityID();
				json.putOpt("entityID", entityID);
				String entityType = imageurl.getEntityType();
				json.putOpt("entityType", entityType);
				String imageID = imageurl.getImageID();
				json.putOpt("imageID", imageID);
				return json;
			} catch (JSONException e) {
				if (com.gardavik.util.DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 推荐菜品
	 * 
	 * @param jsonstr
	 * @param handler
	 * @return null表示服务器通讯失败或数据解析失败
	 */
	public DXSendRecommandDish sendRecommandDish(
			final String jsonstr, Handler handler) {
		DXSendRecommandDish result = null;
		String[] m = httpAgent.sendMessage(
				"place/sendRecommandDish", jsonstr,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		if (b) {
			result = analysisSendRecommandDish(m[1], handler);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	public DXSendRecommandDish analysisSendRecommandDish(String str2,
			Handler handler) {
		DXSendRecommandDish result = null;
		try {
			if (!TextUtils.isEmpty(str2)&&!"null".equals(str2)) {
				JSONObject all = new JSONObject(str2);
				JSONObject s_notification = all.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				JSONObject obj_responseData = all.optJSONObject("responseData");
				if (obj_responseData == null) {
					return result;
				}
				// The result is created even when "Dish" is absent. The dish then stays unset,
				// while entityID, entityType and imageTitle are still read (as "" if missing).
				result = new DXSendRecommandDish();
				JSONObject obj_Dish = obj_responseData.optJSONObject("Dish");
				Dish dish = analysisDish(obj_Dish);
				if (dish != null) {
					result.setDish(dish);
				}
				String entityID = obj_responseData.optString("entityID");
				result.setEntityID(entityID);
				String entityType = obj_responseData.optString("entityType");
				result.setEntityType(entityType);
				String imageTitle = obj_responseData.optString("imageTitle");
				result.setImageTitle(imageTitle);
			}
		} catch (JSONException e) {
			if (com.gardavik.util.DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			result = null;
		}
		return result;
	}

	/**
	 * 获取推送信息
	 * 
	 * @param jsonstr
	 * @param handler
	 * @return PushNotificationResponse
	 */
	public PushNotificationResponse getPushNotification(
			final String jsonstr, Handler handler) {
		PushNotificationResponse result = null;
		// This call sends an empty session id instead of pref.getSessionId(), and success is
		// judged only by m[0] being "200", not by comparisonNetworkStatus. The reply's
		// "notification" block is never parsed.
		String[] m = httpAgent.sendMessage(
				"push/getPushNotification", jsonstr,
				"");
		// 判断网络状态
		String code = m[0];
		if ("200".equals(code)) {
			result = analysisGetPushNotification(m[1]);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	private PushNotificationResponse analysisGetPushNotification(String responseData) {
		PushNotificationResponse result = null;
		try {
			if (!TextUtils.isEmpty(responseData)&&!"null".equals(responseData)) {
				JSONObject all = new JSONObject(responseData);
				JSONObject obj_responseData = all.optJSONObject("responseData");
				if (obj_responseData == null) {
					return result;
				}
				result = new PushNotificationResponse();
				// The notification list is read after the member. An exception later in parsing
				// still leaves the interval and member already saved.
				int getInterval = obj_responseData.optInt("getInterval");
				result.setGetInterval(getInterval);
				// optInt yields 0 when "getInterval" is missing or not numeric, and that 0 is
				// still written to preferences.
				pref.setPushIntervalUpdateTime(getInterval);
				// 当前的DXMember为空的时候,用推送返回的DXMember替换.
				JSONObject dxMember = obj_responseData
						.optJSONObject("dxMember");
				DXMember member = analysisDXMember(dxMember);
				// The member from the push reply is used only when a cache exists and no current
				// member is set yet. An existing member is never overwritten here.
				if (member!=null&&cache!=null&&cache.getCurrentDxMember()==null) {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("推送替换DXMember对象了");
					}
					cache.setCurrentDxMember(member);
				}
				JSONArray listPushNotification = obj_responseData
						.optJSONArray("listPushNotification");
				if (listPushNotification != null) {
					int i = 0;
					int m = listPushNotification.length();
					if (m > 0) {
						ArrayList<PushNotification> listPushNotifications = new ArrayList<PushNotification>();
						for (; i < m; i++) {
							JSONObject json = listPushNotification
									.optJSONObject(i);
							PushNotification pn = analysisPushNotification(json);
							if (pn != null) {
								listPushNotifications.add(pn);
							}
						}
						result.setListPushNotification(listPushNotifications);
					}
				}
			}
		} catch (JSONException e) {
			if (com.gardavik.util.DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			result = null;
		}
		return result;
	}

	private PushNotification analysisPushNotification(JSONObject json) {
		PushNotification result = null;
		if (json != null) {
			result = new PushNotification();
			String id = json.optString("id");
			result.setId(id);
			// This runs for every entry in the list, so the stored last push id ends up as the id
			// of the last non-null entry. An absent id is stored as "".
			pref.setLastPushID(id);
			String title = json.optString("title");
			result.setTitle(title);
			// showTime and actionID default to 0 when absent or not numeric.
			int showTime = json.optInt("showTime");
			result.setShowTime(showTime);
			int actionID = json.optInt("actionID");
			result.setActionID(actionID);
			String url = json.optString("url");
			result.setUrl(url);
			String pid = json.optString("pid");
			result.setPid(pid);
			String mid = json.optString("mid");
			result.setMid(mid);
			JSONObject updateBody = json.optJSONObject("updateBody");
			// analysisUpdateBody returns null when "updateBody" is absent, and that null is stored
			// on the notification.
			UpdateBody ub = analysisUpdateBody(updateBody);
			result.setUpdateBody(ub);
			JSONArray listNotice = json.optJSONArray("listNotice");
			if (listNotice != null) {
				int i = 0;
				int m = listNotice.length();
				if (m > 0) {
					ArrayList<NoticeItem> listNotices = new ArrayList<NoticeItem>();
					for (; i < m; i++) {
						JSONObject json2 = listNotice.optJSONObject(i);
						NoticeItem no = analysisNotice(json2);
						if (no != null) {
							listNotices.add(no);
						}
					}
					result.setListNotice(listNotices);
				}
			}
		}
		return result;
	}

	private UpdateBody analysisUpdateBody(JSONObject json) {
		UpdateBody result = null;
		if (json != null) {
			result = new UpdateBody();
			// updateMode defaults to 0 when absent.
			int updateMode = json.optInt("updateMode");
			result.setUpdateMode(updateMode);
			String updateInfo = json.optString("updateInfo");
			result.setUpdateInfo(updateInfo);
			String url = json.optString("url");
			result.setUrl(url);
		}
		return result;
	}

	/**
	 * 通知服务器由推送启动
	 * 
	 * @param jsonstr
	 * @param handler
	 * @return 是否成功
	 */
	public boolean notifyStartWithPush(
			final String jsonstr, Handler handler) {
		boolean result = false;
		String[] m = httpAgent.sendMessage(
				"push/notifyStartWithPush", jsonstr,
				pref.getSessionId());
		// 判断网络状态
		boolean b = comparisonNetworkStatus(m, handler);
		// A network failure is reported through the handler and leaves the result false.
		if (b) {
			result = analysisSucceed(m[1], handler);
		} else {
			showErrorMessage(handler, m);
		}
		return result;
	}

	/**
	 * func: 上传图片
	 *
	 * @param handler
	 * @param imageDdata
	 *            : 图片字节流数据
	 * @param imageTitle
	 *            :图片名称
	 * @param entityType
	 *            :实体类型
	 * @param entityID
	 *            :实体id
	 * @param imageFileSuffix
	 *            :图片格式后缀
	 * @param listSyncService
	 *            :同步服务列表
	 * @param messageImageID
	 *            :图片id
	 *
	 */
	public DXUploadImage uploadImage(Handler handler, byte[] imageDdata,
			String imageTitle, String entityType, String entityID,
			String imageFileSuffix, ArrayList<String> listSyncService,
			String messageImageID) {
		DXUploadImage dxUploadImage = null;
		String[] returnString = httpAgent.uploadImage("place/uploadImage",
				imageDdata, imageTitle, entityType, entityID, imageFileSuffix,
				listSyncService, handler, messageImageID);
		// Element 1 is read only when comparisonNetworkStatus accepts the reply; otherwise the
		// whole array goes to showErrorMessage and null is returned.
		if (comparisonNetworkStatus(returnString, handler)) { // 当服务器返回正常返回时执行以下操作
			dxUploadImage = analysisUploadImage(returnString[1], handler);
		} else { // 当服务器返回非正常返回时执行以下操作
			showErrorMessage(handler, returnString);
		}
		return dxUploadImage;
	}

	private DXUploadImage analysisUploadImage(String returnString,
			Handler handler) {
		// An empty body, or the literal text "null", gives null without parsing, as does any
		// JSONException below.
		if (!TextUtils.isEmpty(returnString)) {
			if (!"null".equals(returnString)) {
				try {
					JSONObject jo = new JSONObject(returnString);
					JSONObject s_notification = jo.optJSONObject("notification");
					// The notification is handed to the handler before responseData is checked, so
					// it still reaches the handler when responseData is missing.
					analysisNotification(s_notification, handler);
					JSONObject responseData = jo.optJSONObject("responseData");
					if (responseData == null) {
						return null;
					}
					DXUploadImage dxUploadImage = new DXUploadImage();
					JSONObject object = responseData.optJSONObject("imageUrl");
					ImageUrl imageUrl = analysisImageUrl(object);
					// imageUrl is set only when present; image and thumbs become "" when absent.
					if (imageUrl != null) {
						dxUploadImage.setImageUrl(imageUrl);
					}

					String image = responseData.optString("image");
					dxUploadImage.setImage(image);
					String thumbs = responseData.optString("thumbs");
					dxUploadImage.setThumbs(thumbs);
					String succeed = responseData.optString("succeed");
					// optString turns a JSON boolean true into "true", so both true and "true"
					// count as success; a missing or other value counts as failure.
					if ("true".equals(succeed)) {
						dxUploadImage.setSucceed(true);
					} else {
						dxUploadImage.setSucceed(false);
					}
					return dxUploadImage;
				} catch (JSONException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * func: 返回热词列表
	 *
	 * @param json
	 * @param handler
	 *
	 */
	public HotWordList getHotWordList(String json, Handler handler) {
		HotWordList hotWordList = null;
		String[] returnString = httpAgent.sendMessage("place/getHotWordList",
				json, pref.getSessionId());
		if (comparisonNetworkStatus(returnString, handler)) { // 当服务器返回正常返回时执行以下操作
			hotWordList = analysisGetHotWordList(returnString[1], handler);
		} else { // 当服务器返回非正常返回时执行以下操作
			showErrorMessage(handler, returnString);
		}
		return hotWordList;
	} // 获取热词列表

	private HotWordList analysisGetHotWordList(String returnString,
			Handler handler) {
		if (!TextUtils.isEmpty(returnString)) {
			if (!"null".equals(returnString)) {
				try {
					JSONObject jo = new JSONObject(returnString);
					JSONObject s_notification = jo.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					JSONObject responseData = jo.optJSONObject("responseData");
					if (responseData == null) {
						return null;
					}
					HotWordList hotWordList = new HotWordList();
					JSONArray array = responseData.optJSONArray("listWord");
					// A missing or empty listWord gives an empty HotWordList, not null, so callers
					// can tell "no words" from "unreadable reply".
					if (array == null) {
						return hotWordList;
					}
					int size = array.length();
					if (size <= 0) {
						return hotWordList;
					}
					ArrayList<Word> list = new ArrayList<Word>();
					for (int i = 0; i < size; i++) {

						JSONObject jObj = array.optJSONObject(i);
						// Entries that are not objects come back null and are dropped, so the list
						// can be shorter than the array.
						Word word = analysisWord(jObj);
						if (word != null) {
							list.add(word);
						}

					}
					hotWordList.setListWord(list);
					return hotWordList;
				} catch (JSONException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	private Word analysisWord(JSONObject jo) {
		Word word = null;
		if (jo != null) {
			word = new Word();
			String name = jo.optString("name");
			word.setName(name);
			String level = jo.optString("level");
			word.setLevel(level);
		}
		return word;
	}

	/**
	 * func: 收藏取消收藏菜
	 *
	 * @param json
	 * @param handler
	 *
	 */
	public FavoriteDish addOrCancelFavoriteDish(String json, Handler handler) {
		FavoriteDish favoriteDish = null;
		String[] returnString = httpAgent.sendMessage(
				"place/addOrCancelFavoriteDish", json, pref.getSessionId());
		if (comparisonNetworkStatus(returnString, handler)) { // 当服务器返回正常返回时执行以下操作
			favoriteDish = analysisAddOrCancelFavoriteDishString(
					returnString[1], handler);
		} else { // 当服务器返回非正常返回时执行以下操作
			showErrorMessage(handler, returnString);
		}
		return favoriteDish;
	} // 收藏取消收藏菜

	private FavoriteDish analysisAddOrCancelFavoriteDishString(
			String returnString, Handler handler) {
		if (!TextUtils.isEmpty(returnString)) {
			if (!"null".equals(returnString)) {
				try {
					JSONObject jo = new JSONObject(returnString);
					JSONObject s_notification = jo.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					JSONObject responseData = jo.optJSONObject("responseData");
					if (responseData == null) {
						return null;
					}
					FavoriteDish favoriteDish = new FavoriteDish();
					String succeed = responseData.optString("succeed");
					if ("true".equals(succeed)) {
						favoriteDish.setSucceed(true);
					} else {
						favoriteDish.setSucceed(false);
					}
					// collectnum is kept as text; a missing value becomes "".
					String collectnum = responseData.optString("collectnum");
					favoriteDish.setCollectnum(collectnum);
					return favoriteDish;
				} catch (JSONException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * func: 获取首页推荐列表
	 *
	 * @param json
	 * @param handler
	 *
	 */
	public HomeRecommendInfo getHomeRecommendInfoList(String json,
			Handler handler) {
		HomeRecommendInfo homeRecommendInfo = null;
		String[] returnString = httpAgent.sendMessage(
				"place/getHomeRecommendInfoList", json, pref.getSessionId());
		if (comparisonNetworkStatus(returnString, handler)) { // 当服务器返回正常返回时执行以下操作
			homeRecommendInfo = analysisGetHomeRecommendInfoList(
					returnString[1], handler);
		} else { // 当服务器返回非正常返回时执行以下操作
			showErrorMessage(handler, returnString);
		}
		return homeRecommendInfo;
	} // 获取首页推荐列表

	private HomeRecommendInfo analysisGetHomeRecommendInfoList(
			String returnString, Handler handler) {
		if (!TextUtils.isEmpty(returnString)) {
			if (!"null".equals(returnString)) {
				try {
					JSONObject jo = new JSONObject(returnString);
					JSONObject s_notification = jo.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					JSONObject responseData = jo.optJSONObject("responseData");
					if (responseData == null) {
						return null;
					}
					HomeRecommendInfo homeRecommendInfo = new HomeRecommendInfo();
					// The page is set only when present; absent counters default to 0.
					JSONObject jobject = responseData.optJSONObject("page");
					if (jobject != null) {
						DXPage page = new DXPage();
						int total = jobject.optInt("total", 0);
						page.setTotal(total);
						int size = jobject.optInt("size", 0);
						page.setSize(size);
						int index = jobject.optInt("index", 0);
						page.setIndex(index);
						int totalPageCount = jobject.optInt("totalPageCount", 0);
						page.setTotalPageCount(totalPageCount);

						JSONArray arrayModel = jobject
								.optJSONArray("listModel");
						// Non-object entries and entries analysisModel rejects are skipped, so the
						// page list can hold fewer items than total suggests.
						if (arrayModel != null) {
							int arrySize = arrayModel.length();
							for (int i = 0; i < arrySize; i++) {
								JSONObject jsonObject = arrayModel
										.optJSONObject(i);
								Model model = analysisModel(jsonObject);
								if (model != null) {
									page.addList(model);
								}
							}
						}
						homeRecommendInfo.setPage(page);
					}
					JSONObject place = responseData.optJSONObject("landMarks");
					LandMarks landMarks = analysisLandMarks(place);
					// The raw landMarks JSON is logged only in debug builds, and may print as null
					// when absent.
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("首页地标：" + place);
					}
					if (landMarks != null) {
						homeRecommendInfo.setLandMarks(landMarks);
					}
					JSONObject businessDistrictObj = responseData
							.optJSONObject("businessDistrict");
					// Both early returns below leave landMarks and page already set, so any new
					// field must be parsed before this point or it will be skipped when
					// businessDistrict is missing.
					if (businessDistrictObj == null) {
						return homeRecommendInfo;
					}
					BusinessDistrict[] bb = new BusinessDistrict[1];
					BusinessDistrict businessDistrict = analysisBusinessDistrict(businessDistrictObj);
					if (businessDistrict == null) {
						return homeRecommendInfo;
					}
					bb[0] = businessDistrict;
					homeRecommendInfo.setBusinessDistrict(businessDistrict);

					return homeRecommendInfo;
				} catch (JSONException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	private LandMarks analysisLandMarks(JSONObject jo) {
		LandMarks landMarks = null;
		if (jo != null) {
			landMarks = new LandMarks();
			JSONObject cityObj = jo.optJSONObject("city");
			DXCity dxCity = analysisCity(cityObj);
			// The city is set only when the nested object is present; id and name fields fall back
			// to "".
			if (dxCity != null) {
				landMarks.setCity(dxCity);
			}

			String id = jo.optString("id");
			landMarks.setId(id);
			String name = jo.optString("name");
			landMarks.setName(name);
			String cityDistrictID = jo.optString("cityDistrictID");
			landMarks.setCityDistrictID(cityDistrictID);
			String bizDistrictID = jo.optString("bizDistrictID");
			landMarks.setBizDistrictID(bizDistrictID);
		}
		return landMarks;
	}

	private RecommendInfo analysisRecommendInfo(JSONObject jo) {
		RecommendInfo recommendInfo = null;
		if (jo != null) {
			recommendInfo = new RecommendInfo();
			String typeid = jo.optString("typeid");
			recommendInfo.setTypeid(typeid);
			String id = jo.optString("id");
			recommendInfo.setId(id);
			String image1 = jo.optString("image1");
			recommendInfo.setImage1(image1);
			String image2 = jo.optString("image2");
			recommendInfo.setImage2(image2);
			String image3 = jo.optString("image3");
			recommendInfo.setImage3(image3);
			String name = jo.optString("name");
			recommendInfo.setName(name);
			String distance = jo.optString("distance");
			recommendInfo.setDistance(distance);
			String description = jo.optString("description");
			recommendInfo.setDescription(description);
			String costPerPerson = jo.optString("costPerPerson");
			recommendInfo.setCostPerPerson(costPerPerson);
			int ifActivity = jo.optInt("ifActivity", 0);
			recommendInfo.setIfActivity(ifActivity);
			int countActivity = jo.optInt("countActivity", 0);
			recommendInfo.setCountActivity(countActivity);
			JSONObject merchantObj = jo.optJSONObject("merchant");
			Merchant merchant = analysisMerchant(merchantObj);
			// The merchant is set without a null check, unlike imageUrl and city elsewhere.
			recommendInfo.setMerchant(merchant);
			double longitude = jo.optDouble("longitude", 0);
			recommendInfo.setLongitude(longitude);
			double latitude = jo.optDouble("latitude", 0);
			recommendInfo.setLatitude(latitude);
			// A missing merchantType, and likewise recommendType, reads as 0.
			int merchantType = jo.optInt("merchantType");
			recommendInfo.setMerchantType(merchantType);
			JSONArray array = jo.optJSONArray("listActivityRule");
			if (array != null) {
				int size = array.length();
				// An empty or missing listActivityRule leaves the field unset rather than setting
				// an empty list.
				if (size > 0) {
					ArrayList<Integer> list = new ArrayList<Integer>();
					for (int i = 0; i < size; i++) {
						// Non-numeric entries read as 0, e.g. [1,"x",3] becomes [1,0,3].
						int n = array.optInt(i);
						list.add(n);
					}
					recommendInfo.setListActivityRule(list);
				}
			}
			String recommendNote = jo.optString("recommendNote");
			recommendInfo.setRecommendNote(recommendNote);
			int recommendType = jo.optInt("recommendType");
			recommendInfo.setRecommendType(recommendType);
		}
		return recommendInfo;
	}

	private ArrayList<Merchant> analysisGetMerchantListByRoomID(
			String returnString, Handler handler) {
		if (!TextUtils.isEmpty(returnString)) {
			if (!"null".equals(returnString)) {
				try {
					JSONObject jo = new JSONObject(returnString);
					JSONObject s_notification = jo.optJSONObject("notification");
					analysisNotification(s_notification, handler);
					JSONObject responseData = jo.optJSONObject("responseData");
					if (responseData == null) {
						return null;
					}
					JSONArray array = responseData
							.optJSONArray("listMerchant");
					// Unlike the hot-word list, a missing or empty listMerchant returns null, the
					// same value as a parse failure.
					if (array == null) {
						return null;
					}
					int size = array.length();
					if (size <= 0) {
						return null;
					}
					ArrayList<Merchant> list = new ArrayList<Merchant>();
					for (int i = 0; i < size; i++) {
						JSONObject dbObject = array.optJSONObject(i);
						Merchant Merchant = analysisMerchant(dbObject);
						if (Merchant != null) {
							list.add(Merchant);
						}
					}
					return list;
				} catch (JSONException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * func: 获取用户好友列表
	 *
	 * @param json
	 * @param handler
	 *
	 */
	public FriendListbyDXMemberID getFriendListbyDXMemberID(String json,
			Handler handler) {
		FriendListbyDXMemberID friendListbyDXMemberID = null;
		String[] returnString = httpAgent.sendMessage(
				"im/getFriendListbyDXMemberID", json, pref.getSessionId());
		if (comparisonNetworkStatus(returnString, handler)) { // 当服务器返回正常返回时执行以下操作
			friendListbyDXMemberID = analysisGetFriendListbyDXMemberID(
					returnString[1], handler);
		} else { // 当服务器返回非正常返回时执行以下操作
			showErrorMessage(handler, returnString);
		}
		return friendListbyDXMemberID;
	} // 获取用户好友列表

	/**
	 * With isMe false this always goes to the server and never touches the file cache or
	 * FriendManager.
	 */
	public FriendListbyDXMemberID getFriendListbyDXMemberID(String json,
			Handler handler, boolean forceUpdate, boolean isMe) {
		if (isMe) {
			FriendListbyDXMemberID friendListbyDXMemberID = null;
			// 判断如果forceUpdate=true或者本地数据列表为空，则需要从服务器端获取数据，否则直接读取本地信息
			if (forceUpdate) {
				friendListbyDXMemberID = getFriendListbyDXMemberID(json,
						handler);
				FriendManager.getInstance().init(friendListbyDXMemberID);
			} else {
				friendListbyDXMemberID = new FriendListbyDXMemberID();
				// A cache hit yields an object holding only listFriend; totalFriend, subject and
				// reqFriendMessage keep their defaults because they are never cached here.
				ArrayList<Friend> f = FileCacheUtils.readFriend();
				friendListbyDXMemberID.setListFriend(f);
				// FriendManager is only re-initialised after a server fetch, and it may then
				// receive null if that fetch failed.
				if (f == null || f.size() == 0) {
					friendListbyDXMemberID = getFriendListbyDXMemberID(json,
							handler);
					FriendManager.getInstance().init(friendListbyDXMemberID);
				}
			}
			return friendListbyDXMemberID;
		} else {
			return getFriendListbyDXMemberID(json, handler);
		}
	}

	private FriendListbyDXMemberID analysisGetFriendListbyDXMemberID(
			String returnString, Handler handler) {
		// There is no separate check for a literal "null" body here, but parsing "null" as a
		// JSONObject throws JSONException and still ends in null.
		if (!StringUtils.isEmpty(returnString)) {
			try {
				JSONObject jo = new JSONObject((returnString));
				JSONObject s_notification = jo.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				JSONObject data = jo.optJSONObject("responseData");
				if (data == null) {
					return null;
				}
				FriendListbyDXMemberID friendListbyDXMemberID = new FriendListbyDXMemberID();
				int totalFriend = data.optInt("totalFriend");
				friendListbyDXMemberID.setTotalFriend(totalFriend);
				String subject = data.optString("subject");
				friendListbyDXMemberID.setSubject(subject);
				JSONObject reqMessageObj = data
						.optJSONObject("reqFriendMessage");
				ReqFriendMessage reqFriendMessage = analysisReqFriendMessage(reqMessageObj);
				friendListbyDXMemberID.setReqFriendMessage(reqFriendMessage);
				JSONArray array = data.optJSONArray("listFriend");
				if (array == null) {
					return friendListbyDXMemberID;
				}
				int size = array.length();
				if (size <= 0) {
					return friendListbyDXMemberID;
				}
				ArrayList<Friend> list = new ArrayList<Friend>();
				for (int i = 0; i < size; i++) {
					JSONObject jobj = array.optJSONObject(i);
					Friend friend = analysisFriend(jobj);
					if (friend != null) {
						list.add(friend);
					}
				}
				friendListbyDXMemberID.setListFriend(list);

				return friendListbyDXMemberID;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private ReqFriendMessage analysisReqFriendMessage(JSONObject jo) {
		ReqFriendMessage reqFriendMessage = null;
		if (jo != null) {
			reqFriendMessage = new ReqFriendMessage();
			int newMessageCount = jo.optInt("newMessageCount");
			reqFriendMessage.setNewMessageCount(newMessageCount);
			String content = jo.optString("content");
			reqFriendMessage.setContent(content);
		}
		return reqFriendMessage;
	}

	private Friend analysisFriend(JSONObject jo) {
		Friend friend = null;
		if (jo != null) {
			friend = new Friend();
			String citymark = jo.optString("citymark");
			friend.setCitymark(citymark);
			int status = jo.optInt("status");
			friend.setStatus(status);
			int roleType = jo.optInt("roleType");
			friend.setRoleType(roleType);
			String nick = jo.optString("nick");
			friend.setNick(nick);
			String image = jo.optString("image");
			friend.setImage(image);
			String sign = jo.optString("sign");
			friend.setSign(sign);
			String remarkNick = jo.optString("remarkNick");
			friend.setRemarkNick(remarkNick);
			// Missing flags read as false and missing text fields as "", never null.
			boolean isPublic = jo.optBoolean("isPublic", false);
			friend.setPublic(isPublic);
			String jid = jo.optString("jid");
			friend.setJID(jid);
			String pinyin = jo.optString("pinyin");
			friend.setPinyin(pinyin);
			boolean isQQBound = jo.optBoolean("isQQBound", false);
			friend.setQQBound(isQQBound);
			boolean isSinaBound = jo.optBoolean("isSinaBound", false);
			friend.setSinaBound(isSinaBound);
			boolean isDaren = jo.optBoolean("isDaren", false);
			friend.setDaren(isDaren);
		}
		return friend;
	}

	/**
	 * func: 活动用户反馈
	 *
	 * @param json
	 * @param handler
	 *
	 */
	public ActivityUserFeedback activityUserFeedback(String json,
			Handler handler) {
		ActivityUserFeedback activityUserFeedback = null;
		String[] returnString = httpAgent.sendMessage(
				"place/activityUserFeedback", json, pref.getSessionId());
		if (comparisonNetworkStatus(returnString, handler)) { // 当服务器返回正常返回时执行以下操作
			activityUserFeedback = analysisActivityUserFeedback(
					returnString[1], handler);
		} else { // 当服务器返回非正常返回时执行以下操作
			showErrorMessage(handler, returnString);
		}
		return activityUserFeedback;
	}

	private ActivityUserFeedback analysisActivityUserFeedback(
			String returnString, Handler handler) {
		if (!StringUtils.isEmpty(returnString)) {
			try {
				JSONObject jo = new JSONObject((returnString));
				JSONObject s_notification = jo.optJSONObject("notification");
				analysisNotification(s_notification, handler);
				JSONObject data = jo.optJSONObject("responseData");
				if (data == null) {
					return null;
				}
				ActivityUserFeedback activityUserFeedback = new ActivityUserFeedback();
				// Here succeed is read with optBoolean, so a missing value is false.
				boolean succeed = data.optBoolean("succeed", false);
				activityUserFeedback.setSucceed(succeed);
				String entityID = data.optString("entityID");
				activityUserFeedback.setEntityID(entityID);
				String entityType = data.optString("entityType");
				activityUserFeedback.setEntityType(entityType);
				String image = data.optString("image");
				activityUserFeedback.setImage(image);
				String bindWBInfo = data.optString("bindWBInfo");
				activityUserFeedback.setBindWBInfo(bindWBInfo);
				return activityUserFeedback;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 根据省份获取城市列表
	 */
	public CityByProvinceList getCityByProvinceList(String supportType,
			Handler h) {

		// 省份列表缓存文件位置
		String sProvinceFile = "/dxFiles1.95/" + "dxProvinceList.dat";

		String fullFileName = FileHelper.getAppFilesDir(mContext)
				+ sProvinceFile;

		if (DXLogUtil.DEBUG)
			DXLogUtil.e("省份列表缓存路径：" + fullFileName);

		// Without a pending update flag the list comes from local sources only, and the network is
		// used only when both the cache file and the bundled asset are empty.
		if (!pref.isProvinceUpdate()) {
			// This flag makes the first call use the bundled asset even if a cache file exists. It
			// is cleared below, so later calls read the cache file first.
			if (pref.isAvailableProvinceList()) {
				String assertsProvinceList = FileHelper.getFromAssets(
						mContext, "dxProvinceList.dat", false);
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("省份列表默认打包列表：" + assertsProvinceList);
				if (!TextUtils.isEmpty(assertsProvinceList)) {
					// The flag is cleared before parsing, so the bundled asset wins this branch at
					// most once, even if parsing returns null.
					pref.setAvailableProvinceList(false);
					CityByProvinceList model = analysisGetCityByProvinceList(
							assertsProvinceList, h);
					return model;
				}
			}

			String s = FileHelper.ReadStringFromFile(fullFileName);
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("省份列表内容：" + s);
			if (!TextUtils.isEmpty(s)) {
				CityByProvinceList model = analysisGetCityByProvinceList(s, h);
				return model;
			} else {
				String assertsProvinceList = FileHelper.getFromAssets(
						mContext, "dxProvinceList.dat", false);
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("使用省份列表默认打包列表：" + assertsProvinceList);
				if (!TextUtils.isEmpty(assertsProvinceList)) {
					CityByProvinceList model = analysisGetCityByProvinceList(
							assertsProvinceList, h);
					return model;
				}
			}
		} else {
			// An update was requested, so the asset-first path is turned off and a later call
			// without the update flag reads the cache file.
			if (pref.isAvailableProvinceList()) {
				pref.setAvailableProvinceList(false);
			}
		}

		String[] response = httpAgent.sendMessage(
				"place/getCityByProvinceList", supportType,
				pref.getSessionId());

		CityByProvinceList model = null;

		// When the status check passes, response[1] holds the body. On failure the same array goes
		// to showErrorMessage.
		if (comparisonNetworkStatus(response, h)) {

			model = analysisGetCityByProvinceList(response[1], h);

			if (model != null) {
				// The raw body is cached only when it parsed into a model. A reply without
				// responseData leaves the previous cache file in place.
				FileHelper.WriteStringToFile(response[1], fullFileName, false);
				return model;
			}
		}

		// 联网获取或解析失败时，依次使用缓存内容和默认打包内容
		String s = FileHelper.ReadStringFromFile(fullFileName);
		if (DXLogUtil.DEBUG)
			DXLogUtil.e("联网获取失败，继续使用省份列表缓存内容：" + s);

		// The cache file is tried before the bundled asset. Parsing either one also clears the
		// update flag (see analysisGetCityByProvinceList), so the next call will not go to the
		// network.
		if (!TextUtils.isEmpty(s)) {
			model = analysisGetCityByProvinceList(s, h);
		} else {
			String assertsProvinceList = FileHelper.getFromAssets(
					mContext, "dxProvinceList.dat", false);
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("联网获取失败，继续使用省份列表默认打包内容：" + assertsProvinceList);

			if (!TextUtils.isEmpty(assertsProvinceList)) {
				model = analysisGetCityByProvinceList(assertsProvinceList, h);
			} else {
				// An error is shown only when the network, the cache file and the asset all
				// failed. The message comes from the network response.
				showErrorMessage(h, response);
				model = null;
			}
		}

		return model;
	}

	/**
	 * 接口省份列表
	 */
	private CityByProvinceList analysisGetCityByProvinceList(String result,
			Handler h) {

		CityByProvinceList model = null;

		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// 状态通知
				JSONObject notificationObj = jsonObj.optJSONObject("notification");
				// The notification is handed to the handler before responseData is checked, so
				// server messages still arrive when the data block is missing.
				analysisNotification(notificationObj, h);
				JSONObject dataObj = jsonObj.optJSONObject("responseData");
				if (dataObj == null) {
					return model;
				}

				model = new CityByProvinceList();

				// 更新时间
				String updateTime = dataObj.optString("updateTime");
				model.setUpdateTime(updateTime);
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("省份列表更新时间：" + updateTime);
				// Any parse that reaches this point clears the update flag, whether the text came
				// from the network, the cache file or the bundled asset.
				if (pref.isProvinceUpdate())
					pref.setProvinceUpdate(false);

				JSONArray listProvinceArray = dataObj.optJSONArray("listProvince");
				if (listProvinceArray != null) {
					int len = listProvinceArray.length();
					// An absent or empty listProvince leaves the model's list unset instead of
					// setting an empty list.
					if (len > 0) {
						ArrayList<Province> list = new ArrayList<Province>();
						for (int i = 0; i < len; i++) {
							JSONObject provinceObj = listProvinceArray.optJSONObject(i);
							Province p = analysisProvince(provinceObj);
							// Entries that are not JSON objects give a null Province and are
							// skipped, so the list can be shorter than the array.
							if (p != null)
								list.add(p);
						}
						model.setListProvince(list);
					}
				}

			} catch (JSONException e) {
				if(DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * 接口省份列表对象
	 */
	private Province analysisProvince(JSONObject object) {
		Province model = null;

		// A null object gives a null Province. Missing id or name become empty strings through
		// optString.
		if (object != null) {
			model = new Province();
			String id = object.optString("id");
			model.setId(id);
			String name = object.optString("name");
			model.setName(name);

			JSONArray listCityArray = object.optJSONArray("listCity");
			if (listCityArray != null) {
				int len = listCityArray.length();
				// listCity stays unset when absent or empty. Non-object entries are dropped.
				if (len > 0) {
					ArrayList<DXCity> list = new ArrayList<DXCity>();
					for (int i = 0; i < len; i++) {
						JSONObject cityObject = listCityArray.optJSONObject(i);
						DXCity city = analysisCity(cityObject);
						if (city != null)
							list.add(city);
					}
					model.setListCity(list);
				}
			}
		}

		return model;
	}

	/**
	 * 通知列表
	 */
	public DXPage getMemberNotifyList(String json, Handler handler) {

		String[] response = httpAgent.sendMessage(
				"user/getMemberNotifyList", json, pref.getSessionId());

		DXPage model = null;
		// A null result means either a failed request, with the error already shown, or a body
		// without responseData or page.
		if (comparisonNetworkStatus(response, handler)) {
			model = analysisGetMemberNotifyList(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return model;
	}

	/**
	 * 通知列表
	 */
	private DXPage analysisGetMemberNotifyList(String s, Handler handler) {
		DXPage model = null;
		if (!StringUtils.isEmpty(s)) {
			try {
				JSONObject jsonObj = new JSONObject(s);
				// 状态通知
				JSONObject notificationObj = jsonObj.optJSONObject("notification");
				analysisNotification(notificationObj, handler);
				JSONObject dataObj = jsonObj.optJSONObject("responseData");
				if (dataObj == null) {
					return model;
				}

				JSONObject pageObj = dataObj.optJSONObject("page");

				// A missing page gives null. A page without listNotify still gives a DXPage with
				// its counts and no items.
				if (pageObj != null) {

					model = new DXPage();

					// Missing paging fields default to 0, so a page of all zeros may mean the
					// fields were absent.
					int total = pageObj.optInt("total", 0);
					model.setTotal(total);
					int size = pageObj.optInt("size", 0);
					model.setSize(size);
					int index = pageObj.optInt("index", 0);
					model.setIndex(index);
					int totalPageCount = pageObj.optInt("totalPageCount", 0);
					model.setTotalPageCount(totalPageCount);

					JSONArray listNotifyArray = pageObj.optJSONArray("listNotify");
					if (listNotifyArray != null) {
						int len = listNotifyArray.length();
						if (len > 0) {

							for (int i = 0; i < len; i++) {
								JSONObject listNotifyObj = listNotifyArray.optJSONObject(i);
								Notify notify = analysisNotify(listNotifyObj);

								if (notify != null)
									model.addList(notify);
							}
						}
					}
				}
			} catch (JSONException e) {
				if(DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}

		return model;
	}

	/**
	 * 通知列表数组对象
	 */
	private Notify analysisNotify(JSONObject object) {

		Notify model = null;

		if (object != null) {
			model = new Notify();

			String id = object.optString("id");
			model.setId(id);

			String createBy = object.optString("createBy");
			model.setCreateBy(createBy);

			// A missing code reads as 0 and a missing isRead as false. Missing string fields
			// become empty strings.
			int code = object.optInt("code");
			model.setCode(code);
			
			String info = object.optString("info");
			model.setInfo(info);
			
			boolean isRead = object.optBoolean("isRead");
			model.setRead(isRead);
			
			String createDate = object.optString("createDate");
			model.setCreateDate(createDate);
			
			String comment = object.optString("comment");
			model.setComment(comment);
			
			String entityType = object.optString("entityType");
			model.setEntityType(entityType);
			
			String entityID = object.optString("entityID");
			model.setEntityID(entityID);
			
			String entityImage = object.optString("entityImage");
			model.setEntityImage(entityImage);
			
			String memberImage = object.optString("memberImage");
			model.setMemberImage(memberImage);
		}

		return model;
	}

	/**
	 * 用户修改个人信息
	 */
	public boolean modifyDXMemberInfo(String json, Handler handler) {

		boolean isSucceed = false;

		String[] response = httpAgent.sendHttpsMessage("user/modifyDXMemberInfo",
				json, pref.getSessionId());

		// A status of "002" or the literal string "null" triggers exactly one more HTTPS attempt.
		// The second response is used whether it succeeds or not.
		if ("002".equals(response[0]) || "null".equals(response[0])) {
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("https 初次访问失败，从新连接");
			response = httpAgent.sendHttpsMessage(
					"user/modifyDXMemberInfo", json, pref.getSessionId());
		}

		if (comparisonNetworkStatus(response, handler)) {
			// Success is judged by analysisRegisterGardavik on the response body.
			isSucceed = analysisRegisterGardavik(response[1], handler);

		} else {
			showErrorMessage(handler, response);
		}
		return isSucceed;
	}

	/**
	 * 根据关键字查找用户
	 */
	public DXPage getDXMemberListByKeywords(String json, Handler handler) {

		String[] response = httpAgent.sendMessage(
				"user/getDXMemberListByKeywords", json,
				pref.getSessionId());

		DXPage model = null;
		if (comparisonNetworkStatus(response, handler)) {
			model = analysisGetDXMemberListByKeywords(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return model;
	}

	/**
	 * 根据关键字查找用户
	 */
	private DXPage analysisGetDXMemberListByKeywords(String s, Handler handler) {
		DXPage model = null;
		if (!StringUtils.isEmpty(s)) {
			try {
				JSONObject jsonObj = new JSONObject(s);
				// 状态通知
				JSONObject notificationObj = jsonObj.optJSONObject("notification");
				analysisNotification(notificationObj, handler);
				JSONObject dataObj = jsonObj.optJSONObject("responseData");
				if (dataObj == null) {
					return model;
				}

				JSONObject pageObj = dataObj.optJSONObject("page");

				// Same page rules as the notify list: a missing page gives null, and missing
				// counts default to 0.
				if (pageObj != null) {

					model = new DXPage();

					int total = pageObj.optInt("total", 0);
					model.setTotal(total);
					int size = pageObj.optInt("size", 0);
					model.setSize(size);
					int index = pageObj.optInt("index", 0);
					model.setIndex(index);
					int totalPageCount = pageObj.optInt("totalPageCount", 0);
					model.setTotalPageCount(totalPageCount);

					JSONArray listFriendArray = pageObj.optJSONArray("listFriend");
					if (listFriendArray != null) {
						int len = listFriendArray.length();
						if (len > 0) {

							for (int i = 0; i < len; i++) {
								JSONObject listFriendObj = listFriendArray.optJSONObject(i);
								Friend f = analysisFriend(listFriendObj);

								// Non-object entries in listFriend give null and are not added.
								if (f != null)
									model.addList(f);
							}
						}
					}
				}
			} catch (JSONException e) {
				if(DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}

		return model;
	}

	/**
	 * 解析地点分页列表
	 */
	private DXPage analysisGetKeywordOfPlaceListByMeeting(String s,
			Handler handler) {
		DXPage page = null;
		if (!StringUtils.isEmpty(s)) {
			try {
				JSONObject jsonObj = new JSONObject(s);
				// 状态通知
				JSONObject notificationObj = jsonObj.optJSONObject("notification");
				analysisNotification(notificationObj, handler);
				JSONObject dataObj = jsonObj.optJSONObject("responseData");
				if (dataObj == null) {
					return page;
				}

				JSONObject pageObj = dataObj.optJSONObject("page");

				// A page object without listPlace still yields a DXPage with counts only.
				if (pageObj != null) {

					page = new DXPage();

					int total = pageObj.optInt("total", 0);
					page.setTotal(total);
					int size = pageObj.optInt("size", 0);
					page.setSize(size);
					int index = pageObj.optInt("index", 0);
					page.setIndex(index);
					int totalPageCount = pageObj.optInt("totalPageCount", 0);
					page.setTotalPageCount(totalPageCount);

					JSONArray listPlaceArray = pageObj
							.optJSONArray("listPlace");

					if (listPlaceArray != null) {
						int len = listPlaceArray.length();
						if (len > 0) {
							for (int i = 0; i < len; i++) {
								JSONObject placeObj = listPlaceArray
										.optJSONObject(i);
								DXPlace model = analysisPlace(placeObj);
								if (model != null)
									page.addList(model);
							}
						}
					}
				}
			} catch (JSONException e) {
				if(DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}

		return page;
	}

	/**
	 * MemberImage对象
	 */
	private MemberImage analysisMemberImage(JSONObject object) {

		MemberImage model = null;

		// A null object gives null. Missing fields become empty strings.
		if (object != null) {
			model = new MemberImage();

			String memberId = object.optString("memberId");

			model.setMemberId(memberId);

			String image = object.optString("image");
			model.setImage(image);

			String thumbs = object.optString("thumbs");
			model.setThumbs(thumbs);

		}

		return model;
	}

	/**
	 * 邀请通讯录联系人
	 */
	public boolean addInviteContactMobile(String json, Handler handler) {

		boolean succeed = false;

		String[] response = httpAgent.sendMessage(
				"im/addInviteContactMobile", json, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			succeed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return succeed;
	}

	/**
	 * 删除通知
	 */
	public boolean deleteNotify(String json, Handler handler) {
		boolean succeed = false;

		String[] response = httpAgent.sendMessage("user/deleteNotify",
				json, pref.getSessionId());

		if (comparisonNetworkStatus(response, handler)) {
			succeed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return succeed;
	}

	/**
	 * 获取手机验证码
	 */
	public PhoneValidateCode getPhoneValidateCode(String json, Handler handler) {

		String[] response = httpAgent.sendMessage(
				"user/getPhoneValidateCode", json, pref.getSessionId());

		PhoneValidateCode model = null;
		if (comparisonNetworkStatus(response, handler)) {
			model = analysisGetPhoneValidateCode(response[1], handler);
		} else
			showErrorMessage(handler, response);

		return model;
	}

	/**
	 * 获取手机验证码
	 */
	private PhoneValidateCode analysisGetPhoneValidateCode(String content,
			Handler handler) {
		PhoneValidateCode model = null;
		// A body that is the literal text "null" is treated like an empty one and returns null
		// without parsing.
		if (TextUtils.isEmpty(content) || "null".equals(content))
			return model;
		try {
			JSONObject jsonObj = new JSONObject(content);
			// 状态通知
			JSONObject notificationObj = jsonObj.optJSONObject("notification");
			analysisNotification(notificationObj, handler);
			JSONObject dataObj = jsonObj.optJSONObject("responseData");
			if (dataObj == null) {
				return model;
			}

			// The model is created whenever responseData exists, even if phone or validateCode is
			// missing; those then read as empty strings.
			model = new PhoneValidateCode();

			String phone = dataObj.optString("phone");
			model.setPhone(phone);

			String validateCode = dataObj.optString("validateCode");
			model.setValidateCode(validateCode);

		} catch (JSONException e) {
			if(DXLogUtil.DEBUG)
				e.printStackTrace();
		}

		return model;
	}

	public boolean bugReport(String json, Handler handler) {

		boolean success = false;

		// Unlike the other calls, this one passes a fourth argument, false, to sendMessage.
		// Success is decided by analysisIsSucceed rather than analysisSucceed.
		String[] response = httpAgent.sendMessage("sys/bugReport", json,
				pref.getSessionId(), false);

		if (comparisonNetworkStatus(response, handler)) {
			success = analysisIsSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return success;
	}

	/**
	 * 删除地点签到
	 */
	public boolean deleteCheckIn(String json, Handler handler) {

		boolean isSucceed = false;

		String[] response = httpAgent.sendMessage("place/deleteCheckIn",
				json, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return isSucceed;
	}

	/**
	 * 根据关键字获取地址列表
	 */
	public ArrayList<DXSearchAddress> getAddressByKeywords(String json,
			Handler handler) {

		String[] response = httpAgent.sendMessage(
				"place/getAddressByKeywords", json, pref.getSessionId());
		ArrayList<DXSearchAddress> addressList = null;
		if (comparisonNetworkStatus(response, handler)) {
			addressList = analysisGetAddressByKeywords(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return addressList;
	}

	/**
	 * 根据关键字获取地址列表
	 */
	private ArrayList<DXSearchAddress> analysisGetAddressByKeywords(String s,
			Handler handler) {

		ArrayList<DXSearchAddress> addressList = null;

		if (!StringUtils.isEmpty(s)) {
			try {
				JSONObject jsonObj = new JSONObject(s);
				// 状态通知
				JSONObject notificationObj = jsonObj.optJSONObject("notification");
				analysisNotification(notificationObj, handler);
				JSONObject dataObj = jsonObj.optJSONObject("responseData");
				if (dataObj == null) {
					return addressList;
				}

				// The array key here is listSAddress.
				JSONArray listAddressArray = dataObj.optJSONArray("listSAddress");

				if (listAddressArray != null) {
					int length = listAddressArray.length();
					// An absent or empty array returns null, not an empty list, so callers must
					// handle null even after a successful request.
					if (length > 0) {

						addressList = new ArrayList<DXSearchAddress>();

						for (int i = 0; i < length; i++) {
							JSONObject mapObj = listAddressArray.optJSONObject(i);
							DXSearchAddress model = analysisSearchAddress(mapObj);
							if (model != null)
								addressList.add(model);
						}
					}
				}
			} catch (JSONException e) {
				if(DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}

		return addressList;
	}

	/**
	 * 搜索地址对象列表
	 */
	private DXSearchAddress analysisSearchAddress(JSONObject object) {
		DXSearchAddress model = null;

		if (object != null) {
			model = new DXSearchAddress();

			String title = object.optString("title");
			model.setTitle(title);

			String address = object.optString("address");
			model.setAddress(address);

			String lat = object.optString("lat");
			model.setLat(lat);

			String lng = object.optString("lng");
			model.setLng(lng);

			// cityObj is null when the city key is missing or not an object. It is passed to
			// analysisCity as is.
			JSONObject cityObj = object.optJSONObject("city");

			model.setCity(analysisCity(cityObj));
		}

		return model;
	}

	/**
	 * 设置是否对朋友公开
	 */
	public boolean setFriendPublic(String json, Handler handler) {
		boolean succeed = false;

		String[] response = httpAgent.sendMessage("im/setFriendPublic",
				json, pref.getSessionId());

		if (comparisonNetworkStatus(response, handler)) {
			succeed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return succeed;
	}

	/**
	 * 删除好友请求
	 */
	public boolean deleteRequestFriend(String json, Handler handler) {
		boolean isSucceed = false;

		String[] response = httpAgent.sendMessage(
				"im/deleteRequestFriend", json, pref.getSessionId());

		if (comparisonNetworkStatus(response, handler)) {
			isSucceed = analysisSucceed(response[1], handler);
		} else
			showErrorMessage(handler, response);

		return isSucceed;
	}

	/**
	 * 根据发送者用户ID获取消息列表
	 */
	public DXPage getFriendMessageListByMemberID(String json, String cacheDir,
			Handler handler) {

		String[] str = httpAgent.sendMessage(
				"user/getFriendMessageListByMemberID", json,
				pref.getSessionId());

		DXPage model = null;
		// The body is parsed by analysisListMessage. cacheDir is not read in this method.
		if (comparisonNetworkStatus(str, handler)) {
			model = analysisListMessage(str[1], handler);
		} else {
			showErrorMessage(handler, str);
		}

		return model;
	}

	/**
	 * 获取好友请求
	 */
	public ArrayList<RequestFriend> getRequestFriendList(String json,
			Handler handler) {

		String[] response = httpAgent.sendMessage(
				"im/getRequestFriendList", json, pref.getSessionId());

		ArrayList<RequestFriend> model = null;
		// A null result covers both a failed request, with the error already shown, and whatever
		// analysisGetRequestFriendList returns for an empty reply.
		if (comparisonNetworkStatus(response, handler)) {
			model = analysisGetRequestFriendList(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}

		return model;
	}

	/**
	 * 解析好友请求列表，并写入缓存
	 */
	private ArrayList<RequestFriend> analysisGetRequestFriendList(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				// The notification is handed on before "responseData" is checked, so it is still
				// processed when the payload is missing.
				analysisNotification(s_notification, handler);

				JSONObject responseData = json.optJSONObject("responseData");
				if (responseData == null)
					return null;
				JSONArray requestFriendArray = responseData.optJSONArray("listRequestFriend");
				if (requestFriendArray != null) {
					int size = requestFriendArray.length();
					if (size > 0) {
						ArrayList<RequestFriend> listRequestFriend = new ArrayList<RequestFriend>();
						for (int i = 0; i < size; i++) {
							JSONObject requestFriendObj = requestFriendArray.optJSONObject(i);
							RequestFriend requestFriend = analysisRequestFriend(requestFriendObj);
							if (requestFriend != null) {
								listRequestFriend.add(requestFriend);
							}
						}
						// The cache is written only when the array has entries, so an empty or
						// missing list leaves the previous cache in place. A failure while writing
						// it is caught below, and the parsed list is then dropped too.
						FileCacheUtils.writeNoticeSubscribe(listRequestFriend);
						return listRequestFriend;
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		// An empty or missing "listRequestFriend" gives null here, not an empty list.
		return null;
	}

	private RequestFriend analysisRequestFriend(JSONObject json) {
		RequestFriend model = null;
		// Array entries that are not objects come in as null and produce no model, so callers skip
		// them. Missing keys give "" from optString and 0 from optInt.
		if (json != null) {
			model = new RequestFriend();

			String id = json.optString("id");
			model.setId(id);

			String nick = json.optString("nick");
			model.setNick(nick);

			String jid = json.optString("jid");
			model.setJid(jid);

			String time = json.optString("time");
			model.setTime(time);

			int status = json.optInt("status");
			model.setStatus(status);

			String image = json.optString("image");
			model.setImage(image);

			String typeDescript = json.optString("typeDescript");
			model.setTypeDescript(typeDescript);

			String title = json.optString("title");
			model.setTitle(title);

			String comment = json.optString("comment");
			model.setComment(comment);

			String pic = json.optString("pic");
			model.setPic(pic);
		}
		return model;
	}

	/**
	 * 获取位置地址
	 */
	public String getPostion(String url, Handler handler) {
		String address = null;
		// response[1] carries the body. It is parsed only after comparisonNetworkStatus accepts
		// the response.
		String[] response = httpAgent.sendMessage("place/getPosition", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// Null is returned when the request fails, when the JSON cannot be parsed or when
			// "responseData" is missing. A payload without "address" gives "".
			address = analysisGetPostion(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return address;
	}

	private String analysisGetPostion(String content, Handler handler) {
		String address = null;
		if (!(StringUtils.isEmpty(content))) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson != null) {
					address = responseJson.optString("address");
				}
			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}
		}
		return address;
	}

	/**
	 * 注册推送设备信息
	 */
	public boolean regPushDeviceInfo(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("push/regPushDeviceInfo", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// False on any network failure; otherwise the result of analysisSucceed on the body.
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	/**
	 * 通过地图服务查询城市或经纬度
	 */
	public DXAdressModel getCityOrLngAndLat(String url) {
		DXAdressModel model = null;
		// This map lookup sends no session id and takes no handler, so failures are never shown to
		// the user. Only the literal status "200" counts as success.
		String[] response = httpAgent.sendMessage(DXHttpAgent.GET_ADDRESS_URL_BY_MAP, url, "", "");
		if ("200".equals(response[0])) {
			model = analysisAddress(response[1]);
		} else {
			// 第一个地址失败时改用备用地址
			response = httpAgent.sendMessage(DXHttpAgent.GET_ADDRESS_URL_BY_DITU, url, "", "");
			if ("200".equals(response[0])) {
				model = analysisAddress(response[1]);
			}
		}
		// Null when both hosts fail or the address cannot be parsed.
		return model;
	}

	/**
	 * 删除好友
	 */
	public boolean deleteFriend(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("im/deleteFriend", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	/**
	 * 按城市获取特别活动
	 */
	public ArrayList<DXActivityItem> getSpecialActivityByCityID(String url, Handler handler) {
		ArrayList<DXActivityItem> list = null;
		String[] response = httpAgent.sendMessage("place/getSpecialActivityByCityID", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			list = analysisGetSpecialActivityByCityID(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return list;
	}

	/**
	 * 解析特别活动列表
	 */
	private ArrayList<DXActivityItem> analysisGetSpecialActivityByCityID(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				JSONArray listActivityJson = responseJson.optJSONArray("listActivity");
				if (listActivityJson != null) {
					int arraySize = listActivityJson.length();
					if (arraySize > 0) {
						ArrayList<DXActivityItem> list = new ArrayList<DXActivityItem>();
						for (int i = 0; i < arraySize; i++) {
							JSONObject itemObj = listActivityJson.optJSONObject(i);
							DXActivityItem item = analysisActivity(itemObj);
							if (item != null) {
								list.add(item);
							}
						}
						// Entries that fail to parse are skipped, so the list can be shorter than
						// the server array.
						return list;
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 检测是否需要更新
	 */
	public CheckVersion checkVersion(String url, Handler handler) {
		CheckVersion checkVersion = null;
		String[] response = httpAgent.sendMessage("sys/checkVersion", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			checkVersion = analysisCheckVersion(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return checkVersion;
	}

	private CheckVersion analysisCheckVersion(String content, Handler handler) {
		CheckVersion checkVersion = null;
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				checkVersion = new CheckVersion();
				// optBoolean gives false when "isUpdate" is missing, so a payload without the flag
				// reads as no update.
				boolean isUpdate = responseJson.optBoolean("isUpdate");
				checkVersion.setUpdate(isUpdate);

				String url = responseJson.optString("url");
				checkVersion.setUrl(url);

				String versionUpd = responseJson.optString("versionUpd");
				checkVersion.setVersionUpd(versionUpd);

				String updateInfo = responseJson.optString("updateInfo");
				checkVersion.setUpdateInfo(updateInfo);

				String releaseDate = responseJson.optString("releaseDate");
				checkVersion.setReleaseDate(releaseDate);

				// Missing string fields become "", so callers see empty strings rather than null
				// for url, versionUpd, updateInfo and releaseDate.
				return checkVersion;

			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * 我的收藏列表
	 */
	public DXPage getMyCollectionList(String url, Handler handler) {
		DXPage page = null;
		String[] response = httpAgent.sendMessage("place/getMyCollectionList", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			page = analysisGetMyCollectionList(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}

	/**
	 * 解析收藏列表
	 */
	private DXPage analysisGetMyCollectionList(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {

				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				JSONObject pageObj = responseJson.optJSONObject("page");
				if (pageObj != null) {
					DXPage page = new DXPage();
					// total, size and index default to 0 when absent. Unlike the check-in list,
					// totalPageCount is not read here.
					int stotal = pageObj.optInt("total", 0);
					page.setTotal(stotal);
					int size = pageObj.optInt("size", 0);
					page.setSize(size);
					int index = pageObj.optInt("index", 0);
					page.setIndex(index);
					JSONArray listCollectArray = pageObj.optJSONArray("listCollect");
					// Entries that are not objects are skipped, so the number of items can be
					// lower than total or size.
					if (listCollectArray != null) {
						int listSize = listCollectArray.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								JSONObject collectObject = listCollectArray.optJSONObject(i);
								Collect place = analysisCollect(collectObject);
								if (place != null) {
									page.addList(place);
								}
							}
						}
					}
					// A page is returned even when "listCollect" is missing or empty. Null is
					// returned only when "page" itself is absent.
					return page;
				}

			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	private Collect analysisCollect(JSONObject json) {
		Collect model = null;
		if (json != null) {
			model = new Collect();

			String id = json.optString("id");
			model.setId(id);

			String name = json.optString("name");
			model.setName(name);

			String address = json.optString("address");
			model.setAddress(address);

			int type = json.optInt("type");
			model.setType(type);

			String image = json.optString("image");
			model.setImage(image);

			String collectime = json.optString("collectime");
			model.setCollectime(collectime);

			// A missing "dish" or "dxMember" passes null to the sub-parsers.
			JSONObject dishObj = json.optJSONObject("dish");
			model.setDish(analysisDish(dishObj));

			JSONObject dxMemberObj = json.optJSONObject("dxMember");
			model.setDxMember(analysisDXMember(dxMemberObj));

			String description = json.optString("description");
			model.setDescription(description);

			String costPerPerson = json.optString("costPerPerson");
			model.setCostPerPerson(costPerPerson);

			String activityID = json.optString("activityID");
			model.setActivityID(activityID);

			String placeID = json.optString("placeID");
			model.setPlaceID(placeID);

			String dishID = json.optString("dishID");
			model.setDishID(dishID);

		}
		return model;
	}

	/**
	 * 取新浪微博好友
	 */
	public WBFriendList getWBFriendList(String url, Handler handler) {
		WBFriendList page = null;
		String[] response = httpAgent.sendMessage("user/getWBFriendList", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			page = analysisGetWBFriendList(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}

	private WBFriendList analysisGetWBFriendList(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				WBFriendList model = new WBFriendList();

				int totalFriend = responseJson.optInt("totalFriend");
				model.setTotalFriend(totalFriend);

				JSONArray listWBFriendArray = responseJson.optJSONArray("listWBFriend");
				if (listWBFriendArray != null) {
					int size = listWBFriendArray.length();
					if (size > 0) {
						ArrayList<WBFriend> listWBFriend = new ArrayList<WBFriend>();
						for (int i = 0; i < size; i++) {
							JSONObject friendObj = listWBFriendArray.optJSONObject(i);
							WBFriend friend = analysisWbFriend(friendObj);
							if (friend != null) {
								listWBFriend.add(friend);
							}
						}
						// The list is set only when the server array has entries. Otherwise the
						// model keeps whatever default it has, but it is still returned with
						// totalFriend and invite filled in.
						model.setListWBFriend(listWBFriend);
					}
				}

				String invite = responseJson.optString("invite");
				model.setInvite(invite);

				return model;

			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	private WBFriend analysisWbFriend(JSONObject json) {
		WBFriend model = null;
		if (json != null) {
			model = new WBFriend();
			String pinyin = json.optString("pinyin");
			model.setPinyin(pinyin);

			String nick = json.optString("nick");
			model.setNick(nick);

			String url = json.optString("url");
			model.setUrl(url);

			String head_url = json.optString("head_url");
			model.setHead_url(head_url);
		}
		return model;
	}

	/**
	 * 发送新浪微博消息
	 */
	public boolean sendWBmessage(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("user/sendWBmessage", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	public boolean syncContacts(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("im/syncContacts", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	private CommentTag analysisCommentTag(JSONObject json) {
		CommentTag model = null;
		if (json != null) {
			model = new CommentTag();
			int groupID = json.optInt("groupID");
			model.setGroupID(groupID);

			int optionGroup = json.optInt("optionGroup");
			model.setOptionGroup(optionGroup);

			JSONArray tagaArray = json.optJSONArray("listTag");
			if (tagaArray != null) {
				int size = tagaArray.length();
				if (size > 0) {
					ArrayList<Tag> listTag = new ArrayList<Tag>();
					for (int i = 0; i < size; i++) {
						JSONObject tagObj = tagaArray.optJSONObject(i);
						Tag tag = analysisTag(tagObj);
						if (tag != null) {
							listTag.add(tag);
						}
					}
					// listTag stays unset when "listTag" is missing or empty.
					model.setListTag(listTag);
				}
			}

		}
		return model;
	}

	private Tag analysisTag(JSONObject json) {
		Tag model = null;
		if (json != null) {
			model = new Tag();
			int tagID = json.optInt("tagID");
			model.setTagID(tagID);

			String tagName = json.optString("tagName");
			model.setTagName(tagName);

			String tagColor = json.optString("tagColor");
			model.setTagColor(tagColor);

		}
		return model;
	}

	/**
	 * 数量展示接口
	 */
	public MemberData getMemberData(String url, Handler handler) {
		MemberData memberData = null;
		String[] response = httpAgent.sendMessage("user/getMemberData", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			memberData = analysisGetMemberData(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return memberData;
	}

	private MemberData analysisGetMemberData(String content, Handler handler) {
		if (!(StringUtils.isEmpty(content))) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				MemberData memberData = new MemberData();

				int friendMsgCount = responseJson.optInt("friendMsgCount");
				memberData.setFriendMsgCount(friendMsgCount);

				int nocommentCount = responseJson.optInt("nocommentCount");
				memberData.setNocommentCount(nocommentCount);

				JSONArray listPlaceArray = responseJson.optJSONArray("listMessage");
				if (listPlaceArray != null) {
					int messageSize = listPlaceArray.length();
					if (messageSize > 0) {
						ArrayList<DXMessage> listMessage = new ArrayList<DXMessage>();
						for (int i = 0; i < messageSize; i++) {
							JSONObject messageObj = listPlaceArray.optJSONObject(i);
							DXMessage message = analysisMessage(messageObj);
							if (message != null) {
								listMessage.add(message);
							}
						}
						// The message list is set only when "listMessage" has entries.
						memberData.setListMessage(listMessage);
					}
				}

				String commentUserImage = responseJson.optString("commentUserImage");
				memberData.setCommentUserImage(commentUserImage);

				// The stored unread counts are updated only when positive, so a zero from the
				// server leaves the previously stored count unchanged.
				if (friendMsgCount > 0)
					pref.setUnReadCountFootprints(memberData.getFriendMsgCount());

				if (nocommentCount > 0)
					pref.setUnReadCountReply(memberData.getNocommentCount());

				// Unlike the counts, this is always written, and becomes "" when the key is
				// missing.
				pref.setCommentUserImage(memberData.getCommentUserImage());

				return memberData;
			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * 未查看消息列表
	 */
	public DXPage getMyUnreadMessage(String url, Handler handler) {
		DXPage page = null;
		String[] response = httpAgent.sendMessage("user/getMyUnreadMessage", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			// The unread messages are parsed with the shared message-list parser into a DXPage.
			page = analysisListMessage(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return page;
	}

	/**
	 * 获取签到成员列表
	 */
	public SdMemberListByCheckIn getSdMemberListByCheckIn(String url, Handler handler) {
		SdMemberListByCheckIn sdMemberListByCheckIn = null;
		String[] response = httpAgent.sendMessage("user/getSdMemberListByCheckIn", url, pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			sdMemberListByCheckIn = analysisGetSdMemberListByCheckIn(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return sdMemberListByCheckIn;
	}

	/**
	 * The parameter is named content2 because "content" is used below for the field read from
	 * responseData.
	 */
	private SdMemberListByCheckIn analysisGetSdMemberListByCheckIn(String content2, Handler handler) {
		if (!(StringUtils.isEmpty(content2))) {
			try {
				JSONObject json = new JSONObject(content2);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null)
					return null;
				SdMemberListByCheckIn sdMemberListByCheckIn = new SdMemberListByCheckIn();

				String content = responseJson.optString("content");
				sdMemberListByCheckIn.setContent(content);

				// Without a "page" object the result is still returned, with only content set and
				// no page attached.
				JSONObject pageObj = responseJson.optJSONObject("page");
				if (pageObj != null) {
					DXPage page = new DXPage();
					int stotal = pageObj.optInt("total", 0);
					page.setTotal(stotal);
					int size = pageObj.optInt("size", 0);
					page.setSize(size);
					int index = pageObj.optInt("index", 0);
					page.setIndex(index);
					// totalPageCount defaults to 0 when absent.
					int totalPageCount = pageObj.optInt("totalPageCount", 0);
					page.setTotalPageCount(totalPageCount);
					JSONArray friendArray = pageObj.optJSONArray("listFriend");
					if (friendArray != null) {
						int friendSize = friendArray.length();
						if (friendSize > 0) {
							for (int i = 0; i < friendSize; i++) {
								JSONObject friendObj = friendArray.optJSONObject(i);
								Friend friend = analysisFriend(friendObj);
								if (friend != null) {
									page.addList(friend);
								}
							}
						}
					}

					sdMemberListByCheckIn.setPage(page);

				}

				return sdMemberListByCheckIn;
			} catch (JSONException e1) {
				if (DXLogUtil.DEBUG) {
					e1.printStackTrace();
				}

			}

		}
		return null;
	}

	/**
	 * 密码修改
	 */
	public boolean passwordChangeSd(String url, Handler handler) {
		boolean analysisSucceed = false;
		String[] response = httpAgent.sendMessage("hotel/passwordChangeSd", url,
				pref.getSessionId());
		if (comparisonNetworkStatus(response, handler)) {
			analysisSucceed = analysisSucceed(response[1], handler);
		} else {
			showErrorMessage(handler, response);
		}
		return analysisSucceed;
	}

	public SendVerificationCodeSd sendVerificationCodeSd(String content, Handler handler) {
		// Every request in this class carries the current session id from pref.
		String[] responses = httpAgent.sendMessage("hotel/sendVerificationCodeSd", content, pref.getSessionId());
		SendVerificationCodeSd result = null;

		// responses[1] is read only after comparisonNetworkStatus accepts the array. On rejection
		// the whole array goes to showErrorMessage and null is returned.
		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisSendVerificationCodeSd(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private SendVerificationCodeSd analysisSendVerificationCodeSd(String content, Handler 
handler) {
		// Unlike the upload parser, this one does not screen out the text "null". Such a body
		// fails in the JSONObject constructor and also ends in null.
		if (StringUtils.isEmpty(content)) {
			return null;
		}

		try {
			// Only this constructor can throw JSONException. Every opt* read below returns a
			// default instead: "" for strings, 0 for numbers, false for booleans, and null for
			// objects and arrays. So a malformed body ends in the catch and returns null, while
			// missing fields never do.
			JSONObject json = new JSONObject(content);

			JSONObject s_notification = json.optJSONObject("notification");
			// The notification is passed on before responseData is checked, so it is processed
			// even when the reply carries no data.
			analysisNotification(s_notification, handler);

			JSONObject responseJson = json.optJSONObject("responseData");
			if (responseJson == null) {
				return null;
			}

			SendVerificationCodeSd sd = new SendVerificationCodeSd();

			String mebId = responseJson.optString("mebId");
			sd.setMebId(mebId);

			String mobile = responseJson.optString("mobile");
			sd.setMobile(mobile);

			return sd;
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private DXFile analysisuploadImFile(String content, Handler handler) {
		// Besides an empty body, the literal text "null" counts as no data and returns null before
		// parsing.
		if (TextUtils.isEmpty(content)||"null".equals(content)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(content);

			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);

			JSONObject responseJson = json.optJSONObject("responseData");
			if (responseJson == null) {
				return null;
			}

			DXFile uploadFile = new DXFile();

			String file = responseJson.optString("file");
			uploadFile.setFile(file);

			String id = responseJson.optString("id");
			uploadFile.setId(id);

			// The flag is read as a string, so both JSON true and the string "true" count as
			// success. "True", "1", a missing key or any other value gives false.
			String isSucceed = responseJson.optString("succeed");  
			if( "true".equals(isSucceed)){
			    uploadFile.setSucceed(true);
			}else{
			    uploadFile.setSucceed(false);
			}
			
			String fileid = responseJson.optString("fileid");
			uploadFile.setFileid(fileid);
		
			// optLong gives 0 for a missing or non-numeric length.
			long length = responseJson.optLong("length");
		    uploadFile.setLength(length);
			return uploadFile;
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		return null;
	}
	private ImFile analysisGetImFile(String content, Handler handler) {
		if (StringUtils.isEmpty(content)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(content);

			JSONObject s_notification = json.optJSONObject("notification");
			analysisNotification(s_notification, handler);

			JSONObject responseJson = json.optJSONObject("responseData");
			if (responseJson == null) {
				return null;
			}

			ImFile file = new ImFile();

			String file_str = responseJson.optString("file");
			file.setFile(file_str);
		
			long length = responseJson.optLong("length");
			file.setLength(length);
		
			return file;
		} catch (JSONException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public DXActivityItem getActivityByID(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/getActivityByID", content, 
pref.getSessionId());
		DXActivityItem result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetActivityByID(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private DXActivityItem analysisGetActivityByID(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				JSONObject activityObj = responseJson.optJSONObject("activity");
				DXActivityItem item = analysisActivity(activityObj); 
				
				// A non-empty checkOutButton is never dropped. If no activity item was built, a
				// bare item is created just to carry the button.
				String checkOutButton = responseJson.optString("checkOutButton");
				if (!StringUtils.isEmpty(checkOutButton)) {
					if (item == null) {
						item = new DXActivityItem();
					}
					item.setCheckOutButton(checkOutButton);
				}

				return item;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	public CombineImage combineImage(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/combineImage", content, pref.getSessionId());
		CombineImage result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisCombineImage(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private CombineImage analysisCombineImage(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				CombineImage image = new CombineImage();

				String imageFile = responseJson.optString("imageFile");
				image.setImageFile(imageFile);

				// Width and height are 0 when absent. The height key is spelled "imageHigh".
				int imageWidth = responseJson.optInt("imageWidth");
				image.setImageWidth(imageWidth);

				int imageHigh = responseJson.optInt("imageHigh");
				image.setImageHigh(imageHigh);

				return image;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	public boolean changeMemberIsShowSameLive(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("user/changeMemberIsShowSameLive", content, 
pref.getSessionId());
		boolean result = false;

		// false covers both a request rejected by comparisonNetworkStatus and a body that
		// analysisSucceed does not accept. Callers cannot tell the two apart.
		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisSucceed(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private String analysisCheckIsKicked(String content, Handler handler) {
		String result = null;

		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				// Returns "" when responseData exists without "status". Returns null when the body
				// is empty, unparsable or lacks responseData.
				if (responseJson != null) {
					result = responseJson.optString("status");
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}

		return result;
	}

	public ChangeMemberIsOpenSearch changeMemberIsOpenSearch(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("user/changeMemberIsOpenSearch", content, 
pref.getSessionId());
		ChangeMemberIsOpenSearch result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisChangeMemberIsOpenSearch(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private ChangeMemberIsOpenSearch analysisChangeMemberIsOpenSearch(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				ChangeMemberIsOpenSearch csm = new ChangeMemberIsOpenSearch();
				
				// optBoolean accepts JSON true or the string "true" in any letter case. A missing
				// or different value gives false.
				boolean succeed = responseJson.optBoolean("succeed");
				csm.setSucceed(succeed);

				DXMember member = analysisDXMember(responseJson.optJSONObject("dxMember"));
				csm.setMember(member);

				return csm;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	public DXPage getFriendCollectionList(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/getFriendCollectionList", content, 
pref.getSessionId());
		DXPage result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetFriendCollectionList(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private DXPage analysisGetFriendCollectionList(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);

				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				JSONObject pageObj = responseJson.optJSONObject("page");
				// Without a "page" object this returns null even when responseData is present. The
				// wallet parser, by contrast, still returns the wallet without a page.
				if (pageObj != null) {
					DXPage page = new DXPage();

					// Missing paging fields default to 0. A page object without "total" reports 0
					// items.
					int total = pageObj.optInt("total", 0);
					page.setTotal(total);

					int size = pageObj.optInt("size", 0);
					page.setSize(size);

					int index = pageObj.optInt("index", 0);
					page.setIndex(index);

					JSONArray listCollectArray = pageObj.optJSONArray("listCollect");
					if (listCollectArray != null) {
						int listSize = listCollectArray.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								// optJSONObject gives null for entries that are not objects. Only
								// non-null results of analysisCollect are added, so the page list
								// can be shorter than the array.
								JSONObject csObj = listCollectArray.optJSONObject(i);

								Collect place = analysisCollect(csObj);
								if (place != null) {
									page.addList(place);
								}
							}
						}
					}

					return page;
				}
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}

		return null;
	}

	public MyWallet getMyWallet(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("user/getMyWallet", content, pref.getSessionId());
		MyWallet result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetMyWallet(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private MyWallet analysisGetMyWallet(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);

				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				MyWallet myWallet = new MyWallet();

				String comment = responseJson.optString("comment");
				myWallet.setComment(comment);

				String tips = responseJson.optString("tips");
				myWallet.setTips(tips);

				String activityComplaintMessage = responseJson.optString("activityComplaintMessage");
				myWallet.setActivityComplaintMessage(activityComplaintMessage);

				// A missing "page" leaves the wallet's page unset, but the wallet is still
				// returned with its comment, tips and complaint message.
				JSONObject pageObj = responseJson.optJSONObject("page");
				if (pageObj != null) {
					DXPage page = new DXPage();

					int total = pageObj.optInt("total", 0);
					page.setTotal(total);

					int size = pageObj.optInt("size", 0);
					page.setSize(size);

					int index = pageObj.optInt("index", 0);
					page.setIndex(index);

					JSONArray cashbackArray = pageObj.optJSONArray("listCashback");
					if (cashbackArray != null) {
						int listSize = cashbackArray.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								JSONObject csObj = cashbackArray.optJSONObject(i);

								Cashback cashback = analysisCashback(csObj);
								if (cashback != null) {
									page.addList(cashback);
								}
							}
						}
					}

					myWallet.setPage(page);
				}

				return myWallet;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Builds one Cashback from a list entry. Returns null only for a null entry; absent fields
	 * take the opt* defaults.
	 */
	private Cashback analysisCashback(JSONObject json) {
		Cashback cashback = null;

		if (json != null) {
			cashback = new Cashback();

			String memberActivityId = json.optString("memberActivityId");
			cashback.setMemberActivityId(memberActivityId);

			int status = json.optInt("status");
			cashback.setStatus(status);

			String merchantName = json.optString("merchantName");
			cashback.setMerchantName(merchantName);

			String description = json.optString("description");
			cashback.setDescription(description);

			String applyTime = json.optString("applyTime");
			cashback.setApplyTime(applyTime);

			String billNumOrDes = json.optString("billNumOrDes");
			cashback.setBillNumOrDes(billNumOrDes);

			String reviewTime = json.optString("reviewTime");
			cashback.setReviewTime(reviewTime);

			String stateDes = json.optString("stateDes");
			cashback.setStateDes(stateDes);

			String stateComment = json.optString("stateComment");
			cashback.setStateComment(stateComment);

			int complaintState = json.optInt("complaintState");
			cashback.setComplaintState(complaintState);

			JSONArray progressArray = json.optJSONArray("listProgress");
			if (progressArray != null) {
				int size = progressArray.length();
				// An empty listProgress array leaves the list unset rather than setting an empty
				// list. Entries that are not objects come back from analysisProgress as null and
				// are skipped.
				if (size > 0) {
					ArrayList<Progress> listProgress = new ArrayList<Progress>();

					for (int i = 0; i < size; i++) {
						Progress progress = analysisProgress(progressArray.optJSONObject(i));
						if (progress != null) {
							listProgress.add(progress);
						}
					}

					cashback.setListProgress(listProgress);
				}
			}

			String activityTitle = json.optString("activityTitle");
			cashback.setActivityTitle(activityTitle);

			String billNumTitle = json.optString("billNumTitle");
			cashback.setBillNumTitle(billNumTitle);

			String amountTitle = json.optString("amountTitle");
			cashback.setAmountTitle(amountTitle);

			JSONObject imageUrlObj = json.optJSONObject("imageUrl");
			ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
			// imageUrl is only set when one was parsed, so a missing "imageUrl" leaves whatever
			// the Cashback already holds.
			if (imageUrl != null) {
				cashback.setImageUrl(imageUrl);
			}
		}

		return cashback;
	}

	/**
	 * Returns null for a null object, which lets the caller drop non-object array entries.
	 */
	private Progress analysisProgress(JSONObject json) {
		Progress progress = null;

		if (json != null) {
			progress = new Progress();

			String name = json.optString("name");
			progress.setName(name);

			String date = json.optString("date");
			progress.setDate(date);
		}

		return progress;
	}

	/**
	 * Returns null for a null object; absent fields become "".
	 */
	private NoticeItem analysisNotice(JSONObject json) {
		NoticeItem notice = null;

		if (json != null) {
			notice = new NoticeItem();

			String name = json.optString("name");
			notice.setName(name);

			String image = json.optString("image");
			notice.setImage(image);

			String contentUrl = json.optString("contentUrl");
			notice.setContentUrl(contentUrl);

			String showTime = json.optString("showTime");
			notice.setShowTime(showTime);

			String lastUpdate = json.optString("lastUpdate");
			notice.setLastUpdate(lastUpdate);
		}

		return notice;
	}
	
	public DXPage getPlaceListByActivityId(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/getPlaceListByActivityId", content, pref.getSessionId());

		DXPage result = null;
		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisGetKeywordOfPlaceListByMeeting(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	public ConvertLatLon convertLatLon(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/convertLatLon", content, pref.getSessionId());
		ConvertLatLon result = null;

		if (comparisonNetworkStatus(responses, handler)) {
			result = analysisConvertLatLon(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return result;
	}

	private ConvertLatLon analysisConvertLatLon(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				ConvertLatLon convertLatlon = new ConvertLatLon();

				String latitude = responseJson.optString("latitude");
				convertLatlon.setLatitude(latitude);

				String longitude = responseJson.optString("longitude");
				convertLatlon.setLongitude(longitude);

				return convertLatlon;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}
	
	public CheckBarcode checkBarcode(String content, Handler handler) {
		String[] responses = httpAgent.sendMessage("place/checkBarcode", content, pref.getSessionId());
		CheckBarcode barcode = null;

		if (comparisonNetworkStatus(responses, handler)) {
			barcode = analysisCheckBarcode(responses[1], handler);
		} else {
			showErrorMessage(handler, responses);
		}

		return barcode;
	}

	private CheckBarcode analysisCheckBarcode(String content, Handler handler) {
		if (!StringUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, handler);

				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				CheckBarcode barcode = new CheckBarcode();

				int actionID = responseJson.optInt("actionID");
				barcode.setActionID(actionID);

				String parameter = responseJson.optString("parameter");
				barcode.setParameter(parameter);

				return barcode;
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
			}
		}
		return null;
	}

	private SSPType analysisSSPType(JSONObject json) {
		SSPType sspType = null;

		if (json != null) {
			sspType = new SSPType();

			String id = json.optString("id");
			sspType.setId(id);

			String name = json.optString("name");
			sspType.setName(name);
		}

		return sspType;
	}

	/**
	 * Returns null for a null object; absent id and name become "".
	 */
	private HotelMini analysisHotelMini(JSONObject json) {
		HotelMini hotel = null;

		if (json != null) {
			hotel = new HotelMini();

			String id = json.optString("id");
			hotel.setId(id);

			String name = json.optString("name");
			hotel.setName(name);
		}

		return hotel;
	}

	/**
	 * Returns null for a null object. Otherwise every field is set, with opt* defaults for absent
	 * keys.
	 */
	private SSP analysisSSP(JSONObject json) {
		SSP ssp = null;

		if (json != null) {
			ssp = new SSP();

			// The id comes from the "sspID" key, not "id" as in the other small parsers.
			String id = json.optString("sspID");
			ssp.setId(id);

			String hotelName = json.optString("hotelName");
			ssp.setHotelName(hotelName);

			String hotelID = json.optString("hotelID");
			ssp.setHotelID(hotelID);

			String content = json.optString("content");
			ssp.setContent(content);

			JSONArray imageUrlArray = json.optJSONArray("listImageUrl");
			if (imageUrlArray != null) {
				int size = imageUrlArray.length();
				// As with listProgress, an empty listImageUrl array leaves the list unset.
				if (size > 0) {
					ArrayList<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
					for (int i = 0; i < size; i++) {
						ImageUrl image = analysisImageUrl(imageUrlArray.optJSONObject(i));
						if (image != null) {
							listImageUrl.add(image);
						}
					}

					ssp.setListImageUrl(listImageUrl);
				}
			}

			int feedbackStatus = json.optInt("feedbackStatus");
			ssp.setFeedbackStatus(feedbackStatus);

			// Key lookups are case-sensitive, so "SSPType" and "HotelManagerFeedBack" must keep
			// their capital letters.
			SSPType type = analysisSSPType(json.optJSONObject("SSPType"));
			ssp.setSspType(type);

			String hotelManagerFeedBack = json.optString("HotelManagerFeedBack");
			ssp.setHotelManagerFeedBack(hotelManagerFeedBack);

			String createDate = json.optString("createDate");
			ssp.setCreateDate(createDate);

			String tips = json.optString("tips");
			ssp.setTips(tips);

			boolean managerFeedBackStatus = json.optBoolean("managerFeedBackStatus");
			ssp.setManagerFeedBackStatus(managerFeedBackStatus);
		}

		return ssp;
	}

	/**
	 * 获得通知盒
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public NotifyBox getNotifyBox(String inputStream,
			Handler mHandler) {
		NotifyBox response = null;

		// request[1] holds the body. It is read only after comparisonNetworkStatus accepts the
		// result.
		String[] request = httpAgent.sendMessage("hotel/getNotifyBox",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisGetNotifyBox(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 解析通知盒
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	private NotifyBox analysisGetNotifyBox(String requestResult, Handler mHandler) {
		NotifyBox response = null;

		if (!StringUtils.isEmpty(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				// The notification is handled before responseData is checked, so server notices
				// still reach the handler when responseData is missing.
				analysisNotification(s_notification, mHandler);

				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				response = new NotifyBox();

				// newSSPRespCount
				int newSSPRespCount = responseJson.optInt("newSSPRespCount");
				response.setNewSSPRespCount(newSSPRespCount);

				//  写进缓存
				cache.setNotifyBox(response);

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 设置是否允许可以直接加我为好友
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public boolean allowAddFriendRequest(String inputStream,
			Handler mHandler) {
		boolean response = false;

		String[] request = httpAgent.sendMessage("im/allowAddFriendRequest",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisSucceed(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 通过dianxingID加好友ID
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public int addFriendByID(String inputStream, Handler mHandler) {
		int response = -1;

		String[] request = httpAgent.sendMessage("im/addFriendByID",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisAddFriendByID(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 通过dianxingID加好友ID
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	private int analysisAddFriendByID(String requestResult, Handler mHandler) {
		// -1 means no usable body or no responseData. Otherwise the server's status is returned,
		// and a missing status reads as 0 through optInt.
		int response = -1;

		// The literal text "null" is treated the same as an empty body.
		if (!TextUtils.isEmpty(requestResult) && !"null".equals(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, mHandler);

				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson != null) {
					response = responseJson.optInt("status");
				}

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 给某个好友设置备注名
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public boolean setRemarkNameByFriendID(String inputStream,
			Handler mHandler) {
		boolean response = false;

		String[] request = httpAgent.sendMessage("im/setRemarkNameByFriendID",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisSucceed(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 获得推荐达人列表
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public DXPage getRecommendDarenList(String inputStream,
			Handler mHandler) {
		DXPage response = null;

		String[] request = httpAgent.sendMessage("user/getRecommendDarenList",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisGetRecommendDarenList(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 获得推荐达人列表
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	private DXPage analysisGetRecommendDarenList(String requestResult,
			Handler mHandler) {
		DXPage response = null;

		if (!StringUtils.isEmpty(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, mHandler);

				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				JSONObject pageObj = responseJson.optJSONObject("page");

				if (pageObj != null) {
					response = new DXPage();

					// Missing paging fields default to 0 rather than failing the parse.
					int stotal = pageObj.optInt("total", 0);
					response.setTotal(stotal);
					int size = pageObj.optInt("size", 0);
					response.setSize(size);
					int index = pageObj.optInt("index", 0);
					response.setIndex(index);
					int totalPageCount = pageObj.optInt("totalPageCount", 0);
					response.setTotalPageCount(totalPageCount);

					JSONArray friendArray = pageObj.optJSONArray("listFriend");

					if (friendArray != null) {
						int listSize = friendArray.length();
						// An empty listFriend still returns a page, just with no entries.
						if (listSize > 0) {

							for (int i = 0; i < listSize; i++) {

								JSONObject friendObj = friendArray.optJSONObject(i);

								Friend friend = analysisFriend(friendObj);

								if (friend != null) {
									response.addList(friend);
								}
							}
						}
					}
				}

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 上传相片成功通知
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public DXUploadImage uploadImageSuccessNotify(String inputStream,
			Handler mHandler) {
		DXUploadImage response = null;

		String[] request = httpAgent.sendMessage("place/uploadImageSuccessNotify",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisUploadImageSuccessNotify(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 上传相片成功通知
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	private DXUploadImage analysisUploadImageSuccessNotify(String requestResult,
			Handler mHandler) {
		DXUploadImage response = null;

		if (!TextUtils.isEmpty(requestResult) && !"null".equals(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, mHandler);

				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				response = new DXUploadImage();

				// imageUrl
				JSONObject imageUrlObj = responseJson.optJSONObject("imageUrl");
				// imageUrl is set only when the server sent one. Otherwise the field is left
				// untouched.
				ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
				if (imageUrl != null) {
					response.setImageUrl(imageUrl);
				}
				// succeed
				boolean isSucceed = responseJson.optBoolean("succeed");
				response.setSucceed(isSucceed);

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 抽奖、优惠信息
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public ArrayList<NoticeItem> getLatestActivityList(
			String inputStream, Handler mHandler) {
		ArrayList<NoticeItem> response = null;

		String[] request = httpAgent.sendMessage("place/getLatestActivityList",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisGetLatestActivityList(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 抽奖、优惠信息
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	public ArrayList<NoticeItem> analysisGetLatestActivityList(
			String requestResult, Handler mHandler) {
		ArrayList<NoticeItem> response = null;

		if (!TextUtils.isEmpty(requestResult)
				&& !"null".equals(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, mHandler);

				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}

				JSONArray noticeArray = responseJson.optJSONArray("listNotice");

				if (noticeArray != null) {
					int size = noticeArray.length();
					if (size > 0) {

						// The list is created only for a non-empty array, so an empty listNotice
						// returns null, exactly like a failed call.
						response = new ArrayList<NoticeItem>();

						for (int i = 0; i < size; i++) {
							JSONObject noticeJson = noticeArray.optJSONObject(i);

							NoticeItem ads = analysisNotice(noticeJson);

							if (ads != null) {
								response.add(ads);
							}
						}
					}
				}

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 返现 用户提交信息 1 接口
	 * 
	 * @param iputStream
	 * @param mHandler
	 * @return
	 */
	public Cashback activityComplaint(String iputStream, Handler mHandler) {
		Cashback reponse = null;

		String[] request = httpAgent.sendMessage("user/activityComplaint",
				iputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			reponse = analysisActivityComplaint(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return reponse;
	}

	/**
	 * 返现 用户提交信息 1 接口
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	private Cashback analysisActivityComplaint(String requestResult,
			Handler mHandler) {
		Cashback reponse = null;

		if (!TextUtils.isEmpty(requestResult)
				&& !"null".equals(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, mHandler);

				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson != null) {
					JSONObject cashbackObj = responseJson.optJSONObject("cashBack");

					// reponse stays null when responseData is missing.
					reponse = analysisCashback(cashbackObj);

				}

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return reponse;
	}

	/**
	 * 删除我的收藏
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public boolean delMyCollect(String inputStream,
			Handler mHandler) {
		boolean response = false;

		String[] request = httpAgent.sendMessage("place/delMyCollect",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisSucceed(request[1], mHandler);
		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 我的点券详情
	 * 
	 * @param inputStream
	 * @param mHandler
	 * @return
	 */
	public DXPage getMyRechargeDetail(String inputStream,
			Handler mHandler) {
		DXPage response = null;

		String[] request = httpAgent.sendMessage("user/getMyRechargeDetail",
				inputStream, pref.getSessionId());

		if (comparisonNetworkStatus(request, mHandler)) {
			response = analysisGetMyRechargeDetail(request[1], mHandler);

		} else {
			showErrorMessage(mHandler, request);
		}

		return response;
	}

	/**
	 * 我的点券详情
	 * 
	 * @param requestResult
	 * @param mHandler
	 * @return
	 */
	private DXPage analysisGetMyRechargeDetail(
			String requestResult, Handler mHandler) {
		DXPage response = null;

		if (!StringUtils.isEmpty(requestResult)) {
			try {
				JSONObject json = new JSONObject(requestResult);

				// notification
				JSONObject s_notification = json.optJSONObject("notification");
				analysisNotification(s_notification, mHandler);
				
				// responseData
				JSONObject responseJson = json.optJSONObject("responseData");
				if (responseJson == null) {
					return null;
				}
				
				String tips = responseJson.optString("tips");
				// A page is created early only when tips is non-empty.
				if(!StringUtils.isEmpty(tips)){
					response = new DXPage();
					response.setTips(tips);
				}

				JSONObject pageJson = responseJson.optJSONObject("page");

				// With no page object the method returns null, so any tips already set above are
				// dropped.
				if (pageJson == null) {					
					return null;
				}
				
				// Reuse the page created for tips so that tips and page data travel together.
				if(response == null){
					response = new DXPage();
				}

				// Paging fields are read as strings and then passed to Integer.parseInt. A JSON 12
				// becomes "12" and parses, but 12.0 becomes "12.0" and throws. That exception is
				// caught below, so the whole page is lost, not just this field.
				String stotal = pageJson.optString("total");
				if (!TextUtils.isEmpty(stotal)) {
					response.setTotal(Integer.parseInt(stotal));
				}
				String size = pageJson.optString("size");
				if (!TextUtils.isEmpty(size)) {
					response.setSize(Integer.parseInt(size));
				}
				String index = pageJson.optString("index");
				if (!TextUtils.isEmpty(index)) {
					response.setIndex(Integer.parseInt(index));
				}


				// 点券列表
				JSONArray rechargeArray = pageJson.optJSONArray("listRecharge");
				// Unlike the notice list, an empty listRecharge still returns a page.
				if (rechargeArray != null) {
					int listSize = rechargeArray.length();

					for (int i = 0; i < listSize; i++) {
						JSONObject rechargeJson = rechargeArray.optJSONObject(i);
						Recharge recharge = analysisRecharge(rechargeJson);

						if (recharge != null) {
							response.addList(recharge);
						}
					}

				}

				return response;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached only for an empty body or a parse failure, because the success path returns
		// inside the try.
		return null;
	}

	/**
	 * 解析点券
	 * 
	 * @param json
	 * @return
	 */
	private Recharge analysisRecharge(JSONObject json) {
		Recharge response = null;

		if (json != null) {

			response = new Recharge();

			// 代金券Name
			String name = json.optString("name");
			response.setName(name);

			// 日期
			String date = json.optString("date");
			response.setDate(date);

			// 描述
			String description = json.optString("description");
			response.setDescription(description);
		}

		return response;
	}

	/**
	 * 取消该餐厅的关注
	 * 
	 * @param MerchantID
	 */
	public void cancelMyFavoriteHotel(String MerchantID) {
		// The favorites file is read here and rewritten in place at the same path.
		String cacheMyFavoriteHotel = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "myFavoriteHotel.dat";
		String content = FileHelper.ReadStringFromFile(cacheMyFavoriteHotel);

		if (!TextUtils.isEmpty(content)) {
			ArrayList<DXHotelBaseInfo> myFavoriteHotelList = String2HotelBaseInfoList(content);
			// An unreadable file or an empty list leaves the file as it is.
			if (myFavoriteHotelList == null) {
				return;
			}
			ArrayList<DXHotelBaseInfo> newMyFavoriteHotelList = new ArrayList<DXHotelBaseInfo>();

			for (DXHotelBaseInfo dxHotelBaseInfo : myFavoriteHotelList) {
				// MerchantID must not be null. Every stored entry with this ID is removed, not
				// just the first.
				if (!MerchantID.equals(dxHotelBaseInfo.getMerchantID())) {
					newMyFavoriteHotelList.add(dxHotelBaseInfo);
				}
			}

			// The file is rewritten only when at least one entry was actually removed.
			if (newMyFavoriteHotelList.size() != myFavoriteHotelList.size()) {
				FileHelper.WriteStringToFile(HotelBaseInfoList2String(newMyFavoriteHotelList),
						cacheMyFavoriteHotel, false);
			}
		}
	}

	/**
	 * 读取用户已关注餐厅列表 JSON格式转换成 ArrayList<DXHotelBaseInfo>
	 * 
	 * @param record
	 * @return
	 */
	private ArrayList<DXHotelBaseInfo> String2HotelBaseInfoList(String record) {
		// Returns null for bad JSON, a missing listHotelBaseInfo or an empty one. Callers cannot
		// tell these cases apart.
		try {

			JSONObject json = new JSONObject(record);
			JSONArray myHistoryHotelObjArray = json.optJSONArray("listHotelBaseInfo");

			if (myHistoryHotelObjArray != null) {
				int size = myHistoryHotelObjArray.length();
				if (size > 0) {

					ArrayList<DXHotelBaseInfo> mHotelBaseInfo = new ArrayList<DXHotelBaseInfo>();

					for (int i = 0; i < size; i++) {
						JSONObject hotelJson = myHistoryHotelObjArray.optJSONObject(i);

						DXHotelBaseInfo mDXHotelBaseInfo = analysisHotelBaseInfo(hotelJson);

						if (mDXHotelBaseInfo != null) {
							mHotelBaseInfo.add(mDXHotelBaseInfo);
						}
					}

					return mHotelBaseInfo;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 存储用户已成功关注餐厅列表 ArrayList<DXHotelBaseInfo>转换成JSON格式
	 * 
	 * @param mFavoriteHotel
	 * @return
	 */
	private String HotelBaseInfoList2String(ArrayList<DXHotelBaseInfo> mFavoriteHotel) {
		String response = null;

		if (mFavoriteHotel != null) {
			try {
				JSONObject json = new JSONObject();
				JSONArray myFavoriteHotelObjArray = new JSONArray();

				for (DXHotelBaseInfo dxHotelBaseInfo : mFavoriteHotel) {
					myFavoriteHotelObjArray
							.put(HotelBaseInfo2Json(dxHotelBaseInfo));
				}

				json.put("listHotelBaseInfo", myFavoriteHotelObjArray);

				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("我写的json" + json.toString());
				}

				response = json.toString();
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 将hotelBaseInfo对象转换成JSONObject
	 * 
	 * @param dxHotelBaseInfo
	 * @return
	 */
	private JSONObject HotelBaseInfo2Json(DXHotelBaseInfo dxHotelBaseInfo) {
		JSONObject response = null;

		if (dxHotelBaseInfo == null) {
		} else {
			try {
				
				response = new JSONObject();

				// merchantID
				String merchantID = dxHotelBaseInfo.getMerchantID();
				if (!StringUtils.isEmpty(merchantID)) {
					// IDs are stored as JSON numbers, so "1024" is written as 1024.0. A
					// non-numeric ID throws, and the whole entry becomes null below.
					response.put("merchantID", Double.parseDouble(merchantID));
				}

				// cityID
				String cityID = dxHotelBaseInfo.getCityID();
				if (!StringUtils.isEmpty(cityID)) {
					response.put("cityID", Double.parseDouble(cityID));
				}

				// districtID
				String dustrictID = dxHotelBaseInfo.getDistrictID();
				if (!StringUtils.isEmpty(dustrictID)) {
					response.put("districtID", Double.parseDouble(dustrictID));
				}

				// brandID
				response.put("brandID", (double)dxHotelBaseInfo.getBrandID());

				// businessName
				String businessName = dxHotelBaseInfo.getBusinessName();
				response.put("businessName", businessName);

				// longitude
				response.put("longitude", dxHotelBaseInfo.getLongitude());

				// latitude
				response.put("latitude", dxHotelBaseInfo.getLatitude());

				// isQPlus
				if(dxHotelBaseInfo.isQPlus()){
					response.put("isQPlus", true);
				}else{
					response.put("isQPlus", false);
				}

				// pointer
				String point = dxHotelBaseInfo.getPointer();
				if (!StringUtils.isEmpty(point)) {
					// Written under the key "point", not "pointer".
					response.put("point", Double.parseDouble(point));
				}

				// id
				String id = dxHotelBaseInfo.getId();
				if (!StringUtils.isEmpty(id)) {
					response.put("id", Double.parseDouble(id));
				}

				// name
				String name = dxHotelBaseInfo.getName();
				if (!StringUtils.isEmpty(name)) {
					response.put("name",name);
				}
				
				// address
				String address = dxHotelBaseInfo.getAddress();
				if (!StringUtils.isEmpty(address)) {
					response.put("address",address);
				}
				
				// roomStatus
				response.put("roomStatus", (double)dxHotelBaseInfo.getRoomStatus());
				
				// roomMinPrice
				response.put("minPrice", dxHotelBaseInfo.getRoomMinPrice());
				
				// roomMaxPrice
				response.put("maxPrice", dxHotelBaseInfo.getRoomMaxPrice());
				
				// checkInCount
				String checkInCount = dxHotelBaseInfo.getCheckInCount();
				if (!StringUtils.isEmpty(checkInCount)) {
					response.put("checkInCount", Double.parseDouble(checkInCount));
				}

			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
				// Any failure drops the whole object rather than returning a half-filled one.
				response = null;
			}
		}

		return response;
	}
	
	/**
	 * 将DXPlace转换成DXRecentlyViewed
	 * @param input
	 * @return
	 */
	public DXRecentlyViewed dXPlace2DXRecentlyViewed(DXPlace input){
		DXRecentlyViewed output = null;
		
		if(input == null){
		}else{
			// 取得phoneArr
			String[] phoneArr = null;
			ArrayList<DXPhone> phones = input.getPhones();
			if(phones != null){
				int size = phones.size();
				// phoneArr stays null when phones is null, and becomes a zero-length array when
				// the list is empty.
				phoneArr = new String[size];
				if(size > 0){
					for(int i = 0;i< size;i++){
						phoneArr[i] = phones.get(i).getNumber();
					}
				}
			}
			
			output = new DXRecentlyViewed(input.getId(), input.getName(), input.getAddress(), input.getSubCategoryName(), input.getCostPerPerson(), input.getListIcon(), phoneArr, input.getDescription(), input.getLatitude(), input.getLongitude(), input.getSendMessagePrompt(), input.getListImageUrl(), input.getFeatureDesc(), input.getListDish(), input.getListTags(), input.getDistance());
		}
		
		return output;
	}
	
	/**
	 * 对本地最近浏览餐厅日志进行更新
	 * @param input
	 */
	public void addDXRecentlyViewed(DXRecentlyViewed input){
		// 取得数据
		String id = input.getId();
		boolean isAdd = true;

		DXRecentlyViewed recordDXRecentlyViewed = null;
		ArrayList<DXRecentlyViewed> mList = readDXRecentlyViewed();
		
		if(mList == null){
			mList = new ArrayList<DXRecentlyViewed>();
		}else{
			
			// 如果已有数据,查找与当前餐厅id相同的历史留存数据
			if(mList.size() > 0){
				// The loop keeps the last match, so only one earlier copy is removed. Because each
				// add removes the old copy first, at most one copy normally exists.
				for(DXRecentlyViewed dxRecentlyViewed:mList){
					if(dxRecentlyViewed.getId().equals(id)){
						recordDXRecentlyViewed = dxRecentlyViewed;
					}
				}
			} 

			// 将与当前餐厅id相同的历史留存数据剔除
			if(recordDXRecentlyViewed != null){
				mList.remove(recordDXRecentlyViewed);
			}
		}
		
		// isAdd is never changed, so the entry is always added.
		if(isAdd){
			// 将当前浏览记录写入list第一位
			mList.add(0, input);
		} 
		
		// 如果数据量大于50条,则剔除最后一条数据
		if(mList.size()>50){
			mList.remove(mList.size() - 1);
		}
		
		// 写入缓存
		writeDXRecentlyViewed(mList,mContext);
	}
	
	/**
	 * 从缓存中读取浏览过的餐厅列表
	 * @return
	 */
	public ArrayList<DXRecentlyViewed> readDXRecentlyViewed(){
		ArrayList<DXRecentlyViewed> response = null;
		
		String cacheDXRecentlyViewed = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "myDXRecentlyViewed.dat";
		String content = FileHelper.ReadStringFromFile(cacheDXRecentlyViewed);
		
		// Returns null for a missing file, empty content, bad JSON or an empty array.
		// addDXRecentlyViewed treats null as an empty history.
		if (!android.text.TextUtils.isEmpty(content)) {
			
			try {
				JSONObject json = new JSONObject(content);
				JSONArray myDXRecentlyViewedObjArray = json.optJSONArray("listRecentlyViewed");

				if (myDXRecentlyViewedObjArray != null) {
					int size = myDXRecentlyViewedObjArray.length();
					if (size > 0) {
						response = new ArrayList<DXRecentlyViewed>();

						for (int i = 0; i < size; i++) {
							JSONObject myRestaurantObj = myDXRecentlyViewedObjArray.optJSONObject(i);

							DXRecentlyViewed mDXRecentlyViewed = JSONObject2RecentlyViewed(myRestaurantObj);

							if (mDXRecentlyViewed != null) {
								response.add(mDXRecentlyViewed);
							}
						}
					}
				}

			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		
		return response;
	}
	
	/**
	 * 把一个 ArrayList<DXRecentlyViewed> 对象写入到文件中去（覆盖）
	 * 
	 * @param input      DXRecentlyViewed 列表
	 */
	private void writeDXRecentlyViewed(ArrayList<DXRecentlyViewed> input, Context mContext) {
		String cacheDXRecentlyViewed =FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "myDXRecentlyViewed.dat";
		if (input != null && input.size() > 0) {
			String s = dXRecentlyViewedList2String(input);
			if (s != null)
				FileHelper.WriteStringToFile(s, cacheDXRecentlyViewed, false);
		}
	}
	/**
	 * Moves userKeyword to the front of the saved keyword list, adding it if it is new, then
	 * rewrites the whole file. For example, ["a","b"] plus "b" becomes ["b","a"], and ["a","b"]
	 * plus "c" becomes ["c","a","b"]. The list has no size limit.
	 */
	public void addUserAssociateLib(String userKeyword){
		//先读取文件，解析、 改写 取出来 写入 
		boolean isAdd = true;
		String inputKeyWord = null;
		ArrayList<String> mListKeyword = new ArrayList<String>();
			AssociateLib associateLib = readUserAssociateLib();
			// A missing, empty or unparsable file reads back as null, so the list starts empty.
			if(associateLib == null){
				associateLib = new AssociateLib();
			}else{//有值。。 但是不知道是否有元素
				if(associateLib.getAllKeyword() != null){
					mListKeyword = associateLib.getAllKeyword().getListKeyword();
						if(mListKeyword == null){
							mListKeyword = new ArrayList<String>();
						}else{	//有元素、、验证下对比对比看是有新词 
							if(mListKeyword != null && mListKeyword.size() > 0){
								// Equal entries are found first and removed below rather than
								// during the loop, which keeps the for-each iterator valid. Only
								// the last match is kept, so a single remove assumes the file
								// holds each word once.
								for(String oldKeyword:mListKeyword){
									//去重
									if(oldKeyword.equals(userKeyword)){
										inputKeyWord = oldKeyword;
									}
								}
								if(inputKeyWord != null){
									mListKeyword.remove(inputKeyWord);
								}	
							}
					}	
				}
			}
			// isAdd is never set to false, so the keyword is always inserted. Index 0 keeps the
			// newest word first.
			if(isAdd){
				//加入用户关键词库 另外跳题数目控制也没加
				mListKeyword.add(0,userKeyword);
			}
			// The path is built from the mContext field, the same one readUserAssociateLib uses,
			// so the read and write target the same file.
			writetUserAssociateLib(mListKeyword, mContext);
	}
	/**
	 * 把一个用户输入记录写入到文件中本地文件中（覆盖）
	 * 
	 * @param input      用户输入的关键词列表
	 */
	private void writetUserAssociateLib(ArrayList<String> input, Context mContext) {
		String cacheUserAssociateLib =FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "userAssociateLib.dat";
		// An empty or null list writes nothing and leaves the old file as it was. Because of that,
		// this method cannot be used to clear the file.
		if (input != null && input.size() > 0) {
			String s = userAssociateLibString(input);
			if (s != null)
				FileHelper.WriteStringToFile(s, cacheUserAssociateLib, false);
		}
	}
	/**
	 * The file holds {"allKeyword":[{"listKeyword":"word"},...]}. Returns null for a missing or
	 * empty file, malformed JSON, or an empty array. It never returns an AssociateLib with an
	 * empty list.
	 */
	public AssociateLib  readUserAssociateLib(){
		String cacheAssociateLib = FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "userAssociateLib.dat";
		String mAssociateLibInfo =  FileHelper.ReadStringFromFile(cacheAssociateLib);
		AssociateLib mAssociateLib = null;
		if (!TextUtils.isEmpty(mAssociateLibInfo)) {
			try {
				JSONArray AssociateLibObj = new JSONObject(mAssociateLibInfo).optJSONArray("allKeyword");
				if(AssociateLibObj != null){
					int size = AssociateLibObj.length();
					if (size > 0) {
						mAssociateLib = new AssociateLib();
						AllKeyword allKeyword = new AllKeyword();
						ArrayList<String> listKeyWrod = new ArrayList<String>();
						for (int i = 0; i < size; i++) {
							JSONObject js = AssociateLibObj.optJSONObject(i);
							if (js != null) {
								// The "listKeyword" key must match the key written by
								// UseerAssociateLibJSONObject. An item without that key reads as
								// "".
								listKeyWrod.add(js.optString("listKeyword").toString());
							}
						}
						allKeyword.setListKeyword(listKeyWrod);
						mAssociateLib.setAllKeyword(allKeyword);
						
					}
				}
			
			}catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return mAssociateLib;
	}
	
	
	private String userAssociateLibString(ArrayList<String> input) {
		// Returns null when input is null or building the JSON fails. Callers then skip the write.
		String output = null;
		if (null != input) {
			try {
				JSONObject allAssociateLib = new JSONObject();
				JSONArray AssociateLibArray = new JSONArray();
				for (String AssociateLibItem : input) {
					AssociateLibArray.put(UseerAssociateLibJSONObject(AssociateLibItem));
				}
				allAssociateLib.put("allKeyword", AssociateLibArray);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("用户历史输入："+ allAssociateLib.toString());
				}
				output = allAssociateLib.toString();
				
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}
	private JSONObject UseerAssociateLibJSONObject(String input) {
		// Each keyword becomes its own one-field object, so the file keeps the shape
		// readUserAssociateLib expects.
		if (null == input) {
			return null;
		}
		JSONObject output = null;
		try {
			output = new JSONObject();
			output.putOpt("listKeyword",input);		
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			output = null;
		}
		return output;
	}
	
	/**
	 * 把DXRecentlyViewed 类对象转换为 JSONObject
	 * 
	 * @param input
	 * @return
	 */
	private JSONObject DXRecentlyViewed2JSONObject(DXRecentlyViewed input) {
		// Any exception inside the try returns null for the whole item, not a partly filled
		// object.
		if (null == input) {
			return null;
		}
		JSONObject output = null;
		try {
			output = new JSONObject();
				
			output.putOpt("id",input.getId());		
			output.putOpt("brandID",input.getBrandID());
			output.putOpt("name",input.getName());
			output.putOpt("address", input.getAddress());
			output.putOpt("type",input.getType());
			output.putOpt("subCategoryName", input.getSubCategoryName());
			output.putOpt("viewTime", input.getViewTime());
			output.putOpt("globalPhone",input.getGlobalPhone());
			output.putOpt("costPerPerson",input.getCostPerPerson());
			output.putOpt("description", input.getDescription());
			output.putOpt("latitude",input.getLatitude());
			output.putOpt("longitude",input.getLongitude());
			output.putOpt("sendMessagePrompt",input.getSendMessagePrompt());	
			output.putOpt("distance",input.getDistance());	
					
			JSONArray img = new JSONArray();
			String[] strings = input.getListIcon();
			if (strings != null) {
				int size = strings.length;
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						img.put(strings[i]);
					}
				}
			}
			// listIcon and phones are always written, as empty arrays when absent. listImageUrl,
			// listDish and listTag are left out when empty.
			output.putOpt("listIcon", img);
			JSONArray phoneArray = new JSONArray();
			String[] phones = input.getPhones();
			if(null != phones){
				int size = phones.length;
				if(size > 0){
					for(int i = 0; i < size; i ++ ){
						String str = phones[i];
						phoneArray.put(str);
					}
				}
			}
			output.putOpt("phones",phoneArray);
			
			
			ArrayList<ImageUrl> listImageUrl = input.getListImageUrl();
			if (listImageUrl != null ) {
				int size = listImageUrl.size();
				if (size > 0) {
					JSONArray listImageUrlArray = new JSONArray();
					for (int i = 0; i < size; i++) {
						ImageUrl imageUrl = listImageUrl.get(i);
						JSONObject imageUrlObj = analysisImageUrlToJSONObject(imageUrl);
						if (imageUrlObj != null) {
							listImageUrlArray.put(imageUrlObj);
						}
					}
					output.putOpt("listImageUrl", listImageUrlArray);
				}
			}
			
			
			output.put("featureDesc", input.getFeatureDesc());
			
			
			ArrayList<Dish> listDish = input.getListDish();
			if (listDish != null ) {
				int size = listDish.size();
				if (size > 0) {
					JSONArray listDishArray = new JSONArray();
					for (int i = 0; i < size; i++) {
						Dish dish = listDish.get(i);
						JSONObject dishObj = analysisDishToJSONObject(dish);
						if (dishObj != null) {
							listDishArray.put(dishObj);
						}
					}
					output.putOpt("listDish", listDishArray);
				}
			}

			
			ArrayList<String> tags = input.getListTag();
			if(tags != null ){
				int size  = tags.size();
				if(size > 0){
					JSONArray tagArray = new JSONArray();
					for(int i = 0; i < size; i ++ ){
						String tag = tags.get(i);
						// Empty tags are dropped here and again when reading, so they never
						// survive a round trip.
						if(!TextUtils.isEmpty(tag)){
							tagArray.put(tag);
						}
					}
					output.putOpt("listTag", tagArray);
				}
			}
			
			
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			output = null;
		}
		return output;
	}

	/**
	 * 把JSONObject 类对象转换为 DXRecentlyViewed
	 * 
	 * @param input
	 * @return
	 */
	private DXRecentlyViewed JSONObject2RecentlyViewed(JSONObject input) {
		if (null == input) {
			return null;
		}
		DXRecentlyViewed output = null;
		output = new DXRecentlyViewed();
		String  id = input.optString("id");
		output.setId(id);
		int  brandID = input.optInt("brandID");
		output.setBrandID(brandID);
		String  name = input.optString("name");
		output.setName(name);
		String  address = input.optString("address");
		output.setAddress(address);
		// optString gives "" for a missing key, and parseInt("") throws NumberFormatException.
		// That exception is not caught in this method, so "type" must always be present and
		// numeric.
		int type = Integer.parseInt(input.optString("type"));
		output.setType(type);
		String  subCategoryName = input.optString("subCategoryName");
		output.setSubCategoryName(subCategoryName);
		String viewTime = input.optString("viewTime");
		output.setViewTime(viewTime);
		String  globalPhone = input.optString("globalPhone");
		output.setGlobalPhone(globalPhone);
		String  costPerPerson = input.optString("costPerPerson");
		output.setCostPerPerson(costPerPerson);
		String description = input.optString("description");
		output.setDescription(description);
		String   latitude = input.optString("latitude");
		output.setLatitude(latitude);
		String longitude = input.optString("longitude");
		output.setLongitude(longitude);
		String	sendMessagePrompt =  input.optString("sendMessagePrompt");
		output.setSendMessagePrompt(sendMessagePrompt);
		String distance = input.optString("distance");
		output.setDistance(distance);
		
		JSONArray mArray = input.optJSONArray("listIcon");
		// An empty or missing array leaves the setter uncalled, so the field keeps whatever
		// default DXRecentlyViewed gives it.
		if (mArray != null) {
			int size = mArray.length();
			if (size > 0) {
				String[]imgs = new String[size];
				for (int i = 0; i < size; i++) {
					imgs[i] =mArray.optString(i);
				}
				output.setListIcon(imgs);
			}
		}
		JSONArray phoneArray = input.optJSONArray("phones");
		if(phoneArray != null){
			int size = phoneArray.length();
			if(size > 0){
				String[] phones = new String[size]; 
				for(int i = 0; i < size; i ++){
					phones[i] = phoneArray.optString(i);
				}
				output.setPhones(phones);
			}
		}
		JSONArray imgArray = input.optJSONArray("listImageUrl");
		if(imgArray != null){
			int size = imgArray.length();
			if(size > 0){
				ArrayList<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
				for(int i = 0; i < size;  i++){
					JSONObject imageUrlObj = imgArray.optJSONObject(i);
					ImageUrl imageUrl = analysisImageUrl(imageUrlObj);
					if(imageUrl != null){
						listImageUrl.add(imageUrl);
					}
				}
				output.setListImageUrl(listImageUrl);
			}
		}
				
		
		String featureDesc = input.optString("featureDesc");
		output.setFeatureDesc(featureDesc);
		
		
		JSONArray listDish = input.optJSONArray("listDish");
		if(listDish != null){
			int size = listDish.length();
			if(size > 0){
				ArrayList<Dish> listishArray = new ArrayList<Dish>();
				for(int i = 0; i < size;  i++){
					JSONObject imageUrlObj = listDish.optJSONObject(i);
					Dish dish = analysisDish(imageUrlObj);
					if(dish != null){
						listishArray.add(dish);
					}
				}
				output.setListDish(listishArray);
			}
		}
		
		JSONArray tagArray = input.optJSONArray("listTag");
		if(tagArray != null){
			int size = tagArray.length();
			if(size > 0){
				ArrayList<String> tags = new ArrayList<String>(); 
				for(int i = 0; i < size; i ++){
					String tag = tagArray.optString(i);
					if(!TextUtils.isEmpty(tag)){
						tags.add(tag);
					}
				}
				output.setListTag(tags);
			}
		}
		
		return  output;
	}
	private String dXRecentlyViewedList2String(ArrayList<DXRecentlyViewed> input) {
		// Items are wrapped under "listRecentlyViewed". A reader of myDXRecentlyViewed.dat must
		// use the same key.
		String output = null;
		if (null != input) {
			try {
				JSONObject allMyDXRecentlyViewed = new JSONObject();
				JSONArray myDXRecentlyViewedObjArray = new JSONArray();
				for (DXRecentlyViewed mDXRecentlyViewedItem : input) {
					myDXRecentlyViewedObjArray.put(DXRecentlyViewed2JSONObject(mDXRecentlyViewedItem));
				}
				allMyDXRecentlyViewed.put("listRecentlyViewed", myDXRecentlyViewedObjArray);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i(" 最近浏览JOSN："+ allMyDXRecentlyViewed.toString());
				}
				output = allMyDXRecentlyViewed.toString();
				
			} catch (JSONException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}
	
	
	/**
	 * 清除最近浏览缓存
	 */
	public void  cleanCacheRecentlyViewed(){
		String cacheDXRecentlyViewed =FileHelper.getAppFilesDir(mContext) +  "/dxFiles1.95/" + "myDXRecentlyViewed.dat";
		FileHelper.deleteFile(cacheDXRecentlyViewed);
	}
	
	
	/**
	 * 清除预订
	 */
	public void cleanCacheReservation(){
		// Both reservation files are deleted. Deleting one alone would leave stale reservation
		// data.
		String cacheDXReservation = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/" + "myReservationDX.dat";
		FileHelper.deleteFile(cacheDXReservation);
		
		String cacheDXReservation7 = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/" + "myReservation7day.dat";
		FileHelper.deleteFile(cacheDXReservation7);
		
		
	}
	
	/**
	 * 清除酒店收藏和酒店浏览历史
	 */
	public void cleanCacheForMyHotel() {
		String cacheMyFavoriteHotel = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "myFavoriteHotel.dat";
		String cacheMyHistoryHotel = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "myHistoryHotel.dat";
		
		FileHelper.deleteFile(cacheMyFavoriteHotel);
		FileHelper.deleteFile(cacheMyHistoryHotel);
	}
	
	/**
	 * 把DXCity 类对象转换为 JSONObject
	 * 
	 * @param city
	 * @return
	 */
	public JSONObject dxCityToJSONObject(DXCity city) {
		// A null city yields an empty object. If an exception is thrown, the fields already put
		// are kept and the partly filled object is returned.
		JSONObject output = new JSONObject();
		try{
			if(city != null){
				// City ids, coordinates and flags are stored as strings, for example true becomes
				// "true". District ids, district coordinates, isRecommend, cityID and the
				// business-district coordinates keep their raw types. A reader must allow for
				// both.
				String id = String.valueOf(city.getId());
				output.put("id", id);
				
				String name = city.getName();
				output.put("name", name);
				
				String provinceID = String.valueOf(city.getProvinceID());	
				output.put("provinceID", provinceID);
				
				String pinyin = city.getPinyin();
				output.put("pinyin", pinyin);
				
				String dxRecommend = String.valueOf(city.isDXRecommend());
				output.put("isDXRecommend", dxRecommend);
				
				String hotelRecommend = String.valueOf(city.isHotelRecommend());
				output.put("isHotelRecommend", hotelRecommend);
		
				String latitude = String.valueOf(city.getLatitude());
				output.put("latitude", latitude);
				
				String longitude = String.valueOf(city.getLongitude());
				output.put("longitude", longitude);
				
				String isHotel = String.valueOf(city.isHotel());
				output.put("isHotel", isHotel);
				
				String isDX = String.valueOf(city.isDX());
				output.put("isDX", isDX);
				
				JSONArray cityDistrictArray = new JSONArray();
				DXDistrict[] cityDistricts = city.getCityDistricts();
				if(cityDistricts != null && cityDistricts.length > 0){
					for (int j = 0; j < cityDistricts.length; j++) {
						JSONObject cityDistrictObj = new JSONObject();
						DXDistrict cityDistrict  = cityDistricts[j];
						
						int districtId = cityDistrict.getId();
						cityDistrictObj.put("id", districtId);
						
						String districtName = cityDistrict.getName();
						cityDistrictObj.put("name", districtName);
						
						String districtPy = cityDistrict.getPinyin();
						cityDistrictObj.put("pinyin", districtPy);
						
						cityDistrictObj.put("latitude", cityDistrict.getLatitude());
						
						cityDistrictObj.put("longitude", cityDistrict.getLongitude());
						
						cityDistrictArray.put(cityDistrictObj);
					}
				}
				
				output.put("listCityDistrict", cityDistrictArray);
				JSONArray listBusinessDistrictArray = new JSONArray();
				ArrayList<BusinessDistrict> businessDistrictArray = city.getBusinessDistrict();
				if(businessDistrictArray != null && businessDistrictArray.size() > 0){
					for (int j = 0; j < businessDistrictArray.size(); j++) {
						JSONObject businessDistrictObj = new JSONObject();
						BusinessDistrict businessDistrict  = businessDistrictArray.get(j);
						
						String businessId = String.valueOf(businessDistrict.getId());
						businessDistrictObj.put("id", businessId);
						
						String businessName = businessDistrict.getName();
						businessDistrictObj.put("name", businessName);
						
						String cityDistrictID = String.valueOf(businessDistrict.getCityDistrictID());
						businessDistrictObj.put("cityDistrictID", cityDistrictID);
						
						businessDistrictObj.put("city", businessDistrict.getCity());
						
						businessDistrictObj.put("pinyin", businessDistrict.getPinyin());
						
						businessDistrictObj.put("isRecommend",businessDistrict.isRecommend());
						
						businessDistrictObj.put("cityID",businessDistrict.getCityId());
						
						businessDistrictObj.put("latitude",businessDistrict.getLatitude());
						
						businessDistrictObj.put("longitude",businessDistrict.getLongitude());
						
						listBusinessDistrictArray.put(businessDistrictObj);
					}
				}
				output.put("listBusinessDistrict", listBusinessDistrictArray);
				
			}
		}catch (Exception e) {
			// This prints the stack trace whether or not DXLogUtil.DEBUG is on.
			e.printStackTrace();
		}
		
		return output;
	}
	public boolean refreshHotWords(ArrayList<Word> words){
		boolean iscontent = false;
		String filePath = FileHelper.getAppFilesDir(mContext) + "/dxFiles1.95/"
				+ "hotWords.dat";
		// Names are joined as "a,b," for ["a","b"]. The last comma is then cut off below to give
		// "a,b". A name that itself contains a comma cannot be told apart from two names.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.size(); i++) {
			Word word = words.get(i);
			sb.append(word.getName() + ",");
			if(DXLogUtil.DEBUG){
				DXLogUtil.v( "word.getName() =========== " + word.getName());
			}
		}
		int size = sb.toString().length();
		// An empty words list writes nothing and returns false. Any earlier hotWords.dat file is
		// left in place.
		if (size > 0) {
			String string = sb.toString();
			// 去掉末尾多余的逗号
			int end = sb.lastIndexOf(",");			
			String keyHot = string.substring(0, end);
			if(DXLogUtil.DEBUG){
				DXLogUtil.v( " keyHot =========== " + keyHot);
			}
			// Returns true only when the file write reports success.
			if ((FileHelper.WriteStringToFile(keyHot, filePath, false))) {
				iscontent = true;
			}
		}
		return iscontent;
	}

	/**
	 * 删除 dxactivity.dat 缓存文件
	 */
	private void deleteCacheFile(){
		String fileCachePath;
		// The file is removed from the cache directory when an SD card is present, otherwise from
		// the app files directory. It must be written under the same rule.
		if (FileHelper.isSDcardExist()) {
			fileCachePath = cache.getCacheFileDirPath();
		}else{
			fileCachePath = FileHelper.getAppFilesDir(mContext);
		}
		// There is no separator between the directory and the name, so both directory paths must
		// already end with one.
		String filePath = fileCachePath + "dxactivity" + ".dat";
		FileHelper.deleteFile(filePath);
	}
}
