package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.GridItem;
import com.gardavik.model.RecommendInfo;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.CitySelectActivity;
import com.gardavik.ui.DistrictSelectActivity;
import com.gardavik.ui.map.RecommendOverlayItem;
import com.gardavik.ui.map.RecommendPointItemizedOverlay;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.periphery.NSearchActivity;
import com.gardavik.ui.periphery.NSearchMapActivity;
import com.gardavik.ui.periphery.SetLocationActivity;
import com.gardavik.ui.periphery.SetSearchRegion;
import com.gardavik.ui.widget.SearchImageView;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubserver.ApiServer;

/** The place search of the home screen: keyword, category, filters, city, district, relocation, map. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	@Before
	public void setUp() throws Exception {
		AppStart.pointAtServer();
		AppStart.device(1L << 30);
		DXPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstLoginAndAnimationLife(false);
		freshProcess();
	}

	@After
	public void tearDown() {
		freshProcess();
	}

	/** The home screen's static state as a new process of the app has it (the app leaves by System.exit). */
	static void freshProcess() {
		NSearchActivity.currentLat = NSearchActivity.currentLng = null;
		NSearchActivity.currentDXCity = null;
		if (NSearchActivity.iPageLists != null) {
			NSearchActivity.iPageLists.clear();
		}
		DXReceiverListener.setLocationChangedListener(null);
		DXReceiverListener.setAnalysisCityFinishListener(null);
		NSearchActivity.sortType = NSearchActivity.range = 0;
		NSearchActivity.listConsumeRange.clear();
	}

	/**
	 * The home screen of a second start. A first start's home screen may open with the bundled
	 * home grid (assets/homeGrid.dat) before place/getHomeIndex has answered; a second start
	 * reads the grid the first one got.
	 */
	static Activity home() throws Exception {
		Activity first = AppStart.launch();
		for (int i = 0; i < 10 && ((DXCacheApplication) first.getApplication()).getGrids() == null; i++) {
			AppStart.follow(first);
		}
		freshProcess();
		return AppStart.launch();
	}

	/**
	 * Lets the app run (AppStart.follow) until none of its tasks is left running: the server's
	 * answers take longer on a busy machine than one follow waits.
	 */
	static Activity settle(Activity screen) throws Exception {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Activity current = AppStart.follow(screen);
		for (int i = 0; i < 20 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
			current = AppStart.follow(current);
		}
		return current;
	}

	/** Touches the home search box, types the keyword and presses the keyboard's search key. */
	static Activity search(Activity home, String keyword) throws Exception {
		EditText box = (EditText) home.findViewById(R.id.keyword_edittext);
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return settle(home);
	}

	/** The home screen's result list. */
	static ListView results(Activity home) {
		return (ListView) home.findViewById(R.id.home_search_result_listview);
	}

	@Test
	public void keywordSearchListsPlacesNearestFirstPagesAndOpensOne() throws Exception {
		Activity home = search(home(), "本帮菜");
		List<String> texts = AppStart.texts(home);
		assertTrue(texts.toString(), texts.indexOf("老弄堂本帮菜") < texts.indexOf("老弄堂本帮菜(徐家汇店)") && texts.contains("456 m"));
		// all six places of Shanghai, five a page: "more" brings the sixth
		search(home, "");
		assertEquals(5, results(home).getAdapter().getCount() - 1);
		assertEquals("获取更多", ((TextView) home.findViewById(R.id.more_text)).getText().toString());
		home.findViewById(R.id.more_button_layout).performClick();
		settle(home);
		assertEquals(6, results(home).getAdapter().getCount() - 1);
		assertEquals("暂无更多内容", ((TextView) home.findViewById(R.id.more_text)).getText().toString());
		results(home).performItemClick(null, 0, 0);
		Activity place = settle(home);
		assertEquals(DXDealerDescribeActivity.class, place.getClass());
		assertTrue(AppStart.texts(place).contains("老弄堂本帮菜"));
	}

	@Test
	public void withoutALocationTheRelocationPanelShowsInsteadOfASearch() throws Exception {
		AppStart.launch();
		freshProcess();
		System.setProperty("gardavik.location", "none");
		try {
			Activity home = search(AppStart.launch(), "咖啡");
			assertTrue(home.findViewById(R.id.re_location_layout4).isShown());
			assertFalse(results(home).isShown());
		} finally {
			System.setProperty("gardavik.location", "31.2304,121.4737,上海");
		}
	}

	/** The names of the result rows, in list order. */
	static List<String> names(Activity home) {
		List<String> names = new ArrayList<String>();
		ListView list = results(home);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof RecommendInfo) {
				names.add(((RecommendInfo) list.getAdapter().getItem(i)).getName());
			}
		}
		return names;
	}

	/** Delivers the result of the screen that finished to the screen that started it for a result. */
	static Activity result(Activity screen, Activity caller) throws Exception {
		assertTrue(screen.isFinishing());
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return settle(caller);
	}

	@Test
	public void homeBlockAndSuggestionSearchTheirCategory() throws Exception {
		Activity home = home();
		for (int id : new int[] { R.id.imageview_0, R.id.imageview_1, R.id.imageview_2, R.id.imageview_3, R.id.imageview_4, R.id.imageview_5 }) {
			SearchImageView block = (SearchImageView) home.findViewById(id);
			if ("咖啡".equals(block.getPaintText())) {
				block.performClick();
			}
		}
		settle(home);
		assertEquals(Arrays.asList("梧桐咖啡馆"), names(home));
		// the suggestion list of the search box: its row "电影"
		EditText box = (EditText) home.findViewById(R.id.keyword_edittext);
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ListView list = results(home);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof GridItem && "电影".equals(((GridItem) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		settle(home);
		assertEquals(Arrays.asList("徐汇影城"), names(home));
	}

	@Test
	public void sortRangeAndPriceChangeTheResults() throws Exception {
		Activity home = search(home(), "");
		home.findViewById(R.id.search_conditional_closed_layout).performClick();
		home.findViewById(R.id.sort_discount).performClick();
		home.findViewById(R.id.range_all).performClick();
		home.findViewById(R.id.right_button).performClick();
		settle(home);
		// the places with the most offers first, then by distance
		assertEquals(Arrays.asList("老弄堂本帮菜", "老弄堂本帮菜(徐家汇店)", "梧桐咖啡馆", "外滩精品酒店", "星光KTV"), names(home));
		home.findViewById(R.id.search_conditional_closed_layout).performClick();
		home.findViewById(R.id.sort_smart).performClick();
		home.findViewById(R.id.range_5km).performClick();
		home.findViewById(R.id.average_spend_above_100).performClick();
		home.findViewById(R.id.right_button).performClick();
		settle(home);
		assertEquals(Arrays.asList("外滩精品酒店"), names(home));
		assertEquals("智能排序 5千米范围  ￥100以上", ((TextView) home.findViewById(R.id.search_hint)).getText().toString());
	}

	@Test
	public void aCityPickedFromTheListIsSearched() throws Exception {
		Activity home = home();
		Button city = (Button) home.findViewById(R.id.right_button);
		assertEquals("上海", city.getText().toString());
		city.performClick();
		Activity select = settle(home);
		assertEquals(CitySelectActivity.class, select.getClass());
		ListView cities = (ListView) select.findViewById(R.id.list_view);
		// the GPS city, the two hot cities, then A-Z
		assertEquals(6, cities.getAdapter().getCount());
		assertTrue(AppStart.texts(select).containsAll(Arrays.asList("GPS定位城市", "上海", "热门城市", "北京", "B")));
		((EditText) select.findViewById(R.id.edit_city_search)).setText("bei");
		assertEquals(1, cities.getAdapter().getCount());
		cities.performItemClick(null, 0, 0);
		result(select, home);
		assertEquals("北京", city.getText().toString());
		search(home, "咖啡");
		assertEquals(Arrays.asList("胡同咖啡"), names(home));
	}

	/** The view showing the text, under the root. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aBusinessDistrictPickedInTheRegionScreensIsSearched() throws Exception {
		Activity home = home();
		// a caller hands on a city of the full city list (place/getCityList) with its business districts
		DXCity shanghai = null;
		for (DXCity city : new DXAPIDataMode(home).getCityList(null, false, false).getCities()) {
			shanghai = "上海".equals(city.getName()) ? city : shanghai;
		}
		Activity region = AppStart.start(new Intent(home, SetSearchRegion.class).putExtra("isDX", true).putExtra("DXCity", shanghai));
		assertTrue(AppStart.texts(region).containsAll(Arrays.asList("选择商圈", "人民广场", "徐家汇")));
		// the district list of its "more" cell, with the intent it sends
		Activity districts = AppStart.start(new Intent(region, DistrictSelectActivity.class).putExtra("DXCity", shanghai));
		assertEquals(Arrays.asList("选择商圈", "R", "人民广场", "X", "徐家汇"), AppStart.texts(districts).subList(0, 5));
		ListView list = (ListView) districts.findViewById(R.id.list_view);
		list.performItemClick(null, 1, 1);
		assertTrue(districts.isFinishing());
		shadowOf(region).callOnActivityResult(1, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
		assertTrue(region.isFinishing());
		shadowOf(home).callOnActivityResult(1, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		assertEquals("徐家汇", ((Button) home.findViewById(R.id.right_button)).getText().toString());
		search(home, "");
		assertEquals(Arrays.asList("梧桐咖啡馆", "老弄堂本帮菜(徐家汇店)", "星光KTV", "徐汇影城", "老弄堂本帮菜"), names(home));
	}

	@Test
	public void relocatingSearchesAgainWhereTheDeviceIs() throws Exception {
		AppStart.launch();
		freshProcess();
		System.setProperty("gardavik.location", "none");
		Activity home;
		try {
			home = search(AppStart.launch(), "咖啡");
		} finally {
			System.setProperty("gardavik.location", "31.2304,121.4737,上海");
		}
		// the device has a fix now: the relocation panel's button
		home.findViewById(R.id.re_location_button4).performClick();
		settle(home);
		assertFalse(home.findViewById(R.id.re_location_layout4).isShown());
		assertEquals(Arrays.asList("梧桐咖啡馆"), names(home));
		// another city picked, the filter panel offers "my location"
		Button city = (Button) home.findViewById(R.id.right_button);
		home.findViewById(R.id.left_button).performClick();
		city.performClick();
		Activity select = settle(home);
		((EditText) select.findViewById(R.id.edit_city_search)).setText("北京");
		((ListView) select.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		result(select, home);
		search(home, "咖啡");
		assertEquals(Arrays.asList("胡同咖啡"), names(home));
		home.findViewById(R.id.search_conditional_closed_layout).performClick();
		home.findViewById(R.id.my_Location_button).performClick();
		settle(home);
		assertEquals(Arrays.asList("梧桐咖啡馆"), names(home));
	}

	/** Taps the map where the point is drawn (the middle of its marker). */
	static void tapMap(MapView map, GeoPoint point) {
		Point spot = map.getProjection().toPixels(point, null);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, spot.x + 4, spot.y + 4, 0));
		}
	}

	/** The names in the map's bubble. */
	static List<String> bubble(Activity map) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) map.findViewById(R.id.overlay_item_listview);
		for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
			names.add(((RecommendOverlayItem) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void theResultsOnTheMapTheirBubblesAndThisAreasSearch() throws Exception {
		Activity home = search(home(), "徐汇");
		Button mapButton = (Button) home.findViewById(R.id.right_button);
		assertEquals("地图", mapButton.getText().toString());
		mapButton.performClick();
		Activity screen = settle(home);
		assertEquals(NSearchMapActivity.class, screen.getClass());
		MapView map = (MapView) screen.findViewById(R.id.map_view);
		// the current location and one marker for each result; the nearest one's bubble is open
		RecommendPointItemizedOverlay markers = (RecommendPointItemizedOverlay) map.getOverlays().get(1);
		assertEquals(4, markers.size());
		assertEquals(Arrays.asList("老弄堂本帮菜(徐家汇店)"), bubble(screen));
		// the KTV and the cinema are in one building: one marker, both in its bubble
		for (int i = 0; i < markers.size(); i++) {
			if ("星光KTV".equals(markers.getItem(i).getName())) {
				tapMap(map, markers.getItem(i).getPoint());
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("星光KTV", "徐汇影城")), new HashSet<String>(bubble(screen)));
		// with a map app, a row's navigate icon routes from the device's position
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) screen.findViewById(R.id.overlay_item_listview)).getChildAt(0).findViewById(R.id.merchant_navigate).performClick();
		Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(route.getDataString(), route.getDataString().contains("saddr=31.2304,121.4737&"));
		// "search this area" around the map's centre, now the building
		Button area = (Button) screen.findViewById(R.id.map_get_more_radius_inVisible);
		assertTrue(area.isShown());
		area.performClick();
		settle(screen);
		markers = (RecommendPointItemizedOverlay) map.getOverlays().get(1);
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < markers.size(); i++) {
			found.add(markers.getItem(i).getName());
		}
		// the map shows a few hundred meters around the building: the places in it
		assertTrue(NSearchActivity.range < 345);
		assertEquals(new HashSet<String>(Arrays.asList("星光KTV", "徐汇影城")), new HashSet<String>(found));
		String first = bubble(screen).get(0);
		((ListView) screen.findViewById(R.id.overlay_item_listview)).getChildAt(0).findViewById(R.id.merchant_info_layout).performClick();
		Activity place = settle(screen);
		assertEquals(DXDealerDescribeActivity.class, place.getClass());
		assertTrue(AppStart.texts(place).contains(first));
	}

	@Test
	public void theMapGetsTheResultsTheListHasLeft() throws Exception {
		// five of Shanghai's six places listed: the map offers the sixth
		Activity home = search(home(), "");
		home.findViewById(R.id.right_button).performClick();
		Activity screen = settle(home);
		Button more = (Button) screen.findViewById(R.id.map_get_more2);
		assertTrue(more.isShown());
		more.performClick();
		settle(screen);
		RecommendPointItemizedOverlay markers = (RecommendPointItemizedOverlay) ((MapView) screen.findViewById(R.id.map_view)).getOverlays().get(1);
		Set<String> found = new HashSet<String>();
		for (int i = 0; i < markers.size(); i++) {
			found.add(markers.getItem(i).getName());
		}
		assertEquals(6, found.size());
		assertFalse(more.isShown());
	}

	/** The button of the latest home pop-up (an overlay window of the application). */
	static Button popUpButton() {
		Object windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		Button button = null;
		for (View view : ((ShadowWindowManagerImpl) windows).getViews()) {
			button = view.findViewById(R.id.mdialog_positive_button) != null ? (Button) view.findViewById(R.id.mdialog_positive_button) : button;
		}
		return button;
	}

	@Test
	public void homeAnnouncementsSearchTheirKeywordOrOpenTheirPage() throws Exception {
		ApiServer server = ApiServer.start(0);
		String former = System.getProperty("gardavik.server");
		System.setProperty("gardavik.server", server.baseUrl());
		AppStart.pointAtServer();
		try {
			JSONObject configuration = server.data().getJSONObject("configuration");
			DXPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowHomepagePop(false);
			// the server announces a keyword: its button searches it
			configuration.put("homepagePopDialog", new JSONObject().put("isShow", true).put("type", 1).put("title", "本周推荐")
					.put("content", "梧桐树下喝咖啡").put("buttonText", "去看看").put("keyword", "咖啡"));
			Activity home = home();
			assertEquals("去看看", popUpButton().getText().toString());
			popUpButton().performClick();
			settle(home);
			assertEquals(Arrays.asList("梧桐咖啡馆"), names(home));
			// a link: its button opens the page
			String page = server.baseUrl() + "/files/notice/1.html";
			configuration.put("homepagePopDialog", new JSONObject().put("isShow", true).put("type", 2).put("title", "夏日美食节")
					.put("content", "指定餐厅满一百减二十").put("buttonText", "查看").put("url", page));
			freshProcess();
			home = home();
			assertEquals("查看", popUpButton().getText().toString());
			popUpButton().performClick();
			Activity web = settle(home);
			assertEquals(ShowWapActivity.class, web.getClass());
			assertEquals(page, web.getIntent().getStringExtra("url"));
		} finally {
			server.stop();
			System.setProperty("gardavik.server", former);
			AppStart.pointAtServer();
		}
	}

	/** Starts the app from its launcher with a link (a scanned code or a deep link) as the intent's data. */
	static Activity launchWith(String link) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(Uri.parse(link));
		return settle(AppStart.start(launcher));
	}

	@Test
	public void aLinkOpensItsPlaceOrItsPage() throws Exception {
		Activity place = launchWith("http://share.example/p?placeID=6");
		assertEquals(DXDealerDescribeActivity.class, place.getClass());
		assertTrue(AppStart.texts(place).contains("京味小馆"));
		// Back from a place opened by a link goes home
		place.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(NSearchActivity.class, settle(place).getClass());
		Activity web = launchWith("http://share.example/news/1.html");
		assertEquals(ShowWapActivity.class, web.getClass());
		assertEquals("http://share.example/news/1.html", web.getIntent().getStringExtra("url"));
		// an outside page gets no session
		assertEquals("http://share.example/news/1.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// a code that is neither goes home
		assertEquals(NSearchActivity.class, launchWith("ABC123").getClass());
	}

	@Test
	public void offlineALinkTellsSoAndGoesHome() throws Exception {
		// a device that has run the app before (it keeps the home grid the server gave)
		home();
		freshProcess();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity home = launchWith("http://share.example/p?placeID=6");
		assertEquals(NSearchActivity.class, home.getClass());
		assertTrue(ShadowToast.showedToast("您的网络不可用"));
	}

	@Test
	public void setMyLocationByAnAddressSearchOrAPointOnTheMap() throws Exception {
		Activity home = AppStart.launch();
		// as the city list hands on a city picked after a failed location
		DXCityList cities = new DXAPIDataMode(home).getCityList(null, false, false);
		DXCity beijing = null;
		for (DXCity city : cities.getCities()) {
			beijing = "北京".equals(city.getName()) ? city : beijing;
		}
		Intent intent = new Intent(home, SetLocationActivity.class).putExtra("from", "RefreshLocationFailureActivity")
				.putExtra("DXCity", beijing).putExtra("citylist", cities).putExtra("pos_type", 5);
		Activity screen = settle(AppStart.start(intent));
		MapView map = (MapView) screen.findViewById(R.id.map_view);
		// the city's point from the geocoder
		assertEquals(39904200, map.getMapCenter().getLatitudeE6());
		TextView pop = (TextView) screen.findViewById(R.id.pop_name);
		assertEquals("北京", pop.getText().toString());
		// a long press on the map (south of the city's bubble): the geocoder names the place there
		Point spot = map.getProjection().toPixels(new GeoPoint(39890000, 116400000), null);
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, spot.x, spot.y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, spot.x, spot.y, 0));
		settle(screen);
		assertEquals("东城区王府井", pop.getText().toString());
		// an address search in the city: the nearest match's bubble, tapped, sets the location
		EditText box = (EditText) screen.findViewById(R.id.edit_searchThird);
		box.setText("南锣鼓巷");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(screen);
		assertEquals("东城区南锣鼓巷12号", pop.getText().toString());
		((View) pop.getParent()).performClick();
		assertTrue(screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("39.937", result.getStringExtra("latitude"));
		assertEquals("北京", result.getStringExtra("cityName"));
		assertEquals("39.937", ((DXCacheApplication) screen.getApplication()).getUsedLocationInfo().getCurrentLat());
	}
}
