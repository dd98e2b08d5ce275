/*
 * Shows a friend list: the signed-in member's own list, or another member's when a "memberID"
 * extra is given. onCreate reads the extras and sets the title, initView builds the list and its
 * search header, and initData sends request 146. The reply arrives in bindData, which filters the
 * friends, caches them and fills FriendAdapter and the alphabet index. Typing in the header
 * filters listFriend into listSearchFriend. In the own list, a long press leads to hide or delete
 * requests (170 and 179), and their replies update the lists in place. mCurrentFriend, set on long
 * press, links the dialog callbacks to those replies, and the visibility of the clear button marks
 * whether a search is active.
 */
package com.gardavik.ui.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.ImNetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.Friend;
import com.gardavik.model.FriendListbyDXMemberID;
import com.gardavik.model.ReqFriendMessage;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.home.PersonDetailActivity;
import com.gardavik.ui.widget.AlphabetListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.IMUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter always points at one of two lists: listFriend, the friends bindData kept from the
 * last load, or listSearchFriend, the subset matching the current keyword.
 */
public class FriendActivity extends ImTabActivity {

	Button btnSearch = null;
	LinearLayout addMessageLayout;
	private RelativeLayout progress;
	TextView tvAddMessage, tvContent, tvFriendCount, txtNewMessageCount;
	LinearLayout friend_count;
	RelativeLayout headView;
	ImageView ivvoice;
	private RelativeLayout friendLayout;
	private AlphabetListView mAlphabetListView;
	FriendAdapter friendAdapter = null;
	// 下拉刷新
	public final int PULL_REFRESH = 2;
	public final int CLICK_REFRESH = 1;
	View searchLayoutBar;
	FriendListbyDXMemberID friendList = null;
	/**
	 * One instance is reused: SearchFriend clears and refills it, so the adapter and the tag-179
	 * branch of bindData work on the same object.
	 */
	ArrayList<Friend> listSearchFriend = new ArrayList<Friend>();
	/**
	 * In the own list this field is replaced by the list bindData receives. In another member's
	 * list it is cleared and refilled with only the public friends whose status is 3.
	 */
	private ArrayList<Friend> listFriend = new ArrayList<Friend>();
	public EditText keyword;
	Button clear;
	/** 是否删除好友 */
	boolean isDelete = false;
	/**
	 * Maps each pinyin string to the first row that carries it, and is handed to the list's side
	 * index. It keeps its old value when initAlphaIndexer gets an empty list.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Null or empty means the member's own list. A non-empty value selects whose list is fetched,
	 * filters the result, changes back navigation and turns off the long-press actions.
	 */
	private String friendJid = "";
	private String memberNick = "";
	private String friendNick = "";
	private String keywordString;
	private ArrayList<Friend> dataBase;
	/**
	 * Stays "" when the cache has no current member, and that value is then sent in the own-list
	 * fetch.
	 */
	private String memberJid = "";

	/**
	 * Request code for the detail page and the add-message page; a RESULT_OK return to either
	 * triggers a refetch in onActivityResult.
	 */
	public static final int REFRESH_FRIEND = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DXUtils.addAddRecord(this, "startPartyInFriendPage", null);

		friendLayout = (RelativeLayout) findViewById(R.id.friend_layout);
		DXMember member = cache.getCurrentDxMember();
		if (member != null) {
			//设置我的JID
			memberJid = member.getJid();
		}
		// getStringExtra returns null when an extra is absent. The title test below needs both
		// friendJid and memberNick, while fetching and filtering look at friendJid alone.
		friendJid = getIntent().getStringExtra("memberID");
		memberNick = getIntent().getStringExtra("memberNick");
		friendNick = getIntent().getStringExtra("friendNick");

		// 查看好友状态
		if (StringUtils.isEmpty(friendJid) || StringUtils.isEmpty(memberNick)) {
			setTopTitle(R.string.str_im_contacts);
			initTabMenu(16);
		} else {
			if (!StringUtils.isEmpty(friendNick)) {
				setTopTitle(friendNick + "(" + memberNick + ")" + "的好友");
			} else {
				setTopTitle(memberNick + "的好友");
			}
			((LinearLayout) findViewById(R.id.more_tab_layout))
					.setVisibility(View.GONE);
		}
		// Opening from "MenuActivity" gives the grid back icon. Any other source gets the arrow
		// icon and has mRedPointView cleared.
		if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
			changeBackImage(R.drawable.btn_icon_9grids);
		} else {
			changeBackImage(R.drawable.search_arrow_left);
			mRedPointView = null;
		}

		hideNextBtn();

		// initView creates the adapter and the header views that bindData later writes to, so it
		// has to run before initData starts the fetch.
		initView();

		initData();

	}

	private void initView() {
		headView = (RelativeLayout) findViewById(R.id.my_photo);
		// Tapping the header view passes 17 to tmv, and only when tmv is set.
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tmv != null) {
					tmv.onTabClick(17);
				}
			}
		});

		mAlphabetListView = (AlphabetListView) findViewById(R.id.alphabet_list_view);
		float txsize = getResources().getDimension(
				R.dimen.alphabet_smail_text_size);
		mAlphabetListView.setTextSize(txsize);
		// The search bar is added as a list header. Its progress view stays visible until the
		// tag-146 branch of bindData hides it.
		searchLayoutBar = LayoutInflater.from(this).inflate(
				R.layout.friend_search_bar_layout, null);
		progress = (RelativeLayout) searchLayoutBar
				.findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		mAlphabetListView.addHeadView(searchLayoutBar);
		/** 初始化特殊搜索 */
		initSpecialSearch(searchLayoutBar);
		// The adapter is created once and starts with no data, so getCount returns 0 until
		// setAdapter runs.
		if (friendAdapter == null) {
			friendAdapter = new FriendAdapter(this, getDownloadImage());
			mAlphabetListView.setAdapter(friendAdapter);
		}
		mAlphabetListView
				.setOnItemClickListener(new AlphabetListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Friend friend = (Friend) parent
								.getItemAtPosition(position);
						/** 跳转到好友详情 */
						Intent intent = new Intent(FriendActivity.this,
								PersonDetailActivity.class);
						// The "" prefix turns the key from IMUtils.getKey into a String extra. The
						// detail page is opened for a result so that an OK return reloads the
						// list.
						intent.putExtra("memberID", "" + IMUtils.getKey(friend.getJID()));
						intent.putExtra("name", friend.getNick());
						intent.putExtra("remark", friend.getRemarkNick());
						intent.putExtra("from", "Friend");
						startActivityForResult(intent,
								REFRESH_FRIEND);
					}
				});
		mAlphabetListView
				.setOnItemLongClickListener(new AlphabetListView.OnItemLongClickListener() {
					@Override
					public void onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Stored in the field because the dialog callbacks and the 170/179 replies
						// in bindData read the friend from there later.
						mCurrentFriend = (Friend) parent
								.getItemAtPosition(position);

						hideOrDeleteFriend(mCurrentFriend);

					}
				});

	}

	/**
	 * 获取并显示好友列表数据
	 * 
	 * @param listContactFriend
	 */
	private void getContactList(ArrayList<Friend> listContactFriend) {
		// Copies the references into a new list. Each new Friend() is replaced at once by u, so
		// dataBase holds the same Friend objects as the input, in a different list. An empty input
		// hides the list view, and any exception is printed and swallowed.
		try {
			dataBase = new ArrayList<Friend>();
			Friend co;
			for (Friend u : listContactFriend) {
				co = new Friend();
				co = u;
				dataBase.add(co);
			}
			if (dataBase != null && dataBase.size() > 0) {
				setAdapter(dataBase);
			} else {
				mAlphabetListView.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 */
	private void setAdapter(ArrayList<Friend> list) {
		// The index is built from the same list the adapter is given, so the side bar positions
		// match the rows.
		initAlphaIndexer(list);
		friendAdapter.setData(list);
		friendAdapter.notifyDataSetChanged();
		mAlphabetListView.setAlphabetIndex(alphaIndexer);
	}

	/**
	 * Records the first index of each run of equal pinyin values. For pinyin A, A, B, C, C the map
	 * becomes {A:0, B:2, C:3}. If a value appears again later after a different one, its entry is
	 * overwritten with the later index, so the map points at first rows only when the list is
	 * grouped by pinyin.
	 */
	public void initAlphaIndexer(ArrayList<Friend> list) {
		if (list != null && list.size() > 0) {
			alphaIndexer = new HashMap<String, Integer>();

			String currentStr = "";
			String previewStr = "";
			for (int i = 0; i < list.size(); i++) {
				Friend friend = list.get(i);
				currentStr = friend.getPinyin();
				// The first row is compared against " ", so index 0 is recorded unless its pinyin
				// is exactly " ".
				previewStr = (i - 1) >= 0 ? list.get(i - 1).getPinyin() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getPinyin();
					alphaIndexer.put(name, i);
				}
			}
		}
	}

	/**
	 * 好友操作--弹出删除好友提示对话框
	 * 
	 * @param title
	 */
	private void deleteFriend(String title) {
		// Asks for confirmation before deleting. The positive button reads mCurrentFriend when it
		// is clicked, not when the dialog is built.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setPositiveButton(
						R.string.str_ok,
						new DialogInterface.OnClickListener() {
							// Sends the delete request; the list changes only when bindData gets a
							// true result for tag 179.
							public void onClick(DialogInterface dialog, int which) {
								removeFriend(mCurrentFriend);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private void initData() {
		getFriendListByMemberId();
	}

	Friend mCurrentFriend = null;

	/**
	 * 隐藏删除好友
	 * 
	 * @param mCurrentFriend
	 */
	private void hideOrDeleteFriend(Friend mCurrentFriend) {
		// Long-press actions exist only in the own list; in another member's list this does
		// nothing. The parameter shadows the field, but the long-click listener passes the same
		// object.
		if (friendJid == null || "".equals(friendJid)) {
			// 自己认识自己，不可以删除和隐藏，故不作操作。
			if (!mCurrentFriend.isDaren()) {
				// For a friend with roleType 1 nothing happens. Any other non-daren friend gets a
				// two-item menu, and a daren friend gets the confirmation dialog directly.
				if (mCurrentFriend.getRoleType() == 1) {

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FriendActivity.this);
					String[] mItems = new String[2];
					// A public friend gets a title and the "hide" item. A hidden friend gets
					// "unhide" and no title. The second item is delete in both cases.
					if (mCurrentFriend.isPublic()) {
						builder.setTitle(R.string.str_friend_invisible);
						mItems[0] = "隐藏好友";
						mItems[1] = "删除";
					} else {
						mItems[0] = "取消隐藏";
						mItems[1] = "删除";
					}
					builder.setItems(mItems,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Item 0 requests the opposite of the current isPublic flag
									// and records the tag "0" for hiding or "1" for unhiding. The
									// local flag is flipped only after the server confirms, in the
									// tag-170 branch of bindData.
									if (which == 0) {
										ArrayList<String> listTag = new ArrayList<String>();
										if (mCurrentFriend.isPublic()) {
											listTag.add("0");
											setFriendIsPublic(
													mCurrentFriend.getJID(),
													false);

										} else {
											listTag.add("1");
											setFriendIsPublic(
													mCurrentFriend.getJID(),
													true);
										}
										DXUtils.addAddRecord(
												FriendActivity.this,
												"hideFriend", listTag);

									} else if (which == 1) {
										DXUtils.addAddRecord(
												FriendActivity.this,
												"deleteFriend", null);
										deleteFriend("解除好友关系");
									}
								}
							}).create().show();
				}
			} else {
				deleteFriend(getString(R.string.str_cancel_attation));
			}
		}
	}

	private void removeFriend(Friend friend) {
		// Request 179 carries the member's JID and the friend's JID; the reply comes back to
		// bindData with the same tag.
		new ImNetWorkTask().execute(this, 179, memberJid,
				friend.getJID(), dxHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 通知上位层，数据接收完毕，进行数据的显示
	 */
	@Override
	public void bindData(int tag, Object object) {
		// Replies that arrive after the activity is destroyed are ignored.
		if (!super.hasDetroy()) {

			super.bindData(tag, object);
			// Tag 146 is the friend-list reply sent by getFriendListByMemberId.
			if (tag == 146) {
				if (object != null && object instanceof FriendListbyDXMemberID) {
					friendList = (FriendListbyDXMemberID) object;
					cache.setFriendListbyDXMemberID(friendList);
					// reqFriendMessage is assigned only when the reply has one, so an earlier
					// message stays in place when a later reply has none. The banner is shown only
					// in the own list.
					if (friendList.getReqFriendMessage() != null) {
						reqFriendMessage = friendList.getReqFriendMessage();
						if (reqFriendMessage != null) {
							if (friendJid != null && !"".equals(friendJid)) {
								showAddMessageDataView(false);
							} else {
								showAddMessageDataView(true);
							}

						} else {
							showAddMessageDataView(false);
						}
					}
					if (friendList.getListFriend() != null
							&& friendList.getListFriend().size() > 0) {
						// Another member's list keeps only friends with status 3 that are public.
						if (friendJid != null && !"".equals(friendJid)) {
							if (listFriend != null && listFriend.size() > 0) {
								listFriend.clear();
							}
							for (int i = 0; i < friendList.getListFriend()
									.size(); i++) {
								Friend friend = friendList.getListFriend().get(
										i);
								if (friend.getStatus() == 3) {
									if (friend.isPublic()) {
										listFriend.add(friend);
									}
								}
							}
						} else {
							// The own list keeps every friend, hidden ones included; the adapter
							// marks hidden friends with btnStatus.
							listFriend = friendList.getListFriend();
						}

						if (listFriend != null && listFriend.size() > 0) {
							getContactList(listFriend);
							friendLayout.setVisibility(View.VISIBLE);
							headView.setVisibility(View.GONE);
						} else {
							// With no friends, another member's list shows the "暂无好友" footer. The
							// own list shows headView unless a friend request message exists, in
							// which case the request banner stays visible.
							if (friendJid != null && !"".equals(friendJid)) {
								friend_count.setVisibility(View.GONE);
								friendLayout.setVisibility(View.VISIBLE);
								headView.setVisibility(View.GONE);
								showStatusFooterView("暂无好友");
							} else {
								/** 申请添加好友通知 ，在好友为空是仍需要显示 */
								if (reqFriendMessage == null) {
									friendLayout.setVisibility(View.GONE);
									friend_count.setVisibility(View.GONE);
									headView.setVisibility(View.VISIBLE);
								} else {
									showAddMessageDataView(true);
								}
							}
						}
					} else {
						if (friendJid != null && !"".equals(friendJid)) {
							friend_count.setVisibility(View.GONE);
							friendLayout.setVisibility(View.VISIBLE);
							headView.setVisibility(View.GONE);
							showStatusFooterView("暂无好友");
						} else {
							/** 申请添加好友通知 ，在好友为空是仍需要显示 */
							if (reqFriendMessage == null) {
								friendLayout.setVisibility(View.GONE);
								friend_count.setVisibility(View.GONE);
								headView.setVisibility(View.VISIBLE);
							} else {
								showAddMessageDataView(true);
							}
						}
					}
				} else {
					if (friendJid != null && !"".equals(friendJid)) {
						friend_count.setVisibility(View.GONE);
						friendLayout.setVisibility(View.VISIBLE);
						headView.setVisibility(View.GONE);
						showStatusFooterView("暂无好友");
					} else {
						/** 申请添加好友通知 ，在好友为空是仍需要显示 */
						if (reqFriendMessage == null) {
							friend_count.setVisibility(View.GONE);
							friendLayout.setVisibility(View.GONE);
							headView.setVisibility(View.VISIBLE);
						} else {
							showAddMessageDataView(true);
						}
					}
				}
				// Every outcome of tag 146 reaches this line, so the progress view never stays on
				// after a reply.
				progress.setVisibility(View.GONE);
				// Downloads queued by getView through addTask are started one second later, after
				// the rows have had a chance to bind.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getDownloadImage().doTask();
					}
				}, 1000);

			} else if (tag == 170) {
				// Tag 170 is the hide/unhide reply. A GONE clear button means no search is active,
				// so listFriend is updated; otherwise listSearchFriend is. The first entry with
				// the same JID gets the opposite of mCurrentFriend's flag.
				if (object instanceof Boolean) {
					boolean setIsPublic = (Boolean) object;
					if (setIsPublic) {
						if (mCurrentFriend != null) {
							if (clear.getVisibility() == View.GONE) {
								if (listFriend != null && listFriend.size() > 0) {
									for (Friend f : listFriend) {
										if (f.getJID().equals(
												mCurrentFriend.getJID())) {
											f.setPublic(!mCurrentFriend
													.isPublic());
											break;
										}
									}
									friendAdapter.setData(listFriend);
									friendAdapter.notifyDataSetChanged();
									friendLayout.setVisibility(View.VISIBLE);
								}
							} else {
								if (listSearchFriend != null
										&& listSearchFriend.size() > 0) {
									for (Friend f : listSearchFriend) {
										if (f.getJID().equals(
												mCurrentFriend.getJID())) {
											f.setPublic(!mCurrentFriend
													.isPublic());
											break;
										}
									}
									friendAdapter.setData(listSearchFriend);
									friendAdapter.notifyDataSetChanged();
									friendLayout.setVisibility(View.VISIBLE);
								}
							}

						}
					} else {
						DXUtils.showToast(this, R.string.str_friend_set_failed);
					}
				}
			} else if (tag == 179) {
				// Tag 179 is the delete reply. remove(Object) drops the first entry that equals
				// mCurrentFriend.
				if (object instanceof Boolean) {
					boolean result = (Boolean) object;
					if (result) {

						if (mCurrentFriend != null) {
							if (clear.getVisibility() == View.GONE) {
								if (listFriend != null && listFriend.size() > 0) {
									listFriend.remove(mCurrentFriend);
									if (listFriend.size() > 0) {
										friendAdapter.setData(listFriend);
										friendAdapter.notifyDataSetChanged();
										friendLayout.setVisibility(View.VISIBLE);
									} else {
										// When the last friend is removed, the list and the count
										// are hidden and headView is shown in their place.
										friend_count.setVisibility(View.GONE);
										headView.setVisibility(View.VISIBLE);
										friendLayout.setVisibility(View.GONE);
									}
								}
							} else {
								// While a search is active, a successful removal drops the friend
								// from both lists; the header view shows only when none remain.
								listFriend.remove(mCurrentFriend);
								listSearchFriend.remove(mCurrentFriend);
								if (listFriend.size() > 0) {
									friendAdapter.setData(listSearchFriend);
									friendAdapter.notifyDataSetChanged();
								} else {
									friend_count.setVisibility(View.GONE);
									headView.setVisibility(View.VISIBLE);
									friendLayout.setVisibility(View.GONE);
								}
							}
						}

					} else {
						DXUtils.showToast(this, R.string.str_remove_friend_failed);
					}
				}
			}
			// Message 5 is sent after every tag, but not when the activity was already destroyed.
			dxHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * 按照Menu 方式需要重写返回按钮逻辑
	 */
	public void backToHome() {
		// With CLEAR_TOP and SINGLE_TOP, Android closes the activities above an existing instance
		// of the target and reuses that instance instead of starting a new one.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ActivityNavigate.startActivity(this,
				"com.gardavik.ui.periphery.NSearchActivity",
				intent);
	}

	/**
	 * 重写该方法是因为有可能是通过推送进来的，主要是按照Menu 方式的跳转需要关闭一个Activity
	 */
	@Override
	protected void back() {
		// Returns to the search page when opened from a notification. Another member's list just
		// finishes, and the own list returns to the menu.
		hideSoftInput();
		if ("Notification".equals(getIntent().getStringExtra("from"))) {
			backToHome();
		} else if (friendJid != null && !"".equals(friendJid)) {
			finish();
		} else {
			backToMenu();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same routing as back() but does not hide the keyboard. The event is still
		// passed to super afterwards.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if ("Notification".equals(getIntent().getStringExtra("from"))) {
				backToHome();
			} else if (friendJid != null && !"".equals(friendJid)) {
				finish();
			} else {
				backToMenu();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void next() {
		// The event is recorded only when isCheckSD returns true.
		if (DXUtils.isCheckSD(this)) {
			DXUtils.addAddRecord(this, "startPartyInFriendPage", null);
		}

	}

	@Override
	protected View getCenterView() {
		// Supplies the body layout of the page.
		return inflater.inflate(R.layout.friend, null);
	}

	private void initSpecialSearch(View view) {
		// Every view below is looked up in the header view, not the activity, because the search
		// bar was inflated on its own.
		addMessageLayout = (LinearLayout) view
				.findViewById(R.id.add_message_layout);
		addMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FriendActivity.this,
						AddFriendMessageActivity.class), REFRESH_FRIEND);
			}
		});
		tvAddMessage = (TextView) view.findViewById(R.id.tvAddMessage);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		txtNewMessageCount = (TextView) view
				.findViewById(R.id.im_party_list_newmessage_count);
		friend_count = (LinearLayout) view.findViewById(R.id.friend_count);
		// The count views start visible; SearchFriend hides tvFriendCount when nothing matches.
		friend_count.setVisibility(View.VISIBLE);
		tvFriendCount = (TextView) view.findViewById(R.id.tvFriendCount);
		tvFriendCount.setVisibility(View.VISIBLE);
		keyword = (EditText) view.findViewById(R.id.edit_partylist_searchKey);
		clear = (Button) view.findViewById(R.id.btn_partylist_clear);
		clear.setVisibility(View.GONE);
		// The IME search action or an Enter key hides the keyboard and searches with the trimmed
		// text. An empty keyword shows a toast instead. Returning true consumes the action.
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					keywordString = keyword.getText().toString().trim();
					if (!TextUtils.isEmpty(keywordString)) {
						SearchFriend();
					} else {
						DXUtils.showToast(getApplicationContext(),
								"关键字不能为空!");
					}
					flag = true;
				}
				return flag;
			}
		});
		// Each edit filters again right away. Emptying the field hides clear and shows listFriend
		// again, or refetches when listFriend is empty.
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				keywordString = keyword.getText().toString().trim();
				if (!TextUtils.isEmpty(keywordString)) {
					clear.setVisibility(View.VISIBLE);
					SearchFriend();
				} else {
					clear.setVisibility(View.GONE);
					if (listFriend != null && listFriend.size() > 0) {
						friendAdapter.setData(listFriend);
						friendAdapter.notifyDataSetChanged();
					} else {
						getFriendListByMemberId();
					}
				}
			}
		});
		// Uses the same id as clear but is found through the activity's findViewById. Its listener
		// searches with the current keyword, or shows a toast when it is empty.
		btnSearch = (Button) findViewById(R.id.btn_partylist_clear);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keywordString = keyword.getText().toString().trim();
				if (!TextUtils.isEmpty(keywordString)) {
					SearchFriend();
				} else {
					DXUtils.showToast(getApplicationContext(),
							"关键字不能为空!");
				}
			}
		});
		// setText("") also fires afterTextChanged, which already hides clear and restores the
		// list, so the steps after it run a second time.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword.setText("");
				clear.setVisibility(View.GONE);
				if (listFriend != null && listFriend.size() > 0) {
					friendAdapter.setData(listFriend);
					friendAdapter.notifyDataSetChanged();
				} else {
					getFriendListByMemberId();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either child page returning OK reloads the list that is on screen.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REFRESH_FRIEND:
				getFriendListByMemberId();
				break;
			default:
				break;
			}
		}
	}

	/* 隐藏键盘 */
	private void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// keyword is null until initView has run, so the keyboard is hidden only once the header
		// exists.
		if (keyword != null) {
			m.hideSoftInputFromWindow(keyword.getApplicationWindowToken(), 0);
		}
	}

	/*
	 * 获取好友列表
	 */
	public void getFriendListByMemberId() {
		// Both branches send request 146: with friendJid for another member's list, otherwise with
		// the member's own JID.
		if (friendJid != null && !"".equals(friendJid)) {
			new HomeNetWorkTask().execute(this,
					146, friendJid, dxHandler);
		} else {
			new HomeNetWorkTask().execute(this,
					146, memberJid, dxHandler);
		}
	}

	/**
	 * Keeps friends whose nick or remark contains the keyword, using String.contains, which is
	 * case-sensitive. For example, "an" matches the nick "Wang" and the remark "Jane". Nothing
	 * happens while listFriend is empty.
	 */
	private void SearchFriend() {
		if (listFriend != null && listFriend.size() > 0) {
			if (listSearchFriend != null && listSearchFriend.size() > 0) {
				listSearchFriend.clear();
			}
			for (int i = 0; i < listFriend.size(); i++) {
				Friend friend = listFriend.get(i);
				if (friend.getNick().contains(keywordString)
						|| friend.getRemarkNick().contains(keywordString)) {
					listSearchFriend.add(listFriend.get(i));
				}
			}
			if (listSearchFriend != null && listSearchFriend.size() > 0) {
				// When there are matches, the adapter shows them, tvContent reads "搜索结果:N人" with
				// the count, and the request banner is hidden.
				friendAdapter.setData(listSearchFriend);
				friendAdapter.notifyDataSetChanged();
				if (listSearchFriend != null && listSearchFriend.size() > 0) {
					tvContent.setText("搜索结果:" + listSearchFriend.size() + "人");
					addMessageLayout.setVisibility(View.GONE);
					findViewById(R.id.line).setVisibility(View.GONE);
				} else {
					findViewById(R.id.line).setVisibility(View.GONE);
				}
			} else {
				// With no matches, the adapter gets the emptied list and the friend count is
				// hidden.
				if (listSearchFriend == null) {
					listSearchFriend = new ArrayList<Friend>();
				} else {
					listSearchFriend.clear();
				}
				findViewById(R.id.line).setVisibility(View.GONE);
				tvFriendCount.setVisibility(View.GONE);
				friendAdapter.setData(listSearchFriend);
				friendAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Set from the tag-146 reply and read by showAddMessageDataView and the empty-list branches of
	 * bindData.
	 */
	ReqFriendMessage reqFriendMessage = null;

	private void showAddMessageDataView(boolean isShow) {
		// The banner appears only when a message exists and isShow is true. The badge shows the
		// new-message count only when it is above 0, so a count of 0 hides it.
		if (reqFriendMessage != null) {
			if (isShow) {
				addMessageLayout.setVisibility(View.VISIBLE);
				tvContent.setText(reqFriendMessage.getContent());
				findViewById(R.id.line).setVisibility(View.VISIBLE);
				if (reqFriendMessage.getNewMessageCount() > 0) {
					txtNewMessageCount.setVisibility(View.VISIBLE);
					txtNewMessageCount.setText(""
							+ reqFriendMessage.getNewMessageCount());
				} else {
					txtNewMessageCount.setVisibility(View.GONE);
				}
				tvAddMessage.setVisibility(View.VISIBLE);
				tvContent.setVisibility(View.VISIBLE);
				findViewById(R.id.line).setVisibility(View.VISIBLE);
			} else {
				addMessageLayout.setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
			}
		} else {
			addMessageLayout.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
		}

	}

	public void setFriendIsPublic(String friendJid, boolean isPublic) {
		// The toast appears before the server replies; the result is handled in the tag-170 branch
		// of bindData. The parameter shadows the field of the same name.
		if (isPublic) {
			DXUtils.showToast(this, R.string.str_friend_invisible_cancel);
		} else {
			DXUtils.showToast(this, R.string.str_friend_invisible_success);
		}
		new ImNetWorkTask().execute(this, 170,
				memberJid, friendJid, isPublic, dxHandler);
	}

	@Override
	protected void OnServiceConnectedFinish(boolean imService) {
		// Refreshes the tab badge once the service connection finishes.
		setTabNewMessage();
	}

	@Override
	protected void onNewMessage(int count) {
	}

	@Override
	protected void onNewCheckin() {
	}

	@Override
	protected void onLoginFinish(boolean isOK) {
	}

	/**
	 * An inner class, so showViewData reads the activity's friendJid. Its own listFriend field
	 * shadows the activity's list.
	 */
	class FriendAdapter extends BaseAdapter {

		ArrayList<Friend> listFriend;
		String currentStr = "";
		Context context;
		DownloadImage loadImage;

		public FriendAdapter(Context _context, DownloadImage _downloadImage) {
			context = _context;
			loadImage = _downloadImage;
		}

		/**
		 * Stores the reference, not a copy. Later changes to that list appear after
		 * notifyDataSetChanged.
		 */
		public void setData(ArrayList<Friend> _listFriends) {
			listFriend = _listFriends;
		}

		public int getCount() {
			return (listFriend != null && listFriend.size() > 0) ? listFriend
					.size() : 0;
		}

		public Object getItem(int position) {
			// Returns null while the list is empty.
			return (listFriend != null && listFriend.size() > 0) ? listFriend
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a new row is inflated only when convertView is null, and
		 * reused rows take their holder from the tag. With an empty list, convertView is returned
		 * as it was given.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.i("getView", "----------getView-----" + position);
			}
			if (listFriend != null && listFriend.size() > 0) {
				final FriendViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.friend_item, null);
					holder = new FriendViewHolder();

					holder.ivhead = (ImageView) convertView
							.findViewById(R.id.ivhead);
					holder.ivDaren = (ImageView) convertView
							.findViewById(R.id.ivDaren);
					holder.tvRemark = (TextView) convertView
							.findViewById(R.id.tvRemark);
					holder.tvName = (TextView) convertView
							.findViewById(R.id.tvName);
					holder.tvSign = (TextView) convertView
							.findViewById(R.id.tvSign);
					holder.btnStatus = (Button) convertView
							.findViewById(R.id.btnStatus);
					holder.alpha = (TextView) convertView
							.findViewById(R.id.alpha);
					holder.ivBindSina = (ImageView) convertView.findViewById(R.id.ivBindSina);
					holder.ivBindQQ = (ImageView) convertView.findViewById(R.id.ivBindQQ);
					convertView.setTag(holder);
				} else {
					holder = (FriendViewHolder) convertView.getTag();
				}
				Friend friend = listFriend.get(position);
				showViewData(holder, friend, position);
			}
			return convertView;
		}

		private void showViewData(FriendViewHolder holder, Friend friend,
				int position) {
			// Rows are filled when friendJid is null, or when it is non-empty and the friend is
			// public. An empty but non-null friendJid takes the else branch.
			if ((friendJid != null && !"".equals(friendJid) && friend
					.isPublic()) || friendJid == null) {
				// The hidden marker is set only when friendJid is null, that is, in the own list.
				if (friendJid == null) {
					if (!friend.isPublic()) {
						holder.btnStatus.setVisibility(View.VISIBLE);
						holder.btnStatus
								.setBackgroundResource(R.drawable.friend_invisible);
					} else {
						holder.btnStatus.setVisibility(View.GONE);
					}
				}
				// The remark is shown when it differs from the nick; otherwise the nick is shown.
				// Remark "Mom" with nick "Lily" shows "Mom", and remark "Lily" shows "Lily".
				if (!StringUtils.isEmpty(friend.getRemarkNick())) {
					if (friend.getRemarkNick().equals(friend.getNick())) {
						holder.tvName.setText(friend.getNick().trim());
					} else {
						holder.tvName.setText(friend.getRemarkNick().trim());
					}

				} else {
					if (!StringUtils.isEmpty(friend.getNick())) {
						holder.tvName.setText(friend.getNick().trim());
					}
				}

				currentStr = friend.getPinyin();
				String friendSign = context.getString(R.string.str_sign);//默认个性签名，与之相同时不显示
				if (friend.getSign() != null && !"".equals(friend.getSign()) && !friendSign.equals(friend.getSign())) {
					// Signatures over 15 characters after trimming are cut to their first 15 trimmed
					// characters plus "··". A 20-character signature shows 15 characters and the dots.
					if (friend.getSign().trim().length() > 15) {
						String showSign = friend.getSign().trim().substring(0, 15);
						holder.tvSign.setText(showSign + "··");
					} else {
						holder.tvSign.setText(friend.getSign());
					}
					holder.tvSign.setVisibility(View.VISIBLE);
				} else {
					holder.tvSign.setVisibility(View.GONE);
					holder.tvName.setMaxHeight(300);
				}

				currentStr = friend.getPinyin();
				String previewStr;
				// A letter header is shown on the first row of each pinyin run, using the same
				// rule as initAlphaIndexer. Rows with pinyin A, A, B show headers on rows 0 and 2.
				if ((position - 1) >= 0) {
					previewStr = listFriend.get(position - 1).getPinyin();
				} else {
					previewStr = " ";
				}
				if (!previewStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}

				// The default image is set first because rows are reused and could otherwise keep
				// another friend's picture until the queued download sets the new one.
				holder.ivhead.setImageResource(R.drawable.img_user);
				if (friend.getImage() != null && !"".equals(friend.getImage())) {

					String url = friend.getImage();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("----图片url---" + url);
					}
					if (!TextUtils.isEmpty(url)) {
						holder.ivhead.setVisibility(View.VISIBLE);
						// 图片下载
						loadImage.addTask(url, holder.ivhead);
					}					
				}
				// The Sina and QQ icons follow the bound flags; each one is hidden when its flag
				// is false.
				if (friend.isSinaBound()) {
					holder.ivBindSina.setVisibility(View.VISIBLE);
					holder.ivBindSina.setBackgroundResource(R.drawable.share_sina_blog_icon);
				} else {
					holder.ivBindSina.setVisibility(View.GONE);
				}
				if (friend.isQQBound()) {
					holder.ivBindQQ.setVisibility(View.VISIBLE);
					holder.ivBindQQ.setBackgroundResource(R.drawable.share_qq_blog_icon);
				} else {
					holder.ivBindQQ.setVisibility(View.GONE);
				}
				if (friend.isDaren()) {
					holder.ivDaren.setVisibility(View.VISIBLE);
				} else {
					holder.ivDaren.setVisibility(View.GONE);
				}
			} else {
				holder.ivhead.setVisibility(View.GONE);
				holder.tvRemark.setVisibility(View.GONE);
				holder.tvName.setVisibility(View.GONE);
				holder.tvSign.setVisibility(View.GONE);
			}

		}

		/**
		 * Holds a row's child views, stored as the row's tag so that a reused row skips the
		 * findViewById lookups.
		 */
		class FriendViewHolder {
			ImageView ivhead;
			ImageView ivBindSina;
			ImageView ivBindQQ;
			ImageView ivDaren;
			TextView tvRemark;
			TextView tvName;
			TextView tvSign;
			Button btnStatus;
			TextView alpha;
		}

	}
}
