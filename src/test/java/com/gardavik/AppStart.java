package com.gardavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import com.gardavik.http.DXHttpAgent;
import com.gardavik.ui.AnimationGuideActivity;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.ui.widget.SearchImageView;
import com.gardavik.util.upyun.UpYunUtils;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.ApiServer;

/**
 * The host's part of a start (what the Android system does): points the app at the API server
 * replacement, starts the manifest's MAIN/LAUNCHER activity with the manifest's application, follows
 * each activity the app starts and prints the screen it lands on, its class and the texts it shows.
 * Run with {@code mvn test -Dtest=AppStart} (README); {@code -Dgardavik.picture=home.png} also saves
 * a picture of the screen. The tests use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	/** Starts the server replacement unless gardavik.server names one, and points the app at it. */
	public static void pointAtServer() throws Exception {
		String server = System.getProperty("gardavik.server");
		if (server == null) {
			server = ApiServer.start(0).baseUrl();
			System.setProperty("gardavik.server", server);
		}
		DXHttpAgent.MAIN_URL = DXHttpAgent.MAIN_HTTPS_URL = DXHttpAgent.AUXILIARY_URL = DXHttpAgent.AUXILIARY_HTTPS_URL = DXHttpAgent.URL = DXHttpAgent.HTTPS_URL = server + "/cj342";
		DXHttpAgent.HOTEL_MAIN_URL = DXHttpAgent.HOTEL_MAIN_HTTPS_URL = server + "/cj340";
		DXHttpAgent.BUG_REPORT_URL = DXHttpAgent.BUG_REPORT_7DAY_URL = server + "/pagedata";
		UpYunUtils.API_DOMAIN = server + "/upyun";
		DXHttpAgent.GET_ADDRESS_URL_BY_MAP = DXHttpAgent.GET_ADDRESS_URL_BY_DITU = server + "/geocode/";
		if (System.getProperty("gardavik.location") == null) {
			System.setProperty("gardavik.location", "31.2304,121.4737,上海");
		}
	}

	/** A server replacement of its own (fresh seed) for one test, the app pointed at it; {@link #stop} it after. */
	public static ApiServer ownServer() throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("gardavik.server", server.baseUrl());
		pointAtServer();
		return server;
	}

	/** Stops a test's own server; the next {@link #pointAtServer} starts a shared one again. */
	public static void stop(ApiServer server) {
		server.stop();
		System.clearProperty("gardavik.server");
	}

	/** The app's own dialog (MDialog) is a window kept for the process: each test's application gets its own. */
	public static void newDialog() throws Exception {
		Field dialog = MDialog.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
	}

	/** A device with the given free internal storage and a mounted SD card. */
	public static void device(long freeBytes) {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, (int) (freeBytes / 4096), (int) (freeBytes / 4096));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the launcher activity and follows the app to the screen it lands on. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(start(launcher));
	}

	/** Creates and resumes the activity an intent names, as the system would. */
	public static Activity start(Intent intent) throws Exception {
		ComponentName component = intent.getComponent();
		Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		controllers.put(controller.get(), controller);
		return controller.setup().get();
	}

	/** Lets the app run (its tasks, timers and the activities it starts) until it settles. */
	public static Activity follow(Activity current) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int quiet = 0; quiet < 3;) {
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null && !next.getComponent().getClassName().startsWith("android")) {
				ActivityController<? extends Activity> previous = controllers.get(current);
				previous.pause();
				current = start(next);
				previous.stop();
				quiet = 0;
			} else {
				quiet++;
			}
		}
		return current;
	}

	/** The screen is left and comes back: stopped, then started and resumed again, as the system does. */
	public static void comeBack(Activity screen) {
		controllers.get(screen).pause().stop().restart().resume();
	}

	/** The texts that the screen shows, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof SearchImageView && ((SearchImageView) view).getPaintText() != null) {
			texts.add(((SearchImageView) view).getPaintText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}

	@Test
	public void start() throws Exception {
		pointAtServer();
		device(1L << 30);
		Activity screen = launch();
		print(screen);
		if (screen instanceof AnimationGuideActivity) {
			// The first run shows the guide, which a tap on its page passes on to the home screen.
			((ViewPager) screen.findViewById(R.id.viewpage_id)).getChildAt(0).performClick();
			screen = follow(screen);
			print(screen);
		}
		String picture = System.getProperty("gardavik.picture");
		if (picture != null) {
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(picture)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + picture);
		}
	}
}
