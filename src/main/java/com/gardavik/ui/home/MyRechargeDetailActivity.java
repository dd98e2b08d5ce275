/*
 * Shows the user's recharge history as a paged list that loads 20 items per request. initData
 * bumps the page index and asks the server for that page with tag 228; bindData appends the
 * returned items to one shared list, shows any tips, and sets the footer to "more", "no more" or
 * "empty". Further pages load either when the list is scrolled to its end and comes to rest (no
 * more than once per three seconds) or when the footer's "more" button is pressed. mLoading blocks
 * scroll-triggered loads while a request is pending.
 */
package com.gardavik.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.model.Recharge;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class MyRechargeDetailActivity extends DXActivity implements IBindData {
	private ArrayList<IPageList> list;
	private MyRechargeDetailAdapter adapter;
	private BasicListView listView;
	/**
	 * One-based number of the last page requested; 0 before the first load.
	 */
	private int index = 0;
	private int size = 20;
	private int total; // 总数;
	private int totalPageCount;
	/**
	 * Together with mOnClickIntervalTime, this limits scroll-triggered loads to one per 3000 ms;
	 * the start time of 0 lets the first one through.
	 */
	private boolean mOnClickState = true;
	private long mOnClickIntervalTime = 0;
	/**
	 * Position just past the last visible row, updated on every scroll callback.
	 */
	private int lastItemCount;
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.title_recharge_detail);
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn(); // 隐藏下一步按钮
		init();
		initData();
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.recharge_detail_list, null);
		return view;
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {

	}

	private void init() {
		listView = (BasicListView) findViewById(R.id.recharge_listview);
		// The footer doubles as the loading indicator and as the status or "more" button set in
		// bindData.
		listView.addFooterView(progressView);
		listView.setOnScrollListener(scrollListener);
		adapter = new MyRechargeDetailAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Increments the index before the request, so the first call asks for page 1; bindData undoes
	 * the increment if the reply is not a page.
	 */
	public void initData() {
		index++;
		mLoading = true;
		showLoadingFooterView(); // 显示下载列
		new HomeNetWorkTask().execute(this, 228, index, size, dxHandler);
	}

	@Override
	public void bindData(int tag, Object object) {
		if (tag == 228) { // 充值明细
			mLoading = false;
			if (object instanceof DXPage) {
				DXPage page = (DXPage) object;
				String tips = page.getTips();
				if (!StringUtils.isEmpty(tips)) {
					findViewById(R.id.tips_layout).setVisibility(View.VISIBLE);
					TextView tvTips = (TextView) findViewById(R.id.tv_tips);
					tvTips.setText(tips);
				}
				total = page.getTotal();
				totalPageCount = page.getTotalPageCount();
				ArrayList<IPageList> templist = page.getList();
				if (templist != null) {
					// This local size counts the items in the reply and shadows the page-size
					// field.
					int size = templist.size();
					if (size > 0) {
						if (list == null) {
							list = new ArrayList<IPageList>();
						}
						list.addAll(templist);
						if (adapter != null) {
							// The adapter holds the same list object, so later pages appended here
							// show up after notifyDataSetChanged.
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}

					}
				}
				// With totalPageCount 3, pages 1 and 2 leave the "more" button showing; after page
				// 3, the footer reads "not more content", or "no wallet" if nothing was ever
				// loaded.
				if (index < totalPageCount) {
					showStatusFooterView(getString(R.string.str_check_more), btnMoreOnClickListener);
				} else {
					if (list == null || list.size() == 0) {
						showStatusFooterView(getString(R.string.str_no_wallet));
					} else {
						showStatusFooterView(getString(R.string.str_not_more_content));
					}
				}
			} else {
				// Rolls back the increment from initData so a retry asks for the same page again.
				index--;
				showStatusFooterView(getString(R.string.str_no_wallet));
			}
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads only when scrolled to the last position, fewer items are shown than the
				// server's total, and no request is in flight.
				if (lastItemCount == listView.getCount() && adapter.getCount() < total && !mLoading) {
					if ((System.currentTimeMillis() - mOnClickIntervalTime) < 3000) {
						mOnClickState = false;
					} else {
						mOnClickState = true;
						mOnClickIntervalTime = System.currentTimeMillis();
					}
					if (mOnClickState) {
						initData();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			lastItemCount = firstVisibleItem + visibleItemCount;
		}
	};

	/**
	 * Reads Recharge entries from the shared page list, reusing row views through a tag holder.
	 */
	private class MyRechargeDetailAdapter extends BaseAdapter {
		public ArrayList<IPageList> items;

		public void setData(ArrayList<IPageList> _items) {
			items = _items;
		}

		@Override
		public int getCount() {
			int iSize = 0;
			if (items != null && items.size() > 0) {
				iSize = items.size();
			}
			return iSize;
		}

		@Override
		public Object getItem(int position) {
			if (items != null && items.size() > 0) {
				return items.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyWalletHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.recharge_detail_item, null);
				holder = new MyWalletHolder();
				holder.tvName = ((TextView) convertView.findViewById(R.id.tv_name));
				holder.tvDate = ((TextView) convertView.findViewById(R.id.tv_date));
				holder.tvDescription = ((TextView) convertView.findViewById(R.id.tv_description));
				convertView.setTag(holder);
			} else {
				holder = (MyWalletHolder) convertView.getTag();
			}
			// Items from the page list are cast to Recharge; an empty adapter gives null, and the
			// row text is left unchanged.
			final Recharge recharge = (Recharge) getItem(position);
			if (recharge != null) {
				holder.tvName.setText(recharge.getName());
				holder.tvDate.setText(recharge.getDate());
				holder.tvDescription.setText(recharge.getDescription());
			}
			return convertView;
		}

		private class MyWalletHolder {
			TextView tvName;
			TextView tvDate;
			TextView tvDescription;
		}
	}

	/**
	 * Loads the next page only while pages remain; it does not check mLoading or the scroll
	 * throttle.
	 */
	final BtnMoreOnClickListener btnMoreOnClickListener = new BtnMoreOnClickListener() {
		@Override
		public void onClick(View v) {
			if (index < totalPageCount) {
				initData();
			}
		}
	};
}
