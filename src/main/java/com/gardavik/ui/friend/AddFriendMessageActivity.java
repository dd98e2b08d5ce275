/*
 * Shows the current member's incoming friend-request messages in a list and lets the user open or
 * delete each one. Requests go out through ImNetWorkTask with dxHandler, and results come back
 * into bindData under tag 175 (load the list) or tag 176 (delete one message). After a successful
 * delete the list is fetched again. The adapter holds the same list object as the activity, so
 * changes to that list show after notifyDataSetChanged. Tapping a row opens PersonDetailActivity
 * for a result. isRefresh records changes so that leaving the screen can report RESULT_OK to the
 * caller.
 */
package com.gardavik.ui.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.ImNetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.RequestFriend;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.home.PersonDetailActivity;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class AddFriendMessageActivity extends DXActivity {
	/**
	 * Replaced by each fetched list in bindData and handed to the adapter by reference, so
	 * removing or clearing items here changes what the adapter shows.
	 */
	ArrayList<RequestFriend> listRequestFriend;
	BasicListView lvAddMessage;
	AddFriendMessageAdapter adapter;
	DXMember member;
	/**
	 * Holds the item from the last long press; when the tag 176 result arrives, bindData removes
	 * whatever item this holds at that moment.
	 */
	RequestFriend requestFriend;
	/*
	 * 判断是否要刷新
	 */
	boolean isRefresh = false;

	/*
	 * 从详情页面过来的requestcode
	 */
	private static final int REQUEST_ADD_FRIEND_MESSAGE_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mIsBackable = true;
		hideNextBtn();

		changeBackImage(R.drawable.search_arrow_left);
		setTopTitle(R.string.add_friend_message);

		// Must run before getAddFriendNotifyList, which dereferences the adapter and member set up
		// here.
		initComponents();

		getAddFriendNotifyList();
	}

	/*
	 * 初始化控件
	 */
	private void initComponents() {

		// If no member is cached, no request is ever sent and the list stays empty.
		member = cache.getCurrentDxMember();

		lvAddMessage = (BasicListView) findViewById(R.id.add_friend_listview);

		// The footer is added before setAdapter, which older platform versions require for
		// ListView footers.
		lvAddMessage.addFooterView(progressView);
		lvAddMessage.setFooterDividersEnabled(true);

		if (adapter == null) {
			adapter = new AddFriendMessageAdapter(this, getDownloadImage());

		}
		lvAddMessage.setAdapter(adapter);
		lvAddMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {

				RequestFriend mr = (RequestFriend) adapter.getItemAtPosition(position);

				if (mr != null) {

					// Only the part of the jid before the first "@" becomes memberID, so
					// "abc@host" gives "abc". split never returns null, but a jid made only of "@"
					// characters gives an empty array, and the tap is then ignored.
					String[] friendSplit = mr.getJid().split("@");
					if (friendSplit != null && friendSplit.length > 0) {
						String friendId = friendSplit[0];

						// Started for a result so that a RESULT_OK return under
						// REQUEST_ADD_FRIEND_MESSAGE_CODE reloads the list in onActivityResult.
						startActivityForResult(
								new Intent(AddFriendMessageActivity.this, PersonDetailActivity.class).putExtra(
										"memberID", friendId).putExtra("name", mr.getNick())
										.putExtra("imageUrl", mr.getImage()).putExtra("from", "addFriendMessage"),
								REQUEST_ADD_FRIEND_MESSAGE_CODE);

					}

				}
			}
		});
		lvAddMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Kept in a field, not a local, because the delete result arrives later in
				// bindData and must know which item to remove. The footer row gives a null item,
				// and confirming the dialog then does nothing.
				requestFriend = (RequestFriend) parent.getItemAtPosition(position);
				new AlertDialog.Builder(AddFriendMessageActivity.this).setTitle("您确定是否删除")
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								if (requestFriend != null) {
									removeMessage(requestFriend.getId());
								}
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
				// Returning true consumes the long press, so the item click listener doesn't also
				// open the detail screen.
				return true;
			}

		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int tag, Object object) {
		// Drops results that arrive after onDestroy, which has already nulled lvAddMessage.
		if (super.hasDetroy()) {
			return;
		}
		super.bindData(tag, object);
		/*
		 * 展示requestFriendList消息 加载完毕
		 */
		if (tag == 175) {

			// A non-empty result becomes the shown list and the footer text is cleared. A null or
			// empty result clears the list and shows the no-messages footer text.
			if (object != null) {
				listRequestFriend = (ArrayList<RequestFriend>) object;

				if (listRequestFriend != null && listRequestFriend.size() > 0) {

					adapter.setData(listRequestFriend);
					adapter.notifyDataSetChanged();
					// Selecting position size, one past the last item, scrolls to the footer at
					// the end.
					lvAddMessage.setSelection(listRequestFriend.size());
					showStatusFooterView("");

				} else {
					if (listRequestFriend != null) {
						listRequestFriend.clear();
					}
					adapter.notifyDataSetChanged();
					showStatusFooterView("暂无消息");

				}
			} else {
				if (listRequestFriend != null) {
					listRequestFriend.clear();

				}
				adapter.notifyDataSetChanged();
				showStatusFooterView("暂无消息");

			}
		} else if (tag == 176) {
			// Only a Boolean result is handled. True removes the item, refreshes the rows, and
			// then fetches the list again under tag 175. False shows a failure toast.
			if (object instanceof Boolean) {
				boolean result = (Boolean) object;
				if (result) {
					if (listRequestFriend != null && listRequestFriend.size() > 0) {
						if (requestFriend != null) {

							// ArrayList.remove(Object) matches with equals and removes only the
							// first match; if nothing matches, the list is unchanged.
							listRequestFriend.remove(requestFriend);
						}
						adapter.setData(listRequestFriend);
						adapter.notifyDataSetChanged();
						if (listRequestFriend == null || (listRequestFriend != null && listRequestFriend.size() == 0)) {
							// Emptying the list counts as a change the caller must see when this
							// screen closes.
							isRefresh = true;
						}

						// member is not null-checked here, but this branch is only reached after
						// removeMessage, which sends nothing when member is null.
						new ImNetWorkTask().execute(this, 175,
								String.valueOf(member.getJid()), dxHandler);

					}
				} else {
					DXUtils.showToast(this, R.string.str_delete_failed);
				}
			}
		}
	}

	/*
	 * 删除消息
	 */
	private void removeMessage(String requestFriendId) {
		if (member != null) {
			// Tag 176 routes the answer to the delete branch of bindData; both the member's jid
			// and the message id are sent.
			new ImNetWorkTask().execute(this, 176, String.valueOf(member.getJid()),
					requestFriendId, dxHandler);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK matters; any other result code, or another request code, leaves the list
		// as it is.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_ADD_FRIEND_MESSAGE_CODE:
				// Flagged so that leaving this screen also reports RESULT_OK to its caller.
				isRefresh = true;
				getAddFriendNotifyList();
				break;
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 拿软件发过来的添加好友消息
	 */
	public void getAddFriendNotifyList() {

		// Creates an empty list on the first call so the adapter has non-null data while the
		// request runs; later calls keep the current items until bindData replaces them.
		if (listRequestFriend == null) {
			listRequestFriend = new ArrayList<RequestFriend>();
		}
		adapter.setData(listRequestFriend);
		adapter.notifyDataSetChanged();
		if (member != null) {
			new ImNetWorkTask().execute(this, 175, String.valueOf(member.getJid()), dxHandler);
		}

	}

	class AddFriendMessageAdapter extends BaseAdapter {
		Context context;
		ArrayList<RequestFriend> listRequestFriend;
		DownloadImage loadImage;

		public AddFriendMessageAdapter(Context _context, DownloadImage _downloadImage) {
			this.context = _context;
			this.loadImage = _downloadImage;
		}

		public void setData(ArrayList<RequestFriend> _listRequestFriend) {
			this.listRequestFriend = _listRequestFriend;
		}

		@Override
		public int getCount() {

			// Null and empty data both give zero rows, so getView is never asked for a row when
			// there is no data.
			return listRequestFriend != null && listRequestFriend.size() > 0 ? listRequestFriend.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null on empty data; the click listener checks for a null item.
			return listRequestFriend != null && listRequestFriend.size() > 0 ? listRequestFriend.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (listRequestFriend != null && listRequestFriend.size() > 0) {
				NoticeViewHolder holder;
				// Views are looked up once per inflated row; recycled rows get them back from the
				// tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_message_item, null);
					holder = new NoticeViewHolder();
					holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);

					holder.ivhead = (ImageView) convertView.findViewById(R.id.ivhead);
					holder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);

					holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
					holder.tvAddtime = (TextView) convertView.findViewById(R.id.tvAddtime);
					holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
					holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					holder.ivadd = (ImageView) convertView.findViewById(R.id.ivadd);
					convertView.setTag(holder);
				} else {
					holder = (NoticeViewHolder) convertView.getTag();

				}
				RequestFriend request = listRequestFriend.get(position);
				// getPic must hold a decimal integer, or parseInt throws NumberFormatException
				// while the row is drawn. A value with no case below, such as 5, leaves the
				// background unchanged.
				int picType = Integer.parseInt(request.getPic());

				// 图片更换
				switch (picType) {
				case 1:
					holder.ivPic.setBackgroundResource(R.drawable.contact_green_image);
					break;
				case 2:
					holder.ivPic.setBackgroundResource(R.drawable.from_chujian_add);
					break;
				case 3:
					holder.ivPic.setBackgroundResource(R.drawable.bind_qq);
					break;
				case 4:
					holder.ivPic.setBackgroundResource(R.drawable.from_chujian_yz);
					break;
				case 6:
					holder.ivPic.setBackgroundResource(R.drawable.bind_sina);
					break;
				default:
					break;
				}

				if (request.getNick() != null && !"".equals(request.getNick())) {
					holder.tvName.setText(request.getNick());
					holder.tvName.setVisibility(View.VISIBLE);
				} else {
					holder.tvName.setText("");
				}
				if (!StringUtils.isEmpty(request.getTypeDescript())) {
					holder.tvtitle.setText(request.getTypeDescript());
				} else {
					holder.tvtitle.setText("");
				}

				if (!StringUtils.isEmpty(request.getTime())) {
					holder.tvAddtime.setText(DateUtils.getTimeDisplay(request.getTime(), context));
					holder.tvAddtime.setVisibility(View.VISIBLE);
				} else {
					holder.tvAddtime.setText("");
				}

				if (!StringUtils.isEmpty(request.getComment())) {
					holder.tvMessage.setText(request.getComment());
					holder.tvMessage.setVisibility(View.VISIBLE);
				} else {
					holder.tvMessage.setText("");
				}

				String imageUrl = request.getImage();
				// The placeholder is set first so a recycled row doesn't keep showing the previous
				// person's avatar while the new image loads.
				holder.ivhead.setImageResource(R.drawable.img_user);

				if (!TextUtils.isEmpty(imageUrl)) {
					loadImage.addTask(imageUrl, holder.ivhead);
					DXLogUtil.e("----图片url---" + imageUrl + position);
					loadImage.taskRestart();
				}

				int status = request.getStatus();

				// Status 1 shows the add label, 2 the accept label, and 3 the already-added label;
				// only status 3 hides ivadd.
				if (status == 1) {
					holder.tv_status.setText(R.string.str_add);
					holder.ivadd.setVisibility(View.VISIBLE);

				} else if (status == 2) {
					holder.tv_status.setText(R.string.str_accept);
					holder.ivadd.setVisibility(View.VISIBLE);

				} else if (status == 3) {
					holder.tv_status.setText(R.string.str_add_already);
					holder.ivadd.setVisibility(View.GONE);
				}

			}
			return convertView;
		}

		class NoticeViewHolder {
			ImageView ivPic, ivhead, ivadd;
			TextView tvtitle, tvName, tvAddtime, tvMessage, tv_status;

		}
	}

	/*
	 * 将已有数据交给适配器刷新
	 */
	public void initData() {
		if (listRequestFriend != null) {
			adapter.setData(listRequestFriend);
			adapter.notifyDataSetChanged();
		}
	}

	public void writeRequestFriendList(ArrayList<RequestFriend> temp) {
		FileCacheUtils.writeFriendMessage(temp);

	}

	public ArrayList<RequestFriend> readRequestFriend() {

		return FileCacheUtils.readFriendMessage();
	}

	@Override
	protected void back() {
		// Reports RESULT_OK only when isRefresh is set, so the caller reloads only after a change
		// on this screen.
		if (isRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {

		return LayoutInflater.from(this).inflate(R.layout.add_friend_message, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lvAddMessage != null) {
			lvAddMessage = null;
		}
		if (adapter != null) {
			// The adapter's list is usually the same object as listRequestFriend, so the second
			// clear below often finds it already empty.
			if (adapter.listRequestFriend != null && adapter.listRequestFriend.size() > 0) {
				adapter.listRequestFriend.clear();
			}

		}

		if (listRequestFriend != null && listRequestFriend.size() > 0) {
			listRequestFriend.clear();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same path as back(), reporting RESULT_OK first when isRefresh
		// is set.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isRefresh) {
				setResult(RESULT_OK);
			}
			finish();
		}
		return false;
	}

	private void initMessage() {
		dataChange();
	}

	private void dataChange() {
		writeRequestFriendList(listRequestFriend);
	}

}
