/*
 * Shows merchant locations passed through the intent as pins on an AMap map, with an optional
 * marker at the coordinates from the latitude and longitude extras. The body of onCreate reads
 * lat, log and places, so setCurrentFlag must have filled them first; otherwise lat and log keep
 * "0" and places stays null, so no pins are built. A tip overlay shows the tapped pin's details
 * and starts external navigation when a map app is installed. The locate button recenters the map
 * on the device's refreshed position. bindData only sends handler message 5, adding a toast when a
 * tag 98 reply is not an address.
 */
package com.gardavik.ui.privilege;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXPlace;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.DXMapActivity;
import com.gardavik.ui.map.MyPrivalegeDetailOtherTipItemizedOverlay;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

import java.util.ArrayList;

/**
 * 优惠详情地图，显示商家位置
 * 点击弹出框调用外部地图导航
 *
 */
public class PrivalegeDeTailMapActivity  extends DXMapActivity implements IBindData {
	
	private GeoPoint point;
	private ImageView currImageView;
	
	private String from;
	private ArrayList<DXPlace> places;
	private DXPlaceList placeList;
	/* 商家信息弹出框  */
	private MyPrivalegeDetailOtherTipItemizedOverlay mTipItemizedOverlay;
	private String lat="0";
	private String log="0";
	/* 地图控制  */
	private MapView mapView;
	private MapController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 地图相关初始化工作 */
		setTopTitle(R.string.str_details_houseMap);
		hideNextBtn();
		changeBackImage(R.drawable.search_arrow_left);
		mapView = (MapView)findViewById(R.id.privalege_map_view);
		controller = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		currImageView = (ImageView) findViewById(R.id.currPostion_ImageView);
		// Coordinates become GeoPoint microdegrees: a latitude of 31.23 becomes 31230000 after
		// truncation to int. Empty or null extras leave point null, so no current-position marker
		// is added.
		if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(log)){
			point = new GeoPoint((int) (Double.valueOf(lat) * 1E6),
					(int) (Double.valueOf(log) * 1E6));
		}
		// Zoom 18 holds until a located position changes it; DXPlaceList's constructor may
		// recenter on the first place without changing the zoom.
		controller.setZoom(18);
		Drawable drawable = getResources().getDrawable(
				R.drawable.location_off);
		
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		Drawable pindrDrawable = getResources().getDrawable(
				R.drawable.maplongpress_logo);
		pindrDrawable.setBounds(0, 0, pindrDrawable.getIntrinsicWidth(),
				pindrDrawable.getIntrinsicHeight());
		if(point!=null)
		mapView.getOverlays().add(new CurrPointOverItem(drawable,point));
		
		Drawable mTipBackground = getResources().getDrawable(R.drawable.overlay_items_bg);

		if(places!=null&&places.size() > 0){
			placeList = new DXPlaceList(pindrDrawable, places);
			mapView.getOverlays().add(placeList);
		}
		
		boolean isShowArrow = false;
		// Shared by the pin overlay's onTap, which adds the tapped item to it, and by the tap
		// listener below, which reads the tapped position.
		mTipItemizedOverlay = new MyPrivalegeDetailOtherTipItemizedOverlay(this,mTipBackground, isShowArrow);
		mapView.getOverlays().add(mTipItemizedOverlay);
		
		// Opens the tip for the first pin straight away, so its details show without a tap.
		if(placeList!=null&&placeList.size() > 0){
	    		mTipItemizedOverlay.addOverlay(placeList.createItem(0),0);
		}
		/* 定位到当前位置  */
		currImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_PROGRESS_ID);

				refreshCurrentPosition();

				// A listener is registered on each press; the map changes are posted with
				// runOnUiThread so they run on the UI thread whichever thread calls back.
				DXReceiverListener
				.setLocationChangedListener(new DXReceiverListener.ILocationChangedListener() {
					@Override
					public void locationChanged(final DXLocationInfo location) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (location != null) {
									try {
										// A position that is not numeric is caught below and
										// leaves the map where it was.
										double p_Lat = Double
												.parseDouble(location
														.getCurrentLat());
										double p_Log = Double
												.parseDouble(location
														.getCurrentLog());
										MapController mapController = mapView
												.getController();
										mapController
												.animateTo(new GeoPoint(
														(int) (p_Lat * 1E6),
														(int) (p_Log * 1E6)));
										
										controller.setCenter(new GeoPoint(
												(int) (p_Lat * 1E6), (int) (p_Log * 1E6)));
										// Zooms closer than the starting 18 once the device's own
										// position is known.
										controller.setZoom(20);
									} catch (NumberFormatException e) {
										if (DXLogUtil.DEBUG) {
											e.printStackTrace();
										}
									}
								}

								// Message 5 is sent whether or not the location parsed, so
								// showDialog(DIALOG_PROGRESS_ID) is always followed by it.
								dxHandler.sendEmptyMessage(5);
							}
						});
					}
				});
			}
		});
		
		/* 点击弹出框监听   地图导航  */
		mTipItemizedOverlay.setOnClickTapListener(new MyPrivalegeDetailOtherTipItemizedOverlay.onClickTapLinstener() {			
			@Override
			public void onClick(int position) {
				
				if(places!=null&&places.size() > 0){
					if (DXUtils.isCheckInstallMap(getApplicationContext())) {
						// position indexes placeItems, which holds only places whose coordinates
						// parsed, in the same order as the pin items, so tip position i maps to
						// the same place as pin i.
						DXPlace p = placeList.placeItems.get(position);
						/* 外部地图导航  */
						DXUtils.getMap(PrivalegeDeTailMapActivity.this,dxHandler, pref.getLatitude(), pref.getLongitude(), p.getLatitude(), p.getLongitude(), p.getName());
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
		from = this.getIntent().getStringExtra("from");
		/* 获取商家列表数据  */
		places = (ArrayList<DXPlace>) getIntent().getSerializableExtra("placeList");
		lat = this.getIntent().getStringExtra("latitude");
		log = this.getIntent().getStringExtra("longitude");
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.privalegedetailmap, null);
	}

	@Override
	protected void next() {
		
	}
	
	/**
	 * Single-marker overlay for the intent's coordinates; populate is called once the item is in
	 * place, as ItemizedOverlay needs before it can draw.
	 */
	class CurrPointOverItem extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
		private Drawable marker;

		public CurrPointOverItem(Drawable marker, GeoPoint geoPoint) {
			super(ItemizedOverlay.boundCenterBottom(marker));
			this.marker = marker;
			items.add(new OverlayItem(geoPoint,"",""));
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			if (items == null || items.size() <= 0) {
				return null;
			}
			return items.get(i);
		}

		@Override
		public int size() {
			if (items != null && items.size() > 0) {
				return items.size();
			}
			return 0;
		}
	}
	
	class DXPlaceList extends ItemizedOverlay<OverlayItem> {

		private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		private ArrayList<DXPlace> placeItems = new ArrayList<DXPlace>();
		private int lastOverlayItemIndex = -1;
		private Drawable marker;

		/**
		 * Each place becomes one pin; a place whose coordinates fail to parse is skipped by the
		 * catch, so overlayItems and placeItems grow together and keep matching indexes.
		 */
		public DXPlaceList(Drawable marker, ArrayList<DXPlace> places) {
			super(ItemizedOverlay.boundCenterBottom(marker));
			this.marker = marker;
			if(places!=null&&places.size() > 0){
				for (int i = 0; i < places.size(); i++) {
					DXPlace p = places.get(i);
					try {
						double lat = Double.parseDouble(p.getLatitude());
						double log = Double.parseDouble(p.getLongitude());
						GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6),
								(int) (log * 1E6));

						// Only the first place centers the map, and only if its coordinates parse.
						if (i == 0 && controller != null) {
							controller.setCenter(geoPoint);
						}

						String subCategoryTitle = p.getSubCategoryTitle();

						String costPerPerson = p.getCostPerPerson();
						// Without both a subcategory and a cost, the snippet is the address;
						// otherwise "火锅" and "80" give "火锅 ; ￥80左右".
						if (TextUtils.isEmpty(subCategoryTitle)
								|| TextUtils.isEmpty(costPerPerson)) {
							overlayItems.add(new OverlayItem(geoPoint,
									p.getName(), p
											.getAddress()));
						} else {
							overlayItems.add(new OverlayItem(geoPoint,
									p.getName(), new StringBuilder(p
											.getSubCategoryTitle())
											.append(" ; ￥")
											.append(p.getCostPerPerson())
											.append("左右").toString()));
						}
						placeItems.add(p);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// populate runs only when places exist; onCreate adds this overlay only for a
				// non-empty list.
				populate();
			}
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(marker);
		}

		@Override
		protected OverlayItem createItem(int i) {
			if (overlayItems == null) {
				return null;
			}
			return overlayItems.get(i);
		}

		@Override
		public int size() {
			if (overlayItems != null && overlayItems.size() > 0) {
				return overlayItems.size();
			}
			return 0;
		}

		@Override
		protected boolean onTap(int i) {
			// Tapping a new pin focuses it and shows its tip; tapping the same pin again only
			// resets the index, so a third tap on pin 2 shows its tip again.
			if (lastOverlayItemIndex != i) {
				lastOverlayItemIndex = i;
				setFocus(overlayItems.get(i));
				mTipItemizedOverlay.addOverlay(overlayItems.get(i),i);
			} else {
				lastOverlayItemIndex = -1;
			}

			return true;
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			// Any map tap clears the tip before the base class handles it, so tapping empty map
			// closes the popup.
			mTipItemizedOverlay.clean();
			return super.onTap(arg0, arg1);
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		if (PrivalegeDeTailMapActivity.super.hasDetroy()) {
			return;
		}
		// Every branch sends message 5; only a tag 98 reply without a DXAdressModel also reports
		// failure to get the current position.
		if (tag == 98) {
			if (object instanceof DXAdressModel) {
				dxHandler.sendEmptyMessage(5);
			} else {
				dxHandler.sendEmptyMessage(5);
				DXUtils.showToast(this, "获取当前位置失败!");
			}
		} else {
			dxHandler.sendEmptyMessage(5);
		}

	}

	@Override
	protected void onDestroy() {
		// References are cleared after the base teardown, and lat and log become null, so no
		// method should read them after destruction.
		super.onDestroy();
		
		if(mapView !=null){
			mapView = null;
		}
		if(controller!=null){
			controller = null;
		}
		if(mTipItemizedOverlay!=null){
			mTipItemizedOverlay = null;
		}
		
		if(point!=null){
			point = null;
		}
		if(currImageView!=null){
			currImageView = null;
		}
		if(places!=null){
			places =null;
		}
		from = null;
		lat=null;
		log=null;
	}
}
