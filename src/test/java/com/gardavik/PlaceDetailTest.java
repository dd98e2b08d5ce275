/*
 * Drives the place detail screen under Robolectric against an API server of its own for each test,
 * and checks both what the screens show and what the server ended up storing. Each test opens a
 * place through openPlace, taps views, cards, dialogs or list rows, and then calls
 * PlacesTest.settle before asserting. The assertions read texts, toasts, started intents and the
 * server's JSON store through stored. setUp and tearDown both call PlacesTest.freshProcess. setUp
 * also resets the login preferences, and tearDown stops the server.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.gardavik.model.DXPlace;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.home.CollectAndLastBrowseActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.privilege.PrivalegeDeTailMapActivity;
import com.gardavik.ui.privilege.SubbranchListActivity;
import com.gardavik.ui.user.DXLoginActivity;
import com.gardavik.util.cache.DXPreferences;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServer;

/** The place detail and what hangs off it: tabs, favourite, call, map, error report, offers, dishes, branches. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

	/** A server replacement of its own for each test, so that what one test stores another doesn't see. */
	private ApiServer server;
	/**
	 * Preference store shared with the app; setUp clears it to a logged-out state, and openPlace
	 * writes credentials into it when a test wants a member.
	 */
	private DXPreferences pref;

	@Before
	public void setUp() throws Exception {
		// Created anew for every test and stopped in tearDown, so the records that stored reads
		// come only from the current test.
		server = AppStart.ownServer();
		AppStart.device(1L << 30);
		pref = DXPreferences.getInstance(RuntimeEnvironment.getApplication());
		// Clearing the auto-login flag and both credentials means the app starts with no one
		// logged in, unless openPlace sets them again before launch.
		pref.setFirstLoginAndAnimationLife(false);
		pref.setIsAutoLogin(false);
		pref.setUserName("");
		pref.setPassword("");
		PlacesTest.freshProcess();
	}

	@After
	public void tearDown() {
		// Runs before the server is stopped, matching the call at the end of setUp.
		PlacesTest.freshProcess();
		AppStart.stop(server);
	}

	/** The records of the kind in the server's store. */
	private JSONArray stored(String kind) throws Exception {
		// optJSONArray yields null when the kind was never written, so a test can assert a length
		// of 0 even before anything is stored, as with stored("collect") after a refused
		// favourite.
		JSONArray records = server.data().optJSONArray(kind);
		return records == null ? new JSONArray() : records;
	}

	/**
	 * Starts the app (as member 小林, whose login the start repeats, or as nobody) and opens the
	 * place as a row of the home search does (NSearchActivity's intent).
	 */
	private Activity openPlace(String id, boolean loggedIn) throws Exception {
		// Must happen before AppStart.launch, because the launch repeats the login from these
		// saved values.
		if (loggedIn) {
			pref.setUserName("13800000001");
			pref.setPassword("123456");
			pref.setIsAutoLogin(true);
		}
		Activity home = AppStart.launch();
		// Only the id is set; the name, address and tabs the tests check are not given here.
		DXPlace place = new DXPlace();
		place.setId(id);
		Intent intent = new Intent(home, DXDealerDescribeActivity.class).putExtra("place", place)
				.putExtra("isCurrentCity", true).putExtra("from", "NSearchActivity");
		// The tests use settle's result as the screen in front, which is the detail activity
		// itself.
		return PlacesTest.settle(AppStart.start(intent));
	}

	/** Taps the view showing the text. */
	private static void tap(Activity screen, String text) {
		// Searches the whole window, tabs and headers included; passing the text as the assertion
		// message makes a failure name the missing label.
		View view = PlacesTest.withText(screen.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
	}

	/** The card of the offer in the cashback tab's gallery. */
	private static View card(Activity screen, String name) {
		// Only the gallery's current children are searched, that is, cards that have views at the
		// moment.
		ViewGroup gallery = (ViewGroup) screen.findViewById(R.id.galleryflow);
		for (int i = 0; i < gallery.getChildCount(); i++) {
			if (name.equals(((TextView) gallery.getChildAt(i).findViewById(R.id.activity_name)).getText().toString())) {
				return gallery.getChildAt(i);
			}
		}
		// No card with that name gives null, so the caller fails on its next findViewById.
		return null;
	}

	/** The row of the dish in the 特色菜 tab. */
	private static View dish(Activity screen, String name) throws Exception {
		// The tab has to be shown and settled before the list holds dish rows.
		tap(screen, "特色菜");
		PlacesTest.settle(screen);
		ListView list = (ListView) screen.findViewById(R.id.tab_layout);
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			// Keeps the last matching row, not the first; the result stays null when no row has
			// the name.
			row = PlacesTest.withText(list.getChildAt(i), name) != null ? list.getChildAt(i) : row;
		}
		return row;
	}

	/**
	 * Assumes the view with the id is a TextView; any other type throws ClassCastException.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void placeDetailShowsThePlaceItsTabsAndIsRecentlyViewed() throws Exception {
		// Logged out, so this test sees only public content.
		Activity screen = openPlace("1", false);
		List<String> texts = AppStart.texts(screen);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老弄堂本帮菜", "本帮菜", "人均：￥80", "456m", "黄浦区福州路100号", "021-60000001")));
		// the offers tab is in front; no check-ins yet, so no comments tab
		assertTrue(texts.containsAll(Arrays.asList("详情", "返利", "特色菜", "满一百减二十", "消费返现5%")));
		assertFalse(texts.contains("评论"));
		tap(screen, "特色菜");
		PlacesTest.settle(screen);
		assertTrue(AppStart.texts(screen).containsAll(Arrays.asList("红烧肉", "0人收藏", "人均：￥48", "腌笃鲜")));
		tap(screen, "详情");
		PlacesTest.settle(screen);
		assertTrue(AppStart.texts(screen).contains("三十年老店，浓油赤酱的上海本帮菜。"));
		// the place is among the recently viewed
		Activity viewed = AppStart.start(new Intent(screen, CollectAndLastBrowseActivity.class));
		assertTrue(AppStart.texts(PlacesTest.settle(viewed)).contains("老弄堂本帮菜"));
	}

	@Test
	public void favouriteAndUnfavouriteThePlace() throws Exception {
		Activity screen = openPlace("2", true);
		// The same button both adds and removes the favourite; the two toasts and the store length
		// show which way it went.
		screen.findViewById(R.id.btn_favorite).performClick();
		PlacesTest.settle(screen);
		assertEquals("收藏成功，您可以在 “浏览收藏 ”中查看", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored("collect").length());
		assertEquals("2", stored("collect").getJSONObject(0).optString("placeID"));
		// The second tap removes the record that the first tap added, bringing the store back to
		// 0.
		screen.findViewById(R.id.btn_favorite).performClick();
		PlacesTest.settle(screen);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored("collect").length());
	}

	@Test
	public void loggedOutTheFavouriteAndTheOfferAskForALogin() throws Exception {
		Activity screen = openPlace("1", false);
		screen.findViewById(R.id.btn_favorite).performClick();
		// The request codes tell the two login paths apart: 16 for the favourite button and 2016
		// for an offer's claim button.
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(DXLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(16, login.requestCode);
		card(screen, "满一百减二十").findViewById(R.id.status_textview).performClick();
		login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(DXLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(2016, login.requestCode);
		// Neither path may write anything while no one is logged in.
		assertEquals(0, stored("collect").length() + stored("memberActivity").length());
	}

	@Test
	public void callThePlaceAndFindItOnAMap() throws Exception {
		Activity screen = openPlace("1", false);
		screen.findViewById(R.id.phone_linearLayout).performClick();
		// The number is picked from the dialog. The dial intent then shows up on the application's
		// shadow, with the number as a tel: URI.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		PlacesTest.withText(dialog.getWindow().getDecorView(), "021-60000001").performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-60000001", dial.getDataString());
		// no map app: the app's own map, the place's marker on it
		screen.findViewById(R.id.address_linearLayout).performClick();
		// settle returns the newly started map activity here, not the detail screen.
		Activity map = PlacesTest.settle(screen);
		assertEquals(PrivalegeDeTailMapActivity.class, map.getClass());
		List<?> overlays = ((MapView) map.findViewById(R.id.privalege_map_view)).getOverlays();
		// The place's marker is read from the second overlay, as item 0.
		assertEquals("老弄堂本帮菜", ((ItemizedOverlay<?>) overlays.get(1)).getItem(0).getTitle());
		// with a map app, its route from here to the place
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		// Once a package with this name is installed, the same address tap sends a route intent to
		// that package instead of opening the app's own map.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
		screen.findViewById(R.id.address_linearLayout).performClick();
		Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", route.getPackage());
		// The data string must carry both coordinate pairs, the start after saddr and the place
		// after daddr.
		assertTrue(route.getDataString(), route.getDataString().contains("saddr=31.2304,121.4737&daddr=31.2340,121.4760"));
	}

	@Test
	public void reportWrongInformation() throws Exception {
		Activity screen = openPlace("2", false);
		tap(screen, "详情");
		screen.findViewById(R.id.send_merchant_error_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picking list item index 1 stores feedbackType "2"; the record also carries the id of
		// place 2.
		shadowOf(dialog).clickOnItem(1);
		PlacesTest.settle(screen);
		assertEquals("报错已提交，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		JSONObject feedback = stored("feedback").getJSONObject(0);
		assertEquals("2", feedback.optString("feedbackType"));
		assertEquals("2", feedback.optString("placeID"));
	}

	@Test
	public void claimAnOfferThenSeeItsCode() throws Exception {
		Activity screen = openPlace("1", true);
		View card = card(screen, "满一百减二十");
		assertEquals("领取优惠", text(card, R.id.status_textview));
		// Tapping 领取优惠 stores a claim for member "1", the member whose login the start repeats.
		card.findViewById(R.id.status_textview).performClick();
		PlacesTest.settle(screen);
		JSONObject claim = stored("memberActivity").getJSONObject(0);
		assertEquals("1", claim.optString("memberID"));
		// The card is looked up again after settling, rather than reused, because the gallery's
		// child views can be recreated.
		card = card(screen, "满一百减二十");
		// The code shown is the one the server stored with the claim, after the "优惠码 : " prefix.
		assertEquals("优惠码 : " + claim.optString("code"), text(card, R.id.activity_code));
		assertTrue(card.findViewById(R.id.send_mobile).isShown());
		// After a claim, the send-to-phone control replaces the claim button.
		assertFalse(card.findViewById(R.id.status_textview).isShown());
	}

	@Test
	public void sendAnOfferToMyPhoneAndKeepIt() throws Exception {
		Activity screen = openPlace("2", true);
		View card = card(screen, "第二杯半价");
		card.findViewById(R.id.send_mobile).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText mobile = (EditText) dialog.findViewById(R.id.privilege_ticket_details_dialog_edit);
		// the member's own number is filled in; a number that fails the app's pattern is refused
		assertEquals("13800000001", mobile.getText().toString());
		// The member's number is overwritten with one the app must refuse.
		mobile.setText("12345678901");
		// The send action sits on the dialog's negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		PlacesTest.settle(screen);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// A refused number sends nothing, so no claim record is written.
		assertEquals(0, stored("memberActivity").length());
		// The dialog is opened again from a freshly found card, because the earlier attempt was
		// refused.
		card(screen, "第二杯半价").findViewById(R.id.send_mobile).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.privilege_ticket_details_dialog_edit)).setText("13912345678");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		PlacesTest.settle(screen);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", stored("memberActivity").getJSONObject(0).optString("mobile"));
		// This favourites the offer itself, so the record holds activityID rather than placeID.
		card(screen, "第二杯半价").findViewById(R.id.collect_tv).performClick();
		PlacesTest.settle(screen);
		assertEquals("收藏成功，请到我的收藏中查看", ShadowToast.getTextOfLatestToast());
		assertEquals("2", stored("collect").getJSONObject(0).optString("activityID"));
	}

	@Test
	public void favouriteADish() throws Exception {
		Activity screen = openPlace("1", true);
		View row = dish(screen, "红烧肉");
		row.findViewById(R.id.collect_image).performClick();
		PlacesTest.settle(screen);
		assertEquals("1", stored("collect").getJSONObject(0).optString("dishID"));
		// The row's count rises from 0人收藏, as seen in the first test, to 1人收藏 once the stored
		// favourite comes back.
		assertEquals("1人收藏", text(row, R.id.love));
	}

	@Test
	public void anOfferOfOnePlaceOpensThatPlace() throws Exception {
		// 烤鸭八折 is merchant 3's offer at place 6, 京味小馆; place 3 is 外滩精品酒店
		Activity screen = openPlace("6", false);
		View card = card(screen, "烤鸭八折");
		assertEquals("京味餐饮", text(card, R.id.subbranch_merchant));
		card.findViewById(R.id.list_item).performClick();
		Activity place = PlacesTest.settle(screen);
		assertEquals(DXDealerDescribeActivity.class, place.getClass());
		// The new detail screen is opened by a placeID extra, not by the place object that
		// openPlace passes.
		assertEquals("6", place.getIntent().getStringExtra("placeID"));
		assertTrue(AppStart.texts(place).contains("京味小馆"));
	}

	@Test
	public void theBranchesAnOfferAppliesTo() throws Exception {
		Activity screen = openPlace("1", false);
		View card = card(screen, "满一百减二十");
		// The card names how many branches the offer applies to, here 2, instead of a single
		// merchant.
		assertEquals("适用商户( 共2家 )", text(card, R.id.subbranch_merchant));
		card.findViewById(R.id.list_item).performClick();
		Activity branches = PlacesTest.settle(screen);
		assertEquals(SubbranchListActivity.class, branches.getClass());
		List<String> texts = AppStart.texts(branches);
		assertTrue(texts.toString(), texts.indexOf("黄浦区福州路100号") < texts.indexOf("徐汇区肇嘉浜路88号"));
		ListView list = (ListView) branches.findViewById(R.id.subbranch_listview);
		// Position 1 plus the header count picks the second data row, the 徐汇区 branch, whatever
		// headers the list adds.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		Activity branch = PlacesTest.settle(branches);
		assertTrue(AppStart.texts(branch).contains("老弄堂本帮菜(徐家汇店)"));
	}

	@Test
	public void aDishsPictureAndThePlacesPictureOpenInThePreviewOnThatPicture() throws Exception {
		Activity screen = openPlace("1", false);
		dish(screen, "红烧肉").findViewById(R.id.recommend_image).performClick();
		Activity preview = PlacesTest.settle(screen);
		assertEquals(DXImagePreview.class, preview.getClass());
		// The 1/1 counter shows that the preview opened on the dish's only picture.
		assertTrue(AppStart.texts(preview).contains("1/1"));
		assertEquals(server.baseUrl() + "/files/dish/1-1.png", shownPicture(preview));
		assertEquals("56x40", shownSize(preview));
		tap(screen, "详情");
		PlacesTest.settle(screen);
		// Opening the place's second picture must select it, so the counter reads 2/2 rather than
		// starting at the first.
		screen.findViewById(R.id.merchant_image_2).performClick();
		preview = PlacesTest.settle(screen);
		assertEquals(DXImagePreview.class, preview.getClass());
		assertTrue(AppStart.texts(preview).contains("2/2"));
		assertEquals(server.baseUrl() + "/files/place/1-2.png", shownPicture(preview));
		assertEquals("48x64", shownSize(preview));
	}

	/** The size of the picture the preview's selected item shows, once its download has come in. */
	private static String shownSize(Activity preview) throws Exception {
		// Polls up to 100 rounds of 100 ms each, about ten seconds, idling the main looper every
		// round so that delivered results reach the views.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ImageView picture = (ImageView) ((Gallery) preview.findViewById(R.id.mygallery)).getSelectedView().findViewById(R.id.my_image_view);
			// The picture counts as shown only when it is visible and holds a BitmapDrawable; the
			// test then reports its pixel size, such as 56x40.
			if (picture.getVisibility() == View.VISIBLE && picture.getDrawable() instanceof BitmapDrawable) {
				Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
				return shown.getWidth() + "x" + shown.getHeight();
			}
			Thread.sleep(100);
		}
		// Returning a text instead of throwing lets the calling assertEquals show "nothing"
		// against the expected size.
		return "nothing";
	}

	/** The address of the picture at the preview's selected item. */
	private static String shownPicture(Activity preview) throws Exception {
		// The preview's list of picture addresses is a private field, read here through
		// reflection.
		Field pictures = DXImagePreview.class.getDeclaredField("imageList");
		pictures.setAccessible(true);
		// The element at the gallery's selected position, turned into a string, is compared with
		// the server's base URL plus the file path.
		return ((List<?>) pictures.get(preview)).get(((Gallery) preview.findViewById(R.id.mygallery)).getSelectedItemPosition()).toString();
	}
}
