package com.gardavik.http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.CityByProvinceList;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSearchAddress;
import com.gardavik.model.Friend;
import com.gardavik.model.MemberImage;
import com.gardavik.model.Notify;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.model.Province;
import com.gardavik.model.RequestFriend;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用服务端接口并解析返回的 JSON 数据
 */
public class DXAPIDataMode {

	private DXPreferences pref;

	private DXHttpAgent httpAgent;

	private Context mContext;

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

}
