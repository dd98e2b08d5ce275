/*
 * Runs a polling push cycle driven by AlarmManager and turns each server push into a status-bar
 * notification. A boot broadcast or a push-request alarm leads to doPushRequest, and bindData
 * receives the NetWorkTask result. bindData either shows a notification at once or arms a delayed
 * alarm whose PENDING action comes back to onReceive, which then posts the notification. Tapping a
 * notification broadcasts the matching non-pending action back here, which opens a screen and
 * reports the batch's ids through doBackgroundStatistics. The static action strings, the
 * preferences and mContext are shared by these steps, and onReceive must run first on an instance
 * because it sets mContext, mPref and mCache.
 */
package com.gardavik.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.PushNotification;
import com.gardavik.model.PushNotificationResponse;
import com.gardavik.model.UpdateBody;
import com.gardavik.model.UpdateInfo;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.ui.map.LBSLocation;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.privilege.FavoritesActivity;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.string.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts both as the broadcast receiver for every alarm and notification tap, and as the IBindData
 * callback that NetWorkTask calls with the push response, so one instance spans a receive and the
 * network reply that follows it.
 */
public class AlarmReceiver extends BroadcastReceiver implements
		IBindData {

	// 接收用户定时器触发后的参数
	// 更新模式
	public static final String EXTRA_NAME_UPDATE_MODE = "update_mode";
	// 推送更新信息对象传递至AlarmReceiver中
	public static final String EXTRA_NAME_UPDATE_INFO = "update_info";
	
	// 保存不同更新模式时的返回值，并接收用户定时器触发后的参数
	// 可选更新
	public static final int EXTRA_VALUE_OPTIONAL_UPDATE = 1;
	// 强制更新
	public static final int EXTRA_VALUE_ENFORCE_UPDATE = 2;
	// 无更新
	public static final int EXTRA_VALUE_NO_UPDATE = 0;

	// 接收用户定时器触发后的参数
	// 通知中的ticker text
	public static final String EXTRA_NAME_TICKER_TEXT = "ticker_text";
	// 是否需要循环推送参数
	public static final String EXTRA_NAME_IS_LOOP = "is_loop";
	// 背景推送统计返回的id_list参数
	public static final String EXTRA_NAME_ID_LIST = "id_list";
	
	// 升级提示弹出框
	public static final String EXTRA_NAME_UPDATE_PROMPT = "update_prompt";
	public static final String EXTRA_NAME_UPDATE_URL = "update_url";

	/***************Value for push Notification on notification panel************************/				
	/**标题**/
	public static final String EXTRA_NAME_NOTIFICATION_TITLE = "notification_title";
	
	/**内容**/
	public static final String EXTRA_NAME_NOTIFICATION_TEXT = "notification_text";
	/***************Value for push Notification on notification panel************************/
	
	// 定时器10个不同消息类型参数值
	public static final int PUSH_ID_AD_LIST = 1;
	/**
	 * The PUSH_ID values are used in two ways: bindData matches them against each
	 * PushNotification's action id, and showNotification uses them as notification ids. A new
	 * notification of a type therefore replaces the one of the same type already in the panel.
	 */
	public static final int PUSH_ID_UPDATE = 2;
	public static final int PUSH_ID_ADD_FRIEND = 5; // 有朋友添加
	public static final int PUSH_ID_AD_DETAIL = 7; // 广告推送
	public static final int PUSH_ID_PRIVILEGE_DETAIL = 8; // 特权推送
	public static final int PUSH_ID_PLACE_DETAIL = 9; // 店铺详情
	public static final int PUSH_ID_MY_COUPON = 6; // 我的购物券
	
	public static final int PUSH_ID_ADD_SUCCESS = 11; // 添加成功
	public static final int PUSH_ID_NEW_FOOTMARK = 10; // 现有新足迹
	public static final int PUSH_ID_NEW_REBATE = 12; // 有新返利
	

	// 定时器10个不同消息类型的action
	public static String ACTION_PUSH_REQUEST = "";
	/**
	 * These are static but not final. They hold no usable action until onReceive loads them from
	 * string resources, and most are loaded again right before an intent is built, so the string
	 * resources alone decide the action text.
	 */
	public static String ACTION_UPDATE = "";
	public static String ACTION_AD_DETAIL = "";
	public static String ACTION_AD_LIST = "";
	public static String ACTION_PRIVILEGE_DETAIL = "";
	public static String ACTION_PLACE_DETAIL = "";
	public static String ACTION_MY_COUPON = "";
	public static String ACTION_ADD_FRIEND = "";
	public static String ACTION_NEW_FOOTMARK = ""; // 现有新足迹
	public static String ACTION_ADD_SUCCESS = ""; // 添加成功
	public static String ACTION_NEW_REBATE = ""; // 有新返利

	// 多定时器的action
	public static String ACTION_PENDING_UPDATE = "";
	/**
	 * A PENDING action marks a delayed alarm firing. onReceive answers it by posting the
	 * notification whose tap then sends the matching non-pending action.
	 */
	public static String ACTION_PENDING_AD_DETAIL = "";
	public static String ACTION_PENDING_AD_LIST = "";
	public static String ACTION_PENDING_PRIVILEGE_DETAIL = "";
	public static String ACTION_PENDING_PLACE_DETAIL = "";
	public static String ACTION_PENDING_MY_COUPON = "";
	public static String ACTION_PENDING_ADD_FRIEND = "";
	public static String ACTION_PENDING_NEW_FOOTMARK = "";
	public static String ACTION_PENDING_ADD_SUCCESS = "";
	public static String ACTION_PENDING_NEW_REBATE = "";
	
	/**
	 * Set on each onReceive and then read by every helper, including bindData when the network
	 * result arrives later, so bindData depends on a prior onReceive on this instance.
	 */
	private Context mContext = null;
	// 保存读取网络后的Push信息
	private PushNotificationResponse mPushData = null;
	// 保存推送模块需要保存在SharedPreferences
	private DXPreferences mPref = null;
	/**
	 * The application object cast to DXCacheApplication. It supplies the logged-in member check
	 * and the cached location info.
	 */
	private DXCacheApplication mCache = null;
	// 保存读取lbs获得的用户的位置信息
	private LBSLocation mLbsLocation = null;
	
	/**
	 * Obtained through MDialog.getInstance on every receive. showUpdateDialog reconfigures it each
	 * time before showing it.
	 */
	private MDialog mUpdateDialog = null;

	/**
	 * The prefix for every notification title. For an app label X, notifications read "X:"
	 * followed by the push title as the text.
	 */
	private String appName = "";

	/**
	 * Loads the action strings, resolves the app name, then branches on the intent action. Boot
	 * and push-request actions drive polling. Every other action is either a delayed alarm
	 * (PENDING) that posts a notification, or a notification tap that opens a screen.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		mCache = (DXCacheApplication)mContext.getApplicationContext();
		mUpdateDialog = MDialog.getInstance(mCache);
		// Created only once per instance and kept for later use in bindData and showNotification.
		if (mPref == null)
			mPref = DXPreferences.getInstance(mContext);
		
		// The action strings must be loaded before the equals checks below, otherwise no branch
		// could match the incoming action.
		ACTION_PUSH_REQUEST = mContext.getString(R.string.action_push_request);
		ACTION_UPDATE = mContext.getString(R.string.action_update);
		ACTION_AD_DETAIL = mContext.getString(R.string.action_ad_detail);
		ACTION_AD_LIST = mContext.getString(R.string.action_ad_list);
		ACTION_PLACE_DETAIL= mContext.getString(R.string.action_place_detail);
		ACTION_PRIVILEGE_DETAIL = mContext.getString(R.string.action_privilege_detail);
		ACTION_MY_COUPON = mContext.getString(R.string.action_my_coupon);
		ACTION_ADD_FRIEND = mContext.getString(R.string.action_add_friend);
		ACTION_NEW_FOOTMARK = mContext.getString(R.string.action_new_footmark);
		ACTION_ADD_SUCCESS = mContext.getString(R.string.action_add_success);
		ACTION_NEW_REBATE= mContext.getString(R.string.action_new_rebate);
		
		
		ACTION_PENDING_UPDATE = mContext.getString(R.string.action_pending_update);
		ACTION_PENDING_AD_DETAIL = mContext.getString(R.string.action_pending_ad_detail);
		ACTION_PENDING_AD_LIST = mContext.getString(R.string.action_pending_ad_list);
		ACTION_PENDING_PLACE_DETAIL= mContext.getString(R.string.action_pending_place_detail);
		ACTION_PENDING_PRIVILEGE_DETAIL = mContext.getString(R.string.action_pending_privilege_detail);
		ACTION_PENDING_MY_COUPON = mContext.getString(R.string.action_pending_my_coupon);
		ACTION_PENDING_ADD_FRIEND = mContext.getString(R.string.action_pending_add_friend);
		ACTION_PENDING_NEW_FOOTMARK = mContext.getString(R.string.action_pending_new_footmark);
		ACTION_PENDING_ADD_SUCCESS = mContext.getString(R.string.action_pending_add_success);
		ACTION_PENDING_NEW_REBATE = mContext.getString(R.string.action_pending_new_rebate);

		// Reads the installed application label. A NameNotFoundException leaves appName empty,
		// which the next check catches.
		if (StringUtils.isEmpty(appName)) {
			try {
				PackageManager pm = mContext.getPackageManager();
				appName = pm.getApplicationLabel(
						pm.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		// Falls back to the app_name string resource when the label lookup failed or gave an empty
		// label.
		if (StringUtils.isEmpty(appName)) {
			appName = mContext.getString(R.string.app_name);
		}

		String action = intent.getAction();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e(mPref.getNotificationSetting() + "----------------开启启动 ---------------：" + mPref.getAcceptMessage());
			DXLogUtil.e("push)))))))))))))))))))))))))))))))))))))))))))))))--- action = "+ action);
		}

		//收到开机广播
		if ((Intent.ACTION_BOOT_COMPLETED.equals(action) && mPref.getNotificationSetting())) {
			// Handled only when notifications are enabled. The app flags are reset because nothing
			// of the app is running after a reboot. The first push request is scheduled 60 seconds
			// later with isLoop false.
			mPref.setAppActive(false);
			mPref.setAppRunning(false);
			//开启定时器向服务器推送请求信息
			setRequestAlarm(60, false);
		} else if (ACTION_PUSH_REQUEST.equals(action)) {
			//向服务器发送推送请求信息
			boolean isLoop = intent.getBooleanExtra(EXTRA_NAME_IS_LOOP, true);
			//重置定时请求器
			setRequestAlarm(mPref.getPushIntervalUpdateTime(), true);
			// The next request alarm has already been scheduled above, before this check. The
			// polling chain therefore keeps running while notifications are off, and only the
			// network request is skipped.
			if (mPref.getNotificationSetting()) {
				//已开启通知
				String lat = mPref.getLatitude();
				String log = mPref.getLongitude();
				// A stored coordinate that is empty or exactly "0" counts as unknown. In that case
				// a network location fix is attempted before the push request, so the request can
				// carry a position.
				if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(log)
						|| "0".equals(lat) || "0".equals(log)) {
					// 当前用户的位置未知，重新定位获得当前用户的位置信息
					mLbsLocation = new LBSLocation(mContext, 1);
					// When location is unavailable the request is sent at once with whatever
					// coordinates are stored.
					if (mLbsLocation.isLocationAvailable()) {
						DXLocationInfo location = mCache.getUsedLocationInfo();
						if (location != null) {
							mCache.setLastLocationInfo(location);
						}
						// Created on the thread that runs onReceive, so doPushRequest is called
						// back on that thread when the location listener posts a message.
						Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								//向服务器发送推送请求信息
								doPushRequest(isLoop);
							}
						};
						
						// Network location is started first and the listener attached next. The
						// listener is the only path that eventually sends the push request in this
						// branch.
						mLbsLocation.startNetWorkLocation();
						mLbsLocation.addListener(new LBSLocation.LBSLocationListener() {
							public void locationChanged(Location location) {
								// A null location still posts the message, so the push request is
								// sent even when no fix was obtained.
								if (location == null) {
									handler
											.sendMessage(handler
													.obtainMessage());
								} else {
									double lat = location.getLatitude();
									double lon = location.getLongitude();
									// A fix where latitude or longitude is exactly 0 is not
									// stored. The request is still sent with the old stored
									// values.
									if (!(lat == 0 || lon == 0)) {
										// Stores eight decimal places. For example, latitude 31.2
										// is saved as "31.20000000".
										DecimalFormat decimalFormat = new DecimalFormat(
												"0.00000000");
										String latitude = decimalFormat
												.format(lat);
										String longitude = decimalFormat
												.format(lon);
										mPref.setLatitude(latitude);
										mPref.setLongitude(longitude);
									}
									// Posted after the coordinates are saved, so the request built
									// in doPushRequest can read the new values.
									handler
											.sendMessage(handler
													.obtainMessage());
									// 结束后将LBSLocation对象置空
									if (mLbsLocation != null) {
										// Dropping the reference ends this one-off location
										// lookup. The next request alarm creates a fresh
										// LBSLocation if coordinates are still unknown.
										mLbsLocation = null;
									}
								}
							}
						});
					} else {
						//向服务器发送推送请求信息
						doPushRequest(isLoop);
					}
				} else {
					//向服务器发送推送请求信息
					doPushRequest(isLoop);
				}
			}
		} else {
			// Every branch below comes in pairs. A PENDING action (a delayed alarm firing) builds
			// a broadcast PendingIntent carrying the non-pending action and the same extras, then
			// posts the notification. The non-pending action (the user tapping that notification)
			// opens the target screen and usually reports idList.
			ArrayList<String> idList;
			Intent contentIntent;
			String url;
			//传递来的以下参数
			UpdateInfo updateInfo;
			String tickerText;
			if (ACTION_UPDATE.equals(action)) {
				//提示客户端升级,获取更新信息对象
				updateInfo = (UpdateInfo) intent.getSerializableExtra(EXTRA_NAME_UPDATE_INFO);
				// A missing update_info extra skips the dialog and launch, but the notifications
				// are still cleared and the statistics still sent.
				if (updateInfo != null) {
					//显示升级的dialog，提供升级下载的连接
					showUpdateDialog(updateInfo.getUpdateUrl(),updateInfo.getUpdatePrompt());
					//应用未处于活动状态且非强制更新时启动应用
					if (!mPref.isAppActive()) {
						//启动应用
						if (updateInfo.getUpdateMode() != EXTRA_VALUE_ENFORCE_UPDATE) {
							// LoadingActivity is started only when the app is not active and the
							// mode is not enforced. With mode 2 only the dialog appears.
							Intent mainIntent = new Intent(Intent.ACTION_MAIN);
							mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							mainIntent.setClass(context, LoadingActivity.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(mainIntent);
						}
					}
				}
				NotificationManager notificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears every notification of this app, not only the update one, once the update
				// notification is acted on.
				notificationManager.cancelAll();
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				doBackgroundStatistics(idList);
			} else if (ACTION_PENDING_UPDATE.equals(action)) {
				// A delayed update alarm carries the ticker text, id list and update_info. They
				// are copied into the tap intent so the later ACTION_UPDATE branch finds them
				// under the same keys.
				tickerText = intent
						.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);

				contentIntent = new Intent(mContext,
						AlarmReceiver.class);
				ACTION_UPDATE = mContext
						.getString(R.string.action_update);
				contentIntent.setAction(ACTION_UPDATE);
				contentIntent.putExtra(
						"update_info",
						intent.getSerializableExtra("update_info"));
				contentIntent.putStringArrayListExtra("id_list",
						idList);
				// Request code 0 with FLAG_UPDATE_CURRENT means all update taps share one
				// PendingIntent, whose extras are replaced by the newest notification.
				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_UPDATE, appName + ":",
						tickerText, pendingIntent);
			} else if (ACTION_AD_LIST.equals(action)) {
				// 请求店铺广告列表界面
				showAdList(intent);
				//将idList发送给服务器做统计
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				// idList holds the ids of the whole push batch this notification came from, not
				// only this notification's id.
				doBackgroundStatistics(idList);
			} else if (ACTION_PENDING_AD_LIST.equals(action)) {
				tickerText = intent
						.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				// 点击通知后将广告列表action连同id列表发送给自己
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_AD_LIST = mContext
						.getString(R.string.action_ad_list);
				contentIntent.setAction(ACTION_AD_LIST);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(mContext, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_AD_LIST, appName + ":",
						tickerText, pendingIntent);
			} else if (ACTION_AD_DETAIL.equals(action)) {
				// 请求店铺广告页面
				Intent activityIntent = new Intent(mContext, ShowWapActivity.class);
				// NEW_TASK is needed because the activity is started from a receiver context;
				// CLEAR_TOP brings an existing instance of the screen forward.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activityIntent.putExtra("from", "Notification");
				activityIntent.putExtra("url", intent.getStringExtra("url"));
				mContext.startActivity(activityIntent);
				// Statistics are reported after the ad page is launched. A missing extra passes
				// null to doBackgroundStatistics.
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				doBackgroundStatistics(idList);
			} else if (ACTION_PENDING_AD_DETAIL.equals(action)) {
				// The url extra set by bindData is copied into the tap intent so ShowWapActivity
				// later receives it.
				tickerText = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);

				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_AD_DETAIL = mContext.getString(R.string.action_ad_detail);
				contentIntent.setAction(ACTION_AD_DETAIL);
				url = intent.getStringExtra("url");
				contentIntent.putExtra("url", url);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
				// Ad-detail taps share request code 0 and one action, so with FLAG_UPDATE_CURRENT
				// a second ad notification replaces the url carried by the first.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
								0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_AD_DETAIL, appName + ":",
						tickerText, pendingIntent);
			} else if (ACTION_PLACE_DETAIL.equals(action)) {
				// The place screen is opened with the stored user coordinates, isMapLocation false
				// and cityID 0 alongside the pushed placeID.
				Intent activityIntent = new Intent(mContext, DXDealerDescribeActivity.class);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activityIntent.putExtra("from", "Notification");
				activityIntent.putExtra("placeID", intent
						.getStringExtra("placeID"));
				activityIntent.putExtra("latitude", mPref.getLatitude());
				activityIntent.putExtra("longitude", mPref.getLongitude());
				activityIntent.putExtra("isMapLocation", false);
				activityIntent.putExtra("cityID", 0);
				mContext.startActivity(activityIntent);
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				doBackgroundStatistics(idList);
			} else if (ACTION_PENDING_PLACE_DETAIL.equals(action)) {
				tickerText = intent
						.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);

				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_PLACE_DETAIL = mContext
						.getString(R.string.action_place_detail);
				contentIntent.setAction(ACTION_PLACE_DETAIL);
				String placeID = intent.getStringExtra("placeID");
				contentIntent.putExtra("placeID", placeID);
				contentIntent.putStringArrayListExtra(
						EXTRA_NAME_ID_LIST, idList);
				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_PLACE_DETAIL, appName + ":",
						tickerText, pendingIntent);
			} else if (ACTION_PRIVILEGE_DETAIL.equals(action)) {
				// For privilege pushes, bindData puts the push's pid under activityID and its mid
				// under placeID, and both are forwarded here.
				Intent activityIntent = new Intent(mContext,
						DXDealerDescribeActivity.class);
				activityIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activityIntent.putExtra("from", "Notification");
				activityIntent.putExtra("activityID", intent
						.getStringExtra("activityID"));
				activityIntent.putExtra("placeID", intent
						.getStringExtra("placeID"));
				mContext.startActivity(activityIntent);
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				doBackgroundStatistics(idList);
			} else if (ACTION_PENDING_PRIVILEGE_DETAIL.equals(action)) {
				tickerText = intent
						.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_PRIVILEGE_DETAIL = mContext
						.getString(R.string.action_privilege_detail);
				contentIntent.setAction(ACTION_PRIVILEGE_DETAIL);
				String activityID = intent.getStringExtra("activityID");
				contentIntent.putExtra("activityID", activityID);
				contentIntent.putExtra("placeID", intent.getStringExtra("placeID"));
				contentIntent.putStringArrayListExtra(
						EXTRA_NAME_ID_LIST, idList);
				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_PRIVILEGE_DETAIL, appName
						+ ":", tickerText, pendingIntent);
			} else if (ACTION_MY_COUPON.equals(action)) {
				if (DXLogUtil.DEBUG) {
					DXUtils.showToast(mContext, "mCache.getCurrentDxMember() = "+ mCache.getCurrentDxMember());
				}
				// The coupon screen opens only for a logged-in member; otherwise the tap only
				// reports statistics.
				if (mCache.getCurrentDxMember() != null) {
					Intent activityIntent = new Intent(mContext,
							FavoritesActivity.class);
					activityIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activityIntent.putExtra("from", "Notification");
					mContext.startActivity(activityIntent);
				}
				// Statistics are sent whether or not the screen was opened.
				idList = intent
						.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				doBackgroundStatistics(idList);
			} else if (ACTION_PENDING_MY_COUPON.equals(action)) {
				tickerText = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_MY_COUPON = mContext.getString(R.string.action_my_coupon);
				contentIntent.setAction(ACTION_MY_COUPON);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST,
						idList);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
								mContext,
								0,
								contentIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_MY_COUPON, appName + ":",
						tickerText, pendingIntent);
			} else if (ACTION_ADD_FRIEND.equals(action)) {
				if (DXLogUtil.DEBUG) {
					DXUtils.showToast(mContext, "mCache.getCurrentDxMember() = "+ mCache.getCurrentDxMember());
				}
				// The friend, footmark, add-success and rebate tap branches open their screen only
				// for a logged-in member, and none of them calls doBackgroundStatistics.
				if (mCache.getCurrentDxMember() != null) {
					Intent activityIntent = new Intent();
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activityIntent.putExtra("from", "Notification");
					activityIntent.putExtra("addFriendMsg", intent.getStringExtra("addFriendMsg"));
					// The target screen is given as a class-name string and opened through
					// ActivityNavigate rather than through a class reference.
					ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendActivity", activityIntent);
				}
			} else if (ACTION_PENDING_ADD_FRIEND.equals(action)) {
				tickerText = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_ADD_FRIEND = mContext.getString(R.string.action_add_friend);
				contentIntent.setAction(ACTION_ADD_FRIEND);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST,
						idList);
				contentIntent.putExtra("addFriendMsg", intent
						.getStringExtra("addFriendMsg"));
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_ADD_FRIEND, appName + ":",tickerText, pendingIntent);
			} else if (ACTION_NEW_FOOTMARK.equals(action)) {
				if (DXLogUtil.DEBUG) {
					DXUtils.showToast(mContext, "mCache.getCurrentDxMember() = "+ mCache.getCurrentDxMember());
				}
				if (mCache.getCurrentDxMember() != null) {
					Intent activityIntent = new Intent();
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activityIntent.putExtra("from", "Notification");
					ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendsCircleActivity", activityIntent);
				}
			} else if (ACTION_PENDING_NEW_FOOTMARK.equals(action)) {
				tickerText = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_NEW_FOOTMARK = mContext.getString(R.string.action_new_footmark);
				contentIntent.setAction(ACTION_NEW_FOOTMARK);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST,
						idList);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_NEW_FOOTMARK, appName + ":",tickerText, pendingIntent);
			} else if (ACTION_ADD_SUCCESS.equals(action)) {
				if (DXLogUtil.DEBUG) {
					DXUtils.showToast(mContext, "mCache.getCurrentDxMember() = "+ mCache.getCurrentDxMember());
				}
				if (mCache.getCurrentDxMember() != null) {
					Intent activityIntent = new Intent();
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activityIntent.putExtra("from", "Notification");
					ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendActivity", activityIntent);
				}
			} else if (ACTION_NEW_REBATE.equals(action)) {
				if (DXLogUtil.DEBUG) {
					DXUtils.showToast(mContext, "mCache.getCurrentDxMember() = "+ mCache.getCurrentDxMember());
				}
				if (mCache.getCurrentDxMember() != null) {
					// Clears the new-rebate flag that bindData set when the rebate push arrived,
					// but only when a member is logged in and the wallet actually opens.
					mPref.setNewRebate(false);
					Intent activityIntent = new Intent();
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activityIntent.putExtra("from", "Notification");
					ActivityNavigate.startActivity(mContext, "com.gardavik.ui.home.MyWalletActivity", activityIntent);
				}
			} else if (ACTION_PENDING_ADD_SUCCESS.equals(action)) {
				tickerText = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_ADD_SUCCESS = mContext.getString(R.string.action_add_success);
				contentIntent.setAction(ACTION_ADD_SUCCESS);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST,
						idList);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_ADD_SUCCESS, appName + ":",tickerText, pendingIntent);
			} else if (ACTION_PENDING_NEW_REBATE.equals(action)) {
				tickerText = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
				idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
				contentIntent = new Intent(mContext, AlarmReceiver.class);
				ACTION_NEW_REBATE= mContext.getString(R.string.action_new_rebate);
				contentIntent.setAction(ACTION_NEW_REBATE);
				contentIntent.putStringArrayListExtra(EXTRA_NAME_ID_LIST,
						idList);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
								mContext,
								0,
								contentIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(PUSH_ID_NEW_REBATE, appName + ":",tickerText, pendingIntent);
			}

		}
	}

	// 显示软件升级对话框
	private void showUpdateDialog(final String url, String updatePrompt) {
		// A dialog already on screen is dismissed first, so the new prompt and url replace it
		// instead of stacking.
		if (mUpdateDialog.isVisible()) {
			mUpdateDialog.dismiss();
		}
		mUpdateDialog.setTitle("软件升级");
		mUpdateDialog.setMessageDialogDismiss(true);
		mUpdateDialog.setMessage(updatePrompt);
		mUpdateDialog.setPositiveButton("更新", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null or empty url makes the positive button only close the dialog.
				if (url != null && !"".equals(url)) {
					Uri uri = Uri.parse(url);
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				// Dismissed after the browser intent is sent, so the dialog does not remain behind
				// the opened page.
				mUpdateDialog.dismiss();
			}
		});
		mUpdateDialog.setNegativeButton(R.string.str_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mUpdateDialog.dismiss();
					}
				});
		mUpdateDialog.show();
	}

	/**
	 * Receives NetWorkTask results. Only tag 134, the tag doPushRequest uses, is handled; any
	 * other tag is ignored.
	 */
	@Override
	public void bindData(int tag, Object object) {
		//推送内容为空,或推送请求失败,直接返回
		if (tag == 134
				&& object == null) {
			// A failed or empty request leaves the already scheduled request alarm in place, so
			// polling continues.
			return;
		}
		//服务器将推送信息放入对象，并返回
		if (tag == 134
				&& object instanceof PushNotificationResponse) {
			PushNotificationResponse response = (PushNotificationResponse) object;
			mPushData = response;
			// Reschedules the request alarm from the moment of the response. Because it shares
			// request code 0 and action, it replaces the alarm set in onReceive.
			setRequestAlarm(mPref.getPushIntervalUpdateTime(), true);

			ArrayList<PushNotification> listPushNotification = mPushData
					.getListPushNotification();
			// A response with a null list produces no notifications and no statistics.
			if (listPushNotification != null) {
				int size = listPushNotification.size();
				// 本次推送的id列表
				ArrayList<String> idList = new ArrayList<String>();
				int i;
				// A first pass collects every id of the batch. Each notification built in the
				// second pass carries the full list, so a tap on any one reports the whole batch.
				for (i = 0; i < size; i++) {
					PushNotification pushNotification = listPushNotification.get(i);						
					idList.add(pushNotification.getId());
				}
				for (i = 0; i < size; i++) {
					PushNotification pushNotification = listPushNotification
							.get(i);
					int action = pushNotification.getActionID();
					int showTime = pushNotification.getShowTime();
					String pid = pushNotification.getPid();
					String url = pushNotification.getUrl();
					String mid = pushNotification.getMid();
					// Action ids with no branch here, such as 3 or 4, are skipped silently.
					if (action == PUSH_ID_AD_LIST) {
							// 广告列表APP,更新广告列表,通知栏提示
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						// 启动广告列表界面的通知栏
						intent.putStringArrayListExtra(EXTRA_NAME_ID_LIST,
								idList);
						// A showTime of 0 shows the notification now. Any other value is a delay
						// in seconds. For example, 300 arms an alarm five minutes later whose
						// PENDING action makes onReceive post the notification then.
						if (showTime == 0) {
							ACTION_AD_LIST = mContext
									.getString(R.string.action_ad_list);
							intent.setAction(ACTION_AD_LIST);
							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(mContext, 0, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);
							showNotification(PUSH_ID_AD_LIST, appName + ":",
									pushNotification.getTitle(), pendingIntent);
						} else {
							// The delayed alarm must carry the title as the ticker text, because
							// the PENDING branch in onReceive reads it from that extra.
							ACTION_PENDING_AD_LIST = mContext
									.getString(R.string.action_pending_ad_list);
							intent.setAction(ACTION_PENDING_AD_LIST);
							intent.putExtra(EXTRA_NAME_TICKER_TEXT,
									pushNotification.getTitle());
							setNotifyAlarm(intent, showTime);
						}
					} else if (action == PUSH_ID_UPDATE) {
						// 更新信息并根据更新信息启动对应强制更新、可选更新或无更新动作
						UpdateBody updateBody = pushNotification
								.getUpdateBody();
						// An update push without an update body produces neither a notification
						// nor an alarm.
						if (updateBody != null) {
							UpdateInfo updateInfo = new UpdateInfo(updateBody
									.getUpdateMode(), updateBody.getUpdateInfo(), updateBody.getUrl());
							Intent intent = new Intent(mContext,
									AlarmReceiver.class);
							intent.putStringArrayListExtra(
									EXTRA_NAME_ID_LIST, idList);
							// UpdateInfo is passed as a Serializable extra and read back with
							// getSerializableExtra in the update branches.
							intent.putExtra(EXTRA_NAME_UPDATE_INFO,updateInfo);
							if (showTime == 0) {
								ACTION_UPDATE = mContext
										.getString(R.string.action_update);
								intent.setAction(ACTION_UPDATE);
								PendingIntent pendingIntent = PendingIntent
										.getBroadcast(
												mContext,
												0,
												intent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								showNotification(PUSH_ID_UPDATE, appName
										+ ":", pushNotification.getTitle(),
										pendingIntent);
							} else {
								ACTION_PENDING_UPDATE = mContext
										.getString(R.string.action_pending_update);
								intent.setAction(ACTION_PENDING_UPDATE);
								intent.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
								setNotifyAlarm(intent, showTime);
							}
						}
					} else if (action == PUSH_ID_AD_DETAIL) {
						// 广告页面,更新url,通知栏提示
						Intent intent = new Intent(mContext, AlarmReceiver.class);
						// The literal "id_list" equals EXTRA_NAME_ID_LIST, so onReceive reads the
						// list back under that constant.
						intent.putStringArrayListExtra("id_list", idList);
						intent.putExtra("url", url);
						if (showTime == 0) {
							ACTION_AD_DETAIL = mContext.getString(R.string.action_ad_detail);
							intent.setAction(ACTION_AD_DETAIL);
							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(mContext, 0, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);
							showNotification(PUSH_ID_AD_DETAIL, appName + ":", pushNotification.getTitle(), pendingIntent);
						} else { 
							ACTION_PENDING_AD_DETAIL = mContext.getString(R.string.action_pending_ad_detail);
							intent.setAction(ACTION_PENDING_AD_DETAIL);
							intent.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
							setNotifyAlarm(intent,showTime);
						}
					} else if (action == PUSH_ID_PLACE_DETAIL) {
						// 店铺页面
						Intent intent = new Intent(mContext, AlarmReceiver.class);
						intent.putStringArrayListExtra("id_list", idList);
						// The push's pid is the place id here, while the privilege branch below
						// uses pid as activityID and mid as placeID.
						intent.putExtra("placeID", pid);
						if (showTime == 0) {
							ACTION_PLACE_DETAIL = mContext
									.getString(R.string.action_place_detail);
							intent.setAction(ACTION_PLACE_DETAIL);
							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(mContext, 0, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);
							showNotification(PUSH_ID_PLACE_DETAIL, appName
									+ ":", pushNotification.getTitle(),
									pendingIntent);
						} else {
							ACTION_PENDING_PLACE_DETAIL = mContext
									.getString(R.string.action_pending_place_detail);
							intent.setAction(ACTION_PENDING_PLACE_DETAIL);
							intent.putExtra(EXTRA_NAME_TICKER_TEXT,
									pushNotification.getTitle());
							setNotifyAlarm(intent, showTime);
						}
					} else if (action == PUSH_ID_PRIVILEGE_DETAIL) {
						// 特权详情与店铺,通知栏提示
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						intent.putStringArrayListExtra("id_list", idList);
						intent.putExtra("activityID", pid);
						intent.putExtra("placeID", mid);
						if (showTime == 0) {
							ACTION_PRIVILEGE_DETAIL = mContext
									.getString(R.string.action_privilege_detail);
							intent.setAction(ACTION_PRIVILEGE_DETAIL);
							PendingIntent pendingIntent = PendingIntent
									.getBroadcast(mContext, 0, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);
							showNotification(PUSH_ID_PRIVILEGE_DETAIL,
									appName + ":", pushNotification.getTitle(),
									pendingIntent);
						} else {
							ACTION_PENDING_PRIVILEGE_DETAIL = mContext
									.getString(R.string.action_pending_privilege_detail);
							intent
									.setAction(ACTION_PENDING_PRIVILEGE_DETAIL);
							intent.putExtra(EXTRA_NAME_TICKER_TEXT,
									pushNotification.getTitle());
							setNotifyAlarm(intent, showTime);
						}
					} else if (action == PUSH_ID_MY_COUPON) {
						// 我的购物券,通知栏提示
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						// Coupon, friend, footmark, add-success and rebate pushes ignore showTime
						// and are always shown at once.
						intent.putStringArrayListExtra("id_list", idList);
						ACTION_MY_COUPON = mContext
								.getString(R.string.action_my_coupon);
						intent.setAction(ACTION_MY_COUPON);
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(mContext, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						showNotification(PUSH_ID_MY_COUPON, appName + ":",
								pushNotification.getTitle(), pendingIntent);
					} else if (action == PUSH_ID_ADD_FRIEND) {
						// 有朋友添加,显示通知栏提示
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						intent.putStringArrayListExtra("id_list", idList);
						// The push title is passed both as addFriendMsg for the friend screen and
						// as the notification text.
						intent.putExtra("addFriendMsg", pushNotification
								.getTitle());
						ACTION_ADD_FRIEND = mContext
								.getString(R.string.action_add_friend);
						intent.setAction(ACTION_ADD_FRIEND);
						
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(mContext, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						showNotification(PUSH_ID_ADD_FRIEND, appName + ":",
								pushNotification.getTitle(), pendingIntent);
					} else if (action == PUSH_ID_NEW_FOOTMARK) {
						// 现有新足迹,显示通知栏提示
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						intent.putStringArrayListExtra("id_list", idList);
						
						ACTION_NEW_FOOTMARK = mContext
								.getString(R.string.action_new_footmark);
						intent.setAction(ACTION_NEW_FOOTMARK);
						
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(mContext, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						showNotification(PUSH_ID_NEW_FOOTMARK, appName + ":",
								pushNotification.getTitle(), pendingIntent);
					} else if (action == PUSH_ID_ADD_SUCCESS) {
						// 添加成功,通知栏提示
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						intent.putStringArrayListExtra("id_list", idList);
						
						ACTION_ADD_SUCCESS = mContext
								.getString(R.string.action_add_success);
						intent.setAction(ACTION_ADD_SUCCESS);
						
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(mContext, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						showNotification(PUSH_ID_ADD_SUCCESS, appName + ":",
								pushNotification.getTitle(), pendingIntent);
					} else if (action == PUSH_ID_NEW_REBATE) {
						// 有新返利,提示消息
						Intent intent = new Intent(mContext,
								AlarmReceiver.class);
						intent.putStringArrayListExtra("id_list", idList);
						
						// The flag is set before showNotification, so it is recorded even when
						// notifications are turned off and nothing appears.
						mPref.setNewRebate(true);
						
						ACTION_NEW_REBATE = mContext
								.getString(R.string.action_new_rebate);
						intent.setAction(ACTION_NEW_REBATE);
						
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(mContext, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						showNotification(PUSH_ID_NEW_REBATE, appName + ":",
								pushNotification.getTitle(), pendingIntent);
					}
				}
			}
		}
	}

	/**
	 * Posts a notification under the given id, or does nothing when notifications are disabled.
	 * That check also covers delayed alarms that fire after the user turned notifications off.
	 */
	private void showNotification(int id, String title, String text, PendingIntent contentIntent) {
		if (mPref.getNotificationSetting()) {
			NotificationManager mNM = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// The push text serves both as ticker and as content text, and the tap fires
			// contentIntent back into this receiver. AUTO_CANCEL removes the notification on tap.
			Notification notification = new Notification();
			notification.icon = R.drawable.icon;
			notification.tickerText = text;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 设置Led属性
			notification.ledARGB = 0xFF00FF00;
			// The LED blinks 300 ms on and 1000 ms off.
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// 设置铃声和震动
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Sound and vibration are added only from 09:00 to 20:59. For example, hour 8 at 08:30
			// and hour 21 at 21:00 both give a silent notification.
			if (hour > 8 && hour < 21) {
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			} else {
				notification.sound = null;
				notification.vibrate = null;
			}
			notification.setLatestEventInfo(mContext, title, text, contentIntent);
			// Reusing the same id replaces any earlier notification of that type instead of adding
			// a new one.
			mNM.notify(id, notification);
		}
	}

	/**
	 * Reports the batch ids with tag 136; a fresh Handler is passed along with them, and no result
	 * comes back to bindData.
	 */
	private void doBackgroundStatistics(ArrayList<String> idList) {
		new NetWorkTask().execute(mContext,
				136, idList, new Handler());
	}

	/**
	 * Passes this receiver as the IBindData target, so the response arrives in bindData with tag
	 * 134, and isLoop is passed on unchanged.
	 */
	private void doPushRequest(boolean isLoop) {
		new NetWorkTask().execute(mContext,
				134, this, isLoop);
	}

	/**
	 * Schedules the next push request interval seconds from now. request code 0 and a fixed action
	 * mean each call replaces the previous request alarm, so at most one is pending.
	 */
	private void setRequestAlarm(int interval, boolean isLoop) {
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		ACTION_PUSH_REQUEST = mContext
				.getString(R.string.action_push_request);
		intent.setAction(ACTION_PUSH_REQUEST);
		intent.putExtra(EXTRA_NAME_IS_LOOP, isLoop);
		// isLoop is only an extra and is not part of intent matching, so it does not keep alarms
		// apart; the latest call's value wins.
		PendingIntent sender = PendingIntent.getBroadcast(mContext,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 注册闹钟
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// The delay is computed in int seconds times 1000, so interval must stay below 2147483 to
		// keep the product positive.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, sender);
	}

	// 延时通知定时器的请求码，保证每个定时器独立
	private static int sNotifyRequestCode = (int) System.currentTimeMillis();

	/**
	 * Arms a one-shot delayed notification alarm that fires the given PENDING intent interval
	 * seconds from now.
	 */
	private void setNotifyAlarm(Intent intent, int interval) {
		// Incrementing the request code gives each delayed alarm its own PendingIntent, so several
		// delayed pushes of the same type do not overwrite each other. The counter starts from the
		// process start time truncated to int.
		PendingIntent sender = PendingIntent.getBroadcast(mContext,
				sNotifyRequestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 注册闹钟
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, sender);
	}

	/**
	 * Opens the latest-items screen by class name through ActivityNavigate, with the same
	 * Notification marker and task flags as the other tap branches.
	 */
	private void showAdList(Intent intent) {
		Intent showAdIntent = new Intent();
		showAdIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		showAdIntent.putExtra("from", "Notification");
		ActivityNavigate.startActivity(mContext, "com.gardavik.ui.other.LatestActivity",showAdIntent);
	}
}
