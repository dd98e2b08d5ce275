/*
 * Keeps one process-wide store of session and screen data, such as the logged-in member,
 * locations, cities, lists and tokens, on the Application object so every screen reads and writes
 * the same instances. Several getters build their value lazily on first call and then cache it.
 * getDXDB assembles the bundled database from asset chunks, getGrids loads the home grid from a
 * cached file or a bundled asset, and getWifiInfo and getHomepagePopDialog build theirs from the
 * device or disk. clearCache and clearCacheData undo this state: the first for logout, clearing
 * preferences, cache files, services and WebView data; the second for in-memory fields only.
 * onCreate must run first, since mContext is set there and later used by getHomeBackground and
 * clearCache.
 */
package com.gardavik.util.cache;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.gardavik.R;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.CJNotification;
import com.gardavik.model.ContactGuest;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXHotelQueryModel;
import com.gardavik.model.DXListCash;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXPaymentMode;
import com.gardavik.model.DXRecommendActivity;
import com.gardavik.model.DXTicket;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.FriendListbyDXMemberID;
import com.gardavik.model.FriendManager;
import com.gardavik.model.GridItem;
import com.gardavik.model.HomepagePopDialog;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.NotifyBox;
import com.gardavik.model.ThirdParty;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.sql.DXDB;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.map.WifiInfo;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.SIDConstant;
import com.gardavik.util.exception.GlobalExceptionHandling;
import com.gardavik.util.file.FileConstants;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DXCacheApplication extends Application {

	private String barcode = "";// 条形码
	
	private NotifyBox notifyBox; //推送Dialog
	
	private CJNotification notification; //推送的通知
	
	private HomepagePopDialog homepagePopDialog; //首页弹出对话框
	
	private Bitmap mTempBitmap = null; //临时数据交换用的Bitmap，取出后即清空
	
	/**
	 * One-shot hand-off buffer, like mTempBitmap: getTempByteArray returns it and resets it to
	 * null.
	 */
	private byte[] mTempByteArray = null; 
	
	/**设置缓存更新时间***/
	private long updataRoomStatus = -1;

	/**缓存更新Default时间 为15分钟**/

	private long defaultUpdataRoomStatusTime = 900;

	/**
	 * Same 15 minutes as defaultUpdataRoomStatusTime but in milliseconds (900 * 1000 = 900000);
	 * the seconds field is the one added to clock values in setUpdataRoomStatusSecond.
	 */
	private long defaultUpdataRoomStatusWaitTime = 900 * 1000;

	private DXCity city;

	private DXCity hotelDesignatedCities;

	private DXDB dbHelper;

	private Context mContext;

	/** 定制版本链接定向字段值 **/
	private String prompt = null;
	/** 存储配置接口返回值 **/
	private int configurationState = -1;
	/** 定制版本首页默认背景 **/
	private Drawable mHomeBackground = null;
	private int mHomeBackgroundResId = 0; // 用于存放当前myHome的背景資源ID
	/**
	 * A single LayoutParams instance is handed out by getMywmParams, so every caller edits the
	 * same object rather than a copy.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	/***************************************************************** 首页变量 *****************************************************************************/
	private ArrayList<NoticeItem> notices; // 公告item
	private DXUpdateItem updateItem; // 检测新版本信息
	/***************************************************************** 首页变量 *****************************************************************************/
	
	
	/** Wifi信息集合 **/
	private ArrayList<WifiInfo> wifiInfo;

	/** 本地保存的Model类属性 **/
	// 支付方式
	private DXPaymentMode[] paymentMode;
	public int runBackgoundFlag = 0;
	/**
	 * Created lazily by getOAuth or getSinaOAuth and then reused; the keys it holds are those
	 * present at creation.
	 */
	private OAuth mOAuth = null;
	private OAuthClient mOAuthClient = null;
	private String qqAppKey;
	private String qqAppSecret;
	private String sinaAppKey;
	private String sinaAppSecret;
	private String sinacallback_auth;

	private String sinacallback_cancel;

	// 获取的信息
	private String[] interfaceString;
	// 获取优惠码
	private SparseArray<DXListCash> listCash;
	// 推荐活动信息
	private DXRecommendActivity recommend;
	// 上传照片
	private HashMap<String, DXUploadImage> uploadImageMap;
	// 预定联系人
	private ArrayList<ContactGuest> listContactGuest;
	// 入住人
	private ArrayList<String> listCheckInGuest;
	
	// 位置信息 存放
	/*
	 * 1.gps location 2.设定location 3.先取的locaiton 存初始值 即使没有也不存空值
	 */
	private DXLocationInfo gpsLocationInfo;
	/**
	 * The set, last and used locations are separate slots; only setUsedLocationInfo transforms its
	 * argument before storing.
	 */
	private DXLocationInfo setLocationInfo;
	private DXLocationInfo lastLocationInfo;
	private DXLocationInfo usedLocationInfo;
	// 机票
	private DXTicket ticket;
	// 酒店查询
	public DXHotelQueryModel hotelQuery;
	// 第三方登录
	private ArrayList<ThirdParty> thirdPartLogin;
	private ArrayList<ThirdPartyMember> listThirdPartyMembers;
	// 当前用户信息
	private DXMember currentDxMember;

	// 存放首页每个分组的数组
	private ArrayList<GridItem> grids;

	// 当前存储的fileDir地址
	private String cacheFileDirPath;

	// 校验码标题
	private String verifyTitle;

	private boolean isVerify;

	private String verifyImageUrl;

	/**
	 * Public and also exposed through accessors, so it can be changed either way.
	 */
	public boolean isAlertLocationChange = true;

	public boolean isVerify() {
		return isVerify;
	}

	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}

	public String getVerifyTitle() {
		return verifyTitle;
	}

	public void setVerifyTitle(String verifyTitle) {
		this.verifyTitle = verifyTitle;
	}

	public String getVerifyImageUrl() {
		return verifyImageUrl;
	}

	public void setVerifyImageUrl(String verifyImageUrl) {
		this.verifyImageUrl = verifyImageUrl;
	}

	public boolean isAlertLocationChange() {
		return isAlertLocationChange;
	}

	public void setAlertLocationChange(boolean isAlertLocationChange) {
		this.isAlertLocationChange = isAlertLocationChange;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before anything reads mContext, such as the ImageUtil creation in
		// getHomeBackground or DXPreferences in clearCache.
		mContext = getApplicationContext();
		// Installs the app-wide exception handler once per process start, with the application
		// context so it does not hold an activity.
		GlobalExceptionHandling customException = GlobalExceptionHandling.getInstance();
		customException.init(getApplicationContext()); // 捕获程序异常
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	// ********* 缓存更新status *************///

	// 设置缓存更新时间
	public void setUpdataRoomStatusSecond(DXCacheApplication mInCache) {
		// The value ends up as the current time in seconds plus the update item's room-status
		// interval, or plus defaultUpdataRoomStatusTime when mInCache has no update item; e.g. at
		// clock 1,000,000 s with no item it becomes 1,000,900. A value of -1 (the initial state)
		// is what the "<= 0" check reads as "not yet set".
		if (getUpdataRoomStatusSecond() <= 0) {
			if (getUpdateItem() == null) {
				updataRoomStatus = (System.currentTimeMillis() / 1000) + defaultUpdataRoomStatusTime;
			} else {
				updataRoomStatus = (System.currentTimeMillis() / 1000)
						+ mInCache.getUpdateItem().getUpdateRoomStatusInterval();
			}
		}
		// This assignment runs on every call, whatever the branch above chose, so the stored
		// deadline is always recomputed from now.
		if (mInCache.getUpdateItem() == null) {
			updataRoomStatus = (System.currentTimeMillis() / 1000) + defaultUpdataRoomStatusTime;
		} else {
			updataRoomStatus = (System.currentTimeMillis() / 1000)
					+ mInCache.getUpdateItem().getUpdateRoomStatusInterval();
		}
	}

	// 获取缓存更新时间
	public long getUpdataRoomStatusSecond() {
		return updataRoomStatus;
	}

	/** 获取数据库 **/

	public synchronized DXDB getDXDB() {
		// Synchronized so that concurrent first callers cannot both copy the asset database or
		// create two DXDB instances.
		if (dbHelper == null) {
			FileOutputStream fileout = null;
			try {
				// The file is created empty when missing; the copy step below is keyed on length
				// zero, so a database that already holds data is never overwritten.
				File file = this.getDatabasePath("DXHotel.db");
				if (!file.exists()) {
					// move db
					TestDBHelper tempTestDBHelper = new TestDBHelper(this);
					SQLiteDatabase mDb = tempTestDBHelper.getWritableDatabase();
					mDb.close();
					tempTestDBHelper.close();
					file.createNewFile();
				}
				if (file.length() == 0) {
					// 数据库分块存放在assets中(DXHotel.db0, DXHotel.db1...)，依次拼接，直到找不到下一块
					fileout = new FileOutputStream(file);
					int totleBlockSize = 0;
					byte[] datas = new byte[1024];
					while (true) {
						// AssetManager.open throws FileNotFoundException for a missing asset
						// rather than returning null, so the loop really ends through the catch
						// below once the next numbered chunk is absent.
						InputStream tempIn = this.getApplicationContext().getAssets()
								.open("DXHotel.db" + totleBlockSize);
						if (tempIn == null) {
							break;
						}
						while (true) {
							// Copies in 1024-byte pieces until read reports end of stream.
							int dataSize = tempIn.read(datas);
							if (dataSize <= 0) break;
							fileout.write(datas, 0, dataSize);
						}
						tempIn.close();
						++totleBlockSize;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closed outside the try so the output is flushed even when the chunk loop ended by
			// exception.
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// dbHelper is assigned before open. If open throws, this same instance is still
				// returned, but dbHelper is reset to null so that a later call tries to open again.
				dbHelper = new DXDB(5);
				dbHelper.open(this);
			} catch (SQLiteException e) {
				if (DXLogUtil.DEBUG) e.printStackTrace();
				DXDB unopened = dbHelper;
				dbHelper = null;
				return unopened;
			}
		}
		return dbHelper;
	}

	/**** 地理位置逻辑存放saveing位置信息 ********/
	public String getCurrentHotelCityName() {
		return currentHotelCityName;
	}

	public void setCurrentHotelCityName(String currentHotelCityName) {
		this.currentHotelCityName = currentHotelCityName;
	}

	private String currentHotelCityName;// 当前酒店城市

	public String getCurrentHotelUseLat() {
		return currentHotelUseLat;
	}

	public void setCurrentHotelUseLat(String currentHotelUseLat) {
		this.currentHotelUseLat = currentHotelUseLat;
	}

	public String getCurrentHotelUseLog() {
		return currentHotelUseLog;
	}

	public void setCurrentHotelUseLog(String currentHotelUseLog) {
		this.currentHotelUseLog = currentHotelUseLog;
	}

	private String currentHotelUseLat;// 酒店纬度值

	private String currentHotelUseLog;// 酒店经度值

	/** 获取当前WIFI连接信息 **/
	public ArrayList<WifiInfo> getWifiInfo() {
		// 根据WifiManager类去获取当前连接的WIFI信息
		if (wifiInfo == null) {
			// Built once; later calls return the same one-entry list, so a change of network is
			// not reflected until setWifiInfo replaces it.
			wifiInfo = new ArrayList<WifiInfo>();
			WifiInfo info = new WifiInfo();

			// 初始化WifiManager
			WifiManager mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// 获得BSSID值
			info.bassid = mainWifi.getConnectionInfo().getBSSID();
			info.level = 8;
			wifiInfo.add(info);
		}
		return wifiInfo;
	}

	public void setWifiInfo(ArrayList<WifiInfo> wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

	/** 获取配置接口返回值 表示是否定制了系统功能 **/

	public int getConfigurationState() {
		return configurationState;
	}

	public void setConfigurationState(int configurationState) {
		this.configurationState = configurationState;
	}

	/** 第三方指定城市信息 **/
	public DXCity getHotelDesignatedCities() {
		return hotelDesignatedCities;
	}

	public void setHotelDesignatedCities(DXCity in_hotelDesignatedCities) {
		this.hotelDesignatedCities = in_hotelDesignatedCities;
	}

	public DXCity getCity() {
		return city;
	}

	public void setCity(DXCity city) {
		this.city = city;
	}

	// --------------- 第三方集合 ---------------- //
	public ArrayList<ThirdParty> getThirdPartLogin() {
		return thirdPartLogin;
	}

	public void setThirdPartLogin(ArrayList<ThirdParty> thirdPartLogin) {
		this.thirdPartLogin = thirdPartLogin;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	/** 清楚用户信息 **/
	public void cleanUserInfo() {
		// Both user fields are dropped; the third-party list is cleared in place first, so any
		// other holder of that same list also sees it emptied.
		if (currentDxMember != null) {
			currentDxMember = null;
		}
		if (listThirdPartyMembers != null) {
			listThirdPartyMembers.clear();
			listThirdPartyMembers = null;
		}
	}

	public ArrayList<ThirdPartyMember> getListThirdPartyMembers() {
		return listThirdPartyMembers;
	}

	public void setListThirdPartyMembers(ArrayList<ThirdPartyMember> listThirdPartyMembers) {
		this.listThirdPartyMembers = listThirdPartyMembers;
	}

	public DXMember getCurrentDxMember() {
		return currentDxMember;
	}

	public void setCurrentDxMember(DXMember in_currentDxMember) {
		if (in_currentDxMember != null) {
			// Any non-null member starts a UserNetWorkTask with code 190 and the member's jid
			// before being stored; passing null only clears the field and starts nothing.
			new UserNetWorkTask().execute(this, Integer.valueOf(190), in_currentDxMember.getJid(), null);
		}
		this.currentDxMember = in_currentDxMember;
	}

	/** 首页gird **/
	public ArrayList<GridItem> getGrids() {
		// 首次加载从缓存数据中建造
		if (grids == null) {
			// 从缓存地址内获取
			StringBuilder homeGridPath = new StringBuilder();// 存放首页分组缓存地址
			// The cached copy lives under the app files directory in the dxFiles1.95 folder;
			// clearCacheData only nulls the in-memory list, so after it this file is read again.
			homeGridPath.append(FileHelper.getAppFilesDir(this.getApplicationContext())).append("/dxFiles1.95/");
			homeGridPath.append("homeGrid.dat");

			String content = FileHelper.ReadStringFromFile(homeGridPath.toString());
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("获取首页分组图内容：" + content);
			}
			// The cached file wins when present; otherwise the bundled asset is parsed with
			// isCacheData set to true. If both are empty, grids stays null and the next call tries
			// the reads again.
			if (!TextUtils.isEmpty(content)) {// 从缓存目录中获取数据
				setCacheNineGrid(content, false);
			} else {
				content = FileHelper.getFromAssets(getApplicationContext(), "homeGrid.dat", false);// 首次登陆,从包内获取
				if (!TextUtils.isEmpty(content)) {
					setCacheNineGrid(content, true);
				}
			}
		}
		return grids;
	}

	/** 解析九宫格内容并保存 **/
	private void setCacheNineGrid(String content, boolean isCacheData) {
		// 保存解析出来的实体
		DXAPIDataMode apiMode = new DXAPIDataMode(getApplicationContext());
		// Parsing is delegated to DXAPIDataMode; its result replaces grids even when it is null.
		ArrayList<GridItem> grids = apiMode.analysisGetHomeIndex(content, isCacheData); // 解析json，构造出九宫格实体
		setGrids(grids);
	}

	public void setGrids(ArrayList<GridItem> grids) {
		this.grids = grids;
	}

	public ArrayList<NoticeItem> getNotices() {
		return notices;
	}

	public void setNotices(ArrayList<NoticeItem> notices) {
		this.notices = notices;
	}

	public DXUpdateItem getUpdateItem() {
		return updateItem;
	}

	public void setUpdateItem(DXUpdateItem updateItem) {
		this.updateItem = updateItem;
	}

	public DXPaymentMode[] getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(DXPaymentMode[] paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String[] getInterfaceString() {
		return interfaceString;
	}

	public void setInterfaceString(String[] interfaceString) {
		this.interfaceString = interfaceString;
	}

	public SparseArray<DXListCash> getListCash() {
		return listCash;
	}

	public void setListCash(SparseArray<DXListCash> listCash) {
		this.listCash = listCash;
	}

	public DXTicket getTicket() {
		return ticket;
	}

	public void setTicket(DXTicket ticket) {
		this.ticket = ticket;
	}

	public DXRecommendActivity getRecommend() {
		return recommend;
	}

	public void setRecommend(DXRecommendActivity recommend) {
		this.recommend = recommend;
	}

	public ArrayList<ContactGuest> getListContactGuest() {
		return listContactGuest;
	}

	public void setListContactGuest(ArrayList<ContactGuest> listContactGuest) {
		this.listContactGuest = listContactGuest;
	}

	public ArrayList<String> getListCheckInGuest() {
		return listCheckInGuest;
	}

	public void setListCheckInGuest(ArrayList<String> listCheckInGuest) {
		this.listCheckInGuest = listCheckInGuest;
	}

	public long getDefaultUpdataRoomStatusTime() {
		return defaultUpdataRoomStatusTime;
	}

	public void setDefaultUpdataRoomStatusTime(long defaultUpdataRoomStatusTime) {
		this.defaultUpdataRoomStatusTime = defaultUpdataRoomStatusTime;
	}

	public long getDefaultUpdataRoomStatusWaitTime() {
		return defaultUpdataRoomStatusWaitTime;
	}

	public void setDefaultUpdataRoomStatusWaitTime(long defaultUpdataRoomStatusWaitTime) {
		this.defaultUpdataRoomStatusWaitTime = defaultUpdataRoomStatusWaitTime;
	}

	/** 清除保存的首页分组内容 及 相关存放数据 **/
	public void clearCacheData() {
		// 首页分组.公告.第三方绑定.登录集合
		mContext = getApplicationContext();
		// After this call mContext is the application context, which clearCache and the ImageUtil
		// creation in getHomeBackground read.
		currentDxMember = null;

		// Only in-memory references are dropped here; no files, preferences or services are
		// touched, unlike clearCache.
		paymentMode = null;
		interfaceString = null;
		recommend = null;
		ticket = null;
		city = null;
		hotelQuery = null;
		updateItem = null;

		// Lists are cleared before being nulled, so screens still holding these exact list objects
		// see them empty.
		if (listThirdPartyMembers != null) {
			listThirdPartyMembers.clear();
			listThirdPartyMembers = null;
		}
		if (listCash != null) {
			listCash.clear();
			listCash = null;
		}
		if (grids != null) {
			grids.clear();
			grids = null;
		}
		if (notices != null) {
			notices.clear();
			notices = null;
		}
		if (thirdPartLogin != null) {
			thirdPartLogin.clear();
			thirdPartLogin = null;
		}
		if (listCheckInGuest != null) {
			listCheckInGuest.clear();
			listCheckInGuest = null;
		}
		if (listContactGuest != null) {
			listContactGuest.clear();
			listContactGuest = null;
		}
	}

	/** 腾讯OAuth对象 **/
	public OAuth getOAuth() {
		// Created on first use with whatever QQ key and secret are set at that moment; setting new
		// keys later does not rebuild an existing instance.
		if (mOAuth == null) {
			mOAuth = new OAuth(qqAppKey, qqAppSecret, "null");
		}
		return mOAuth;
	}

	/** 新浪OAuth对象 **/
	public OAuth getSinaOAuth() {
		if (mOAuth == null) {
			mOAuth = new OAuth(sinaAppKey, sinaAppSecret, "null");
		}
		return mOAuth;
	}

	/** 腾讯OAuth客户端 **/
	public OAuthClient getOAuthClient() {
		// Lazily created and then reused for the life of the process.
		if (mOAuthClient == null) {
			mOAuthClient = new OAuthClient();
		}
		return mOAuthClient;
	}

	/** 腾讯QQ账号key **/
	public String getQqAppKey() {
		return qqAppKey;
	}

	/** 腾讯QQ账号key **/
	public void setQqAppKey(String qqAppKey) {
		this.qqAppKey = qqAppKey;
	}

	/** 腾讯QQ账号secret **/
	public String getQqAppSecret() {
		return qqAppSecret;
	}

	/** 腾讯QQ账号secret **/
	public void setQqAppSecret(String qqAppSecret) {
		this.qqAppSecret = qqAppSecret;
	}

	public DXLocationInfo getGpsLocationInfo() {
		return gpsLocationInfo;
	}

	public void setGpsLocationInfo(DXLocationInfo gpsLocationInfo) {
		this.gpsLocationInfo = gpsLocationInfo;
	}

	public DXLocationInfo getSetLocationInfo() {
		return setLocationInfo;
	}

	public void setSetLocationInfo(DXLocationInfo setLocationInfo) {
		this.setLocationInfo = setLocationInfo;
	}

	public DXLocationInfo getLastLocationInfo() {
		return lastLocationInfo;
	}

	public void setLastLocationInfo(DXLocationInfo lastLocationInfo) {
		this.lastLocationInfo = lastLocationInfo;
	}

	public DXLocationInfo getUsedLocationInfo() {
		return usedLocationInfo;
	}

	public void setUsedLocationInfo(DXLocationInfo usedLocationInfo) {
		if (DXLogUtil.DEBUG) {
			// In debug builds, frame 1 of a fresh stack trace is the caller, so the log names the
			// file, method and line that changed the used location.
			StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
			String flag = new StringBuilder().append(tmpStaTraEle[1].getFileName()).append("->")
					.append(tmpStaTraEle[1].getMethodName()).append("->").append(tmpStaTraEle[1].getLineNumber())
					.append(":").toString();
			String output = String.format("[%s] %s", flag, "setUsedLocationInfo 数据改变了");
			DXLogUtil.v(output);
		}
		// Stores the value returned by DXUtils.coverNewDXLocationInfo rather than the argument
		// itself.
		this.usedLocationInfo = DXUtils.coverNewDXLocationInfo(usedLocationInfo);
	}

	public String getSinaAppKey() {
		return sinaAppKey;
	}

	public void setSinaAppKey(String sinaAppKey) {
		this.sinaAppKey = sinaAppKey;
	}

	public String getSinaAppSecret() {
		return sinaAppSecret;
	}

	public void setSinaAppSecret(String sinaAppSecret) {
		this.sinaAppSecret = sinaAppSecret;
	}

	public String getSinacallback_auth() {
		return sinacallback_auth;
	}

	public void setSinacallback_auth(String sinacallback_auth) {
		this.sinacallback_auth = sinacallback_auth;
	}

	public String getSinacallback_cancel() {
		return sinacallback_cancel;
	}

	public HashMap<String, DXUploadImage> getUploadImageMap() {
		return uploadImageMap;
	}

	public void setUploadImageMap(HashMap<String, DXUploadImage> uploadImageMap) {
		this.uploadImageMap = uploadImageMap;
	}

	public void setSinacallback_cancel(String sinacallback_cancel) {
		this.sinacallback_cancel = sinacallback_cancel;
	}

	public String getChannelID() {
		InputStream mInputStream;
		try {
			// Reads the whole "config" asset, then takes the text after the first '=' on its first
			// CRLF-separated line; e.g. a first line "a=77" yields "77". If that line has no '=',
			// indexOf gives -1 and the whole first line is used.
			mInputStream = getAssets().open("config");
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			int lenght = -1;
			byte[] bytes = new byte[10];
			while ((lenght = mInputStream.read(bytes)) != -1) {
				byteout.write(bytes, 0, lenght);
			}
			bytes = byteout.toByteArray();
			String str = new String(bytes);
			String[] strs = str.split("\r\n");
			// The index is computed on strs[0] but applied to str; this works because the first
			// line is a prefix of the full text, and the end bound stops the result at that line's
			// end.
			SIDConstant.SID = str.substring(strs[0].indexOf("=") + 1, strs[0].length());
			bytes = null;
			strs = null;
			byteout.close();
			mInputStream.close();
		} catch (IOException e) {
			if (DXLogUtil.DEBUG) e.printStackTrace();
			// If the asset cannot be read, the fixed fallback "1002" is stored; either way the
			// result is also written to the static SIDConstant.SID.
			SIDConstant.SID = "1002";
		}
		return SIDConstant.SID;
	}

	public String getCacheFileDirPath() {
		// Computed once from FileConstants.SAVE_FILE_PATH plus a string resource; an empty value
		// set through setCacheFileDirPath is recomputed on the next call.
		if (StringUtils.isEmpty(cacheFileDirPath)) {
			cacheFileDirPath = FileConstants.SAVE_FILE_PATH
					+ this.getApplicationContext().getString(R.string.cache_file_directory);
		}
		return cacheFileDirPath;
	}

	public void setCacheFileDirPath(String cacheFileDirPath) {
		this.cacheFileDirPath = cacheFileDirPath;
	}

	public Drawable getHomeBackground() {
		// 未设置背景时每次随机取一张默认图，不做缓存
		if (mHomeBackground == null) {
			// With no background set, a random default drawable is resolved by name on each call
			// and returned without storing it, so successive calls may return different images. If
			// the name has no resource (ID 0) or decoding returns null, the result is null.
			String defaultImage = DXUtils.randomDefaultImage();
			int imgid = getResources().getIdentifier(defaultImage, "drawable", getPackageName());
			if (imgid != 0) {
				// Lazily creates the shared public imageUtil with mContext, which is only non-null
				// after onCreate.
				if (imageUtil == null) imageUtil = new ImageUtil(mContext);
				Drawable drawable = imageUtil.readBitmapResIdToDrawable(imgid);
				if (drawable != null) {
					return drawable;
				}
			}
		}
		return mHomeBackground;
	}

	public void setHomeBackground(Drawable d) {
		mHomeBackground = d;
	}

	public int getHomeBackgroundResId() {
		return mHomeBackgroundResId;
	}

	public void setHomeBackgroundResId(int mHomeBackgroundResId) {
		this.mHomeBackgroundResId = mHomeBackgroundResId;
	}

	public void clearCache(Handler dxHandler) {
		clearCache(dxHandler, true);
	}

	/**
	 * 是否清楚用户信息.用于登出以及用户
	 */
	public void clearCache(Handler dxHandler, boolean isClearUserInfo) {
		// Logout order matters: files and caches keyed to the member are removed while
		// getCurrentDxMember still returns them, and the member is cleared only later at
		// setCurrentDxMember(null).
		DXPreferences pref = DXPreferences.getInstance(mContext);
		FriendManager.getInstance();
		FriendManager.destroy();
		pref.setFirstStartAllOrders(0);
		pref.setFirstStartAllOrders7Day(0);
		pref.setFriendsCircle(true);
		// 清除优惠缓存
		StringBuilder tempAStrPath = new StringBuilder();
		tempAStrPath.append(FileHelper.getAppFilesDir(this.getApplicationContext()))
				.append("/dxFiles1.95/").append("dxActivityItem.dat");

		FileHelper.deleteFile(tempAStrPath.toString());
		if (DXLogUtil.DEBUG) DXLogUtil.v("当前用户推出时，删除优惠缓存文件成功!");

		// Captured once here, so the later deletions still have the member's id after the field
		// has been cleared.
		DXMember member = this.getCurrentDxMember();
		if (member != null) {
			// getUrl picks the SD-card cache directory or the app files directory; the member's
			// cover image and the nine images named 0_IAMGE to 8_IAMGE are removed from it.
			String cacheImagePath = this.getUrl();
			String imageName = String.valueOf(member != null ? member.getId() : -1L) + "_coverImage";
			FileHelper.deleteFile(cacheImagePath + imageName);
			for (int i = 0; i < 9; i++) {
				String imageUrlLocation = cacheImagePath + String.valueOf(i) + "_IAMGE";
				FileHelper.deleteFile(imageUrlLocation);
			}
		}
		DXUtils.pullListViewSetLastTime(this.getApplicationContext(), "40",
				new SimpleDateFormat().format(new Date()));
		FileCacheUtils.deleteFriendsCircle();
		if (member != null) {
			FileCacheUtils.deleteFriendsFootmarkByMemberID((member != null && member.getId() != -1) ? String
					.valueOf(member.getId()) : String.valueOf(-1));
		}
		pref.setUnReadCountReply(0);
		pref.setUnReadCountMessage(0);
		pref.setUnReadCountFootprints(0);
		// With the two-argument form and false, the account fields in preferences survive, but the
		// session id below is still cleared.
		if (isClearUserInfo) {
			pref.cleanUserInfo();
			pref.setUserName(pref.getUserPhone());
		}
		pref.setSessionId("");

		setConfigurationState(-1);

		StringBuilder tempSBPath = new StringBuilder();
		tempSBPath.append(FileHelper.getAppFilesDir(mContext)).append("/dxFiles1.95/")
				.append("friendsCircleFile.dat");
		FileHelper.deleteFile(tempSBPath.toString());

		StringBuilder tempStrPath3 = new StringBuilder();
		tempStrPath3.append(FileHelper.getAppFilesDir(this.getApplicationContext())).append(
				"/rallyPoint1.95/");
		FileHelper.deleteDirectoryAllFile(tempStrPath3.toString());

		pref.setBindSyncServiceIds("");

		// Stops the new-message notification service so that it does not keep running for the
		// logged-out user.
		Intent intent = new Intent(mContext, DXActivity.NewMessageNotification.class);
		stopService(intent);
		DXAPIDataMode mode = new DXAPIDataMode(mContext);
		mode.cleanCacheForMyHotel();
		mode.cleanCacheReservation();// 清除预定缓存
		mode.cleanCacheRecentlyViewed();
		setCurrentDxMember(null);// 置空当前用户信息
		pref.setLogOut(true);
		// The handler gets message 36 only for customized builds and only when a handler was
		// passed; the notice flag and the in-memory notices are reset on that same path.
		if (DXUtils.isCheckCustomizedVersion() || DXUtils.isCheckNoticeCustomizedVersionFotRepeat()) {
			if (dxHandler != null) {
				dxHandler.sendEmptyMessage(36);
				pref.setNoticeUpdate(true);
				setNotices(null);
			}
		}

		String cancelAutoUpdate = this.getString(R.string.cancel_auto_update);
		// An empty resource string skips this step; otherwise the action is sent to a service in
		// this app's own package.
		if (!TextUtils.isEmpty(cancelAutoUpdate)) {
			Intent intent3 = new Intent(cancelAutoUpdate).setPackage(getPackageName());
			startService(intent3);
		}

		// WebView cache and cookies are removed last, after all app-level state.
		deleteCache();
	}

	private void deleteCache() {
		// Deletes only the direct children of the WebView cache directory and then the directory
		// itself, then the two WebView databases by name.
		File root = CacheManager.getCacheFileBaseDir();
		if (root != null && root.exists() && root.isDirectory()) {// 清除webview缓存
			for (File f : root.listFiles()) {
				f.delete();
			}
			root.delete();
		}
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		// The sync manager instance is created before CookieManager is used, as the older webkit
		// cookie API expects.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
	}

	private String getUrl() {
		// With an SD card present the path comes from getCacheFileDirPath; otherwise it is the app
		// files directory with a trailing slash, so callers can append a file name directly.
		String cacheImagePath = "";
		if (FileHelper.isSDcardExist()) {
			cacheImagePath = getCacheFileDirPath();
		} else {
			cacheImagePath = FileHelper.getAppFilesDir(this.getApplicationContext()) + "/";
		}
		return cacheImagePath;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public NotifyBox getNotifyBox() {
		return notifyBox;
	}

	public void setNotifyBox(NotifyBox notifyBox) {
		this.notifyBox = notifyBox;
	}

	public CJNotification getNotification() {
		return notification;
	}

	public void setNotification(CJNotification notification) {
		this.notification = notification;
	}

	/**
	 * 1、走引导页弹出的Dialog 2、的第一次进首页
	 * 
	 * @param context
	 * @return
	 */
	public HomepagePopDialog getHomepagePopDialog(Context context) {
		DXPreferences pref = DXPreferences.getInstance(context);
		// While the preference flag is set, a fixed first-run dialog of type 2 replaces the cached
		// one and the flag is turned off, so this branch runs once per flag set.
		if (pref.isShowHomepagePop()) {
			homepagePopDialog = new HomepagePopDialog();
			homepagePopDialog.setType(2);
			homepagePopDialog.setShow(true);
			homepagePopDialog.setTitle("新手任务");
			homepagePopDialog.setButtonText("马上去通关");
			homepagePopDialog.setContent("初见有好礼，新手大通关，30秒轻松操作，20元话费立即返！");
			homepagePopDialog.setUrl("http://m.promo.example/about59.html");
			pref.setShowHomepagePop(false);
		} else {
			// Otherwise the cached instance is reused; when it is null, a serialized copy under
			// dxFiles1.95 is tried, then the bundled JSON asset. A JSON parse error leaves the
			// result null, and the next call retries.
			if (homepagePopDialog == null) {
				StringBuilder tempSBPath = new StringBuilder();
				tempSBPath.append(FileHelper.getAppFilesDir(context)).append("/dxFiles1.95/");
				homepagePopDialog = (HomepagePopDialog) FileCacheUtils.readObject(tempSBPath.toString(),
						"homepagePopDialog");
				if (homepagePopDialog == null) {
					String str = FileHelper.getFromAssets(context, "homepagePopDialog.dat", false);
					if (!StringUtils.isEmpty(str)) {
						try {
							DXAPIDataMode apiMode = new DXAPIDataMode(context);
							JSONObject json = new JSONObject(str);
							homepagePopDialog = apiMode.analysisHomepagePopDialog(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return homepagePopDialog;
	}

	public void setHomepagePopDialog(HomepagePopDialog homepagePopDialog) {
		this.homepagePopDialog = homepagePopDialog;
	}

	public void setFriendListbyDXMemberID(FriendListbyDXMemberID friends) {
		friendList = friends;
	}

	private FriendListbyDXMemberID friendList;

	public FriendListbyDXMemberID getFriendList() {
		return friendList;
	}

	public Bitmap getTempBmp() {
		// Hand-off read: the bitmap is returned once and the slot is cleared, so a second call
		// returns null until setTempBmp stores another.
		Bitmap b = mTempBitmap;
		mTempBitmap = null;
		return b;
	}

	public void setTempBmp(Bitmap temp) {
		mTempBitmap = temp;
	}

	public byte[] getTempByteArray(){
		byte[] temp = mTempByteArray;
		mTempByteArray = null;
		return temp;
	}
	
	public void setTempByteArray(byte[] temp){
		mTempByteArray = temp;
	}
	
	/**
	 * Exists only so getDXDB can open a database once on first run; its create and upgrade
	 * callbacks do nothing.
	 */
	private class TestDBHelper extends SQLiteOpenHelper {

		public TestDBHelper(Context ctx) {
			super(ctx, "test", null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	/**
	 * Shared, lazily created by getHomeBackground; it may stay null until a default background has
	 * been resolved.
	 */
	public ImageUtil imageUtil = null;
}
