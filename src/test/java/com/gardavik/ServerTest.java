package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own client against the API server replacement: a session, then a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private Application app;
	private DXPreferences pref;

	@Before
	public void setUp() throws Exception {
		AppStart.pointAtServer();
		app = RuntimeEnvironment.getApplication();
		pref = DXPreferences.getInstance(app);
		pref.setIsAutoLogin(false);
		// tag 19: the login configuration that the start sends
		new NetWorkTask().execute(app, 19, null).get(20, TimeUnit.SECONDS);
	}

	@Test
	public void loginConfigurationGivesASession() {
		assertFalse(pref.getSessionId().isEmpty());
	}

	@Test
	public void loginBindsTheMemberToTheSession() {
		DXAPIDataMode mode = new DXAPIDataMode(app);
		assertFalse(mode.loginGardavik("13800000001", "wrong", null));
		assertTrue(mode.loginGardavik("13800000001", "123456", null));
		assertEquals("小林", ((DXCacheApplication) app).getCurrentDxMember().getNick());
	}
}
