/*
 * Runs a tabbed screen with three tabs: places the user recently browsed, read from local storage,
 * the user's own favorites, and friends' favorites, with the two favorite lists fetched from the
 * network in pages of 20. Favorite-page and delete requests go out through ArroundNetWorkTask, and
 * their replies come back through bindData under tags 185 (own page), 205 (friends' page) and 227
 * (delete). The page counters, the totals and the isLoading flags are shared by the scroll
 * listeners, the footer "more" buttons and bindData, and the flags stop a second request while one
 * is pending. Both favorite tabs need a logged-in member; without one the login screen opens, and
 * onActivityResult loads the current favorite tab once a member exists.
 */
package com.gardavik.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.Collect;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXTabActivity;
import com.gardavik.ui.MenuActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.ui.adapter.CollectAdapter;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.ui.widget.PullToRefreshListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

/***
 * 首页菜单-----》浏览/收藏界面
 * 
 * */

public class CollectAndLastBrowseActivity extends  DXTabActivity implements IBindData {

	private DXMember dxMember = null;
	private DXAPIDataMode mode = null;
	private ArrayList<DXRecentlyViewed> recentlyVieweds = null;
	private RecentlyViewedAdapter recentlyViewedAdapter = null;

	private PullToRefreshListView mycollectListview;
	private PullToRefreshListView friendCollectListview;
	/**
	 * Id of the favorite last long-pressed; the delete request in the confirm dialog reads it from
	 * here.
	 */
	private String collectId =" -1";
	/**
	 * List position of the long-pressed row; a successful tag 227 reply removes iPageLists entry
	 * posion-1, so the row position is taken as one ahead of the data index.
	 */
	private int posion = -1;
	/**
	 * Used both as the request code when opening a favorite's detail screen and as the result code
	 * onActivityResult treats as "favorite cancelled".
	 */
	private final int CANCELFAVORITESUCCESSCODE = 2011;

	private CollectAdapter collectAdapter;
	private CollectAdapter friendCollectAdapter;
	private TextView clearButton,notMoreTextView;
	private ArrayList<IPageList> iPageLists = null;
	private ArrayList<IPageList> friendIpageLists = null;
	/**
	 * total/index and friendTotal/friendIndex hold each list's server total and current 1-based
	 * page; bindData overwrites both from every page reply.
	 */
	private int total;
	private int index;
	private int friendTotal;
	private int friendIndex;
	/**
	 * Sum of the first visible position and the visible count from the last onScroll; it equals
	 * getCount() only when the list is scrolled to its end.
	 */
	private int lastItemCount;
	private int friendLastItemCount;
	/**
	 * Request code for the login screen; onActivityResult also accepts it as a success result
	 * code.
	 */
	private final int REQUEST_CODE_USE_COUPON = 2012;

	private View LCenterTabView = null;
	private View refreshRightTabView = null;
	/**
	 * Starts at -1, the value of Activity.RESULT_OK, so the refresh methods load data until a
	 * login is cancelled and this becomes RESULT_CANCELED, after which they reopen login.
	 */
	private int backRequestCode = -1;
	/**
	 * History count at the time the left tab was built or last cleared; refreshLeftTabView reloads
	 * only when the stored count exceeds it.
	 */
	private int recentSize = 0;
	private boolean isLoading = false, isFriendLoading = false;

	protected TrunkActivityGroup mParentActivity = null;
	private View mRedPointView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftTabText(R.string.str_last_browse);
		setLCenterTabText("我的收藏");
		setRightTabText("好友收藏");
		setTopTitle("浏览/收藏");
		changeBackImage(R.drawable.btn_icon_9grids);
		hideRCenterTab();
		hideNextBtn();
		// The favorite-tab builders and the refresh methods read the member again, because it may
		// change after login.
		if (cache != null) {
			dxMember = cache.getCurrentDxMember();
		}

		mRedPointView = this.findViewById(R.id.red_point);

	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNewInfo();
	}

	/**
	 * Shows the red point when the update item is flagged or has notices, or when either unread
	 * counter in pref is above zero; INVISIBLE keeps the point's layout space.
	 */
	private void checkNewInfo(){
		if (mRedPointView != null) {
			if ((cache.getUpdateItem() != null && cache.getUpdateItem().isUpdate()) ||
					(cache.getUpdateItem() != null && cache.getUpdateItem().getNoticeNum() > 0) ||
					pref.getTotalUnRead() > 0 || pref.getUnReadCountFootprints() > 0) {
				mRedPointView.setVisibility(View.VISIBLE);
			} else {
				mRedPointView.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	protected void initLeftTabData() {
		// readDXRecentlyViewed may return null; getRefreshLeftTabView replaces a null with an
		// empty list.
		mode = new DXAPIDataMode(this.getApplicationContext());
		recentlyVieweds = mode.readDXRecentlyViewed();
	}

	@Override
	protected void initLCenterTabData() {
	}

	@Override
	protected void initRCenterTabData() {
	}

	@Override
	protected void initRightTabData() {
	}

	/**
	 * Builds the history tab: a list of stored entries with a footer that shows either a "no more"
	 * text or a clear button, depending on whether any entries exist.
	 */
	@Override
	protected View getRefreshLeftTabView() {
		new NetWorkTask().execute(this, 26,
				"clickLatestBrowser", null);
		View view  = inflater.inflate(R.layout.lastbrowse, null);
		BasicListView leftListView = (BasicListView) view.findViewById(R.id.collect_listview);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer row yields a null item, so the null check keeps footer taps from
				// navigating; only entries of type 2 open the detail screen.
				DXRecentlyViewed item = (DXRecentlyViewed) parent.getItemAtPosition(position);
				if (item != null) {
					int type = item.getType();
					switch (type) {
					case 2:
						Intent intent = new Intent();
						DXPlace dxPlace = new DXPlace();
						dxPlace.setId(item.getId());
						dxPlace.setName(item.getName());
						dxPlace.setAddress(item.getAddress());
						intent.putExtra("place", dxPlace);
						intent.putExtra("DXRecentlyViewed", item);
						ActivityNavigate.startActivity(CollectAndLastBrowseActivity.this ,
								"com.gardavik.ui.periphery.DXDealerDescribeActivity", intent);
						
						break;	
					default:
						break;
					}				
				
				}
				
			}
		});
		// The adapter is created once and kept across rebuilds; setData below points it at the
		// current list.
		if (recentlyViewedAdapter == null) {
			recentlyViewedAdapter = this.new RecentlyViewedAdapter(this.getApplicationContext());
		}
		
		if(recentlyVieweds==null){
			recentlyVieweds=new ArrayList<DXRecentlyViewed>();
		}
		
		// Exactly one of notMoreTextView and clearButton is visible: with recentSize 3 the clear
		// button shows, and with 0 the text shows.
		View footerview = inflater.inflate(R.layout.last_browse_footerview, null);
	    notMoreTextView = (TextView) footerview.findViewById(R.id.not_more);
		clearButton = (TextView) footerview.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearData(clearButton, notMoreTextView, recentlyViewedAdapter);
			}
		});
		
		recentSize = recentlyVieweds.size();
		if (recentSize>0) {
			notMoreTextView.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			notMoreTextView.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
		}
	   // The footer is added before setAdapter, as older Android versions require for
	   // addFooterView.
	   leftListView.addFooterView(footerview);
	   leftListView.setFooterDividersEnabled(false);
	   recentlyViewedAdapter.setData(recentlyVieweds);
	   leftListView.setAdapter(recentlyViewedAdapter);
		return view;
	}		
	
	/**
	 * Wipes the stored history and empties the shared list in place; the adapter holds the same
	 * list, so notifyDataSetChanged shows an empty tab. recentSize returns to 0 so the next stored
	 * entry triggers a reload in refreshLeftTabView.
	 */
	private void clearData(TextView clearButton,TextView notMoreTextView, BaseAdapter lastBrowseAdapter) {
		mode.cleanCacheRecentlyViewed();
		recentSize = 0;
		if (recentlyVieweds != null ) {
			recentlyVieweds.clear();
		}
		lastBrowseAdapter.notifyDataSetChanged();
		clearButton.setVisibility(View.GONE);
		notMoreTextView.setVisibility(View.VISIBLE);
		new NetWorkTask().execute(this, 26,
				"checkRecentBrowse", null);
	}

	/**
	 * With no member the view is returned without an adapter, and the login screen opens;
	 * onActivityResult fills the tab later through getRefreshLCenterTabData when currentTab is 2.
	 */
	@Override
	protected View getRefreshLCenterTabView() {
		LCenterTabView  = inflater.inflate(R.layout.collect_and_lastbrowse, null);
		mycollectListview = (PullToRefreshListView) LCenterTabView .findViewById(R.id.collect_listview);
		mycollectListview.addFooterView(progressView);
		if (cache != null) {
			dxMember = cache.getCurrentDxMember();
		}

		if (dxMember==null) {
			// 未登录时先跳转登录界面
			Intent intent2 = new Intent();
			intent2.putExtra("requestCode", REQUEST_CODE_USE_COUPON);
			ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent2, REQUEST_CODE_USE_COUPON);
			
		} else {
			new NetWorkTask().execute(this, 26,
					"clickMyLike", null);
			
			getRefreshLCenterTabData(LCenterTabView);
			
		}
		return LCenterTabView;
	}

	/**
	 * Requests page `index` of 20 own favorites, sending an empty id when no member is set;
	 * isLoading stays true until bindData handles tag 185.
	 */
	private void getMyCollectTabData() {
		isLoading = true;

		new ArroundNetWorkTask().execute(
				CollectAndLastBrowseActivity.this,
				185, dxMember!=null?""+dxMember.getId():"", index, 20,dxHandler);
			
			
	}
    
	private void getFriendCollectTabData() {
		isFriendLoading = true;
		new ArroundNetWorkTask().execute(
				CollectAndLastBrowseActivity.this,
				205, friendIndex, 20,dxHandler);
	}
	
	
	/**
	 * Attaches the scroll, click, long-press and pull-to-refresh listeners, binds the adapter and
	 * requests page 1. refreshLCenterTabView and onActivityResult call it again, and each call
	 * replaces the listeners.
	 */
	private void getRefreshLCenterTabData(View view){
		
		new NetWorkTask().execute(this, 26,
				"checkMyDishFavourite", null);
		
		mycollectListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					getDownloadImage().doTask();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
				
				// Loads the next page only when the list is idle at its end, fewer rows than total
				// are shown, and no request is pending. Example: 20 rows plus the footer gives
				// getCount 21, and 20 < 45, so page 2 is requested.
				if (lastItemCount==mycollectListview.getCount() && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mycollectListview.getCount()-1<total && !isLoading) {
					showLoadingFooterView();
					index++;
					getMyCollectTabData();
				} 
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				 lastItemCount=firstVisibleItem + visibleItemCount;
			}
		});
		
		mycollectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped object comes from the list's adapter, so a footer tap gives null and
				// is ignored.
				Collect collect =(Collect)((Adapter) parent.getAdapter()).getItem(position);
				if (collect!=null) {
					Intent intent =new Intent();
					DXPlace dxPlace = new DXPlace();
					dxPlace.setId(collect.getPlaceID());
					intent.putExtra("place",dxPlace);
					
					// Types 3 and 4 also pass the favorite and activity ids, type 2 marks a
					// featured dish, and type 1 passes its list position as listID;
					// onActivityResult later removes listID-1 when the detail screen returns
					// CANCELFAVORITESUCCESSCODE.
					int type = collect.getType();
					if (type==3||type==4) {
						intent.putExtra("collectId",  collect.getId());
						intent.putExtra("activityID",  collect.getActivityID());
					}
					if (type==2) {
						intent.putExtra("isFeatureDish",  true);
					}
					
					if(type==1){
						
						intent.putExtra("listID",  position);
					}
					intent.putExtra("collectType",  type);
					intent.putExtra("from", "Collect");
					
					ActivityNavigate.startActivityForResult(
				    		CollectAndLastBrowseActivity.this ,
				    		"com.gardavik.ui.periphery.DXDealerDescribeActivity", intent ,CANCELFAVORITESUCCESSCODE);
				
					
				}
				 
			}
		});
		
		
		mycollectListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// The id and position are stored in fields because the delete reply arrives later
				// in bindData, which needs posion to drop the row.
				final Collect collect =(Collect)((Adapter) adapter.getAdapter()).getItem(position);
				if (collect == null) {
					return false;
				}
				final int  type = collect.getType();
				collectId=collect.getId();
				posion = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(CollectAndLastBrowseActivity.this);
				builder.setTitle("是否确认取消收藏")
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//删除收藏/取消收藏
						new ArroundNetWorkTask().execute(
								CollectAndLastBrowseActivity.this,
								227,
								collectId, type, dxHandler);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
				// Returning true consumes the long press.
				return true;
			}
		});
		// The adapter and its list are created once; later loads change iPageLists in place and
		// notify the adapter.
		if (collectAdapter == null) {
			collectAdapter = new CollectAdapter(this.getApplicationContext());
		}
		if (iPageLists==null) {
			iPageLists = new ArrayList<IPageList>();
		}
		
		collectAdapter.setIsShowFirendName(false);
		collectAdapter.setDate(iPageLists);
		mycollectListview.setAdapter(collectAdapter);
		// Resetting to page 1 makes bindData clear the list before appending, so a reload replaces
		// the rows instead of duplicating them.
		index=1;
		getMyCollectTabData();
		
		mycollectListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				index=1;
				getMyCollectTabData();
			}
		});
		
	}

	@Override
	protected View getRefreshRCenterTabView() {
		return null;
	}

	/**
	 * Friends' counterpart of getRefreshLCenterTabView, using the right-side progress footer and
	 * opening login when no member is set.
	 */
	@Override
	protected View getRefreshRightTabView() {
		refreshRightTabView  = inflater.inflate(R.layout.collect_and_lastbrowse, null);
		friendCollectListview = (PullToRefreshListView) refreshRightTabView .findViewById(R.id.collect_listview);
		friendCollectListview.addFooterView(rightProgressView);
		if (cache != null) {
			dxMember = cache.getCurrentDxMember();
		}

		if (dxMember==null) {
			Intent intent2 = new Intent();
			intent2.putExtra("requestCode", REQUEST_CODE_USE_COUPON);
			ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent2, REQUEST_CODE_USE_COUPON);
			
		} else {
			new NetWorkTask().execute(this, 26,
					"clickFriendLike", null);
			
			getRefreshRightTabViewData(refreshRightTabView);
		}
		
		return refreshRightTabView;
	}
	/**
	 * Same flow as getRefreshLCenterTabData, driven by friendIndex, friendTotal and
	 * isFriendLoading; friend rows have no long-press delete, and their taps carry neither listID
	 * nor collectType.
	 */
	private void getRefreshRightTabViewData(View refreshRightTabView) {
		friendCollectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				Collect collect =(Collect)((Adapter)adapter.getAdapter()).getItem(position);
				if (collect!=null) {
					Intent intent =new Intent();
					DXPlace dxPlace = new DXPlace();
					dxPlace.setId(collect.getPlaceID());
					int type = collect.getType();
					if (type==3||type==4) {
						intent.putExtra("collectId",  collect.getId());
						intent.putExtra("activityID",  collect.getActivityID());
					}
					if (type==2) {
						intent.putExtra("isFeatureDish",  true);
					}
					intent.putExtra("place",dxPlace);
					intent.putExtra("from", "Collect");
					
					ActivityNavigate.startActivityForResult(
			    		CollectAndLastBrowseActivity.this ,
			    		"com.gardavik.ui.periphery.DXDealerDescribeActivity", intent ,CANCELFAVORITESUCCESSCODE);
				
				}
				 
			}
		});
		
		
		friendCollectListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					getDownloadImage().doTask();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
				
				// Example: 20 friend rows plus the footer with friendTotal 30 gives 20 < 30, so
				// page 2 loads once the list stops at its end.
				if (friendLastItemCount==friendCollectListview.getCount() && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& friendCollectListview.getCount()-1<friendTotal && !isFriendLoading) {
					showRightLoadingFooterView();
					friendIndex++;
					getFriendCollectTabData();
				} 
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				 friendLastItemCount=firstVisibleItem + visibleItemCount;
			}
		});
		
		if (friendCollectAdapter == null) {
			friendCollectAdapter = new CollectAdapter(this.getApplicationContext());
		}
		if (friendIpageLists==null) {
			friendIpageLists = new ArrayList<IPageList>();
		}
		
		// The same adapter class serves both tabs; here it is set to show each favorite's friend
		// name.
		friendCollectAdapter.setIsShowFirendName(true);
		friendCollectAdapter.setDate(friendIpageLists);
		friendCollectListview.setAdapter(friendCollectAdapter);
		friendIndex=1;
		getFriendCollectTabData();
		friendCollectListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				friendIndex=1;
				getFriendCollectTabData();
			}
		});
	}

	/**
	 * The local recentlyVieweds hides the field of the same name; the fresh list goes only to the
	 * adapter and the clear listener below. It relies on recentlyViewedAdapter, notMoreTextView
	 * and clearButton set by getRefreshLeftTabView.
	 */
	@Override
	protected void refreshLeftTabView() {
		if (mode == null ) {
			mode = new DXAPIDataMode(getApplicationContext());
		} 
		ArrayList<DXRecentlyViewed> recentlyVieweds = mode.readDXRecentlyViewed();
		int size = 0;
		if(recentlyVieweds!=null){
			size = recentlyVieweds.size();
			// Example: the tab was built with 3 entries and 2 more places were viewed, so size is
			// 5 against recentSize 3 and the list reloads; after a clear, one new entry gives 1 >
			// 0.
			if (DXLogUtil.DEBUG) DXLogUtil.v("size =========== "+size+" ,,, recentSize ===== "+recentSize);
			// The adapter is reloaded only when the stored history has grown past the count
			// recorded when the tab was built or last cleared. An equal or smaller count keeps the rows already
			// shown.
			if (size>recentSize) {
				
				recentlyViewedAdapter.setData(recentlyVieweds);
				recentlyViewedAdapter.notifyDataSetChanged();
				notMoreTextView.setVisibility(View.GONE);
				clearButton.setVisibility(View.VISIBLE);
				
				// The click listener is replaced so a clear empties the list now shown, which is
				// the local one, not the field.
				clearButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mode.cleanCacheRecentlyViewed();
						recentSize = 0;
						clearButton.setVisibility(View.GONE);
						notMoreTextView.setVisibility(View.VISIBLE);
						if (recentlyVieweds != null && recentlyVieweds.size()>0) {
							recentlyVieweds.clear();
						}
						recentlyViewedAdapter.setData(recentlyVieweds);
						recentlyViewedAdapter.notifyDataSetChanged();
						new NetWorkTask().execute(CollectAndLastBrowseActivity.this, 26,
								"checkRecentBrowse", null);
					}
				});
			} 

		} 
	}

	/**
	 * Unless a login was cancelled and while a member exists, this empties the own list, shows the
	 * loading footer and reruns the full setup, which requests page 1; otherwise it reopens login.
	 */
	@Override
	protected void refreshLCenterTabView() {
		
		if (cache != null) {
			dxMember = cache.getCurrentDxMember();
		}
		if (backRequestCode != Activity.RESULT_CANCELED && dxMember != null) {
			if (iPageLists!=null) {
				iPageLists.clear();
				showLoadingFooterView();
			}
			getRefreshLCenterTabData(LCenterTabView);
		} else {
			Intent intent2 = new Intent();
			intent2.putExtra("requestCode", REQUEST_CODE_USE_COUPON);
			ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent2, REQUEST_CODE_USE_COUPON);
		}
	}

	@Override
	protected void refreshRCenterTabView() {
	}

	@Override
	protected void refreshRightTabView() {
		if (cache != null) {
			dxMember = cache.getCurrentDxMember();
		}
		// Friend data loads only if the adapter was never built, for instance after a login from
		// this tab; an existing friend list is kept as it is.
		if (backRequestCode != Activity.RESULT_CANCELED && dxMember != null) {
			if (friendCollectAdapter == null) {
				getRefreshRightTabViewData(refreshRightTabView);
			} 
		}else {
			Intent intent2 = new Intent();
			intent2.putExtra("requestCode", REQUEST_CODE_USE_COUPON);
			ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent2, REQUEST_CODE_USE_COUPON);
		}
	}

	@Override
	protected void back() {
		backToMenu();
	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP brings the existing MenuActivity to the front and finishes the
	 * activities above it, instead of starting a new menu.
	 */
	public  void backToMenu() {
		Intent intent= new Intent(this , MenuActivity.class);
		intent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP | Intent. FLAG_ACTIVITY_SINGLE_TOP);//关闭其他的activity  
		startActivity(intent);
		
	}

	@Override
	protected void next() {
	}
	
	
	/**
	 * Row adapter for the history tab; it keeps the list reference handed to setData, so getCount
	 * needs setData to have been called first.
	 */
	public class RecentlyViewedAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<DXRecentlyViewed> pageLists;
		
		public RecentlyViewedAdapter(Context context) {
			super();
			this.mContext = context;
		}

		public void setData(
				ArrayList<DXRecentlyViewed> pageLists) {
			this.pageLists = pageLists;
		}
		
		@Override
		public int getCount() {
			return pageLists.size();
		}

		@Override
		public Object getItem(int position) {
			return pageLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since entries have no stable numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated once and their child views cached in a ViewHolder tag; recycled
			// rows reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.recently_viewed_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.address = (TextView) convertView
						.findViewById(R.id.tv_describe);

				holder.ViewTime = (TextView) convertView
						.findViewById(R.id.tv_far);
				holder.linear_cost = (LinearLayout)convertView.findViewById(R.id.lin_layout);
				holder.tv_cost = (TextView)convertView.findViewById(R.id.tv_cost);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (pageLists != null) {
				DXRecentlyViewed item = pageLists.get(position);
				if (item != null) {
					String name = item.getName();
					holder.name.setText(name);
					holder.name.setTextColor(getResources().getColor(R.color.black));

					String address = item.getAddress();
					holder.address.setText(address);

					String date = item.getViewTime();
					holder.ViewTime.setText(date);
					// The per-person cost row shows only for a non-null, non-empty cost, and is
					// hidden on recycled rows otherwise.
					if(item.getCostPerPerson()!=null && !item.getCostPerPerson().equals("")){
					holder.tv_cost.setText(item.getCostPerPerson());
					holder.linear_cost.setVisibility(View.VISIBLE);
					} else {
					holder.linear_cost.setVisibility(View.GONE);
					}

				}
				}

			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView address;
			public TextView ViewTime;

		    LinearLayout linear_cost;
		    TextView tv_menu_type;//美食菜系
		    TextView tv_cost;//人均消费
				
			}

		}
	
	/**
	 * Replies are ignored once the activity is destroyed, since onDestroy nulls the lists and
	 * adapters they would touch.
	 */
	@Override
	public void bindData(int tag, Object object) {
		if (!super.hasDetroy()) {
			if (tag == 185) {
				// The flag is cleared before the reply is checked, so a failed or empty reply
				// still lets scrolling request again.
				isLoading = false;
				if (object != null && object instanceof DXPage ) {
					if (index==1) {
						iPageLists.clear();
					}
					DXPage dxPage = (DXPage)object;
					total = dxPage.getTotal();
					// index comes from the server page. The footer offers more while index*20 <
					// total: index 2 with total 45 gives 40 < 45, so "更多内容" shows; index 3 gives
					// 60, so "没有更多" shows.
					index = dxPage.getIndex();
					ArrayList<IPageList> tempPageLists = dxPage.getList();
					if (DXLogUtil.DEBUG) DXLogUtil.v("total ============= "+total+" ,,,,index === "+index);
					if (tempPageLists != null && tempPageLists.size() > 0&& collectAdapter!=null){
						iPageLists.addAll(tempPageLists);
						collectAdapter.setDate(iPageLists);
						collectAdapter.notifyDataSetChanged();
					}
					if (index * 20 < total) {
						showStatusFooterView("更多内容", new DXActivity.BtnMoreOnClickListener() {
							
							@Override
							public void onClick(View v) {
								showLoadingFooterView();
								index++;
								getMyCollectTabData();
							}
						});
					} else {
						showStatusFooterView("没有更多");
					}
				} else {
					showStatusFooterView("没有更多");
				}
				// With no rows at all, the empty-favorites message replaces whatever status the
				// footer showed.
				if(collectAdapter!=null && collectAdapter.getCount() < 1) {
					showStatusFooterView("您还没有收藏的商家!");
				}
				mycollectListview.setKeyTIme(210);
				mycollectListview.onRefreshComplete(210);
			} else if (tag == 227) {
				// A Boolean true removes the row and a Boolean false shows the toast below. A
				// non-Boolean reply skips this branch.
				if (object instanceof Boolean) {
					boolean isOK = (Boolean)object;
					if(isOK){//删除收藏成功
						iPageLists.remove(posion-1);
						collectAdapter.notifyDataSetChanged();
					}else{
						DXUtils.showToast(this, "删除失败!");
					}
				}
			} else if (tag == 205) {
				// Same handling as tag 185, applied to the friends' list, page counter and
				// right-side footer.
				isFriendLoading = false;
				if (object != null && object instanceof DXPage ) {
					if (friendIndex==1) {
						friendIpageLists.clear();
					}
					DXPage dxPage = (DXPage)object;
					friendTotal = dxPage.getTotal();
					friendIndex = dxPage.getIndex();
					if (DXLogUtil.DEBUG) DXLogUtil.v("friendTotal ============= "+friendTotal+" ,,,,friendIndex === "+friendIndex);
					ArrayList<IPageList> tempPageLists = dxPage.getList();
					if (tempPageLists != null && tempPageLists.size() > 0 && friendCollectAdapter!=null){
						friendIpageLists.addAll(tempPageLists);
						friendCollectAdapter.setDate(friendIpageLists);
						friendCollectAdapter.notifyDataSetChanged();
					}
					
					if (friendIndex * 20 < friendTotal) {
						showRightStatusFooterView("更多内容", new DXTabActivity.RightBtnMoreOnClickListener() {
							
							@Override
							public void onClick(View v) {
								showRightLoadingFooterView();
								friendIndex++;
								getFriendCollectTabData();
							}
						});
					} else {
						showRightStatusFooterView("没有更多");
					}
				} else {
					showRightStatusFooterView("没有更多");
				}
				friendCollectListview.setKeyTIme(210);
				friendCollectListview.onRefreshComplete(210);
				if(friendCollectAdapter!=null && friendCollectAdapter.getCount() < 1) {
					showRightStatusFooterView("您的好友还没有收藏的商家!");
				}
			} 
		}
	}

	/**
	 * After login, the method accepts RESULT_OK or REQUEST_CODE_USE_COUPON as the result, provided
	 * a member now exists, and loads the tab that asked for it: currentTab 2 loads own favorites
	 * and 4 loads friends. A cancelled login with no member records RESULT_CANCELED, so the
	 * refresh methods reopen login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (DXLogUtil.DEBUG) DXLogUtil.v("resultCode == "+resultCode);
		DXMember dxMember = null;
		if (cache != null) {
			dxMember = cache.getCurrentDxMember();
		}
		if(DXLogUtil.DEBUG) DXLogUtil.v("dxMember == "+dxMember);
		if (dxMember!=null&&requestCode == REQUEST_CODE_USE_COUPON &&(resultCode == Activity.RESULT_OK || resultCode == REQUEST_CODE_USE_COUPON)) {
			backRequestCode = Activity.RESULT_OK;
			
			if (currentTab==2) {
				getRefreshLCenterTabData(LCenterTabView);	
			} else if(currentTab==4) {
				getRefreshRightTabViewData(refreshRightTabView);
			}
			
		} else if(resultCode == Activity.RESULT_CANCELED&& dxMember==null) {	
			backRequestCode = Activity.RESULT_CANCELED;
		}
		
	 // Only type 1 taps send listID; a returned listID of 3 removes iPageLists index 2, and a
	 // value of 0 or below changes nothing.
	 if(resultCode == CANCELFAVORITESUCCESSCODE){//取消收藏 成功	
		int listId	= data.getIntExtra("listID",-1);
			if (listId>0) {
				iPageLists.remove(listId-1);
				collectAdapter.notifyDataSetChanged();
			}
		} else if(resultCode == 2051) {//取消收藏好菜
			// For each returned dish id, this removes the first own favorite whose dish id matches
			// and then stops scanning for that id; every entry is cast to Collect.
			ArrayList<String> cancelCollectDishList = data.getStringArrayListExtra("cancelCollectDishList");
			for(String str : cancelCollectDishList) {
				for(int i = 0 ; i < iPageLists.size() ; i++) {			
					Collect collect = (Collect)iPageLists.get(i);
					String dishID = collect.getDishID();
					if(!StringUtils.isEmpty(dishID) && dishID.equals(str)) {
						iPageLists.remove(i);
						collectAdapter.notifyDataSetChanged();
						break;
					}
				}
			}		
		}
	}
	
	/**
	 * Drops references to the member, the stored-history data and both adapters and lists; the
	 * friends' list is also emptied first.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dxMember != null) {
			dxMember = null;
		}
		if (mode != null ) {
			mode = null;
		}
		if (recentlyVieweds != null ) {
			recentlyVieweds = null;
		}
		if (recentlyViewedAdapter != null ) {
			recentlyViewedAdapter = null;
		}
		
		if (collectId != null) {
			collectId = null;
		}
		
		if (collectAdapter != null ) {
			collectAdapter = null;
		}
		
		if (iPageLists != null ) {
			iPageLists = null;
		}
		if (friendIpageLists!=null) {
			friendIpageLists.clear();
			friendIpageLists = null;
		}
		if (friendCollectAdapter != null) {
			friendCollectAdapter = null;
		}
	}
}
