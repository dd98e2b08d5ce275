/*
 * Runs one tagged network request per task on a background thread and hands the result to an
 * optional IBindData callback on the UI thread. doInBackground reads a Context or IBindData from
 * params[0] and an Integer tag from params[1], registers the task under that context, and then
 * runs the branch for the tag. The other params entries are laid out differently for each tag. For
 * tags outside the background list, it first makes sure a session exists, waiting on or running
 * the login configuration request through isCheckSessionAvailable. Static state is shared by all
 * instances: the per-context task map, the last constructed task and the isFinish flag. That flag
 * is used to stop a thread that is polling while another task finishes login configuration.
 */
package com.gardavik.http.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.gardavik.R;
import com.gardavik.constants.IMConstants;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXMember;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.IMUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 这个NETTASK 提供一些基础的联网操作任务
 * 
 * 具体实现网络请求与相关业务的关联 实现之类去完成
 */
public class NetWorkTask extends AsyncTask<Object, Integer, Object> {

	/**
	 * Set only when params[0] is a Context. It is the key this task is filed under in tastStack,
	 * and it is also used to send the login-state broadcast.
	 */
	private Context mContext;
	/**
	 * Taken from params[0], or for some tags from a later params slot when params[0] was not an
	 * IBindData. onPostExecute passes it the tag and the result.
	 */
	private IBindData mBindData;
	/**
	 * The application object cast to DXCacheApplication. It stays null if doInBackground returns
	 * before that cast, which onPostExecute checks for tag 19.
	 */
	private DXCacheApplication mCache = null; // 应用全局缓存
	/**
	 * Stays -1 until doInBackground reads params[1]. So a task cancelled before it starts reports
	 * -1 in onCancelled and skips the tag-specific branches there.
	 */
	private int mTag = -1; // 联网任务分类标签 区分是那个联网接口
	
	/**
	 * Overwritten by every constructor call, so it always refers to the most recently created
	 * task, even one never executed. cancelTask acts only on this instance.
	 */
	private static NetWorkTask nWorkTask;
	/**
	 * Maps each context to the tasks started with it. It is read and written only under the
	 * NetWorkTask class lock. Entries are removed only by cancelCurrentAllTask, so tasks that
	 * finish normally stay listed until that call.
	 */
	private static HashMap<Context,ArrayList<NetWorkTask>> tastStack = new HashMap<Context,ArrayList<NetWorkTask>>();
	
	/**是否执行完登陆配置操作*/
	private static volatile boolean isFinish = true;
	
	/**
	 * Registers the new instance as the cancelTask target before execute is called.
	 */
	public NetWorkTask () {
		super();
		nWorkTask =this;
	}

	/**
	 * params[0] is a Context or an IBindData, and params[1] is the Integer tag. Later slots depend
	 * on the tag. The return value, such as a Boolean, a model object, a String or null, goes to
	 * onPostExecute unchanged.
	 */
	@Override
	protected Object doInBackground(Object... params) {

		// 获取组件
		if (params[0] instanceof IBindData) { // 是绑定接口
			mBindData = (IBindData) params[0];
		}

		// An object that is both an IBindData and a Context fills both fields.
		if (params[0] instanceof Context) { // context
			mContext = (Context) params[0];
		}
		
		// Registration takes the same class lock that cancelCurrentAllTask holds while iterating,
		// so a list is never changed while it is being cancelled.
		synchronized (NetWorkTask.class) {
		if (tastStack != null) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("当前context："+mContext);
			}
			// The remove and put put back the same list object, so the net effect is only
			// appending this task to the existing list.
			if (tastStack.containsKey(mContext)) {
				ArrayList<NetWorkTask> taskList =tastStack.get(mContext);
				if (taskList != null) {
					taskList.add(this);
					tastStack.remove(mContext);
					tastStack.put(mContext, taskList);
				}
			} else {
				ArrayList<NetWorkTask> taskList = new ArrayList<NetWorkTask>();
				taskList.add(this);
				tastStack.put(mContext, taskList);
			}
		}
		}

		
		// When params[0] was not a Context, the task has already been filed under a null key,
		// which HashMap accepts, and it returns null here. onPostExecute still runs with that
		// null.
		if (mContext == null) {
			return null;
		}

		// The cast throws ClassCastException if the application class is not a DXCacheApplication.
		// The null check below covers only a null application context.
		mCache = (DXCacheApplication) mContext.getApplicationContext(); // 从应用程序获取缓存

		if (mCache == null) {
			return null;
		}

		DXAPIDataMode mode = new DXAPIDataMode(mContext); // 请求接口、做相应解析返回数据对象

		DXPreferences pref = DXPreferences.getInstance(mContext); // 存储实例

		// 联网任务分类标签 区分哪一个获数据
		mTag = (Integer) params[1];

		if(DXLogUtil.DEBUG) DXLogUtil.e("NetWorkTask 当前联网tag ： " + mTag);

		// 如果不是后台联网任务 判断SESSION是否为空；如果为空执行一次登陆配置接口
		if (!isBackgroundNetWorkTask(mTag)) {

			// The boolean result is ignored on purpose. The session is read again just below,
			// because the waiting path can return true without a session ever arriving.
			isCheckSessionAvailable(mContext,pref,mode);

			// For example, tag 84 is not in the background list. If the session is still empty
			// after the check, it returns null and the bound UI receives a null result.
			if (TextUtils.isEmpty(pref.getSessionId())) { // 判断是否请求登录配置失败
				if(DXLogUtil.DEBUG) DXLogUtil.e("登录配置没有获取到session，终止逻辑向下执行 mTag" +mTag);
				return null;
			}

		}

		// ///////////////////////////各个网络连接执行体////////////////////////////////////////////////

		switch (mTag) {
		
		// Tags 19 and 24 are background tags, so no session check has run yet. Clearing the
		// session makes the next call request login configuration, unless another configuration is
		// already marked in progress (state 0). In that case the call waits instead. The result is
		// a Boolean.
		case 19:
		case 24: { // 清空session 重新执行登陆配置

			Handler handler = (Handler) params[2];
			
			pref.setSessionId("");
			
			return isCheckSessionAvailable(handler,mContext,pref,mode);
		}

		case 0:
		// params[2] is the latitude and params[3] the longitude. An optional IBindData can sit in
		// params[4].
		case 98: { // 逆向解析 获取地址信息（98 时先矫正经纬度并缓存）
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			if (mBindData == null && params.length > 4) { // 没有绑定接口时 取第5个参数作为绑定接口
				mBindData = (IBindData) params[4];
			}
			
			if (mTag == 98) { // 如果是定位联网 需要同时把线上的经纬度缓存起来
				// correctCoordinate is expected to return "lat,lng". For example, "31.2,121.4"
				// splits into two parts and replaces both inputs. An empty result or any other
				// part count leaves the original coordinates in use.
				String result = mode.correctCoordinate(latitude, longitude);
				if (!TextUtils.isEmpty(result)) { // 重新赋值经纬度
					String[] latOrLng = result.split(",");
					if (latOrLng.length ==2) {
						latitude = latOrLng[0];
						longitude = latOrLng[1];
						pref.setLatitude(latitude);
						pref.setLongitude(longitude);

						// The GPS location info is always updated. The used location info is
						// updated only when it is flagged as the current used location.
						DXLocationInfo cLocationInfo = mCache.getGpsLocationInfo();
						if (cLocationInfo != null) { //定位经纬度
							cLocationInfo.setCurrentLat(latitude);
							cLocationInfo.setCurrentLog(longitude);
							cLocationInfo.setCoordinate(true);
						}
						DXLocationInfo uLocationInfo = mCache.getUsedLocationInfo(); 
						if (uLocationInfo != null && uLocationInfo.isCurrentUsedLocation()) { // 用户指示经纬度
							uLocationInfo.setCurrentLat(latitude);
							uLocationInfo.setCurrentLog(longitude);
							uLocationInfo.setCoordinate(true);
						}
					}
					
				}
			}

				// A local address lookup is tried first. A network reverse-geocode request is sent
				// only when the local lookup gives null.
				DXAdressModel m = null;
				// 如果是解析信息 优先从本地查找 解析地址信息
				m = DXUtils.getLocationAddress(mContext, latitude, longitude);
				// 若没有本地定位地址再去联网获取
				if (m == null) {
					String str = DXRequestUtils.getDetailAddress(latitude, longitude);
					m = mode.getCityOrLngAndLat(str);
				} else {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("使用矫正之前的经纬度获取地址名称:" + m.getAddress());
					}
				}

				if (m != null) {
					// Only tag 98 saves city, province and region to preferences and the static
					// DXUtils fields. Tag 0 just returns the model.
					if (mTag == 98) {
						pref.setCity(m.getLocality());
						pref.setGpsCity(m.getLocality());
						pref.setProvince(m.getProvince());
						pref.setRegion(m.getSublocality());
						pref.setGpsRegion(m.getSublocality());
						
						// 定位地址
						String address = m.getAddress();
						DXUtils.CURRENT_CITY = m.getLocality();
						// An empty address clears only the stored preference.
						// DXUtils.CURRENT_ADDRESS and both location infos keep their previous
						// address.
						if (TextUtils.isEmpty(address)) { //定位地址没有获取到 存储当前地址为空
							
							pref.setCurrentAddress("");
							
						} else {
							DXUtils.CURRENT_ADDRESS = address;
							pref.setCurrentAddress(address);
							
							DXLocationInfo cLocationInfo = mCache.getGpsLocationInfo();
							if (cLocationInfo != null) { //定位位置信息
								cLocationInfo.setLocationAddress(address);
							}
							DXLocationInfo uLocationInfo = mCache.getUsedLocationInfo();
							if (uLocationInfo != null && uLocationInfo.isCurrentUsedLocation()) { // 用户指示位置信息
								uLocationInfo.setLocationAddress(address);
							}
							
						}
					}

					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("解析后的地址 = " + m.getAddress());
						DXLogUtil.e("解析后的城市= " + m.getLocality());
					}
				}

			return m;
		}

		case 229: { // 联网获取城市/商圈

			// params[2] is an Integer city id and params[3] a Handler that the data mode receives.
			int cityID = (Integer) params[2];
			Handler ll = (Handler) params[3];
			String request = DXRequestUtils.getCityAndBusinessDistrictRequest(cityID);

			return mode.getCityAndBusinessDistrict(request, ll);
		}

		// Prefers the cached used location for coordinates and city id. Otherwise it falls back to
		// stored preferences, with city id "0" when no city is cached. It returns whether
		// getHomeIndex produced a non-null result.
		case 22: { // 联网获取首页信息

			// 获取所在城市的城市ID
			DXCacheApplication mCache = (DXCacheApplication) mContext.getApplicationContext();
			String cityId ="0";

			// 获取 详细坐标
			String currentLat = "";
			String currentLong = "";

			DXLocationInfo mo = mCache.getUsedLocationInfo();
			if (mo != null) {
				currentLat = mo.getCurrentLat();
				currentLong = mo.getCurrentLog();

				DXCity c = mo.getCity();
				if (c != null) { // 获取城市编码
					cityId = String.valueOf(c.getId());
				}

			} else { /* 以存储的经纬度为准 */

				currentLat = pref.getLatitude();
				currentLong = pref.getLongitude();

				if (mCache.getCity() != null) {
					cityId = String.valueOf(mCache.getCity().getId());
				} else {
					cityId = "0"; // 城市 0为无
				}

			}

			String requestContent = DXRequestUtils.getHomeIndexRequest(cityId,
					currentLat, currentLong);

			if (mode.getHomeIndex(requestContent) != null) {
				return true;
			} else {
				return false;
			}

		}

		// The result is only whether getNotice returned non-null. An IBindData may be passed in
		// params[2].
		case 23: { // 联网获取系统公告
			if (mBindData == null && params.length > 2) { // 没有绑定接口时 取第3个参数作为绑定接口
				mBindData = (IBindData) params[2];
			}

			if (mode.getNotice() != null) {
				return true;
			} else {
				return false;
			}

		}

		// params[2] is a date string, params[3] an info string and params[4] an Integer domain id.
		case 167: {
			
			String date = (String) params[2];
			String info = (String) params[3];
			
			int heapSize = 0 ;
			
			try {
				ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
				// If the lookup throws, heapSize stays 0, and "0" is sent as the memory class.
				heapSize = activityManager.getMemoryClass();
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
			
			// Reformats the caller's date to the ISO-like pattern before it is put into the
			// report.
			date = DateUtils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ssZ");
			int domain_id = (Integer) params[4];
			
			int network = DXUtils.getNetworkType(mContext.getApplicationContext());
			
			String dxMemeberID = "";
			
			String mobile = "";
			// With no current member, both the member id and the mobile are sent as empty strings.
			DXMember m = mCache.getCurrentDxMember();
			if (m != null) {
				dxMemeberID = String.valueOf(m.getId());
				mobile = m.getMobile();
			}
			
			
			String currentLat = "";
			String currentLog = "";
			currentLat = pref.getLatitude();
			currentLog = pref.getLongitude();
				
			String requestContent = DXRequestUtils.bugReportRequest(pref
					.getClientId(), pref.getAppID(), pref.getImei(), mContext
					.getString(R.string.versionname), mContext
					.getString(R.string.str_platform), Build.MODEL, pref
					.getResolution(), mContext
					.getString(R.string.str_platform), Build.VERSION.RELEASE,
					mCache.getChannelID(), date,info,String.valueOf(heapSize),domain_id, "",network,dxMemeberID,mobile,currentLat,currentLog);

			return mode.bugReport(requestContent,null);
		}
		
		// Takes no extra params. The request is built only from device, app and channel data.
		case 184: {
			
			String requestContent = DXRequestUtils.checkVersionRequest(pref
					.getClientId(), pref.getAppID(), pref.getImei(), mContext
					.getString(R.string.versionname), mContext
					.getString(R.string.str_platform), Build.MODEL, pref
					.getResolution(), mContext
					.getString(R.string.str_platform), Build.VERSION.RELEASE,
					mCache.getChannelID());
			
			return mode.checkVersion(requestContent,null);
		}
		
		// Coordinates come from the stored values, falling back to the last-known ones when they
		// are empty. The username and password are included only for auto-login users.
		case 178: {
			
			String latitude = "";
			String longitude = "";
			
			String loginString = "";
			String password = "";
			if (!TextUtils.isEmpty(pref.getLatitude())) {
				latitude = pref.getLatitude();
			} else {
				latitude = pref.getLastLatitude();
			}
			if (!TextUtils.isEmpty(pref.getLongitude())) {
				longitude = pref.getLongitude();
			} else {
				longitude = pref.getLastLongitude();
			}
			if (pref.getIsAutoLogin()) {
				loginString = pref.getUserName();
			}

			if (pref.getIsAutoLogin()) {
				password = pref.getPassword();
			}
			
			String requestContent = DXRequestUtils.regPushDeviceInfoRequest(pref.getDeviceToken(), pref.getClientId(), pref.getAppID(), pref.getImei(), mContext.getString(R.string.versionname), mContext.getString(R.string.str_platform), Build.MODEL, pref.getResolution(), mContext.getString(R.string.str_platform), Build.VERSION.RELEASE, mCache.getChannelID(), loginString, password, latitude, longitude);
			
			return mode.regPushDeviceInfo(requestContent,null);
		}
		
		// params[2] is an ArrayList of id strings and params[3] a Handler.
		case 136: {
			ArrayList<String> ids = (ArrayList<String>) params[2];
			Handler ll = (Handler) params[3];
			String requestContent = DXRequestUtils.notifyStartWithPushRequest(ids, mCache.getChannelID(), pref.getClientId(),mContext.getString(R.string.str_platform));

			return mode.notifyStartWithPush(requestContent, ll);
		}
		
		// params[2] may carry the IBindData, and params[3] is a Boolean loop flag. Reading
		// params[3] means at least four params must be passed.
		case 134: {
			
			if (mBindData == null && params.length >= 3) {
				mBindData = (IBindData) params[2];
			}
			boolean isLoop = (Boolean) params[3];
			
			String loginString = "";
			String password = "";
			
			String latitude = "";
			String longitude = "";
			
			if (!TextUtils.isEmpty(pref.getLatitude())) {
				latitude = pref.getLatitude();
			} else {
				latitude = pref.getLastLatitude();
			}
			
			if (!TextUtils.isEmpty(pref.getLongitude())) {
				longitude = pref.getLongitude();
			} else {
				longitude = pref.getLastLongitude();
			}
			
			if (pref.getIsAutoLogin()) {
				loginString = pref.getUserName();
			}

			if (pref.getIsAutoLogin()) {
				password = pref.getPassword();
			}
			
			String requestContent = DXRequestUtils.getPushNotificationRequest(pref.getLastPushID(), pref.getClientId(),  pref.getAppID(),
					pref.getImei(), mContext.getString(R.string.versionname), mContext.getString(R.string.str_platform), Build.MODEL, pref
							.getResolution(),  mContext.getString(R.string.str_platform),
					Build.VERSION.RELEASE, mCache.getChannelID(), loginString, password,latitude,longitude,isLoop);

			return mode.getPushNotification(requestContent,null);
		}
		
		// Does the same correction and caching as tag 98, but returns the raw correction string,
		// which may be empty, rather than an address model.
		case 166 : { // 矫正经纬度
			
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			
			// 此处经纬顺序为：纬度、经度
			if (mBindData == null && params.length > 4) { // 没有绑定接口时 取第5个参数作为绑定接口
				mBindData = (IBindData) params[4];
			}
			
			String result = mode.correctCoordinate(latitude, longitude);
			if (!TextUtils.isEmpty(result)) {
				String[] latOrLng = result.split(",");
				if (latOrLng.length ==2) {
					latitude = latOrLng[0];
					longitude = latOrLng[1];
					pref.setLatitude(latitude);
					pref.setLongitude(longitude);
					// 已经矫正经纬度
					if (DXLogUtil.DEBUG)
						DXLogUtil.e("pref 已校验经纬度");

					DXLocationInfo cLocationInfo = mCache.getGpsLocationInfo();
					if (cLocationInfo != null) { //定位经纬度
						cLocationInfo.setCurrentLat(latitude);
						cLocationInfo.setCurrentLog(longitude);
						cLocationInfo.setCoordinate(true);
						if (DXLogUtil.DEBUG)
							DXLogUtil.e("currentLocationInfo 已校验经纬度");
					}
					
					DXLocationInfo uLocationInfo = mCache.getUsedLocationInfo(); 
					if (uLocationInfo != null && uLocationInfo.isCurrentUsedLocation()) { // 用户指示经纬度
						uLocationInfo.setCurrentLat(latitude);
						uLocationInfo.setCurrentLog(longitude);
						uLocationInfo.setCoordinate(true);
						if (DXLogUtil.DEBUG)
							DXLogUtil.e("userLocationInfo 已校验经纬度");
					}
				}
			}
			
			return result;
		}
		
		// params[2] is a Handler and params[3] an Integer city id.
		case 137: {
			Handler handler = (Handler) params[2];
			int cityId = (Integer) params[3];
			
			return mode.getCityFromListById(handler,cityId);
		}
		
		// params[2] to params[5] are the keywords, the city id and the latitude and longitude
		// strings. params[6] is the Handler.
		case 169: { // 根据关键词搜索地址
			String keywords = (String) params[2];
			String cityID = (String) params[3];
			String latitude = (String) params[4];
			String longitude = (String) params[5];
			Handler ll = (Handler) params[6];
			
			String request = DXRequestUtils.getAddressByKeywordsRequest(keywords, cityID, latitude, longitude);

			return mode.getAddressByKeywords(request,ll);
			
		}
		
		// params[2] to params[4] are strings passed unchanged to the position request, and
		// params[5] is the Handler.
		case 177: {
			
			String pp = (String) params[2];
			String imei = (String) params[3];
			String ict = (String) params[4];
			Handler ll = (Handler) params[5]; 
			
			String request = DXRequestUtils.getPositionRequest(pp, imei, ict);
			return mode.getPostion(request, ll);
			
		}
		
		// Always returns null. The record request is sent only when params[2] is a non-empty URL,
		// in which case params[3] must hold the tag list.
		case 26: {
			String url = (String) params[2];
			if (!StringUtils.isEmpty(url)) {
				ArrayList<String> aListTag = (ArrayList<String>) params[3];
				String requestContent_ = DXRequestUtils.getRequestAddRecord(url, aListTag);

				mode.addRecord(requestContent_);
		}
			return null;
		}

		// The order in params is longitude at index 7, then latitude at 8. The request builder is
		// given the longitude before the latitude.
		case 123 : { // 联网获取关键词库
			String cityID = (String) params[2];
			int versionCode = (Integer) params[3];
			String localTime = (String) params[4];
			String id = (String) params[5];
			Handler ll = (Handler) params[6];
			String longitude = (String) params[7];
			String latitude = (String) params[8];
			
			String request = DXRequestUtils.getAssociateLibRequest(cityID, versionCode, localTime, id, longitude,latitude);
			return mode.getAssociateLib(request , ll);
		}
		
		// params[2] to params[4] are the time, content and info strings, and params[5] is the
		// Handler. sendFeedback builds its own request.
		case 84 : {
			String time_ = (String) params[2];
			String content_ = (String) params[3];
			String info = (String) params[4];
			Handler ll = (Handler) params[5];
			
			return mode.sendFeedback(time_, content_, info, ll);
		}
		
		// Forward geocoding: it sends the city name in params[2] and parses the reply into the
		// same address model type used by reverse lookup.
		case 80: {
			String city_ = (String) params[2];
			String request = DXRequestUtils.addressCityToLatOrLngRequest(city_);
			return mode.getCityOrLngAndLat(request);
		}
		// params[5] is a DXCacheApplication that receives the resolved city. A missing coordinate
		// is judged per value, so latitude "0" with longitude "121.4" still sends the request.
		case 91: {

			
			String latitude = (String) params[2];
			String longitude = (String) params[3];
			Handler ll = (Handler) params[4];
			
			DXCacheApplication cache = (DXCacheApplication) params[5];
			if (mBindData == null && params.length > 6) { // 没有绑定接口时 取第7个参数作为绑定接口
				mBindData = (IBindData) params[6];
			}

			if ((TextUtils.isEmpty(latitude) || latitude.equals("0")) && (TextUtils.isEmpty(longitude) || longitude.equals("0"))) {
				return null;
			}

			String request = DXRequestUtils.getCorrectCoordinateData(latitude, longitude);
			DXCity city = mode.getCityByLocation(request,ll);
	
			if (city != null && cache != null) {
				cache.setCity(city);
			}
							
			return city;

		}
		
		// Tag 204 asks getCityList for cached data. Tag 115 also sends empty message 5 to the
		// handler when a list came back.
		case 2:
		case 115:
		case 204: { // 获取城市列表 204 时取缓存数据
			Handler handler = (Handler)params[2];
			boolean isGetCacheData = (mTag == 204);
			DXCityList cityList = mode.getCityList(handler, isGetCacheData);
			if (cityList != null && mTag == 115) {
				handler.sendEmptyMessage(5);
			}
			return cityList;
		}
		
		// An unknown tag, including background tags 28, 82 and 172, which have no branch here,
		// returns null.
		default:
			return null;
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Runs on the UI thread after doInBackground, and is skipped for cancelled tasks.
	 */
	@Override
	protected void onPostExecute(Object result) {

		// 登陆配置任务执行后 自动登录的用户再发起后续登录任务
		if (mTag == 19) {
			DXPreferences pref = DXPreferences.getInstance(mContext);
			String userName = "";
			String password = "";
			// 是否自動登陸
			if (pref.getIsAutoLogin()) {
				userName = pref.getUserName();
			}
			if (pref.getIsAutoLogin()) {
				password = pref.getPassword();
			}

			// A follow-up HomeNetWorkTask starts only for an auto-login user with both credentials
			// stored and a current member already cached.
			if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password)
					&& mCache != null && mCache.getCurrentDxMember() != null) {
				HomeNetWorkTask homeNetWorkTask = new HomeNetWorkTask();
				homeNetWorkTask.execute(mContext, 218,
						null);
			}

		}

		// 通知UI执行绑定数据操作
		if (mBindData != null) {
			// The tag lets one IBindData tell results apart. The result's type depends on which
			// branch produced it.
			mBindData.bindData(mTag, result);
		}
	}
	
	/**
	 * The task's mContext must be set for tags 24 and 19 here, because it is read without a null
	 * check.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("NetWorkTask 当前连接的线程已取消，tag = " + mTag);
		}

		// A configuration task that is cancelled while the state is 0 puts it back to -1. That
		// lets the next session check start configuration instead of waiting on a request that
		// will never finish.
		if (mTag == 24 || mTag == 19) {
			DXCacheApplication cache = (DXCacheApplication) mContext.getApplicationContext();
			if (cache.getConfigurationState() == 0) {
				cache.setConfigurationState(-1);
			}
			
		}
		
		// Releases any thread spinning in isCheckSessionAvailable, because isFinish is shared by
		// all tasks.
		if (!isFinish) {
			isFinish = true;
		}
	}
	
	/**
	 * 取消最近创建的任务
	 */
	public static void cancelTask() {
		// In debug builds it logs the caller's file, method and line, taken from stack frame 1.
		if (DXLogUtil.DEBUG) {
			StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
			String flag = new StringBuilder(String.valueOf(tmpStaTraEle[1].getFileName()))
					.append("->").append(tmpStaTraEle[1].getMethodName())
					.append("->")
					.append(tmpStaTraEle[1].getLineNumber())
					.append(":").toString();
			String output = String.format("[%s] %s", flag, "调用取消线程了");
			DXLogUtil.v(output);
		}
		
		// Only the most recently constructed task is cancelled. Other running tasks continue,
		// although any waiting loop is released through isFinish.
		if (nWorkTask != null) {
			if (!isFinish) {
				isFinish = true;
			}
			if(!nWorkTask.isCancelled()) {
				nWorkTask.cancel(true);
			}
		}
	}
	
	

	/**
	 * 判断是否属于后台联网任务 后台任务执行前不检查session
	 */
	protected boolean isBackgroundNetWorkTask(int currentTag) {

		// For these tags, doInBackground skips the session check before the request. Tags 19 and
		// 24 handle the session themselves.
		switch (currentTag) {
		case 0:
		case 2:
		case 19:
		case 22:
		case 24:
		case 26:
		case 28:
		case 82:
		case 91:
		case 98:
		case 115:
		case 134:
		case 136:
		case 166:
		case 167:
		case 172:
		case 204:
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * 检测session是否可用 为空时等待或执行登陆配置接口
	 * 
	 * @return boolean true=session可用或登陆配置成功 false=没有
	 */
	protected boolean isCheckSessionAvailable(Context context, DXPreferences pref, DXAPIDataMode mode) {
		// Same as the handler overload, with a null handler passed to loginConfiguration.
		return isCheckSessionAvailable(null, context, pref, mode);
	}
	/**
	 * The cache's configuration state is used as follows. It is set to 0 when this method starts a
	 * request from state -1, and set to 1 when a request finishes. A value of 0 with an empty
	 * session makes later callers wait. It returns true when a session already exists, when
	 * waiting ended, or when configuration succeeded.
	 */
	protected boolean isCheckSessionAvailable(Handler handler, Context context, DXPreferences pref, DXAPIDataMode mode) {

		DXCacheApplication cache = (DXCacheApplication) context.getApplicationContext();
		
		boolean isExecute = false;
		// The waiting branch applies only when the session is empty and another configuration is
		// marked in progress.
		if ((TextUtils.isEmpty(pref.getSessionId()) && (cache != null && cache.getConfigurationState() == 0))) { // session为空且登陆配置正在执行 等待配置完成

				// These tags return false at once instead of blocking.
				if (mTag == 134 || mTag == 201 || mTag == 190 || mTag == 146) {
					isExecute = false;
				} else {
					
					// The shared flag is set back to true by the listener, by the session
					// appearing, by onCancelled, or by either static cancel method. Nothing else
					// ends the loop below.
					isFinish = false;
					
					DXReceiverListener.addLoginConfigurationFinishListener(new DXReceiverListener.ILoginConfigurationFinishListener() {
						
						@Override
						public void onExecutLoginConfigurationFinish() {
							isFinish = true;
						}
					});
					
					// Polls every 300 ms on this background thread. For example, if the session
					// appears on the third poll, the loop exits after about 900 ms and resets a
					// stuck state 0 to -1.
					while (!isFinish) {
						if (DXLogUtil.DEBUG)
							DXLogUtil.w("isCheckSessionAvailable========");

						if (!TextUtils.isEmpty(pref.getSessionId())) {
							isFinish = true;
							
							//已获取到session 配置状态仍为执行中时重置
							if (cache.getConfigurationState() == 0) {
								cache.setConfigurationState(-1);
							}
							
						}
						
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}				
					}
					
					// Returns true even if waiting ended through cancellation with no session. The
					// caller checks the session again.
					isExecute = true;
				}
		} else {
			
			// A non-empty session skips configuration entirely and returns true.
			if (TextUtils.isEmpty(pref.getSessionId())) {
				if(cache.getConfigurationState() == -1){
					
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("isCheckSessionAvailable setConfigurationState = 0 tag = " + mTag);
					}
					cache.setConfigurationState(0);
				}

				String loginString = "";
				String password = "";
				if (pref.getIsAutoLogin()) {
					loginString = pref.getUserName();
				}

				if (pref.getIsAutoLogin()) {
					password = pref.getPassword();
				}

				String homeIndexUpdateTime = pref.getHomeIndexUpdateTime();
				String noticeUpdateTime = pref.getNoticeUpdateTime();
				String cityUpdateTime = pref.getCityUpdateTime();
				String sdCityUpdateTime = pref.getSdCityUpdateTime();
				String categoryUpdateTime = pref.getCategoryUpdateTime();
				String appID = pref.getAppID();
				String localTime = DateUtils.getNowDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				String associateLibUpdateTime = pref.getAssociateLibUpdateTime();
				String barcode = cache.getBarcode();
				
				// 用户经纬度
				String latitude = "";
				if (!StringUtils.isEmpty(pref.getLatitude())) {
					latitude = pref.getLatitude();
				} else {
					latitude = pref.getLastLatitude();
				}
				String longitude = "";
				if (!StringUtils.isEmpty(pref.getLongitude())) {
					longitude = pref.getLongitude();
				} else {
					longitude = pref.getLastLongitude();
				}

				// Empty stored update times are replaced by fixed fallback timestamps. The sd-city
				// update time is sent as stored, even when empty.
				String requestContent = DXRequestUtils.getLoginConfiguration(
						pref.getClientId(), context.getString(R.string.str_clientPwd),
						pref.getImei(), context.getString(R.string.versionname),
						context.getString(R.string.str_platform), Build.MODEL,
						pref.getResolution(),
						context.getString(R.string.str_platform),
						Build.VERSION.RELEASE, cache.getChannelID(),
						TextUtils.isEmpty(homeIndexUpdateTime) ? "2013-03-14T17:59:34+08:00" : homeIndexUpdateTime,
						TextUtils.isEmpty(noticeUpdateTime) ? "2012-04-17T10:32:51+08:00" : noticeUpdateTime,
						TextUtils.isEmpty(cityUpdateTime) ? "2013-05-27T14:00:00+08:00" : cityUpdateTime, sdCityUpdateTime,
						TextUtils.isEmpty(categoryUpdateTime) ? "2012-03-14T00:00:00+08:00" : categoryUpdateTime, loginString,
						password, appID, localTime, TextUtils.isEmpty(associateLibUpdateTime) ? "2011-10-20T17:17:50+08:00" : associateLibUpdateTime, pref.isLogOut(),pref.getDeviceToken(),barcode,latitude,longitude,pref.getRequestCount());

				boolean isOk = mode.loginConfiguration(requestContent,handler); // 请求登陆配置
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("isOk === " + isOk);
					DXLogUtil.v("loginString === " + loginString);
				}
				// A successful configuration increments the stored request count unless the user
				// has logged out. The new count goes into the next configuration request.
				if (isOk && !pref.isLogOut()) {
					int requestCount = pref.getRequestCount();
					requestCount += 1;
					pref.setRequestCount(requestCount);
				}

				// 自动登陆的用户 初始化im缓存路径
				if (isOk && !StringUtils.isEmpty(loginString) && !StringUtils.isEmpty(password) && mCache != null) {

					DXMember dxMember = mCache.getCurrentDxMember();

					if (DXLogUtil.DEBUG)
						DXLogUtil.v("dxMember === " + dxMember);
					if (dxMember != null) {
						// 初始化im系统
						String imkey = IMUtils.getKey(String.valueOf(dxMember.getId()));
						IMConstants.initImCachePath(imkey, mContext);
					}

				}
				// For the customized version checks, a successful configuration marks notices for
				// refresh, clears cached notices and resets the logged-out flag.
				if (isOk && (DXUtils.isCheckCustomizedVersion() || DXUtils.isCheckNoticeCustomizedVersionFotRepeat())) { // 定制版的 登陆配置成功后要刷新公告
					pref.setNoticeUpdate(true);
					cache.setNotices(null);
					pref.setLogOut(false);
				}
				/*** 当登陆配置结束的时候*/
				cache.setConfigurationState(1); 
				
				if(DXLogUtil.DEBUG) DXLogUtil.e("isCheckSessionAvailable方法执行完成");
				// Only the configuration tags broadcast the login-state change. The broadcast goes
				// through the field mContext, not the context parameter.
				if (mTag == 24
						|| mTag == 19) {
					if(DXLogUtil.DEBUG) DXLogUtil.e("isCheckSessionAvailable方法执行完成并发起广播");
					mContext.sendBroadcast(new Intent(mContext
							.getString(R.string.receiver_notify_login_state)));
				}

				isExecute = isOk;
			} else {
				isExecute = true;
			}

		}
	
		return isExecute;

	}
	
	/**
	 * 取消相应CONTEXT的任务
	 * @param context
	 */
	public static void cancelCurrentAllTask(Context context) {
		// Cancels every task registered under the given context and drops the context's entry. In
		// debug builds it logs the caller first.
		if (DXLogUtil.DEBUG) {
			StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
			String flag = new StringBuilder(String.valueOf(tmpStaTraEle[1].getFileName()))
					.append("->").append(tmpStaTraEle[1].getMethodName())
					.append("->")
					.append(tmpStaTraEle[1].getLineNumber())
					.append(":").toString();
			String output = String.format("[%s] %s", flag, "调用取消线程了");
			DXLogUtil.v(output);
		}
		// The shared wait flag is released before the null checks, so even a call with a null
		// context unblocks a waiting thread.
		if (!isFinish) {
			isFinish = true;
		}
		if (tastStack == null || context == null) {
			return;
		}
		
		synchronized (NetWorkTask.class) {
		if (tastStack.containsKey(context)) { //如果存在当前绑定context
			
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("当前要取消掉得Activity："+context);
			}
			ArrayList<NetWorkTask> taskList = tastStack.get(context);
			int size = taskList.size();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("当前要取消掉得Activity size："+size);
			}
			
			// cancel(true) may interrupt a running doInBackground. Tasks already cancelled are
			// skipped. Tasks that have already finished stay finished, because cancelling them has
			// no effect.
			for (NetWorkTask task : taskList) {
				if (!task.isCancelled()) {
					task.cancel(true);
				}
			}
			
			// After removal, a later task with the same context starts a new list.
			tastStack.remove(context);
		}
		}
	}
	
}
