/*
 * Gets a location fix once and hands it to registered listeners, and provides great-circle
 * distance helpers used to size the visible map area. startNetWorkLocation registers the shared
 * locationListener on enabled platform providers and starts a background thread that posts
 * cell-tower and Wi-Fi scan data to a remote JSON location service. If Wi-Fi is available, the
 * thread starts when onScanResults fires; otherwise it starts at once. Provider fixes, thread
 * results posted to the main looper and timeout nulls all pass through locationListener into
 * updateLocation. Each notification ends with stopListen, which clears listeners, removes provider
 * updates and stops the thread.
 */
package com.gardavik.ui.map;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.gardavik.receiver.WifiScanResultsReceiver;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives Wi-Fi scan completion through onScanResults, but only after startNetWorkLocation has
 * registered this instance with WifiScanResultsReceiver.
 */
public class LBSLocation implements WifiScanResultsReceiver.IWifiScanResultListener{

	public static boolean D = true;

	public static String access_token = "YOUR_ACCESS_TOKEN";

	/**
	 * 600000 ms, used three ways: as the minimum update interval for network registrations, as the
	 * GPS timeout in startGpsLocation, and as the "significantly newer or older" window in
	 * isBetterLocation.
	 */
	private static final long MIN_TIME = 10 * 60 * 1000; // 10分钟
	private static final float MIN_DISTANCE = 5; // 移动超过5m
	/**
	 * In seconds; startNetWorkLocation multiplies it by 1000, giving a 60000 ms GPS timeout.
	 */
	public static final int TIMEOUT = 60; // GPS超时

	/**
	 * Provider name stamped on every Location built from the remote service response or the CDMA
	 * fallback.
	 */
	public static String I_PROVIDER = "iprovider";

	// 最后一次获取位置的时间
	public static long lastLocationTime = 0;

	private Context context;
	private LocationManager locationManager;
	/**
	 * The last accepted fix, which isBetterLocation compares new fixes against.
	 */
	private Location lastLocation;
	private List<LBSLocationListener> listeners = new ArrayList<LBSLocationListener>();
	private DXPreferences pref = null;
	// 判断GPS是不是超时
	private boolean isLocationTimeout = true;
	// 是否是系统的定位，百度，Google等的定位
	private boolean isSystemLocation = false;

	// 默认值是-1，值为1时不使用GPS定位
	public int type = -1;

	/**
	 * Created once per instance; a Thread can only be started once, so later start calls are
	 * rejected inside its start().
	 */
	private GoogleLocationThread googleLocationThread;
	// 是否已经获取Wifi的信息
	private boolean isGetWifiInfo = false;

	/**
	 * Set only on the Wi-Fi path of startNetWorkLocation; while null, onScanResults does nothing.
	 */
	private WifiManager mainWifi;

	public LBSLocation(Context context) {
		this.context = context;
		pref = DXPreferences.getInstance(context);
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		googleLocationThread = new GoogleLocationThread();
	}

	/**
	 * A type of 1 makes startNetWorkLocation skip the "gps" provider.
	 */
	public LBSLocation(Context context, int type) {
		this.type = type;
		this.context = context;
		pref = DXPreferences.getInstance(context);
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		googleLocationThread = new GoogleLocationThread();
	}

	/**
	 * @Title: startNetWorkLocation
	 * @Description: 启动网络定位与定位
	 */
	public void startNetWorkLocation() {
		// getProviders(true) returns only enabled providers, so disabled ones are never
		// registered.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("当前前使用requestLocationUpdates:" + provider);
			}
			if (type == 1 && "gps".equals(provider)) {
				continue;
			}
			locationManager.requestLocationUpdates(provider, MIN_TIME,
					MIN_DISTANCE, locationListener);
			// Registering gps or network sets isSystemLocation, which makes onLocationChanged drop
			// the thread's time -1 failure marker instead of reporting null.
			if (LocationManager.GPS_PROVIDER.equals(provider)
					|| LocationManager.NETWORK_PROVIDER.equals(provider)) {
				isSystemLocation = true;
				if (LocationManager.GPS_PROVIDER.equals(provider)) {
					// The 60 s timeout is armed only for GPS; the network provider gets no
					// timeout.
					checkGetLocationTimeout(TIMEOUT * 1000);
				}
			}
		}

		// 使用Google定位
		if (DXUtils.isWifiAvailable(context)) {
			// The thread waits for the first scan callback, so its request can include the fresh
			// access points that onScanResults caches.
			mainWifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			mainWifi.startScan();
			WifiScanResultsReceiver.setWifiScanResultListener(this);
		} else {
			// Without Wi-Fi the thread starts at once and uses whatever Wi-Fi list the application
			// already caches.
			googleLocationThread.start();
		}
	}

	/**
	 * 启动GPS定位
	 */
	public void startGpsLocation() {
		List<String> providers = locationManager.getProviders(true);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("可用定位方式：" + providers);
		}
		for (String provider : providers) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				// minTime and minDistance of 0 request every GPS update; the first accepted one
				// ends listening anyway.
				locationManager.requestLocationUpdates(provider, 0, 0F,
						locationListener);
				// The GPS-only path waits MIN_TIME, 10 minutes, before timing out.
				checkGetLocationTimeout(MIN_TIME);
			}
		}
	}

	/**
	 * 处理过个定位请求
	 */
	private Handler locationHandler;
	private Runnable locationRunnable;

	/**
	 * @Title: checkGetLocationTimeout
	 * @Description:检测gps定位超时了
	 * @param time
	 *            传进来的超时时间
	 */
	private void checkGetLocationTimeout(long time) {
		// The handler runs on the main looper, so the timeout reaches locationListener on the same
		// thread as provider callbacks; each call overwrites both fields.
		Looper looper = context.getMainLooper();
		locationHandler = new Handler(looper);
		locationRunnable = new Runnable() {
			@Override
			public void run() {
				// The first onLocationChanged call clears isLocationTimeout, so the runnable acts
				// only when no result at all arrived before the delay.
				if (isLocationTimeout) {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("GPS超时了。。。。。。");
					}
					// 退出当前的gps
					locationListener.onLocationChanged((Location) null);
					// The preceding null call goes through onLocationChanged to updateLocation, so
					// listeners receive null before GPS updates are removed.
					stopGpsListen();
					locationHandler.removeCallbacks(this);
				}
			}
		};
		// 超时时间之后执行
		locationHandler.postDelayed(locationRunnable, time);
	}

	/**
	 * 地址改变监听器
	 * 
	 * @param listener
	 */
	public void addListener(LBSLocationListener listener) {
		// Null is ignored; the same listener added twice is notified twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * 判断网络LBS功能是否可用
	 * 
	 * @return true 表示可用 false表示不可用
	 */
	public boolean isLocationAvailable() {
		// Any enabled best provider makes the method return true at once; the cell and Wi-Fi
		// checks run only when none exists.
		boolean flag = true;
		if (TextUtils.isEmpty(bestProvider())) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (DXUtils.isAvailable(context)) {
				int networkType = tm.getNetworkType();
				if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
					CellLocation cl = tm.getCellLocation();
					if (cl instanceof CdmaCellLocation) {
						CdmaCellLocation gcl = (CdmaCellLocation) cl;
						// The platform cell classes report -1 for unknown ids, so every id must be
						// known for the cell to count.
						if (gcl != null && gcl.getSystemId() != -1
								&& gcl.getBaseStationId() != -1
								&& gcl.getNetworkId() != -1) {
							return flag;
						}
					} else if (cl instanceof GsmCellLocation) {
						GsmCellLocation gcl = (GsmCellLocation) cl;
						if (gcl != null && gcl.getCid() != -1
								&& gcl.getLac() != -1) {
							return flag;
						}
					}
					// For these CDMA-family network types without a usable cell, availability is
					// still reported when the SIM operator code does not start with "460".
					if (!"460".equals(tm.getSimOperator().substring(0, 3))) {
						return flag;
					}
				} else if (DXUtils.isCheckSimCardAvailable(context)) {
					CellLocation cl = tm.getCellLocation();
					if (cl instanceof GsmCellLocation) {
						GsmCellLocation gcl = (GsmCellLocation) cl;
						if (gcl != null && gcl.getCid() != -1
								&& gcl.getLac() != -1) {
							return flag;
						}
					} else if (cl instanceof CdmaCellLocation) {
						CdmaCellLocation gcl = (CdmaCellLocation) cl;
						if (gcl != null && gcl.getSystemId() != -1
								&& gcl.getBaseStationId() != -1
								&& gcl.getNetworkId() != -1) {
							return flag;
						}
					}
				} else if (DXUtils.isWifiAvailable(context)) {
					return flag;
				}
			}
			// Reached when no check above returned, including when DXUtils.isAvailable is false.
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取最佳的定位方式
	 */
	public String bestProvider() {
		// Asks for fine accuracy at low power, allowing cost and not needing altitude or bearing;
		// getBestProvider with true considers enabled providers only and may return null, which
		// TextUtils.isEmpty treats as empty.
		Criteria cri = new Criteria();
		cri.setAccuracy(Criteria.ACCURACY_FINE);
		cri.setAltitudeRequired(false);
		cri.setBearingRequired(false);
		cri.setCostAllowed(true);
		cri.setPowerRequirement(Criteria.POWER_LOW);
		return locationManager.getBestProvider(cri, true);
	}

	/**
	 * 结束定位，关闭GPS监听器
	 */
	public void stopListen() {
		// Clearing listeners means any later update call notifies nobody.
		listeners.clear();
		locationManager.removeUpdates(locationListener);
		// Sets the thread's stop flag and interrupts it; on a thread never started, only the flag
		// changes.
		googleLocationThread.stopThread();
	}

	/**
	 * 关闭GPS的监听器
	 */
	public void stopGpsListen() {
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * 地址改变事件的监听器
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 标记定位的时间
			lastLocationTime = System.currentTimeMillis();
			// Clearing this disarms any pending timeout runnable, whichever source delivered the
			// result.
			isLocationTimeout = false;
			// With a platform provider pending, a time -1 marker from the thread is dropped so the
			// provider can still answer; the first result that passes clears isSystemLocation.
			if (isSystemLocation) {
				if (location != null && location.getTime() == -1) {
					return;
				}
				isSystemLocation = false;
			} else {
				// With no platform provider pending, the time -1 marker becomes null, so listeners
				// learn the lookup failed.
				if (location != null && location.getTime() == -1) {
					location = null;
				}
			}
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("当前传过来的location " + location);
			}
			updateLocation(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * 更新地理位置，通过比较一下地址，判断是不是要更新
	 * 
	 * @param newLocation
	 */
	private void updateLocation(Location newLocation) {
		// 判断地址的新旧
		if (newLocation != null) {
			// The first non-null fix is accepted without comparison.
			if (lastLocation == null) {
				lastLocation = newLocation;
				update(newLocation);
			} else {
				if (isBetterLocation(newLocation)) {
					lastLocation = newLocation;
					update(newLocation);
				}
			}
		} else {
			// Null is always forwarded to listeners and leaves lastLocation unchanged.
			update(null);
		}
	}

	/**
	 * 更新地理位置
	 * 
	 * @param location
	 */
	private void update(Location location) {
		// Iterates by index over the size read beforehand.
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				LBSLocationListener listener = listeners.get(i);
				if (listener != null) {
					listener.locationChanged(location);
				}
			}
		}
		// Runs after every notification, null included, so one result ends the whole session.
		stopListen();
	}

	/**
	 * 判断新地址是否比旧地址好
	 * 
	 * @param newLocation
	 */
	private boolean isBetterLocation(Location newLocation) {
		if (newLocation == null) {
			return false;
		}
		// Example: last fix at 0 ms, new at 660000 ms, delta 660000 > 600000, so the new fix wins
		// whatever its accuracy.
		long timeDelta = newLocation.getTime() - lastLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > MIN_TIME;
		boolean isSignificantlyOlder = timeDelta < -MIN_TIME;
		boolean isNewer = timeDelta > 0;
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}
		// Accuracy is a radius in meters, smaller is better; the int cast truncates, so 30.5
		// versus 30.0 gives 0, counted as neither more nor less accurate.
		int accuracyDelta = (int) (newLocation.getAccuracy() - lastLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// Example: one minute newer at 150 m against 20 m gives delta 130, under 200, so it is
		// accepted only when both fixes share a provider.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		boolean isFromSameProvider = isSameProvider(
				lastLocation.getProvider(), newLocation.getProvider());
		// More accurate wins even when older, as long as it is within the MIN_TIME window.
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	/**
	 * 判断两个定位方式是不是一样
	 * 
	 * @param provider1
	 * @param provider2
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("provider1 = " + provider1 + ", provider2 = "
					+ provider2);
		}
		// Two null providers count as the same; null against non-null does not.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Builds a JSON request from cell and Wi-Fi data, posts it, and turns the reply into a
	 * Location; returns null when the reply has no "location" and throws on network or JSON
	 * errors, which the thread's run() catches.
	 */
	public Location callGear(ArrayList<WifiInfo> wifiInfo,
			ArrayList<CellIDInfo> cellInfo) throws Exception {
		HttpParams mHttpParams = createHttpParams();
		DefaultHttpClient client = new DefaultHttpClient(mHttpParams);
		HttpPost post = new HttpPost("https://www.google.com/loc/json");
		// For network types 4 and 5, as DXUtils.checkNetworkType reports them, the request goes
		// through a fixed HTTP proxy on port 80.
		int tmpType = DXUtils.checkNetworkType(this.context);
		switch (tmpType) {
		case 4:
			HttpHost proxyNet = new HttpHost("10.0.0.172", 80, "http");
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxyNet);
			break;
		case 5:
			HttpHost proxyWap = new HttpHost("10.0.0.200", 80, "http");
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxyWap);
			break;
		default:
			break;
		}
		JSONObject holder = new JSONObject();
		JSONArray array = new JSONArray();
		holder.put("version", "1.1.0");
		holder.put("host", "maps.google.com");
		holder.put("request_address", true);
		holder.put("access_token", access_token);
		// The first cell supplies home codes and radio type; an empty list throws here and run()
		// treats that as failure.
		if (cellInfo != null) {
			CellIDInfo info = cellInfo.get(0);
			holder.put("home_mobile_country_code", info.mobileCountryCode);// 国家码
			holder.put("home_mobile_network_code", info.mobileNetworkCode);// 网络
			holder.put("radio_type", info.radioType);// 无线类型
			// The reply's address language is chosen from the first cell's country code.
			if (info.mobileCountryCode == 460)
				holder.put("address_language", "zh_CN");
			else
				holder.put("address_language", "en_US");
			JSONObject current_data = new JSONObject();
			current_data.put("cell_id", info.cellId);
			current_data.put("location_area_code", info.locationAreaCode);
			current_data.put("mobile_country_code", info.mobileCountryCode);
			current_data.put("mobile_network_code", info.mobileNetworkCode);
			current_data.put("age", 0);
			array.put(current_data);
			// The remaining cells follow the first one in the same array, with identical fields.
			if (cellInfo.size() > 1) {
				for (int i = 1; i < cellInfo.size(); i++) {
					CellIDInfo cInfo = cellInfo.get(i);
					JSONObject data = new JSONObject();
					data.put("cell_id", cInfo.cellId);
					data.put("location_area_code", cInfo.locationAreaCode);
					data.put("mobile_country_code", cInfo.mobileCountryCode);
					data.put("mobile_network_code", cInfo.mobileNetworkCode);
					data.put("age", 0);
					array.put(data);
				}
			}
			holder.put("cell_towers", array);
		}
		// wifi_towers is added only for a non-empty list; array is replaced first, so the cell
		// array already stored is not changed.
		if (wifiInfo != null) {
			int size = wifiInfo.size();
			if (size > 0) {
				array = new JSONArray();
				for (int i = 0; i < size; i++) {
					WifiInfo info = wifiInfo.get(i);
					JSONObject current_data = new JSONObject();
					current_data.put("mac_address", info.getBassid());
					current_data.put("ssid", info.getSsid());
					current_data.put("signal_strength", info.getLevel());
					array.put(current_data);
				}
				holder.put("wifi_towers", array);
			}
		}

		StringEntity se = new StringEntity(holder.toString());
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("Location send", holder.toString());
		}
		post.setEntity(se);
		StringBuffer sb = new StringBuffer();
		try {
			// The body is read line by line and joined without separators; the connection manager
			// is shut down afterwards, so each call uses its own client.
			HttpResponse resp = client.execute(post);
			HttpEntity entity = resp.getEntity();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			try {
				String result = br.readLine();
				while (result != null) {
					sb.append(result);
					result = br.readLine();
				}
			} finally {
				br.close();
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		String json = sb.toString();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e(json);
		}
		JSONObject data = new JSONObject(json);
		// A token in the reply replaces the static access_token, which every instance then sends
		// in its next request.
		if (data.has("access_token"))
			access_token = data.getString("access_token");
		JSONObject locationJSON = data.optJSONObject("location");
		if (locationJSON == null)
			return null;
		double 纬度 = locationJSON.getDouble("latitude");
		double 经度 = locationJSON.getDouble("longitude");
		float gcl_agc = (float) locationJSON.getDouble("accuracy");
		JSONObject addressJson = locationJSON.optJSONObject("address");
		// The reply's city is saved through DXPreferences; getString throws if address lacks
		// "city".
		if (addressJson != null) {
			String str = addressJson.getString("city");
			pref.setGpsCity(str);
		}

		Location gcl = new Location(I_PROVIDER);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("gcl latitude　= " + 纬度 + "," + 经度);
		}
		gcl.setLatitude(纬度);
		gcl.setLongitude(经度);
		gcl.setAccuracy(gcl_agc);
		// Stamped with current wall-clock time so isBetterLocation can compare it with provider
		// fixes.
		gcl.setTime(System.currentTimeMillis());
		return gcl;
	}

	/**
	 * 60 s connect and read timeouts, a 40960-byte socket buffer and stale-connection checks
	 * turned off.
	 */
	private HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setSocketBufferSize(params, 40960);
		return params;

	}

	public static interface LBSFailListener {
		public void locationFail();
	}

	public static interface LBSSuccessListener {
		public void locationSuccess(String result);
	}

	/**
	 * Receives the accepted fix, or null when every source failed or GPS timed out.
	 */
	public static interface LBSLocationListener {
		public void locationChanged(Location location);
	}

	/*
	 * 以下方法用于计算两个坐标点之间的距离
	 */

	private static double EARTH_RADIUS = 6378.137;

	/**
	 * Converts degrees to radians.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Falls back to 1000 m if the map calls throw. Example: visible height 3000 m, width 2000 m
	 * gives 1500 and 1000, so 1000 is returned.
	 */
	public static int getRadiusInVisibleMapView(MapView mapView) {
		int radius = 1000;
		try {
			// 获取当前可视区域的高度，周围
			int mapCenterRadius = (int) (getHeightInVisibleMapView(mapView) / 2);

			// 获取当前可视区域的宽度，左右
			int mapCenterRadius2 = (int) (getWidthInVisibleMapView(mapView) / 2);

			// 两个中取较小者
			radius = mapCenterRadius < mapCenterRadius2 ? mapCenterRadius
					: mapCenterRadius2;
		} catch (Exception e) {
			DXLogUtil.e(e.toString());
		}
		return radius;
	}

	/**
	 * Spans and coordinates are in microdegrees, hence the 1E6 divisor; the height is measured
	 * between top and bottom along the center longitude, and latSpan / 2 is integer division.
	 */
	public static int getHeightInVisibleMapView(MapView mapView) {
		GeoPoint gp = mapView.getMapCenter();
		int latSpan = mapView.getLatitudeSpan();
		double latitudeTop = (gp.getLatitudeE6() - latSpan / 2) / 1E6;
		double latitudeBottom = (gp.getLatitudeE6() + latSpan / 2) / 1E6;
		double Longitude = gp.getLongitudeE6() / 1E6;
		return (int) getDistanceWithM(latitudeTop, Longitude, latitudeBottom,
				Longitude);
	}

	/**
	 * Measures the width between left and right edges along the center latitude.
	 */
	public static int getWidthInVisibleMapView(MapView mapView) {
		GeoPoint gp = mapView.getMapCenter();
		int lonSpan = mapView.getLongitudeSpan();
		double LongitudeLeft = (gp.getLongitudeE6() - lonSpan / 2) / 1E6;
		double LongitudeRight = (gp.getLongitudeE6() + lonSpan / 2) / 1E6;
		double latitude = gp.getLatitudeE6() / 1E6;
		return (int) getDistanceWithM(latitude, LongitudeLeft, latitude,
				LongitudeRight);
	}

	/**
	 * @Title: getDistanceWithM
	 * @Description:经纬度算出距离，单位是米
	 * @param lat1
	 *            点1纬度
	 * @param lng1
	 *            点1经度
	 * @param lat2
	 *            点2纬度
	 * @param lng2
	 *            点2经度
	 * @return double
	 */
	public static double getDistanceWithM(double lat1, double lng1,
			double lat2, double lng2) {
		// Haversine formula on a sphere of EARTH_RADIUS km, turned into meters. Example: s =
		// 1.23456 km, Math.round(12345.6) = 12346, and long division by 10 gives 1234, so whole
		// meters are returned.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10;
		return s;
	}

	/**
	 * @Title: getDistance
	 * @Description:计算两点之间的距离，单位是千米
	 * @param lat1
	 *            点1纬度
	 * @param lng1
	 *            点1经度
	 * @param lat2
	 *            点2纬度
	 * @param lng2
	 *            点2经度
	 * @return double
	 */
	public static double getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		// Same formula as getDistanceWithM, but kept in km rounded to four decimals: 1.23456
		// becomes 12346 / 10000d = 1.2346.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000d;
		return s;
	}

	/**
	 * 内部使用的线程，用于调用Cell和Wifi模拟GPS的功能
	 * 
	 */
	private final class GoogleLocationThread extends Thread {
		/**
		 * A snapshot of the application's cached Wi-Fi list, taken in startCellLocation and not
		 * refreshed afterwards.
		 */
		private ArrayList<WifiInfo> wifiInfo;
		/**
		 * Shadows the outer MIN_TIME: the loop sleeps 5 minutes while the cell id is unchanged.
		 */
		private final long MIN_TIME = 5 * 60 * 1000;
		/**
		 * Volatile because stopThread writes it from the main thread while run() reads it on this
		 * thread.
		 */
		private volatile boolean stoped = false;

		/**
		 * Differs from the -1 default of cellIdtmp, so the first pass queries even when no cell id
		 * is read.
		 */
		private int cellId = -9999;
		private CellIDInfoManager cellManager = null;

		private GoogleLocationThread() {
		}

		public void stopThread() {
			stoped = true;
			this.interrupt();
		}

		/**
		 * Hands results to the main thread so listeners and LocationManager calls run there.
		 */
		private void postLocation(final Location location) {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					locationListener.onLocationChanged(location);
				}
			});
		}

		/**
		 * @Title: startCellLocation
		 * @Description:需要线程用的资源获取特征
		 */
		public void startCellLocation() {
			stoped = false;
			cellManager = new CellIDInfoManager();
			DXCacheApplication app = (DXCacheApplication) context
					.getApplicationContext();
			// The list onScanResults stored in the application; it may be null if no scan has
			// finished yet.
			wifiInfo = app.getWifiInfo();
		}

		@Override
		public void start() {
			// startCellLocation runs before super.start, so a repeated start still resets stoped
			// and refreshes wifiInfo before the second super.start throws and the exception is
			// swallowed.
			try {
				startCellLocation();
				super.start();
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			while (!stoped) {
				// Zero in both means no CDMA fallback position is available.
				double cdmaDefaultLat = 0;
				double cdmaDefaultLog = 0;
				try {
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					// 获取CellId，和WifiInfo
					int cellIdtmp = -1;
					CellLocation cellLocation = tm.getCellLocation();
					// Integer.MAX_VALUE is the platform's unknown value for base station
					// coordinates, so the fallback is set only when both are known.
					if (cellLocation instanceof CdmaCellLocation) {
						CdmaCellLocation gcl = (CdmaCellLocation) cellLocation;
						cellIdtmp = gcl.getBaseStationId();
						if (gcl.getBaseStationLatitude() != Integer.MAX_VALUE
								&& gcl.getBaseStationLongitude() != Integer.MAX_VALUE) {
							cdmaDefaultLat = gcl.getBaseStationLatitude() / 14400d;
							cdmaDefaultLog = gcl.getBaseStationLongitude() / 14400d;
						}
					} else if (DXUtils.isCheckSimCardAvailable(context)) {
						try {
							GsmCellLocation gcl = (GsmCellLocation) tm
									.getCellLocation();
							if (gcl == null) {
								stoped = true;
								return;
							}
							cellIdtmp = gcl.getCid();
						} catch (Exception e) {
							stoped = true;
							return;
						}
					}
					// 判断CellID是否已经变化，如果已经变化，就重新获取基站信息
					if (cellId == cellIdtmp) {
						try {
							sleep(MIN_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					cellId = cellIdtmp;
					ArrayList<CellIDInfo> cellInfo = cellManager
							.getCellIDInfo(context);
					// With neither Wi-Fi nor cell data, or once stopped, the thread ends without
					// posting.
					if ((wifiInfo != null || cellInfo != null) && !stoped) {
						Location location = callGear(wifiInfo, cellInfo);
						// A null reply falls back to CDMA coordinates, or else to an empty
						// Location whose time -1 marks failure for onLocationChanged.
						if (location == null) {
							if (cdmaDefaultLat != 0 && cdmaDefaultLog != 0) {
								location = new Location(I_PROVIDER);
								location.setLatitude(cdmaDefaultLat);
								location.setLongitude(cdmaDefaultLog);
							} else {
								location = new Location(I_PROVIDER);
								location.setTime(-1l);
							}
						}
						// Posting usually leads to update and stopListen, which sets stoped and
						// ends the loop.
						postLocation(location);
					} else {
						stoped = true;
					}
				} catch (Exception e) {
					// Any exception, including one from callGear, posts the CDMA fallback or null
					// and then ends the loop.
					Location location = null;
					if (cdmaDefaultLat != 0 && cdmaDefaultLog != 0) {
						location = new Location(I_PROVIDER);
						location.setLatitude(cdmaDefaultLat);
						location.setLongitude(cdmaDefaultLog);
					}
					postLocation(location);
					stoped = true;
				}
			}
		}
	}

	@Override
	public void onScanResults() {
		// Ignores scan broadcasts unless this instance started a scan.
		if (mainWifi != null) {
			List<ScanResult> wifiList = mainWifi.getScanResults();
			if (wifiList != null) {
				int size = wifiList.size();
				// Copies BSSID, SSID and signal level from each scan result into a WifiInfo.
				ArrayList<WifiInfo> wifi = new ArrayList<WifiInfo>();
				ScanResult sResult;
				WifiInfo info;
				for (int i = 0; i < size; i++) {
					sResult = wifiList.get(i);
					info = new WifiInfo();
					info.setBassid(sResult.BSSID);
					info.setSsid(sResult.SSID);
					info.setLevel(sResult.level);
					wifi.add(info);
				}
				DXCacheApplication cacheApplication = (DXCacheApplication) context
						.getApplicationContext();
				// Stored in the application, so the list is shared with other instances and later
				// thread starts.
				cacheApplication.setWifiInfo(wifi);
				// Only the first scan starts the thread; later scans just refresh the cache.
				if (!isGetWifiInfo) {
					isGetWifiInfo = true;
					googleLocationThread.start();
				}
			}
		}
	}
}
