/*
 * Shows a paged list of members from one of four sources, picked by the "from" extra, and opens a
 * member's detail page when a row is tapped. getMembers starts a network task for page index, and
 * the reply comes back through the handler into bindData. On page 1 bindData replaces the list,
 * otherwise it appends, then it advances index and sets the footer to more, no more, or hidden.
 * The two keyword sources get a search box header and load nothing until a keyword is entered; the
 * other sources load page 1 at once.
 */
package com.gardavik.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.Friend;
import com.gardavik.model.SdMemberListByCheckIn;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.home.PersonDetailActivity;
import com.gardavik.util.DXUtils;
import com.gardavik.util.IMUtils;

import java.util.ArrayList;

/**
 * Members found from the find-friends screen, by "from": daren (recommended food experts near the
 * user), chujian and seven (members of the app or of the seven third party, by keyword), seven_city
 * (members checked in with the seven third party). A row opens the member's page.
 */
public class FriendSearchResultActivity extends DXActivity {

	private String from;
	private ListView listView;
	private EditText keywordEdit;
	private TextView noResultView;
	/**
	 * Rows of all loaded pages, in order; the adapter casts each one to Friend.
	 */
	private ArrayList<IPageList> members = new ArrayList<IPageList>();
	private MemberAdapter adapter;
	private String keywords = "";
	/**
	 * Next page to ask for, starting at 1; only bindData advances it, and only when a page
	 * arrives.
	 */
	private int index = 1;
	/**
	 * Row count reported by the last page; bindData compares it with members.size() to decide
	 * whether more pages remain.
	 */
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any value other than daren, chujian or seven, null included, gets the seven_city title
		// and request.
		from = getIntent().getStringExtra("from");
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		if ("daren".equals(from)) {
			setTopTitle(R.string.find_cate_daren);
		} else if ("chujian".equals(from)) {
			setTopTitle(R.string.from_chujian_find_friend);
		} else if ("seven".equals(from)) {
			setTopTitle(R.string.from_seven_find_friend);
		} else {
			setTopTitle(R.string.from_seven_city_friend);
		}
		listView = (ListView) findViewById(R.id.search_result_listview);
		noResultView = (TextView) findViewById(R.id.tv_no_friends);
		if (isKeywordSearch()) {
			View searchView = inflater.inflate(R.layout.friend_search, null);
			keywordEdit = (EditText) searchView.findViewById(R.id.edit_partylist_searchKey);
			Button searchButton = (Button) searchView.findViewById(R.id.btn_partylist_clear);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					keywords = keywordEdit.getText().toString().trim();
					if (TextUtils.isEmpty(keywords)) {
						DXUtils.showToast(getApplicationContext(), "关键字不能为空!");
					} else {
						// A new search restarts at page 1, so bindData clears the old results
						// before adding the new ones.
						index = 1;
						getMembers();
					}
				}
			});
			// The header is added as not selectable and shifts row positions by one, which the
			// item click handles through getItemAtPosition.
			listView.addHeaderView(searchView, null, false);
		}
		listView.addFooterView(progressView);
		adapter = new MemberAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Header and footer positions yield no Friend, so only member rows open a detail
				// page.
				if (item instanceof Friend) {
					Friend friend = (Friend) item;
					Intent intent = new Intent(FriendSearchResultActivity.this, PersonDetailActivity.class);
					intent.putExtra("memberID", "" + IMUtils.getKey(friend.getJID()));
					intent.putExtra("name", friend.getNick());
					intent.putExtra("imageUrl", friend.getImage());
					intent.putExtra("from", "FriendSearchResultActivity");
					startActivity(intent);
				}
			}
		});
		if (isKeywordSearch()) {
			// Keyword sources wait for the first search, so the loading footer stays hidden until
			// then.
			progressView.setVisibility(View.GONE);
		} else {
			getMembers();
		}
	}

	private boolean isKeywordSearch() {
		return "chujian".equals(from) || "seven".equals(from);
	}

	/** Asks for page index; the answer comes back in bindData. */
	private void getMembers() {
		progressView.setVisibility(View.VISIBLE);
		showLoadingFooterView();
		if ("daren".equals(from)) {
			// The daren request also sends the stored latitude and longitude.
			new UserNetWorkTask().execute(this, 222, index, SIZE, dxHandler, pref.getLatitude(), pref.getLongitude());
		} else if (isKeywordSearch()) {
			String memberJid = "";
			DXMember member = cache.getCurrentDxMember();
			if (member != null) {
				// The JID is the member id followed by the chat domain; it stays empty when there
				// is no current member.
				memberJid = member.getId() + member.getImserverChatDomain();
			}
			// Third-party id 2 is this app's own member system and 1 the seven one.
			new HomeNetWorkTask().execute(this, 154, memberJid, keywords, String.valueOf(index), String.valueOf(SIZE),
					dxHandler, "chujian".equals(from) ? "2" : "1", Boolean.FALSE);
		} else {
			new UserNetWorkTask().execute(this, 192, index, SIZE, dxHandler);
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		// A reply that arrives after the screen has closed is dropped.
		if (super.hasDetroy()) {
			return;
		}
		super.bindData(tag, object);
		// Replies to any other request go only to the base class.
		if (tag != 222 && tag != 154 && tag != 192) {
			return;
		}
		DXPage page = null;
		// A page arrives either directly or wrapped in SdMemberListByCheckIn; any other object
		// leaves page null.
		if (object instanceof DXPage) {
			page = (DXPage) object;
		} else if (object instanceof SdMemberListByCheckIn) {
			page = ((SdMemberListByCheckIn) object).getPage();
		}
		// The list is cleared even when page is null, so a failed first page shows the no-result
		// text.
		if (index == 1) {
			members.clear();
		}
		if (page != null) {
			total = page.getTotal();
			if (page.getList() != null) {
				members.addAll(page.getList());
			}
			// index advances only on a real page, so pressing more after a failure asks for the
			// same page again.
			index++;
		}
		adapter.notifyDataSetChanged();
		noResultView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
		// If pages held 10 rows and total were 25, "获取更多" stays after pages 1 and 2 (20 < 25), and
		// page 3 brings 25, which shows the no-more text.
		if (page != null && members.size() < total) {
			showStatusFooterView("获取更多", new DXActivity.BtnMoreOnClickListener() {
				@Override
				public void onClick(View v) {
					getMembers();
				}
			});
		} else if (members.isEmpty()) {
			progressView.setVisibility(View.GONE);
		} else {
			showStatusFooterView(getString(R.string.str_not_more_content));
		}
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.friend_search_result, null);
	}

	class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.friend_search_item, null);
			}
			// Every loaded row is cast to Friend, so a page list must hold Friend items.
			Friend friend = (Friend) members.get(position);
			ImageView head = (ImageView) convertView.findViewById(R.id.ivhead);
			// The default picture is set first, so a recycled row does not show the previous
			// member's image while the download runs.
			head.setImageResource(R.drawable.img_user);
			if (!TextUtils.isEmpty(friend.getImage())) {
				getDownloadImage().addTask(friend.getImage(), head);
				getDownloadImage().doTask();
			}
			((TextView) convertView.findViewById(R.id.tvName)).setText(friend.getNick());
			TextView sign = (TextView) convertView.findViewById(R.id.tvSign);
			sign.setText(friend.getSign());
			// The sign line is hidden when it is empty.
			sign.setVisibility(TextUtils.isEmpty(friend.getSign()) ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.ivDaren).setVisibility(friend.isDaren() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
