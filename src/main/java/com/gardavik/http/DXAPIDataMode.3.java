package com.gardavik.http;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.gardavik.model.Brand;
import com.gardavik.model.Cert;
import com.gardavik.model.ContactGuest;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.GridItem;
import com.gardavik.model.HomepagePopDialog;
import com.gardavik.model.RegisterInfo;
import com.gardavik.model.RegisterNode;
import com.gardavik.model.ThirdParty;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.file.FileHelper;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得服务器数据模型类
 * 
 */
public class DXAPIDataMode {

	private DXHttpAgent httpAgent;
	private DXPreferences pref;
	private DXCacheApplication cache;
	private Context mContext;
	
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
}
