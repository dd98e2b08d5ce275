/*
 * Shows a paged list of places for the activity ID passed in the Intent. The list is filled 20
 * rows per request through ArroundNetWorkTask with tag 207, and each reply arrives back in
 * bindData. Next pages are requested either when scrolling comes to rest at the end of the list or
 * from the footer's button. index holds the page number, total the server's row count, and
 * isLoading keeps a scroll from firing a second request while one is still pending. The location
 * read from the cache in onCreate supplies the coordinates and the mode argument for every
 * request, and tapping a row opens DXDealerDescribeActivity for that DXPlace.
 */
package com.gardavik.ui.privilege;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXPlace;
import com.gardavik.model.Merchant;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.widget.PullToRefreshListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class SubbranchListActivity extends DXActivity {
	
	private String activityID = "";
	/**
	 * Page number to request next, starting at 1; after each reply it is overwritten with the
	 * index the server reports.
	 */
	private int index = 1 ;
	private int total;
	/**
	 * Count of rows up to the last visible one, kept by onScroll so onScrollStateChanged can tell
	 * whether the end of the list is on screen.
	 */
	private int lastItemCount;
	private boolean isLoading = false;
	private MyAdapter adapter = null;
	private String lat;
	private String log;
	private boolean isMapLocation = false;
	
	private ArrayList<IPageList> iPageLists = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		changeBackImage(R.drawable.search_arrow_left);
		mIsBackable = true;
		setTopTitle("适用商户");
		hideNextBtn();
		
		activityID = getIntent().getStringExtra("activityID");
		
		final PullToRefreshListView listView = (PullToRefreshListView)findViewById(R.id.subbranch_listview);
		
		adapter = new MyAdapter();
		
		// The footer must be added before setAdapter, because older ListView versions refuse
		// addFooterView once an adapter is set.
		listView.addFooterView(progressView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions that carry no data, such as the footer view, yield null here, so taps
				// on them are ignored.
				final DXPlace dxPlace = (DXPlace) parent.getItemAtPosition(position);
				if(dxPlace != null) {
					startActivity(new Intent(SubbranchListActivity.this , DXDealerDescribeActivity.class).putExtra("place", dxPlace));
				}
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(DXLogUtil.DEBUG){
					DXLogUtil.s("lastItemCount =====onScrollStateChanged===== "+lastItemCount);
					DXLogUtil.s("listView.getCount() =====onScrollStateChanged===== "+listView.getCount());
					DXLogUtil.s("total =====onScrollStateChanged===== "+total);
					DXLogUtil.s("adapter.getCount() =====onScrollStateChanged===== "+adapter.getCount());
				}
				// Load the next page once scrolling stops at the end of the list
				if (lastItemCount == listView.getCount()) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// With 20 rows shown and total 45, another page is fetched; isLoading
						// stops a second idle event from sending the same request twice.
						if(adapter.getCount() < total && !isLoading){
							showLoadingFooterView();
							// The page number goes up before the request, because
							// getActivityPlacesData sends whatever index holds.
							SubbranchListActivity.this.index +=1;
							getActivityPlacesData();
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
	            lastItemCount = firstVisibleItem + visibleItemCount;
			}
		});
		
		DXLocationInfo locationInfo = cache.getUsedLocationInfo();
		if(locationInfo != null){
			lat = locationInfo.getCurrentLat();
			log = locationInfo.getCurrentLog();
			if(DXLogUtil.DEBUG){
				DXLogUtil.e("lat === "+lat+" ,,   log === "+log);
			}
			// The location counts as a map location only when it is not a coordinate and is also
			// the location currently in use; otherwise it stays false.
			isMapLocation = !locationInfo.isCoordinate();
			if(DXLogUtil.DEBUG){
				DXLogUtil.e("isMapLocation 1 "+isMapLocation);
			}
			if(isMapLocation){
				isMapLocation = locationInfo.isCurrentUsedLocation();
			}
			if(DXLogUtil.DEBUG){
				DXLogUtil.e("isMapLocation 2 "+isMapLocation);
			}
		}
		// First load with index 1; later pages come from the scroll listener or the footer button.
		getActivityPlacesData();
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
	}
	
	private void getActivityPlacesData() {
		isLoading = true;
		// Arguments in order: tag 207, activity ID, page index, page size 20, latitude, longitude,
		// and mode 0 when isMapLocation is true or 3 otherwise; the reply comes back through
		// dxHandler to bindData.
		new ArroundNetWorkTask().execute(this , Integer.valueOf(207) , activityID , Integer.valueOf(index) , Integer.valueOf(20) , 
				lat , log , Integer.valueOf(isMapLocation == true ? 0 : 3) , dxHandler);
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.subbranch_listview, null);
	}
	
	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		if(tag == 207 ) {
			// Cleared for every tag 207 reply, including an empty one, so the scroll listener can
			// request again.
			isLoading = false;
			if(object != null && object instanceof DXPage) {
				DXPage dxPage = (DXPage) object;
				index = dxPage.getIndex();
				total = dxPage.getTotal();
				if(DXLogUtil.DEBUG){
					DXLogUtil.v("total =====>> "+total);
					DXLogUtil.v("index =====>> "+index);
				}
				iPageLists = dxPage.getList();
				if(DXLogUtil.DEBUG){
					DXLogUtil.v("iPageLists.size() ===================>> "+iPageLists.size());
				}
				if(iPageLists != null && iPageLists.size() > 0) {
					if(adapter == null){
						adapter = new MyAdapter();
					}
					// Pages are appended, not replaced, so the list grows as the user scrolls.
					adapter.addData(iPageLists);
					adapter.notifyDataSetChanged();
				}
				// Page size 20 matches the request: with index 2 and total 45, 40 < 45 shows the
				// "more" button, while index 3 gives 60 and ends the list.
				if(index*20 < total){
					showStatusFooterView("获取更多" , new BtnMoreOnClickListener() {
						@Override
						public void onClick(View v) {
							SubbranchListActivity.this.index +=1;
							showLoadingFooterView();
							getActivityPlacesData();
						}
					});
				}else{
					showStatusFooterView("没有更多");
				}
			} else {
				showStatusFooterView("没有更多");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(iPageLists != null){
			iPageLists.clear();
			iPageLists = null;
		}
		
		if(activityID != null){
			activityID = null;
		}
		
		if(adapter != null){
			adapter = null;
		}
	}
	
    /**
     * Holds every page received so far in one list and binds each place to a recycled row view.
     */
    class MyAdapter extends BaseAdapter{
    	
        class ViewHolder{
        	TextView subbranchNameTextView;
        	TextView categoryName;
        	TextView disttanceTextView;
        	TextView costper;
        	TextView addressTextView;
        }
        
        private ArrayList<IPageList> dxPlaces = null;
    	
    	public void setData(ArrayList<IPageList> dxPlaces){
    		this.dxPlaces = dxPlaces;
    	}
    	
    	/**
    	 * Creates the backing list on first use, so getCount stays 0 until the first page arrives.
    	 */
    	public void addData(ArrayList<IPageList> dxPlaces){
    		if(this.dxPlaces == null){
    		  this.dxPlaces = new ArrayList<IPageList>();
    		}
    		this.dxPlaces.addAll(dxPlaces);
    	}

		@Override
		public int getCount() {
			return dxPlaces != null ? dxPlaces.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			return dxPlaces != null && dxPlaces.size() > 0 ? (IPageList)dxPlaces.get(position) : null ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_subbranch_list, null);
				holder.subbranchNameTextView = (TextView) convertView .findViewById(R.id.subbranch_name);
				holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
				holder.disttanceTextView = (TextView) convertView .findViewById(R.id.distance);
				holder.costper = (TextView) convertView.findViewById(R.id.costper);
				holder.addressTextView = (TextView) convertView.findViewById(R.id.address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each IPageList entry is treated as a DXPlace, the same cast the click listener
			// makes.
			final DXPlace dxPlace = (DXPlace) dxPlaces.get(position);
			if (dxPlace != null) {
				Merchant merchant = dxPlace.getMerchant();
				String name = "";
				// A merchant's name takes precedence over the place's own name.
				if(merchant != null){
					name = merchant.getName();
				}else{
					name = dxPlace.getName();
				}
				if (!StringUtils.isEmpty(name)) {
					holder.subbranchNameTextView.setText(name);
				} else {
					// Rows are recycled, so every field is reset even when empty; otherwise a
					// reused view would keep the previous place's text.
					holder.subbranchNameTextView.setText("");
				}
				// Falls back from description to the sub-category-or-category title, then to the
				// sub-category name; the view is hidden when all three are empty.
				String subCategoryName = dxPlace.getDescription();
				if(StringUtils.isEmpty(subCategoryName)){
					subCategoryName = dxPlace.getSubCategoryOrCategoryTitle();
				}
				if(StringUtils.isEmpty(subCategoryName)){
					subCategoryName = dxPlace.getSubCategoryName();
				}
				if (!StringUtils.isEmpty(subCategoryName)) {
					holder.categoryName.setText(subCategoryName);
					holder.categoryName.setVisibility(View.VISIBLE);
				} else {
					holder.categoryName.setVisibility(View.GONE);
				}
				
				String distance = dxPlace.getDistance();
				// A distance of "0" is treated like a missing one and shows blank.
				if (!StringUtils.isEmpty(distance)
						&& !"0".equals(distance)) {
					holder.disttanceTextView.setText(DXUtils.getDistance(distance ,
									SubbranchListActivity.this.getApplicationContext()));
				} else {
					holder.disttanceTextView.setText("");
				}
				
				String costper = dxPlace.getCostPerPerson();
				// The cost is put into the str_costPerPerson_format3 format string and shown only
				// when it is non-empty and not "0".
				if(!StringUtils.isEmpty(costper) && !"0".equals(costper)){
					String format = SubbranchListActivity.this.getString(R.string.str_costPerPerson_format3);
					holder.costper.setText(String.format(format, costper));
					holder.costper.setVisibility(View.VISIBLE);
				}else{
					holder.costper.setVisibility(View.GONE);
				}
				
				String address = dxPlace.getAddress();
				if (!StringUtils.isEmpty(address)) {
					holder.addressTextView.setText(address);
				} else {
					holder.addressTextView.setText("");
				}
				
			}
			return convertView;
		}
    }
}
