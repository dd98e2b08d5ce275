package com.gardavik.http;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.ActivityUserFeedback;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.FavoriteDish;
import com.gardavik.model.Friend;
import com.gardavik.model.FriendListbyDXMemberID;
import com.gardavik.model.FriendManager;
import com.gardavik.model.HomeRecommendInfo;
import com.gardavik.model.HotWordList;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.LandMarks;
import com.gardavik.model.Merchant;
import com.gardavik.model.Model;
import com.gardavik.model.RecommendInfo;
import com.gardavik.model.ReqFriendMessage;
import com.gardavik.model.Word;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the place and im endpoints: each public call posts through httpAgent, then parses element
 * 1 of the returned array into a model. A null result means either the request was rejected or the
 * body could not be read as the expected JSON.
 */
public class DXAPIDataMode {
	private DXHttpAgent httpAgent; // 定义网络框架引用
	private DXPreferences pref; // 定义系统偏好操作类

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

}
