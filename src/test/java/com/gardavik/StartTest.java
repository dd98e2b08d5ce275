/*
 * Launches the app through AppStart with a chosen amount of free storage and first-run flag, then
 * checks which activity the launcher reaches and what it shows. Each test sets both before calling
 * AppStart.launch(), and setUp points the app at the server before every test.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import com.gardavik.ui.AnimationGuideActivity;
import com.gardavik.ui.periphery.NSearchActivity;
import com.gardavik.util.cache.DXPreferences;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start from the launcher: storage check, first-run guide, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppStart.pointAtServer();
	}

	@Test
	public void launcherReachesTheHomeScreenWithTheServersAnswer() throws Exception {
		// 1L << 30 is 1 GiB of free storage, far above the eight-megabyte floor.
		AppStart.device(1L << 30);
		// With the first-run flag false the guide is skipped and the launch lands on the home
		// screen.
		DXPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstLoginAndAnimationLife(false);
		Activity screen = AppStart.launch();
		assertEquals(NSearchActivity.class, screen.getClass());
		List<String> texts = AppStart.texts(screen);
		// the home blocks come from place/getHomeIndex (its update time replaces the bundled one),
		// the city from place/getCityByLocation
		assertTrue(texts.toString(), texts.contains("KTV") && texts.contains("上海"));
		// The stored value must equal the server's update time, so the bundled one has been
		// replaced.
		assertEquals("2014-06-01T10:00:00+08:00", DXPreferences.getInstance(screen).getHomeIndexUpdateTime());
	}

	@Test
	public void firstRunShowsTheGuideOnce() throws Exception {
		AppStart.device(1L << 30);
		DXPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstLoginAndAnimationLife(true);
		Activity guide = AppStart.launch();
		assertEquals(AnimationGuideActivity.class, guide.getClass());
		((ViewPager) guide.findViewById(R.id.viewpage_id)).getChildAt(0).performClick();
		assertEquals(NSearchActivity.class, AppStart.follow(guide).getClass());
		// A second launch must skip the guide, which proves it is shown only once.
		assertEquals(NSearchActivity.class, AppStart.launch().getClass());
	}

	@Test
	public void startRefusedUnderEightMegabytesOfStorage() throws Exception {
		// 8 × 1024 × 1024 − 4096 = 8,384,512 bytes, one 4 KiB block below 8 MiB.
		AppStart.device(8L * 1024 * 1024 - 4096);
		Activity home = AppStart.launch();
		assertTrue(home.isFinishing());
		// No next activity was started, so neither the guide nor the home screen opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_device_memory_full), ShadowToast.getTextOfLatestToast());
	}
}
