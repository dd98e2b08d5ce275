/*
 * An itemized map overlay that holds RecommendOverlayItem markers and draws a white count over
 * markers that share exact coordinates. addOverlay appends an item, records its "latE6,lngE6" key
 * and repopulates; reclassifyToMap then groups items by that key into values; draw reads those
 * groups and labels any item whose group has more than one member. Counts appear only for items
 * that were grouped by reclassifyToMap, because draw skips items with no group. A tap moves focus
 * to the tapped item.
 */
package com.gardavik.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Projection;
import com.gardavik.R;
import com.gardavik.util.DXLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RecommendPointItemizedOverlay extends ItemizedOverlay<RecommendOverlayItem> {

	private ArrayList<RecommendOverlayItem> listRecommendOverlayItem = new ArrayList<RecommendOverlayItem>();
	private Context mContext;
	private RecommendOverlayItem defaultRecommendOverlayItem;
	/**
	 * Groups items by their "latE6,lngE6" key; filled only by reclassifyToMap.
	 */
	private HashMap<String, ArrayList<RecommendOverlayItem>> values = new HashMap<String, ArrayList<RecommendOverlayItem>>();
	/**
	 * Maps each added item to its coordinate key; filled by addOverlay.
	 */
	private HashMap<RecommendOverlayItem, String> overlayItemMap = new HashMap<RecommendOverlayItem, String>();
	/**
	 * Pixel offsets of the count text from the marker point, and its size, read from dimension
	 * resources.
	 */
	private int x;
	private int y;
	private int textSize;
	
	public RecommendPointItemizedOverlay(Context context, Drawable defaultMarker) {
		// boundCenter centers the marker drawable on its point.
		super(boundCenter(defaultMarker));
		mContext = context;
		populate();
		x = (int) context.getResources().getDimension(R.dimen.point_count_offest_x);
		y = (int) context.getResources().getDimension(R.dimen.point_count_offest_y);
		textSize = (int) context.getResources().getDimension(R.dimen.point_count_text_size);
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		try {
			// 调用父类方法，在地图上绘制该图层
			super.draw(canvas, mapView, false);

			Projection projection = mapView.getProjection();
			// Example: three items at the same coordinates share a group of size 3, so "3" is
			// drawn once per item, all at the same pixel spot.
			for (int i = size() - 1; i >= 0; i--) {
				RecommendOverlayItem overLayItem = getItem(i);

				if(overLayItem == null){
					continue;
				}
				ArrayList<RecommendOverlayItem> newListOverlayItem = getFilterListOverlayItem(
						overLayItem.getPoint().getLatitudeE6() + "," + 
						overLayItem.getPoint().getLongitudeE6());
				
				// No group exists for an item added after the last reclassifyToMap call.
				if(newListOverlayItem == null){
					continue;
				}
				int countNumber = newListOverlayItem.size();
				if (countNumber > 1) {
					// 将该Item的地理坐标转换为（相对于屏幕左上角的）屏幕像素坐标
					Point p = projection.toPixels(overLayItem.getPoint(), null);
			        Paint paintText = new Paint();  
			        paintText.setColor(Color.WHITE);  
			        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);//加粗
			        paintText.setTypeface(font);
			        paintText.setTextSize(textSize);  
			        canvas.drawText(countNumber + "", p.x + x, p.y + y, paintText);
				}
			}
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected RecommendOverlayItem createItem(int index) {
		return listRecommendOverlayItem.get(index);
	}

	@Override
	public int size() {
		return listRecommendOverlayItem.size();
	}

	@Override
	protected boolean onTap(int index) {
		// 只处理没有被选中的，将新点击的项setFocus
		if (DXLogUtil.DEBUG)
			DXLogUtil.e("======onTap====== index = " + index);

		// A tap on the already focused item is consumed without refocusing.
		if (getLastFocusedIndex() == index) {
			return true;
		}

		RecommendOverlayItem focusRecommendItem = listRecommendOverlayItem
				.get(index);
		setFocus(focusRecommendItem);
		DXLogUtil.e("======onTap====== name = "
				+ focusRecommendItem.getName());
		return true;
	}

	public RecommendOverlayItem getDefaultRecommendOverlayItem() {
		return defaultRecommendOverlayItem;
	}

	/**
	 * populate runs after each add so the base class sees the new size; the groups in values are
	 * not touched here.
	 */
	public void addOverlay(RecommendOverlayItem overlayItem) {
		// 在地图上添加该图层
		listRecommendOverlayItem.add(overlayItem);

		String strLatAndLng = overlayItem.getPoint().getLatitudeE6() + ","
				+ overlayItem.getPoint().getLongitudeE6();
		overlayItemMap.put(overlayItem, strLatAndLng);
		populate();
	}

	/**
	 * Call once after all items are added: values is not cleared, so each call appends every item
	 * to its key's list again. HashMap iteration leaves the order within a group unspecified.
	 */
	public void reclassifyToMap() {
		if (DXLogUtil.DEBUG)
			DXLogUtil.e("addRecommendMap listRecommendMap size " + overlayItemMap.size());
		Iterator<RecommendOverlayItem> iterator = overlayItemMap.keySet().iterator();
		ArrayList<RecommendOverlayItem> list_marker;
		while (iterator.hasNext()) {
			RecommendOverlayItem key = iterator.next();
			String value = overlayItemMap.get(key);
			if( overlayItemMap.containsValue(value)){
				if (values.containsKey(value)) {
					list_marker = values.get(value);
				} else {
					list_marker = new ArrayList<RecommendOverlayItem>();
				}
				list_marker.add(key);
				
				values.put(value, list_marker);
			}
		}
	}
	
	/**
	 * Returns null for a key that has no group.
	 */
	public ArrayList<RecommendOverlayItem> getFilterListOverlayItem(String keyOfLatAndLng){
		return values.get(keyOfLatAndLng);
	}
}
