/*
 * Shows a paged, pull-to-refresh list of saved favorites, either the signed-in member's own or
 * another member's whose id arrives under KEY_MEMBERID. When the member check fails, onCreate
 * opens login first, and onActivityResult runs initData and initView once login returns. initData
 * picks memberId, then initView wires the list and requests page 1. getMyCollectTabData sends the
 * page request, and its tag 185 reply arrives in bindData, which appends the page and sets the
 * footer. Rows are removed after a confirmed long press, answered in bindData with tag 227, or
 * after two result codes handled in onActivityResult.
 */
package com.gardavik.ui.privilege;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.Collect;
import com.gardavik.model.DXPlace;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.adapter.CollectAdapter;
import com.gardavik.ui.widget.PullToRefreshListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 查看我的收藏信息<br/>
 * 查看别人的收藏<br/>
 */
public class FavoritesActivity extends DXActivity implements IBindData {
	
	/**
	 * Intent extra key for the member whose favorites are shown; when it is empty or equals the
	 * signed-in id, the screen treats the list as the member's own.
	 */
	public static final String KEY_MEMBERID = "keyMemberId";
	public static final String KEY_MEMBERNICK = "keyMemberNick";

	/** 自己的 member id*/
	private String myMemberId;
	/** 好友的 member id*/
	private String friendMemberId;
	/**  是否是我的收藏  */
	public boolean isMyFavorites;
	/**  收藏列表的 collect id */
	private String collectId = " -1";
	/**   当前选中listview的位置*/
	private int posion = -1;
	
	/** listview */
	private PullToRefreshListView mycollectListview = null;
	/** 我的收藏适配器 */
	private CollectAdapter collectAdapter;
	/**  当前查看的收藏列表的memberID*/
	private String memberId;
	
	/**  取消收藏成功  */
	final private int CANCELFAVORITESUCCESSCODE = 2011 ;
	/** 登陆界面跳转码 */
	private static final int REQUEST_CODE_MY_FAVORITE = 20222;

	/**
	 * 我的收藏数据总数
	 */
	private int total;
	/**
	 * 分页页码,提供给服务器参数index,每页20条数据
	 */
	private int index;
	/**
	 * 最后一个在listview中显示的项目的下标
	 */
	private int lastItemCount;
	/** 是否正在加载下一页 */
	private boolean isLoadingPage;
	/**
	 * Backing list shared with collectAdapter; bindData appends each page into it and every
	 * removal path deletes from it, so the adapter and this field refer to the same list.
	 */
	private ArrayList<IPageList> iPageLists = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText(R.string.focus_refresh_button);
		hideNextBtn();
		// When the check fails, initData and initView are deferred until the login screen reports
		// back through onActivityResult.
		if (isCheckMemberInfo()) {
			initData();
			initView();
		} else {
			Intent intent = new Intent();
			intent.putExtra("requestCode",REQUEST_CODE_MY_FAVORITE);
			ActivityNavigate.startActivityForResult(this,
					"com.gardavik.ui.user.DXLoginActivity", intent,
					REQUEST_CODE_MY_FAVORITE);
		}

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Needs a current member in the cache, which is why this runs only after the member check
		// or a returned login.
		myMemberId =String.valueOf(cache.getCurrentDxMember().getId()) ;

		friendMemberId = getIntent().getStringExtra(KEY_MEMBERID);
		if (isMyFavorites()) {
			/** 我的收藏  */
			setTopTitle(R.string.str_my_collect);
			memberId = myMemberId ;
		} else {
			/** 收藏他的，好友的收藏  */
			setTopTitle(R.string.str_ta_collect);
			memberId = friendMemberId ;
		}
	}

	/**
	 *初始化布局
	 */
	public void initView() {
		mycollectListview = (PullToRefreshListView) findViewById(R.id.collect_listview);
		mycollectListview.addFooterView(progressView);
		mycollectListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滑动状态
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 状态停止时，开始执行
					getDownloadImage().doTask();
					break;
				default:
					break;
				}
				// Loads the next page only when scrolling has stopped with the last row visible
				// and no page request is outstanding; isLoadingPage is cleared again when the tag
				// 185 reply reaches bindData.
				if (lastItemCount == mycollectListview.getCount()
						&& scrollState == SCROLL_STATE_IDLE && !isLoadingPage) {
					// 服务器还有未加载的数据
					if ((mycollectListview.getCount() - 1) < total) {
						showLoadingFooterView();
						index++;
						isLoadingPage = true;
						getMyCollectTabData();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Recorded on every scroll so onScrollStateChanged can tell whether the last row
				// is on screen.
				lastItemCount = firstVisibleItem + visibleItemCount;
			}
		});

		/** my collect 列表的item click  */
		mycollectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Collect collect = (Collect) (parent.getAdapter())
						.getItem(position);
				if (collect != null) {
					Intent intent = new Intent();
					DXPlace place = new DXPlace();
					place.setId(collect.getPlaceID());
					intent.putExtra("place", place);
					int type = collect.getType();
					// Extra fields depend on the favorite type: types 3 and 4 pass the collect and
					// activity ids, type 2 flags a featured dish, and type 1 passes the row
					// position, which onActivityResult later reads back as listID.
					if (type == 3 || type == 4) {
						intent.putExtra("collectId", collect.getId());
						intent.putExtra("activityID", collect.getActivityID());
					}
					if (type == 2) {
						intent.putExtra("isFeatureDish", true);
					}
					if (type == 1) {
						intent.putExtra("listID", position);
					}
					intent.putExtra("collectType", type);
					intent.putExtra("from", "Collect");
					// The request code equals CANCELFAVORITESUCCESSCODE, but onActivityResult
					// matches that value against the result code, so a row is removed only when
					// the detail screen returns it as its result.
					ActivityNavigate
					.startActivityForResult(
							FavoritesActivity.this,
							"com.gardavik.ui.periphery.DXDealerDescribeActivity",
							intent, CANCELFAVORITESUCCESSCODE);
				}
			}
		});
		
		/** my collect 列表的item long click  */
		mycollectListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(
					AdapterView<?> adapter, View view,
					int position, long id) {
				// Only the member's own favorites offer removal; returning true after showing the
				// dialog consumes the long press.
				if (isMyFavorites) {
					Collect collect = (Collect) (adapter.getAdapter())
								.getItem(position);
					if (collect == null) {
						return false;
					}
					collect.getType();
					// collectId and posion are kept in fields because the removal result arrives
					// later in bindData, which uses posion to pick the row to drop.
					collectId = collect.getId();
					posion = position;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FavoritesActivity.this);
					builder.setTitle("是否确认取消收藏")
							/** 取消收藏  */
							.setPositiveButton(R.string.str_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Tag 227 marks the removal request; its Boolean reply
											// is handled in bindData.
											new ArroundNetWorkTask()
													.execute(
															FavoritesActivity.this,
															227,
															collectId,
															collect.getType(),
															dxHandler);
											dialog.dismiss();
										}
									})
							.setNegativeButton(R.string.str_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).create().show();
					return true;
				}
				return false;
			}
		});
		/** 我的收藏  */
		if (collectAdapter==null) {
			collectAdapter = new CollectAdapter(getApplicationContext());
		}
		if (iPageLists == null) {
			iPageLists = new ArrayList<IPageList>();
		}
		collectAdapter.setIsShowFirendName(false);
		collectAdapter.setDate(iPageLists);
		mycollectListview.setAdapter(collectAdapter);

		// 加载 我的收藏 他的 收藏数据
		index = 1;
		getMyCollectTabData();
		mycollectListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				index = 1;
				getMyCollectTabData();
			}
		});
	}

	@Override
	protected void back() {
		doBack();
	}
	/**
	 * When the screen was opened from a notification, the search screen is started before this one
	 * finishes, so back leads there rather than just closing.
	 */
	private void doBack() {
		String fromTag = getIntent().getStringExtra("from");

		if("Notification".equals(fromTag)){
			Intent intent =new Intent();
			ActivityNavigate.startActivity(this,
					"com.gardavik.ui.periphery.NSearchActivity", intent);
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void bindData(int tag, Object object) {
		// Replies that arrive after the activity is destroyed are dropped before they touch any
		// view.
		if (FavoritesActivity.super.hasDetroy()) {
			return;
		}
		if (tag == 185) {
			isLoadingPage = false;
			if (object != null && object instanceof DXPage) {
				// index still holds the requested page here, so page 1 replaces the list while
				// later pages append.
				if (index==1) {
					iPageLists.clear();
				}
				DXPage dxPage = (DXPage) object;
				total = dxPage.getTotal();
				// The server's page index replaces the local one, keeping the next increment in
				// step with what was loaded.
				index = dxPage.getIndex();
				ArrayList<IPageList> tempPageLists = dxPage.getList();
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("total ============= " + total + " ,,,,index === " + index);
				}
				if (tempPageLists!=null&&tempPageLists.size()>0
						&&collectAdapter!=null) {
					iPageLists.addAll(tempPageLists);
					collectAdapter.setDate(iPageLists);
					collectAdapter.notifyDataSetChanged();
				}
				// Pages hold 20 rows: with a total of 45, index 2 gives 40 < 45 and shows the more
				// button, while index 3 gives 60 and shows the end text.
				if (index * 20 < total) {
					showStatusFooterView("更多内容",
							new DXActivity.BtnMoreOnClickListener() {
								@Override
								public void onClick(View v) {
									showLoadingFooterView();
									index++;
									getMyCollectTabData();
								}
							});
				}else {
					showStatusFooterView("没有更多");
				}
			} else {
				showStatusFooterView("没有更多");
			}
			// An empty adapter overrides whichever footer text was set above with the no-favorites
			// message.
			if (collectAdapter!=null&&collectAdapter.getCount()<1) {
				showStatusFooterView("您还没有收藏的商家!");
			}
			
			mycollectListview.setKeyTIme(210);
			mycollectListview.onRefreshComplete(210);
		} else if (tag == 227 && object instanceof Boolean) {
			boolean isOK = (Boolean) object;
			if (isOK) {
				// The stored long-press position is shifted down by one to index iPageLists; a
				// press at position 3 removes element 2.
				iPageLists.remove(posion - 1);
				collectAdapter.notifyDataSetChanged();
			} else {
				DXUtils.showToast(this, "删除失败!");
			}
		}

	}

	/**
	 * 从网络获取 我的收藏列表数据
	 * */
	private void getMyCollectTabData() {

			// Requests page index with 20 rows per page for memberId; the reply reaches bindData
			// with tag 185.
			new ArroundNetWorkTask().execute(this,
					185,
					memberId,
					index, 20, dxHandler);
			// 检查收藏状态
			new NetWorkTask().execute(this,
					26,
					"checkMyPlaceFavourite", null);
		

	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.collect_and_lastbrowse, null);
		return view;
	}

	/**
	 * Recomputes the public flag on each call; an empty friend id, or one equal to the signed-in
	 * id, counts as the member's own list.
	 */
	public boolean isMyFavorites() {
		if (StringUtils.isEmpty(friendMemberId)) {
			isMyFavorites = true;
		} else {
			if (friendMemberId.equals(myMemberId)) {
				isMyFavorites = true;
			} else {
				isMyFavorites = false;
			}
		}
		return isMyFavorites;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelling login closes this screen, since there is no member whose favorites could be
		// loaded.
		if (resultCode ==  RESULT_CANCELED&&requestCode == REQUEST_CODE_MY_FAVORITE) {
			finish();
		} else if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_MY_FAVORITE:
				initData();
				initView();
				break;

			default:
				break;
			}
		} else if (resultCode == CANCELFAVORITESUCCESSCODE) {
			// A listID of 0 or less, including the -1 default when the extra is absent, leaves the
			// list unchanged; listID 4 removes element 3.
			int listId = data.getIntExtra("listID", -1);
			if (listId > 0) {
				iPageLists.remove(listId - 1);
				collectAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == 2051) {
			// For each cancelled dish id, only the first favorite with that dish id is removed,
			// and the inner break stops the scan once the list has shifted; every entry is cast to
			// Collect.
			ArrayList<String> cancelCollectDishList = data
					.getStringArrayListExtra("cancelCollectDishList");
			for (String cancelDishId : cancelCollectDishList) {
				for (int i = 0; i < iPageLists.size(); i++) {
					Collect collect = (Collect) iPageLists.get(i);
					String dishID = collect.getDishID();
					if (!StringUtils.isEmpty(dishID)) {
						if (dishID.equals(cancelDishId)) {
							iPageLists.remove(i);
							collectAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else if (resultCode == REQUEST_CODE_MY_FAVORITE) {
			// A result code equal to the login request code also reruns setup, as a successful
			// login does.
			initData();
			initView();
		}
	}
	
}
