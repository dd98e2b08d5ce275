package com.gardavik.http;

import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.AllKeyword;
import com.gardavik.model.AssociateLib;
import com.gardavik.model.AssociatePlace;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSendRecommandDish;
import com.gardavik.model.Dish;
import com.gardavik.model.HotelKeyword;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MerchantNameKeyword;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.PlaceKeyword;
import com.gardavik.model.PushNotification;
import com.gardavik.model.PushNotificationResponse;
import com.gardavik.model.UpdateBody;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.string.StringUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public call sends one request through httpAgent and expects m[0] to hold the status code
 * and m[1] the response body. It then parses the body into model objects. Parsing also writes
 * update times, push settings and the current member into pref and cache.
 */
public class DXAPIDataMode {
	private DXHttpAgent httpAgent;
	private DXPreferences pref;
	private DXCacheApplication cache;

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

}
