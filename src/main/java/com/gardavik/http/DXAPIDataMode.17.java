package com.gardavik.http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.Cashback;
import com.gardavik.model.DXHotelBaseInfo;
import com.gardavik.model.DXPhone;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.Friend;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.NotifyBox;
import com.gardavik.model.Recharge;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps each server call in one pattern: send the body with the stored session id, check the
 * result with comparisonNetworkStatus, then parse request[1] or show an error through the handler.
 * Failures come back as null, false or -1, never as an exception.
 */
public class DXAPIDataMode {
	private Context mContext;
	private DXHttpAgent httpAgent;
	private DXCacheApplication cache;
	private DXPreferences pref; 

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
}
