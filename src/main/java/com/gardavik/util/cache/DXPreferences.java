package com.gardavik.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.gardavik.model.APITrafficStats;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileConstants;
import com.gardavik.util.file.FileHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Preferences caching
 *
 * 属性名称不能为空,为了统一管理，属性全命名大写 TAG_开头,赋值语句双引号内为实例化名称，用户改变名称则数据丢失
 *
 */
public class DXPreferences
{

	/**
	 * The string values, not the field names, are the stored keys. A field can be renamed freely,
	 * but a changed value leaves the old entry unread, and the getter falls back to its default.
	 */
	private final String TAG_7D_USERNAME = "sdusername";

	private final String TAG_7D_PASSWORD = "sdpassword";

	private final String TAG_USERPHONE = "userPhone";

	private final String TAG_USERNAME = "username";

	private final String TAG_ISAUTOLOGIN = "autoLogin";

	private final String TAG_PASSWORD = "password";

	private final String TAG_SESSIONID = "sessionid";

	private final String TAG_NICK = "nick";

	private final String TAG_PLACEID = "placeID";

	private final String TAG_DXMEMBERID = "dxMemberId";

	/** 当前,自动定位 */
	private final String TAG_LATITUDE = "latitude";

	/** 当前,自动定位 */
	private final String TAG_LONGITUDE = "longitude";

	/** 当前,自动定位 */
	private final String TAG_PROVINCE = "province";

	/** 当前,自动定位 */
	private final String TAG_CITY = "city";

	private final String TAG_GPS_CITY_NAME = "gps_city";

	/** 当前,自动定位 */
	private final String TAG_REGION = "region";

	private final String TAG_GPS_REGION_NAME = "gps_region";

	private final String TAG_BIND_SYNC_ID = "syncServiceID";

	/** 当前,自动定位地址 */
	private final String TAG_CURRENT_ADDRESS = "address";

	/** 关于内容 */
	private final String TAG_ABOUT_CONTENT = "about_content";

	/** 推送clientId */
	private final String TAG_CLIENTID = "clientId";

	/** 最后一次推送id */
	private final String TAG_LASTPUSHID = "lastPushID";

	/** IMEI */
	private final String TAG_IMEI = "imei";

	/** 分辨率 */
	private final String TAG_RESOLUTION = "resolution";

	/** 新服务器数据，是否更新 */
	private final String TAG_IS_INDEX_GRID_UPDATE = "isIndexGridUpdate";

	/** 新服务器数据，更新时间 */
	private final String TAG_HOME_INDEX_UPDATE_TIME = "homeIndexUpdateTime";

	/** 新服务器数据，是否更新 */
	private final String TAG_IS_NOTICE_UPDATE = "isNoticeUpdate";

	/** 新服务器数据，更新时间 */
	private final String TAG_NOTICE_UPDATE_TIME = "noticeUpdateTime";

	/** 新服务器数据，城市列表是否更新 */
	private final String TAG_IS_CITY_UPDATE = "isCityUpdate";

	/** 新服务器数据，更新时间 */
	private final String TAG_CITY_UPDATE_TIME = "cityUpdateTime";

	private final String TAG_PROVINCE_UPDATE_TIME = "provinceUpdateTime";

	private final String TAG_PLACE_KEYWORD_UPDATE_TIME = "placeKeywordUpdateTime";

	private final String TAG_MERHANT_NAME_KEYWORD_UPDATE_TIM = "merhantNameKeywordUpdateTime";

	private final String TAG_ALL_KEYWORD_UPDATE_TIM = "allKeywordUpdateTime";

	private final String TAG_HOTEL_KEYWORD_UPDATE_TIM = "hotelKeywordUpdateTime";

	/** 新服务器数据，城市列表是否更新 */
	private final String TAG_IS_SDCITY_UPDATE = "isSdCityUpdate";

	/** 新服务器数据，更新时间 */
	private final String TAG_SD_CITY_UPDATE_TIME = "sdCityUpdateTime";

	/** 新服务器数据，分类是否更新 */
	private final String TAG_IS_CATEGORY_UPDATE = "isCategoryUpdate";

	/** 新服务器数据，省列表是否更新 */
	private final String TAG_IS_PROVINCE_UPDATE = "isProvinceUpdate";

	/** 新服务器数据，联想词库是否更新 */
	private final String TAG_IS_ASSOCIATELIB_UPDATE = "isAssociateLibUpdate";

	/** 新服务器数据，更新时间 */
	private final String TAG_CATEGORY_UPDATE_TIME = "categoryUpdateTime";

	private final String TAG_ASSOCIATE_LIB_UPDATE_TIME = "associateLibUpdateTime";

	/** 当前可用的服务器 */
	private final String TAG_CURRENT_AVAILABLE_SERVERS = "availableServers";

	/** 接口是否可用 */
	private final String TAG_IS_AVAILABLE_7DAY_CITY_LIST = "available7dayCityList";

	/** 接口是否可用 */
	private final String TAG_IS_AVAILABLE_CITY_LIST = "availableCityList";

	/** 接口是否可用 */
	private final String TAG_IS_AVAILABLE_PROVINCE_LIST = "availableProvinceList";

	/** 接口是否可用 */
	private final String TAG_IS_AVAILABLE_CATEGORY_LIST = "availableCategoryList";

	/** 接口是否可用 */
	private final String TAG_IS_AVAILABLE_HOME_INDEX = "availableHomeIndex";

	/** 接口是否可用 */
	private final String TAG_IS_AVAILABLE_NOTICE = "availableNotice";

	/** 找朋友我的城市是否为游客状态 */
	private final String TAG_IS_FINDFRIEND_CITYGUEST = "FindFriendCityGuest";

	/** 游客状态下最后一次定位的纬度 */
	private final String TAG_LAST_LATITUDE = "lastLatitude";

	/** 游客状态下最后一次定位的经度 */
	private final String TAG_LAST_LONGITUDE = "lastLlongitude";

	/** 游客状态下最后一次定位的地址 */
	private final String TAG_LAST_ADDRESS = "lastAddress";

	/** 游客状态下最后一次定位的城市名称 */
	private final String TAG_LAST_CITY = "lastCityName";

	/** 游客状态下最后一次定位的城市Id */
	private final String TAG_LASTCITYID = "lastCityId";

	/** brandId */
	private final String TAG_BRAND_ID = "brandID";

	/** 经济评估传递的默认region */
	private final String TAG_DEFAULT_GRID = "defaultGrid";

	/** 微信key */
	private final String TAG_WEIXIN_KEY = "weixinKey";

	/** gps定位 */
	private final String TAG_GPS_LATITUDE = "gpsLatitude";

	/** gps定位 */
	private final String TAG_GPS_LONGITUDE = "gpsLongitude";

	/** 七点闪到应用ID */
	private final String TAG_APPID = "appID";

	/** 是否首次登陆过 */
	private final String TAG_FIRST_LOGIN = "fisrtLogin";

	/** 酒店对应品牌数据，更新时间 */
	private final String TAG_HOTELBRANDUPDATATIME = "hotelbrandupdatatime";

	/** 服务新动态是否更新 */
	private final String TAG_IS_THREADLIST_UPDATE = "ThreadListByRallyPointUpdate";

	/** 服务我的的动态是否更新 */
	private final String TAG_IS_MYTHREADLIST_UPDATE = "MyThreadListUpdate";

	/** 服务评论我的是否更新 */
	private final String TAG_IS_COMMENT_ME_LIST_UPDATE = "CommentMeListUpdate";

	/** 服务@我的动态是否更新 */
	private final String TAG_IS_ATME_THREADLIST_UPDATE = "AtMeThreadListUpdate";

	/** 服务私信是否更新 */
	private final String TAG_IS_MY_PRIVATEMESSAGE_LIST_UPDATE = "MyPrivateMessageListUpdate";

	/** 是否向服务器发送最新地址 */
	private final String TAG_USER_ROUND_UPDATE = "UserRoundPointUpdate";

	/** 第一次启动所有订单,当前 */
	private final String FIRSTSTARTALLORDERS = "firstStartAllOrders";

	/** 第一次启动所有订单,7Day */
	private final String FIRSTSTARTALLORDERS7DAY = "firstStartAllOrders7Day";

	/** selectClassify */
	private final String TAG_SELECT_CLASSIFY = "selectClassify";

	/** 是否是登出 */
	private final String TAG_ISLOGOUT = "isLogOut";

	/** 提示内容 */
	private final String TAG_KEYWORDSTIP = "keywordsTip";

	/** 足迹未读 */
	private final String UNREAD_COUNT_FOOTPRINTS = "UnReadCountFootprints";

	/** 回复未读 */
	private final String UNREAD_COUNT_REPLY = "UnReadCountReply";

	/** 消息未读 */
	private final String UNREAD_COUNT_MESSAGE = "UnReadCountMessage";

	/** 评论用户头像 */
	private final String COMMENTUSERIMAGE = "commentUserImage";
	
	/** 是否第一次启动,（当前版本） */
	private final String TAG_FIRST_LAUNCH = "first_launch";
	
	/** 是否首次打开app的标志（当前版本） */
	private final String TAG_APP_ACTIVE = "app_active";
	
	/** 是否app正在运行的标志（当前版本） */
	private final String TAG_APP_RUNNING = "app_running";
	
	/** 是否接收新通知 */
	private final String TAG_NOTIFICATION_SETTING = "notification_setting";
	
	/** 是否接收聊天消息  */
	private final String TAG_ACCEPT_MESSAGE = "ACCEPT_MESSAGE";
	
	/** 新通知轮询间隔 */
	private final String TAG_PUSH_INTERVAL_UPDATE_TIME = "PushIntervalUpdateTime";
	
	/** 创建快捷方式配置更新时间  */
	private final String TAG_SHORTCUT_CREATED_UPDATE_TIME = "shortcutCreatedUpdateTime";
	
	/** 第一次进自定义通知列表 */
	private final String TAG_FIRST_NOTICE_CUSTOM = "isFirstNoticeCustom";
	
	/** 是否创建桌面快捷方式（因为没有查询API，需保存状态） */
	private final String TAG_SHORTCUT_CREATED = "shortcut_created";
	
	/** 是否更换版本 */
	private final String TAG_CHANGE_VERSION = "isFirstNoticeCustom";
	
	/** API流量总量监控 */
	private final String TAG_API_TOTAL_TRAFFICSTATS= "apiTotalTrafficStats";
	
	/** IM启动间隔 */
	private final String TAG_IM_START_INTERVAL= "imStartInterval";
	
	/** 第一次进入(商户一站式、趣味)简介页面 */
	private final String TAG_FIRST_TO_RECOMMEND = "first_to_recommend_v2_8_0";
	
	/** 第一次进入自营首页 */
	private final String TAG_FIRST_TO_SEVEENDAYS = "first_to_sevendays_v2_8_0";
	
	/** 第一次进入搜索页面 */
	private final String TAG_FIRST_TO_SEARCH = "first_to_search_v2_8_0";
	
	/** 第一次进入商户详情页面 */
	private final String TAG_FIRST_TO_PLACE = "first_to_place_v2_8_0";
	
	/** 第一次进入扫码结果页面 */
	private final String TAG_FIRST_TO_SCAN_RESULT = "first_to_scan_result_v2_8_0";
	
	/** 第一次进首页动画*/
	private final String TAG_FIRST_LOGIN_ANIMATION = "loginAnimation_v3_1_0";
	
	/** 第一次进首页(生活)动画*/
	private final String TAG_FIRST_LOGIN_ANIMATION_LIFE = "loginAnimation_life_v3_4_0";
	
	/** 登录请求次数 */
	private final String TAG_REQUEST_COUNT = "request_count_v3_4_0";
	
	/** 第三版首页落地页 */
	private final String TAG_ISSHOWHOMEPAGEPOP = "isShowHomepagePop_v3_4_0";
	
	/** 聊天--第一次登入*/
	private final String TAG_FIRST_LOGIN_IM = "isFirstLoginIM";
	
	/** 是否为新返利*/
	private final String TAG_IS_NEW_REBATE = "is_new_rebate";
	/** 是否提高拍照的清晰度 */
	private final String TAG_ISOPEN_LOOKHIGHDEFINITION = "isOpne";
	
	
	/** 是否在非聊天页面显示聊天消息通知 */
	private final String TAG_IM_NOTIFICATION_MESSAGE = "im_notification_message";
	
	/** 是否显示朋友圈 */
	private final String TAG_IM_FRIENDSCIRCLE = "FriendsCircleActivity";
	
	/** 是否同步通讯录 */
	private final String TAG_SYNCCONTACTS = "syncContacts";
	// ---------------------------------------------

	public SharedPreferences mSharedPreferences = null;

	private DXCacheApplication cache;

	private Context mContext;

	private static DXPreferences instance = null;

	// ---------------------------------------------

	private DXPreferences(Context context)
	{
		mContext = context;
		// The application context must be a DXCacheApplication, or this cast throws
		// ClassCastException and no instance is made.
		cache = (DXCacheApplication) context.getApplicationContext();
	}

	public static DXPreferences getInstance(Context context)
	{
		// Only the Context from the first call is kept. Later calls get the existing instance back
		// and their argument is ignored.
		if (instance == null)
		{
			instance = new DXPreferences(context);
		}
		return instance;
	}

	private Editor getEditor()
	{
		SharedPreferences pref = getPreferences();
		// Each call returns a new Editor. The setters end with commit(), which writes at once and
		// returns whether the write succeeded, and that result is what they return.
		return pref.edit();
	}

	private SharedPreferences getPreferences()
	{
		// Every key in this class is stored in the app's default preferences file. Any other code
		// using that file must pick key strings that differ from these.
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	// ---------------------------------------------

	/**
	 * 清除用户信息
	 * 
	 * @return true 保存成功 false 保存失败
	 */
	public boolean cleanUserInfo()
	{
		Editor editor = getEditor();
		// Only the entries below are removed. Username, phone, session id, member id and the 7D
		// credentials survive a call. Afterwards auto-login reads false, the first-login flag
		// reads "0", the private-message list flag reads true, and the other four list flags read
		// false.
		editor.remove(TAG_PASSWORD);
		editor.remove(TAG_NICK);
		editor.remove(TAG_ISAUTOLOGIN);
		editor.remove(TAG_FIRST_LOGIN);
		editor.remove(TAG_APPID);
		editor.remove(TAG_IS_THREADLIST_UPDATE);
		editor.remove(TAG_IS_MYTHREADLIST_UPDATE);
		editor.remove(TAG_IS_COMMENT_ME_LIST_UPDATE);
		editor.remove(TAG_IS_ATME_THREADLIST_UPDATE);
		editor.remove(TAG_IS_MY_PRIVATEMESSAGE_LIST_UPDATE);
		// The in-memory cache is cleared before the commit. The return value reflects only the
		// commit, so the cache is already cleared even when false comes back.
		cache.cleanUserInfo();
		return editor.commit();
	}

	/**
	 * 清除城市信息
	 * 
	 * @return true 保存成功 false 保存失败
	 */
	public boolean cleanCityInfo()
	{
		Editor editor = getEditor();
		// Only these five entries are removed. Province, region, the GPS region and the GPS
		// coordinates are kept.
		editor.remove(TAG_LATITUDE);
		editor.remove(TAG_LONGITUDE);
		editor.remove(TAG_CITY);
		editor.remove(TAG_GPS_CITY_NAME);
		editor.remove(TAG_CURRENT_ADDRESS);
		return editor.commit();
	}
	
	/**
	 * 清除上一次流量缓存信息
	 * 
	 * @return true 保存成功 false 保存失败
	 */
	public boolean cleanTrafficStats()
	{
		Editor editor = getEditor();
		editor.remove(TAG_API_TOTAL_TRAFFICSTATS);
		// This commit alone decides the return value. The results of the two file deletions below
		// appear only in the debug log.
		boolean isOk = editor.commit();
		
		boolean isok  = FileHelper.deleteSingleFile(FileConstants.apiTrafficStatsPath);
		boolean isok2  = FileHelper.deleteSingleFile(FileConstants.imageTrafficStatsPath);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("清除上一次流量缓存是否成功：" + isOk + ", api delete " + isok + ", image delete " + isok2);
		}
		return isOk;
	}

	/**
	 * 设置关于内容
	 * 
	 * @param content
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setAboutContent(String content)
	{
		// Null or empty content returns false and keeps the stored value. So this setter can never
		// clear the entry.
		if (TextUtils.isEmpty(content))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_ABOUT_CONTENT, content);
		return editor.commit();
	}

	/**
	 * 获取关于内容
	 * 
	 * @return
	 */
	public String getAboutContent()
	{
		return getPreferences().getString(TAG_ABOUT_CONTENT, "");
	}
	
	/**
	 * 是否自动登录
	 * 
	 * @param isAutologin
	 * @return true 保存成功，false 保存失败
	 */
	public boolean setIsAutoLogin(boolean isAutologin)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_ISAUTOLOGIN, isAutologin);
		return editor.commit();
	}
	
	/**
	 * 是否自动登录
	 * 
	 * @return true 自动登录 false 否
	 */
	public boolean getIsAutoLogin()
	{
		return getPreferences().getBoolean(TAG_ISAUTOLOGIN, false);
	}
	
	/**
	 * 设置是否同步通讯录
	 * 
	 * @param isSyncContacts
	 * @return
	 */
	public boolean setIsSyncContacts(boolean isSyncContacts)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_SYNCCONTACTS, isSyncContacts);
		return editor.commit();
	}
	
	/**
	 * 是否同步通讯录
	 * 
	 * @return true 同步通讯录 false 否
	 */
	public boolean getIsSyncContacts()
	{
		return getPreferences().getBoolean(TAG_SYNCCONTACTS, false);
	}
	
	/**
	 * 保存手机号
	 * 
	 * @param userPhone
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setUserPhone(String userPhone)
	{
		Editor editor = getEditor();
		// There is no emptiness check. An empty phone is stored as it is, and a null phone removes
		// the entry.
		editor.putString(TAG_USERPHONE, userPhone);
		return editor.commit();
	}
	
	/**
	 * 获取手机号
	 * 
	 * @return
	 */
	public String getUserPhone()
	{
		return getPreferences().getString(TAG_USERPHONE, "");
	}
	/**
	 * 保存用户名
	 * 
	 * @param user
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setUserName(String user)
	{
		Editor editor = getEditor();
		editor.putString(TAG_USERNAME, user);
		return editor.commit();
	}
	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserName()
	{
		return getPreferences().getString(TAG_USERNAME, "");
	}

	/**
	 * 保存密码
	 * 
	 * @param password
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setPassword(String password)
	{
		Editor editor = getEditor();
		// There is no emptiness check. An empty password is stored as it is, and a null password
		// removes the entry.
		editor.putString(TAG_PASSWORD, password);
		return editor.commit();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword()
	{
		return getPreferences().getString(TAG_PASSWORD, "");
	}

	/**
	 * 设置昵称
	 * 
	 * @param nick
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setNick(String nick)
	{
		// Null or empty returns false and the stored nick is kept. Clearing the nick goes through
		// cleanUserInfo.
		if (TextUtils.isEmpty(nick))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_NICK, nick);
		return editor.commit();
	}

	/**
	 * 获取昵称
	 * 
	 * @return
	 */
	public String getNick()
	{
		return getPreferences().getString(TAG_NICK, "");
	}

	/**
	 * 设置SessionId
	 * 
	 * @param sessionId
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setSessionId(String sessionId)
	{
		// There is no emptiness check here. An empty string is stored as it is, and a null value
		// removes the entry, because Editor.putString treats null as a removal.
		Editor editor = getEditor();
		editor.putString(TAG_SESSIONID, sessionId);
		return editor.commit();
	}

	/**
	 * 获取SessionId
	 * 
	 * @return
	 */
	public String getSessionId()
	{
		return getPreferences().getString(TAG_SESSIONID, "");
	}

	/**
	 * 清楚SessionId
	 * 
	 * @return true 清楚成功，false 清楚失败
	 */
	public boolean cleanSessionId()
	{
		Editor editor = getEditor();
		editor.remove(TAG_SESSIONID);
		return editor.commit();
	}

	/**
	 * 设置placeId
	 * 
	 * @param placeId
	 * @return true 保存成功，false 保存失败
	 */
	public boolean setPlaceId(String placeId)
	{
		// Null or empty returns false and the stored place id is kept.
		if (TextUtils.isEmpty(placeId))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_PLACEID, placeId);
		return editor.commit();
	}

	/**
	 * 获取placeId
	 * 
	 * @return
	 */
	public String getPlaceId()
	{
		// An unset entry reads "0", not "". A caller testing for an empty string will not notice
		// that the place id is missing.
		return getPreferences().getString(TAG_PLACEID, "0");
	}
	
	/**
	 * 
	 * @param dxMemberId 七点闪唯一标识
	 * @return 是否保存成功
	 */
	public boolean setDxMemberId(long dxMemberId)
	{
		Editor editor = getEditor();
		editor.putLong(TAG_DXMEMBERID, dxMemberId);
		return editor.commit();
	}
	/**
	 * 得到DxMemberId
	 * @return dxMemberId
	 */
	public long getMemberId()
	{
		// -1 means no member id is known: either the key is absent, or its value cannot be read as
		// a long.
		long dxMemberId = -1;
		try
		{
			// getLong throws ClassCastException when the key holds a value of another type. The
			// catch turns that into -1.
			dxMemberId = getPreferences().getLong(TAG_DXMEMBERID, -1);
		}
		catch (Exception e)
		{
			if(DXLogUtil.DEBUG) e.printStackTrace();
		}
		return dxMemberId;
	}
	

	// ---------------------------------------------

	/**
	 * 保存七点闪用户名
	 * 
	 * @param user
	 * @return true 保存成功 false 保存失败
	 */
	public boolean set7DUserName(String user)
	{
		// Null or empty returns false and the stored user name is kept.
		if (TextUtils.isEmpty(user))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_7D_USERNAME, user);
		return editor.commit();
	}

	/**
	 * 获取七点闪用户名
	 * 
	 * @return
	 */
	public String get7DUserName()
	{
		return getPreferences().getString(TAG_7D_USERNAME, "");
	}

	/**
	 * 保存七点闪密码
	 * 
	 * @param password
	 * @return true 保存成功 false 保存失败
	 */
	public boolean set7DPassword(String password)
	{
		// Null or empty returns false and the stored password is kept.
		if (TextUtils.isEmpty(password))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_7D_PASSWORD, password);
		return editor.commit();
	}

	/**
	 * 获取七点闪密码
	 * 
	 * @return
	 */
	public String get7DPassword()
	{
		return getPreferences().getString(TAG_7D_PASSWORD, "");
	}
	
	// -------------------------------------------------------------------------------
    /**
	 * 设置酒店对应品牌数据的更新时间
	 * 
	 * @param updatatime 
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setHotelBrandupdatatime(String updatatime)
	{		
		Editor editor = getEditor();
		editor.putString(TAG_HOTELBRANDUPDATATIME, updatatime);
		return editor.commit();
	}
	
	/**
	 * 获取酒店对应品牌数据的更新时间
	 * 
	 * @return true updatatime 返回保存的时间
	 */
	public String getHotelBrandupdatatime()
	{
		return getPreferences().getString(TAG_HOTELBRANDUPDATATIME, "");
	}
		
	
	
	// ---------------------------------------------

	/**
	 * 设置当前选中城市的纬度
	 * 
	 * @param latitude
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setLatitude(String latitude)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LATITUDE, latitude);
		return editor.commit();
	}

	/**
	 * 获取当前选中城市的纬度
	 * 
	 * @return
	 */
	public String getLatitude()
	{
		return getPreferences().getString(TAG_LATITUDE, "");
	}

	/**
	 * 设置当前选中城市的经度
	 * 
	 * @param longitude
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setLongitude(String longitude)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LONGITUDE, longitude);
		return editor.commit();
	}

	/**
	 * 获取当前选中城市的经度
	 * 
	 * @return
	 */
	public String getLongitude()
	{
		return getPreferences().getString(TAG_LONGITUDE, "");
	}

	/**
	 * 设置当前选中的省
	 * 
	 * @param province
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setProvince(String province)
	{
		// Null or empty returns false and the stored province is kept.
		if (TextUtils.isEmpty(province))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_PROVINCE, province);
		return editor.commit();
	}

	/**
	 * 获取当前选中的省
	 * 
	 * @return
	 */
	public String getProvince()
	{
		return getPreferences().getString(TAG_PROVINCE, "");
	}

	/**
	 * 设置当前选中城市
	 * 
	 * @param city
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setCity(String city)
	{
		// Null or empty returns false and the stored city is kept. cleanCityInfo is the way to
		// remove it.
		if (TextUtils.isEmpty(city))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_CITY, city);
		return editor.commit();
	}

	/**
	 * 获取当前选择城市
	 * 
	 * @return
	 */
	public String getCity()
	{
		return getPreferences().getString(TAG_CITY, "");
	}

	/**
	 * 设置当前选中的区region
	 * 
	 * @param region
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setRegion(String region)
	{
		// Null or empty returns false and the stored region is kept.
		if (TextUtils.isEmpty(region))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_REGION, region);
		return editor.commit();
	}

	/**
	 * 获取当前选中的region
	 * 
	 * @return
	 */
	public String getRegion()
	{
		return getPreferences().getString(TAG_REGION, "");
	}

	/**
	 * 设置已绑定同步服务ID
	 * 
	 * @param syncServiceID
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setBindSyncServiceIds(String syncServiceID)
	{
		Editor editor = getEditor();
		editor.putString(TAG_BIND_SYNC_ID, syncServiceID);
		return editor.commit();
	}

	/**
	 * 获取已绑定同步服务ID
	 * 
	 * @return
	 */
	public String getBindSyncServiceIds()
	{
		return getPreferences().getString(TAG_BIND_SYNC_ID, "");
	}

	/**
	 * 设置当前地址
	 * 
	 * @param address
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setCurrentAddress(String address)
	{

		Editor editor = getEditor();
		editor.putString(TAG_CURRENT_ADDRESS, address);
		return editor.commit();
	}

	/**
	 * 获取当前地址
	 * 
	 * @return
	 */
	public String getCurrentAddress()
	{
		return getPreferences().getString(TAG_CURRENT_ADDRESS, "");
	}
	
	/**
	 * 设置当前选中城市(GPS)
	 * 
	 * @param city
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setGpsCity(String city)
	{
		Editor editor = getEditor();
		editor.putString(TAG_GPS_CITY_NAME, city);
		return editor.commit();
	}

	/**
	 * 获取当前选择城市(GPS)
	 * 
	 * @return
	 */
	public String getGpsCity()
	{
		return getPreferences().getString(TAG_GPS_CITY_NAME, "");
	}

	/**
	 * 设置最后一次推送id
	 * 
	 * @param lastPushID
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setLastPushID(String lastPushID)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LASTPUSHID, lastPushID);
		return editor.commit();
	}

	/**
	 * 获取最后一次推送id
	 * 
	 * @return
	 */
	public String getLastPushID()
	{
		return getPreferences().getString(TAG_LASTPUSHID, "");
	}

	/**
	 * 设置推送clientId
	 * 
	 * @param clientId
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setClientId(String clientId)
	{
		// Null or empty returns false and the stored client id is kept.
		if (TextUtils.isEmpty(clientId))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_CLIENTID, clientId);
		return editor.commit();
	}

	/**
	 * 获取推送clientId
	 * 
	 * @return
	 */
	public String getClientId()
	{
		return getPreferences().getString(TAG_CLIENTID, "");
	}
	/**
	 * 保存IMEI
	 * 
	 * @param imei
	 * @return 成功或失败
	 */
	public boolean setImei(String imei)
	{
		// Null or empty returns false and the stored IMEI is kept.
		if(TextUtils.isEmpty(imei)){
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_IMEI, imei);
		return editor.commit();
	}
	/**
	 * 获取IMEI
	 * 
	 * @return 返回IMEI
	 */
	public String getImei()
	{
		return getPreferences().getString(TAG_IMEI, "");
	}
	
	
	/**
	 * 保存分辨率
	 * 
	 * @param resolution
	 * @return 成功或失败
	 */
	public boolean setResolution(String resolution)
	{
		// Null or empty returns false and the stored resolution is kept.
		if(TextUtils.isEmpty(resolution)){
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_RESOLUTION, resolution);
		return editor.commit();
	}
	/**
	 * 获取分辨率
	 * 
	 * @return 返回分辨率
	 */
	public String getResolution()
	{
		return getPreferences().getString(TAG_RESOLUTION, "");
	}
	
	
	
	/**
	 * 设置当前选中的region(GPS)
	 *
	 * @param region
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setGpsRegion(String region)
	{
		Editor editor = getEditor();
		editor.putString(TAG_GPS_REGION_NAME, region);
		return editor.commit();
	}

	/**
	 * 获取当前选中的region(GPS)
	 *
	 * @return
	 */
	public String getGpsRegion()
	{
		return getPreferences().getString(TAG_GPS_REGION_NAME, "");
	}
	
	//------------------------------------------------------------------------------
	/**
	 * 设置是index  grid数据是否更新
	 * 
	 * @param isIndexGridUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setIndexGridUpdate(Boolean isIndexGridUpdate)
	{
		Editor editor = getEditor();
		// The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException.
		// The same holds for every setter here that takes a Boolean.
		editor.putBoolean(TAG_IS_INDEX_GRID_UPDATE, isIndexGridUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isIndexGridUpdate()
	{
		// The update flags read false until true has been saved.
		return getPreferences().getBoolean(TAG_IS_INDEX_GRID_UPDATE, false);
	}
	
	/**
	 * 设置公告是否更新
	 * 
	 * @param isNoticeUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setNoticeUpdate(Boolean isNoticeUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_NOTICE_UPDATE, isNoticeUpdate);
		return editor.commit();
	}

	/**
	 * 获取公告是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isNoticeUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_NOTICE_UPDATE, false);
	}
	
	/**
	 * 设置城市列表是否更新
	 * 
	 * @param isCityUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setCityUpdate(Boolean isCityUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_CITY_UPDATE, isCityUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取城市列表是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isCityUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_CITY_UPDATE, false);
	}
	
	/**
	 * 设置七天达城市列表是否更新
	 * 
	 * @param isSdCityUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setSdCityUpdate(Boolean isSdCityUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_SDCITY_UPDATE, isSdCityUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取七天达城市列表是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isSdCityUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_SDCITY_UPDATE, false);
	}
	
	/**
	 * 设置分类列表是否更新
	 * 
	 * @param isCategoryUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setCategoryUpdate(Boolean isCategoryUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_CATEGORY_UPDATE, isCategoryUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取分类列表是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isCategoryUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_CATEGORY_UPDATE, false);
	}
	
	/**
	 * 设置省列表是否更新
	 * 
	 * @param isProvinceUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setProvinceUpdate(Boolean isProvinceUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_PROVINCE_UPDATE, isProvinceUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取省列表是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isProvinceUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_PROVINCE_UPDATE, false);
	}
	
	/**
	 * 设置首页grid更新时间
	 * 
	 * @param homeIndexUpdateTime
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setHomeIndexUpdateTime(String homeIndexUpdateTime)
	{
		// There is no emptiness check here, unlike the notice and city update times. An empty
		// string is stored as it is.
		Editor editor = getEditor();
		editor.putString(TAG_HOME_INDEX_UPDATE_TIME, homeIndexUpdateTime);
		return editor.commit();
	}
	
	/**
	 * 获取首页grid的更新时间
	 * 
	 * @return 返回首页grid更新时间
	 */
	public String getHomeIndexUpdateTime()
	{
		return getPreferences().getString(TAG_HOME_INDEX_UPDATE_TIME, "");
	}
	
	/**
	 * 设置公告更新时间
	 * 
	 * @param noticeUpdateTime
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setNoticeUpdateTime(String noticeUpdateTime)
	{
		// Null or empty returns false. A stored update time only ever changes to a non-empty
		// value.
		if (TextUtils.isEmpty(noticeUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_NOTICE_UPDATE_TIME, noticeUpdateTime);
		return editor.commit();
	}
	
	/**
	 * 获取公告的更新时间
	 * 
	 * @return 返回公告更新时间
	 */
	public String getNoticeUpdateTime()
	{
		return getPreferences().getString(TAG_NOTICE_UPDATE_TIME, "");
	}
	
	/**
	 * 设置城市列表更新时间
	 * 
	 * @param cityUpdateTime
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setCityUpdateTime(String cityUpdateTime)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(cityUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_CITY_UPDATE_TIME, cityUpdateTime);
		return editor.commit();
	}

	/**
	 * 获取城市列表的更新时间
	 * 
	 * @return 返回城市列表更新时间
	 */
	public String getCityUpdateTime()
	{
		return getPreferences().getString(TAG_CITY_UPDATE_TIME, "");
	}
	
	/**
	 * 设置省更新时间
	 *
	 * @param provinceUpdateTime
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setProvinceUpdateTime(String provinceUpdateTime)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(provinceUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_PROVINCE_UPDATE_TIME, provinceUpdateTime);
		return editor.commit();
	}
	
	/**
	 * 获取省更新时间
	 * 
	 * @return 返回省更新时间
	 */
	public String getProvinceUpdateTime()
	{
		return getPreferences().getString(TAG_PROVINCE_UPDATE_TIME, "");
	}

	/**
	 * 设置七天达城市列表更新时间
	 * 
	 * @param sdCityUpdateTime
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setSdCityUpdateTime(String sdCityUpdateTime)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(sdCityUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_SD_CITY_UPDATE_TIME, sdCityUpdateTime);
		return editor.commit();
	}
	
	/**
	 * 获取七天达城市列表的更新时间
	 * 
	 * @return 返回七天达城市列表更新时间
	 */
	public String getSdCityUpdateTime()
	{
		return getPreferences().getString(TAG_SD_CITY_UPDATE_TIME, "");
	}
	
	/**
	 * 设置分类列表更新时间
	 * 
	 * @param categoryUpdateTime
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setCategoryUpdateTime(String categoryUpdateTime)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(categoryUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_CATEGORY_UPDATE_TIME, categoryUpdateTime);
		return editor.commit();
	}
	
	/**
	 * 获取分类列表的更新时间
	 * 
	 * @return 返回分类列表更新时间
	 */
	public String getCategoryUpdateTime()
	{
		return getPreferences().getString(TAG_CATEGORY_UPDATE_TIME, "");
	}
	
	/**
	 * 设置当前可用服务器
	 * 
	 * @param availableServers
	 * @return true 保存成功，false 保存失败
	 */
	public boolean setCurrentAvailableServers(String availableServers)
	{
		// Null or empty returns false and the stored server list is kept.
		if (TextUtils.isEmpty(availableServers))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_CURRENT_AVAILABLE_SERVERS, availableServers);
		return editor.commit();
	}

	/**
	 * 获取当前可用的服务器
	 * 
	 * @return 返回当前可用服务器
	 */
	public String getCurrentAvailableServers()
	{
		return getPreferences().getString(TAG_CURRENT_AVAILABLE_SERVERS, "");
	}
	
	/**
	 * 设置七天达的城市接口是否可用
	 * 
	 * @param isAvailableSdCityList 是否可用
	 * @return 保存状态
	 */
	public boolean setAvailable7dayCityList(Boolean isAvailableSdCityList)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_AVAILABLE_7DAY_CITY_LIST, isAvailableSdCityList);
		return editor.commit();
	}
	
	/**
	 * 获取七天达城市接口是否可用
	 * 
	 * @return 七天达城市接口是否可用
	 */
	public boolean isAvailable7dayCityList()
	{
		// All the interface-availability flags default to true. An interface counts as available
		// until false is saved for it.
		return getPreferences().getBoolean(TAG_IS_AVAILABLE_7DAY_CITY_LIST, true);
	}
	
	/**
	 * 设置城市接口是否可用
	 * 
	 * @param isAvailableCityList 是否可用
	 * @return 保存状态
	 */
	public boolean setAvailableCityList(Boolean isAvailableCityList)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_AVAILABLE_CITY_LIST, isAvailableCityList);
		return editor.commit();
	}
	
	/**
	 * 获取城市接口是否可用
	 * 
	 * @return 城市接口是否可用
	 */
	public boolean isAvailableCityList()
	{
		return getPreferences().getBoolean(TAG_IS_AVAILABLE_CITY_LIST, true);
	}
	
	/**
	 * 设置省接口是否可用
	 *
	 * @param isAvailableProvince 是否可用
	 * @return 保存状态
	 */
	public boolean setAvailableProvinceList(Boolean isAvailableProvince)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_AVAILABLE_PROVINCE_LIST, isAvailableProvince);
		return editor.commit();
	}
	
	/**
	 * 获取省接口是否可用
	 * 
	 * @return 省接口是否可用
	 */
	public boolean isAvailableProvinceList()
	{
		return getPreferences().getBoolean(TAG_IS_AVAILABLE_PROVINCE_LIST, true);
	}
	
	/**
	 * 设置分类接口是否可用
	 * 
	 * @param isAvailableCategoryList 是否可用
	 * @return 保存状态
	 */
	public boolean setAvailableCategoryList(Boolean isAvailableCategoryList)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_AVAILABLE_CATEGORY_LIST, isAvailableCategoryList);
		return editor.commit();
	}
	
	/**
	 * 获取分类接口是否可用
	 * 
	 * @return 分类接口是否可用
	 */
	public boolean isAvailableCategoryList()
	{
		return getPreferences().getBoolean(TAG_IS_AVAILABLE_CATEGORY_LIST, true);
	}
	
	/**
	 * 设置首页接口否可用
	 * 
	 * @param isAvailableHomeIndex 是否可用
	 * @return 保存状态
	 */
	public boolean setAvailableHomeIndex(Boolean isAvailableHomeIndex)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_AVAILABLE_HOME_INDEX, isAvailableHomeIndex);
		return editor.commit();
	}
	
	/**
	 * 获取首页接口是否可用
	 * 
	 * @return 首页接口是否可用
	 */
	public boolean isAvailableHomeIndex()
	{
		return getPreferences().getBoolean(TAG_IS_AVAILABLE_HOME_INDEX, true);
	}
	
	/**
	 * 设置公告接口否可用
	 * 
	 * @param isAvailableNotice 是否可用
	 * @return 保存状态
	 */
	public boolean setAvailableNotice(Boolean isAvailableNotice)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_AVAILABLE_NOTICE, isAvailableNotice);
		return editor.commit();
	}
	
	/**
	 * 获取公告接口是否可用
	 * 
	 * @return 公告接口是否可用
	 */
	public boolean isAvailableNotice()
	{
		return getPreferences().getBoolean(TAG_IS_AVAILABLE_NOTICE, true);
	}
	
	/**
	 * 设置找朋友我的城市是否选中为游客状态
	 * 
	 * @param isSelect 是否选中
	 * @return 保存状态
	 */
	public boolean setFindFriendCityGuest(Boolean isSelect)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_FINDFRIEND_CITYGUEST, isSelect);
		return editor.commit();
	}
	
	/**
	 * 获取找朋友我的城市是否选中为游客状态
	 * 
	 * @return 是否选中
	 */
	public boolean isFindFriendCityGuest()
	{
		// This flag defaults to true, so guest state holds until false is saved.
		return getPreferences().getBoolean(TAG_IS_FINDFRIEND_CITYGUEST, true);
	}
	
	/**
	 * 设置游客最后一次定位的纬度
	 *
	 * @param lastLatitude
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setLastLatitude(String lastLatitude)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LAST_LATITUDE, lastLatitude);
		return editor.commit();
	}
	
	/**
	 * 获取游客最后一次定位的纬度
	 *
	 * @return
	 */
	public String getLastLatitude()
	{
		return getPreferences().getString(TAG_LAST_LATITUDE, "");
	}
	
	/**
	 * 设置游客最后一次定位的经度
	 *
	 * @param lastLongitude
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setLastLongitude(String lastLongitude)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LAST_LONGITUDE, lastLongitude);
		return editor.commit();
	}
	
	/**
	 * 获取游客最后一次定位的经度
	 *
	 * @return
	 */
	public String getLastLongitude()
	{
		return getPreferences().getString(TAG_LAST_LONGITUDE, "");
	}
	
	/**
	 * 设置游客最后一次定位的地址
	 *
	 * @param lastAddress
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setLastAddress(String lastAddress)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LAST_ADDRESS, lastAddress);
		return editor.commit();
	}
	
	/**
	 * 获取游客最后一次定位的地址
	 *
	 * @return
	 */
	public String getLastAddress()
	{
		return getPreferences().getString(TAG_LAST_ADDRESS, "");
	}
	
	/**
	 * 设置游客最后一次定位的城市名称
	 *
	 * @param cityName
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setLastCityName(String cityName)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LAST_CITY, cityName);
		return editor.commit();
	}
	
	/**
	 * 获取游客最后一次定位的城市名称
	 *
	 * @return
	 */
	public String getLastCityName()
	{
		return getPreferences().getString(TAG_LAST_CITY, "");
	}
	
	/**
	 * 设置游客最后一次定位的城市Id
	 *
	 * @param cityId
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setLastCityId(String cityId)
	{
		Editor editor = getEditor();
		editor.putString(TAG_LASTCITYID, cityId);
		return editor.commit();
	}
	
	/**
	 * 获取游客最后一次定位的城市Id
	 *
	 * @return
	 */
	public String getLastCityId()
	{
		// An unset entry reads "0", not "".
		return getPreferences().getString(TAG_LASTCITYID, "0");
	}
	
	/**
	 * 设置品牌ID
	 * 
	 * @param brandId
	 * @return true 保存成功，false 保存失败
	 */
	public boolean setBrandId(int brandId)
	{
		Editor editor = getEditor();
		editor.putInt(TAG_BRAND_ID, brandId);
		return editor.commit();
	}
	
	/**
	 * 获取品牌ID
	 * 
	 * @return brandID
	 */
	public int getBrandId()
	{
		// -1 is returned when no brand id has been saved.
		return getPreferences().getInt(TAG_BRAND_ID, -1);
	}
	
	/**
	 * 设置默认的region
	 * 
	 * @param defaultGrid
	 * @return true 保存成功，false 保存失败
	 */
	public boolean setDefaultGrid(String defaultGrid)
	{
		Editor editor = getEditor();
		editor.putString(TAG_DEFAULT_GRID, defaultGrid);
		return editor.commit();
	}
	
	/**
	 * 获取默认的region
	 * 
	 * @return defaultGrid
	 */
	public String getDefaultGrid()
	{
		return getPreferences().getString(TAG_DEFAULT_GRID, "");
	}
	
	/**
	 * 设置微信key
	 * 
	 * @param weixinKey
	 * @return true 保存成功，false 保存失败
	 */
	public boolean setWeixinKey(String weixinKey)
	{
		Editor editor = getEditor();
		editor.putString(TAG_WEIXIN_KEY, weixinKey);
		return editor.commit();
	}
	
	/**
	 * 获取微信key
	 * 
	 * @return weixin key
	 */
	public String getWeixinKey()
	{
		return getPreferences().getString(TAG_WEIXIN_KEY, "");
	}
	/**
	 * 保存GPS获取的纬度
	 * 
	 * @param latitude
	 * @return 是否保存成功
	 */
	public boolean setGpsLatitude(String latitude)
	{
		Editor editor = getEditor();
		editor.putString(TAG_GPS_LATITUDE, latitude);
		return editor.commit();
	}
	/**
	 * 获取GPS获取的纬度
	 * @return 纬度
	 */
	public String getGpsLatitude()
	{
		return getPreferences().getString(TAG_GPS_LATITUDE, "");
	}
	/**
	 * 保存GPS获取的经度
	 * 
	 * @param longitude
	 * @return 是否保存成功
	 */
	public boolean setGpsLongitude(String longitude)
	{
		Editor editor = getEditor();
		editor.putString(TAG_GPS_LONGITUDE, longitude);
		return editor.commit();
	}
	/**
	 * 获取GPS获取的经度
	 * @return 经度
	 */
	public String getGpsLongitude()
	{
		return getPreferences().getString(TAG_GPS_LONGITUDE, "");

	}
	
	/**
	 * 是否首次登录
	 * @return String 0 false 1 true
	 */
	public String getIsFirstLogin()
	{
		// The value is stored as a string, and the doc above reads "0" as false and "1" as true.
		// When the entry is absent, or has been removed by cleanUserInfo, it reads "0".
		return getPreferences().getString(TAG_FIRST_LOGIN, "0");
	}
	
	/**
	 * 是否首次登录
	 * @param value 首次登录保存false 否则是true
	 * @return 是否保存成功
	 * */
	public boolean setIsFirstLogin(String value)
	{
		Editor editor = getEditor();
		// The string is stored as given, with no check that it is "0" or "1".
		editor.putString(TAG_FIRST_LOGIN, value);
		return editor.commit();
	}
	
	/**
	 * 首次进入首页动画
	 * 
	 * @return boolean true 第一次进入 false 如果进入首页过 不是第一次进入
	 */
	public boolean isFirstLoginAndAnimation()
	{
		// The key carries a version suffix and the flag defaults to true. A new suffix therefore
		// reports a first entry again.
		return getPreferences().getBoolean(TAG_FIRST_LOGIN_ANIMATION, true);
	}
	
	/**
	 * 第一次登录首页动画
	 * @param value 首次登录首页保存 true 否则false
	 * @return 是否保存成功
	 * */
	public boolean setFirstLoginAndAnimation(boolean value)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_FIRST_LOGIN_ANIMATION, value);
		return editor.commit();
	}
	
	/**
	 * 首次进入首页动画(生活)
	 * 
	 * @return boolean true 第一次进入 false 如果进入首页过 不是第一次进入
	 */
	public boolean isFirstLoginAndAnimationLife()
	{
		return getPreferences().getBoolean(TAG_FIRST_LOGIN_ANIMATION_LIFE, true);
	}
	
	/**
	 * 第一次登录首页动画(生活)
	 * @param value 首次登录首页保存 true 否则false
	 * @return 是否保存成功
	 * */
	public boolean setFirstLoginAndAnimationLife(boolean value)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_FIRST_LOGIN_ANIMATION_LIFE, value);
		return editor.commit();
	}
	
	// -------------------------------------------------------------------------
	/**
	 * 聊天--第一次登入
	 * 
	 * @return boolean true 第一次登入 false 不是第一次登入
	 */
	public boolean isFirstLoginIm()
	{
		return getPreferences().getBoolean(TAG_FIRST_LOGIN_IM, true);
	}
	
	/**
	 * 聊天--第一次登录
	 * @param value 首次登录首页保存 true 否则false
	 * @return 是否保存成功
	 * */
	public boolean setFirstLoginIm(boolean value)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_FIRST_LOGIN_IM, value);
		return editor.commit();
	}
	
	/**
	 * 七点闪提供2.x下APPID
	 * 
	 * @return APPID
	 */
	public String getAppID()
	{
		return getPreferences().getString(TAG_APPID, "");
	}

	/**
	 * 七点闪提供2.x下APPID
	 * @param appID 七点闪分配的ID
	 * @return 是否保存成功
	 * */
	public boolean setAppID(String appID)
	{
		Editor editor = getEditor();
		editor.putString(TAG_APPID, appID);
		return editor.commit();
	}
	
	// -------------------------------------------------------------------------
	/**
	 * 设置社区新动态是否更新
	 * 
	 * @param isThreadListByRallyPointUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setThreadListByRallyPointUpdate(Boolean isThreadListByRallyPointUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_THREADLIST_UPDATE, isThreadListByRallyPointUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取社区动态内容是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isThreadListByRallyPointUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_THREADLIST_UPDATE, false);
	}
	
	/**
	 * 设置我的社区动态是否更新
	 * 
	 * @param isMyThreadListUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setMyThreadListUpdate(Boolean isMyThreadListUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_MYTHREADLIST_UPDATE, isMyThreadListUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取我的社区动态内容是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isMyThreadListUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_MYTHREADLIST_UPDATE,false);

	}
	/**
	 * 评论我的列表是否更新
	 * 
	 * @param isCommentMeListUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setCommentMeListUpdate(Boolean isCommentMeListUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_COMMENT_ME_LIST_UPDATE, isCommentMeListUpdate);
		return editor.commit();
	}
	/**
	 * 获取评论我的列表是否更新
	 * 
	 * @return  true 更新 false 不需要更新
	 */
	public boolean isCommentMeListUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_COMMENT_ME_LIST_UPDATE, false);

	}
	
	/**
	 * 设置@我的列表是否更新
	 * 
	 * @param isAtMeThreadListUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setAtMeThreadListUpdate(Boolean isAtMeThreadListUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_ATME_THREADLIST_UPDATE, isAtMeThreadListUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取@我的列表内容是否需要更新
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isAtMeThreadListUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_ATME_THREADLIST_UPDATE, false);
	}
	
	/**
	 * 设置私信列表是否更新
	 * 
	 * @param isMyPrivateMessageListUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setMyPrivateMessageListUpdate(Boolean isMyPrivateMessageListUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_MY_PRIVATEMESSAGE_LIST_UPDATE, isMyPrivateMessageListUpdate);
		return editor.commit();
	}
	
	/**
	 * 获取私信是否是更新状态
	 * 
	 * @return true 更新 false 不需要更新
	 */
	public boolean isMyPrivateMessageListUpdate()
	{
		// This flag defaults to true. The other list-update flags default to false.
		return getPreferences().getBoolean(TAG_IS_MY_PRIVATEMESSAGE_LIST_UPDATE, true);
	}
	
	/**
	 * 启动页面,所有订单点查中的显示的增量 TAB 当前
	 * @param firstStartAllOrders 保存或者发送单的增量
	 * @return true 保存成功 false 保存失败
	 * */
	public boolean setFirstStartAllOrders(int firstStartAllOrders)
	{
		Editor editor = getEditor();
		editor.putInt(FIRSTSTARTALLORDERS, firstStartAllOrders);
		return editor.commit();
	}
	/**
	 * 启动页面,所有订单点查中的显示的增量 TAB 当前
	 * @return 增量
	 */
	public int getFirstStartAllOrders()
	{
		return getPreferences().getInt(FIRSTSTARTALLORDERS, 0);
	}
	
	/**
	 * 启动页面,所有订单点查中的显示的增量 TAB 7Day
	 * @param firstStartAllOrders7Day 保存或者发送单的增量
	 * @return true 保存成功 false 保存失败
	 * */
	public boolean setFirstStartAllOrders7Day(int firstStartAllOrders7Day)
	{
		Editor editor = getEditor();
		editor.putInt(FIRSTSTARTALLORDERS7DAY, firstStartAllOrders7Day);
		return editor.commit();
	}
	/**
	 * 启动页面,所有订单点查中的显示的增量 TAB 7Day
	 * @return 增量
	 */
	public int getFirstStartAllOrders7Day()
	{
		return getPreferences().getInt(FIRSTSTARTALLORDERS7DAY, 0);
	}
	
	/**
	 * 保存选择的classify的parentid
	 * @param selectClassifyParentID 选择的classify的parentid
	 * @return true 保存成功 false 保存失败
	 * */
	public boolean setSaveSelectClassify(int selectClassifyParentID)
	{
		Editor editor = getEditor();
		editor.putInt(TAG_SELECT_CLASSIFY, selectClassifyParentID);
		return editor.commit();
	}
	
	/**
	 * 获取保存选择的classify的parentid
	 * @return 选择的classify的parentid
	 * */
	public int getSaveSelectClassify()
	{
		return getPreferences().getInt(TAG_SELECT_CLASSIFY, 0);
	}
	
	/**
	 * 设置是否向服务器发送最新地址
	 * 
	 * @param isUserRoundPointUpdate
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setUserRoundPointUpdate(Boolean isUserRoundPointUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_USER_ROUND_UPDATE, isUserRoundPointUpdate);
		return editor.commit();
	}
	
	/**
	 * 是否向服务器发送最新地址
	 * 
	 * @return  true 更新 false 不需要更新
	 */
	public boolean isUserRoundPointUpdate()
	{
		return getPreferences().getBoolean(TAG_USER_ROUND_UPDATE, false);

	}
	
	// ---------------------------------------------
	/**
	 * 联想词库更新
	 * 
	 * @param associateLibUpdateTime
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setAssociateLibUpdateTime(String associateLibUpdateTime)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(associateLibUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_ASSOCIATE_LIB_UPDATE_TIME, associateLibUpdateTime);
		return editor.commit();
	}

	/**
	 * 联想词库更新
	 * 
	 * @return
	 */
	public String getAssociateLibUpdateTime()
	{
		return getPreferences().getString(TAG_ASSOCIATE_LIB_UPDATE_TIME, "");
	}
	
	/**
	 * 联想词库更新
	 * 
	 * @param isAssociateLibUpdate 联想词库是否更新
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setAssociateLibUpdate(Boolean isAssociateLibUpdate)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_IS_ASSOCIATELIB_UPDATE, isAssociateLibUpdate);
		return editor.commit();
	}

    /**
	 * 联想词库更新
	 * 
	 * @return
	 */
	public boolean isAssociateLibUpdate()
	{
		return getPreferences().getBoolean(TAG_IS_ASSOCIATELIB_UPDATE, false);
	}

	/**
	 * 酒店联想词库更新
	 *
	 * @param hotelKeyword
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setHotelKeywordUpdateTime(String hotelKeyword)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(hotelKeyword))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_HOTEL_KEYWORD_UPDATE_TIM, hotelKeyword);
		return editor.commit();
	}
	/**
	 * 酒店联想词库更新
	 * 
	 * @return
	 */
	public String getHotelKeywordUpdateTime()
	{
		return getPreferences().getString(TAG_HOTEL_KEYWORD_UPDATE_TIM, "");
	}

	/**
	 * 商家联想词库更新
	 *
	 * @param merhantNameKeyword
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setMerhantNameKeywordUpdateTime(String merhantNameKeyword)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(merhantNameKeyword))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_MERHANT_NAME_KEYWORD_UPDATE_TIM, merhantNameKeyword);
		return editor.commit();
	}
	/**
	 * 商家联想词库更新
	 *
	 * @return
	 */
	public String getMerhantNameKeywordUpdateTime()
	{
		return getPreferences().getString(TAG_MERHANT_NAME_KEYWORD_UPDATE_TIM, "");
	}

	/**
	 * 七点到全部联想词库更新接口
	 * 
	 * @param allKeyword
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setAllKeywordUpdateTime(String allKeyword)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(allKeyword))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_ALL_KEYWORD_UPDATE_TIM, allKeyword);
		return editor.commit();
	}
	
	/**
	 * 七点到全部联想词库获取时间
	 * 
	 * @return
	 */
	public String getAllKeywordUpdateTime()
	{
		return getPreferences().getString(TAG_ALL_KEYWORD_UPDATE_TIM, "");
	}

	/**
	 * 七点到全部地址联想词库更新接口
	 *
	 * @param placeKeywordUpdateTime
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setPlaceKeywordUpdateTime(String placeKeywordUpdateTime)
	{
		// Null or empty returns false and the stored time is kept.
		if (TextUtils.isEmpty(placeKeywordUpdateTime))
		{
			return false;
		}
		Editor editor = getEditor();
		editor.putString(TAG_PLACE_KEYWORD_UPDATE_TIME, placeKeywordUpdateTime);
		return editor.commit();
	}

	/**
	 * 七点到全部地址联想词库获取时间
	 *
	 * @return
	 */
	public String getPlaceKeywordUpdateTime()
	{
		return getPreferences().getString(TAG_PLACE_KEYWORD_UPDATE_TIME, "");
	}

	/**
	 * 设置是否是登出
	 * 
	 * @param isLogOut
	 * @return True 保存成功 false 保存失败
	 */
	public boolean setLogOut(Boolean isLogOut)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_ISLOGOUT, isLogOut);
		return editor.commit();
	}
	
	/**
	 * 
	 * @return  true 是登出 false 不是登出
	 */
	public boolean isLogOut()
	{
		return getPreferences().getBoolean(TAG_ISLOGOUT, false);

	}
	
	/**
	 * 启动判断(当前版本)
	 * @return bool
	 * */
	public boolean isFirstLaunch()
	{
		// This reads true until false has been saved.
		return getPreferences().getBoolean(TAG_FIRST_LAUNCH, true);
	}
	
	/**
	 * 保存是否是第一次启动(当前版本)
	 * @param isFirst
	 * @return true 保存成功
	 * */
	public boolean setFirstLaunch(boolean isFirst)
	{
		return getEditor().putBoolean(TAG_FIRST_LAUNCH, isFirst).commit();
	}
	
	/**
	 * 是否第一次进入某个页面（以下为某个页面的标记）
	 * */
	
	/**
	 *	 第一次进入incentive(一站式、趣味)简介页面 isFirst
	 */
	public boolean isFirstToRecommend() {
		// The key ends in a version suffix. Giving it a new suffix leaves the old entry unread,
		// and the default true applies again. The other first-to-page flags and both
		// login-animation flags work the same way.
		return getPreferences().getBoolean(TAG_FIRST_TO_RECOMMEND, true);
	}
	/**
	 * 保存第一次进入incentive(一站式、趣味)简介页面的状态
	 * @param isFirst
	 * @return
	 */
	public boolean setFirstToRecommend(boolean isFirst) {
		return getEditor().putBoolean(TAG_FIRST_TO_RECOMMEND, isFirst).commit();
	}
	/**
	 *	 第一次进入自营首页（我要七天达）isFirst
	 */
	public boolean isFirstToSevenDaysHome() {
		return getPreferences().getBoolean(TAG_FIRST_TO_SEVEENDAYS, true);
	}
	/**
	 * 保存第一次进入自营首页的状态
	 * @param isFirst
	 * @return
	 */
	public boolean setFirstToSevenDaysHome(boolean isFirst) {
		return getEditor().putBoolean(TAG_FIRST_TO_SEVEENDAYS, isFirst).commit();
	}
	/**
	 *	 第一次进入搜索页面isFirst
	 */
	public boolean isFirstToSearch() {
		return getPreferences().getBoolean(TAG_FIRST_TO_SEARCH, true);
	}
	/**
	 * 保存第一次进入搜索页面的状态
	 * @param isFirst
	 * @return
	 */
	public boolean setFirstToSearch(boolean isFirst) {
		return getEditor().putBoolean(TAG_FIRST_TO_SEARCH, isFirst).commit();
	}
	/**
	 *	 第一次进入商户详情页面isFirst
	 */
	public boolean isFirstToPlace() {
		return getPreferences().getBoolean(TAG_FIRST_TO_PLACE, true);
	}
	/**
	 * 保存第一次进入商户详情页面的状态
	 * @param isFirst
	 * @return
	 */
	public boolean setFirstToPlace(boolean isFirst) {
		return getEditor().putBoolean(TAG_FIRST_TO_PLACE, isFirst).commit();
	}
	/**
	 *	 第一次进入扫码结果页面isFirst
	 */
	public boolean isFirstToScanResult() {
		return getPreferences().getBoolean(TAG_FIRST_TO_SCAN_RESULT, true);
	}
	/**
	 * 保存第一次进入扫码结果页面的状态
	 * @param isFirst
	 * @return
	 */
	public boolean setFirstToScanResult(boolean isFirst) {
		return getEditor().putBoolean(TAG_FIRST_TO_SCAN_RESULT, isFirst).commit();
	}
	// -------------------------------------------------------------------------
	
	
	/**
	 * 是否是首次打开app
	 * @return true
	 * */
	public boolean isAppActive() {
		// This reads false when nothing has been saved.
		return getPreferences().getBoolean(TAG_APP_ACTIVE, false);
	}

	/**
	 * 保存是否是首次打开app的标志
	 * @param isActive
	 * @return true 保存成功
	 * */
	public boolean setAppActive(boolean isActive) {
		return getEditor().putBoolean(TAG_APP_ACTIVE, isActive).commit();
	}
	
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * app是否正在运行
	 * 
	 * @return true
	 */
	public boolean isAppRunning() {
		// This reads false when nothing has been saved.
		return getPreferences().getBoolean(TAG_APP_RUNNING, false);
	}

	/**
	 * 保存app是否正在运行的标记
	 * 
	 * @param isRunning
	 * @return true 保存成功
	 */
	public boolean setAppRunning(boolean isRunning) {
		return getEditor().putBoolean(TAG_APP_RUNNING, isRunning).commit();
	}
	
	
	
	/**
	 * 新通知的接收设置
	 * 
	 * @param b
	 * @return true 保存成功
	 */
	public boolean setNotificationSetting(boolean b){
		return getEditor().putBoolean(TAG_NOTIFICATION_SETTING, b).commit();
	}
	
	/**
	 * 是否接受新通知
	 * 
	 * @return true 接收(默认) false 不接收
	 */
	public boolean getNotificationSetting(){
		// Notifications are on when no choice has been stored.
		return getPreferences().getBoolean(TAG_NOTIFICATION_SETTING, true);
	}
	
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * IM消息的接收设置
	 * 
	 * @param b
	 * @return true 保存成功
	 */
	public boolean setAcceptMessage(boolean b){
		return getEditor().putBoolean(TAG_ACCEPT_MESSAGE, b).commit();
	}
	
	/**
	 * 是否接受IM消息
	 * 
	 * @return true 接收(默认) false 不接收
	 */
	public boolean getAcceptMessage(){
		// IM messages are accepted when no choice has been stored.
		return getPreferences().getBoolean(TAG_ACCEPT_MESSAGE, true);
	}
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * 新通知轮询间隔保存
	 * 
	 * @param intervalToUpdate
	 * @return true 保存成功
	 */
	public boolean setPushIntervalUpdateTime(int intervalToUpdate) {
		Editor editor = getEditor();
		editor.putInt(TAG_PUSH_INTERVAL_UPDATE_TIME, intervalToUpdate);
		return editor.commit();
	}

	/**
	 * 新通知轮询间隔获取
	 * 
	 * @return
	 */
	public int getPushIntervalUpdateTime() {
		// 60*60 = 3600 is returned when no interval has been saved.
		return getPreferences().getInt(TAG_PUSH_INTERVAL_UPDATE_TIME, 60*60);
	}
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * IM启动间隔保存
	 * 
	 * @param interval
	 * @return true 保存成功
	 */
	public boolean setImStartInterval(int interval) {
		Editor editor = getEditor();
		editor.putInt(TAG_IM_START_INTERVAL, interval);
		return editor.commit();
	}

	/**
	 * IM启动间隔获取
	 * 
	 * @return
	 */
	public int getImStartInterval() {
		// 5*60 = 300 is returned when no interval has been saved.
		return getPreferences().getInt(TAG_IM_START_INTERVAL, 5*60);
	}
	
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * 获取快捷方式创建配置更新时间
	 * 
	 * @return
	 */
	public String getShortcutCreatedUpdateTime() {
		return getPreferences().getString(TAG_SHORTCUT_CREATED_UPDATE_TIME, "");
	}

	/**
	 * 保存快捷方式创建配置更新时间
	 * 
	 * @param updateTime
	 * @return true 保存成功
	 */
	public boolean setShortcutCreatedUpdateTime(String updateTime) {
		return getEditor().putString(TAG_SHORTCUT_CREATED_UPDATE_TIME, updateTime).commit();
	}

	
	// -------------------------------------------------------------------------
	
	/**
	 * 设置第一次进入自定义通知界面
	 * @param isFirstNoticeCustom
	 * @return
	 */
	public boolean setFirstNoticeCustom(Boolean isFirstNoticeCustom)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_FIRST_NOTICE_CUSTOM, isFirstNoticeCustom);
		return editor.commit();
	}
	
	/**
	 * 获取第一次进入自定义通知界面
	 * @return
	 */
	public boolean isFirstNoticeCustom()
	{
		// This reads true when nothing has been saved.
		return getPreferences().getBoolean(TAG_FIRST_NOTICE_CUSTOM, true);
	}
	
	/**
	 * 是否创建快捷方式
	 * @return isCreated
	 */
	public boolean shortcutCreated(){
		return getPreferences().getBoolean(TAG_SHORTCUT_CREATED, false);
	}
	
	/**
	 * 保存快捷方式创建状态
	 * @param isCreate
	 * @return true 保存成功
	 */
	public boolean setShortcutCreated(boolean isCreate){
		return getEditor().putBoolean(TAG_SHORTCUT_CREATED, isCreate).commit();
	}
	
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * 获取上次最后一次刷新的时间
	 * 
	 * @param type
	 *            类型:为哪个分类保存的刷新更新时间（订单；足迹等）
	 * @return
	 */
	public String getLastRefreshTime(String type) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		// When nothing is stored under the key, the current time is returned in the pattern
		// yyyy-MM-dd'T'HH:mm:ssZ, where Z is a numeric zone offset such as +0800. Nothing is
		// written here, so every read of an unset key gives a new current time.
		return getPreferences().getString(type, sdf.format(new Date()));
	}

	/**
	 * 保存上次最后刷新时间
	 * 
	 * @param key
	 * @param lastDate
	 */
	public void setLastRefreshTime(String key, String lastDate) {
		Editor editor = getEditor();
		// The commit result is dropped, so callers cannot tell whether the time was saved.
		editor.putString(key, lastDate).commit();
	}
	
	// -------------------------------------------------------------------------
	
	/**
	 * 获取request action
	 * @return
	 */
	public String getRequestActionByMainPkgName() {
		// These push action keys are literals, not TAG_ fields, but they live in the same file.
		// They must stay distinct from every other key in the class.
		return getPreferences().getString("key_push_request", "");
	}

	/**
	 * 保存request action
	 * @param value
	 * @return 
	 */
	public boolean setRequestActionByMainPkgName(String value) {
		return getEditor().putString("key_push_request", value).commit();
	}
	
	/**
	 * 获取push launch action
	 * @return
	 */
	public String getLaunchActionByMainPkgName() {
		return getPreferences().getString("key_launch_client", "");
	}

	/**
	 * 保存push launch action
	 * @param value
	 * @return 
	 */
	public boolean setLaunchActionByMainPkgName(String value) {
		return getEditor().putString("key_launch_client", value).commit();
	}
	
	/**
	 * 获取push Update action
	 * @return
	 */
	public String getUpdateActionByMainPkgName() {
		return getPreferences().getString("key_update_client", "");
	}

	/**
	 * 保存push update action
	 * @param value
	 * @return 
	 */
	public boolean setUpdateActionByMainPkgName(String value) {
		return getEditor().putString("key_update_client", value).commit();
	}
	
	/**
	 * 获取push Advertisement action
	 * @return
	 */
	public String getAdvertisementActionByMainPkgName() {
		return getPreferences().getString("key_to_advertisement", "");
	}

	/**
	 * 保存push Advertisement action
	 * @param value
	 * @return 
	 */
	public boolean setAdvertisementActionByMainPkgName(String value) {
		return getEditor().putString("key_to_advertisement", value).commit();
	}

	/**
	 * 设置是否更换版本
	 * @param isFirstNoticeCustom
	 * @return
	 */
	public boolean setChangeVersion(Boolean isFirstNoticeCustom)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_CHANGE_VERSION, isFirstNoticeCustom);
		return editor.commit();
	}
	
	/**
	 * 获取是否更换版本
	 * @return
	 */
	public boolean isChangeVersion()
	{
		// This reads true when nothing has been saved.
		return getPreferences().getBoolean(TAG_CHANGE_VERSION, true);
	}
	
	/**
	 * 节点是否显示，表示商圈说明
	 * @return 
	 */
	public boolean isShowExplaination()
	{
		// The key is a literal and must keep this exact spelling, or the stored choice is no
		// longer read.
		return getPreferences().getBoolean("show_explaination", true);
	}
	
	/**
	 * 节点设置
	 * @param value
	 * @return 
	 */
	public boolean setShowExplaination(boolean value)
	{
		return getEditor().putBoolean("show_explaination", value).commit();
	}
	
	
	// -------------------------------------------------------------------------
	
	/**
	 * 保存服务接口流量监控
	 * 
	 * @param apiTrafficStats
	 */
	public void saveApiTrafficStatsPreferences(APITrafficStats apiTrafficStats) {
		// A null record changes neither the stored total nor the log file.
		if (apiTrafficStats == null) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("接口名称：" + apiTrafficStats.getApiName()).append("\r\n");
		buffer.append("发送字节：" + apiTrafficStats.getSendBytes()).append("\r\n");
		buffer.append("接收字节：" + apiTrafficStats.getReceiverBytes()).append("\r\n");
		buffer.append("接口总字节：" + apiTrafficStats.getApiTotalByte()).append("\r\n");
		// The running total is read before setApiTotalTrafficStats stores the new sum, so the
		// logged figure matches what gets stored. Reading it afterwards would count this call
		// twice. For example, with 1000 stored and 200 bytes for this call, the log shows 1200 and
		// 1200 is stored.
		long total = apiTrafficStats.getApiTotalByte() + getApiTotalTrafficStats();
		buffer.append("当前总流量：" + total+"==>"+DXUtils.unitExchange(total)).append("\r\n");
		
		// The preference total is updated before the text is written, so the stored total has
		// already moved on when the file write runs. The result of that write is not checked.
		setApiTotalTrafficStats(apiTrafficStats.getApiTotalByte());
		
		FileHelper.WriteStringToFile(buffer.toString()+"\r\n", FileConstants.apiTrafficStatsPath, true);
	}

	/**
	 * 保存接口请求流量总历史记录
	 * @param TotalTrafficStats
	 * @return
	 */
	private boolean setApiTotalTrafficStats(long TotalTrafficStats) {
		Editor editor = getEditor();
		// The argument is added to the stored running total, not put in its place, so a caller
		// passes only the bytes of one call. The read and the write are two separate steps.
		editor.putLong(TAG_API_TOTAL_TRAFFICSTATS, TotalTrafficStats + getApiTotalTrafficStats());
		return editor.commit();
	}
	
	/**
	 * 获取接口流量总历史记录
	 * @return
	 */
	private long getApiTotalTrafficStats() {
		return getPreferences().getLong(TAG_API_TOTAL_TRAFFICSTATS, 0);

	}

	// ------------------------------------------------------------------------
	
	/**
	 * 保存是否提高拍照的清晰度
	 */
	public boolean setLookHighDefinition(Boolean isOpen)
	{
		Editor editor = getEditor();
		editor.putBoolean(TAG_ISOPEN_LOOKHIGHDEFINITION, isOpen);
		return editor.commit();
	}
	
	/**
	 * 获取是否提高拍照的清晰度
	 * @return
	 */
	public boolean getLookHighDefinition()
	{
		// This reads true when nothing has been saved.
		return getPreferences().getBoolean(TAG_ISOPEN_LOOKHIGHDEFINITION, true);
	}
	
	// -------------------------------------------------------------------------
	
	/**
	 * IM聊天消息的通知设置
	 * @param b
	 * @return true 保存成功
	 */
	public boolean setIMNotificationMessage(Boolean b){
		Editor editor = getEditor();
		editor.putBoolean(TAG_IM_NOTIFICATION_MESSAGE, b);
		return editor.commit();
	}
	
	/**
	 * 是否接受IM消息的通知
	 * 
	 * @return true 接收(默认) false 不接收
	 */
	public boolean getIMNotificationMessage(){
		// This is on when no choice has been stored.
		return getPreferences().getBoolean(TAG_IM_NOTIFICATION_MESSAGE, true);
	}
	

	// -------------------------------------------------------------------------
	
	/**
	 * 获取token
	 * @return token
	 */
	public  String getDeviceToken(){
		// The token key is a literal in the same file as the TAG_ keys.
		return getPreferences().getString("device_token", "");
	}
	
	/**
	 * 保存token
	 * @param token
	 */
	public boolean setDeviceToken(String token){
		return getEditor().putString("device_token", token).commit();
	}
	
	/**
	 * 获取是否显示朋友圈
	 * 
	 * @return true支持 false 不支持
	 */
	public  boolean getFriendsCircle(){
		// This reads false when nothing has been saved.
		return getPreferences().getBoolean(TAG_IM_FRIENDSCIRCLE, false);
	}
	
	/**
	 * 设置是否显示朋友圈
	 * @param value true 显示 否则不显示
	 */
	public boolean setFriendsCircle(boolean value){
		return getEditor().putBoolean(TAG_IM_FRIENDSCIRCLE, value).commit();
	}
	
	
	// -------------------------------------------------------------------------
	
	
	/**
	 * 足迹未读数
	 * @return
	 */
	public boolean setUnReadCountFootprints(int count){
		Editor editor = getEditor();
		editor.putInt(UNREAD_COUNT_FOOTPRINTS, count);
		return editor.commit();
	}
	
	/**
	 * 获取足迹未读数
	 * 
	 * @return 足迹未读数
	 */
	public int getUnReadCountFootprints(){
		return getPreferences().getInt(UNREAD_COUNT_FOOTPRINTS, 0);
	}
	
	
	
	/**
	 * 消息未读数
	 * @return
	 */
	public boolean setUnReadCountMessage(int count){
		Editor editor = getEditor();
		editor.putInt(UNREAD_COUNT_MESSAGE, count);
		return editor.commit();
	}
	
	/**
	 * 获取消息未读数
	 * 
	 * @return 消息未读数
	 */
	public int getUnReadCountMessage(){
		return getPreferences().getInt(UNREAD_COUNT_MESSAGE, 0);
	}
	
	/**
	 * 回复未读数
	 * @return
	 */
	public boolean setUnReadCountReply(int count){
		Editor editor = getEditor();
		editor.putInt(UNREAD_COUNT_REPLY, count);
		return editor.commit();
	}
	
	/**
	 * 获取回复未读数
	 * 
	 * @return 回复未读数
	 */
	public int getUnReadCountReply(){
		return getPreferences().getInt(UNREAD_COUNT_REPLY, 0);
	}
	
	
	
	/**
	 * 获取所有的未读数
	 * @return
	 */
	public int getTotalUnRead(){
		// Only the reply and message counts are added. The footprint count is not part of the
		// total.
		return getUnReadCountReply()+getUnReadCountMessage();
	}
	
	/**
	 * 开启的时候的清零状态
	 */
	public void openFootprints(){
		// Only the reply and footprint counts are reset, and the message count is left as it is.
		// These are two separate commits, so one can succeed without the other.
		setUnReadCountReply(0);
		setUnReadCountFootprints(0);
	}
	
	
	// -------------------------------------------------------------------------
	/**
	 * 保存评论的头像
	 * @param url
	 * @return
	 */
	public boolean setCommentUserImage(String url){
		Editor editor = getEditor();
		editor.putString(COMMENTUSERIMAGE, url);
		return editor.commit();
	}

	/**
	 * 获取评论的头像
	 * @return
	 */
	public String getCommentUserImage(){
		return getPreferences().getString(COMMENTUSERIMAGE, "");
	}
	
	
	// -------------------------------------------------------------------------
	/**
	 * 获取是否是新返利
	 * 
	 * @return
	 */
	public boolean isNewRebate() {
		return getPreferences().getBoolean(TAG_IS_NEW_REBATE, false);
	}

	/**
	 * 保存新返利的标志
	 * 
	 * @param isNew
	 * @return
	 */
	public boolean setNewRebate(boolean isNew) {
		return getEditor().putBoolean(TAG_IS_NEW_REBATE, isNew).commit();
	}
	
	
	
	/**
	 * 是否上传大图，默认上传大图
	 * 
	 * @param key
	 * @param b
	 */
	public void setImageUrlsucceedStatus(String key,boolean b){
		// The key comes from the caller and lives in the same file as every TAG_ key. A key
		// already holding a non-boolean value makes the getter below throw ClassCastException. The
		// commit result is dropped.
		getEditor().putBoolean(key, b).commit();
	}
	
	/**
	 * false 保存失败，true 保存成功
	 * @return
	 */
	public boolean getImageUrlsucceedStatus(String key){
		// An unset key reads as true.
		return getPreferences().getBoolean(key, true);
	}
	
	
	/**
	 * 获取提示内容
	 * @return
	 */
	public String getKeywordsTip() {
		return getPreferences().getString(TAG_KEYWORDSTIP, "");
	}

	/**
	 * 保存提示内容
	 * @param str
	 */
	public boolean setKeywordsTip(String str)
	{
		return getEditor().putString(TAG_KEYWORDSTIP, str).commit();
	}
	
	/**
	 * 设置登录次数----第三版（故初始值为1）
	 * @param requestCount
	 * @return
	 */
	public boolean setRequestCount(int requestCount){
		Editor editor = getEditor();
		editor.putInt(TAG_REQUEST_COUNT, requestCount);
		return editor.commit();
	}

	/**
	 * 获取登录次数----第三版
	 * @return
	 */
	public int getRequestCount(){
		// The count starts at 1, not 0, when nothing is stored.
		return getPreferences().getInt(TAG_REQUEST_COUNT, 1);
	}
	
	/**
	 * 设置是否显示落地页----第三版
	 * @param isShowHomepagePop
	 * @return
	 */
	public boolean setShowHomepagePop(boolean isShowHomepagePop){
		Editor editor = getEditor();
		editor.putBoolean(TAG_ISSHOWHOMEPAGEPOP, isShowHomepagePop);
		return editor.commit();
	}

	/**
	 * 获取是否显示落地页----第三版
	 * @return
	 */
	public boolean isShowHomepagePop(){
		// The landing page counts as shown until false is saved.
		return getPreferences().getBoolean(TAG_ISSHOWHOMEPAGEPOP, true);
	}
	
}
