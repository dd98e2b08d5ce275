/*
 * Backs a list of map recommendation items, where each row shows an item's name, description,
 * distance and cost per person and hides any of these that is empty. The constructor takes the
 * activity, a handler and the item list. getView inflates a row or reuses one through a ViewHolder
 * tag, then binds the item at that position. A tap on the navigate icon, which shows only when
 * both coordinates are non-zero, checks DXUtils.isCheckInstallMap and then passes
 * NSearchActivity's static current location with the item's coordinates and name to
 * DXUtils.getMap. A tap on the info area first sends a click record through NetWorkTask, then
 * opens DXDealerDescribeActivity with a DXPlace built from the item.
 */
package com.gardavik.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXPlace;
import com.gardavik.ui.map.RecommendOverlayItem;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.periphery.NSearchActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

//##加载地图推荐列表，规定  点标题，插图，导航 之后分别有什么事件变化。
public class OverlayItemListAdapter extends BaseAdapter {
	
	/**
	 * Supplied by the caller and used as-is; getCount calls size() on it without a null check, so
	 * it must be non-null before the list asks for rows.
	 */
	private ArrayList<RecommendOverlayItem> mOverlayItems = null;//描述 RecommendOverlayItem
	/**
	 * Inflates rows, starts the detail screen and is the context for the map check and the click
	 * record.
	 */
	private Activity mActivityContext = null;
	/**
	 * Only forwarded to DXUtils.getMap from the navigate click.
	 */
	private Handler mHandler = null;	
	
	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView  merchantName ;
		TextView  merchantDescription ;
		TextView  merchantDistance ;
		TextView  merchantCostPerPerson ;
		ImageView merchantNavigate;
		RelativeLayout merchantInfoLayout ;
		View itemDivider ;
		
	}
	
	public OverlayItemListAdapter(Activity context,Handler handler, ArrayList<RecommendOverlayItem> overlayItems) {
		mActivityContext = context;
		mHandler = handler;
		mOverlayItems   =   overlayItems ;
	}

	
	public int getCount() {		
		return mOverlayItems.size() ;
	}

	
	
	public Object getItem(int position) {
		return mOverlayItems.get( position );
	}

	/**
	 * Returns 0 for every row, so ids do not tell items apart.
	 */
	public long getItemId(int position) {		
		return 0 ;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		
		// A null convertView means no row can be reused, so a fresh one is inflated from
		// map_recommend_pop with no parent and gets its holder as a tag; otherwise the holder
		// stored earlier is read back.
		if (convertView == null) {
			convertView = mActivityContext.getLayoutInflater().inflate(
					R.layout.map_recommend_pop, null);//得到布局 内容，设置布局中的视图信息，放入值
			holder = new ViewHolder();
		
			holder.merchantName  	         = (TextView)   convertView.findViewById(R.id.merchant_name);         //TextView
			holder.merchantDescription   = (TextView)   convertView.findViewById(R.id.merchant_description);  //TextView
			holder.merchantDistance      = (TextView)   convertView.findViewById(R.id.merchant_distance);     //TextView
			holder.merchantCostPerPerson = (TextView)   convertView.findViewById(R.id.merchant_costPerPerson);//TextView
			holder.merchantNavigate      = (ImageView)  convertView.findViewById(R.id.merchant_navigate);        //ImageView
			holder.merchantInfoLayout        = (RelativeLayout)  convertView.findViewById(R.id.merchant_info_layout);        //RelativeLayout
			holder.itemDivider = convertView.findViewById(R.id.item_divider) ;
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mOverlayItems != null) {
			// 每个地图推荐项目 包含什么数据项
			final RecommendOverlayItem overlayItem = mOverlayItems.get(position);

			
			if(DXLogUtil.DEBUG){ DXLogUtil.e("new recommendOverlayItem name = "+overlayItem.getName()); }
			
			String name 		= overlayItem.getName();
			// Each field sets its visibility in both branches, because a recycled row may still
			// carry the visibility of a previous item.
			if (!TextUtils.isEmpty(name)) {
				holder.merchantName.setText(name);
				holder.merchantName.setVisibility(View.VISIBLE);
			} else {
				holder.merchantName.setVisibility(View.GONE);
			}

			String description = overlayItem.getDescription();
			
			
			if (!TextUtils.isEmpty( description )) {
				
				holder.merchantDescription.setText( description );
				holder.merchantDescription.setVisibility(View.VISIBLE);
			} else {
				holder.merchantDescription.setVisibility(View.GONE);
			}

			String distance = overlayItem.getDistance();
			if (!TextUtils.isEmpty(distance)) {
				holder.merchantDistance.setText(distance);
				holder.merchantDistance.setVisibility(View.VISIBLE);
			} else {
				holder.merchantDistance.setVisibility(View.GONE);
			}

			String costPerPerson = overlayItem.getCostPerPerson();
			if (!TextUtils.isEmpty(costPerPerson)) {
				holder.merchantCostPerPerson.setText( costPerPerson );
				holder.merchantCostPerPerson.setVisibility(View.VISIBLE);
			} else {
				holder.merchantCostPerPerson.setVisibility(View.GONE);
			}

			final double lat = overlayItem.getLatitude();
			final double lng = overlayItem.getLongitude();

			// Either coordinate equal to exactly 0 counts as no location, and the navigate icon is
			// then hidden.
			if (lat != 0 && lng != 0) {
				holder.merchantNavigate.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if(DXLogUtil.DEBUG){DXLogUtil.e("导航经纬度："+lat+","+lng);}
						if (DXUtils.isCheckInstallMap(mActivityContext)) {
							// The item's coordinates are passed as strings built by concatenation,
							// for example 31.5 becomes "31.5"; the start point comes from
							// NSearchActivity's static currentLat and currentLng at click time.
							DXUtils.getMap(mActivityContext.getApplicationContext(),mHandler,
									NSearchActivity.currentLat,NSearchActivity.currentLng,
									    lat+"", lng+"",overlayItem.getName()
							);
						}
					}
				});

				holder.merchantNavigate.setVisibility(View.VISIBLE);// 设置可见
			} else {
				holder.merchantNavigate.setVisibility(View.GONE);
			}

			/**
			 *  正式启动   DXDealerDescribeActivity 时需要传送的数据 
			 */
			final int index = position;
			holder.merchantInfoLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					//##  1  先去记录用户点击行为
					ArrayList<String> listTag = new ArrayList<String>() ;					
					// The click record holds three strings in this order: the item id, the row
					// position as text and the current NSearchActivity.keyword.
					listTag.add(overlayItem.getId()) ;
					listTag.add(index +"") ;
					listTag.add(NSearchActivity.keyword);
					
					// The record goes out before the detail screen starts, through a new
					// NetWorkTask on each click, with the fixed argument 26 and the name
					// clickPlaceInMapSearchOut.
					new NetWorkTask().execute(mActivityContext,
							Integer.valueOf(26),
								"clickPlaceInMapSearchOut", listTag);

					
					//##  2  产生新界面的  Intent
					Intent intent = new Intent();	
					intent.setClass(mActivityContext, DXDealerDescribeActivity.class);
					
					DXPlace dxPlace = new DXPlace();
					dxPlace.setId(overlayItem.getId()) ;
					dxPlace.setName(overlayItem.getName()) ;
					// Coordinates go into DXPlace as strings, while distance and description are
					// copied unchanged; the description becomes the sub-category or category
					// title.
					dxPlace.setLatitude(overlayItem.getLatitude()+"") ;
					dxPlace.setLongitude(overlayItem.getLongitude()+"") ;
					dxPlace.setDistance( overlayItem.getDistance() );
					
					String costPerPerson = overlayItem.getCostPerPerson() ;
					// The first character of a non-empty cost is dropped before it is handed on,
					// so a four-character cost keeps its last three characters and a one-character
					// cost becomes empty.
					if( !StringUtils.isEmpty(costPerPerson) ) {
						costPerPerson 	 = costPerPerson.substring(1,costPerPerson.length());//如果有数据，那么长度从 1-end 
					}
					
					dxPlace.setCostPerPerson(costPerPerson);

					
					dxPlace.setSubCategoryOrCategoryTitle(overlayItem.getDescription()) ;
					// The detail screen gets the place together with NSearchActivity's static
					// isMapLocation and cityId as they stand at click time.
					intent.putExtra("place", dxPlace);
					intent.putExtra("isMapLocation", NSearchActivity.isMapLocation);
					intent.putExtra("cityID", NSearchActivity.cityId);
					mActivityContext.startActivity(intent);
				}
				
			});
			
			//## 使最后的数据项, 下面的线不显示
			if( position == mOverlayItems.size()-1 ) {
				// Only the row at size()-1 hides its divider; the other branch shows it again, so
				// a recycled row that was once last still gets the right state.
				holder.itemDivider.setVisibility(View.GONE) ;
			}else{
				holder.itemDivider.setVisibility(View.VISIBLE) ;
			}
			
			
		}

		
		return convertView;
	}
}
