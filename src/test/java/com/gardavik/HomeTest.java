/*
 * Robolectric tests of the menu and the screens it leads to, run against an ApiServer made for
 * each test whose JSON store is seeded, edited in place and read back. A test starts the app
 * through menu(), which sets auto-login credentials in the preferences or leaves them empty, or
 * logs in on the login screen with logIn. Results between activities are passed by hand with
 * giveBack. Some tests reach further: field() reads MDialog's private dialogView by reflection, a
 * SecurityManager turns System.exit into a catchable exception, and a system property points the
 * scanner at a generated QR image.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.model.Collect;
import com.gardavik.model.DXPlace;
import com.gardavik.service.DownLoadService;
import com.gardavik.ui.MenuActivity;
import com.gardavik.ui.friend.FriendsCircleActivity;
import com.gardavik.ui.home.CashbackComplaintActivity;
import com.gardavik.ui.home.CashbackDetailActivity;
import com.gardavik.ui.home.CollectAndLastBrowseActivity;
import com.gardavik.ui.home.MyRechargeDetailActivity;
import com.gardavik.ui.home.MyWalletActivity;
import com.gardavik.ui.home.SettingActivity;
import com.gardavik.ui.other.AboutActivity;
import com.gardavik.ui.other.DXFeedbackActivity;
import com.gardavik.ui.other.LatestActivity;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.periphery.NSearchActivity;
import com.gardavik.ui.privilege.ApplyForCashBack;
import com.gardavik.ui.privilege.FavoritesActivity;
import com.gardavik.ui.user.DXLoginActivity;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.util.cache.DXPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServer;
import stubserver.Push;

/** The menu and what it leads to: settings, wallet and cashback, recharges, about and update, feedback, news, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	/** A server replacement of its own for each test, so that what one test stores another doesn't see. */
	private ApiServer server;
	/**
	 * Shared by setUp, which clears the login, and menu(true), which sets it again.
	 */
	private DXPreferences pref;

	@Before
	public void setUp() throws Exception {
		server = AppStart.ownServer();
		AppStart.device(1L << 30);
		pref = DXPreferences.getInstance(RuntimeEnvironment.getApplication());
		pref.setFirstLoginAndAnimationLife(false);
		// the first start's newcomer popup on home takes the first Back
		pref.setShowHomepagePop(false);
		// With the credentials empty and auto-login off, a launch starts with nobody logged in
		// unless menu(true) sets them.
		pref.setIsAutoLogin(false);
		pref.setUserName("");
		pref.setPassword("");
		AppStart.newDialog();
	}

	@After
	public void tearDown() {
		pref.setIsAutoLogin(false);
		AppStart.stop(server);
	}

	private static Object field(Object object, String name) throws Exception {
		// getDeclaredField looks only on the object's own runtime class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** What the server's store holds, to read or change in place. */
	private JSONObject stored() throws Exception {
		return server.data();
	}

	/** The first record of the kind whose field has the value in the server's store, or null. */
	private JSONObject stored(String kind, String field, String value) throws Exception {
		// Unlike a missing field, a missing kind throws JSONException here.
		JSONArray records = stored().getJSONArray(kind);
		for (int i = 0; i < records.length(); i++) {
			// optString gives an empty string for a missing field, so records without it never
			// match a non-empty value.
			if (value.equals(records.getJSONObject(i).optString(field))) {
				// The live record is returned, so a put on it changes what the server serves next.
				return records.getJSONObject(i);
			}
		}
		return null;
	}

	/** Starts the app as member 小林 (the start's auto-login) or as nobody, and opens the menu from home. */
	private Activity menu(boolean loggedIn) throws Exception {
		if (loggedIn) {
			// These are member 1's credentials, the member the stored records with id "1" belong
			// to.
			pref.setUserName("13800000001");
			pref.setPassword("123456");
			pref.setIsAutoLogin(true);
		}
		Activity home = AppStart.launch();
		assertEquals(NSearchActivity.class, home.getClass());
		home.findViewById(R.id.left_button).performClick();
		Activity menu = AppStart.follow(home);
		assertEquals(MenuActivity.class, menu.getClass());
		return menu;
	}

	private static Activity open(Activity screen, int viewId) throws Exception {
		screen.findViewById(viewId).performClick();
		return AppStart.follow(screen);
	}

	private static Class<?> started() throws Exception {
		// Takes the next intent the app started, consuming it, so consecutive calls check one menu
		// row after another.
		return Class.forName(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The next activity the app starts, waiting for it a while. */
	private static Intent awaitStarted() throws Exception {
		Intent next = null;
		// Up to 50 rounds of 100 ms, about five seconds, for work that finishes on another thread;
		// returns null if nothing was started.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			// Idling the main looper runs whatever the background work posted back, including the
			// startActivity.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/** Hands the result of a finished screen to the screen that started it for one, and follows the app from there. */
	private static Activity giveBack(Activity child, Activity parent) throws Exception {
		assertTrue(child + " still open", child.isFinishing());
		// The parent must have started the child for a result; its onActivityResult gets the
		// child's own code and data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return AppStart.follow(parent);
	}

	/** Logs in as 小林 on the login screen that the caller opened, and goes on from the caller. */
	private static Activity logIn(Activity login, Activity caller) throws Exception {
		assertEquals(DXLoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_logindx).performClick();
		// follow runs the login request before the finished login screen hands its result back to
		// the caller.
		AppStart.follow(login);
		return giveBack(login, caller);
	}

	/** Takes a picture from the gallery in the screen's insert-picture dialog and crops it. */
	private static void pickPicture(Activity screen) throws Exception {
		// Item 1 of the insert-picture dialog picks from the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff336699);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bill.png");
		// A 400 by 300 PNG in one colour is written to the cache dir for the gallery result to
		// point at.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
		// The gallery's answer is delivered by hand: a GET_CONTENT image intent, RESULT_OK and the
		// file's Uri.
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Activity clip = AppStart.follow(screen);
		// The clip screen's use button confirms the crop, and its result goes back to the screen.
		clip.findViewById(R.id.use).performClick();
		giveBack(clip, screen);
	}

	/** The shown view whose text is the text. */
	private static View withText(View view, String text) {
		// isShown also requires every ancestor to be visible and the view to be attached, so
		// hidden buttons with the same text are passed over.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the place as the home screen's result list opens one. */
	private static Activity openPlace(Activity from, String id) throws Exception {
		// Only the id is set; the detail screen loads the rest of the place from the server.
		DXPlace place = new DXPlace();
		place.setId(id);
		Activity detail = AppStart.follow(AppStart.start(new Intent(from, DXDealerDescribeActivity.class).putExtra("place", place).putExtra("from", "NSearchActivity")));
		assertEquals(DXDealerDescribeActivity.class, detail.getClass());
		return detail;
	}

	@Test
	public void menuRowsOpenTheirScreensAndTheWalletAsksForLoginFirst() throws Exception {
		Activity menu = menu(false);
		assertTrue(AppStart.texts(menu).contains("登录"));
		menu.findViewById(R.id.search_layout2).performClick();
		// Logged out, the menu rows start their screens directly; each started() consumes one
		// intent in order.
		assertEquals(NSearchActivity.class, started());
		menu.findViewById(R.id.menu_activity_layout).performClick();
		assertEquals(LatestActivity.class, started());
		menu.findViewById(R.id.history_layout).performClick();
		assertEquals(CollectAndLastBrowseActivity.class, started());
		menu.findViewById(R.id.setting_layout).performClick();
		assertEquals(SettingActivity.class, started());
		menu.findViewById(R.id.code_scanning_layout).performClick();
		// The code-scanning row starts a chooser instead of a screen of the app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		// Logged out, the wallet row opens the login screen, and once the login is given back the
		// menu goes on to the wallet.
		Activity wallet = logIn(open(menu, R.id.menu_apply_layout), menu);
		assertEquals(MyWalletActivity.class, wallet.getClass());
		// the offers near the location, which the login asks for (place/getRecommendActivity), came without an error
		assertTrue(!MDialog.getInstance(wallet).isVisible());
		menu.findViewById(R.id.appoint_layout).performClick();
		// Once logged in, both the appoint row and the nickname open the friends circle.
		assertEquals(FriendsCircleActivity.class, started());
		menu.findViewById(R.id.user_nickname).performClick();
		assertEquals(FriendsCircleActivity.class, started());
	}

	@Test
	public void settingsLogInShowsTheMembersFormWithItsNoticeCount() throws Exception {
		// A notice count of 150 is shown capped as "99+".
		stored("member", "id", "1").put("totalNotify", 150);
		Activity settings = open(menu(false), R.id.setting_layout);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.myWallet).getVisibility());
		// Logging in from settings returns to the same screen, now with the account form and a
		// logout button instead of the login button.
		settings = logIn(open(settings, R.id.login), settings);
		List<String> texts = AppStart.texts(settings);
		assertTrue(texts.toString(), texts.contains("99+") && texts.contains("我的账号"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void settingsSwitchesAreKeptAcrossARestart() throws Exception {
		pref.setNotificationSetting(true);
		pref.setLookHighDefinition(true);
		Activity settings = open(menu(false), R.id.setting_layout);
		// Both switches start on; each is clicked once and then read back after the app is started
		// again.
		settings.findViewById(R.id.pass_set).performClick();
		settings.findViewById(R.id.look_high_definition_layout).performClick();
		settings = open(menu(false), R.id.setting_layout);
		assertEquals(R.drawable.dialog_kuang, shadowOf(settings.findViewById(R.id.iamgeview_move_pass_set).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dialog_kuang, shadowOf(settings.findViewById(R.id.look_high_definition).getBackground()).getCreatedFromResId());
		settings.findViewById(R.id.pass_set).performClick();
		// Clicking once more returns the notification setting to true, which holds only if the
		// first click was stored as off.
		assertTrue(pref.getNotificationSetting());
	}

	@Test
	public void walletListsTheApplicationsAndAComplaintWithAPictureChangesOne() throws Exception {
		Activity wallet = open(menu(true), R.id.menu_apply_layout);
		assertEquals(MyWalletActivity.class, wallet.getClass());
		List<String> texts = AppStart.texts(wallet);
		// The seeded applications give the summary line, the total paid back and the reason of the
		// refused one.
		assertTrue(texts.toString(), texts.contains("共申请2笔，审核中0笔，已返利1笔") && texts.contains("已返现4.00元") && texts.contains("小票与账单号不符"));
		BasicListView list = (BasicListView) wallet.findViewById(R.id.wallet_listview);
		// Position 0 is the refused application c2, the one the complaint below is stored on.
		list.performItemClick(null, 0, 0);
		Activity refused = AppStart.follow(wallet);
		assertEquals(CashbackDetailActivity.class, refused.getClass());
		// each step with its date as the server sent it
		assertTrue(AppStart.texts(refused).toString(), AppStart.texts(refused).containsAll(List.of("小票上的账单号与填写的不一致",
				"提交申请", "2014-06-10T19:00:00+08:00", "审核未通过", "2014-06-11T10:00:00+08:00")));
		Activity complaint = open(refused, R.id.btn_complaint);
		assertEquals(CashbackComplaintActivity.class, complaint.getClass());
		((EditText) complaint.findViewById(R.id.et_message)).setText("账单号是A2002，小票上印得不清楚");
		// btnMenuQuery opens the insert-picture dialog that pickPicture answers.
		complaint.findViewById(R.id.btnMenuQuery).performClick();
		pickPicture(complaint);
		complaint.findViewById(R.id.btnCommit).performClick();
		AppStart.follow(complaint);
		refused = giveBack(complaint, refused);
		// After the complaint, the detail shows "已申诉" and the wallet row "申诉处理中".
		assertTrue(AppStart.texts(refused).toString(), AppStart.texts(refused).contains("已申诉"));
		refused.findViewById(R.id.btn_back).performClick();
		wallet = giveBack(refused, wallet);
		assertTrue(AppStart.texts(wallet).contains("申诉处理中"));
		JSONObject stored = stored("cashback", "id", "c2");
		assertEquals("账单号是A2002，小票上印得不清楚", stored.getString("complaint"));
		// The complaint picture is uploaded under the server's "/upyun/" path.
		assertTrue(stored.getString("complaintImage"), stored.getString("complaintImage").startsWith(server.baseUrl() + "/upyun/"));
	}

	@Test
	public void complaintWithNeitherTextNorPictureIsRefused() throws Exception {
		Activity complaint = AppStart.start(new Intent(menu(true), CashbackComplaintActivity.class)
				.putExtra("activityComplaintMessage", "写下理由").putExtra("memberActivityId", "c2"));
		complaint.findViewById(R.id.btnCommit).performClick();
		// Neither text nor a picture: the app refuses with a toast and the screen stays open.
		assertEquals("请提交申诉内容或重传账单", ShadowToast.getTextOfLatestToast());
		assertTrue(!complaint.isFinishing());
	}

	@Test
	public void rechargeDetailListsTheMembersRecharges() throws Exception {
		Activity wallet = open(menu(true), R.id.menu_apply_layout);
		// The wallet's btn_next opens the recharge list.
		Activity recharges = open(wallet, R.id.btn_next);
		assertEquals(MyRechargeDetailActivity.class, recharges.getClass());
		List<String> texts = AppStart.texts(recharges);
		assertTrue(texts.toString(), texts.contains("返利和代金券的到账记录") && texts.contains("梧桐咖啡10元代金券") && texts.contains("老弄堂餐饮 消费返现4.00元"));
	}

	@Test
	public void aboutChecksTheVersionAndOpensTheOfferedPackage() throws Exception {
		Activity about = open(open(menu(false), R.id.setting_layout), R.id.about);
		assertEquals(AboutActivity.class, about.getClass());
		assertTrue(AppStart.texts(about).contains("版本：3.4.2"));
		open(about, R.id.check_new_version);
		// The stored client version equals the app's, so the check reports it is up to date.
		assertEquals("已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Raising the stored version above the app's makes the same check offer the update with
		// the server's message.
		stored().getJSONObject("client").put("version", "3.4.3");
		open(about, R.id.check_new_version);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：返利申请更快到账", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The view intent for the package comes after background work, so it is awaited instead of
		// read at once.
		Intent view = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl() + "/files/update/gardavik.apk", view.getDataString());
	}

	@Test
	public void offeredUpdateDownloadsWithItsNotificationAndOpensTheInstaller() throws Exception {
		stored().getJSONObject("client").put("version", "3.4.3");
		Activity home = AppStart.launch();
		// The update prompt is an MDialog whose view is only reachable through its private
		// dialogView field.
		View prompt = (View) field(MDialog.getInstance(home), "dialogView");
		assertEquals("新版本：返利申请更快到账", ((TextView) prompt.findViewById(R.id.mdialog_message)).getText().toString());
		prompt.findViewById(R.id.mdialog_positive_button).performClick();
		// Accepting starts DownLoadService, which is then built and started by hand.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download's notification, id 0, starts at "0%".
		assertEquals("0%", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent installer = awaitStarted();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Once the download ends, the installer intent points at the saved file, whose bytes are
		// the server's package, and the home screen finishes.
		assertEquals("update package 3.4.3 of the API server replacement", new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "UTF-8"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void latestActivitiesOpenInTheWebPage() throws Exception {
		Activity latest = open(menu(false), R.id.menu_activity_layout);
		assertTrue(AppStart.texts(latest).toString(), AppStart.texts(latest).containsAll(List.of("咖啡第二杯半价", "夏日美食节")));
		((ListView) latest.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		Activity page = AppStart.follow(latest);
		assertEquals(ShowWapActivity.class, page.getClass());
		// Item 0 opens the activity's web page, titled with its name.
		assertTrue(AppStart.texts(page).contains("咖啡第二杯半价"));
		String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The page URL carries the session as a sid parameter.
		assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/files/notice/2.html?sid="));
	}

	@Test
	public void backTwiceOnHomeLeavesTheApp() throws Exception {
		Activity home = AppStart.launch();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first Back only warns with a toast and leaves home open.
		assertEquals("再按一次后退键退出应用", ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
		SecurityManager system = System.getSecurityManager();
		// checkPermission allows everything, so only System.exit is stopped, by an exception the
		// test can catch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the app did not end");
		} catch (SecurityException exit) {
			// The second Back calls System.exit(0).
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// The previous SecurityManager is restored even when the assertion fails.
			System.setSecurityManager(system);
		}
		assertTrue(home.isFinishing());
		// Leaving the app clears the stored session id.
		assertEquals("", pref.getSessionId());
	}

	@Test
	public void scannedPlaceLinkOpensThePlace() throws Exception {
		// The QR image encodes a share link carrying placeID 1.
		BitMatrix code = new QRCodeWriter().encode("http://share.example/w?placeID=1", BarcodeFormat.QR_CODE, 240, 240);
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				// Dark modules become black pixels and the rest white.
				bitmap.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The property points the app's scanner at this file; it is cleared in the finally block
		// so that other tests don't see it.
		System.setProperty("gardavik.scan.image", file.getPath());
		try {
			// The settings row sms_invitation starts the scanner, which opens the place the link
			// names.
			Activity place = open(open(menu(false), R.id.setting_layout), R.id.sms_invitation);
			assertEquals(DXDealerDescribeActivity.class, place.getClass());
			assertTrue(AppStart.texts(place).toString(), AppStart.texts(place).contains("老弄堂本帮菜"));
		} finally {
			System.clearProperty("gardavik.scan.image");
		}
	}

	@Test
	public void historyListsThePlacesOpenedAndClearsThem() throws Exception {
		Activity menu = menu(false);
		openPlace(menu, "2");
		openPlace(menu, "4");
		Activity history = open(menu, R.id.history_layout);
		assertEquals(CollectAndLastBrowseActivity.class, history.getClass());
		List<String> texts = AppStart.texts(history);
		// The place opened last, id 4, is listed before the one opened first.
		assertTrue(texts.toString(), texts.indexOf("星光KTV") >= 0 && texts.indexOf("星光KTV") < texts.indexOf("梧桐咖啡馆"));
		history = open(history, R.id.clear_btn);
		// Clearing empties the list, shows not_more, and leaves nothing stored on the device.
		assertTrue(!AppStart.texts(history).contains("星光KTV"));
		assertEquals(View.VISIBLE, history.findViewById(R.id.not_more).getVisibility());
		assertNull(new DXAPIDataMode(history).readDXRecentlyViewed());
	}

	@Test
	public void cashbackApplicationAfterLoginShowsInTheWallet() throws Exception {
		Activity menu = menu(false);
		Activity place = openPlace(menu, "1");
		// The cashback button is found by its shown text, since nothing else identifies it here.
		withText(place.getWindow().getDecorView(), "申请返利").performClick();
		// Applying needs a login; after it, the place screen goes on to the application form.
		Activity apply = logIn(AppStart.follow(place), place);
		assertEquals(ApplyForCashBack.class, apply.getClass());
		((EditText) apply.findViewById(R.id.etCost)).setText("￥86.5");
		((EditText) apply.findViewById(R.id.etMenu)).setText("B3003");
		((EditText) apply.findViewById(R.id.et_merchant_code)).setText("lnt888");
		apply.findViewById(R.id.btnMenuQuery).performClick();
		pickPicture(apply);
		apply.findViewById(R.id.btnCommit).performClick();
		AppStart.follow(apply);
		// no microblog bound: the server's invitation to bind one, then the sync settings, then the success
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("绑定微博，把返利分享给朋友吧", shadowOf(bind).getMessage());
		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity sync = AppStart.follow(apply);
		sync.findViewById(R.id.btn_back).performClick();
		giveBack(sync, apply);
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("祝贺您申请返利成功！可到“我的返利”中查看审核结果。", shadowOf(success).getMessage());
		success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity wallet = AppStart.follow(apply);
		assertEquals(MyWalletActivity.class, wallet.getClass());
		List<String> texts = AppStart.texts(wallet);
		// The new application is listed by its bill number, and the summary counts it as a third
		// one under review.
		assertTrue(texts.toString(), texts.contains("B3003") && texts.contains("共申请3笔，审核中1笔，已返利1笔"));
	}

	@Test
	public void cashbackApplicationRefusesAMissingOrMalformedAmountAMissingBillNumberAndAMissingPicture() throws Exception {
		Activity menu = menu(true);
		Activity apply = AppStart.start(new Intent(menu, ApplyForCashBack.class).putExtra("activityID", "4").putExtra("name", "消费返现5%")
				.putExtra("merchantName", "老弄堂餐饮").putExtra("merchantID", "1"));
		EditText amount = (EditText) apply.findViewById(R.id.etCost), bill = (EditText) apply.findViewById(R.id.etMenu);
		// Each case holds an amount, a bill number and the expected toast. The checks run in
		// order: amount missing, then more than two decimals, then bill missing, then no picture
		// even when both fields are valid.
		String[][] cases = { { "", "B3003", "请输消费金额" }, { "86.555", "B3003", "只能输入正整数或者正小数" }, { "86.5", "", "请输入账单号" }, { "86.5", "B3003", "请上传照片，核对账单" } };
		for (String[] one : cases) {
			amount.setText(one[0]);
			bill.setText(one[1]);
			apply.findViewById(R.id.btnCommit).performClick();
			assertEquals(one[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused cases closes the form.
		assertTrue(!apply.isFinishing());
	}

	@Test
	public void anOperatorsNoticeShowsWithTheNextAnswerAndItsButtonOpensItsScreen() throws Exception {
		Activity menu = menu(true);
		// A notice for member 1 is queued on the server and comes with the app's next answer, here
		// the wallet's request.
		Push.sendNotice("{\"notifCode\":\"100\",\"notifInfo\":\"本周新活动已上线\",\"title\":\"活动通知\",\"buttonText\":\"去看看\",\"action\":\"latestActivityList\",\"memberID\":\"1\"}");
		Activity wallet = open(menu, R.id.menu_apply_layout);
		View dialog = (View) field(MDialog.getInstance(wallet), "dialogView");
		assertEquals("本周新活动已上线", ((TextView) dialog.findViewById(R.id.mdialog_message)).getText().toString());
		assertEquals("活动通知", ((TextView) dialog.findViewById(R.id.mdialog_title)).getText().toString());
		dialog.findViewById(R.id.mdialog_positive_button).performClick();
		// The notice's action latestActivityList makes its button open the activities list.
		assertEquals(LatestActivity.class, AppStart.follow(wallet).getClass());
		// given once: the next answer carries it no more
		open(menu, R.id.menu_apply_layout);
		// The notice is delivered once, so opening the wallet again shows no dialog.
		assertTrue(!MDialog.getInstance(wallet).isVisible());
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
		Activity feedback = open(open(menu(false), R.id.setting_layout), R.id.help_feedback);
		assertEquals(DXFeedbackActivity.class, feedback.getClass());
		EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
		text.setText("   ");
		feedback.findViewById(R.id.btn_next).performClick();
		// Text made only of spaces counts as empty.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		text.setText("搜索结果里能按人均排序就好了");
		open(feedback, R.id.btn_next);
		assertEquals("反馈已提交，谢谢您的意见", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The sent feedback is stored with feedbackType "5".
		assertEquals("5", stored("feedback", "feedbackDescription", "搜索结果里能按人均排序就好了").getString("feedbackType"));
	}

	@Test
	public void favouritesListOpenAndRemoveOneAndAFriendsFavourites() throws Exception {
		Activity menu = menu(true);
		// Each opened place is added to the favourites by its btn_favorite.
		open(openPlace(menu, "1"), R.id.btn_favorite);
		open(openPlace(menu, "2"), R.id.btn_favorite);
		Activity favourites = open(open(menu, R.id.setting_layout), R.id.my_privilage);
		assertEquals(FavoritesActivity.class, favourites.getClass());
		List<String> texts = AppStart.texts(favourites);
		assertTrue(texts.toString(), texts.contains("老弄堂本帮菜") && texts.contains("梧桐咖啡馆") && texts.contains("我的收藏"));
		ListView list = (ListView) favourites.findViewById(R.id.collect_listview);
		// Positions 1 and 2 hold the two favourites as Collect items, so position 0 is not a
		// favourite row.
		String first = ((Collect) list.getItemAtPosition(1)).getName(), second = ((Collect) list.getItemAtPosition(2)).getName();
		list.performItemClick(null, 1, 1);
		Activity place = AppStart.follow(favourites);
		assertEquals(DXDealerDescribeActivity.class, place.getClass());
		assertTrue(AppStart.texts(place).contains(first));
		// a long press on the list's footer does nothing
		assertTrue(!list.getOnItemLongClickListener().onItemLongClick(list, null, list.getCount() - 1, 0));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// The positive answer removes the first favourite and keeps the second.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		favourites = AppStart.follow(favourites);
		assertTrue(!AppStart.texts(favourites).contains(first) && AppStart.texts(favourites).contains(second));

		// 阿芳, a friend, keeps 星光KTV
		JSONObject data = stored();
		// Two friend records, one in each direction with status 3, make members 1 and 2 friends.
		data.put("friend", new JSONArray().put(new JSONObject().put("memberID", "1").put("friendID", "2").put("status", 3))
				.put(new JSONObject().put("memberID", "2").put("friendID", "1").put("status", 3)));
		// A favourite of member 2 for place 4 is added to the store.
		data.getJSONArray("collect").put(new JSONObject().put("id", "9").put("memberID", "2").put("type", 1).put("placeID", "4").put("collectime", "2014-06-20T12:00:00+08:00"));
		// The history screen's btn_righttab shows friends' favourites: FANG's place, and not
		// member 1's own remaining one.
		Activity collections = open(open(menu, R.id.history_layout), R.id.btn_righttab);
		texts = AppStart.texts(collections);
		assertTrue(texts.toString(), texts.contains("星光KTV") && texts.contains("阿芳") && !texts.contains(second));
	}
}
