/*
 * Lets the user pick a location on an AMap map and returns it to the caller. The start point comes
 * from a city passed in the intent, from the cached used or last location, or from saved
 * preferences, and the GPS position gets its own marker. A long press (LongPressOverlay2, then
 * mAnalysisAddressHandler) or a keyword search drops markers, and network replies come back
 * through bindData by integer tag. All three overlays share one popup view; tapping it stores
 * curGeoPoint and curAdress and calls setUsedLocation, which writes a DXLocationInfo into the
 * cache, sets the activity result and finishes. Background threads poll for a missing city name or
 * address until found, timed out or stopped by a cleared flag.
 */
package com.gardavik.ui.periphery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXSearchAddress;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.CitySelectActivity;
import com.gardavik.ui.DXMapActivity;
import com.gardavik.ui.map.SetPositionOverlayItem;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IBindData so every NetWorkTask started with this activity as its first argument
 * reports back through bindData with the tag it was started with.
 */
public class SetLocationActivity extends DXMapActivity implements IBindData {
	private DXCityList mDXCityList = null;
	/**
	 * Stays true while the user has not moved away from the opening point; onClickItemLocation
	 * then just finishes without a result. Long press, tag 80 and a directly placed designated
	 * city set it false.
	 */
	private boolean isCurrLoaction = true; // 默认为当前位置
	private String curAdress; // 当前位置的地址
	/**
	 * Sent as "cityID" in the result and as the search filter; searchDoSomething treats 0 and -1
	 * as unknown, and setUsedLocation(true) forces it to 0.
	 */
	private int mCityID; // 记录城市ID
	private String mCityName; // 记录或更新城市名
	/**
	 * Set when a refresh delivers a location; it marks the saved info as system matched and makes
	 * back restore the last cached location as the used one.
	 */
	private boolean isOnClickRefreshLocation = false; // 点击了重新定位
	private boolean isCurrentCity = true; // 当前城市
	private GeoPoint curGeoPoint; // 当前经纬度
	/**
	 * lat and lng hold decimal-degree strings of the point the page opened on; setCurrentPoint
	 * compares them with the GPS point and searches send them with the keyword.
	 */
	private String lat = ""; // 纬度
	private String lng = ""; // 经度
	private final int MSG_VIEW_LONGPRESS = 10001; // 消息：长按对应的地址
	private final int MSG_VIEW_ADDRESSNAME = 10002; // 消息：显示对应的地址名称
	private final int SELF_ADAPTION_MAP_VIEW = 10003; // 消息：地图自适应
	private List<Overlay> mapOverlays; // 地图浮标
	private ImageView localHost;
	private MapView mapView;
	private TextView userDesc; // 文字引导描述
	private ImageView btn_search;
	private SearchResultItemizedOverlay searchResultOverlay; // 搜索结果
	/**
	 * The search bounding box in microdegrees starts inverted (north at -90, west at 180, south at
	 * 90, east at -180), so the first Math.max/Math.min with a real point replaces each corner;
	 * 180 * 1000000 = 180000000 still fits in an int.
	 */
	private int nwLat = -90 * 1000000; // 搜索结果的上左角的纬度
	private int nwLng = 180 * 1000000; // 搜索结果的上左角的经度
	private int seLat = 90 * 1000000; // 搜索结果的下右角的纬度
	private int seLng = -180 * 1000000; // 搜索结果的下右角的经度
	/**
	 * The two wait flags are read by the polling threads on each pass; clearing one
	 * (setDesignatedCities, onDestroy) ends that loop at its next check.
	 */
	private boolean isWaitAnalysisAddress = false; // 等待解析地址
	private String waitAddress = ""; // 解析后的地址
	private boolean isWaitAnalysisCityName = false; // 等待解析城市名称
	private String waitCityName = ""; // 解析后的城市名称
	/**
	 * Set false when the chosen point matches the GPS point; the current-point popup then just
	 * finishes instead of saving.
	 */
	private boolean isSetLocation = true; // 是否是设置位置
	/**
	 * 120000 ms; each polling pass adds 1000 after a one-second sleep, so a loop lasts at most
	 * about 120 passes.
	 */
	private final int TIMEOUT_WAIT = 2 * 60 * 1000; // 等待超时时间
	private String fromTag = ""; // 哪里启动的

	/** 地图操作相关view **/
	private View popView; // 设定位置的浮窗

	/**
	 * init() must run before setDesignatedCities or setPositionPoint, because both use mapView and
	 * mSetPositionOverlay, which initMapView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.str_setting_destination);
		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText(R.string.str_switch_city);
		// Same tag-26 call with an event name as in searchDoSomething and setUsedLocation.
		new NetWorkTask().execute(this, 26, "enterMapPage", null);

		fromTag = getIntent().getStringExtra("from");// 前一个页面启动
		// With a designated city from that activity the page centres on the city and returns
		// early, so no cache lookup and no GPS marker happen on this path.
		if ("RefreshLocationFailureActivity".equals(fromTag)) {
			DXCity designatedCities = (DXCity) getIntent().getSerializableExtra("DXCity");
			mDXCityList = (DXCityList) getIntent().getSerializableExtra("citylist");
			if (designatedCities != null) {
				mCityName = designatedCities.toString();
				init();
				setDesignatedCities(designatedCities);
				return;
			}
		}

		// Fallback order for the start point: cached used location, then cached last location,
		// then the preference coordinates when both strings are still empty.
		DXLocationInfo locationInfo = cache.getUsedLocationInfo();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("当前使用 " + locationInfo);
		}
		String address = "";
		if (locationInfo != null) {
			// 取出当前的城市名称
			mCityName = locationInfo.getCity() != null ? locationInfo.getCity().getName() : locationInfo.getLocationCityName();
			lat = locationInfo.getCurrentLat(); // 当前纬度
			lng = locationInfo.getCurrentLog(); // 当前经度
			address = locationInfo.getLocationAddress();
			// 用户如果是长按切换的地图地址，mCityName无法取得其城市名。
			if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng) && !"0".equals(lat) && !"0".equals(lng) && StringUtils.isEmpty(mCityName)) {
				isWaitAnalysisCityName = true;
				// Re-reads the same DXLocationInfo object once a second, expecting it to be filled
				// in elsewhere. The loop stops on a non-empty name, on TIMEOUT_WAIT, or when
				// isWaitAnalysisCityName is cleared.
				new Thread(new Runnable() {
					@Override
					public void run() {
						int count = 0; // 计数
						while (isWaitAnalysisCityName && count < TIMEOUT_WAIT) {
							if (locationInfo == null) {
								continue;
							}
							waitCityName = locationInfo.getCity() != null ? locationInfo.getCity().getName() : locationInfo.getLocationCityName();
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("当前城市名称地址获取到了：" + waitCityName);
							}
							if (!StringUtils.isEmpty(waitCityName)) {
								break; // 跳出循环
							}
							try {
								Thread.sleep(1 * 1000);
								count = count + 1 * 1000; // 1秒钟递增
							} catch (InterruptedException exp) {
								if (DXLogUtil.DEBUG) {
									exp.printStackTrace();
								}
							}
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("城市超时时间计数：" + count);
							}
						}
						if (!StringUtils.isEmpty(waitCityName)) {
							// The button text may only change on the UI thread, so the found name
							// is posted there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mCityName = waitCityName;
									setNextBtnText(waitCityName);
								}
							});
						}
					}
				}).start();
			}
		} else { // 如果当前位置为空，再取上一次使用
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("上一次使用的" + locationInfo);
			}
			DXLocationInfo lastLocationInfo = cache.getLastLocationInfo();
			if (lastLocationInfo != null) {
				mCityName = lastLocationInfo.getCity() != null ? lastLocationInfo.getCity().getName() : lastLocationInfo.getLocationCityName();
				lat = lastLocationInfo.getCurrentLat();
				lng = lastLocationInfo.getCurrentLog();
				address = lastLocationInfo.getLocationAddress();
			}
		}
		if (!StringUtils.isEmpty(mCityName)) {
			setNextBtnText(mCityName);
		} else {
			setNextBtnText("城市切换");
		}
		init();
		// 判断是否有获取到经纬度，没有的话直接使用上一次打开应用程序的经纬度
		if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng)) {
			lat = pref.getLatitude();
			lng = pref.getLongitude();
		}
		// 定位到当前位置
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			// Degrees become microdegrees for GeoPoint, e.g. "39.9" gives 39900000; a non-numeric
			// string makes parseDouble throw.
			GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lng) * 1E6));
			if (TextUtils.isEmpty(address)) {
				// With no address the marker label falls back to "lat,lng".
				address = new StringBuilder(lat).append(",").append(lng).toString();
			}
			setPositionPoint(geoPoint, address);
		}

		if (userDesc != null) {
			userDesc.setText(R.string.str_set_location_long_press_desc);
		}
		// 设置当前的标记点
		setCurrentPoint();
	}

	/**
	 * 初始化地图组件
	 */
	private void initMapView() {
		// The popup is attached to the map once and starts hidden; each overlay's onFocusChanged
		// moves it to the focused item with updateViewLayout. mSetPositionOverlay is only created
		// here and joins mapOverlays when a point is first set.
		mapView = (MapView) findViewById(R.id.map_view);
		mapOverlays = mapView.getOverlays();
		mapView.setBuiltInZoomControls(true);

		/** 弹出窗口 **/
		popView = View.inflate(this, R.layout.map_set_location_pop, null);
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
		cancelAllPopView();
		Drawable point = getResources().getDrawable(R.drawable.maplongpress_logo);
		point.setBounds(0, 0, point.getIntrinsicWidth(), point.getIntrinsicHeight());
		mSetPositionOverlay = new SetPositionItemizedOverlay(point, getApplicationContext());
		// The long-press overlay gets the handler, so gesture callbacks reach the map through
		// messages instead of direct calls.
		mapOverlays.add(new LongPressOverlay2(getApplicationContext(), mAnalysisAddressHandler));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化主搜索各个组件
	 */
	private void initSearchComponents() {
		// Wires the voice button, the search field and the search button; both the IME action and
		// the button end in searchDoSomething with the trimmed text.
		ivvoice = (ImageView) findViewById(R.id.ivvoiceThird);
		ivvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIatDialog();
			}
		});
		edit_search = (EditText) findViewById(R.id.edit_searchThird); // 主搜索框
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					if (btn_search != null) {
						btn_search.setVisibility(View.GONE);
					}
				} else {
					if (btn_search != null) {
						btn_search.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 输入框的按钮事件
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the keyboard's search action or to an Enter key event; returning true
				// consumes it, and any other action returns false and is left to the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 搜索，关闭输入法
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String keyword = edit_search.getText().toString().trim();
					searchDoSomething(keyword); // 搜索
					return true;
				}
				return false;
			}
		});
		edit_search.requestFocus(); // 获取焦点
		btn_search = (ImageView) findViewById(R.id.btn_searchSecond); // 有键盘按钮
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SetLocationActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				String keyword = "";
				if (edit_search != null) {
					keyword = edit_search.getText().toString().trim();
					// The field is cleared before searching, so a search started from the button
					// leaves the box empty.
					edit_search.setText("");
				}
				if (btn_search != null) {
					btn_search.setVisibility(View.GONE);
				}
				searchDoSomething(keyword);
			}
		});
	}

	/**
	 * 设置当前定位位置
	 */
	private void setCurrentPoint() {
		// Places the GPS marker: coordinates come from the GPS cache, else from preferences, and
		// "0" or empty values add nothing. The map is zoomed to level 17, the current-point
		// overlay is added, and a missing address starts a poll. When this point equals the
		// opening point, the set marker is dropped and the map centres here.
		String latitude = "";
		String longitude = "";
		String currentAddress = "";
		DXLocationInfo lastLocationInfo = cache.getGpsLocationInfo(); // 获取当前的GPS定位的信息
		if (lastLocationInfo != null) {
			latitude = lastLocationInfo.getCurrentLat();
			longitude = lastLocationInfo.getCurrentLog();
			currentAddress = lastLocationInfo.getLocationAddress();
		}
		// 如果GPS定位的经纬度不存在，则使用上一次存起来的经纬度
		if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
			latitude = pref.getLatitude();
			longitude = pref.getLongitude();
		}

		if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude) && !"0".equals(latitude) && !"0".equals(longitude)) {
			// Without the map or its overlay list there is nothing to draw on, so the method stops
			// before parsing.
			if (mapView == null || mapOverlays == null) {
				return;
			}
			try {
				MapController mapcontroller = mapView.getController();
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6));
				mapcontroller.setZoom(17); // 缩放
				Drawable currentPointIcon = getResources().getDrawable(R.drawable.location_off);
				currentPointIcon.setBounds(0, 0, currentPointIcon.getIntrinsicWidth(), currentPointIcon.getIntrinsicHeight());
				SetPositionOverlayItem overlayItem = new SetPositionOverlayItem(point, "当前：", currentAddress);
				final CurrentPointItemizedOverlay currentPointOverlay = new CurrentPointItemizedOverlay(currentPointIcon);
				currentPointOverlay.addOverlay(overlayItem);
				mapOverlays.add(currentPointOverlay);
				// 这里注意，地址解析是在子线程，因此还有可能没有取到地址，这里会出现一直在加载
				if (TextUtils.isEmpty(currentAddress)) {
					// The address may still be resolving elsewhere, so a thread polls the cached
					// object once a second and then writes the text into the popup and into the
					// marker's name on the UI thread.
					isWaitAnalysisAddress = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							int count = 0; // 计数
							while (isWaitAnalysisAddress && count < TIMEOUT_WAIT) {
								if (lastLocationInfo == null) {
									continue;
								}
								waitAddress = lastLocationInfo.getLocationAddress();
								if (DXLogUtil.DEBUG) {
									DXLogUtil.e("当前定位地址获取到了：" + waitAddress);
								}
								if (!StringUtils.isEmpty(waitAddress)) {
									break; // 跳出循环
								}
								try {
									Thread.sleep(1 * 1000);
									count = count + 1 * 1000; // 1秒钟递增
								} catch (InterruptedException exp) {
									if (DXLogUtil.DEBUG) {
										exp.printStackTrace();
									}
								}
								if (DXLogUtil.DEBUG) {
									DXLogUtil.e("城市超时时间计数：" + count);
								}
							}
							if (!StringUtils.isEmpty(waitAddress)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TextView desc = (TextView) popView.findViewById(R.id.pop_name);
										desc.setText(waitAddress);
										if (currentPointOverlay.size() > 0) {
											SetPositionOverlayItem overlayitem = currentPointOverlay.createItem(0);
											overlayitem.setName(waitAddress);
										}
									}
								});
							}
						}
					}).start();
				}

				// Grows the bounding box with this point; setSearchResultPoint resets the box
				// before using it.
				nwLat = Math.max(nwLat, point.getLatitudeE6());
				nwLng = Math.min(nwLng, point.getLongitudeE6());
				seLat = Math.min(seLat, point.getLatitudeE6());
				seLng = Math.max(seLng, point.getLongitudeE6());
				// Round-trips through microdegrees so the test below can match lat/lng whichever
				// way they were formatted, e.g. 39900000 / 1E6 gives "39.9".
				String newlat = new StringBuilder(String.valueOf((point.getLatitudeE6() / 1E6))).toString();
				String newlng = new StringBuilder(String.valueOf((point.getLongitudeE6() / 1E6))).toString();
				// 如果当前设定的位置和定位的位置是同一个位置，这里则隐藏设定点，然后加载当前点
				if ((latitude.equals(lat) && longitude.equals(lng)) || (newlat.equals(lat) && newlng.equals(lng))) {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("设定位置与当前定位位置一致");
					}
					isSetLocation = false;

					if (mSetPositionOverlay.size() > 0) {
						mSetPositionOverlay.removeAllOverlay(); // 设定位置替换成新的位置
						popView.setVisibility(View.GONE);
					}

					if (currentPointOverlay.size() > 0) {
						// Focusing item 0 fires onFocusChanged, which positions and shows the
						// popup for the current point.
						currentPointOverlay.setFocus(currentPointOverlay.createItem(0));
					}
					mapcontroller.setCenter(point);
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keeps at most one set marker: the old item is cleared, the new one focused (which shows the
	 * popup), and the overlay is removed and re-added so it sits once, at the end of mapOverlays.
	 * Then the map centres on the point.
	 */
	private void setPositionPoint(GeoPoint geoPoint, String address) {
		SetPositionOverlayItem overlayItem = new SetPositionOverlayItem(geoPoint, "设置：", address); // 用GeoPoint做参数生成一个覆盖物item
		if (mSetPositionOverlay.size() > 0) {
			mSetPositionOverlay.removeAllOverlay(); // 设定位置替换成新的位置
		}
		mSetPositionOverlay.addOverlay(overlayItem);
		mSetPositionOverlay.setFocus(overlayItem);// 设置点击物体为焦点
		mapOverlays.remove(mSetPositionOverlay);
		mapOverlays.add(mSetPositionOverlay); // 将itemizedoverlay添加到mapOverlays中去

		MapController mapcontroller = mapView.getController();
		mapcontroller.setCenter(geoPoint);
		mapView.invalidate();
	}

	/**
	 * Holds the single user-set marker; created in initMapView and released in onDestroy.
	 */
	private SetPositionItemizedOverlay mSetPositionOverlay; // 设置位置、当前位置

	/**
	 * 设置搜索结果的点
	 * 
	 * @param placemarks
	 */
	private void setSearchResultPoint(ArrayList<DXSearchAddress> placemarks) {
		// Redraws the search markers. Entries that are null or whose coordinates are unparsable or
		// zero are skipped. A single result is animated to directly; with several, the map centres
		// on the bounding box, zoomed to its span.
		Drawable point = getResources().getDrawable(R.drawable.maplongpress_logo);
		point.setBounds(0, 0, point.getIntrinsicWidth(), point.getIntrinsicHeight());
		if (searchResultOverlay == null) {
			searchResultOverlay = new SearchResultItemizedOverlay(getApplicationContext(), point);
		} else {
			searchResultOverlay.removeAllOverlay();
		}
		cancelAllPopView();
		// The set marker is cleared only when there are results, so an empty reply keeps the
		// user's point.
		if (placemarks != null && placemarks.size() > 0) {
			if (mSetPositionOverlay.size() > 0) {
				mSetPositionOverlay.removeAllOverlay();
			}
		}
		// 还原经纬度成最初的值
		nwLat = -90 * 1000000;
		nwLng = 180 * 1000000;
		seLat = 90 * 1000000;
		seLng = -180 * 1000000;
		for (DXSearchAddress searchAddress : placemarks) {
			if (searchAddress == null) {
				continue;
			}
			int lat = 0;
			int lng = 0;
			try {
				lat = (int) (Double.parseDouble(searchAddress.getLat()) * 1E6);
				lng = (int) (Double.parseDouble(searchAddress.getLng()) * 1E6);
			} catch (NumberFormatException exp) {
				if (DXLogUtil.DEBUG) {
					exp.printStackTrace();
				}
			}
			// A failed parse leaves 0, so an entry with a bad coordinate is dropped here together
			// with the real-zero ones.
			if (lat == 0 || lng == 0) {
				continue;
			}
			GeoPoint geoPoint = new GeoPoint(lat, lng);
			SetPositionOverlayItem overlayItem = new SetPositionOverlayItem(geoPoint, "", searchAddress.getAddress());
			searchResultOverlay.addOverlay(overlayItem);
			if (placemarks.size() > 1) {
				nwLat = Math.max(nwLat, geoPoint.getLatitudeE6());
				nwLng = Math.min(nwLng, geoPoint.getLongitudeE6());
				seLat = Math.min(seLat, geoPoint.getLatitudeE6());
				seLng = Math.max(seLng, geoPoint.getLongitudeE6());
			} else {
				MapController controller = mapView.getController();
				controller.animateTo(geoPoint);
			}
		}
		mapOverlays.remove(searchResultOverlay);
		mapOverlays.add(searchResultOverlay);
		ArrayList<SetPositionOverlayItem> list = searchResultOverlay.getOverlays();
		if (list != null && list.size() > 0) {
			// Focusing the first result fires onFocusChanged, which opens the popup on it.
			searchResultOverlay.setFocus((SetPositionOverlayItem) searchResultOverlay.getItem(0));
		}
		if (placemarks.size() > 1) {
			// Example: north 40000000 and south 39000000 give a centre latitude of 39500000 and a
			// latitude span of 1000000 * 1.1 = 1100000; the extra 10% keeps the edge markers
			// inside the view.
			GeoPoint center = new GeoPoint((nwLat + seLat) / 2, (nwLng + seLng) / 2);
			MapController controller = mapView.getController();
			int spanLatDelta = (int) (Math.abs(nwLat - seLat) * 1.1);
			int spanLngDelta = (int) (Math.abs(seLng - nwLng) * 1.1);
			controller.animateTo(center);
			controller.zoomToSpan(spanLatDelta, spanLngDelta);
		}
	}

	/**
	 * 获取匹配到的当前城市id
	 * 
	 * @param cityList
	 * @return
	 */
	public int getMatchCityId(DXCityList cityList) {
		// Returns the id of the first city whose name occurs inside mCityName, e.g. a city named
		// "Foo" matches mCityName "Foo City". It returns -1 when mCityName is empty, the list is
		// empty, or nothing matches.
		if (!TextUtils.isEmpty(mCityName)) {
			ArrayList<DXCity> citys = cityList.getCities();
			if (citys == null || citys.size() <= 0) {
				return -1;
			} else {
				int size = citys.size();
				for (int i = 0; i < size; i++) {
					if (mCityName.indexOf(citys.get(i).getName()) > -1) { // 模糊匹配
						if (i > -1 && i < size) {
							DXCity city = (DXCity) cityList.getCities().get(i);
							return city.getId();
						} else {
							return -1;
						}
					}
				}
			}
		}
		return -1;
	}

	// 解析地址的handler
	private Handler mAnalysisAddressHandler = new Handler() {
		// Created in a field initialiser, so it runs on the thread that built the activity. A long
		// press sends a tag-0 reverse lookup with the point's lat/lng, clears the set and search
		// markers, and focuses a new marker with an empty name, so its popup shows the loading
		// text. The address message later fills in both the popup and the marker name.
		public void handleMessage(Message msg) {
			GeoPoint locPoint;
			switch (msg.what) {
			case MSG_VIEW_LONGPRESS:
				locPoint = (GeoPoint) msg.obj;
				if (locPoint != null) {
					String lat = new StringBuilder(String.valueOf((locPoint.getLatitudeE6() / 1E6))).toString(); // 获取纬度
					String lng = new StringBuilder(String.valueOf((locPoint.getLongitudeE6() / 1E6))).toString(); // 获取经度
					new NetWorkTask().execute(SetLocationActivity.this, 0, new StringBuilder(lat).toString(), new StringBuilder(lng).toString());
					SetPositionOverlayItem overlayitem = new SetPositionOverlayItem(locPoint, "设置：", "");
					if (mSetPositionOverlay.size() > 0) {
						mSetPositionOverlay.removeAllOverlay();
					}
					if (searchResultOverlay != null) {
						searchResultOverlay.removeAllOverlay();
					}
					if (userDesc != null) {
						userDesc.setText(R.string.str_set_location_click_desc);
					}
					cancelAllPopView();
					mSetPositionOverlay.addOverlay(overlayitem);
					mSetPositionOverlay.setFocus(overlayitem);
					mapOverlays.remove(mSetPositionOverlay);
					mapOverlays.add(mSetPositionOverlay);
					mapView.invalidate();
				}
				break;
			// Sent from bindData once the reverse lookup returns; item 0 is the set marker placed
			// by the long press.
			case MSG_VIEW_ADDRESSNAME:
				TextView desc = (TextView) popView.findViewById(R.id.pop_name);
				String address = (String) msg.obj;
				desc.setText(address);
				if (mSetPositionOverlay.size() > 0) {
					SetPositionOverlayItem overlayitem = mSetPositionOverlay.createItem(0);
					overlayitem.setName(address);
				}
				popView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/** 返回按钮 **/
	@Override
	protected void back() {
		// After a refresh the last cached location becomes the used one again before closing.
		if (isOnClickRefreshLocation) {
			DXLocationInfo locationInfo = cache.getLastLocationInfo();
			if (locationInfo != null) {
				cache.setUsedLocationInfo(locationInfo);
			}
		}
		finish(); // 退出当前的activity
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog.isVisible()) {
				return super.onKeyDown(keyCode, event);
			}
			if (isOnClickRefreshLocation) {
				DXLocationInfo locationInfo = cache.getLastLocationInfo();
				if (locationInfo != null) {
					cache.setUsedLocationInfo(locationInfo);
				}
			}
			finish();
		}
		return false;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.set_location, null);
	}

	/**
	 * The map must exist before the search views and the refresh button are wired, because their
	 * listeners touch mapOverlays and popView.
	 */
	private void init() {
		initMapView();
		initSearchComponents();
		userDesc = (TextView) findViewById(R.id.map_search_title);
		localHost = (ImageView) findViewById(R.id.map_localhost_Button);
		localHost.setOnClickListener(new View.OnClickListener() { // 重新定位
					@Override
					public void onClick(View v) {
						// The change listener is set after the refresh request. A null location
						// only shows an error; a real one clears every overlay and the search
						// text, takes the city from the GPS cache, and saves the point with
						// setUsedLocation(true), which finishes the page.
						showDialog(DIALOG_PROGRESS_ID);
						refreshCurrentPosition();

						DXReceiverListener.setLocationChangedListener(new DXReceiverListener.ILocationChangedListener() {
							@Override
							public void locationChanged(final DXLocationInfo location) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (location == null) {
											DXUtils.showToast(SetLocationActivity.this, R.string.str_location_error);
											dxHandler.sendEmptyMessage(5);
										} else {
											isOnClickRefreshLocation = true;
											if (mapView != null && mapOverlays != null) {
												mapOverlays.clear();
											}
											cancelAllPopView();
											// 这里需要判断搜索框有没有数据，如果有数据的话清除掉
											if (edit_search != null) {
												edit_search.setText("");
											}
											String lat = location.getCurrentLat();
											String lng = location.getCurrentLog();
											// These strings come from the callback's location and
											// are parsed like the others; a non-numeric value
											// throws here.
											GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lng) * 1E6));
											curGeoPoint = geoPoint;
											curAdress = location.getLocationAddress();
											DXLocationInfo currLocation = cache.getGpsLocationInfo(); // 当前GPS定位的位置信息
											if (currLocation != null) {
												DXCity city = currLocation.getCity();
												if (city != null) {
													// 记录城市ID
													mCityID = city.getId();
													// 记录或更新城市名
													mCityName = city.getName();
													setNextBtnText(mCityName);
												}
											}

											// true makes setUsedLocation reset mCityID to 0 before
											// storing the city.
											setUsedLocation(true);
										}
									}
								});
								dxHandler.sendEmptyMessage(5);
							}
						}, true);
					}
				});
	}

	/** 按钮处理 **/
	@Override
	protected void next() { // 跳转到城市选择列表
		// Opens the city picker with request code 1 when the list is cached; otherwise it fetches
		// it with tag 204, and bindData opens the picker when it arrives.
		if (mDXCityList != null) {
			Intent intent = new Intent(this, CitySelectActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("isDX", true);
			mBundle.putSerializable("citylist", mDXCityList);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 1);
		} else {
			showDialog(DIALOG_PROGRESS_ID);
			new NetWorkTask().execute(this, 204, dxHandler);
		}
	}

	/**
	 * 搜索
	 */
	private void searchDoSomething(String keyword) {
		// Needs both a keyword and a city name. The city id goes along only when known, and
		// lat/lng of the opening point are sent as well; the reply comes back as tag 169.
		if (TextUtils.isEmpty(keyword)) {
			DXUtils.showToast(SetLocationActivity.this, R.string.str_input_keyword);
			return;
		}
		if (TextUtils.isEmpty(mCityName)) {
			DXUtils.showToast(SetLocationActivity.this, R.string.str_please_select_city);
			return;
		}
		new NetWorkTask().execute(SetLocationActivity.this, 26, "searchAddressInOther", null); // 埋点，记录搜索次数
		showDialog(DIALOG_PROGRESS_ID);
		if (!TextUtils.isEmpty(keyword)) {
			String cityId = "";
			if (mCityID != 0 && mCityID != -1) { // 城市ID不存在的时候不发送
				cityId = String.valueOf(mCityID);
			}
			new NetWorkTask().execute(SetLocationActivity.this, 169, keyword, cityId, lat, lng, dxHandler); // 定位搜索
		}
	}

	/**
	 * Dispatches network replies by tag: 204 city list, 80 coordinates for a designated city, 169
	 * search results, 0 and 98 reverse lookups. Replies that arrive after the page is destroyed
	 * are dropped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int tag, Object object) {
		if (super.hasDetroy()) { // 页面已经销毁，不操作
			return;
		}
		if (tag == 204) {// 切换城市的标识
			if (object != null && object instanceof DXCityList) {
				// 获取当前城市的id
				mCityID = getMatchCityId((DXCityList) object);
				mDXCityList = (DXCityList) object;
				Intent intent = new Intent(SetLocationActivity.this, CitySelectActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isDX", true);
				mBundle.putSerializable("citylist", mDXCityList);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 1);

				// When the preference asks for a city update and the network is available, a tag-2
				// request is sent with dxHandler.
				if (pref.isCityUpdate()) {
					// 如果有网络就更新配置表
					if (DXUtils.isAvailable(getApplicationContext())) {
						new NetWorkTask().execute(SetLocationActivity.this, 2, dxHandler); // 更新配置表
					}
				}
			}
			dxHandler.sendEmptyMessage(5);
		} else if (tag == 80) {// 当没有的时候，通过服务器获取
			if (object instanceof DXAdressModel) {
				DXAdressModel address = (DXAdressModel) object;
				isCurrLoaction = false;
				String latitude = address.getLatitude();
				String longitude = address.getLongitude();
				String cityName = address.getLocality();
				// The server's coordinate strings are parsed like the cached ones; bad values
				// throw here.
				GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6));

				// The marker is labelled with the locality, since this reply carries no street
				// address for the chosen city.
				setPositionPoint(geoPoint, cityName);
			}
			dxHandler.sendEmptyMessage(5);
		} else if (tag == 169) {
			if (object instanceof ArrayList<?>) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("有搜索数据");
				}
				ArrayList<DXSearchAddress> result = (ArrayList<DXSearchAddress>) object;
				int size = result.size();
				// Results only replace the markers when the list is non-empty; otherwise a toast
				// shows and the map stays as it was.
				if (size > 0) {
					// 用户引导描述展现
					if (userDesc != null) {
						userDesc.setText(R.string.str_set_location_click_desc);
						userDesc.setVisibility(View.VISIBLE);
					}
					if (DXLogUtil.DEBUG) {
						for (DXSearchAddress searchAddress : result) {
							DXLogUtil.i("name = " + searchAddress.getTitle());
							DXLogUtil.i("address = " + searchAddress.getAddress());
							DXLogUtil.i("latitude = " + searchAddress.getLat());
							DXLogUtil.i("longitude = " + searchAddress.getLng());
						}
					}
					setSearchResultPoint(result);
				} else {
					DXUtils.showToast(SetLocationActivity.this, "没有搜索到结果");
				}
			} else {
				DXUtils.showToast(SetLocationActivity.this, "没有搜索到结果");
			}
			dxHandler.sendEmptyMessage(5);
		} else if (tag == 0 || tag == 98) {
			if (object instanceof DXAdressModel) {
				DXAdressModel address = (DXAdressModel) object;
				if (address == null) {
					isCurrentCity = false;
				} else {
					isCurrentCity = true;
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("当前城市名称：" + mCityName);
					}
					// An existing city name that differs from the returned locality is kept and
					// isCurrentCity is set false; an empty or equal name takes the locality.
					if (!TextUtils.isEmpty(mCityName) && !mCityName.equals(address.getLocality())) {
						isCurrentCity = false;
					} else {
						mCityName = address.getLocality();
						if (DXLogUtil.DEBUG) {
							DXLogUtil.e("新城市名称：" + mCityName);
						}
					}
					// 解析完地址后传递并添加标记点
					Message msg = new Message();
					msg.what = MSG_VIEW_ADDRESSNAME;
					msg.obj = address.getAddress();
					mAnalysisAddressHandler.sendMessage(msg);
					dxHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * With isCurrLoaction still true the page closes without a result; otherwise the point is
	 * saved only when a city name is known.
	 */
	private void onClickItemLocation(int position) {
		if (isCurrLoaction) {
			isCurrLoaction = false;
			finish();
		} else {
			if (mCityName != null) {
				setUsedLocation(false);
			}
		}
	}

	/**
	 * 保存选中的位置并返回结果
	 */
	private void setUsedLocation(boolean isMapLocation) {
		// The previous used location becomes the last one before being replaced. The intent always
		// carries cityID; coordinates, name, city name and the isLocation flag are added only when
		// curGeoPoint is set, and the same values are stored as both the set and the used
		// location.
		Intent intent = new Intent();
		intent.putExtra("cityID", mCityID + "");
		DXLocationInfo usedLocationInfo = cache.getUsedLocationInfo();
		if (usedLocationInfo != null) {
			cache.setLastLocationInfo(usedLocationInfo);
		}
		if (curGeoPoint != null) {
			// Converts microdegrees back to decimal strings, e.g. 31230000 / 1E6 gives "31.23".
			String lat = new StringBuilder(String.valueOf((curGeoPoint.getLatitudeE6() / 1E6))).toString(); // 获取纬度
			String log = new StringBuilder(String.valueOf((curGeoPoint.getLongitudeE6() / 1E6))).toString(); // 获取经度
			intent.putExtra("longitude", log);
			intent.putExtra("latitude", lat);
			intent.putExtra("name", curAdress);
			intent.putExtra("cityName", mCityName);
			intent.putExtra("isLocation", true);
			DXLocationInfo locationInfo = new DXLocationInfo();
			locationInfo.setCurrentLat(lat);
			locationInfo.setCurrentLog(log);
			locationInfo.setLocationAddress(curAdress);
			locationInfo.setLocationCityName(mCityName);
			// A refresh marks the saved point as system matched; any point picked on the map is
			// marked as not matched.
			if (!isOnClickRefreshLocation) {
				locationInfo.setCurrentUsedLocation(false); // 设置为非系统匹配
			} else {
				locationInfo.setCurrentUsedLocation(true); // 设置为系统匹配
			}
			DXCity city = new DXCity();
			if (isMapLocation) {
				mCityID = 0;
			}
			city.setId(mCityID);
			city.setName(mCityName);
			locationInfo.setCity(city);
			cache.setSetLocationInfo(locationInfo);
			cache.setUsedLocationInfo(locationInfo);
		}
		// The refresh flag is consumed here, so a later back press does not restore the last
		// location.
		if (isOnClickRefreshLocation) {
			isOnClickRefreshLocation = false;
		}
		new NetWorkTask().execute(SetLocationActivity.this, 26, "changeActivityLoc", null);// 埋点，位置变换
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Takes a city from the picker or from the intent. When its coordinates are empty or "0", or
	 * its name equals the current one, the page shows progress and asks the server with tag 80
	 * using city.toString(); otherwise it places the marker at once. The city id and name then
	 * become current and the city-name poll is stopped, since the choice is final.
	 */
	private void setDesignatedCities(DXCity city) {
		String cityLat = city.getLatitude();
		// lat and lng take the city's values before the check, even empty ones, so later searches
		// send them.
		lat = cityLat;
		String cityLog = city.getLongitude();
		lng = cityLog;
		if (TextUtils.isEmpty(cityLat) || TextUtils.isEmpty(cityLog) || "0".equals(cityLat) || "0".equals(cityLog) || city.getName().equals(mCityName)) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("该城市没有经纬度");
			}
			showDialog(DIALOG_PROGRESS_ID);
			new NetWorkTask().execute(this, 80, city.toString());
		} else {
			GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(cityLat) * 1E6), (int) (Double.parseDouble(cityLog) * 1E6));
			isCurrLoaction = false;

			setPositionPoint(geoPoint, city.getName());
		}
		mCityID = city.getId();
		mCityName = city.getName();
		if (isWaitAnalysisCityName) {
			isWaitAnalysisCityName = false;
		}
		setNextBtnText(mCityName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			switch (bundle.getInt("pos_type")) {
			case 5: // 指定城市
				DXCity city = (DXCity) bundle.get("DXCity");
				if (city != null) {
					// 这里需要判断搜索框有没有数据，如果有数据的话清除掉
					if (edit_search != null) {
						edit_search.setText("");
					}
					setDesignatedCities(city);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is shared by all three overlays, so hiding it here hides whichever item it last
	 * showed.
	 */
	private void cancelAllPopView() {
		if (popView != null) {
			popView.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops references to views, overlays and the city list. Clearing the two wait flags makes the
	 * polling threads leave their loops on their next check, so they no longer post into the
	 * released views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (curGeoPoint != null) {
			curGeoPoint = null;
		}
		if (curAdress != null) {
			curAdress = null;
		}
		if (mDXCityList != null) {
			if (mDXCityList.getCities() != null) {
				mDXCityList.getCities().clear();
			}
			mDXCityList = null;
		}
		if (mCityName != null) {
			mCityName = null;
		}
		if (localHost != null) {
			localHost.setImageDrawable(null);
			localHost.setBackgroundDrawable(null);
			localHost = null;
		}

		if (mapOverlays != null) {
			mapOverlays.clear();
			mapOverlays = null;
		}
		if (mapView != null) {
			mapView.removeAllViews();
			mapView = null;
		}
		if (userDesc != null) {
			userDesc = null;
		}
		if (btn_search != null) {
			btn_search.setImageDrawable(null);
			btn_search.setBackgroundDrawable(null);
			btn_search = null;
		}
		if (popView != null) {
			nullViewDrawablesRecursive(popView);
			popView = null;
		}
		if (mSetPositionOverlay != null) {
			mSetPositionOverlay.removeAllOverlay();
			// The nested overlay's private list can be set from here because both live in the same
			// top-level class.
			mSetPositionOverlay.mGeoList = null;
			mSetPositionOverlay = null;
		}
		if (searchResultOverlay != null) {
			searchResultOverlay.removeAllOverlay();
			searchResultOverlay.listSearchResultOverlayItem = null;
			searchResultOverlay = null;
		}

		if (isWaitAnalysisAddress) {
			isWaitAnalysisAddress = false;
		}
		if (isWaitAnalysisCityName) {
			isWaitAnalysisCityName = false;
		}
	}

	/** 设置经纬度标记 **/
	public class SetPositionItemizedOverlay extends ItemizedOverlay<SetPositionOverlayItem> implements ItemizedOverlay.OnFocusChangeListener {
		/**
		 * Backs the set-position overlay; populate() after each add makes the base class re-read
		 * size() and createItem().
		 */
		private ArrayList<SetPositionOverlayItem> mGeoList = new ArrayList<SetPositionOverlayItem>();

		public SetPositionItemizedOverlay(Drawable marker, Context context) {
			super(boundCenter(marker));
			setOnFocusChangeListener(this);
			populate();
		}

		@Override
		public void draw(android.graphics.Canvas canvas, com.amap.mapapi.map.MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}

		@Override
		protected SetPositionOverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		public void addOverlay(SetPositionOverlayItem overlayitem) {
			mGeoList.add(overlayitem);
			populate();
		}

		public ArrayList<SetPositionOverlayItem> getOverlays() {
			return mGeoList;
		}

		public void removeOverlay(int location) {
			mGeoList.remove(location);
		}

		public void removeAllOverlay() {
			mGeoList.clear();
		}

		/**
		 * A tap focuses the tapped item, which fires onFocusChanged and moves the popup to it.
		 */
		@Override
		protected boolean onTap(int i) {
			setFocus((SetPositionOverlayItem) mGeoList.get(i));
			return super.onTap(i);
		}

		/**
		 * Shows the item's title, and its name or a loading text while the name is empty. The
		 * click listener is replaced on each focus change, so the popup always saves the item now
		 * focused. The popup is anchored at the item's point with the long-press offsets.
		 */
		@Override
		public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
			if (newFocus instanceof SetPositionOverlayItem) {
				if (popView == null) {
					return;
				}
				final SetPositionOverlayItem overlayItem = (SetPositionOverlayItem) newFocus;
				TextView popTitle = (TextView) popView.findViewById(R.id.pop_title);
				if (popTitle.getVisibility() == View.GONE) {
					popTitle.setVisibility(View.VISIBLE);
				}
				popTitle.setText(overlayItem.getTitle());

				TextView popName = (TextView) popView.findViewById(R.id.pop_name);
				String address = overlayItem.getName();
				if (!StringUtils.isEmpty(address)) {
					popName.setText(address);
				} else {
					popName.setText("正在地址加载...");
				}

				popView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curGeoPoint = overlayItem.getPoint();
						curAdress = overlayItem.getName();
						onClickItemLocation(-1);
					}
				});

				MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
				geoLP.point = overlayItem.getPoint();
				geoLP.x = (int) getResources().getDimension(R.dimen.map_pop_longpress_loc_x_offest);
				geoLP.y = (int) getResources().getDimension(R.dimen.map_pop_longpress_loc_y_offest);
				if (mapView != null) {
					mapView.updateViewLayout(popView, geoLP);
				}
				popView.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 长按地图监听 **/
	public class LongPressOverlay2 extends Overlay implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
		/**
		 * Feeds every map touch to a GestureDetector; only a long press acts, and all the other
		 * callbacks return false so the map keeps its own panning and zooming.
		 */
		private Handler mHandler;
		private GestureDetector gestureScanner = new GestureDetector(this);

		public LongPressOverlay2(Context context, Handler handler) {
			this.mHandler = handler;
		}

		@Override
		public boolean onTouchEvent(MotionEvent e, MapView mapView) {
			return gestureScanner.onTouchEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		/**
		 * Vibrates for 300 ms, converts the touch pixel to a map point, and hands it to the
		 * handler as MSG_VIEW_LONGPRESS; the point is no longer the opening one.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);
			GeoPoint locPoint = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
			Message message = new Message();
			message.what = MSG_VIEW_LONGPRESS;
			message.obj = locPoint;
			mHandler.sendMessage(message);
			isCurrLoaction = false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	/** 搜索结果在地图上显示 **/
	public class SearchResultItemizedOverlay extends ItemizedOverlay<SetPositionOverlayItem> implements ItemizedOverlay.OnFocusChangeListener {
		/**
		 * Backs the search-result overlay, refilled by setSearchResultPoint; it works like the
		 * set-position overlay.
		 */
		private ArrayList<SetPositionOverlayItem> listSearchResultOverlayItem = new ArrayList<SetPositionOverlayItem>();

		public SearchResultItemizedOverlay(android.content.Context context, Drawable marker) {
			super(boundCenter(marker));
			setOnFocusChangeListener(this);
			populate();
		}

		@Override
		public void draw(android.graphics.Canvas canvas, com.amap.mapapi.map.MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}

		@Override
		protected SetPositionOverlayItem createItem(int i) {
			return listSearchResultOverlayItem.get(i);
		}

		@Override
		public int size() {
			return listSearchResultOverlayItem.size();
		}

		@Override
		protected boolean onTap(int i) {
			setFocus((SetPositionOverlayItem) listSearchResultOverlayItem.get(i));
			return super.onTap(i);
		}

		public void addOverlay(SetPositionOverlayItem overlayitem) {
			listSearchResultOverlayItem.add(overlayitem);
			populate();
		}

		public ArrayList<SetPositionOverlayItem> getOverlays() {
			return listSearchResultOverlayItem;
		}

		public void removeOverlay(int location) {
			listSearchResultOverlayItem.remove(location);
		}

		public void removeAllOverlay() {
			listSearchResultOverlayItem.clear();
		}

		/**
		 * Same popup flow as the set-position overlay, but the title line is hidden and the name
		 * is shown even when empty; a click also marks the point as not the opening one before
		 * saving.
		 */
		@Override
		public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
			if (newFocus instanceof SetPositionOverlayItem) {
				if (popView == null) {
					return;
				}
				final SetPositionOverlayItem overlayItem = (SetPositionOverlayItem) newFocus;

				TextView popTitle = (TextView) popView.findViewById(R.id.pop_title);
				if (popTitle.getVisibility() == View.VISIBLE) {
					popTitle.setVisibility(View.GONE);
				}

				TextView popName = (TextView) popView.findViewById(R.id.pop_name);
				String address = overlayItem.getName();
				popName.setText(address);

				popView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curGeoPoint = overlayItem.getPoint();// 获取经纬度
						curAdress = overlayItem.getName();
						isCurrLoaction = false;
						onClickItemLocation(-1);
					}
				});

				MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
				geoLP.point = overlayItem.getPoint();
				geoLP.x = (int) getResources().getDimension(R.dimen.map_pop_longpress_loc_x_offest);
				geoLP.y = (int) getResources().getDimension(R.dimen.map_pop_longpress_loc_y_offest);
				if (mapView != null) {
					mapView.updateViewLayout(popView, geoLP);
				}
				popView.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 初始点位置设定地址与（停靠点）位置设定地址区分 **/
	public class CurrentPointItemizedOverlay extends ItemizedOverlay<SetPositionOverlayItem> implements ItemizedOverlay.OnFocusChangeListener {
		/**
		 * Backs the GPS marker built in setCurrentPoint, which keeps at most one item.
		 */
		private ArrayList<SetPositionOverlayItem> mGeoList = new ArrayList<SetPositionOverlayItem>();

		public CurrentPointItemizedOverlay(Drawable marker) {
			super(boundCenter(marker));
			setOnFocusChangeListener(this);
			populate();
		}

		@Override
		public void draw(android.graphics.Canvas canvas, com.amap.mapapi.map.MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}

		@Override
		protected SetPositionOverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		public void addOverlay(SetPositionOverlayItem overlayitem) {
			mGeoList.add(overlayitem);
			populate();
		}

		public ArrayList<SetPositionOverlayItem> getOverlays() {
			return mGeoList;
		}

		@Override
		protected boolean onTap(int i) {
			setFocus((SetPositionOverlayItem) mGeoList.get(i));
			return super.onTap(i);
		}

		/**
		 * Uses the current-location offsets for the popup. A click closes the page when the set
		 * point equals the GPS point (isSetLocation false); otherwise it saves this point through
		 * onClickItemLocation.
		 */
		@Override
		public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
			if (newFocus instanceof SetPositionOverlayItem) {
				if (popView == null) {
					return;
				}
				final SetPositionOverlayItem overlayItem = (SetPositionOverlayItem) newFocus;
				TextView popTitle = (TextView) popView.findViewById(R.id.pop_title);
				if (popTitle.getVisibility() == View.GONE) {
					popTitle.setVisibility(View.VISIBLE);
				}
				popTitle.setText(overlayItem.getTitle());

				TextView popName = (TextView) popView.findViewById(R.id.pop_name);
				String address = overlayItem.getName();
				if (!StringUtils.isEmpty(address)) {
					popName.setText(address);
				} else {
					popName.setText("正在地址加载...");
				}

				popView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isSetLocation) { // 如果是当前位置
							finish();
						} else {
							// 将当前位置设定到附近中来
							curGeoPoint = overlayItem.getPoint();
							curAdress = overlayItem.getName();
							isCurrLoaction = false;
							onClickItemLocation(-1);
						}
					}
				});

				MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
				geoLP.point = newFocus.getPoint();
				geoLP.x = (int) getResources().getDimension(R.dimen.map_pop_current_loc_x_offest);
				geoLP.y = (int) getResources().getDimension(R.dimen.map_pop_current_loc_y_offest);
				if (mapView != null) {
					mapView.updateViewLayout(popView, geoLP);
				}
				popView.setVisibility(View.VISIBLE);
			}
		}
	}
}
