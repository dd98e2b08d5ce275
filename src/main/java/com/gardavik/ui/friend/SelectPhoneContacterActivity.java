/*
 * Lets the user pick contacts either from the phone's contact provider or from a Sina or QQ friend
 * list fetched over the network; the "from_tag" intent extra chooses which. Phone rows come from
 * an AsyncQueryHandler callback that wraps ContentValues in CheckObjects, while network rows
 * arrive through bindData and wrap WBFriend objects. dataBase keeps every loaded row and
 * dataDisplay holds what the list shows. Each search edit rebuilds dataDisplay, the adapter data
 * and the alphabet index from dataBase. Tapping a row toggles its check and updates the finish
 * button, and finishing opens SendMessageActivity, starts an SMS invite, or returns the chosen
 * Friends as the result.
 */
package com.gardavik.ui.friend;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.ImNetWorkTask;
import com.gardavik.model.CheckObject;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.Friend;
import com.gardavik.model.WBFriend;
import com.gardavik.model.WBFriendList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.widget.AlphabetListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.IMUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定分享-->选择QQ，Sina联系人(发送消息页面)，选择手机联系人(发送消息页面，邀请好友添加页面，同步通讯录)，邀请通讯录好友
 */
public class SelectPhoneContacterActivity extends DXIMActivity implements DXActivity.IBindMicroBlogListener {

	private AlphabetListView mAlphabetListView;
	/**
	 * Used only for phone contacts; its results come back in MyAsyncQueryHandler.onQueryComplete
	 * on the thread that created it.
	 */
	private AsyncQueryHandler asyncQuery;
	private ListAdapter adapter;
	/** 搜索文本框 */
	private EditText filterEdit;
	/**
	 * Keys of the ContentValues built in onQueryComplete, later read by the filter, the index
	 * builder, the adapters and seclectFinish.
	 */
	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";
	/**
	 * Stays null until a load completes, so the filter and the finish step must tolerate null.
	 */
	private ArrayList<CheckObject> dataBase;// 原始数据库数据
	/**
	 * Replaced by fresh copies of dataBase on load and on empty search, and the adapters hold
	 * whatever list object was last passed to setDate.
	 */
	private ArrayList<CheckObject> dataDisplay = new ArrayList<CheckObject>();// 用于显示在界面上的数据

	/**
	 * Maps a section letter to the position of the row where that letter's section starts in the
	 * list last indexed.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * "FromSinaFriend" and "FromQQFriend" select the network branch everywhere in this class,
	 * "FriendActivity" makes finishing send an SMS invite, and any other value returns the
	 * selection as the result.
	 */
	private String fromTag;
	/**
	 * Friends passed in by the caller; phone contacts whose number and nick both match one of them
	 * start out checked.
	 */
	private ArrayList<Friend> phoneSelectedList;
	private SinaOrQQAdapter sinaQQAdapter;
	/**
	 * Set from the tag 186 result in bindData and read by getSinaOrQQList.
	 */
	WBFriendList wbFriendList;
	/**
	 * Passed through unchanged to SendMessageActivity when the selection is finished.
	 */
	private DXSyncService sinaSyncService, qqSyncService;
	/** 邀请语 */
	String invite = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText(R.string.btn_finish);
		changeNextImage(R.drawable.btn_blue_normal);
		// The finish button stays disabled until the row click listener counts at least one
		// checked row.
		btn_next.setEnabled(false);
		btn_next.setTextColor(getResources().getColor(R.color.gray));

		fromTag = getIntent().getStringExtra("from_tag");
		phoneSelectedList = (ArrayList<Friend>) getIntent()
				.getSerializableExtra("phoneselecteduser");
		mAlphabetListView = (AlphabetListView) this
				.findViewById(R.id.alphabet_list_view);

		// Must exist before getContactList runs below, since that method starts its query on it.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		sinaSyncService = (DXSyncService) getIntent().getSerializableExtra(
				"sina_service");
		qqSyncService = (DXSyncService) getIntent().getSerializableExtra(
				"qq_service");

		if ("FromSinaFriend".equals(fromTag)) {
			setTopTitle(R.string.str_sina_contacts);

			// The listener is removed before this activity registers with the Sina service, and
			// then friends are requested with sync id "1".
			unBindMicroBlogListener();
			setBindMicroBlogListener(this, sinaSyncService);
			initWeiboFriend("1");

		} else if ("FromQQFriend".equals(fromTag)) {
			setTopTitle(R.string.str_qq_contacts);
			unBindMicroBlogListener();
			// Same sequence as the Sina branch, with the QQ service and sync id "100".
			setBindMicroBlogListener(this, qqSyncService);
			initWeiboFriend("100");

		} else {
			setTopTitle(R.string.str_contacts);
			getContactList();
		}

		alphaIndexer = new HashMap<String, Integer>();
		filterEdit = (EditText) findViewById(R.id.edit_searchFourth);
		filterEdit.setHint("搜索");
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs on every edit and rebuilds dataDisplay in place from dataBase; nothing happens
			// while dataBase is null or empty, so typing before a load completes has no effect.
			@Override
			public void afterTextChanged(Editable s) {
				String txt = s.toString();// 搜索文本
				if (dataDisplay != null) {
					dataDisplay.clear();// 先清空数据
					if (dataBase != null && dataBase.size() > 0) {
						for (CheckObject oc : dataBase) {
							ContentValues cv = null;
							WBFriend cv1 = null;
							String s1, s2;
							if ("FromSinaFriend".equals(fromTag)
									|| "FromQQFriend".equals(fromTag)) {
								cv1 = (WBFriend) oc.getObject();
								s1 = cv1.getPinyin();
								s2 = cv1.getNick();
							} else {
								cv = (ContentValues) oc.getObject();
								s1 = cv.getAsString(SORT_KEY);
								s2 = cv.getAsString(NAME);

							}
							// The pinyin or sort key must start with the text as typed, lowercased
							// or uppercased, or the nick or name must contain it anywhere; typing
							// "li" matches a key beginning "li", "LI" or "li", and also a name
							// containing "li".
							if (s1.startsWith(txt) || s1.startsWith(txt.toLowerCase())
											|| s1.startsWith(txt.toUpperCase())
											|| s2.indexOf(txt) != -1) {
								if (DXLogUtil.DEBUG) {
									DXLogUtil.w("过滤：" + s1 + "  " + s2);
								}
								dataDisplay.add(oc);

							}
						}
						// 如果为空，则显示全部
						if ("".equals(txt)) {
							// Empty text already matched every row through startsWith(""), but
							// dataDisplay is then swapped for a fresh copy of dataBase, so the
							// adapter below receives a new list object.
							dataDisplay = getData(dataBase);
						}
						// Uses the same fromTag test as setAdapter, because only the adapter built
						// there exists.
						if ("FromSinaFriend".equals(fromTag)
								|| "FromQQFriend".equals(fromTag)) {
							sinaQQAdapter.setDate(dataDisplay);
							sinaQQAdapter.notifyDataSetChanged();
						} else {
							adapter.setDate(dataDisplay);
							adapter.notifyDataSetChanged();
						}
						// The index is rebuilt against the filtered rows so letter positions match
						// what is shown; when nothing matched, initAlphaIndexer returns early and
						// this empty map is what the list view gets.
						alphaIndexer = new HashMap<String, Integer>();
						initAlphaIndexer(dataDisplay);
						mAlphabetListView.setAlphabetIndex(alphaIndexer);

					}
				}

			}
		});

	}

	@Override
	protected void OnServiceConnectedFinish(boolean imService) {

	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.im_selcet_phone_contacts_list, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置Adapter
	 */
	private void setAdapter(ArrayList<CheckObject> list) {
		// Called once per load, from onQueryComplete or getSinaOrQQList, after dataDisplay was set
		// to a copy of dataBase.
		if ("FromSinaFriend".equals(fromTag)
				|| "FromQQFriend".equals(fromTag)) {
			sinaQQAdapter = new SinaOrQQAdapter(this, getDownloadImage(),
					fromTag);
			sinaQQAdapter.setDate(list);
			mAlphabetListView.setAdapter(sinaQQAdapter);
		} else {
			adapter = new ListAdapter();
			adapter.setDate(dataDisplay);
			mAlphabetListView.setAdapter(adapter);
		}

		initAlphaIndexer(list);
		mAlphabetListView.setAlphabetIndex(alphaIndexer);

		// Toggling changes the shared CheckObject and redraws only the tapped row's check icon,
		// without notifying the adapter.
		mAlphabetListView.setOnItemClickListener(new AlphabetListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckObject oc = (CheckObject) parent
						.getItemAtPosition(position);
				if (oc != null) {
					if (oc.isChecked()) {
						oc.setChecked(false);

					} else {
						oc.setChecked(true);
					}
					ImageView img = (ImageView) view.findViewById(R.id.checked);
					IMUtils.ChangeStatus(img, oc.isChecked());
					// The button is enabled while at least one row in dataDisplay is checked and
					// greyed out otherwise.
					if (isSlect() < 1) {
						btn_next.setEnabled(false);
						btn_next.setTextColor(getResources().getColor(
								R.color.gray));
					} else {
						btn_next.setEnabled(true);
						btn_next.setTextColor(getResources().getColor(
								R.color.white));
					}

				}
			}
		});
	}

	/**
	 * Receives network task results keyed by tag; once the activity is destroyed the result is
	 * dropped before the superclass sees it.
	 */
	@Override
	public void bindData(int tag, Object object) {

		if (super.hasDetroy()) {
			return;
		}

		super.bindData(tag, object);
		// Tag 186 carries the WBFriendList requested in initWeiboFriend; a missing or empty list
		// shows the select_phone_contact layout instead of filling the list.
		if (tag == 186) {

			if (object != null && object instanceof WBFriendList) {
				wbFriendList = (WBFriendList) object;
				if (wbFriendList != null
						&& wbFriendList.getListWBFriend() != null
						&& wbFriendList.getListWBFriend().size() > 0) {
					invite = wbFriendList.getInvite();
					getSinaOrQQList();
				} else {
					RelativeLayout relayout = (RelativeLayout) findViewById(R.id.select_phone_contact);
					relayout.setVisibility(View.VISIBLE);
				}
			}

		} else if (tag == 188) {

			// Tag 188 carries the Boolean from the sycnContacts request; only success sets the
			// preference that makes later sycnContacts calls return at once.
			if (object != null && object instanceof Boolean) {
				boolean isSycnSuccess = (Boolean) object;
				if (isSycnSuccess) {
					pref.setIsSyncContacts(isSycnSuccess);
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("同步通讯录成功");
					}
				}
			}

		}

		// Sent for every result that reaches this point, whatever the tag.
		dxHandler.sendEmptyMessage(5);

	}

	/**
	 * 判断当前 选中了几个
	 */
	private int isSlect() {

		// Counts checked rows in dataDisplay only, so rows checked and then hidden by the search
		// are not counted when the button state is decided.
		int result = 0;
		if (dataDisplay != null) {
			for (int i = 0; i < dataDisplay.size(); i++) {
				CheckObject checkObject = dataDisplay.get(i);
				if (checkObject.isChecked()) {
					result++;
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * 初始化字母索引
	 */
	public void initAlphaIndexer(ArrayList<CheckObject> list) {
		// A null or empty list leaves the current alphaIndexer untouched.
		if (list == null || list.size() <= 0) {
			return;
		}
		int len = list.size();

		// alphaIndexer 清空之后再全部加
		alphaIndexer = new HashMap<String, Integer>();
		ContentValues cv = null;
		WBFriend cv1 = null;
		for (int i = 0; i < len; i++) {
			String currentStr = null;
			if ("FromSinaFriend".equals(fromTag)
					|| "FromQQFriend".equals(fromTag)) {
				cv1 = (WBFriend) list.get(i).getObject();
				currentStr = IMUtils.getAlpha(cv1.getPinyin());
			} else {
				cv = (ContentValues) list.get(i).getObject();
				currentStr = IMUtils.getAlpha(cv.getAsString(SORT_KEY));
			}
			// The previous row's letter, or a single space for position 0, so the first row opens
			// a section unless getAlpha itself returns a space.
			String previewStr = (i - 1) >= 0 ? IMUtils.getAlpha(("FromSinaFriend"
					.equals(fromTag) || "FromQQFriend"
					.equals(fromTag)) ? ((WBFriend) list.get(i - 1).getObject())
					.getPinyin()
					: ((ContentValues) list.get(i - 1).getObject())
							.getAsString(SORT_KEY)) : " ";
			// A new section starts wherever the letter differs from the row before; rows lettered
			// A, A, B give {A=0, B=2}, which assumes the list is sorted by letter.
			if (!previewStr.equals(currentStr)) {
				// The stored key comes from the pinyin in the Sina/QQ branch and from the sort key
				// otherwise.
				String name = IMUtils.getAlpha("FromSinaFriend"
						.equals(fromTag)
						|| "FromQQFriend"
								.equals(fromTag) ? ((WBFriend) list.get(i)
						.getObject()).getPinyin() : ((ContentValues) list.get(i)
						.getObject()).getAsString(SORT_KEY));
				// A letter that reappears after another letter overwrites its earlier position; A,
				// B, A ends as {A=2, B=1}.
				alphaIndexer.put(name, i);
			}
		}
	}

	/**
	 * 原始数据
	 */
	public ArrayList<CheckObject> getData(ArrayList<CheckObject> list) {
		// Shallow copy: a new list holding the same CheckObject instances, so a check made through
		// dataDisplay is also seen in dataBase.
		ArrayList<CheckObject> result = new ArrayList<CheckObject>();
		if (list != null) {
			for (CheckObject oc : list) {
				result.add(oc);
			}
		}
		return result;
	}

	/**
	 * Adapter for phone-contact rows; setDate must be called before the list view asks for
	 * getCount.
	 */
	private class ListAdapter extends BaseAdapter {

		public ListAdapter() {

		}

		private ArrayList<CheckObject> list;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setDate(ArrayList<CheckObject> list) {
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (list != null) {
				CheckObject oc = list.get(position);
				if (oc != null) {
					ViewHolder holder = null;
					if (convertView == null) {
						convertView = inflater.inflate(
								R.layout.im_selcet_phone_contacts_item, null);
						holder = new ViewHolder();
						holder.alpha = (TextView) convertView
								.findViewById(R.id.alpha);
						holder.selected = (ImageView) convertView
								.findViewById(R.id.checked);
						holder.name = (TextView) convertView
								.findViewById(R.id.name);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
					ContentValues cv = (ContentValues) oc.getObject();

					holder.name.setText(cv.getAsString(NAME));

					String currentStr = IMUtils.getAlpha(cv
							.getAsString(SORT_KEY));
					// The letter header is shown only on the first row of each letter, compared
					// with the row above, or with a space for row 0.
					String previewStr = (position - 1) >= 0 ? IMUtils
							.getAlpha(((ContentValues) list.get(position - 1)
									.getObject()).getAsString(SORT_KEY)) : " ";
					if (!previewStr.equals(currentStr)) {
						holder.alpha.setVisibility(View.VISIBLE);
						holder.alpha.setText(currentStr);
					} else {
						holder.alpha.setVisibility(View.GONE);
					}
					IMUtils.ChangeStatus(holder.selected, oc.isChecked());
				}
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			ImageView selected;
			TextView name;
		}

	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		DXUtils.addAddRecord(this, "addInviteContactMobile", null);
		seclectFinish();
	}

	public void seclectFinish() {

		// Reads dataBase rather than dataDisplay, so rows checked earlier and then hidden by the
		// search are still included.
		ArrayList<CheckObject> output = CheckObject.getCheckedObject(dataBase);

		ArrayList<Friend> selectedList = null;
		ArrayList<WBFriend> selectedWbList = null;
		// If getCheckedObject returns null, both lists stay null and are passed on as null.
		if (output != null) {
			selectedList = new ArrayList<Friend>();
			selectedWbList = new ArrayList<WBFriend>();
			for (CheckObject oc : output) {
				if ("FromSinaFriend".equals(fromTag)
						|| "FromQQFriend".equals(fromTag)) {
					WBFriend wbFriend = (WBFriend) oc.getObject();
					selectedWbList.add(wbFriend);
				} else {
					ContentValues cv = (ContentValues) oc.getObject();
					Friend u = new Friend();
					u.setRemarkNick(cv.getAsString(NAME));
					u.setJID(cv.getAsString(NUMBER));
					// Type 2 is the value sendPhoneMessage filters on when it collects numbers.
					u.setType(2);
					if (DXLogUtil.DEBUG) {
						System.out.println("添加的联系人" + u.toString());
					}
					selectedList.add(u);
				}

			}
		}
		if ("FromSinaFriend".equals(fromTag)
				|| "FromQQFriend".equals(fromTag)) {
			final Intent intent = new Intent(this, SendMessageActivity.class);
			intent.putExtra("from", fromTag);// 添加发送来来源
			intent.putExtra("phoneselecteduser", selectedWbList);
			if (sinaSyncService != null) {
				intent.putExtra("sina_service", sinaSyncService);
			}
			if (qqSyncService != null) {
				intent.putExtra("qq_service", qqSyncService);
			}
			intent.putExtra("invite", invite);
			// Request code 2014 is the one onActivityResult matches to close this screen after a
			// successful send.
			startActivityForResult(intent, 2014);

		} else {
			// Returning from the add-friend flow sends SMS invites directly; in both this branch
			// and the next the activity then finishes.
			if ("FriendActivity".equals(fromTag)) {// 从添加定邢好友页面
				// 创建意图启动系统SMS发送短信
				sendPhoneMessage(selectedList);
			} else {
				Intent intent = new Intent();
				intent.putExtra("phoneselecteduser", selectedList);
				// -1 is Activity.RESULT_OK, so the caller gets the chosen Friend list under
				// "phoneselecteduser".
				setResult(-1, intent);
			}
			finish();
		}

	}

	/**
	 * 发送页面成功返回后结束本页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 2014 is handled: it passes RESULT_OK on to this screen's
		// caller and finishes, and every other result is ignored.
		if (-1 == resultCode) {
			switch (requestCode) {
			case 2014:
				setResult(-1);
				finish();
				break;
			}
		}
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Column indexes 1, 2 and 3 follow the projection order in getContactList:
			// display_name, data1 and sort_key.
			if (cursor != null && cursor.getCount() > 0) {
				dataBase = new ArrayList<CheckObject>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					CheckObject oc = new CheckObject();
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					// A "+86" prefix is cut off by dropping the first three characters, so
					// "+86123" is stored as "123" and later pre-check matching and hashing use the
					// shortened number.
					if (number.startsWith("+86")) {
						cv.put(NAME, name);
						cv.put(NUMBER, number.substring(3));
						cv.put(SORT_KEY, sortKey);
					} else {
						cv.put(NAME, name);
						cv.put(NUMBER, number);
						cv.put(SORT_KEY, sortKey);
					}
					oc.setObject(cv);


					if (phoneSelectedList != null && phoneSelectedList.size() > 0) {
						for (Friend u : phoneSelectedList) {
							// Pre-checks a contact only when both the stored number equals the
							// Friend's JID and the name equals its IM nick.
							if (u.getJID().equals(cv.getAsString(NUMBER)) && u.getIMNick().equals(cv.getAsString(NAME))) {
								oc.setChecked(true);
							}
						}

					}
					dataBase.add(oc);
				}

				// With an empty or null cursor nothing below runs, so no adapter is set and no
				// sync starts; the cursor is still closed afterwards.
				if (dataBase.size() > 0) {
					dataDisplay = getData(dataBase);
					setAdapter(dataBase);
					// Runs after the adapter is set, with the full unfiltered list.
					sycnContacts(dataBase);
				}

			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void getContactList() {
		DXUtils.addAddRecord(this, "clickSelectMobileFriend", null);
		// Queries phone-number rows sorted by sort_key with localized collation, which gives the
		// grouped letter order that the alphabet index and section headers rely on.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = { "_id", "display_name", "data1", "sort_key" };

		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");

		if (dataBase != null && dataBase.size() > 0) {

			uri = Uri.parse("content://com.android.contacts/contacts");
			projection = new String[] { "_id", "display_name", "data1",
					"sort_key" };
			asyncQuery.startQuery(0, null, uri, projection, null, null,
					"sort_key COLLATE LOCALIZED asc");
		}
	}

	/**
	 * 获取新浪或QQ好友列表
	 */
	private void getSinaOrQQList() {
		// Rebuilds dataBase from the fetched friends; unlike the phone branch, no rows are
		// pre-checked from phoneSelectedList.
		if (wbFriendList != null && wbFriendList.getListWBFriend() != null) {
			dataBase = new ArrayList<CheckObject>();
			dataBase.clear();

			for (WBFriend wbFriend : wbFriendList.getListWBFriend()) {
				CheckObject co = new CheckObject();
				co.setObject(wbFriend);

				dataBase.add(co);
			}

			if (dataBase.size() > 0) {
				dataDisplay = getData(dataBase);
				setAdapter(dataBase);
			}

		}
	}

	/**
	 * 邀请短信
	 */
	private void sendPhoneMessage(List<Friend> listAddressBookUsers) {
		// Nothing is sent for a null or empty list.
		if (listAddressBookUsers == null || listAddressBookUsers.size() <= 0) {
			return;
		}
		List<String> arrayPhone = new ArrayList<String>();
		for (Friend user : listAddressBookUsers) {
			// Only Friends of type 2, as built in seclectFinish, contribute numbers.
			if (user.getType() == 2) {
				arrayPhone.add(user.getJID());
			}
		}
		DXMember member = cache.getCurrentDxMember();
		if (member != null) {
			String inviteText = member.getInviteIMWithoutPlace();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("通讯录邀请好友提示语：" + inviteText);
			}
			// An empty invite text from the member falls back to the str_single_send_content
			// string.
			if (StringUtils.isEmpty(inviteText)) {
				inviteText = getString(R.string.str_single_send_content);
			}
			// 群发短信
			Intent intent = IMUtils
					.sendMultipleMessage(arrayPhone, inviteText);
			// The invite request (tag 161) is sent only when an SMS intent could be built; with no
			// current member nothing happens at all.
			if (intent != null) {
				startActivity(intent);
				// 邀请
				new ImNetWorkTask().execute(this,
						161, member.getJid(),
						arrayPhone, null, "");

			}
		}
	}

	@Override
	public void onBindMicroBlogFinish(DXSyncService service) {
		// After a successful bind, friends are fetched again using the service's own id as the
		// sync id.
		if (service != null) {
			initWeiboFriend(service.getId());
		}

	}

	/**
	 * 获取欲关注的微博好友
	 */
	private void initWeiboFriend(String synId) {
		// Without a current member no progress dialog appears and no request is sent; otherwise
		// the result returns through bindData with tag 186.
		if (cache != null && cache.getCurrentDxMember() != null) {
			DXMember member = cache.getCurrentDxMember();
			showDialog(DIALOG_PROGRESS_ID);
			new HomeNetWorkTask().execute(this,
					186,
					String.valueOf(member.getId()), synId, dxHandler);
		}
	}

	/**
	 * 同步通讯录
	 */
	private void sycnContacts(ArrayList<CheckObject> listMobile) {
		// 同步通讯录缓存！以后就不用再同步了
		if (pref.getIsSyncContacts()) {
			// Once a sync has succeeded, the preference set in bindData stops every later sync.
			return;
		}

		// Each number is MD5-hashed via StringUtils and the list is sent as one request under tag
		// 188; the rows must hold ContentValues, which is why only the phone branch calls this.
		ArrayList<String> listMd5Phone = new ArrayList<String>();

		if (listMobile != null && listMobile.size() > 0) {
			for (CheckObject phone : listMobile) {
				String md5Phone = StringUtils
						.md5Encrypt(((ContentValues) phone.getObject()).getAsString(NUMBER));
				listMd5Phone.add(md5Phone);
			}
		} else {
			return;
		}

		if (cache != null && cache.getCurrentDxMember() != null) {
			DXMember member = cache.getCurrentDxMember();
			new ImNetWorkTask().execute(this, 188,
					String.valueOf(member.getId()), listMd5Phone, dxHandler);
		}

	}

	/**
	 * Adapter for Sina and QQ friend rows with avatars; it keeps its own fromTag, which hides the
	 * activity's field inside this class.
	 */
	class SinaOrQQAdapter extends BaseAdapter {
		DownloadImage loadImage;
		Context context;
		String fromTag = "";

		public SinaOrQQAdapter(Context _context, DownloadImage _downloadImage,
				String _fromTag) {
			context = _context;
			loadImage = _downloadImage;
			fromTag = _fromTag;
		}

		private ArrayList<CheckObject> list;
		/**
		 * Fields shared across getView calls, rewritten before each use.
		 */
		String previewStr = "", currentStr = "";

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setDate(ArrayList<CheckObject> list) {
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (list != null) {
				CheckObject oc = list.get(position);
				if (oc != null) {
					ViewBindHolder holder = null;
					if (convertView == null) {
						convertView = inflater.inflate(
								R.layout.find_friend_weibo_item, null);
						holder = new ViewBindHolder();
						holder.alpha = (TextView) convertView
								.findViewById(R.id.alpha);
						holder.selected = (ImageView) convertView
								.findViewById(R.id.checked);
						holder.name = (TextView) convertView
								.findViewById(R.id.name);
						holder.ivhead = (ImageView) convertView
								.findViewById(R.id.ivhead);
						holder.ivBind = (ImageView) convertView
								.findViewById(R.id.ivBind);
						convertView.setTag(holder);

					} else {
						holder = (ViewBindHolder) convertView.getTag();
					}

					if ("FromSinaFriend".equals(fromTag)
							|| "FromQQFriend"
									.equals(fromTag)) {
						WBFriend cv = (WBFriend) oc.getObject();
						// Nicks are shown with an "@" prefix.
						holder.name.setText("@" + cv.getNick());
						currentStr = IMUtils.getAlpha(cv.getPinyin());
						previewStr = (position - 1) >= 0 ? IMUtils
								.getAlpha(((WBFriend) list.get(position - 1)
										.getObject()).getPinyin()) : " ";
						String head_url = cv.getHead_url();
						// The default avatar is set before any download so a recycled row does not
						// keep the previous friend's picture.
						holder.ivhead.setImageResource(R.drawable.img_user);
						if (!StringUtils.isEmpty(head_url)) {
							holder.ivhead.setVisibility(View.VISIBLE);
							// The download is queued for this ImageView and the loader is
							// restarted after every queued row.
							loadImage.addTask(head_url, holder.ivhead);
							loadImage.taskRestart();
						} else {
							holder.ivhead.setVisibility(View.GONE);
						}
					} else {
						ContentValues cv = (ContentValues) oc.getObject();
						holder.name.setText("@" + cv.getAsString(NAME));
						currentStr = IMUtils
								.getAlpha(cv.getAsString(SORT_KEY));
						previewStr = (position - 1) >= 0 ? IMUtils
								.getAlpha(((ContentValues) list.get(position - 1)
										.getObject()).getAsString(SORT_KEY))
								: " ";
					}

					if (!previewStr.equals(currentStr)) {
						holder.alpha.setVisibility(View.VISIBLE);
						holder.alpha.setText(currentStr);
					} else {
						holder.alpha.setVisibility(View.GONE);
					}
					IMUtils.ChangeStatus(holder.selected, oc.isChecked());
				}
			}

			return convertView;
		}

	}

	/**
	 * Row view cache for SinaOrQQAdapter, kept as each row's tag.
	 */
	class ViewBindHolder {
		TextView number;
		TextView alpha;
		ImageView selected;
		TextView name;
		ImageView ivhead;
		ImageView ivBind;
	}
}
