/*
 * Exercises what the system delivers to the app in the background, under Robolectric: boot, the
 * push poll alarm, the phone maker's push intents, the app's receivers and services. Each test
 * stores settings through DXPreferences and points the app at the server replacement through
 * AppStart. It then sends broadcasts or starts services by hand and checks the alarms,
 * notifications, started activities and services, and what the server replacement's Push kept.
 * poll is the main path: it queues pushes, sets the last push ID below the first, arms the poll
 * alarm with a boot broadcast, fires it and waits until the app stores the last ID. fire, waitFor
 * and settle stand in for the system's timing by idling the main looper between real sleeps.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.gardavik.service.AutoGetLocationServices;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.ui.map.LBSLocation;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubserver.Push;

/** What the system starts: boot, the push poll alarm and its notifications, the phone maker's push, the app's receivers and services. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/**
	 * The default zone is captured when the test object is built so that tearDown can undo the
	 * zones the sound and vibration test sets.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private DXPreferences pref;

	@Before
	public void setUp() throws Exception {
		AppStart.pointAtServer();
		AppStart.device(1L << 30);
		app = RuntimeEnvironment.getApplication();
		pref = DXPreferences.getInstance(app);
		// Notifications on so that boot arms the poll alarm; auto-login off so that a poll carries
		// no member unless a test turns it on.
		pref.setNotificationSetting(true);
		pref.setIsAutoLogin(false);
		pref.setLatitude("31.2304");
		pref.setLongitude("121.4737");
		// The prompt in the update test is looked up in this application's window manager, so the
		// process-wide dialog is cleared first.
		AppStart.newDialog();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		// The static last-fix time is reset because the location tests backdate it and it would
		// survive into the next test.
		LBSLocation.lastLocationTime = 0;
	}

	@Test
	public void bootArmsThePushPollAMinuteLaterAndThePollTheServersInterval() throws Exception {
		// The stored interval is 3600 s, yet the re-armed poll is expected 1800 s out, so the
		// second check sees the interval that comes back from the poll, not this preference.
		pref.setPushIntervalUpdateTime(3600);
		long sent = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver's work is posted to the main looper; idling runs it before the alarm is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertDue(sent, alarm, 60);
		Intent poll = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(app.getString(R.string.action_push_request), poll.getAction());
		// The first alarm after boot carries is_loop false; the one armed by the poll carries
		// true.
		assertEquals(false, poll.getBooleanExtra("is_loop", true));

		sent = System.currentTimeMillis();
		fire(alarm);
		// 3000000 ms is 50 minutes: an alarm armed from the stored 3600 s would be 60 minutes out
		// and not match, so this waits for the one armed from the poll's 1800 s.
		waitFor(() -> alarms().peekNextScheduledAlarm() != null && alarms().peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis() < 3000000);
		alarm = alarms().peekNextScheduledAlarm();
		assertDue(sent, alarm, 1800);
		assertEquals(true, shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("is_loop", false));
	}

	@Test
	public void bootWithNotificationsOffArmsNothing() throws Exception {
		pref.setNotificationSetting(false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void eachPushKindIsNotifiedAndItsTapOpensItsScreen() throws Exception {
		// the member-only kinds come to the member whose auto-login the poll carries, and the poll hands the member to the app
		pref.setIsAutoLogin(true);
		pref.setUserName("13800000001");
		pref.setPassword("123456");
		// The member suffix is appended to the kinds that only open for a signed-in member.
		String server = System.getProperty("gardavik.server"), member = ",\"memberID\":\"1\"";
		// Columns: actionID, title, extra JSON fields, screen under com.gardavik.ui, the extra's
		// name and its expected value.
		String[][] kinds = {
				// actionID, title, more fields of the push, screen, an extra it carries
				{"9", "老弄堂本帮菜今晚八折", ",\"pid\":\"1\"", "periphery.DXDealerDescribeActivity", "placeID", "1"},
				{"8", "第二杯半价回来了", ",\"pid\":\"2\",\"mid\":\"2\"", "periphery.DXDealerDescribeActivity", "activityID", "2"},
				{"7", "夏日美食节开幕", ",\"url\":\"/files/notice/1.html\"", "other.ShowWapActivity", "url", server + "/files/notice/1.html"},
				{"1", "本周新活动", "", "other.LatestActivity", "from", "Notification"},
				{"5", "阿芳想加你为好友", member, "friend.FriendActivity", "addFriendMsg", "阿芳想加你为好友"},
				{"10", "好友有新足迹", member, "friend.FriendsCircleActivity", "from", "Notification"},
				{"11", "阿芳已成为你的好友", member, "friend.FriendActivity", "from", "Notification"},
				{"6", "你有一张新购物券", member, "privilege.FavoritesActivity", "from", "Notification"},
				{"12", "你有一笔新返利", member, "home.MyWalletActivity", "from", "Notification"}};
		String[] pushes = new String[kinds.length];
		for (int i = 0; i < kinds.length; i++) {
			// For the first row this builds {"actionID":9,"title":"老弄堂本帮菜今晚八折","pid":"1"}.
			pushes[i] = "{\"actionID\":" + kinds[i][0] + ",\"title\":\"" + kinds[i][1] + "\"" + kinds[i][2] + "}";
		}
		// Push keeps its records across tests on the shared server, so only the growth over this
		// count belongs to this test.
		int started = Push.kept("pushStart").size();
		poll(pushes);
		// The poll sets the new-rebate flag, and going through the taps below clears it again.
		assertTrue(pref.isNewRebate());
		for (String[] kind : kinds) {
			// The notification ID is the actionID, so each kind holds one slot and a later push of
			// the same kind replaces it.
			Notification notification = notifications().getNotification(Integer.parseInt(kind[0]));
			assertEquals(kind[1], notification.tickerText.toString());
			notification.contentIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			Intent screen = shadowOf(app).getNextStartedActivity();
			// The title is the failure message, so a failing check names the row it came from.
			assertEquals(kind[1], "com.gardavik.ui." + kind[3], screen.getComponent().getClassName());
			assertEquals(kind[1], kind[5], screen.getStringExtra(kind[4]));
		}
		assertTrue(!pref.isNewRebate());
		// the taps on the place, privilege, page, list and coupon pushes report the start
		waitFor(() -> Push.kept("pushStart").size() - started >= 5);
		settle();
		assertEquals(5, Push.kept("pushStart").size() - started);
	}

	@Test
	public void anUpdatePushPromptsTheUpdateAndStartsTheAppUnlessTheUpdateIsForced() throws Exception {
		// With the app marked inactive, the tap on the update push starts LoadingActivity.
		pref.setAppActive(false);
		int started = Push.kept("pushStart").size();
		poll("{\"actionID\":2,\"title\":\"新版本可以更新了\",\"updateBody\":{\"updateMode\":1,\"updateInfo\":\"3.5.0：签到更快了\",\"url\":\"http://download.example/cj.apk\"}}");
		notifications().getNotification(2).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// updateMode 1 opens the app and removes the notification.
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, notifications().size());
		// The update prompt is the first view added to the window manager, the app's own dialog
		// window.
		View prompt = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().get(0);
		assertEquals("软件升级", ((TextView) prompt.findViewById(R.id.mdialog_title)).getText().toString());
		assertEquals("3.5.0：签到更快了", ((TextView) prompt.findViewById(R.id.mdialog_message)).getText().toString());
		prompt.findViewById(R.id.mdialog_positive_button).performClick();
		// The positive button opens the download URL as the started intent's data.
		assertEquals("http://download.example/cj.apk", shadowOf(app).getNextStartedActivity().getDataString());
		waitFor(() -> Push.kept("pushStart").size() > started);
		assertEquals(started + 1, Push.kept("pushStart").size());

		// With updateMode 2 nothing is started; the same prompt view shows the new message, as the
		// dialog is one window kept for the process.
		poll("{\"actionID\":2,\"title\":\"必须更新\",\"updateBody\":{\"updateMode\":2,\"updateInfo\":\"旧版本已停用\",\"url\":\"http://download.example/cj.apk\"}}");
		notifications().getNotification(2).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("旧版本已停用", ((TextView) prompt.findViewById(R.id.mdialog_message)).getText().toString());
		prompt.findViewById(R.id.mdialog_negative_button).performClick();
		assertTrue(!MDialog.getInstance(app).isVisible());
	}

	@Test
	public void aMemberScreenOpensNothingWithoutAMember() throws Exception {
		// setUp turns auto-login off, so this member-only kind has no member behind it.
		poll("{\"actionID\":6,\"title\":\"新人购物券\"}");
		notifications().getNotification(6).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aDelayedPushIsNotifiedWhenItsAlarmFires() throws Exception {
		long sent = System.currentTimeMillis();
		// showTime 600 holds the push back: there is no notification yet, only an alarm due 600 s
		// after the poll.
		poll("{\"actionID\":9,\"title\":\"梧桐咖啡馆下午茶\",\"pid\":\"2\",\"showTime\":600}");
		assertNull(notifications().getNotification(9));
		ShadowAlarmManager.ScheduledAlarm later = alarm(app.getString(R.string.action_pending_place_detail));
		assertDue(sent, later, 600);
		fire(later);
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = notifications().getNotification(9);
		assertEquals("梧桐咖啡馆下午茶", notification.tickerText.toString());
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra("placeID"));
		// a delayed offer push (pid the offer, mid its place) opens the offer's place
		poll("{\"actionID\":8,\"title\":\"烤鸭八折\",\"pid\":\"3\",\"mid\":\"6\",\"showTime\":600}");
		// A delayed offer push has an alarm action of its own, separate from the place push's.
		fire(alarm(app.getString(R.string.action_pending_privilege_detail)));
		shadowOf(Looper.getMainLooper()).idle();
		notifications().getNotification(8).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent screen = shadowOf(app).getNextStartedActivity();
		// pid goes to activityID and mid to placeID on the started screen.
		assertEquals("3", screen.getStringExtra("activityID"));
		assertEquals("6", screen.getStringExtra("placeID"));
	}

	@Test
	public void twoDelayedPushesOfOneKindAreEachNotifiedWithTheirOwnPlace() throws Exception {
		// Both pushes share actionID 9, so they differ only in their alarms; each alarm has to
		// carry its own title and pid.
		poll("{\"actionID\":9,\"title\":\"老弄堂本帮菜今晚八折\",\"pid\":\"1\",\"showTime\":600}",
				"{\"actionID\":9,\"title\":\"梧桐咖啡馆下午茶\",\"pid\":\"2\",\"showTime\":1200}");
		List<ShadowAlarmManager.ScheduledAlarm> later = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (app.getString(R.string.action_pending_place_detail).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				later.add(alarm);
			}
		}
		assertEquals(2, later.size());
		// Sorted by trigger time, the 600 s push comes before the 1200 s one, matching the order
		// of expected.
		later.sort(Comparator.comparingLong(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs));
		String[][] expected = {{"老弄堂本帮菜今晚八折", "1"}, {"梧桐咖啡馆下午茶", "2"}};
		for (int i = 0; i < 2; i++) {
			fire(later.get(i));
			shadowOf(Looper.getMainLooper()).idle();
			// The second notification replaces the first in slot 9, so each pass reads the one its
			// own alarm produced.
			Notification notification = notifications().getNotification(9);
			assertEquals(expected[i][0], notification.tickerText.toString());
			notification.contentIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(expected[i][1], shadowOf(app).getNextStartedActivity().getStringExtra("placeID"));
		}
	}

	@Test
	public void soundAndVibrationOnlyFromNineInTheMorningUntilNineInTheEvening() throws Exception {
		// The sound and vibration defaults are masked together, since the app sets both or
		// neither.
		int both = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		int[][] hours = {{8, 0}, {9, both}, {20, both}, {21, 0}};
		for (int[] hour : hours) {
			// the device clock reads hour:30
			long offset = (hour[0] * 60 + 30) * 60000L - System.currentTimeMillis() % 86400000L;
			// offset lies between minus and plus one day; adding a day and a half, taking the rest
			// of a day and subtracting half a day folds it into -12 h to +12 h. With UTC at 20:00
			// and hour 9: target 34200000, offset -37800000, (91800000 % 86400000) - 43200000 =
			// -37800000, a -10:30 zone in which the clock reads 09:30.
			TimeZone.setDefault(new SimpleTimeZone((int) ((offset + 86400000L * 3 / 2) % 86400000L - 43200000L), "device"));
			poll("{\"actionID\":9,\"title\":\"老弄堂本帮菜新菜上市\",\"pid\":\"1\"}");
			// 08:30 and 21:30 get neither default, 09:30 and 20:30 get both, so the window runs
			// from 9:00 until before 21:00.
			assertEquals("at " + hour[0], hour[1], notifications().getNotification(9).defaults & both);
		}
	}

	@Test
	public void thePhoneMakersPushRegistersItsTokenAndItsMessageIsNotified() throws Exception {
		// The token arrives as UTF-8 bytes in device_token; the app registers it with the server
		// asynchronously, hence the wait on Push's device records.
		app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "HW0861234567890".getBytes("UTF-8")));
		waitFor(() -> Push.kept("device").stream().anyMatch(device -> "HW0861234567890".equals(device.optString("devicetoken"))));
		assertTrue(Push.kept("device").stream().anyMatch(device -> "HW0861234567890".equals(device.optString("devicetoken"))));

		String message = new JSONObject().put("id", "7001").put("title", "外滩精品酒店周末特惠").put("actionID", 9).put("pid", "3").toString();
		// The message also arrives as UTF-8 bytes of JSON, in msg_data.
		app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data", message.getBytes("UTF-8")));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = notifications().getNotification(9);
		assertEquals("外滩精品酒店周末特惠", notification.tickerText.toString());
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals("com.gardavik.ui.periphery.DXDealerDescribeActivity", screen.getComponent().getClassName());
		assertEquals("3", screen.getStringExtra("placeID"));

		// an offer message (pid the offer, mid its place), at once and delayed, taps through to its place
		JSONObject offer = new JSONObject().put("id", "7002").put("title", "烤鸭八折").put("actionID", 8).put("pid", "3").put("mid", "6");
		// The same JSON object is reused, so put replaces showTime: first shown at once, then held
		// back 600 s.
		for (int showTime : new int[] {0, 600}) {
			app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data", offer.put("showTime", showTime).toString().getBytes("UTF-8")));
			shadowOf(Looper.getMainLooper()).idle();
			if (showTime > 0) {
				// Only the delayed message needs its alarm fired before the notification exists.
				fire(alarm(app.getString(R.string.action_pending_privilege_detail)));
				shadowOf(Looper.getMainLooper()).idle();
			}
			notifications().getNotification(8).contentIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("6", shadowOf(app).getNextStartedActivity().getStringExtra("placeID"));
		}
	}

	@Test
	public void theApplicationStartReadsTheChannelOpensTheLocalDatabaseAndReportsACrash() throws Exception {
		DXCacheApplication cache = (DXCacheApplication) app;
		assertEquals("1002", cache.getChannelID());
		Cursor tables = cache.getDXDB().getDB().rawQuery("select name from sqlite_master where type = 'table' and name like 'TABLE_NAME_%'", null);
		// Six tables whose names start with TABLE_NAME_ exist once the application has started.
		assertEquals(6, tables.getCount());
		tables.close();

		// a crash on any thread goes to sys/bugReport when the build sends reports
		DXLogUtil.IS_SEND_REPORT = true;
		int reports = Push.kept("bugReport").size();
		// The exception is left uncaught, so it reaches the thread's default handler instead of
		// the test.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("定位线程出错");
		});
		crash.start();
		crash.join();
		DXLogUtil.IS_SEND_REPORT = false;
		waitFor(() -> Push.kept("bugReport").size() > reports);
		String content = Push.kept("bugReport").get(reports).optString("content");
		// The report's content is Base64 of UTF-8 text that includes the exception's class and
		// message.
		assertTrue(new String(Base64.getDecoder().decode(content), "UTF-8").contains("IllegalStateException: 定位线程出错"));
	}

	@Test
	public void theLoginStateBroadcastLoadsTheHomeIndexAndTheLocationBroadcastLooksUpTheCity() throws Exception {
		// With the first-login flag off, launch lands on the home screen rather than the guide.
		pref.setFirstLoginAndAnimationLife(false);
		AppStart.launch();
		DXCacheApplication cache = (DXCacheApplication) app;
		// place/getHomeIndex gives the categories with the most places in the city first; this build
		// (the package that isCheckCjLifeVersion names) loads no notices
		assertEquals("美食", cache.getGrids().get(0).getName());
		// The time checked here is the one the server replacement's home index carries.
		assertEquals("2014-06-01T10:00:00+08:00", pref.getHomeIndexUpdateTime());
		assertNull(cache.getNotices());
		// the fix of the location stand-in, then place/getCityByLocation
		assertEquals("31.2304", pref.getLatitude());
		assertEquals("上海", cache.getUsedLocationInfo().getCity().getName());
	}

	@Test
	public void theNewMessageServiceStartsOnAMessageNoticeAndClearsTheStatusBarWhenStopped() throws Exception {
		pref.setFirstLoginAndAnimationLife(false);
		pref.setIsAutoLogin(true);
		pref.setUserName("13800000001");
		pref.setPassword("123456");
		DXActivity home = (DXActivity) AppStart.launch();
		poll("{\"actionID\":1,\"title\":\"本周新活动\"}");
		// One poll notification is up before the message service runs; the destroy below has to
		// clear it as well.
		assertEquals(1, notifications().size());
		// the operator's notice to 小林 with code 210 (a new message) comes with the answer to the home screen's next call
		Push.sendNotice("{\"notifCode\":\"210\",\"notifInfo\":\"阿芳给你发来一条私信\",\"memberID\":\"1\"}");
		// The search makes the home screen call the server, and the queued notice returns with
		// that answer.
		PlacesTest.search(home, "咖啡");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DXActivity.NewMessageNotification.class.getName(), started.getComponent().getClassName());
		assertEquals("阿芳给你发来一条私信", started.getStringExtra("notification_info"));
		// Robolectric only records the service start, so the service is built and started here
		// with the recorded intent.
		ServiceController<DXActivity.NewMessageNotification> service = Robolectric.buildService(DXActivity.NewMessageNotification.class, started).create().startCommand(0, 1);
		assertEquals(1, notifications().size());

		home.stopNoteService();
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		service.destroy();
		// Destroying the service leaves no notifications, the poll's included.
		assertEquals(0, notifications().size());
	}

	@Test
	public void theAutoLocationServiceArmsItsTenMinuteAlarmAndTheAppLeavingCancelsIt() throws Exception {
		// The static flag lets the screens start the auto-location service.
		DXUtils.IS_AUTO_UPDATE = true;
		// a fix younger than five minutes defers the service ten minutes
		LBSLocation.lastLocationTime = System.currentTimeMillis() - 60000;
		ActivityController<LoadingActivity> screen = Robolectric.buildActivity(LoadingActivity.class).setup();
		assertNull(autoUpdate(app.getString(R.string.auto_update_action)));
		screen.pause().stop();
		// Leaving the screen sends the cancel action to the service.
		assertNotNull(autoUpdate(app.getString(R.string.cancel_auto_update)));
		// the app left within the ten minutes, so the deferred start is cancelled with it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		// After ten minutes no deferred start appears, because the cancel removed it.
		assertNull(autoUpdate(app.getString(R.string.auto_update_action)));
		// while a screen stays, it starts after ten minutes
		LBSLocation.lastLocationTime = System.currentTimeMillis() - 60000;
		screen = Robolectric.buildActivity(LoadingActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertNotNull(autoUpdate(app.getString(R.string.auto_update_action)));
		screen.pause().stop();

		// an older one starts it at once, as the platform resolves the app's intent
		LBSLocation.lastLocationTime = System.currentTimeMillis() - 600000;
		screen = Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent start = autoUpdate(app.getString(R.string.auto_update_action));
		// The intent carries only an action; the manifest resolves it to AutoGetLocationServices.
		assertEquals(AutoGetLocationServices.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		long sent = System.currentTimeMillis();
		Robolectric.buildService(AutoGetLocationServices.class, start).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarm(start.getAction());
		assertTrue(shadowOf(alarm.operation).isService());
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm repeats every 600000 ms on RTC, which does not wake the device, and it targets
		// the service.
		assertEquals(600000, alarm.getIntervalMs());
		assertDue(sent, alarm, 600);

		screen.pause().stop();
		Intent cancel = autoUpdate(app.getString(R.string.cancel_auto_update));
		Robolectric.buildService(AutoGetLocationServices.class, cancel).create().startCommand(0, 1);
		// The cancel runs asynchronously, so the test waits for the alarm to disappear.
		waitFor(() -> alarm(start.getAction()) == null);
		assertNull(alarm(start.getAction()));
	}

	@Test
	public void aScreenComingBackAfterFiveMinutesLocatesTheDeviceAgainInTheBackground() throws Exception {
		pref.setFirstLoginAndAnimationLife(false);
		Activity home = AppStart.launch();
		DXCacheApplication cache = (DXCacheApplication) app;
		assertEquals("上海", cache.getUsedLocationInfo().getCity().getName());
		// the last fix is 15 minutes old, and the device has moved to Guangzhou
		LBSLocation.lastLocationTime = System.currentTimeMillis() - 15 * 60000;
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The provider must be enabled for the service to register its location request.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AppStart.comeBack(home);
		// comeBack only records the service start; the service is run here from that intent.
		Robolectric.buildService(AutoGetLocationServices.class, autoUpdate(app.getString(R.string.auto_update_action))).create().startCommand(0, 1);
		waitFor(() -> !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		Location moved = new Location(LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(23.1300);
		moved.setLongitude(113.3200);
		moved.setTime(System.currentTimeMillis());
		// The moved fix triggers a new city lookup, and the used location becomes 广州.
		shadowOf(locations).simulateLocation(moved);
		waitFor(() -> "广州".equals(cache.getUsedLocationInfo().getCity().getName()));
		assertEquals("广州", cache.getUsedLocationInfo().getCity().getName());
		assertTrue(cache.getUsedLocationInfo().getCurrentLat(), cache.getUsedLocationInfo().getCurrentLat().startsWith("23.1"));
	}

	/**
	 * Fires the alarm as the system does: it is taken off and its intent delivered from the system
	 * (ShadowAlarmManager.fireAlarm would deliver it from the screen that armed it, as the
	 * receiver's context).
	 */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		// Cancelling first takes the alarm off the list, so peekNextScheduledAlarm then returns
		// whatever the receiver re-arms.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
	}

	/** The scheduled alarm whose intent has the action, or null. */
	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		// The first match in the shadow's list is returned; when two alarms share an action, the
		// caller filters the list itself.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** The service intent with the action that the app started last, or null. */
	private Intent autoUpdate(String action) {
		Intent found = null;
		// Reading the queue consumes it, so each call sees only services started since the last
		// one; the last match wins.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			found = action.equals(started.getAction()) ? started : found;
		}
		return found;
	}

	/** The operator sends the pushes; from boot, the poll alarm fires and the app polls push/getPushNotification. */
	private void poll(String... pushes) throws Exception {
		// Push.send returns the new push's ID as a decimal string.
		String first = Push.send(pushes[0]), last = first;
		for (int i = 1; i < pushes.length; i++) {
			last = Push.send(pushes[i]);
		}
		// One below the first ID, so the poll asks for every push queued here, e.g. IDs 41 and 42
		// store 40.
		pref.setLastPushID(String.valueOf(Integer.parseInt(first) - 1));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The alarm is fired by hand instead of waiting out its 60 s.
		fire(alarm(app.getString(R.string.action_push_request)));
		// the parser keeps the id of the last push it read
		final String lastId = last;
		// The wait ends once the app has stored the last ID, that is, after the poll's answer is
		// read through to its end.
		waitFor(() -> lastId.equals(pref.getLastPushID()));
		settle();
	}

	/** Lets the app run until the condition holds (a minute at most). */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// 240 rounds of 250 ms give the one minute; a timeout returns silently, so callers assert
		// afterwards.
		for (int i = 0; i < 240 && !condition.getAsBoolean(); i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The alarm is due the given seconds after a time between the moment given and now. */
	private static void assertDue(long from, ShadowAlarmManager.ScheduledAlarm alarm, int seconds) {
		// Subtracting the delay gives the moment the alarm was armed, which must fall between from
		// and now: from 1000 with seconds 60 and trigger 62000 gives 2000, which passes.
		long delay = alarm.getTriggerAtMs() - seconds * 1000L;
		assertTrue(delay - from + " ms", delay >= from && delay <= System.currentTimeMillis());
	}

	private org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Lets the app's tasks and the messages they post run. */
	private static void settle() throws Exception {
		// Eight rounds of 250 ms give about two seconds.
		for (int i = 0; i < 8; i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}
}
