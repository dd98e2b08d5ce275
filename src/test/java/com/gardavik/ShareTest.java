package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXPlace;
import com.gardavik.model.ThirdParty;
import com.gardavik.ui.friend.FindFriendActivity;
import com.gardavik.ui.friend.SelectPhoneContacterActivity;
import com.gardavik.ui.friend.SendMessageActivity;
import com.gardavik.ui.home.Get3rdPartAccountActivity;
import com.gardavik.ui.home.SynchronizingSettingActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.periphery.RegistrationActivity;
import com.gardavik.ui.user.DXLoginActivity;
import com.gardavik.ui.user.DXSingleThirdPartLogin;
import com.gardavik.ui.widget.DXListViewItemLayout;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.util.SIDConstant;
import com.gardavik.util.cache.DXPreferences;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import stubserver.ApiServer;

/** Sharing and third-party accounts: share a place, weibo login and binding, synced accounts, weibo invites, synced check-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private ApiServer server;
	private DXPreferences pref;

	@Before
	public void setUp() throws Exception {
		// a server of its own for each test, so each starts from the seed
		server = AppStart.ownServer();
		AppStart.device(1L << 30);
		pref = DXPreferences.getInstance(RuntimeEnvironment.getApplication());
		pref.setFirstLoginAndAnimationLife(false);
		pref.setIsAutoLogin(false);
		pref.setBindSyncServiceIds(" ");
	}

	@After
	public void tearDown() {
		AppStart.stop(server);
	}

	// ---- helpers ----

	/** The start as a member who logged in before (seed member 1, 小林). */
	private Activity homeLoggedIn() throws Exception {
		pref.setIsAutoLogin(true);
		pref.setUserName("13800000001");
		pref.setPassword("e10adc3949ba59abbe56e057f20f883e");
		return AppStart.launch();
	}

	private static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return AppStart.follow(screen);
	}

	private static void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	/** The records of a kind that the server replacement keeps. */
	private List<JSONObject> stored(String kind) throws Exception {
		List<JSONObject> records = new ArrayList<JSONObject>();
		JSONArray array = server.data().optJSONArray(kind);
		for (int i = 0; array != null && i < array.length(); i++) {
			records.add(array.getJSONObject(i));
		}
		return records;
	}

	/** The services bound in force: "memberID:syncServiceID:authString". */
	private List<String> bindings() throws Exception {
		List<String> bound = new ArrayList<String>();
		for (JSONObject binding : stored("syncBinding")) {
			if (binding.optBoolean("isBinded")) {
				bound.add(binding.optString("memberID") + ":" + binding.optString("syncServiceID") + ":" + binding.optString("authString"));
			}
		}
		return bound;
	}

	/** The weibo posts kept: "memberID:syncServiceID:type:content". */
	private List<String> posts() throws Exception {
		List<String> posts = new ArrayList<String>();
		for (JSONObject post : stored("weiboPost")) {
			posts.add(post.optString("memberID") + ":" + post.optString("syncServiceID") + ":" + post.optInt("type") + ":" + post.optString("content"));
		}
		return posts;
	}

	/** The rows of the synced-accounts screen: name, and "+" when the row shows bound. */
	private static List<String> syncRows(Activity sync) {
		ListView list = (ListView) sync.findViewById(R.id.lst_sign_record);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			DXListViewItemLayout row = (DXListViewItemLayout) list.getChildAt(i);
			boolean bound = shadowOf(row.sbBind.getBackground()).getCreatedFromResId() == R.drawable.dialog_kuang_xuanzhong;
			rows.add(row.mItemTextView.getText() + (bound ? "+" : ""));
		}
		return rows;
	}

	private static void clickRow(Activity screen, String text) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.lst_sign_record);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((DXListViewItemLayout) list.getChildAt(i)).mItemTextView.getText().toString().startsWith(text)) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError(text + " not in " + syncRows(screen));
	}

	private Activity syncSettings() throws Exception {
		Activity menu = click(homeLoggedIn(), R.id.left_button);
		Activity settings = click(menu, R.id.setting_layout);
		Activity sync = click(settings, R.id.synchronize);
		assertEquals(SynchronizingSettingActivity.class, sync.getClass());
		return sync;
	}

	/** Back on the screen that started the finished one for a result: the result handed on and the screen resumed, as the system does. */
	private static Activity giveBack(Activity child, Activity parent) throws Exception {
		assertTrue(child + " is still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(parent);
		return AppStart.follow(parent);
	}

	/** Taps the login screen's row of a third-party account. */
	private static Activity loginWith(Activity login, String row) throws Exception {
		ListView list = (ListView) login.findViewById(R.id.thirdpart_grid);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ThirdParty && row.equals(((ThirdParty) item).getDescription())) {
				list.performItemClick(null, i, i);
				return AppStart.follow(login);
			}
		}
		throw new AssertionError(row);
	}

	/**
	 * The user approves on the weibo's authorization page that the screen's WebView opened, and
	 * the page shows the verifier; as a WebView does, the finished page runs the app's script,
	 * which hands the page's body to the app's "Methods" bridge.
	 */
	private static Activity approveOnPage(Activity screen, String body) throws Exception {
		WebView web = (WebView) find(screen.getWindow().getDecorView(), WebView.class);
		ShadowWebView shadow = shadowOf(web);
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("http://open.t.qq.com/cgi-bin/authorize?oauth_token="));
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.Methods.getHTML("));
		Object bridge = shadow.getJavascriptInterface("Methods");
		Method getHTML = bridge.getClass().getMethod("getHTML", String.class);
		// a WebView (API 17 and up) calls only the annotated methods of a bridge
		assertTrue(getHTML.isAnnotationPresent(JavascriptInterface.class));
		getHTML.setAccessible(true);
		getHTML.invoke(bridge, "<head>" + body + "</head>");
		return AppStart.follow(screen);
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Place 1's detail, opened as a row of the home search opens it, after the start as 小林. */
	private Activity placeDetail() throws Exception {
		Activity home = homeLoggedIn();
		DXPlace place = new DXPlace();
		place.setId("1");
		return AppStart.follow(AppStart.start(new Intent(home, DXDealerDescribeActivity.class).putExtra("place", place)
				.putExtra("isCurrentCity", true).putExtra("from", "NSearchActivity")));
	}

	/** Taps the title bar's share button and the choice of the list it shows. */
	private static Activity share(Activity detail, String choice) throws Exception {
		detail.findViewById(R.id.btn_next_two).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = chooser.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (choice.equals(items.getItemAtPosition(i))) {
				shadowOf(chooser).clickOnItem(i);
				return AppStart.follow(detail);
			}
		}
		throw new AssertionError(choice);
	}

	/** The message of the app's error dialog (MDialog, over every screen), answered with its OK. */
	private static String answerErrorDialog() throws Exception {
		MDialog dialog = MDialog.getInstance(RuntimeEnvironment.getApplication());
		Field message = MDialog.class.getDeclaredField("message"), ok = MDialog.class.getDeclaredField("positiveButton");
		message.setAccessible(true);
		ok.setAccessible(true);
		((View) ok.get(dialog)).performClick();
		return ((TextView) message.get(dialog)).getText().toString();
	}

	/** 小林's weibo accounts, bound earlier through the app's own client (before this start). */
	private void boundEarlier(String... services) throws Exception {
		pref.setIsAutoLogin(true);
		pref.setUserName("13800000001");
		pref.setPassword("e10adc3949ba59abbe56e057f20f883e");
		new NetWorkTask().execute(RuntimeEnvironment.getApplication(), 19, null).get(20, TimeUnit.SECONDS);
		for (String service : services) {
			assertNotNull(new DXAPIDataMode(RuntimeEnvironment.getApplication()).bindSyncService(service, "token-" + service, "", null));
		}
	}

	// ---- share a place ----

	@Test
	public void shareAPlaceBySmsAndToTheWeChatTimelineBindingWeChatFirst() throws Exception {
		installWeChat();
		Activity detail = placeDetail();
		// SMS: the composer gets the place's text
		detail.findViewById(R.id.btn_next_two).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("老弄堂本帮菜，黄浦区福州路100号，021-60000001 http://share.example/w/1", sms.getStringExtra("sms_body"));
		// WeChat timeline: WeChat is bound first, then the place goes to WeChat, which answers
		WXAPIFactory.SENT_REQUESTS.clear();
		share(detail, "微信朋友圈");
		assertEquals("[1:101:]", bindings().toString());
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
		assertEquals("老弄堂本帮菜\n黄浦区福州路100号", sent.message.title);
		assertEquals("http://share.example/w/1_" + SIDConstant.SID, ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
		assertEquals("发送成功.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAPlaceToSinaWeiboBindingItFirst() throws Exception {
		Activity detail = placeDetail();
		Activity bind = share(detail, "新浪微博");
		assertEquals(Get3rdPartAccountActivity.class, bind.getClass());
		giveBack(bind, detail);
		assertEquals("微博分享商家成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[1:1:1:我在老弄堂本帮菜，推荐给大家；地址：黄浦区福州路100号；电话：021-60000001  http://share.example/w/1]", posts().toString());
	}

	// ---- log in with a weibo account ----

	@Test
	public void logInWithSinaWeibo() throws Exception {
		Activity menu = click(AppStart.launch(), R.id.left_button);
		Activity login = click(menu, R.id.user_nickname);
		Activity weibo = loginWith(login, "新浪微博账号登录");
		assertEquals(DXSingleThirdPartLogin.class, weibo.getClass());
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		// a new member, bound to the stand-in's token for the configuration's Sina app key
		assertTrue(bindings().toString(), bindings().toString().startsWith("[1001:1:3001002001."));
		giveBack(giveBack(weibo, login), menu);
		assertTrue(AppStart.texts(menu).toString(), AppStart.texts(menu).contains("新浪微博用户1001"));
	}

	@Test
	public void logInWithTencentWeibo() throws Exception {
		Activity menu = click(AppStart.launch(), R.id.left_button);
		Activity login = click(menu, R.id.user_nickname);
		Activity weibo = loginWith(login, "腾讯微博账号登录");
		assertEquals(DXSingleThirdPartLogin.class, weibo.getClass());
		approveOnPage(weibo, "<p>授权成功</p><p>授权码：482913</p>");
		assertTrue(bindings().toString(), bindings().toString().startsWith("[1001:100:801002003."));
		giveBack(giveBack(weibo, login), menu);
		assertTrue(AppStart.texts(menu).toString(), AppStart.texts(menu).contains("腾讯微博用户1001"));
	}

	// ---- bind a weibo account ----

	@Test
	public void bindSinaWeiboFromSyncSettings() throws Exception {
		Activity sync = syncSettings();
		clickRow(sync, "新浪微博");
		Activity bind = AppStart.follow(sync);
		assertEquals(Get3rdPartAccountActivity.class, bind.getClass());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// the stand-in's token for the configuration's Sina app key
		assertTrue(bindings().toString(), bindings().toString().startsWith("[1:1:3001002001."));
		giveBack(bind, sync);
		assertEquals("[新浪微博+, 腾讯微博]", syncRows(sync).toString());
	}

	// ---- my synced accounts ----

	@Test
	public void syncSettingsBindWeChatThenUnbindIt() throws Exception {
		installWeChat();
		Activity sync = syncSettings();
		assertEquals("[新浪微博, 腾讯微博, 微信]", syncRows(sync).toString());
		clickRow(sync, "微信");
		AppStart.follow(sync);
		assertEquals("[1:101:]", bindings().toString());
		assertEquals("[新浪微博, 腾讯微博, 微信+]", syncRows(sync).toString());
		// a bound row asks before it unbinds
		clickRow(sync, "微信");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("微信"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.follow(sync);
		assertEquals("已解除同步", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", bindings().toString());
		assertEquals("[新浪微博, 腾讯微博, 微信]", syncRows(sync).toString());
	}

	// ---- invite my weibo friends ----

	@Test
	public void inviteTencentWeiboFriendsWithMyOwnText() throws Exception {
		Activity menu = click(homeLoggedIn(), R.id.left_button);
		Activity circle = click(menu, R.id.appoint_layout);
		Activity findFriend = click(circle, R.id.findfriends_layout);
		assertEquals(FindFriendActivity.class, findFriend.getClass());
		// not bound yet: the weibo is bound first, then its friends are listed
		Activity bind = click(findFriend, R.id.from_qq_find_friend);
		assertEquals(Get3rdPartAccountActivity.class, bind.getClass());
		approveOnPage(bind, "<p>授权码：305177</p>");
		assertTrue(bindings().toString(), bindings().toString().startsWith("[1:100:801002003."));
		Activity friends = giveBack(bind, findFriend);
		assertEquals(SelectPhoneContacterActivity.class, friends.getClass());
		List<String> texts = AppStart.texts(friends);
		assertTrue(texts.toString(), texts.contains("腾讯微博好友") && texts.contains("@北京胡同控"));
		ListView list = (ListView) find(friends.getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity send = click(friends, R.id.btn_next);
		assertEquals(SendMessageActivity.class, send.getClass());
		EditText message = (EditText) send.findViewById(R.id.tv_send_Message);
		assertEquals("@北京胡同控 我在用一个找身边好去处的应用，一起来吧", message.getText().toString());
		message.setText("@北京胡同控 周末一起逛胡同吧");
		click(send, R.id.send);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[1:100:2:@北京胡同控 周末一起逛胡同吧]", posts().toString());
		assertTrue(send.isFinishing());
	}

	// ---- a check-in synced to the bound weibo ----

	@Test
	public void checkInSyncedToTheWeiboIChose() throws Exception {
		boundEarlier("1", "100");
		Activity detail = placeDetail();
		// check in: the photo from the gallery, as the crop screen shows it
		detail.findViewById(R.id.btn_next).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FootprintsTest.photo("dinner.jpg", Color.RED))));
		Activity clip = AppStart.follow(detail);
		clip.findViewById(R.id.use).performClick();
		Activity checkIn = giveBack(clip, detail);
		assertEquals(RegistrationActivity.class, checkIn.getClass());
		// both bound weibo start chosen; the user keeps Sina only
		((ViewGroup) checkIn.findViewById(R.id.share_layout)).getChildAt(0).performClick();
		Dialog choices = ShadowDialog.getLatestDialog();
		choices.findViewById(R.id.share_qq_item).performClick();
		choices.findViewById(R.id.btn_dialog).performClick();
		((EditText) checkIn.findViewById(R.id.content)).setText("红烧肉很入味");
		click(checkIn, R.id.btn_next);
		JSONObject message = stored("message").get(stored("message").size() - 1);
		assertEquals("红烧肉很入味", message.optString("content"));
		assertEquals("1", message.optString("listSyncService"));
	}

	// ---- the rules and error paths the jobs rest on ----

	@Test
	public void inviteToAWeiboUnboundMeanwhileBindsItAgainThenSends() throws Exception {
		boundEarlier("1");
		Activity menu = click(homeLoggedIn(), R.id.left_button);
		Activity findFriend = click(click(menu, R.id.appoint_layout), R.id.findfriends_layout);
		// bound: the friends are listed at once
		Activity friends = click(findFriend, R.id.from_sina_find_friend);
		assertEquals(SelectPhoneContacterActivity.class, friends.getClass());
		ListView list = (ListView) find(friends.getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity send = click(friends, R.id.btn_next);
		// meanwhile the weibo is unbound (as from the synced-accounts screen of another device)
		new DXAPIDataMode(RuntimeEnvironment.getApplication()).unbindSyncService("1", null);
		click(send, R.id.send);
		assertEquals("[]", posts().toString());
		assertEquals("微博账号未绑定，请重新授权", answerErrorDialog());
		Activity bind = AppStart.follow(send);
		assertEquals(Get3rdPartAccountActivity.class, bind.getClass());
		giveBack(bind, send);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[1:1:2:@沪上吃货 我在用一个找身边好去处的应用，一起来吧]", posts().toString());
	}
}
