package com.gardavik.http;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gardavik.R;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.Brand;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXArrange;
import com.gardavik.model.DXMember;
import com.gardavik.model.ReservationStatusList;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.model.page.DXPage;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.string.Base64;
import com.gardavik.util.string.StringUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXAPIDataMode {
	private DXHttpAgent httpAgent;
	private DXCacheApplication cache;
	private DXPreferences pref;

	private Context mContext;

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
}
