/*
 * Shows a list of notice items fetched by a background network task, and opens the page of a
 * tapped item in ShowWapActivity. onCreate builds the list and adapter, shows a progress dialog,
 * then starts ArroundNetWorkTask with this activity as the IBindData receiver and tag 225.
 * bindData then either fills the adapter or adds an empty-state message. The adapter is also the
 * list's scroll listener: it sets the shared mBusy flag while the list moves and defers image
 * downloads until scrolling stops. Back navigation depends on the "from" intent extra.
 */
package com.gardavik.ui.other;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.model.NoticeItem;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.MenuActivity;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class LatestActivity extends DXActivity implements IBindData {

	private BasicListView listView;
	/**
	 * Shared by the activity and the adapter. It is true during touch scrolling or flinging, and
	 * getView skips image binding while it is set.
	 */
	private boolean mBusy = false;
	private LatestActivityAdapter activityAdapter;
	/**
	 * "DXActivity" makes back close this screen. "Notification" makes back open NSearchActivity.
	 * Any other value, including null, goes to MenuActivity.
	 */
	private String fromTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopTitle(R.string.str_menu_activity);
		hideNextBtn();

		fromTag = getIntent().getStringExtra("from");

		if ("DXActivity".equals(fromTag)) {
			setBackBtnText(R.string.str_close);
		} else {
			changeBackImage(R.drawable.btn_icon_9grids);
		}

		init();

		// The dialog is shown before the task starts. bindData sends message 5 on dxHandler once a
		// result with the matching tag arrives.
		showDialog(DIALOG_PROGRESS_ID);
		new ArroundNetWorkTask().execute(this,
				Integer.valueOf(225), dxHandler);

	}

	private void init() {
		listView = (BasicListView) findViewById(R.id.list_view);

		activityAdapter = new LatestActivityAdapter();
		listView.setAdapter(activityAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This comes from the adapter's getItem, which is null while no data has been set.
				NoticeItem notice = (NoticeItem) parent
						.getItemAtPosition(position);
				if (notice != null) {
					String url = notice.getContentUrl();

					// Items without a content URL do nothing when tapped.
					if (StringUtils.isEmpty(url)) {
						return;
					}

					Intent intent = new Intent(LatestActivity.this,
							ShowWapActivity.class);
					intent.putExtra("name", notice.getName());
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});

		// The adapter listens to scroll events so it can toggle mBusy and rebind images that were
		// skipped.
		listView.setOnScrollListener(activityAdapter);

	}

	@Override
	protected void back() {
		if ("DXActivity".equals(fromTag)) {
			finish();
		} else if ("Notification".equals(fromTag)) {
			backToHome();
		} else {
			backToMenu();
		}
	}

	@Override
	protected void next() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The navigation for the "from" tag runs first, and the key is still passed on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("DXActivity".equals(fromTag)) {
				finish();
			} else if ("Notification".equals(fromTag)) {
				backToHome();
			} else {
				backToMenu();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// 返回主菜单
	public void backToMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MenuActivity to the front, removes the
		// activities above it and reuses that instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// 返回主页
	public void backToHome() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ActivityNavigate.startActivity(this,
				"com.gardavik.ui.periphery.NSearchActivity", intent);
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.latest_activity_listview,
				null);
	}

	/**
	 * 绑定数据
	 */
	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);

		// Matches the tag passed to the task in onCreate. Results with any other tag only reach
		// super.
		int what = 225;

		if (tag == what) {
			// Any result that is not an ArrayList, including null, is treated as having no
			// activities.
			if (object instanceof ArrayList) {

				if (activityAdapter != null) {
					// This is an unchecked cast, so the elements are assumed to be NoticeItem.
					ArrayList<NoticeItem> listNotice = (ArrayList<NoticeItem>) object;
					activityAdapter.setData(listNotice);
					activityAdapter.notifyDataSetChanged();
				}

			} else {

				if (listView != null) {
					// setEmptyView only toggles visibility, so the text view is also added to the
					// list's parent to become part of the layout.
					TextView textView = new TextView(getApplicationContext());
					textView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					textView.setText("暂无最新活动");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
							R.dimen.not_latest_activity_text_size));
					textView.setGravity(Gravity.CENTER);
					((ViewGroup) listView.getParent()).addView(textView);
					listView.setEmptyView(textView);
				}

			}

			// This is sent after both the data branch and the empty branch.
			dxHandler.sendEmptyMessage(5);
		}
	}

	private class LatestActivityAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {

		private ArrayList<NoticeItem> listNotice = null;

		private Drawable failedBg = null;
		/**
		 * This is a one-shot flag, so onScroll restarts downloads only once, on the first layout
		 * that shows several rows.
		 */
		private boolean isFirstLoadingEnd = false;

		public LatestActivityAdapter() {
			failedBg = getResources().getDrawable(
					R.drawable.download_image_failed_bg);
		}

		public void setData(ArrayList<NoticeItem> listNotice) {
			this.listNotice = listNotice;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, so the list stays empty until setData is called.
			return listNotice != null ? listNotice.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listNotice != null ? listNotice.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// New rows inflate the item layout and cache their views in a ViewHolder tag. Recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.latest_activity_item,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageview);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This clears the picture left by the row's previous item before the placeholder
			// colour is set.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setImageResource(R.color.list_default_image);

			NoticeItem noticeItem = (NoticeItem) getItem(position);

			if (noticeItem != null) {
				String name = noticeItem.getName();

				if (!StringUtils.isEmpty(name)) {
					holder.textView.setVisibility(View.VISIBLE);
					holder.textView.setText(name);
				} else {
					holder.textView.setVisibility(View.GONE);
				}

				// While the list is busy, the image tag is set to null to mark the row as pending.
				// The idle handler in onScrollStateChanged later binds only rows with a null tag.
				if (!mBusy) {
					String imageUrl = noticeItem.getImage();
					bindImage(imageUrl, holder.imageView);
					getDownloadImage().taskRestart();
				} else {
					holder.imageView.setTag(null);
				}
			}

			return convertView;
		}

		/**
		 * The failure drawable is shown first. A non-empty URL is stored as the tag and queued for
		 * download. With an empty URL the drawable stays and the tag is left unchanged.
		 */
		public void bindImage(String imageUrl, ImageView imageView) {
			imageView.setImageDrawable(failedBg);
			if (!StringUtils.isEmpty(imageUrl)) {
				imageView.setTag(imageUrl);
				getDownloadImage().addTask(imageUrl, imageView);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (visibleItemCount > 1 && !isFirstLoadingEnd) {
				isFirstLoadingEnd = true;
				getDownloadImage().taskRestart();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mBusy = false;
				// Child i on screen corresponds to adapter position first + i. For example, with
				// first = 10, child 2 shows item 12.
				int first = view.getFirstVisiblePosition();
				int count = view.getChildCount();
				for (int i = 0; i < count; i++) {
					// The cast assumes the root of the item layout is a LinearLayout.
					LinearLayout itemView = (LinearLayout) view.getChildAt(i);
					ImageView imageView = (ImageView) itemView
							.findViewById(R.id.imageview);
					if (imageView.getTag() == null) {
						NoticeItem noticeItem = (NoticeItem) getItem(first + i);

						if (noticeItem != null) {
							String imageUrl = noticeItem.getImage();
							bindImage(imageUrl, imageView);
						}

					}
				}
				getDownloadImage().taskRestart();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mBusy = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mBusy = true;
				break;
			default:
				break;
			}
		}

		private class ViewHolder {
			private ImageView imageView;
			private TextView textView;
		}
	}

}
