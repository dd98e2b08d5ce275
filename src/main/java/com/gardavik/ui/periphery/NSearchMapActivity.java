/*
 * Shows search results as coloured markers on a map and lets the user page through more results or
 * search again around the visible area or a new position fix. Most search state lives in static
 * fields of NSearchActivity: the result list, page index, total, keyword, current coordinates and
 * city. This activity both reads and writes those fields. onCreate calls initSearchResultMapView
 * before initMapRecommendPoint, because the first assigns the map, overlay list, buttons and
 * bubble view that drawing uses. Every search goes through getSearchResultByKeyNext, which
 * advances the page index and sends request tag 73; bindData merges the reply into the shared list
 * and redraws all markers, while tag 91 replies set the current city. doFinish hands the location
 * text back to the calling screen.
 */
package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.RecommendInfo;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.DXMapActivity;
import com.gardavik.ui.adapter.OverlayItemListAdapter;
import com.gardavik.ui.map.CurrentPointItemizedOverlay;
import com.gardavik.ui.map.LBSLocation;
import com.gardavik.ui.map.RecommendOverlayItem;
import com.gardavik.ui.map.RecommendPointItemizedOverlay;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 地图模式的搜索结果界面
 * 
 */
public class NSearchMapActivity extends DXMapActivity implements
		View.OnClickListener {

	Animation animation;
	private Button back_current_location;
	RelativeLayout extendArrowLayout;
	private Button getMore;
	private Button getMoreRadiusInVisible;
	LinearLayout searchFilterLayout;
	private LinearLayout mapLayout = null;
	public boolean isFullScreen = false;
	public int viewMode = 0;
	public int VIEWMODE_DEFAULT = 0;
	public int VIEWMODE_SEARCH = 1;
	public int showView = 0;
	private String locationEditTextHint;// 选中给文本框中显示的内容
	private String defaultKeyword = "附近美食";

	/**
	 * Page size sent with each request; setVisibilityGetMore uses the same value to estimate how
	 * many rows have been loaded.
	 */
	private int getDataSize = 3;

	/**
	 * True from the moment a search starts until bindData handles its tag 73 reply.
	 */
	private boolean isSeach = false;

	private Dialog phoneDialog;

	/**
	 * 
	 * 商家信息在地图上弹出泡泡的view 及地图view
	 */
	private View popView;
	private ListView mOverlayListView = null;
	private MapView mapView;
	private List<Overlay> mapOverlays;

	/**
	 * Bounding box of the drawn markers in microdegrees. Each bound starts at the opposite extreme
	 * so that the first real point replaces it through Math.max or Math.min.
	 */
	private int nwLat = -90000000;
	private int nwLng = 180000000;
	private int seLat = 90000000;
	private int seLng = -180000000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the first-login flag on the first visit, so later screens no longer see it set.
		if (pref.isFirstLoginAndAnimationLife()) {
			pref.setFirstLoginAndAnimationLife(false);
		}
		// Must run before the header calls because it builds the map and draws any results already
		// held in NSearchActivity.iPageLists.
		initViews();
		hideNextBtn();
		showBackBtn();
		changeBackImage(R.drawable.search_arrow_left);
		setTopImageTitle(R.drawable.icon_chujianlogo);
		if (DXLogUtil.DEBUG)
			DXLogUtil.s("---------------------------onCreate");
	}

	/**
	 * 按门店位置搜索
	 * 
	 */
	public void onSearchByHotelLocation(String hotelID, String hotelName) {
		// An empty hotel id is ignored. Otherwise index is reset to 0 so that
		// getSearchResultByKeyNext requests page 1 restricted to that hotel.
		if (!TextUtils.isEmpty(hotelID)) {

			NSearchActivity.mSearchByHotelLocation = true;
			NSearchActivity.mHotelID = hotelID;
			NSearchActivity.index = 0;
			getSearchResultByKeyNext();

		}
	}

	private void initViews() {
		initSearchResultMapView();
        initMapRecommendPoint(NSearchActivity.iPageLists);
	}

	/**
	 * Compares only the city ids of the in-use location and the GPS location. The result is false
	 * if either location or either city is missing.
	 */
	public boolean isCurrentLocationEqualGpsLocation() {
		boolean isOK = false;

		DXLocationInfo currentLocation = cache.getUsedLocationInfo();
		DXLocationInfo gpsLocation = cache.getGpsLocationInfo();

		if (currentLocation != null && gpsLocation != null) {
			DXCity currentCity = currentLocation.getCity();
			DXCity gpsCity = gpsLocation.getCity();
			if (currentCity != null && gpsCity != null
					&& currentCity.getId() == gpsCity.getId()) {
				isOK = true;
			}
		}

		return isOK;
	}

	/**
	 * 获取城市列表
	 */
	public void getCityList() {
		// Request tag 204 replies through dxHandler; this class's bindData adds no handling for it
		// beyond the superclass.
		new NetWorkTask().execute(this, 204, dxHandler);
	}

	public void setMapViewDisplayMode() {

	}

	/**
	 * 
	 * 设置MapView
	 */
	public void initSearchResultMapView() {
		// Every control is looked up inside map_layout2, not the whole window.
		mapLayout = (LinearLayout) findViewById(R.id.map_layout2);
		back_current_location = (Button) mapLayout
				.findViewById(R.id.back_current_location);
		back_current_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reLocationAndSearch();
			}
		});

		getMoreRadiusInVisible = (Button) mapLayout
				.findViewById(R.id.map_get_more_radius_inVisible);

		getMore = (Button) mapLayout.findViewById(R.id.map_get_more2);
		getMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DXUtils.addAddRecord(NSearchMapActivity.this, "getMoreInMapWatchMode", null);
				getSearchResultByKeyNext();
			}

		});
		// Searches around the current viewport; the button only becomes visible after the user
		// touches the map.
		getMoreRadiusInVisible.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSearchResultByRadiusInVisibleMapView();
			}
		});

		mapView = (MapView) mapLayout.findViewById(R.id.map_view);
		mapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch reveals the search-this-area button. Returning false leaves the event
				// to the map, so panning and zooming still work.
				getMoreRadiusInVisible.setVisibility(View.VISIBLE);
				return false;
			}
		});
		try {
			// If the overlay list cannot be read, mapOverlays stays null and initMapRecommendPoint
			// skips its clearing step.
			mapOverlays = mapView.getOverlays();
		} catch (Exception e) {
		}
		initPopView();
		setCurrentPoint();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the image download tasks so they do not keep running while the activity is in the
		// background.
		getDownloadImage().taskPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initPopView() {
		// The bubble is added to the map once and stays hidden; onFocusChangeListener later sets
		// its geographic point and shows it.
		popView = View.inflate(this, R.layout.overlay_items_popup, null);
		mapView.addView(popView, new MapView.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, null,
				81));
		mOverlayListView = (ListView) popView
				.findViewById(R.id.overlay_item_listview);
		popView.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 地图推荐点，以及当前位置点 设置 创建泡泡
	 */
    private void initMapRecommendPoint(ArrayList<IPageList> iPageLists) {
        // Refreshes the get-more button from the shared index and total on every redraw.
        setVisibilityGetMore();

        if (mapOverlays != null) {
            // Clearing also removes the current-position overlay, which is why setCurrentPoint is
            // called again right after.
            mapOverlays.clear();
            popView.setVisibility(View.GONE);
        }

        setCurrentPoint();

        // With an empty list only the current-position marker remains. For example, a first page
        // that returns no rows leaves the map showing just the user's position.
        if (iPageLists != null && iPageLists.size() != 0) {
            // The bounds are reset here because every redraw plots the whole shared list, not just
            // the newest page.
            nwLat = -90000000;
            nwLng = 180000000;
            seLat = 90000000;
            seLng = -180000000;

            // A freshly drawn result set matches the viewport, so the area-search button is hidden
            // until the next map touch.
            getMoreRadiusInVisible.setVisibility(View.INVISIBLE);

            Drawable redPoint = getResources().getDrawable(R.drawable.red_point);
            redPoint.setBounds(0, 0, redPoint.getIntrinsicWidth(),
                    redPoint.getIntrinsicHeight()); // 为maker定义位置和边界
            Drawable greenPoint = getResources().getDrawable(R.drawable.green_point);
            greenPoint.setBounds(0, 0, greenPoint.getIntrinsicWidth(),
                    greenPoint.getIntrinsicHeight()); // 为maker定义位置和边界
            Drawable bluePoint = getResources().getDrawable(R.drawable.blue_point);
            bluePoint.setBounds(0, 0, bluePoint.getIntrinsicWidth(),
                    bluePoint.getIntrinsicHeight()); // 为maker定义位置和边界
            Drawable orangePoint = getResources().getDrawable(R.drawable.orange_point);
            orangePoint.setBounds(0, 0, orangePoint.getIntrinsicWidth(),
                    orangePoint.getIntrinsicHeight()); // 为maker定义位置和边界
            Drawable locationPoint = getResources().getDrawable(R.drawable.location_off);
            locationPoint.setBounds(0, 0, locationPoint.getIntrinsicWidth(),
                    locationPoint.getIntrinsicHeight());
            RecommendPointItemizedOverlay recommendPointOverlay = new RecommendPointItemizedOverlay(
                    getApplicationContext(), locationPoint);

            recommendPointOverlay
                    .setOnFocusChangeListener(onFocusChangeListener);
            for (int i = 0; i < iPageLists.size(); i++) {
                RecommendInfo recommendInfo = (RecommendInfo) iPageLists.get(i);
                if (recommendInfo != null) {
                    // Degrees are scaled to integer microdegrees and truncated. Rows with a zero
                    // latitude or longitude are skipped, so they cannot drag the bounding box
                    // toward 0,0.
                    int lat = (int) (recommendInfo.getLatitude() * 1E6);
                    int lng = (int) (recommendInfo.getLongitude() * 1E6);

                    if (lat != 0 && lng != 0) {
                        GeoPoint point = new GeoPoint(lat, lng);
                        int merchantType = recommendInfo.getMerchantType();
                        RecommendOverlayItem overlayItem = new RecommendOverlayItem(
                                point, recommendInfo.getId(),
                                recommendInfo.getName(),
                                recommendInfo.getDescription(),
                                recommendInfo.getDistance(),
                                recommendInfo.getCostPerPerson(),
                                recommendInfo.getLongitude(),
                                recommendInfo.getLatitude(),
                                recommendInfo.getListPhone(),
                                merchantType);
                        if (DXLogUtil.DEBUG)
                            DXLogUtil.e(merchantType + " name " + recommendInfo.getName()
                                    + ", point " + point);
                        // Merchant type 1 gets red, 2 orange, 3 green, and every other value blue.
                        if (merchantType == 1){
                            overlayItem.setMarker(redPoint);
                        } else if (merchantType == 2){
                            overlayItem.setMarker(orangePoint);
                        } else if (merchantType == 3){
                            overlayItem.setMarker(greenPoint);
                        } else {
                            overlayItem.setMarker(bluePoint);
                        }

                        recommendPointOverlay.addOverlay(overlayItem);
                        // The north-west corner keeps the largest latitude and smallest longitude;
                        // the south-east corner keeps the opposite.
                        nwLat = Math.max(nwLat, point.getLatitudeE6());
                        nwLng = Math.min(nwLng, point.getLongitudeE6());

                        seLat = Math.min(seLat, point.getLatitudeE6());
                        seLng = Math.max(seLng, point.getLongitudeE6());
                    }
                }
            }

            mapOverlays.add(recommendPointOverlay);
            // After the markers are regrouped, focusing the first one triggers
            // onFocusChangeListener, so its bubble opens without a tap.
            recommendPointOverlay.reclassifyToMap();
            if (recommendPointOverlay.size() > 0) {
                recommendPointOverlay
                        .setFocus((RecommendOverlayItem) recommendPointOverlay
                                .getItem(0));
            }

            // Worked example: points (31.2, 121.4) and (31.3, 121.5) give nwLat 31300000, seLat
            // 31200000, nwLng 121400000 and seLng 121500000. The center is then (31250000,
            // 121450000).
            GeoPoint center = new GeoPoint((int) ((nwLat + seLat) / 2),
                    (int) ((nwLng + seLng) / 2));
            MapController controller = mapView.getController();

            // The span is padded by 10% so edge markers are not drawn on the border. In the
            // example both spans become 110000.
            int spanLatDelta = (int) (Math.abs(nwLat - seLat) * 1.1);
            int spanLngDelta = (int) (Math.abs(seLng - nwLng) * 1.1);

            if (controller != null) {
                controller.animateTo(center);
                controller.zoomToSpan(spanLatDelta, spanLngDelta);
            }
        }
    }

	/**
	 * Passes 0 as the item count, so no count badge is shown.
	 */
	private View getView(RecommendInfo recommendInfo) {
		return getView(recommendInfo, 0, this);
	}

	/**
	 * 在地图上显示一个商家信息的泡泡
	 * 
	 * @param recommendInfo
	 * @param context
	 * @return
	 */
	private View getView(RecommendInfo recommendInfo, int itemSize,
			Context context) {
		// Builds one merchant bubble with name, description, formatted distance and cost per
		// person. A count badge appears only when itemSize is above 1, so a value of 1 or 0 hides
		// it.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.map_search_result_marker, null);

		TextView merchantName = (TextView) view
				.findViewById(R.id.merchant_name);
		TextView merchantDescription = (TextView) view
				.findViewById(R.id.merchant_description);
		TextView merchantDistance = (TextView) view
				.findViewById(R.id.merchant_distance);
		TextView merchantCostPerPerson = (TextView) view
				.findViewById(R.id.merchant_costPerPerson);

		merchantName.setText(recommendInfo.getName());
		merchantDescription.setText(recommendInfo.getDescription());

		String distance = DXUtils.getDistance(
				recommendInfo.getDistance(), context);
		merchantDistance.setText(distance);
		merchantCostPerPerson.setText(recommendInfo.getCostPerPerson());

		if (itemSize > 1) {
			TextView itemsizeView = (TextView) view
					.findViewById(R.id.item_size);
			itemsizeView.setVisibility(View.VISIBLE);
			itemsizeView.setText(itemSize + "");
		}
		return view;
	}

	/**
	 * 将view生成drawable
	 * 
	 * @param view
	 * @return
	 */
	private Drawable getViewDrawable(View view) {
		Drawable d = null;
		if (view != null) {
			// Measures the view without size constraints and lays it out at its measured size. The
			// drawing cache can only render a view once it has a size.
			view.measure(View.MeasureSpec.makeMeasureSpec(
					View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();

			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			d = drawable;
		}
		return d;
	}

	/**
	 * 点击地图上的商家点时，在泡泡中列出同一位置的所有商家
	 */
	private ItemizedOverlay.OnFocusChangeListener onFocusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {

		@Override
		public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("onFocusChanged ====== " + popView.getVisibility());
			// Only RecommendPointItemizedOverlay carries the grouping by position that the list
			// below needs; focus changes from other overlays do nothing.
			if (overlay != null
					&& overlay instanceof RecommendPointItemizedOverlay) {
				RecommendPointItemizedOverlay itemizedOverlay = (RecommendPointItemizedOverlay) overlay;
				DXLogUtil.e("onFocusChanged ====== overlay != null && overlay instanceof RecommendPointItemizedOverlay");
				if (newFocus != null && newFocus instanceof OverlayItem) {
					// The bubble is hidden first so that it reappears at the new point with the
					// new list.
					popView.setVisibility(View.GONE);
					DXLogUtil.e("onFocusChanged ====== newFocus != null && newFocus instanceof OverlayItem");
					RecommendOverlayItem overlayItem = (RecommendOverlayItem) newFocus;

					// Merchants are grouped by exact microdegree coordinates, for example
					// "31200000,121400000". Every merchant at the same spot is listed together.
					String key = overlayItem.getPoint().getLatitudeE6() + ","
							+ overlayItem.getPoint().getLongitudeE6();
					ArrayList<RecommendOverlayItem> overlayItems = itemizedOverlay
							.getFilterListOverlayItem(key);

					// One or two rows wrap their content. Three or more are capped at three row
					// heights and the list scrolls.
					if (overlayItems.size() < 3) {
						mOverlayListView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
					} else {
						int itemHeight = (int) getResources().getDimension(
								R.dimen.map_overlay_item_height);
						mOverlayListView.getLayoutParams().height = itemHeight * 3;
					}

					OverlayItemListAdapter listAdapter = new OverlayItemListAdapter(
							NSearchMapActivity.this, dxHandler, overlayItems);
					mOverlayListView.setAdapter(listAdapter);

					MapView.LayoutParams geoLP = (MapView.LayoutParams) popView
							.getLayoutParams();
					geoLP.point = newFocus.getPoint();
					// The bubble is pinned to the focused point and shifted by the map_pop_offest
					// dimension; the map then pans to that point.
					geoLP.x = (int) getResources().getDimension(
							R.dimen.map_pop_offest);
					MapController mapcontroller = mapView.getController();
					if (mapcontroller != null) {
						mapcontroller.animateTo(newFocus.getPoint());
					}
					popView.setVisibility(View.VISIBLE);
				}
			}
		}

	};

	/**
	 * 商家电话号码对话框
	 * 
	 * @param phone
	 */
	private void showPhoneDialog(final String phone) {
		// Any previous phone dialog is cancelled, so at most one is open at a time.
		if (phoneDialog != null) {
			phoneDialog.cancel();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_lab_phone);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// A string containing spaces is split into numbers, and only parts longer than seven
		// characters get a call button. For "021-12345678 8888", "021-12345678" gets a button and
		// "8888" is dropped. A string without spaces always gets one button.
		if (phone.indexOf(" ") > -1) {

			String[] phones = phone.split(" ");
			for (final String phonesStr : phones) {
				if (phonesStr.length() > 7) {
					Button view = new Button(getApplicationContext());
					view.setText(phonesStr);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DXUtils.call(getApplicationContext(), phonesStr);
						}
					});
					layout.addView(view, layoutParams);
				}
			}
		} else {

			Button view = new Button(getApplicationContext());
			view.setText(phone);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DXUtils.call(getApplicationContext(), phone);
				}
			});
			layout.addView(view, layoutParams);

		}
		ScrollView sView = new ScrollView(getApplicationContext());
		sView.addView(layout, layoutParams);
		builder.setView(sView);
		builder.setNegativeButton(R.string.str_cancel, null);
		phoneDialog = builder.create();
		phoneDialog.show();
	}

	/**
	 * 在地图上标出当前位置并居中
	 */
	private void setCurrentPoint() {
		// Missing coordinates or a literal "0" skip the current-position marker entirely.
		if (!StringUtils.isEmpty(NSearchActivity.currentLat)
				&& !StringUtils.isEmpty(NSearchActivity.currentLng)
				&& !"0".equals(NSearchActivity.currentLat)
				&& !"0".equals(NSearchActivity.currentLng)) {
			// A coordinate string that cannot be parsed throws inside this try and is logged only
			// in debug builds, so no marker is added.
			try {
				MapController mapcontroller = mapView.getController();
				GeoPoint point = new GeoPoint(
						(int) (Double.parseDouble(NSearchActivity.currentLat) * 1E6),
						(int) (Double.parseDouble(NSearchActivity.currentLng) * 1E6));
				Drawable currentPointIcon = getResources().getDrawable(R.drawable.location_off);
                currentPointIcon.setBounds(0, 0, currentPointIcon.getIntrinsicWidth(),
                        currentPointIcon.getIntrinsicHeight()); // 为maker定义位置和边界

				CurrentPointItemizedOverlay currentPointOverlay = new CurrentPointItemizedOverlay(
						currentPointIcon, getApplicationContext(), point);
				mapOverlays.add(currentPointOverlay);

				if (mapcontroller != null) {
					mapcontroller.setCenter(point);
					// Zoom 17 applies only until initMapRecommendPoint re-centres and fits the map
					// to the results.
					mapcontroller.setZoom(17);
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG)
					e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any visible loading dialog and finishes through doFinish, so the location
		// text is still returned. Returning false leaves every key unconsumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog!= null && loadingDialog.isVisible()) {
				dismissLoadingDialog();
			}
			doFinish();
		}
		return false;
	}

	/**
	 * 请求搜索结果
	 */
	private void getSearchResultByKeyNetWork() {
		showLoadingDialog(1012);

		// 如果此次操作是由品牌选择列表进入搜索结果页面的 获取门店品牌id
		String brandID = "";
		String hotelID = "";
		// Only a hotel-location search with a non-empty hotel id sends brand id "1" and that hotel
		// id; all other searches send empty strings for both.
		if (NSearchActivity.mSearchByHotelLocation
				&& !TextUtils.isEmpty(NSearchActivity.mHotelID)) {
			brandID = "1";
			hotelID = NSearchActivity.mHotelID;
		}

		// The reply comes back to bindData with tag 73. City id falls back to 0 when no city is
		// set, and the map-location flag is sent as 0 or 3.
		new ArroundNetWorkTask().execute(
				this,
				73,
				NSearchActivity.currentLat,
				NSearchActivity.currentLng,
				NSearchActivity.keyword,
				((NSearchActivity.currentDXCity != null) ? NSearchActivity.currentDXCity
						.getId() : 0) + "", "0", "0", NSearchActivity.index,
				getDataSize, "", "", dxHandler,
				NSearchActivity.isMapLocation ? 0 : 3,
				NSearchActivity.sortType, NSearchActivity.range,
				NSearchActivity.sourceId, NSearchActivity.listConsumeRange, "",
				brandID, hotelID);
	}

	/**
	 * 获取iPageLists
	 */
	private void getSearchResultByKeyNext() {
		isSeach = true;
		// index is raised before the request, so it names the page being asked for. After a reset
		// to 0 it requests page 1, which bindData treats as a fresh search.
		NSearchActivity.index++;
		getSearchResultByKeyNetWork();
	}

	/**
	 * 按关键字从第一页重新搜索
	 */
	private void getSearchResultByKey(int sourceId,
			boolean isSearchResultByRadiusInVisible) {
		isSeach = true;
		// A null or empty keyword is replaced by defaultKeyword, so a search is never sent without
		// a keyword.
		if (NSearchActivity.keyword == null
				|| NSearchActivity.keyword.length() == 0) {
			NSearchActivity.keyword = defaultKeyword;
		}
		// Restarting at index 0 makes the next call request page 1, which clears the earlier
		// results when the reply arrives.
		NSearchActivity.index = 0;
		NSearchActivity.sourceId = sourceId;
		getSearchResultByKeyNext();
	}

	/**
	 * Source id 2 marks a keyword search; the area search passes 3.
	 */
	private void getSearchResultByKey() {
		getSearchResultByKey(2, false);
	}

	/**
	 * 地图可视领域移动后商户发生变化，重新获取商户数据
	 */
	public void getSearchResultByRadiusInVisibleMapView() {
		setVisibilityLocationButton(true);
		// The map centre in microdegrees becomes the new search position, for example 31250000
		// becomes "31.25". A zero coordinate leaves the old position and city unchanged.
		GeoPoint geo = mapView.getMapCenter();
		if (geo != null) {
			int la = geo.getLatitudeE6();
			int lo = geo.getLongitudeE6();
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("run la " + geo.getLatitudeE6() + ",lo "
						+ geo.getLongitudeE6());
			if (la != 0 && lo != 0) {
				setLocation(la / 1E6 + "", lo / 1E6 + "");
				getCityByLocation(la / 1E6 + "", lo / 1E6 + "");
			}
		}

		// The search range becomes the radius of the visible map, and the hotel restriction is
		// cleared before page 1 is requested.
		NSearchActivity.range = LBSLocation.getRadiusInVisibleMapView(mapView);

		// 此处需要将品牌id置空，因为根据radiusInvisible进行搜索时不用选择品牌
		resetHotelId();

		getSearchResultByKey(3, true);
	}

	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.search_body_layout_map, null);
	}

	@Override
	protected void back() {
		doFinish();
	}

	@Override
	protected void next() {
	}

	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		if (tag == 73) {
			if (object != null && object instanceof DXPage) {
				DXPage dxPage = (DXPage) object;
				String errorCode = dxPage.getErrorCode();
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("errorCode =========== " + errorCode
							+ " ,,,,, isSeach =========== " + isSeach);
				}
				// Page 1 means a fresh search, so the shared list is emptied before the error code
				// is checked.
				if (NSearchActivity.index == 1
						&& NSearchActivity.iPageLists != null) {
					NSearchActivity.iPageLists.clear();
				}
				if (StringUtils.isEmpty(errorCode)) {
					ArrayList<IPageList> iPageLists = dxPage.getList();
					if (iPageLists != null && iPageLists.size() > 0) {

						// index and total are taken from the server reply, overriding the value
						// raised in getSearchResultByKeyNext.
						NSearchActivity.iPageLists.addAll(iPageLists);
						NSearchActivity.total = dxPage.getTotal();
						NSearchActivity.index = dxPage.getIndex();

						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("total ====== " + NSearchActivity.total
									+ " index === " + NSearchActivity.index
									+ "   iPageLists ===== "
									+ NSearchActivity.iPageLists.size());
						}

					}
                    // Redraws from the whole shared list even when this page brought no rows.
                    initMapRecommendPoint(NSearchActivity.iPageLists);
				}
			} else {
				// A reply that is not a DXPage marks no results only when it answers page 1.
				if (NSearchActivity.index == 1) {
					NSearchActivity.isSearchNoResult = true;
				}
			}
			isSeach = false;
			dismissLoadingDialog();
		}
		else if (tag == 91) {
			if (object != null && object instanceof DXCity) {
				DXCity lbsCity = (DXCity) object;
				if (lbsCity != null) {
					setCurrentDXCity(lbsCity);
				}
			}
		}
		// Message 5 goes to dxHandler after every tag, handled or not.
		dxHandler.sendEmptyMessage(5);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void setCurrentDXCity(DXCity mCity) {
		setCurrentDXCity(mCity, true);
	}

	/**
	 * Keeps the shared city and its id string in step, using "0" for no city. When isChangeText is
	 * true the returned location text becomes the city's address, or its name if the address is
	 * empty. The city is also copied into the cached in-use location.
	 */
	public void setCurrentDXCity(DXCity mCity, boolean isChangeText) {
		NSearchActivity.currentDXCity = mCity;
		if (NSearchActivity.currentDXCity != null) {
			NSearchActivity.cityId = String.valueOf(NSearchActivity.currentDXCity.getId());
			if (isChangeText) {
				if (StringUtils
						.isEmpty(NSearchActivity.currentDXCity.getAddress())) {
					locationEditTextHint = NSearchActivity.currentDXCity.getName();
				} else {
					locationEditTextHint = NSearchActivity.currentDXCity
							.getAddress();
				}
			}
			setCurrentDXLocationInfo(NSearchActivity.currentDXCity);
		} else {
			NSearchActivity.cityId = "0";
			setCurrentDXLocationInfo((DXCity) null);
		}
	}

	/**
	 * 设置位置信息
	 * 
	 * @param lat
	 * @param lng
	 */
	public void setLocation(String lat, String lng) {
		// Stores the coordinates in the shared search state and in the cached in-use location, so
		// the next request and the cache agree.
		NSearchActivity.currentLat = lat;
		NSearchActivity.currentLng = lng;
		setCurrentDXLocationInfo(NSearchActivity.currentLat, NSearchActivity.currentLng);
		if (DXLogUtil.DEBUG)
			DXLogUtil.e("88888888currentLat::: " + NSearchActivity.currentLat
					+ ",currentLng::: " + NSearchActivity.currentLng);
	}

	public void setLocation(DXCity mCity) {
		setLocation(mCity.getLatitude(), mCity.getLongitude());
	}

	/**
	 * 设置当前MA信息的City信息
	 */
	public void setCurrentDXLocationInfo(DXCity mDXCity) {
		// Without a cached in-use location there is nothing to update, and the city is simply not
		// recorded there.
		DXLocationInfo dxLocationInfo = cache.getUsedLocationInfo();
		if (dxLocationInfo != null) {
			dxLocationInfo.setCity(mDXCity);
		}
	}

	public void setCurrentDXLocationInfo(String lat, String lng) {
		DXLocationInfo dxLocationInfo = cache.getUsedLocationInfo();
		if (dxLocationInfo != null) {
			dxLocationInfo.setCurrentLat(lat);
			dxLocationInfo.setCurrentLog(lng);
		}
	}

	/**
	 * 重置搜索参数
	 */
	public void resetHotelId() {
		NSearchActivity.mSearchByHotelLocation = false;
		NSearchActivity.mHotelID = "";
	}

	/**
	 * 根据经纬度获取城市名称
	 */
	public void getCityByLocation(String lat, String log) {
		// The reply comes back to bindData with tag 91, which makes the returned city current.
		new NetWorkTask().execute(this, 91, lat,
				log, dxHandler, cache);
	}

	public void setVisibilityLocationButton(boolean isShow) {
		NSearchActivity.isVisibilityLocationButton = isShow;
	}

	/**
	 * 重新定位并检索
	 */
	public void reLocationAndSearch() {
		// The hotel restriction is cleared and the loading dialog shown before asking for a new
		// fix. The location-changed callback then dismisses the dialog, reloads the GPS cache and
		// restarts the keyword search from page 1.
		resetHotelId();
		showLoadingDialog(1012);
		refreshCurrentPosition();
		DXReceiverListener
				.setAnalysisCityFinishListener(new DXReceiverListener.IAnalysisFinishListener() {
					@Override
					public void onFinish(DXCity city) {
						DXLogUtil
								.s("定位被回调——————————————————————————"
										+ city);
						initGpsLocationInfo();
					}
				});
		DXReceiverListener
				.setLocationChangedListener(new DXReceiverListener.ILocationChangedListener() {
					@Override
					public void locationChanged(DXLocationInfo locationInfo) {
						dismissLoadingDialog();
						initGpsLocationInfo();
						getSearchResultByKey();
					}
				});
	}

	/**
	 * 获取定位缓存
	 * 
	 * @param isChangeText
	 * @return
	 */
	public boolean initGpsLocationInfo(boolean isChangeText) {
		boolean isVisible = false;
		boolean isOK = false;
		// Copies the cached GPS fix into the current coordinates and city. The location button is
		// shown only when no fix is cached, and the return value tells whether a fix was found.
		DXLocationInfo dxLocationInfo = cache.getGpsLocationInfo();
		if (dxLocationInfo != null) {
			setLocation(dxLocationInfo.getCurrentLat(),
					dxLocationInfo.getCurrentLog());
			// isMapLocation is the inverse of the fix's coordinate flag, and
			// getSearchResultByKeyNetWork sends it as 0 or 3.
			NSearchActivity.isMapLocation = !(dxLocationInfo.isCoordinate());
			setCurrentDXCity(dxLocationInfo.getCity(), isChangeText);
			isOK = true;
		} else {
			if (DXLogUtil.DEBUG)
				DXLogUtil.v("dxLocationInfo == null");
		}
		isVisible = !isOK;
		setVisibilityLocationButton(isVisible);
		return isOK;
	}

	/**
	 * 获取定位缓存
	 * 
	 * @return
	 */
	public boolean initGpsLocationInfo() {
		return initGpsLocationInfo(true);
	}

	public void doFinish() {
		Intent intent = new Intent();
		// The caller receives the location text under "key1"; it stays null if no city was ever
		// set with isChangeText.
		intent.putExtra("key1", locationEditTextHint);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Worked example with getDataSize 3: index 2 and total 10 give 6 < 10, so the button stays
	 * visible; index 4 gives 12 ≥ 10 and hides it.
	 */
	public void setVisibilityGetMore() {
		if (getMore != null) {
			// "Get more" stays visible while the rows loaded so far are fewer than the total,
			// counted in pages of the local getDataSize sent in the request.
			if (NSearchActivity.index * getDataSize < NSearchActivity.total) {
				getMore.setVisibility(View.VISIBLE);
			} else {
				getMore.setVisibility(View.INVISIBLE);
			}
		}
	}
}
