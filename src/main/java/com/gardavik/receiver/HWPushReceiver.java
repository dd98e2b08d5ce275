/*
 * Turns broadcasts from the push channel and from the app itself into status-bar notifications,
 * and turns taps on those notifications into screens or an update dialog. onReceive first loads
 * the app's action strings from resources into static fields, then dispatches on the intent
 * action: a registration stores the device token and uploads it, and a received message is parsed
 * by analysisPushNotification and passed to scheduleNotification. Most push types have two
 * actions: a pending one that posts a notification, and a plain one that the notification's tap
 * broadcasts to open the matching screen. A message with a nonzero showTime first goes through
 * setNotifyAlarm, so its pending action arrives later by alarm.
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
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.PushNotification;
import com.gardavik.model.UpdateBody;
import com.gardavik.model.UpdateInfo;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.privilege.FavoritesActivity;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HWPushReceiver extends BroadcastReceiver implements IBindData{

    /**
     * Actions sent by the push channel. They are compared before the resource-loaded actions
     * below, so a registration or message is handled even if a resource action held the same text.
     */
    public static final String ACTION_CLIENT_REGITER="com.huawei.android.push.intent.REGISTER";
    public static final String ACTION_REGISTRATION="com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE="com.huawei.android.push.intent.RECEIVE";
    
    /**
     * Extra keys shared by the intents this class builds and reads back. The ID list and ticker
     * text are carried from the scheduled intent to the pending branch, and from there to the tap
     * intent.
     */
    public static final String EXTRA_NAME_PKG_NAME="pkg_name";
    public static final String EXTRA_NAME_DEVICE_TOKEN="device_token";
    public static final String EXTRA_NAME_TICKER_TEXT="ticker_text";
    public static final String EXTRA_NAME_ID_LIST="id_list";
    public static final String EXTRA_NAME_MSG_DATA="msg_data";
    public static final String EXTRA_NAME_UPDATE_INFO="update_info";
    
    /**
     * Update modes. onReceive checks the mode against the literal 2, the same value as
     * EXTRA_VALUE_ENFORCE_UPDATE, when it decides whether to bring the app forward.
     */
    public static final int EXTRA_VALUE_NO_UPDATE = 0;  //不更新
    public static final int EXTRA_VALUE_OPTIONAL_UPDATE = 1;  //版本升级，用户接受与否，可选  
    public static final int EXTRA_VALUE_ENFORCE_UPDATE = 2; //强制更新
    
	/**
	 * Notification IDs passed to NotificationManager.notify. Their values match the actionID
	 * numbers tested in scheduleNotification. Because each type reuses one ID, a newer push of the
	 * same type replaces the visible notification instead of adding a second one.
	 */
	public static final int PUSH_ID_AD_LIST = 1;  //广告列表
	public static final int PUSH_ID_UPDATE = 2;  //版本升级
	public static final int PUSH_ID_ADD_FRIEND = 5;  //添加好友
	public static final int PUSH_ID_MY_COUPON = 6;  //我的优惠券
	public static final int PUSH_ID_AD_DETAIL = 7;  //广告详情
	public static final int PUSH_ID_PRIVILEGE_DETAIL = 8;  //优惠详情
	public static final int PUSH_ID_PLACE_DETAIL = 9;  //地点详情
	public static final int PUSH_ID_NEW_FOOTMARK = 10;  //新足迹
    
    
    /**
     * Action strings read from resources at runtime. onReceive matches against them, and the
     * intents built here set them as their action. They stay empty until assigned. The add-friend
     * and new-footmark actions, plain and pending, are not loaded at the top of onReceive; they
     * get values only in the branches that build such intents.
     */
    public static String ACTION_UPDATE = "";
    public static String ACTION_AD_DETAIL = "";
    public static String ACTION_AD_LIST = "";
    public static String ACTION_PRIVILEGE_DETAIL = "";
    public static String ACTION_PLACE_DETAIL = "";
    public static String ACTION_MY_COUPON = "";
    public static String ACTION_ADD_FRIEND = "";
    public static String ACTION_NEW_FOOTMARK = "";
    public static String ACTION_PENDING_UPDATE = "";
    public static String ACTION_PENDING_AD_DETAIL = "";
    public static String ACTION_PENDING_AD_LIST = "";
    public static String ACTION_PENDING_PRIVILEGE_DETAIL = "";
    public static String ACTION_PENDING_PLACE_DETAIL = "";
    public static String ACTION_PENDING_MY_COUPON = "";
    public static String ACTION_PENDING_ADD_FRIEND = "";
    public static String ACTION_PENDING_NEW_FOOTMARK = "";

    /**
     * Cached application label used as the notification title prefix, resolved once per receiver
     * instance in onReceive.
     */
    private String appName = "";
    /**
     * Set on every onReceive call and read by the private helpers, so those helpers assume
     * onReceive has already run on this instance.
     */
    private Context mContext = null;
    private DXPreferences mPref = null;
    private DXCacheApplication mCache;
    /**
     * Reused for the update prompt; showUpdateDialog resets its title, message and buttons each
     * time.
     */
    private MDialog mUpdateDialog = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The context and the objects derived from it are refreshed first, because every branch
        // below and every helper reads these fields.
        this.mContext = context;
        mPref = DXPreferences.getInstance(mContext);
        mUpdateDialog = MDialog.getInstance(mContext);
        mCache = (DXCacheApplication) mContext.getApplicationContext();
        ACTION_UPDATE = mContext.getString(R.string.action_update);
        ACTION_AD_DETAIL = mContext.getString(R.string.action_ad_detail);
        ACTION_AD_LIST = mContext.getString(R.string.action_ad_list);
        ACTION_PLACE_DETAIL = mContext.getString(R.string.action_place_detail);
        ACTION_PRIVILEGE_DETAIL = mContext.getString(R.string.action_privilege_detail);
        ACTION_MY_COUPON = mContext.getString(R.string.action_my_coupon);
        ACTION_PENDING_UPDATE = mContext.getString(R.string.action_pending_update);
        ACTION_PENDING_AD_DETAIL = mContext.getString(R.string.action_pending_ad_detail);
        ACTION_PENDING_AD_LIST = mContext.getString(R.string.action_pending_ad_list);
        ACTION_PENDING_PLACE_DETAIL = mContext.getString(R.string.action_pending_place_detail);
        ACTION_PENDING_PRIVILEGE_DETAIL = mContext.getString(R.string.action_pending_privilege_detail);
        ACTION_PENDING_MY_COUPON = mContext.getString(R.string.action_pending_my_coupon);
        
        // Uses the package label from PackageManager. If lookup fails or the label is empty, the
        // app_name resource below becomes the fallback, so appName is never left empty.
        if(StringUtils.isEmpty(appName)){
        	try {
				PackageManager pm = mContext.getPackageManager();
				appName = pm.getApplicationLabel(pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				DXLogUtil.e("HWPushReceiver : "+e.toString());
			}
        }
        if(StringUtils.isEmpty(appName))
        	appName = mContext.getString(R.string.app_name);
        
        // The checks below are an ordered if/else chain, so only the first action that matches
        // runs.
        String action = intent.getAction();

        if (ACTION_REGISTRATION.equals(action)) { //接收Push通道生成的token
            byte[] token = intent.getByteArrayExtra(EXTRA_NAME_DEVICE_TOKEN);

            // A missing or empty token ends handling here, with nothing stored and no upload.
            if (token == null || token.length == 0)
                return;

            // Decodes the token bytes with the platform default charset.
            String deviceToken = new String(token);
            DXLogUtil.e("deviceToken = "+deviceToken);
            if(DXLogUtil.DEBUG){
            	DXUtils.showToast(mContext, "ACTION_REGISTRATION: "+deviceToken, Toast.LENGTH_LONG);
            }
            // The token is stored before the upload starts, so it is kept even if the request
            // fails. The upload uses request code 178 and reports back through bindData on this
            // receiver.
            mPref.setDeviceToken(deviceToken);

            new NetWorkTask().execute(mContext, 178, this);

        } else if (ACTION_RECEIVE.equals(action)) {
            byte[] msg = intent.getByteArrayExtra(EXTRA_NAME_MSG_DATA);
			// The payload bytes are decoded with the default charset and then parsed as one JSON
			// object.
			String msgData = new String(msg);
            DXLogUtil.e("msgData = "+msgData);
            if(DXLogUtil.DEBUG){
            	DXUtils.showToast(mContext, "ACTION_RECEIVE: "+msgData, Toast.LENGTH_LONG);
            }
            
           
            try {
            	// If parsing fails, the stack trace is printed and the message is dropped without
            	// any notification.
            	JSONObject json = new JSONObject(msgData);
				 PushNotification pushNotification = analysisPushNotification(json);
				scheduleNotification(pushNotification);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        } else if(ACTION_UPDATE.equals(action)){  //升级
        	// Reached when an update notification is tapped; the UpdateInfo travelled as a
        	// Serializable extra from scheduleNotification or the pending-update branch.
        	UpdateInfo updateInfo = (UpdateInfo) intent.getSerializableExtra(EXTRA_NAME_UPDATE_INFO);
        	if(updateInfo != null){
        		final String url = updateInfo.getUpdateUrl();
        		// The dialog opens before the launcher activity starts, and its update button
        		// opens the URL in a browser.
        		showUpdateDialog(url, updateInfo.getUpdatePrompt());
        		 
            	//如果当前程序没有在前台抛到最前面
            	if(!mPref.isAppActive() && updateInfo.getUpdateMode() != 2){  
               	 // Launches LoadingActivity as a new launcher task. FLAG_ACTIVITY_NEW_TASK is
               	 // required because a receiver context has no activity task.
               	 Intent it = new Intent(Intent.ACTION_MAIN);
               	 it.addCategory(Intent.CATEGORY_LAUNCHER);
               	 it.setClass(context, LoadingActivity.class);
               	 it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	 mContext.startActivity(it);
            	}
            	
        	}
        	NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        	// cancelAll removes every notification this app has posted, not just the update
        	// notification.
        	nm.cancelAll();
        	
        	ArrayList<String> allID = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
        	// The push IDs from the tapped intent go to the background statistics request.
        	doBackgroundStatistics(allID);
        	
        } else if(ACTION_PENDING_UPDATE.equals(action)){ 
        	// Runs when an update alarm fires. The ticker text and update data stored by
        	// scheduleNotification are copied into a tap intent that will broadcast the plain
        	// update action.
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	Intent it = new Intent(mContext, HWPushReceiver.class);
       	 	ACTION_UPDATE = mContext.getString(R.string.action_update);
       	 	it.setAction(ACTION_UPDATE);
   		 	UpdateInfo updateInfo  = (UpdateInfo) intent.getSerializableExtra(EXTRA_NAME_UPDATE_INFO);
   		 	it.putExtra(EXTRA_NAME_UPDATE_INFO, updateInfo);
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	// Request code 0 with FLAG_UPDATE_CURRENT means another pending intent for the same
   		 	// action and component reuses this one with the newest extras, so the tap always
   		 	// carries the latest data.
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	
   		 	showNotification(PUSH_ID_UPDATE, appName+":", text, contentIntent);
            
        } else if(ACTION_AD_LIST.equals(action)){
        	Intent intent2 = new Intent();
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The target activity is named by class string and started through ActivityNavigate.
			// CLEAR_TOP together with NEW_TASK lets it start from a receiver context.
			ActivityNavigate.startActivity(mContext, "com.gardavik.ui.other.LatestActivity", intent2);

        	ArrayList<String> allID = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
        	doBackgroundStatistics(allID);
        	
        } else if(ACTION_PENDING_AD_LIST.equals(action)){  
        	// The pending ad list copies only the ID list and ticker text, because the ad list
        	// screen needs no item key.
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	Intent it = new Intent(mContext, HWPushReceiver.class);
       	 	ACTION_AD_LIST = mContext.getString(R.string.action_ad_list);
       	 	it.setAction(ACTION_AD_LIST);
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	showNotification(PUSH_ID_AD_LIST, appName+":", text, contentIntent);
            
        } else if(ACTION_AD_DETAIL.equals(action)){

        	// Opens the web view screen with the URL from the push. The "from" extra tells the
        	// screen it was opened from a notification.
        	Intent intent2 = new Intent(mContext, ShowWapActivity.class);
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent2.putExtra("from", "Notification");
        	intent2.putExtra("url", intent.getStringExtra("url"));
        	mContext.startActivity(intent2);
        	
        } else if(ACTION_PENDING_AD_DETAIL.equals(action)){
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	Intent it = new Intent(mContext, HWPushReceiver.class);
       	 	ACTION_AD_DETAIL = mContext.getString(R.string.action_ad_detail);
       	 	it.setAction(ACTION_AD_DETAIL);
       	 	// The URL is copied forward so the later tap intent can pass it on to ShowWapActivity.
       	 	it.putExtra("url", intent.getStringExtra("url"));
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	showNotification(PUSH_ID_AD_DETAIL, appName+":", text, contentIntent);
            
        } else if(ACTION_PLACE_DETAIL.equals(action)){  //地点详情

          	// Place details are opened with the stored latitude and longitude. isMapLocation is
          	// false and cityID is 0.
          	Intent intent2 = new Intent(mContext, DXDealerDescribeActivity.class);
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        	
        	intent2.putExtra("from", "Notification");
        	
        	intent2.putExtra("placeID", intent.getStringExtra("placeID"));
        	intent2.putExtra("latitude", mPref.getLatitude());
			intent2.putExtra("longitude", mPref.getLongitude());
			intent2.putExtra("isMapLocation", false);
			intent2.putExtra("cityID", 0);
        	mContext.startActivity(intent2);
        	
        } else if(ACTION_PENDING_PLACE_DETAIL.equals(action)){  //地点详情
  
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	Intent it = new Intent(mContext, HWPushReceiver.class);
       	 	ACTION_PLACE_DETAIL = mContext.getString(R.string.action_place_detail);
       	 	it.setAction(ACTION_PLACE_DETAIL);
       	 	// Only the place ID is kept for the later tap. Coordinates are read from preferences
       	 	// when the tap is handled, not when the alarm fires.
       	 	it.putExtra("placeID", intent.getStringExtra("placeID"));
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

   		 	showNotification(PUSH_ID_PLACE_DETAIL, appName+":", text, contentIntent);
            
        } else if(ACTION_PRIVILEGE_DETAIL.equals(action)){  //优惠详情
          	// Uses the same dealer screen as place detail, but passes an activity ID together with
          	// the place ID.
          	Intent intent2 = new Intent(mContext, DXDealerDescribeActivity.class);
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent2.putExtra("from", "Notification");
        	intent2.putExtra("activityID", intent.getStringExtra("activityID"));
        	intent2.putExtra("placeID", intent.getStringExtra("placeID"));
        	mContext.startActivity(intent2);
        	
        } else if(ACTION_PENDING_PRIVILEGE_DETAIL.equals(action)){  //优惠详情
  
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	Intent it = new Intent(mContext, HWPushReceiver.class);
       	 	ACTION_PRIVILEGE_DETAIL = mContext.getString(R.string.action_privilege_detail);
       	 	it.setAction(ACTION_PRIVILEGE_DETAIL);
       	 	// In scheduleNotification the activity ID comes from the push's pid field and the
       	 	// place ID from its mid field; both are forwarded unchanged here.
       	 	it.putExtra("activityID", intent.getStringExtra("activityID"));
       	 	it.putExtra("placeID", intent.getStringExtra("placeID"));
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	showNotification(PUSH_ID_PRIVILEGE_DETAIL, appName+":", text, contentIntent);
            
        } else if(ACTION_MY_COUPON.equals(action)){  //我的优惠券
      	 	// The coupon screen opens only when a current member is cached. Otherwise the tap does
      	 	// nothing beyond the auto-cancel of its notification.
      	 	if(mCache.getCurrentDxMember()!=null){
      	 		Intent intent2 = new Intent(mContext, FavoritesActivity.class);
      	 		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      	 		intent2.putExtra("from", "Notification");
      	 		mContext.startActivity(intent2);
      	 	}

        } else if(ACTION_PENDING_MY_COUPON.equals(action)){  //我的优惠券
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	Intent it = new Intent(mContext, HWPushReceiver.class);
       	 	ACTION_MY_COUPON = mContext.getString(R.string.action_my_coupon);
       	 	it.setAction(ACTION_MY_COUPON);
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	showNotification(PUSH_ID_MY_COUPON, appName+":", text, contentIntent);
   		 	
        }else if(ACTION_ADD_FRIEND.equals(action)){  //我的添加好友
          	Intent intent2 = new Intent();
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        	// The friend message text is forwarded to the friend screen as the addFriendMsg extra.
        	String addFriendMsg = intent.getStringExtra("addFriendMsg");
        	intent2.putExtra("addFriendMsg", addFriendMsg);
        	ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendActivity", intent2);

        } else if(ACTION_PENDING_ADD_FRIEND.equals(action)){  //添加好友
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	// The tap intent for add-friend targets AlarmReceiver rather than this class, so
       	 	// AlarmReceiver handles the tap.
       	 	Intent it = new Intent(mContext, AlarmReceiver.class);
       	 	ACTION_ADD_FRIEND = mContext.getString(R.string.action_add_friend);
       	 	it.setAction(ACTION_ADD_FRIEND);
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	String addFriendMsg = intent.getStringExtra("addFriendMsg");
        	it.putExtra("addFriendMsg", addFriendMsg);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	showNotification(PUSH_ID_ADD_FRIEND, appName+":", text, contentIntent);
   		 	
        } else if(ACTION_NEW_FOOTMARK.equals(action)){  //新足迹
          
          	Intent intent2 = new Intent();
        	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendsCircleActivity", intent2);
			
        } else if(ACTION_PENDING_NEW_FOOTMARK.equals(action)){  //新足迹
        	String text = intent.getStringExtra(EXTRA_NAME_TICKER_TEXT);
        	ArrayList<String> idList = intent.getStringArrayListExtra(EXTRA_NAME_ID_LIST);
       	 	// As with add-friend, the tap for a new footmark is broadcast to AlarmReceiver.
       	 	Intent it = new Intent(mContext, AlarmReceiver.class);
       	 	ACTION_NEW_FOOTMARK = mContext.getString(R.string.action_new_footmark);
       	 	it.setAction(ACTION_NEW_FOOTMARK);
   		 	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
   		 	PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
   		 	showNotification(PUSH_ID_NEW_FOOTMARK, appName+":", text, contentIntent);
   		 	
        }
    }
    
    /**
     * Sends each message down one of two paths. If showTime is 0, it posts the notification now,
     * and tapping broadcasts the plain action. Otherwise it arms an alarm that broadcasts the
     * pending action with the title as ticker text, and the pending branch of onReceive posts the
     * notification later. An actionID with no branch here is ignored.
     */
    private void scheduleNotification(PushNotification pushNotification){
		ArrayList<String> idList = new ArrayList<String>();
		// The id field is a comma-separated list, for example "12,34" gives ["12","34"]. An empty
		// id still produces one empty element, because splitting an empty string returns one empty
		// string.
		String[] split = pushNotification.getId().split(",");
		for (int i = 0; i < split.length; i++) {
			idList.add(split[i]);
		}
		
		
		int actionID = pushNotification.getActionID();
		int showTime = pushNotification.getShowTime();
		// pid is the place ID for actionID 9 and the activity ID for actionID 8.
		String pid = pushNotification.getPid();
		String url = pushNotification.getUrl();
		
        if (actionID == 1) { //广告列表
        	Intent it = new Intent(mContext, HWPushReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	if(showTime == 0){
        		 ACTION_AD_LIST = mContext.getString(R.string.action_ad_list);
        		 it.setAction(ACTION_AD_LIST);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_AD_LIST, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_AD_LIST = mContext.getString(R.string.action_pending_ad_list);
        		 it.setAction(ACTION_PENDING_AD_LIST);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }else if (actionID == 2) { //版本升级
    		 // An update push with no updateBody object is dropped silently, because nothing is
    		 // scheduled when updateBody is null.
    		 UpdateBody updateBody = pushNotification.getUpdateBody();
    		 if(updateBody!=null){
    			 // Copies the update fields into a UpdateInfo so it can travel through intents as
    			 // a Serializable extra.
    			 UpdateInfo updateInfo = new UpdateInfo(updateBody.getUpdateMode(), updateBody.getUpdateInfo(), updateBody.getUrl());
	        	 Intent it = new Intent(mContext, HWPushReceiver.class);
	        	 it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
	        	 it.putExtra(EXTRA_NAME_UPDATE_INFO, updateInfo);
	        	 if(showTime == 0){
	        		 ACTION_UPDATE = mContext.getString(R.string.action_update);
	        		 it.setAction(ACTION_UPDATE);
	        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
	        		 showNotification(PUSH_ID_UPDATE, appName+":", pushNotification.getTitle(), contentIntent);
	        	 }else{
	           	 	 ACTION_PENDING_UPDATE = mContext.getString(R.string.action_pending_update);
	        		 it.setAction(ACTION_PENDING_UPDATE);
	           	 	 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
	        		 setNotifyAlarm(it, showTime);
	        	 }
    		 }
        }else if (actionID == 7) { //广告详情
        	Intent it = new Intent(mContext, HWPushReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	it.putExtra("url", url);
        	if(showTime == 0){
        		 ACTION_AD_DETAIL = mContext.getString(R.string.action_ad_detail);
        		 it.setAction(ACTION_AD_DETAIL);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_AD_DETAIL, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_AD_DETAIL = mContext.getString(R.string.action_pending_ad_detail);
        		 it.setAction(ACTION_PENDING_AD_DETAIL);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }else if (actionID == 9) { //地点详情
        	Intent it = new Intent(mContext, HWPushReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	it.putExtra("placeID", pid);
        	if(showTime == 0){
        		 ACTION_PLACE_DETAIL = mContext.getString(R.string.action_place_detail);
        		 it.setAction(ACTION_PLACE_DETAIL);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_PLACE_DETAIL, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_PLACE_DETAIL = mContext.getString(R.string.action_pending_place_detail);
        		 it.setAction(ACTION_PENDING_PLACE_DETAIL);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }else if (actionID == 8) { //优惠详情
        	// Both IDs go into the intent before the showTime check, so either path keeps them.
        	Intent it = new Intent(mContext, HWPushReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	it.putExtra("activityID", pid);
        	it.putExtra("placeID", pushNotification.getMid());
        	if(showTime == 0){
        		 ACTION_PRIVILEGE_DETAIL = mContext.getString(R.string.action_privilege_detail);
        		 it.setAction(ACTION_PRIVILEGE_DETAIL);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_PRIVILEGE_DETAIL, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_PRIVILEGE_DETAIL = mContext.getString(R.string.action_pending_privilege_detail);
        		 it.setAction(ACTION_PENDING_PRIVILEGE_DETAIL);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }else if (actionID == 6) { //我的优惠券
        	Intent it = new Intent(mContext, HWPushReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	if(showTime == 0){
        		 ACTION_MY_COUPON = mContext.getString(R.string.action_my_coupon);
        		 it.setAction(ACTION_MY_COUPON);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_MY_COUPON, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_MY_COUPON = mContext.getString(R.string.action_pending_my_coupon);
        		 it.setAction(ACTION_PENDING_MY_COUPON);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }else if (actionID == 5) { //添加好友
        	// Add-friend uses the title both as the notification text and as addFriendMsg for the
        	// friend screen, and its intents go to AlarmReceiver.
        	Intent it = new Intent(mContext, AlarmReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	it.putExtra("addFriendMsg", pushNotification.getTitle());
        	if(showTime == 0){
        		 ACTION_ADD_FRIEND = mContext.getString(R.string.action_add_friend);
        		 it.setAction(ACTION_ADD_FRIEND);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_ADD_FRIEND, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_ADD_FRIEND = mContext.getString(R.string.action_pending_add_friend);
        		 it.setAction(ACTION_PENDING_ADD_FRIEND);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }else if (actionID == 10) { //新足迹
        	Intent it = new Intent(mContext, AlarmReceiver.class);
        	it.putStringArrayListExtra(EXTRA_NAME_ID_LIST, idList);
        	if(showTime == 0){
        		 ACTION_NEW_FOOTMARK = mContext.getString(R.string.action_new_footmark);
        		 it.setAction(ACTION_NEW_FOOTMARK);
        		 PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        		 showNotification(PUSH_ID_NEW_FOOTMARK, appName+":", pushNotification.getTitle(), contentIntent);
        	}else{
        		 ACTION_PENDING_NEW_FOOTMARK = mContext.getString(R.string.action_pending_new_footmark);
        		 it.setAction(ACTION_PENDING_NEW_FOOTMARK);
        		 it.putExtra(EXTRA_NAME_TICKER_TEXT, pushNotification.getTitle());
        		 setNotifyAlarm(it, showTime);
        	}
        }
    }
    
	/**
	 * Does nothing when the notification setting in preferences is off. A tap dismisses the
	 * notification, and DEFAULT_ALL turns on the system default sound, vibration and lights.
	 * Reusing an id replaces the earlier notification with that id.
	 */
	private void showNotification(int id, String appName, String title, PendingIntent contentIntent) { 
		if (mPref.getNotificationSetting()) {
			NotificationManager mn = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(); 
			notification.icon = R.drawable.icon;
			notification.tickerText = title; 
			notification.when = System.currentTimeMillis();	
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL; 
			// The appName argument, here the label plus a colon, becomes the notification title
			// and the push title becomes its body, while the ticker uses only the push title.
			notification.setLatestEventInfo(mContext, appName, title, contentIntent ); 
			mn.notify(id, notification); 
		} 
	} 
	
	// 延时通知定时器的请求码，保证每个定时器独立
	private static int sNotifyRequestCode = (int) System.currentTimeMillis();

	/**
	 * Each alarm takes a new request code from sNotifyRequestCode, so alarms with equal intents do
	 * not replace one another. showTime is in seconds: a value of 30 sets an RTC alarm at now plus
	 * 30000 ms, and RTC alarms do not wake a sleeping device.
	 */
	private void setNotifyAlarm(Intent it, int showTime){
		 PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, sNotifyRequestCode++, it, PendingIntent.FLAG_UPDATE_CURRENT);
		 AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		 alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + showTime*1000, pendingIntent);
	}
	
	private void showUpdateDialog(final String url, String message){
        // If the shared dialog is already showing, it is closed first so the new prompt replaces
        // it instead of stacking on top.
        if (mUpdateDialog.isVisible()) {
        	mUpdateDialog.dismiss();
        }
    	mUpdateDialog.setTitle("软件升级");
    	// Passed to MDialog so the dialog is set to close when its message is dismissed.
    	mUpdateDialog.setMessageDialogDismiss(true);
		mUpdateDialog.setMessage(message);
		mUpdateDialog.setPositiveButton("更新", new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// A null or empty URL only closes the dialog; any other value is opened through
				// ACTION_VIEW as a new task.
				if (url != null &&  !"".equals(url)){
					Uri uri = Uri.parse(url);
				    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				mUpdateDialog.dismiss();
			}
		});
		mUpdateDialog.setNegativeButton(R.string.str_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
			}
		});
        mUpdateDialog.show();
	}
	
    /**
     * Sends the push IDs with request code 136. new Handler() binds to the looper of the calling
     * thread, the main thread during onReceive.
     */
    private void doBackgroundStatistics(ArrayList<String> allID){
		new NetWorkTask().execute(mContext, 136, allID, new Handler());
    }

	/**
	 * Callback for the token upload started in the registration branch. It only logs in debug
	 * builds and ignores the tag and result.
	 */
	@Override
	public void bindData(int tag, Object object) {
    	if(DXLogUtil.DEBUG){
    		DXLogUtil.e("******************HWPushReceiver.bindData()");
    	}
	}

	/**
	 * Groups the fields of a push message, each starting as an empty string or zero.
	 */
	class PushObject{
		String id = "";
		String title = "";
		int actionID = 0;
		int showTime = 0;
		int updateMode = 0;
		String updateInfo = "";
		String url = "";
	}
	 
	/**
	 * Maps JSON fields onto a PushNotification. optString gives "" and optInt gives 0 for missing
	 * keys, so a message without showTime is shown at once, and one without actionID matches no
	 * branch in scheduleNotification. As a side effect, the id is stored as the last push ID.
	 */
	private PushNotification analysisPushNotification(JSONObject json){
		
		PushNotification object= null;
		if(json!=null){
			object = new PushNotification();
			String id = json.optString("id");
			object .setId(id);
			mPref.setLastPushID(id);
			String title = json.optString("title");
			object .setTitle(title);
			int showTime= json.optInt("showTime");
			object .setShowTime(showTime);
			int actionID= json.optInt("actionID");
			object .setActionID(actionID);
			
			String url = json.optString("url");
			object .setUrl(url);
			String pid = json.optString("pid");
			object .setPid(pid);
			object .setMid(json.optString("mid"));
			
			// optJSONObject returns null when the key is missing or not an object, and
			// analysisUpdateBody then returns null as well.
			JSONObject updateBodyObj = json.optJSONObject("updateBody");
			UpdateBody updateBody = analysisUpdateBody(updateBodyObj);
			
			object .setUpdateBody(updateBody);
			
		} 
		return object;
	}
	
	/**
	 * Builds an UpdateBody only from a non-null object. Missing keys give an update mode of 0 and
	 * empty update text and URL.
	 */
	private UpdateBody analysisUpdateBody(JSONObject json){
		UpdateBody object= null;
		if(json!=null){
			object = new UpdateBody();
			int updateMode = json.optInt("updateMode");
			object .setUpdateMode(updateMode);
			
			String updateInfo = json.optString("updateInfo");
			object .setUpdateInfo(updateInfo);
			
			String url = json.optString("url");
			object .setUrl(url);
		} 
		return object;
	}
}
