package com.gardavik.http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXFace;
import com.gardavik.model.DXFaceList;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecommendActivity;
import com.gardavik.model.Dish;
import com.gardavik.model.DxMemberBaseList;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public call here posts one request through httpAgent and parses a JSON envelope.
 * "notification" is always handed to analysisNotification first, then the result is read from
 * "responseData". A missing responseData yields null or false rather than an exception.
 */
public class DXAPIDataMode {
	
	private DXHttpAgent httpAgent ;
	private DXCacheApplication cache ;
	private DXPreferences pref ;
	private Context mContext ;
	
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

}
