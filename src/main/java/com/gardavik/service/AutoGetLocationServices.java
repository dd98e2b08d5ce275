/*
 * Runs a repeating ten-minute alarm that restarts this IntentService, and on each alarm delivery
 * gets a network location and sends it to two NetWorkTask requests whose results update the
 * location info held by the application cache. onCreate schedules the alarm once, guarded by the
 * shared DXUtils.IS_AUTO_UPDATE flag, and keeps the AlarmManager and PendingIntent in static
 * fields so that a later instance handling the cancel action can stop it. onHandleIntent picks its
 * branch by intent action. bindData receives the task results by tag: 98 as a DXAdressModel and 91
 * as a DXCity. It writes them into the cache's GPS location info.
 */
package com.gardavik.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.ui.map.LBSLocation;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;

import java.util.Calendar;

public class AutoGetLocationServices extends IntentService implements IBindData{
	/**
	 * Static so that the instance handling the cancel action cancels the same alarm
	 * initUpdateTimer registered, even if IntentService has since stopped the instance that
	 * scheduled it.
	 */
	public static AlarmManager am;
    public static PendingIntent pi;
	private static final String SERVICE_NAME = "chujian";
	private DXCacheApplication cache; 
	private Context mContext;
	private DXPreferences pref;
	private LBSLocation lbsLocation;
	/**
	 * Filled from string resources in onCreate and compared against the incoming action in
	 * onHandleIntent.
	 */
	private String autoUpdateAction = "";
	private String cancelAutoUpdate = "";

	
	@Override
	public void onCreate() {
		super.onCreate();

		mContext = getApplicationContext();
		pref = DXPreferences.getInstance(mContext);
		cache = ((DXCacheApplication)mContext);
		autoUpdateAction = mContext.getString(R.string.auto_update_action);
		cancelAutoUpdate = mContext.getString(R.string.cancel_auto_update);
		initUpdateTimer();
	}



	public AutoGetLocationServices() {
		super(SERVICE_NAME);
	}
	public void initUpdateTimer(){
		if(DXLogUtil.DEBUG){
			DXLogUtil.e("DXUtils.IS_AUTO_UPDATE = "+DXUtils.IS_AUTO_UPDATE);
		}
		// The flag is cleared before scheduling, so only the first service creation after
		// something sets it registers the alarm; creations caused by the alarm itself leave the
		// schedule alone.
		if(DXUtils.IS_AUTO_UPDATE){
			DXUtils.IS_AUTO_UPDATE = false;
			String autoUpdate = getString(R.string.auto_update_action);
	    	if(!TextUtils.isEmpty(autoUpdate)){
	    		Intent intent = new Intent(autoUpdate).setPackage(getPackageName());
	    		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same intent, so the
	    		// static pi refers to the one handed to the alarm below.
	    		pi = PendingIntent.getService(this, 0, intent,
	    				Intent.FLAG_ACTIVITY_NEW_TASK
	    						| PendingIntent.FLAG_CANCEL_CURRENT);
	        	// 开始计时
	        	Calendar calendar = Calendar.getInstance();
	        	calendar.setTimeInMillis(System.currentTimeMillis());
	        	// 间隔十分钟
	        	calendar.add(Calendar.MINUTE, 10);
	        
	        	am = (AlarmManager) getSystemService(ALARM_SERVICE);
	        
	        	// RTC fires on wall-clock time without waking the device: first at ten minutes
	        	// from now, then every 600*1000 = 600000 ms, also ten minutes. Each firing starts
	        	// this service with the auto-update action.
	        	am.setRepeating(AlarmManager.RTC, calendar
	        			.getTimeInMillis(), 600*1000, pi);
	    	}
		}
	}
	
	
	
	/**
	 * 响应Activity通过startService方法传入的Intent, 执行Service的操作
	 * 当service是第一次被启动是会调用onCreate方法
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		String action = intent.getAction();
		// The cancel branch needs the action to equal the cancel string and differ from the
		// auto-update string; if am is null, no alarm was scheduled in this process and nothing is
		// cancelled.
		if (!autoUpdateAction.equals(action) && cancelAutoUpdate.equals(action)){	
			// 取消定时
			if(am!=null){
				am.cancel(pi);
				stopSelf();
				DXUtils.IS_AUTO_UPDATE = false;
				if(DXLogUtil.DEBUG){
					DXLogUtil.e("已经取消计时了");
				}
			}
			
		} else if (autoUpdateAction.equals(action)) {
			// 在主线程定位，本服务结束后定位结果仍能送达
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					lbsLocation = new LBSLocation(mContext, 1);
					lbsLocation.addListener(new LBSLocation.LBSLocationListener() {
						public void locationChanged(Location location) {
							if (location != null) {
								String lat = location.getLatitude() + "";
								String lng = location.getLongitude() + "";
								// Both requests pass this service as the IBindData target, so
								// their results come back through bindData, told apart by tag; the
								// tag 91 request also gets the main-thread handler and the cache.
								new NetWorkTask().execute(AutoGetLocationServices.this, 98, lat, lng);
								new NetWorkTask().execute(AutoGetLocationServices.this, 91, lat, lng, handler, cache);
							}
						}
					});
					lbsLocation.startNetWorkLocation();
				}
			});
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(DXLogUtil.DEBUG){
			DXLogUtil.e("自动销毁了");
		}
	}



	@Override
	public void bindData(int tag, Object object) {
		if(tag==98){
			if(object instanceof DXAdressModel){
				if(DXLogUtil.DEBUG){
					DXLogUtil.w("AutoGetLocationServices 解析地址成功。。。。。");
				}
				DXAdressModel adress = (DXAdressModel)object;
				if(adress!=null){
					// The address goes into both the location name and the location address, the
					// locality becomes the city name, and the changed info is then stored as the
					// used location.
					DXLocationInfo info = cache.getGpsLocationInfo();
					info.setLocationName(adress.getAddress());
					info.setLocationAddress(adress.getAddress());
					info.setLocationCityName(adress.getLocality());
					cache.setUsedLocationInfo(info);
					
				}
			}
		}else if(tag==91){
			if(object instanceof DXCity){
				if(DXLogUtil.DEBUG){
					DXLogUtil.w("AutoGetLocationServices 解析城市成功。。。。。");
				}
				DXCity adress = (DXCity)object;
				// Only the city is replaced here; the other fields of the GPS info stay as they
				// were before it is stored as the used location.
				DXLocationInfo info = cache.getGpsLocationInfo();
				info.setCity(adress);
				cache.setUsedLocationInfo(info);
				
			}
		}
		
	}

}
