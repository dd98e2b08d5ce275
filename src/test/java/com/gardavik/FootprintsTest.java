/*
 * Robolectric tests drive the app's check-in and footprint screens against a stub server that each
 * test gets fresh, and check both what the screens show and what the server lists afterwards. A
 * test usually logs a member in through DXAPIDataMode, often seeds footprints or comments straight
 * through that client, then starts screens by intent, clicks their views and hands finished
 * screens' results back with finishTo. The helpers share the app and server fields set in setUp,
 * and the gallery photos they write into the public pictures directory. Their order matters: pick
 * needs the add-picture dialog to be the latest alert dialog, and runStartedService needs publish
 * to have started the upload service first.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.DXRequestUtils;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXPoint;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.service.ImageToUpYunService;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.home.BigGunSayListActivity;
import com.gardavik.ui.home.MessageListActivity;
import com.gardavik.ui.home.MyFootmarkItemActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.periphery.FootmarkDetailActivity;
import com.gardavik.ui.periphery.RegistrationActivity;
import com.gardavik.util.cache.DXPreferences;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServer;

/** Check-ins and footprints: photos, comments, timelines, replies, experts' sayings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FootprintsTest {

	private Application app;
	/**
	 * Each test owns its own server; tearDown hands it back to AppStart.stop.
	 */
	private ApiServer server;

	/** A server replacement of its own (fresh seed) for each test. */
	@Before
	public void setUp() throws Exception {
		server = AppStart.ownServer();
		AppStart.device(1L << 30);
		app = RuntimeEnvironment.getApplication();
		// Stored before AppStart.launch, so the flag is already set when the app starts.
		DXPreferences.getInstance(app).setFirstLoginAndAnimationLife(false);
		AppStart.launch();
	}

	@After
	public void tearDown() {
		AppStart.stop(server);
	}

	// ---- helpers ----

	/** Logs the member in through the app's client (the login screen is the account issue's). */
	private DXAPIDataMode logIn(String mobile) {
		DXAPIDataMode mode = new DXAPIDataMode(app);
		// Every member shares this password, and a refused login fails the test at once. Tests
		// also call this only to switch members and discard the client, so later requests act as
		// whoever logged in last.
		assertTrue(mode.loginGardavik(mobile, "123456", null));
		return mode;
	}

	/** A check-in without photos through the app's client; returns its id. */
	private static String checkIn(DXAPIDataMode mode, String placeId, String content, boolean expert) {
		// Passes an empty photo list, so no upload service is started. The id comes from
		// getEntityID on the server's response.
		return mode.checkIn(DXRequestUtils.getCheckInData(placeId, false, new ArrayList<String>(), content, false, false,
				"39.93", "116.45", 3, null, 0, expert), null).getEntityID();
	}

	/** The place's footprints as the server lists them now. */
	private List<DXMessage> listed(String placeId, boolean expert) {
		// Asks for page 1 with a size of 50, so at most 50 footprints come back.
		DXPage page = new DXAPIDataMode(app).getPlaceMessageList(DXRequestUtils.getPlaceMessageListData(placeId, 1, 50, 0, expert), null);
		List<DXMessage> messages = new ArrayList<DXMessage>();
		// A null list from the server counts as empty, so callers can use isEmpty directly. On an
		// empty result, get(0) throws.
		for (IPageList item : page.getList() == null ? new ArrayList<IPageList>() : page.getList()) {
			messages.add((DXMessage) item);
		}
		return messages;
	}

	/** The place screen as a search result row opens it. */
	private Activity place(String id) throws Exception {
		DXPlace place = new DXPlace();
		place.setId(id);
		// Only the id is set on the place, and the "from" extra names the search screen, as a
		// search result row would pass it.
		return AppStart.follow(AppStart.start(new Intent(app, DXDealerDescribeActivity.class).putExtra("from", "NSearchActivity").putExtra("place", place)));
	}

	/** The place screen on its footprints tab. */
	private Activity footprintsTab(String id) throws Exception {
		Activity place = place(id);
		// Clicks the view with this numeric id, then returns whatever AppStart.follow yields for
		// the same screen.
		place.findViewById(20002).performClick();
		return AppStart.follow(place);
	}

	/** The footprints the list of the screen holds. */
	private static List<DXMessage> rows(ListView list) {
		List<DXMessage> rows = new ArrayList<DXMessage>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The adapter also holds items that are not DXMessage, such as the footer. With 10
			// footprints and a footer, getCount is 11 and this returns 10.
			if (list.getAdapter().getItem(i) instanceof DXMessage) {
				rows.add((DXMessage) list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	/** The footer view of the list (the app's progressView). */
	private static View footer(ListView list) {
		// Takes the last adapter position as the footer. A null convertView builds a fresh view on
		// each call, so tests call this again after a load instead of keeping an older view.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Hands the finished screen's result to the screen that started it, as the system does. */
	private static Activity finishTo(Activity child, Activity parent) throws Exception {
		// Putting the child in the message names the screen that failed to finish.
		assertTrue(child + " is still open", child.isFinishing());
		// Passes the child's own start intent as the request, so the parent's pending request for
		// it is the one answered, along with the child's result code and data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return AppStart.follow(parent);
	}

	/** A photo in the gallery, of the crop's own size (640x480). */
	static File photo(String name, int color) throws Exception {
		// 640x480 is exactly 4:3.
		return photo(name, color, 640, 480);
	}

	static File photo(String name, int color, int width, int height) throws Exception {
		// Reusing a name overwrites the earlier file, and mkdirs covers a pictures directory that
		// does not exist yet.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Try-with-resources closes the stream even if compress throws. 90 is the JPEG quality.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Picks the photo from the gallery in the add-picture dialog and uses it as the crop screen shows it. */
	private Activity pick(Activity screen, File photo) throws Exception {
		// Item 1 of the add-picture dialog is the gallery choice; the next lines assert that it
		// started an ACTION_GET_CONTENT intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answers the gallery request with a file URI, as a gallery app would.
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Activity clip = AppStart.follow(screen);
		// Accepts the crop screen's frame as shown, then returns the starting screen once it has
		// taken the crop's result.
		clip.findViewById(R.id.use).performClick();
		return finishTo(clip, screen);
	}

	/** The check-in screen over the place screen, with a first photo picked. */
	private Activity registration(Activity place) throws Exception {
		// On the place screen this button opens the add-picture dialog that pick answers.
		place.findViewById(R.id.btn_next).performClick();
		Activity registration = pick(place, photo("first.jpg", Color.RED));
		assertEquals(RegistrationActivity.class, registration.getClass());
		return registration;
	}

	/** Types the text and taps 发布. */
	private static void publish(Activity registration, String content) throws Exception {
		((EditText) registration.findViewById(R.id.content)).setText(content);
		// The same button sends the check-in. On a refusal the screen stays open and shows a
		// toast.
		registration.findViewById(R.id.btn_next).performClick();
		AppStart.follow(registration);
	}

	/** Runs the service the app started, as the system does. */
	private void runStartedService(Activity screen) throws Exception {
		// getNextStartedService takes the intent off the queue, so a second call would not see it
		// again.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ImageToUpYunService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the test builds it with the
		// app's intent and delivers one start command (flags 0, start id 1).
		Robolectric.buildService(ImageToUpYunService.class, service).create().startCommand(0, 1);
		AppStart.follow(screen);
	}

	/**
	 * Builds length-exact inputs; for example text(3, "好") is three characters, and 141 or 39 sit
	 * just past the limits tested below.
	 */
	private static String text(int times, String piece) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < times; i++) {
			text.append(piece);
		}
		return text.toString();
	}

	// ---- check in with a comment and photos ----

	@Test
	public void checkInWithAPhotoShowsAtThePlaceWithTheUploadedPhoto() throws Exception {
		logIn("13800000001");
		Activity place = place("8");
		Activity registration = registration(place);
		publish(registration, "新片首映的音效很震撼");
		runStartedService(registration);
		// Only after the upload service has run does the check-in screen finish, so its result can
		// reach the place screen.
		place = finishTo(registration, place);
		// the new footprint heads the place's footprints tab at once
		List<String> texts = AppStart.texts(place);
		assertTrue(texts.toString(), texts.contains("小林") && texts.contains("新片首映的音效很震撼"));
		// and the server lists it with the photo that went to the image store
		DXMessage stored = listed("8", false).get(0);
		assertEquals("新片首映的音效很震撼", stored.getContent());
		assertEquals(1, stored.getListImageUrl().size());
		assertTrue(stored.getListImageUrl().get(0).getThumbnail(),
				stored.getListImageUrl().get(0).getThumbnail().startsWith(System.getProperty("gardavik.server") + "/upyun/"));
		// and the footprints tab shows it so when the place is opened again
		List<DXMessage> rows = rows((ListView) footprintsTab("8").findViewById(R.id.tab_layout));
		// The reopened tab must show the same thumbnail URL the server stored.
		assertEquals(stored.getListImageUrl().get(0).getThumbnail(), rows.get(0).getListImageUrl().get(0).getThumbnail());
	}

	@Test
	public void aPhotoNarrowerThanFourToThreeIsCroppedForTheCheckIn() throws Exception {
		logIn("13800000001");
		Activity place = place("8");
		place.findViewById(R.id.btn_next).performClick();
		// 800x640 is 5:4, which is narrower than 4:3 (1.25 against 1.33). The test only checks
		// that cropping it still leads on to the check-in screen.
		assertEquals(RegistrationActivity.class, pick(place, photo("five-four.jpg", Color.BLUE, 800, 640)).getClass());
	}

	@Test
	public void checkInRefusesTextOver140AndNoPhoto() throws Exception {
		logIn("13800000001");
		Activity registration = registration(place("8"));
		// 141 characters is one over the 140 limit.
		publish(registration, text(141, "好"));
		assertEquals(app.getString(R.string.str_provision_character_numble), ShadowToast.getTextOfLatestToast());
		// the picked photo dropped in its preview leaves none
		((GridView) registration.findViewById(R.id.mygridview)).performItemClick(null, 0, 0);
		Activity preview = AppStart.follow(registration);
		assertEquals(DXImagePreview.class, preview.getClass());
		preview.findViewById(R.id.btn_next).performClick();
		finishTo(preview, registration);
		publish(registration, "好");
		assertEquals("请选择图片上传", ShadowToast.getTextOfLatestToast());
		// After the refusal the screen stays open, and the server holds no footprint for the
		// place.
		assertFalse(registration.isFinishing());
		assertTrue(listed("8", false).isEmpty());
	}

	@Test
	public void expertSayingUnderFortyCharactersIsRefused() throws Exception {
		// Member 3 is the one who posts experts' sayings here and in the last test.
		logIn("13800000003");
		Activity registration = registration(place("7"));
		publish(registration, text(39, "鸭"));
		// The toast counts the characters still missing out of 40: 39 written asks for 1 more, and
		// 0 written asks for 40.
		assertEquals("达人说的内容至少需要40个文字，再写1个吧", ShadowToast.getTextOfLatestToast());
		publish(registration, "");
		assertEquals("达人说的内容至少需要40个文字，再写40个吧", ShadowToast.getTextOfLatestToast());
		// The expert flag lists the experts' sayings, which must still be empty.
		assertTrue(listed("7", true).isEmpty());
	}

	// ---- a place's footprints, paged ----

	@Test
	public void placeFootprintsComeInPagesOfTen() throws Exception {
		DXAPIDataMode mode = logIn("13800000001");
		// Eleven check-ins are one more than a page, so the tab first shows 10 rows and the footer
		// offers more.
		for (int i = 1; i <= 11; i++) {
			checkIn(mode, "7", "第" + i + "杯咖啡", false);
		}
		Activity place = footprintsTab("7");
		ListView list = (ListView) place.findViewById(R.id.tab_layout);
		assertEquals(10, rows(list).size());
		assertEquals(app.getString(R.string.str_check_more), ((TextView) footer(list).findViewById(R.id.more_text)).getText().toString());
		// Loading the second page adds the one remaining footprint, making 11, after which the
		// footer text changes to say there is no more.
		footer(list).findViewById(R.id.more_button_layout).performClick();
		AppStart.follow(place);
		assertEquals(11, rows(list).size());
		assertEquals(app.getString(R.string.str_not_more_content), ((TextView) footer(list).findViewById(R.id.more_text)).getText().toString());
	}

	// ---- open a footprint and comment on it ----

	@Test
	public void footprintDetailTakesACommentAndStaysInThePlaceList() throws Exception {
		String id = checkIn(logIn("13800000001"), "5", "IMAX厅值得一看", false);
		// Member 2 comments through the client before member 1 logs in again, so the detail screen
		// shows another member's comment.
		logIn("13800000002").addMessageComment(id, "同感", null, new ArrayList<DXPoint>());
		logIn("13800000001");
		Activity place = footprintsTab("5");
		ListView list = (ListView) place.findViewById(R.id.tab_layout);
		// List positions count header views first, so getHeaderViewsCount() is the first footprint
		// row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity detail = AppStart.follow(place);
		assertEquals(FootmarkDetailActivity.class, detail.getClass());
		List<String> texts = AppStart.texts(detail);
		assertTrue(texts.toString(), texts.contains("IMAX厅值得一看") && texts.contains("阿芳") && texts.contains("同感"));
		((EditText) detail.findViewById(R.id.comment_input)).setText("周末再来");
		detail.findViewById(R.id.send_comment).performClick();
		AppStart.follow(detail);
		assertEquals(app.getString(R.string.str_send_commtent_success), ShadowToast.getTextOfLatestToast());
		assertTrue(AppStart.texts(detail).contains("周末再来"));
		detail.findViewById(R.id.btn_back).performClick();
		finishTo(detail, place);
		// the footprint stays, with the new comment on top
		List<DXMessage> rows = rows(list);
		assertEquals(1, rows.size());
		// Once the detail screen is closed, the row's comments lead with the one just sent.
		assertEquals("周末再来", rows.get(0).getListMessageComment().get(0).getContent());
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		String id = checkIn(logIn("13800000001"), "5", "座位很舒服", false);
		// Opens the detail screen straight from the footprint id, not from a list.
		Activity detail = AppStart.follow(AppStart.start(new Intent(app, FootmarkDetailActivity.class).putExtra("messageID", id)));
		assertTrue(AppStart.texts(detail).contains("座位很舒服"));
		detail.findViewById(R.id.send_comment).performClick();
		AppStart.follow(detail);
		assertEquals(app.getString(R.string.str_not_comments), ShadowToast.getTextOfLatestToast());
		// With no comment sent, the server's detail carries a null comment list rather than an
		// empty one.
		assertEquals(null, new DXAPIDataMode(app).getMessageDetail(DXRequestUtils.getMessageDetailData(id, 0), null).getListMessageComment());
	}

	// ---- delete my own footprint ----

	@Test
	public void deletedFootprintsAreGoneFromTheLists() throws Exception {
		DXAPIDataMode mode = logIn("13800000001");
		checkIn(mode, "4", "包厢音响不错", false);
		checkIn(mode, "4", "周五人很多", false);
		Activity place = footprintsTab("4");
		ListView list = (ListView) place.findViewById(R.id.tab_layout);
		assertEquals(2, rows(list).size());
		// from the row's 删除
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.delete_check_in).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppStart.follow(place);
		assertEquals(1, rows(list).size());
		// from the footprint's detail
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity detail = AppStart.follow(place);
		// The second delete goes through the detail screen's delete button and the same dialog
		// item.
		detail.findViewById(R.id.delete_check_in).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppStart.follow(detail);
		finishTo(detail, place);
		assertEquals(0, rows(list).size());
		assertTrue(listed("4", false).isEmpty());
		DXPage mine = new DXPage();
		// getMessageByMemberID fills the page it is given and returns whether the request
		// succeeded. A total of 0 means member 1 has no footprints left anywhere.
		assertTrue(mode.getMessageByMemberID("1", 1, 50, null, mine));
		assertEquals(0, mine.getTotal());
	}

	// ---- a member's footprint timeline and its cover ----

	@Test
	public void myTimelineFromSettingsShowsMyFootprintsAndTakesANewCover() throws Exception {
		checkIn(logIn("13800000001"), "2", "梧桐树下一杯拿铁", false);
		// The extras stand in for what the settings screen passes when it opens member 1's own
		// timeline.
		Activity timeline = AppStart.follow(AppStart.start(new Intent(app, MyFootmarkItemActivity.class)
				.putExtra("from", "homepage").putExtra("memberID", "1").putExtra("nick", "小林")));
		List<String> texts = AppStart.texts(timeline);
		assertTrue(texts.toString(), texts.contains("我的足迹") && texts.contains("爱吃本帮菜") && texts.contains("梧桐树下一杯拿铁"));
		timeline.findViewById(R.id.album_cover).performClick();
		// After the negative button, the latest alert dialog is the one pick answers with the
		// gallery.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppStart.follow(timeline);
		pick(timeline, photo("cover.jpg", Color.BLUE));
		assertEquals("上传成功!!!", ShadowToast.getTextOfLatestToast());
		DXPage page = new DXPage();
		new DXAPIDataMode(app).getMessageByMemberID("1", 1, 20, null, page);
		// The cover the server now returns must point at the uploaded image in the stub image
		// store.
		assertTrue(page.getCover().getCoverImage().getImage().startsWith(System.getProperty("gardavik.server") + "/upyun/"));
	}

	@Test
	public void reviewersNameOpensTheirTimeline() throws Exception {
		checkIn(logIn("13800000002"), "2", "拿铁拉花好看", false);
		checkIn(logIn("13800000001"), "2", "梧桐树下一杯拿铁", false);
		Activity place = footprintsTab("2");
		ListView list = (ListView) place.findViewById(R.id.tab_layout);
		// Finds member 2's row by its content instead of assuming an order. If that row were
		// missing, rows(list).get would throw.
		int row = 0;
		while (!"拿铁拉花好看".equals(rows(list).get(row).getContent())) {
			row++;
		}
		// Tapping the avatar of that row must open that member's timeline, with none of the other
		// member's footprints.
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.user_icon).performClick();
		Activity timeline = AppStart.follow(place);
		assertEquals(MyFootmarkItemActivity.class, timeline.getClass());
		List<String> texts = AppStart.texts(timeline);
		assertTrue(texts.toString(), texts.contains("阿芳") && texts.contains("咖啡爱好者") && texts.contains("拿铁拉花好看"));
		assertFalse(texts.contains("梧桐树下一杯拿铁"));
	}

	// ---- the replies to my footprints ----

	@Test
	public void repliesToMyFootprintsAreListedAndCleared() throws Exception {
		String id = checkIn(logIn("13800000001"), "3", "江景房很美", false);
		logIn("13800000002").addMessageComment(id, "下次带我去", null, new ArrayList<DXPoint>());
		logIn("13800000001");
		Activity timeline = AppStart.follow(AppStart.start(new Intent(app, MyFootmarkItemActivity.class)
				.putExtra("from", "homepage").putExtra("memberID", "1").putExtra("nick", "小林")));
		// This button opens a dialog whose item 0 leads to the list of replies.
		timeline.findViewById(R.id.btn_next).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity replies = AppStart.follow(timeline);
		assertEquals(MessageListActivity.class, replies.getClass());
		List<String> texts = AppStart.texts(replies);
		assertTrue(texts.toString(), texts.contains("阿芳") && texts.contains("下次带我去"));
		replies.findViewById(R.id.btn_next).performClick();
		// The positive button confirms clearing the replies, after which the screen drops them.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.follow(replies);
		assertFalse(AppStart.texts(replies).contains("下次带我去"));
		// read once, they are no longer unread
		Activity again = AppStart.follow(AppStart.start(new Intent(app, MessageListActivity.class)));
		assertFalse(AppStart.texts(again).contains("下次带我去"));
	}

	// ---- full-screen images; a picked image dropped before a check-in ----

	@Test
	public void droppedPickedPhotoIsNotSentAndTheSentOneOpensFullScreen() throws Exception {
		logIn("13800000001");
		Activity place = place("6");
		Activity registration = registration(place);
		GridView grid = (GridView) registration.findViewById(R.id.mygridview);
		// After the first pick, grid position 1 is the entry that adds another photo.
		grid.performItemClick(null, 1, 1);
		pick(registration, photo("second.jpg", Color.GREEN));
		// Two photos plus the add entry make 3 items, and the preview shows "1/2" for the first of
		// the two.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Activity preview = AppStart.follow(registration);
		assertTrue(AppStart.texts(preview).contains("1/2"));
		preview.findViewById(R.id.btn_next).performClick();
		// btn_next drops the previewed photo and btn_back closes the preview, leaving 2 grid
		// items: one photo plus the add entry.
		preview.findViewById(R.id.btn_back).performClick();
		finishTo(preview, registration);
		assertEquals(2, grid.getAdapter().getCount());
		publish(registration, "烤鸭皮很脆");
		runStartedService(registration);
		// Only the photo that was kept reaches the server.
		assertEquals(1, listed("6", false).get(0).getListImageUrl().size());
		// its photo opens full screen from the place's footprints
		Activity tab = footprintsTab("6");
		ListView list = (ListView) tab.findViewById(R.id.tab_layout);
		ViewGroup images = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.check_in_images_layout);
		// The first child of the row's image area opens the full-screen preview, which shows "1/1"
		// for the single photo.
		images.getChildAt(0).performClick();
		Activity full = AppStart.follow(tab);
		assertEquals(DXImagePreview.class, full.getClass());
		assertTrue(AppStart.texts(full).contains("1/1"));
	}

	// ---- the experts' sayings ----

	@Test
	public void expertsSayingsAreListedAndMineCanBeDeleted() throws Exception {
		// The saying has more than 40 characters, so it passes the experts' minimum.
		String saying = "外滩精品酒店的早餐很丰盛，" + text(30, "好") + "，推荐江景房。";
		checkIn(logIn("13800000003"), "3", saying, true);
		// pageID names the same place id that the saying was posted to.
		Activity list = AppStart.follow(AppStart.start(new Intent(app, BigGunSayListActivity.class).putExtra("pageID", "3")));
		List<String> texts = AppStart.texts(list);
		assertTrue(texts.toString(), texts.contains("老饕王") && texts.contains(saying));
		// Deleting from this list must also clear the saying from the place's expert listing on
		// the server.
		list.findViewById(R.id.delete_check_in).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppStart.follow(list);
		assertFalse(AppStart.texts(list).contains(saying));
		assertTrue(listed("3", true).isEmpty());
	}
}
