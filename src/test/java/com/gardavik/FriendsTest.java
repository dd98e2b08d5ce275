/*
 * Robolectric tests that drive the app's friend screens through real clicks against an ApiServer
 * made fresh for each test, whose JSON store is read back to check what the app sent. Each test
 * first sets up relationships, either through the UI helpers ask, accept and follows or by editing
 * store records in place before the app starts. It then moves from screen to screen by clicking
 * views and calling AppStart.follow to reach whatever activity comes next. The view-tree helpers
 * turn list rows into space-joined text, so many assertions compare a whole list at once. Results
 * between activities are handed over by giveBack.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.model.DXPoint;
import com.gardavik.ui.MenuActivity;
import com.gardavik.ui.friend.AddFriendMessageActivity;
import com.gardavik.ui.friend.FriendActivity;
import com.gardavik.ui.friend.FriendsCircleActivity;
import com.gardavik.ui.home.PersonDetailActivity;
import com.gardavik.ui.periphery.NSearchActivity;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServer;

/** The friend screens: friend lists, requests, profiles, finding and inviting friends, the friends circle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendsTest {

	/** Members of the seed (password 123456): 小林, 阿芳 and the expert 老饕王. */
	private static final String LIN = "13800000001", FANG = "13800000002", WANG = "13800000003";

	/** A server replacement of its own for each test. */
	private ApiServer server;
	/**
	 * The preferences instance read once in setUp; start() rewrites its login fields before every
	 * launch, so the next auto-login picks the member.
	 */
	private DXPreferences pref;

	@Before
	public void setUp() throws Exception {
		// Made here and stopped in tearDown, so stored() sees only the seed plus what the current
		// test wrote.
		server = AppStart.ownServer();
		AppStart.device(1L << 30);
		pref = DXPreferences.getInstance(RuntimeEnvironment.getApplication());
		pref.setFirstLoginAndAnimationLife(false);
	}

	@After
	public void tearDown() {
		AppStart.stop(server);
	}

	/** The records of the kind in the server's store. */
	private JSONArray stored(String kind) throws Exception {
		// Tests also write into the returned records, for example to tie a partner account to a
		// member, to change the store before the app reads it.
		JSONObject all = server.data();
		// A kind nothing was stored under yet gives an empty array, so a length check reads 0
		// instead of throwing JSONException.
		return all.has(kind) ? all.getJSONArray(kind) : new JSONArray();
	}

	/** The app started on the phone of the member of the mobile, who logs in by itself (password 123456): the home screen. */
	private Activity start(String mobile) throws Exception {
		((DXCacheApplication) RuntimeEnvironment.getApplication()).setCurrentDxMember(null);
		// With the cached member and the session id both cleared, the launch logs in again with
		// these credentials, so calling start twice in one test, as the relationship helpers do,
		// switches the app to the other member.
		pref.setSessionId("");
		pref.setUserName(mobile);
		pref.setPassword("123456");
		pref.setIsAutoLogin(true);
		Activity home = AppStart.launch();
		// The auto-login is expected to land on the home search screen; any other screen here
		// means the login did not go through.
		assertEquals(NSearchActivity.class, home.getClass());
		return home;
	}

	/** The app started as the member, and the friends circle opened from the menu. */
	private Activity circle(String mobile) throws Exception {
		Activity home = start(mobile);
		// The home screen's left button opens the menu, whose appoint_layout row leads to the
		// friends circle.
		home.findViewById(R.id.left_button).performClick();
		Activity menu = AppStart.follow(home);
		assertEquals(MenuActivity.class, menu.getClass());
		menu.findViewById(R.id.appoint_layout).performClick();
		Activity circle = AppStart.follow(menu);
		assertEquals(FriendsCircleActivity.class, circle.getClass());
		return circle;
	}

	/** The contacts tab of the friend screens. */
	private Activity friends(String mobile) throws Exception {
		Activity circle = circle(mobile);
		// The circle's contect_layout tab opens the contact list, a FriendActivity as other tests
		// assert.
		return click(circle, R.id.contect_layout);
	}

	/** A member's page as a row of a member list opens it. */
	private static Activity profile(String memberId, String from) throws Exception {
		// The from extra decides which form of the page the test gets: "addFriendMessage" makes
		// btnParty accept a request, and "FriendSearchResultActivity" makes it ask or follow.
		return AppStart.follow(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class)
				.putExtra("memberID", memberId).putExtra("from", from)));
	}

	private static Activity click(Activity screen, int viewId) throws Exception {
		// Clicks the view and returns whatever activity the app shows once AppStart.follow has run
		// the pending work.
		screen.findViewById(viewId).performClick();
		return AppStart.follow(screen);
	}

	/** Hands the result of a finished screen to the screen that started it, and follows the app from there. */
	private static Activity giveBack(Activity child, Activity parent) throws Exception {
		// The child must have finished first. Its start intent, result code and result data are
		// then delivered by hand to the parent's onActivityResult, because separately started
		// activities here don't pass results to each other.
		assertTrue(child + " still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return AppStart.follow(parent);
	}

	/** Whether the view or one below it shows the text. */
	private static boolean shows(View view, String text) {
		// An invisible or GONE view hides its whole subtree, so a hidden badge or row never counts
		// as showing the text.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// Only whole-text equality matches: a TextView holding "阿芳 咖啡爱好者" would not match "阿芳".
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
		// through to false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The texts of the rows of the list, one string each. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// getChildAt covers only the children laid out on screen, so rows scrolled out of view are
		// not read.
		for (int i = 0; i < list.getChildCount(); i++) {
			// A child index becomes an adapter position by adding the first visible position; with
			// one header and the list at the top, child 0 is position 0, the header, and child 1
			// is the first data row.
			int position = list.getFirstVisiblePosition() + i;
			// Headers and footers are skipped, so only rows backed by the adapter's data are
			// returned.
			if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
				rows.add(texts(list.getChildAt(i)));
			}
		}
		return rows;
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each non-empty TextView adds its text and a trailing space, depth first, which is why
		// expected rows read like "A 阿芳 咖啡爱好者 " with a space at the end.
		String texts = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** The position of the list row that shows the text. */
	private static int row(ListView list, String text) {
		// Picks the first laid-out child that shows the exact text, searching its subtree.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		// The failure message lists every row's text to show what was there instead.
		fail(text + " not in " + rows(list));
		// Never reached, because fail throws; the return is only there to satisfy the compiler.
		return -1;
	}

	/** The row of the list that shows the text. */
	private static View rowView(ListView list, String text) {
		// Turns the adapter position back into a child index to fetch the row view.
		return list.getChildAt(row(list, text) - list.getFirstVisiblePosition());
	}

	private static Activity tap(Activity screen, ListView list, String text) throws Exception {
		int position = row(list, text);
		// Passes the row view, its position and its item id to the list's OnItemClickListener, the
		// same arguments a real tap would give.
		list.performItemClick(rowView(list, text), position, list.getItemIdAtPosition(position));
		return AppStart.follow(screen);
	}

	private static void longPress(ListView list, String text) throws Exception {
		int position = row(list, text);
		// Calls the registered long-click listener directly with a real press's arguments; its
		// boolean result is ignored.
		list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, text), position, list.getItemIdAtPosition(position));
	}

	/** Clicks the button of the latest alert dialog and follows the screen. */
	private static Activity answer(Activity screen, int button) throws Exception {
		// The button is a DialogInterface constant such as BUTTON_POSITIVE, clicked on the most
		// recently shown AlertDialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		return AppStart.follow(screen);
	}

	/** Asks the member (on the page of a search result) to be a friend with the greeting; returns the toast. */
	private String ask(String mobile, String memberId, String greeting) throws Exception {
		start(mobile);
		Activity profile = profile(memberId, "FriendSearchResultActivity");
		profile.findViewById(R.id.btnParty).performClick();
		// The greeting dialog's content view is the EditText itself, so the text goes straight
		// into it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(greeting);
		answer(profile, DialogInterface.BUTTON_POSITIVE);
		// The latest toast is the outcome; "消息已发送" means the request was sent.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The asked member accepts on the asker's page opened from the requests. */
	private void accept(String mobile, String askerId) throws Exception {
		start(mobile);
		// Opened as from the request list, the page's btnParty accepts the asker; the requests
		// test shows it labelled "等待验证" before the click.
		Activity profile = profile(askerId, "addFriendMessage");
		click(profile, R.id.btnParty);
	}

	/** 小林 and 阿芳 made friends through the app: 阿芳 accepts 小林's request. */
	private void linAndFangAreFriends() throws Exception {
		// Member ids follow the seed: "1" is LIN, "2" FANG and "3" the expert WANG, as the stored
		// request's memberID and friendID confirm elsewhere.
		assertEquals("消息已发送", ask(LIN, "2", "你好"));
		accept(FANG, "1");
	}

	/** The member follows the expert 老饕王 from the expert's page. */
	private void follows(String mobile) throws Exception {
		start(mobile);
		// Clicking the expert's btnParty follows at once, with no greeting dialog.
		click(profile("3", "FriendSearchResultActivity"), R.id.btnParty);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- my friends, filtered by name, a friend's page ----

	@Test
	public void myFriendsAreListedFilteredByNameAndOpened() throws Exception {
		linAndFangAreFriends();
		follows(LIN);
		Activity friends = friends(LIN);
		ListView list = (ListView) friends.findViewById(R.id.list_view);
		// Each row reads as its index letter, the name and the signature; the followed expert is
		// listed among the friends.
		assertEquals("[A 阿芳 咖啡爱好者 , L 老饕王 吃遍上海小馆子 ]", rows(list).toString());
		// The ivDaren mark shows on the expert's row.
		assertEquals(View.VISIBLE, rowView(list, "老饕王").findViewById(R.id.ivDaren).getVisibility());
		EditText keyword = (EditText) friends.findViewById(R.id.edit_partylist_searchKey);
		keyword.setText("饕");
		// follow lets the filter triggered by the text change run before the rows are read.
		AppStart.follow(friends);
		// The filter matches on part of a name: "饕" keeps only 老饕王, and the header counts one
		// result.
		assertEquals("[L 老饕王 吃遍上海小馆子 ]", rows(list).toString());
		assertTrue(shows(friends.getWindow().getDecorView(), "搜索结果:1人"));
		keyword.setText("");
		AppStart.follow(friends);
		assertEquals(2, rows(list).size());
		Activity profile = tap(friends, list, "阿芳");
		assertEquals(PersonDetailActivity.class, profile.getClass());
		List<String> texts = AppStart.texts(profile);
		// A friend's page no longer offers "加为好友", and btn_next, the more menu, appears.
		assertTrue(texts.toString(), texts.contains("阿芳") && texts.contains("咖啡爱好者") && !texts.contains("加为好友"));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_next).getVisibility());
		// an expert's row offers the end of the following at once
		profile.findViewById(R.id.btn_back).performClick();
		friends = AppStart.follow(friends);
		// On the expert's row, a long press offers only the end of the following, under the title
		// "取消关注".
		longPress(list, "老饕王");
		assertEquals("取消关注", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(friends, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[A 阿芳 咖啡爱好者 ]", rows(list).toString());
		// The two friend records left belong to the LIN–FANG friendship; ending the following
		// removed neither of them.
		assertEquals(2, stored("friend").length());
	}

	@Test
	public void emptyKeywordsAreRefused() throws Exception {
		Activity friends = friends(LIN);
		((EditText) friends.findViewById(R.id.edit_partylist_searchKey)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search action with an empty field is refused with a toast instead of a request.
		assertEquals("关键字不能为空!", ShadowToast.getTextOfLatestToast());
		// Resetting makes sure the next assertion can't pass on the toast already shown.
		ShadowToast.reset();
		// On the find-by-name screen, btn_partylist_clear starts the search, so the same check
		// applies there.
		Activity byName = click(click(friends, R.id.findfriends_layout), R.id.from_chujian_find_friend);
		click(byName, R.id.btn_partylist_clear);
		assertEquals("关键字不能为空!", ShadowToast.getTextOfLatestToast());
	}

	// ---- another member's friends ----

	@Test
	public void anotherMembersFriendsFromTheirPage() throws Exception {
		linAndFangAreFriends();
		follows(FANG);
		start(LIN);
		// The page of FANG as seen from LIN; "2人" counts her two contacts, LIN and the expert she
		// follows.
		Activity profile = profile("2", "Friend");
		assertTrue(AppStart.texts(profile).toString(), AppStart.texts(profile).contains("2人"));
		Activity friends = click(profile, R.id.friend_layout);
		assertEquals(FriendActivity.class, friends.getClass());
		assertTrue(AppStart.texts(friends).contains("阿芳的好友"));
		// Another member's list has no more_tab_layout tabs, unlike the member's own contact list.
		assertEquals(View.GONE, friends.findViewById(R.id.more_tab_layout).getVisibility());
		assertEquals("[L 老饕王 吃遍上海小馆子 , X 小林 爱吃本帮菜 ]", rows((ListView) friends.findViewById(R.id.list_view)).toString());
		// a friend 阿芳 hides herself from is left out for others
		DXAPIDataMode client = new DXAPIDataMode(RuntimeEnvironment.getApplication());
		client.loginGardavik(FANG, "123456", null);
		assertTrue(client.setFriendPublic(DXRequestUtils.setFrendPublicRequest("2@im", "3@im", false), null));
		client.loginGardavik(LIN, "123456", null);
		friends.findViewById(R.id.btn_back).performClick();
		friends = click(AppStart.follow(profile), R.id.friend_layout);
		assertEquals("[X 小林 爱吃本帮菜 ]", rows((ListView) friends.findViewById(R.id.list_view)).toString());
	}

	// ---- hide, show, remark name, delete ----

	@Test
	public void friendHiddenShownRenamedAndDeleted() throws Exception {
		linAndFangAreFriends();
		Activity friends = friends(LIN);
		ListView list = (ListView) friends.findViewById(R.id.list_view);
		longPress(list, "阿芳");
		// A friend's long-press menu offers hide as item 0 and delete as item 1.
		assertEquals("[隐藏好友, 删除]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("已对TA隐身", ShadowToast.getTextOfLatestToast());
		AppStart.follow(friends);
		// A hidden friend's row shows btnStatus.
		assertEquals(View.VISIBLE, rowView(list, "阿芳").findViewById(R.id.btnStatus).getVisibility());
		// The hiding is stored as isPublic false on the friend record.
		assertFalse(stored("friend").getJSONObject(0).getBoolean("isPublic"));
		longPress(list, "阿芳");
		// Item 0 toggles, so the same choice now shows the friend again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("已取消隐身", ShadowToast.getTextOfLatestToast());
		AppStart.follow(friends);
		assertEquals(View.GONE, rowView(list, "阿芳").findViewById(R.id.btnStatus).getVisibility());
		// the remark name, from the friend's page
		Activity profile = tap(friends, list, "阿芳");
		// btn_next opens the page's menu, where item 0 leads to the remark-name screen.
		profile.findViewById(R.id.btn_next).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity remark = AppStart.follow(profile);
		((EditText) remark.findViewById(R.id.etnick_name)).setText("芳芳");
		click(remark, R.id.btn_next);
		// The remark screen returns a result, and the page then shows "备注名：芳芳".
		profile = giveBack(remark, profile);
		assertTrue(AppStart.texts(profile).contains("备注名：芳芳"));
		profile.findViewById(R.id.btn_back).performClick();
		friends = giveBack(profile, friends);
		// The row shows the remark name instead of the name, but the index letter stays "A".
		assertEquals("[A 芳芳 咖啡爱好者 ]", rows(list).toString());
		longPress(list, "芳芳");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Deleting asks for confirmation in a second dialog titled "解除好友关系".
		assertEquals("解除好友关系", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		friends = answer(friends, DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, friends.findViewById(R.id.my_photo).getVisibility());
		// Both records of the friendship are removed from the store.
		assertEquals(0, stored("friend").length());
	}

	// ---- friend requests ----

	@Test
	public void requestsAreListedDeletedAndAccepted() throws Exception {
		assertEquals("消息已发送", ask(LIN, "2", "我是小林"));
		// Two requests go to FANG, LIN's first and the expert's second.
		assertEquals("消息已发送", ask(WANG, "2", "老饕王想认识你"));
		Activity friends = friends(FANG);
		List<String> texts = AppStart.texts(friends);
		// The contact tab shows the newest request's line and a count of 2.
		assertTrue(texts.toString(), texts.contains("老饕王请求加你为好友") && texts.contains("2"));
		Activity requests = click(friends, R.id.add_message_layout);
		assertEquals(AddFriendMessageActivity.class, requests.getClass());
		ListView list = (ListView) requests.findViewById(R.id.add_friend_listview);
		// The newest request is listed first, and each row ends with its "接受" button.
		assertEquals("[老饕王 请求加你为好友 老饕王想认识你 刚刚 接受 , 小林 请求加你为好友 我是小林 刚刚 接受 ]", rows(list).toString());
		longPress(list, "老饕王");
		// A long press on a request followed by the positive answer deletes it, both from the list
		// and from the store.
		requests = answer(requests, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[小林 请求加你为好友 我是小林 刚刚 接受 ]", rows(list).toString());
		assertEquals(1, stored("friendRequest").length());
		Activity profile = tap(requests, list, "小林");
		assertEquals(PersonDetailActivity.class, profile.getClass());
		// Opened from a request, the asker's page labels btnParty "等待验证", and clicking it accepts.
		assertEquals("等待验证", ((TextView) profile.findViewById(R.id.btnParty)).getText().toString());
		click(profile, R.id.btnParty);
		assertEquals("您和小林已经成为好友", ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.btn_back).performClick();
		requests = giveBack(profile, requests);
		// Once accepted, the row reads "已添加" instead of offering "接受".
		assertEquals("[小林 请求加你为好友 我是小林 刚刚 已添加 ]", rows(list).toString());
		requests.findViewById(R.id.btn_back).performClick();
		friends = giveBack(requests, friends);
		assertEquals("[X 小林 爱吃本帮菜 ]", rows((ListView) friends.findViewById(R.id.list_view)).toString());
		// Accepting stores the friendship as two friend records.
		assertEquals(2, stored("friend").length());
	}

	// ---- a member's page, asking to be friends ----

	@Test
	public void profileOfAMemberAsksToBeFriendsAndFollowsAnExpert() throws Exception {
		start(LIN);
		Activity profile = profile("2", "FriendSearchResultActivity");
		List<String> texts = AppStart.texts(profile);
		assertTrue(texts.toString(), texts.contains("阿芳") && texts.contains("咖啡爱好者") && texts.contains("上海") && texts.contains("加为好友"));
		profile.findViewById(R.id.btnParty).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Asking opens a greeting dialog titled "向他打招呼吧~" with a text field.
		assertEquals("向他打招呼吧~", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText("我是小林，一起喝咖啡吧");
		answer(profile, DialogInterface.BUTTON_POSITIVE);
		assertEquals("消息已发送", ShadowToast.getTextOfLatestToast());
		JSONObject request = stored("friendRequest").getJSONObject(0);
		// The stored request holds the asker's id, the asked member's id, the greeting and its
		// status.
		assertEquals("1 2 我是小林，一起喝咖啡吧 2", request.getString("memberID") + " " + request.getString("friendID") + " " + request.getString("comment") + " " + request.getInt("status"));
		// an expert is followed at once
		Activity expert = profile("3", "FriendSearchResultActivity");
		// An expert's page offers "关注TA" instead of asking to be friends.
		assertEquals("关注TA", ((TextView) expert.findViewById(R.id.btnParty)).getText().toString());
		click(expert, R.id.btnParty);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// After following, btnParty goes away and btn_next appears, as on a friend's page.
		assertEquals(View.GONE, expert.findViewById(R.id.btnParty).getVisibility());
		assertEquals(View.VISIBLE, expert.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void ownProfileOfAPartnerMemberAsksForThePartnerPassword() throws Exception {
		// Tying the first partner account to member 1 makes LIN's own page ask for the partner
		// password before showing anything.
		stored("partnerMember").getJSONObject(0).put("dxMemberID", "1");
		start(LIN);
		Activity profile = profile("1", "MyFootmarkItemActivity");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(AppStart.texts(profile).toString(), dialog != null && dialog.isShowing());
		// The negative button submits the dialog; with the field empty the app toasts and shows no
		// profile.
		answer(profile, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(AppStart.texts(profile).contains("爱吃本帮菜"));
		// opened again, with the partner account's password
		profile = profile("1", "MyFootmarkItemActivity");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).setText("654321");
		profile = answer(profile, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(AppStart.texts(profile).toString(), AppStart.texts(profile).contains("爱吃本帮菜"));
		// given once in the session, it isn't asked for again
		ShadowAlertDialog.reset();
		profile = profile("1", "MyFootmarkItemActivity");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(AppStart.texts(profile).contains("小林"));
	}

	// ---- find friends ----

	/** A result list of the find-friends screen: its rows. */
	private static List<String> results(Activity screen) {
		// Result lists of the find-friends screens share the search_result_listview id.
		return rows((ListView) screen.findViewById(R.id.search_result_listview));
	}

	@Test
	public void findFriendsByExpertsKeywordAndPartnerAccounts() throws Exception {
		// 阿芳 holds a partner account; 小林 hasn't let himself be searched nor shown to his city
		stored("partnerMember").getJSONObject(1).put("dxMemberID", "2");
		stored("member").getJSONObject(0).put("isOpenSearch", false).put("isShowSameLive", false);
		Activity find = click(circle(LIN), R.id.findfriends_layout);
		// The experts category lists only the expert.
		Activity experts = click(find, R.id.find_cate_daren);
		assertEquals("[老饕王 吃遍上海小馆子 ]", results(experts).toString());
		experts.findViewById(R.id.btn_back).performClick();
		Activity byName = click(find, R.id.from_chujian_find_friend);
		((EditText) byName.findViewById(R.id.edit_partylist_searchKey)).setText("芳");
		// btn_partylist_clear runs the search here.
		click(byName, R.id.btn_partylist_clear);
		assertEquals("[阿芳 咖啡爱好者 ]", results(byName).toString());
		Activity profile = tap(byName, (ListView) byName.findViewById(R.id.search_result_listview), "阿芳");
		assertTrue(AppStart.texts(profile).contains("加为好友"));
		// the partner rows ask to be switched on first
		find.findViewById(R.id.from_seven_find_friend).performClick();
		// With isOpenSearch off, the partner row first asks to switch it on; the negative answer
		// does so, as the store then shows.
		Activity partners = answer(find, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(stored("member").getJSONObject(0).getBoolean("isOpenSearch"));
		((EditText) partners.findViewById(R.id.edit_partylist_searchKey)).setText("880067890");
		click(partners, R.id.btn_partylist_clear);
		assertEquals("[阿芳 咖啡爱好者 ]", results(partners).toString());
		find.findViewById(R.id.from_seven_city_friend).performClick();
		// In the same way, the same-city row turns isShowSameLive on before listing FANG.
		Activity sameCity = answer(find, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(stored("member").getJSONObject(0).getBoolean("isShowSameLive"));
		assertEquals("[阿芳 咖啡爱好者 ]", results(sameCity).toString());
	}

	// ---- phone contacts invited by SMS ----

	/** The phone's contacts provider, with people in the rows of its phone numbers (content://com.android.contacts/data/phones). */
	public static class Contacts extends ContentProvider {
		/**
		 * Each person holds _id, display_name, data1 (the number) and sort_key, in the order of
		 * the column names query uses.
		 */
		static final String[][] PEOPLE = { { "1", "Zhang San", "+8613900000011", "Zhang San" }, { "2", "Li Si", "13900000022", "Li Si" },
				{ "3", "Wang Wu", "13900000033", "Wang Wu" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			List<String> columns = Arrays.asList("_id", "display_name", "data1", "sort_key");
			// The cursor takes exactly the columns the app asks for; each value is looked up by
			// column name, and a column outside the four would index -1 and throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Sorting a clone leaves the shared PEOPLE array in its written order.
			String[][] people = PEOPLE.clone();
			// Rows come out by sort_key (Li Si, Wang Wu, Zhang San), whatever selection or
			// sortOrder the caller passed.
			Arrays.sort(people, (a, b) -> a[3].compareTo(b[3]));
			for (String[] person : people) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = person[columns.indexOf(projection[i])];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; the other operations change nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void phoneContactsInvitedBySms() throws Exception {
		// The provider is registered under the contacts authority, so the app's contact queries
		// reach Contacts.query.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		pref.setIsSyncContacts(false);
		Activity find = click(circle(LIN), R.id.findfriends_layout);
		Activity contacts = click(find, R.id.from_cellphone_find_friend);
		ListView list = (ListView) contacts.findViewById(R.id.list_view);
		// The rows follow the provider's sort_key order, each under its index letter.
		assertEquals("[L Li Si , W Wang Wu , Z Zhang San ]", rows(list).toString());
		// the address book went to the server as md5 of each number
		JSONArray book = stored("contactBook").getJSONObject(0).getJSONArray("listMobile");
		assertEquals(3, book.length());
		// The third number uploaded is Zhang San's, with the +86 prefix dropped, as an MD5 digest
		// in lowercase hex padded to 32 digits.
		assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("13900000011".getBytes()))), book.getString(2));
		// Inviting stays disabled until at least one contact is chosen.
		assertFalse(contacts.findViewById(R.id.btn_next).isEnabled());
		tap(contacts, list, "Zhang San");
		tap(contacts, list, "Li Si");
		assertTrue(contacts.findViewById(R.id.btn_next).isEnabled());
		contacts.findViewById(R.id.btn_next).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The recipients come in list order, Li Si before Zhang San, even though Zhang San was
		// tapped first.
		assertEquals("smsto:13900000022,13900000011", sms.getDataString());
		assertEquals("我在用City Life找身边的好去处，一起来吧！", sms.getStringExtra("sms_body"));
		AppStart.follow(contacts);
		// After starting the SMS app, the screen finishes, and each invited number is stored as
		// its own invite record in the same order.
		assertTrue(contacts.isFinishing());
		JSONArray invites = stored("invite");
		assertEquals("13900000022 13900000011", invites.getJSONObject(0).getString("mobile") + " " + invites.getJSONObject(1).getString("mobile"));
	}

	// ---- the friends circle and its tabs ----

	/** A check-in without photos by the member through the app's client; returns its id. */
	private static String checkIn(String mobile, String placeId, String content) {
		DXAPIDataMode mode = new DXAPIDataMode(RuntimeEnvironment.getApplication());
		// The client logs in as the member first, so the check-in is stored under that member.
		assertTrue(mode.loginGardavik(mobile, "123456", null));
		// getEntityID of the answer is the new check-in's id, used for commenting on it.
		return mode.checkIn(DXRequestUtils.getCheckInData(placeId, false, new ArrayList<String>(), content, false, false,
				"31.23", "121.47", 3, null, 0, false), null).getEntityID();
	}

	@Test
	public void friendsCircleListsCommentsDeletesChangesCoverAndSwitchesTabs() throws Exception {
		linAndFangAreFriends();
		String mine = checkIn(LIN, "1", "红烧肉很入味");
		checkIn(LIN, "1", "腌笃鲜鲜掉眉毛");
		checkIn(FANG, "2", "梧桐树下的拿铁");
		DXAPIDataMode fang = new DXAPIDataMode(RuntimeEnvironment.getApplication());
		fang.loginGardavik(FANG, "123456", null);
		// FANG comments on LIN's first check-in, which makes the circle's unread count and the
		// comment line under that row.
		fang.addMessageComment(mine, "看着就饿了", null, new ArrayList<DXPoint>());
		Activity circle = circle(LIN);
		ListView list = (ListView) circle.findViewById(R.id.friendscircle_listview);
		// (in the order of their times, here within a few seconds)
		List<String> rows = rows(list);
		// The check-ins fall within a few seconds of one another, so their listed order isn't
		// relied on and the rows are sorted first.
		Collections.sort(rows);
		// Only LIN's own rows carry "删除", and FANG's comment appears under the row it belongs to.
		assertEquals("[小林 红烧肉很入味 老弄堂本帮菜 刚刚 删除 阿芳: 看着就饿了 , 小林 腌笃鲜鲜掉眉毛 老弄堂本帮菜 刚刚 删除 , 阿芳 梧桐树下的拿铁 梧桐咖啡馆 刚刚 ]",
				rows.toString());
		assertTrue(AppStart.texts(circle).contains("1条新消息"));
		TextView badge = (TextView) circle.findViewById(R.id.unread_circle_message_count);
		assertEquals("1 " + View.VISIBLE, badge.getText() + " " + badge.getVisibility());
		// a comment on the friend's footprint
		rowView(list, "梧桐树下的拿铁").findViewById(R.id.send_commnent_image).performClick();
		((EditText) circle.findViewById(R.id.comment_input)).setText("下次一起去");
		// send_comment posts the text typed after the row's comment button was pressed, and the
		// comment appears under FANG's row.
		click(circle, R.id.send_comment);
		assertTrue(rows(list).contains("阿芳 梧桐树下的拿铁 梧桐咖啡馆 刚刚 小林: 下次一起去 "));
		// my own footprint deleted
		rowView(list, "腌笃鲜鲜掉眉毛").findViewById(R.id.delete_check_in).performClick();
		// Item 0 of the delete dialog confirms, leaving two rows and two message records of the
		// three check-ins.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppStart.follow(circle);
		assertEquals(2, rows(list).size());
		assertEquals(2, stored("message").length());
		// a new cover from the gallery
		circle.findViewById(R.id.album_cover).performClick();
		// The cover dialog's negative button leads to a choice where item 1 is the gallery; the
		// picked photo then goes through the clip screen.
		answer(circle, DialogInterface.BUTTON_NEGATIVE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(circle).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FootprintsTest.photo("cover.jpg", Color.BLUE))));
		Activity clip = AppStart.follow(circle);
		clip.findViewById(R.id.use).performClick();
		circle = giveBack(clip, circle);
		assertEquals(View.GONE, circle.findViewById(R.id.cover_hint).getVisibility());
		// The new cover is uploaded, and the stored coverImage path contains "/upyun/".
		assertTrue(stored("member").getJSONObject(0).getString("coverImage").contains("/upyun/"));
		// the tabs: contacts, then back to the circle, which 阿芳 has hidden herself from meanwhile
		Activity friends = click(circle, R.id.contect_layout);
		assertEquals(FriendActivity.class, friends.getClass());
		// Switching to the contacts tab finishes the circle screen.
		assertTrue(circle.isFinishing());
		DXAPIDataMode client = new DXAPIDataMode(RuntimeEnvironment.getApplication());
		client.loginGardavik(FANG, "123456", null);
		// FANG hides from LIN ("1@im"), so the reopened circle drops her check-in but still shows
		// her comment on LIN's row.
		assertTrue(client.setFriendPublic(DXRequestUtils.setFrendPublicRequest("2@im", "1@im", false), null));
		client.loginGardavik(LIN, "123456", null);
		circle = click(friends, R.id.friendscircle_layout);
		assertEquals(FriendsCircleActivity.class, circle.getClass());
		assertEquals(View.GONE, circle.findViewById(R.id.cover_hint).getVisibility());
		assertEquals("[小林 红烧肉很入味 老弄堂本帮菜 刚刚 删除 阿芳: 看着就饿了 ]", rows((ListView) circle.findViewById(R.id.friendscircle_listview)).toString());
	}
}
