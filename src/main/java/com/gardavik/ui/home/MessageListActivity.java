/*
 * Shows the comments left on the current member's messages as a paged list, loaded by a network
 * task with tag 191 whose result comes back through bindData. The adapter keeps two lists: the
 * DXMessage pages received so far, and one flattened list of all their comments. Each row is one
 * comment, and it looks up its parent message by ID to show that message's first thumbnail.
 * Tapping a row opens FootmarkDetailActivity for a result; a reported deletion removes that
 * message and its comments, otherwise a returned message is remembered. When the caller passed
 * "from" as "FriendsCircleActivity", that remembered message is handed back on exit.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.periphery.FootmarkDetailActivity;
import com.gardavik.ui.widget.PullToRefreshListView;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class MessageListActivity extends DXActivity {

	/**
	 * Page counter. getMessageData pre-increments it, so the first request asks for page 1, and a
	 * failed load decrements it so the next request retries the same page.
	 */
	int index = 0;
	PullToRefreshListView notice_list_listview = null;
	NoticeAdapter noticeAdapter;
	/**
	 * Total reported by the last successful page; bindData compares the adapter's row count
	 * against it to choose between the "更多" and "没有更多" footers.
	 */
	int total = 0;
	/**
	 * Page size sent with each request, taken from the "nocommentCount" extra; when it is empty,
	 * getMessageData sends 10 instead.
	 */
	String size = "";
	/**
	 * Caller marker from the "from" extra; only the value "FriendsCircleActivity" makes back() and
	 * onKeyDown set a result.
	 */
	String tag = "";

	private final int request_code_footmark = 100;

	/**
	 * Message last returned by the detail screen, either the deleted one or an updated one, and
	 * sent back as "listMessageComment" on exit.
	 */
	private DXMessage message = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsBackable = true;
		setTopTitle("消息");
		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText("清空");
		size = getIntent().getStringExtra("nocommentCount");
		tag = getIntent().getStringExtra("from");
		notice_list_listview = (PullToRefreshListView) findViewById(R.id.notice_list_listview);
		// The footer is added before setAdapter because older ListView versions only accept
		// footers added before an adapter is set.
		notice_list_listview.addFooterView(progressView);
		notice_list_listview.setFooterDividersEnabled(true);
		if (noticeAdapter == null) {
			noticeAdapter = new NoticeAdapter(this, getDownloadImage());
			notice_list_listview.setAdapter(noticeAdapter);
		}
		notice_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// Going through the ListView keeps positions aligned with any header or footer;
				// the footer has no data item, so tapping it yields null and is skipped.
				MessageComment comment = (MessageComment) adapter
						.getItemAtPosition(position);
				if (comment != null) {
					startActivityForResult(
							new Intent(MessageListActivity.this,
									FootmarkDetailActivity.class).putExtra(
									"messageID", comment.getMessageID()),
							request_code_footmark);
				}
			}

		});
		if(iPageLists==null){
			iPageLists = new ArrayList<IPageList>();
		}
		getMessageData();
	}

	private ArrayList<IPageList> iPageLists = null;

	public void bindData(int tag, Object object) {
		if (!super.hasDetroy()) {
			super.bindData(tag, object);
			switch (tag) {
			case 191:
				// Success path. setData appends, so each page adds to the rows already shown, and
				// the received page is also written to the footprint cache.
				if (object != null && object instanceof DXPage) {
					DXPage dxPage = (DXPage) object;
					total = dxPage.getTotal();
					iPageLists = dxPage.getList();
					if (iPageLists != null && iPageLists.size() > 0) {
						noticeAdapter.setData(iPageLists);
						noticeAdapter.notifyDataSetChanged();
						// 写入缓存
						FileCacheUtils.writeFootprintsList(iPageLists);
					}
				} else {
					// Failure path. The cache is read only while the list is empty, so cached rows
					// fill a blank screen but never duplicate rows already on display.
					index--;
					iPageLists = noticeAdapter.getCount() == 0 ? FileCacheUtils.readFootprintsList() : null;
					if (iPageLists != null && iPageLists.size() > 0) {
						noticeAdapter.setData(iPageLists);
						noticeAdapter.notifyDataSetChanged();
					} else {
						showStatusFooterView("没有更多");
					}
				}
				// Example: total 25 with 10 comment rows shown gives a "更多" footer whose tap
				// requests the next page; once the count reaches 25, "没有更多" is shown instead.
				if (noticeAdapter.getCount() < total) {
					showStatusFooterView("更多", new BtnMoreOnClickListener() {
						public void onClick(View v) {
							showLoadingFooterView();
							getMessageData();
						}
					});
				} else {
					showStatusFooterView("没有更多");
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Rows are indexed by the flattened comments list, while items keeps the parent messages for
	 * thumbnail lookup and deletion.
	 */
	class NoticeAdapter extends BaseAdapter {

		private Context context;
		private DownloadImage loadImage;
		private ArrayList<IPageList> items;
		private ArrayList<MessageComment> comments;

		public NoticeAdapter(Context _context, DownloadImage _downloadImage) {
			this.context = _context;
			this.loadImage = _downloadImage;
		}

		/**
		 * Appends rather than replaces: every entry is cast to DXMessage and its comments are
		 * added in order. Two messages with 2 and 3 comments add 5 rows.
		 */
		public void setData(ArrayList<IPageList> _items) {
			if (items == null) {
				items = new ArrayList<IPageList>();
			}
			items.addAll(_items);
			if (comments == null) {
				comments = new ArrayList<MessageComment>();
			}
			for (int i = 0; i < _items.size(); i++) {
				DXMessage message = (DXMessage) _items.get(i);
				if (message != null) {
					comments.addAll(message.getListMessageComment());
				}
			}
		}

		/**
		 * Returns 0 until setData has run at least once.
		 */
		public int getCount() {
			return (comments != null && comments.size() > 0) ? comments.size()
					: 0;
		}

		public Object getItem(int position) {
			return (comments != null && comments.size() > 0) ? comments
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeViewHolder holder;
			if (convertView == null) {
				holder = new NoticeViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.noticefication_item, null);
				holder.ivhead = (ImageView) convertView
						.findViewById(R.id.ivhead);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvSign = (TextView) convertView
						.findViewById(R.id.tvSign);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.ivComment = (ImageView) convertView
						.findViewById(R.id.ivcomment);
				holder.ivarrow = (ImageView) convertView
						.findViewById(R.id.ivarrow);
				convertView.setTag(holder);
			} else {
				holder = (NoticeViewHolder) convertView.getTag();
			}
			MessageComment item = comments.get(position);
			if (item != null) {
				if (!StringUtils.isEmpty(item.getMemberNick())) {
					holder.tvName.setText(item.getMemberNick());
					holder.tvName.setVisibility(View.VISIBLE);
				} else {
					holder.tvName.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(item.getContent())) {
					holder.tvSign.setVisibility(View.VISIBLE);
					holder.tvSign.setText(item.getContent());
				} else {
					holder.tvSign.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(item.getCreateDate())) {
					holder.tvTime.setText(DateUtils.getTimeDisplay(
							item.getCreateDate(), context));
					holder.tvTime.setVisibility(View.VISIBLE);
				} else {
					holder.tvTime.setVisibility(View.GONE);
				}
				String memberHeadImage = item.getMemberImage();
				// The default picture is set first so a recycled row never shows the previous
				// row's avatar while the new one loads.
				holder.ivhead.setImageResource(R.drawable.img_user);// 最好在大图加载前先设置一个默认图
				if (!StringUtils.isEmpty(memberHeadImage)) {
					loadImage.addTask(memberHeadImage, holder.ivhead);
				}
				String image = "";
				// The thumbnail and its listener are reset because convertView may carry state
				// from another comment.
				holder.ivComment.setVisibility(View.GONE);
				holder.ivComment.setOnClickListener(null);
				// Linear search for the parent message by ID. The first one with a non-empty first
				// thumbnail shows the image, links a tap to the full URL list, and ends the loop.
				for (int i = 0; i < items.size(); i++) {
					DXMessage message = (DXMessage) items.get(i);
					if (message != null
							&& message.getId().equals(item.getMessageID())) {
						ArrayList<ImageUrl> listImageUrl = message
								.getListImageUrl();
						if (listImageUrl != null && listImageUrl.size() > 0) {
							ImageUrl imageUrl = listImageUrl.get(0);
							if (imageUrl != null) {
								image = imageUrl.getThumbnail();
								if (!StringUtils.isEmpty(image)) {
									holder.ivComment.setVisibility(View.VISIBLE);
									loadImage.addTask(image, holder.ivComment);
									holder.ivComment.setOnClickListener(new FootImageViewListener(listImageUrl));
									break;
								}else{
									holder.ivComment.setVisibility(View.GONE);
								}
							}
						}
					}
				}
				// Runs only after both the avatar and the thumbnail tasks are queued, so both
				// downloads start together.
				loadImage.doTask();

			}
			return convertView;
		}

		/**
		 * Opens DXImagePreview with every image URL of the message under KEY_LIST_IMAGE_URLS.
		 */
		class FootImageViewListener implements View.OnClickListener {

			private ArrayList<ImageUrl> mImageUrls = null;

			public FootImageViewListener(ArrayList<ImageUrl> imageUrls) {
				mImageUrls = imageUrls;
			}

			public void onClick(View v) {
				Intent intent = new Intent(MessageListActivity.this,
						DXImagePreview.class);
				intent.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS,
						mImageUrls);
				startActivity(intent);
			}

		}

		class NoticeViewHolder {
			ImageView ivhead;
			TextView tvName;
			TextView tvSign;
			TextView tvTime;
			ImageView ivComment;
			ImageView ivarrow;
		}

	}

	/**
	 * Acts only on RESULT_OK for request 100. Whenever extras exist, the footprint cache is
	 * deleted, then the boolean extra "boolean" selects between the deletion and the update
	 * branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case request_code_footmark:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					boolean isDelete = bundle.getBoolean("boolean");
					// 清空足迹列表缓存
					FileCacheUtils.deleteFootprints();
					if (isDelete) {
						String messageId = bundle.getString("messageID");
						if (!StringUtils.isEmpty(messageId)
								&& noticeAdapter != null
								&& noticeAdapter.getCount() > 0) {
							if (noticeAdapter != null) {
								if (noticeAdapter.items != null) {
									for (int i = 0; i < noticeAdapter.items
											.size(); i++) {
										DXMessage message = (DXMessage) noticeAdapter.items
												.get(i);
										if (message != null) {
											if (message.getId()
													.equals(messageId)) {
												this.message = message;
												noticeAdapter.items.remove(i);
												break;
											}
										}
									}
								}
							}
							// Builds a new list instead of removing in place, so indexes don't
							// shift during the loop; every comment whose messageID matches is
							// dropped.
							ArrayList<MessageComment> mComments = noticeAdapter.comments;
							ArrayList<MessageComment> newComments = new ArrayList<MessageComment>();
							if (mComments != null) {
								for (int i = 0; i < mComments.size(); i++) {
									MessageComment comment = mComments.get(i);
									if (comment != null) {
										if (!comment.getMessageID().equals(
												messageId)) {
											newComments.add(comment);
										}
									}
								}
							}
							noticeAdapter.comments = newComments;
							noticeAdapter.notifyDataSetChanged();
						}
					} else {
						// The updated message may arrive under either of two keys; the second key
						// is read only when the first is absent.
						DXMessage dxMessage = (DXMessage) bundle
								.getSerializable("listMessageComment");
						if (dxMessage == null) {
							dxMessage = (DXMessage) bundle
									.getSerializable("listmessagecomment_isagainupload");
						}
						if (dxMessage != null) {
							this.message = dxMessage;
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sets a result only for the friends-circle caller, then always finishes; onKeyDown repeats
	 * this for the hardware back key.
	 */
	protected void back() {
		if (!StringUtils.isEmpty(tag) && tag.equals("FriendsCircleActivity")) {
			if (message!=null) {
				setResult(RESULT_OK, new Intent().putExtra("listMessageComment", message));
			}else{
				setResult(RESULT_OK);
			}
		}
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!StringUtils.isEmpty(tag) && tag.equals("FriendsCircleActivity")) {
				if (message!=null) {
					setResult(RESULT_OK, new Intent().putExtra("listMessageComment", message));
				}else{
					setResult(RESULT_OK);
				}
			}
			finish();
		}
		// Returns false for every key, including back after finish() has already run.
		return false;
	}

	/**
	 * Sends no request when there is no cached current member; in that case index is not advanced.
	 */
	private void getMessageData() {
		DXMember member = cache.getCurrentDxMember();
		if (member != null) {
			if (!StringUtils.isEmpty(size)) {
				new HomeNetWorkTask().execute(
						MessageListActivity.this,
						191,
						String.valueOf(member.getId()),
						String.valueOf(++index), size, dxHandler);
			} else {
				new HomeNetWorkTask().execute(
						MessageListActivity.this,
						191,
						String.valueOf(member.getId()),
						String.valueOf(++index), String.valueOf(10),
						dxHandler);
			}

		}
	}

	/**
	 * After confirmation, clears only the comment rows, so the count becomes 0, and deletes the
	 * footprint cache; items and the server data are left untouched.
	 */
	protected void next() {
		new AlertDialog.Builder(this).setTitle("是否确认删除")
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (noticeAdapter != null) {
							if (noticeAdapter.comments != null) {
								noticeAdapter.comments.clear();
								noticeAdapter.notifyDataSetChanged();
							}
						}
						// 清空足迹列表缓存
						FileCacheUtils.deleteFootprints();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.noticefication_list, null);
	}

	/**
	 * Drops the adapter, the list view and the page list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (notice_list_listview != null) {
			notice_list_listview = null;
		}
		if (noticeAdapter != null) {
			if (noticeAdapter.items != null && noticeAdapter.items.size() > 0) {
				noticeAdapter.items.clear();
				noticeAdapter.items = null;
			}
			noticeAdapter = null;
		}
		size = "";
		tag = "";
		if(iPageLists!=null){
			iPageLists.clear();
			iPageLists=null;
		}
	}

}
