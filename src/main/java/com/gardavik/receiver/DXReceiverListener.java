/*
 * Relays two app broadcasts to static listener registries and to the application cache. A
 * login-state broadcast starts network task 22, may start task 23 with this receiver as callback,
 * then notifies and clears the login listeners. A positioning broadcast stores the received
 * DXLocationInfo in preferences and the cache, notifies location listeners and starts task 91 to
 * look up the city. bindData takes task results by tag, filling the cached location infos or
 * notifying city and notice listeners. Lists filled by add methods are one-shot and cleared after
 * firing, while single listeners stored by set methods stay until replaced.
 */
package com.gardavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IBindData so NetWorkTask instances given this receiver report back through bindData.
 */
public class DXReceiverListener extends BroadcastReceiver implements IBindData {

	/**
	 * 登录配置完成监听列表
	 */
	private static List<ILoginConfigurationFinishListener> mLoginConfigListeners = null;
	/**
	 * 定位接口监听
	 */
	private static List<ILocationChangedListener> mLocationChangedListeners = null;
	
	/**
	 * One-shot city listeners, cleared in bindData after a tag 91 result, unlike
	 * mOnFinishListener, which persists.
	 */
	private static List<IAnalysisFinishListener> mOnFinishListeners = null;
	private static ILocationChangedListener changedListener = null;
	/**
	 * 公告消息加载完成接口监听
	 */
	private static ILoadNoticeFinishListener noticeFinishListener = null;

	private static IAnalysisFinishListener mOnFinishListener = null;

	private String latitude;

	private String longitude;

	/**
	 * Null until a positioning broadcast with a DXLocationInfo arrives on this instance;
	 * setLocationListener and the tag 166 branch pass this field on.
	 */
	private DXLocationInfo location;

	/**
	 * Set at the start of onReceive; bindData dereferences it, so onReceive must have run on this
	 * instance before any callback arrives.
	 */
	private DXCacheApplication cache = null;
	/**
	 * 设置定位监听时传入的经纬度校验标志
	 */
	private static  boolean mCorrectCoordinate = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Throws ClassCastException unless the application class is a DXCacheApplication.
		cache = (DXCacheApplication) context.getApplicationContext();
		String action = intent.getAction();
		// Calling equals on the resource string means a null action simply matches neither branch.
		if (context.getString(R.string.receiver_notify_login_state).equals(action)) {

			// Nothing runs until addLoginConfigurationFinishListener has been called once; after
			// the first clear the list is empty but not null, so later broadcasts still start the
			// tasks.
			if (mLoginConfigListeners != null) {
				// 通知观察者
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("Receiver收到数据，并通知所有观察者了！");
				}

				NetWorkTask task = new NetWorkTask();
				task.execute(context, 22);
				if (DXUtils.isCheckCjLifeVersion(cache.getPackageName())) {
				}else {
					NetWorkTask task2 = new NetWorkTask();
					// Passing this receiver lets the result reach bindData, whose tag 23 branch
					// notifies noticeFinishListener on a Boolean true.
					task2.execute(context, 23, this);// 获取消息广告
				}
					
				for (ILoginConfigurationFinishListener listener : mLoginConfigListeners) {
					listener.onExecutLoginConfigurationFinish();
				}
				// Clearing makes each registration one-shot: a listener must be added again to
				// hear the next login broadcast.
				mLoginConfigListeners.clear();
			}

		} else if (context.getString(R.string.receiver_notify_positioning_state).equals(action)) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.w("changedListener " + changedListener);
			}
			// A missing extra or any other type takes the else branch, which clears both cached
			// location infos.
			Serializable object = intent.getSerializableExtra("location");
			if (object instanceof DXLocationInfo) {
				location = (DXLocationInfo) object;
				if (DXLogUtil.DEBUG) {
					DXLogUtil.w("Receiver locationInfo" + " " + location.getLocationAddress());
				}
				// 经纬度
				latitude = location.getCurrentLat();
				longitude = location.getCurrentLog();

				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("Receiver 获取经纬度成功：" + latitude + "," + longitude);
				}

				// Coordinates are saved before listeners are notified, so listeners can already
				// read them from preferences and the cache.
				DXPreferences pref = DXPreferences.getInstance(context);
				// 获得经纬度并缓存
				pref.setLatitude(latitude);
				pref.setLongitude(longitude);
				cache.setGpsLocationInfo(location);
				cache.setUsedLocationInfo(location);
				// 接口监听
				setLocationListener();

				// 根据经纬度获取城市
				new NetWorkTask().execute(context, 91, latitude, longitude, new Handler(), cache, this);
			} else {
				// Listeners are still notified here, with whatever the location field holds.
				cache.setGpsLocationInfo(null);
				cache.setUsedLocationInfo(null);

				setLocationListener();

			}
		}

	}

	/**
	 * Notifies the single changedListener first, then the one-shot list, which is then cleared;
	 * called from the positioning branch of onReceive and from bindData tag 166.
	 */
	private void setLocationListener() {
		// 定位接口监听
		if (changedListener != null) {
			changedListener.locationChanged(location);
		}
		if (mLocationChangedListeners != null) {

			for (ILocationChangedListener listener : mLocationChangedListeners) {
				listener.locationChanged(location);
			}

			mLocationChangedListeners.clear();
		}
	}

	public interface ILoginConfigurationFinishListener {
		void onExecutLoginConfigurationFinish();
	}

	/**
	 * 公告消息加载完成接口
	 * 
	 */
	public interface ILoadNoticeFinishListener {
		void onLoadNoticeFinish();
	}

	public interface ILocationChangedListener {
		void locationChanged(DXLocationInfo location);
	}

	public interface IAnalysisFinishListener {
		void onFinish(DXCity city);
	}

	/**
	 * 设置公告消息加载完成接口
	 * 
	 * @param listener
	 */
	public static void setLoadNoticeFinishListener(ILoadNoticeFinishListener listener) {
		// Replaces any previous notice listener; null stops notice callbacks.
		noticeFinishListener = listener;
	}

	public static void addLoginConfigurationFinishListener(ILoginConfigurationFinishListener listener) {

		// The contains check, which uses equals, keeps the same listener from being added twice.
		if (mLoginConfigListeners == null) {
			mLoginConfigListeners = new ArrayList<ILoginConfigurationFinishListener>();
		}

		if (!mLoginConfigListeners.contains(listener)) {
			mLoginConfigListeners.add(listener);
		}
	}

	public static void removeLoginConfigurationFinishListener(ILoginConfigurationFinishListener listener) {

		if (mLoginConfigListeners == null || !mLoginConfigListeners.contains(listener)) {
			return;
		}
		mLoginConfigListeners.remove(listener);

	}

	/**
	 * 设置定位接口监听
	 * @param listener
	 */
	public static void setLocationChangedListener(ILocationChangedListener listener){
		setLocationChangedListener(listener, false);
	}
	
	/**
	 * 设置定位接口监听
	 * 
	 * @param listener
	 * @param correctCoordinate
	 *            经纬度校验标志
	 */
	public static void setLocationChangedListener(ILocationChangedListener listener, boolean correctCoordinate) {
		// Only one such listener is held; a new call replaces it, and notifications never clear
		// it.
		changedListener = listener;
		mCorrectCoordinate = correctCoordinate;
		
		
		if(DXLogUtil.DEBUG){
			// Index 1 is the immediate caller, which is the one-argument overload when that was
			// used, so the debug log shows who registered the listener.
			StackTraceElement[] tmpSTEArray = new Throwable().getStackTrace();
			String tmpRefAddress = tmpSTEArray[1].getFileName() + "->"
					+ tmpSTEArray[1].getMethodName() + "->"
					+ tmpSTEArray[1].getLineNumber() + ":";
			String strLogMessageToPrint = String.format("[%s] %s",
					tmpRefAddress, "setLocationChangedListener");
			DXLogUtil.v(strLogMessageToPrint);
		}
	}

	public static void addLocationChangedListener(ILocationChangedListener listener) {

		if (mLocationChangedListeners == null) {
			mLocationChangedListeners = new ArrayList<ILocationChangedListener>();
		}

		if (!mLocationChangedListeners.contains(listener)) {
			mLocationChangedListeners.add(listener);
		}
	}

	public static void removeLocationChangedListener(ILocationChangedListener listener) {

		if (mLocationChangedListeners == null || !mLocationChangedListeners.contains(listener)) {
			return;
		}
		mLocationChangedListeners.remove(listener);

	}

	/**
	 * 设置解析完成监听接口
	 * 
	 * @param onFinishlistener
	 */
	public static void setAnalysisCityFinishListener(IAnalysisFinishListener onFinishlistener) {
		// Single persistent city listener, notified before the one-shot list.
		mOnFinishListener = onFinishlistener;
	}

	/**
	 * 添加解析完成监听接口
	 * 
	 * @param listener
	 */
	public static void addAnalysisCityFinishListener(IAnalysisFinishListener listener) {

		if (mOnFinishListeners == null) {
			mOnFinishListeners = new ArrayList<IAnalysisFinishListener>();
		}

		if (!mOnFinishListeners.contains(listener)) {
			mOnFinishListeners.add(listener);
		}
	}
	/**
	 * 移除解析完成监听接口
	 * @param listener
	 */
	public static void removeAnalysisCityFinishListener(IAnalysisFinishListener listener) {

		if (mOnFinishListeners == null || !mOnFinishListeners.contains(listener)) {
			return;
		}
		mOnFinishListeners.remove(listener);

	}

	@Override
	public void bindData(int tag, Object object) {
		if (tag == 0) {
			if (object instanceof DXAdressModel) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.w("receiver 解析地址成功。。。。。");
				}

				DXAdressModel address = (DXAdressModel) object;

				if (address != null) {

					// Address text fills both name and address; locality becomes the city name.
					// Either cached info may be null after a positioning broadcast without
					// location.
					DXLocationInfo locationInfo = cache.getGpsLocationInfo();
					if (locationInfo != null) {
						locationInfo.setLocationName(address.getAddress());
						locationInfo.setLocationAddress(address.getAddress());
						locationInfo.setLocationCityName(address.getLocality());
					}
					locationInfo = cache.getUsedLocationInfo();
					if (locationInfo != null) {
						locationInfo.setLocationName(address.getAddress());
						locationInfo.setLocationAddress(address.getAddress());
						locationInfo.setLocationCityName(address.getLocality());
					}
				}
			}

		} else if (tag == 91) {
			// Sets the city on both cached infos, then notifies the single listener and the
			// one-shot list, clearing the list.
			if (object instanceof DXCity) {
				DXCity city = (DXCity) object;

				if (DXLogUtil.DEBUG) {
					DXLogUtil.w("receiver 解析城市成功。。。。。");
				}

				DXLocationInfo locationInfo = cache.getGpsLocationInfo();
				if (locationInfo != null) {
					locationInfo.setCity(city);
				}
				locationInfo = cache.getUsedLocationInfo();
				if (locationInfo != null) {
					locationInfo.setCity(city);
				}

				if (mOnFinishListener != null) {
					mOnFinishListener.onFinish(city);
				}
				
				if (mOnFinishListeners != null) {
					
					for (IAnalysisFinishListener listener : mOnFinishListeners) {
						listener.onFinish(city);
					}
					
					mOnFinishListeners.clear();
				}

			}
		} else if (tag == 166) {
			
			// The object is not read in this branch; it only re-sends the location field to the
			// location listeners.
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("经纬度校验后changedListener " + changedListener);
			}
			setLocationListener();
		} else if (tag == 23) {
			// Only a Boolean true notifies; false, null or other types do nothing.
			if (object instanceof Boolean) {
				if ((Boolean) object) {
					DXLogUtil.e("receiver 广告更新了");
					if (noticeFinishListener != null) {
						noticeFinishListener.onLoadNoticeFinish();
					}
				}
			}
		}
	}

}
