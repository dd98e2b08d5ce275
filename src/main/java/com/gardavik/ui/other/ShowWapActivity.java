/*
 * Shows a web page in a WebView, choosing the URL from the intent. An "id" of 1 or 2 builds a
 * microblog profile URL from the URL-encoded "address" nickname. Otherwise the "url" extra is
 * used, with "name" as the title. For the app's own hosts, channel and session parameters are
 * appended. The page clients show the progress dialog on each page start and send message 5 on
 * finish or error. Back steps through web history before doBack closes the screen.
 */
package com.gardavik.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardavik.R;
import com.gardavik.http.DXHttpAgent;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.StringUtils;

import java.net.URLEncoder;

public class ShowWapActivity extends DXActivity {

	private String qqUel = "http://t.qq.com/"; // QQ微博的访问前缀
	private String sinaUlr = "http://m.weibo.cn/u/"; // 新浪微博的访问前缀

	private WebView webview;

	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		changeBackImage(R.drawable.search_arrow_left);

		hideNextBtn();
		// -1 means no type was given, so the generic "url" extra is used. Any type other than 1 or
		// 2 leaves url null, and no page is loaded.
		int type = getIntent().getIntExtra("id", -1);

		if (type != -1) {
			String nick = getIntent().getStringExtra("address");

			if (type == 1) {
				setTopTitle(R.string.str_sina_weibo);

				if (!TextUtils.isEmpty(nick)) {
					// Spaces become plus signs, so "a b" turns into "a+b".
					url = sinaUlr + URLEncoder.encode(nick);
				}
			} else if (type == 2) {

				setTopTitle(R.string.str_qq_weibo);

				if (!TextUtils.isEmpty(nick)) {
					url = qqUel + URLEncoder.encode(nick);
				}
			}

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("url === " + url);
				DXLogUtil.v("nick === " + nick);
			}

		} else {

			String adName = getIntent().getStringExtra("name");
			if (!StringUtils.isEmpty(adName)) {
				setTitle(adName);
			} else {
				setTitle("最新活动");
			}

			url = getIntent().getStringExtra("url");

			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("web url : " + url);
			}
		}

		if (url != null) {
			showDialog(DIALOG_PROGRESS_ID);

			// the session goes only to the app's own servers
			String host = Uri.parse(url).getHost();
			if (host != null && (host.equals(Uri.parse(DXHttpAgent.MAIN_URL).getHost())
					|| host.equals(Uri.parse(DXHttpAgent.AUXILIARY_URL).getHost())
					|| host.equals(Uri.parse(DXHttpAgent.HOTEL_MAIN_URL).getHost()))) {
				if (url.contains("?")) {
					url += "&";
				} else {
					url += "?";
				}

				url += "sid=" + cache.getChannelID() + "&sessionId="
						+ pref.getSessionId();

				if (DXLogUtil.DEBUG) {
					// the session id is masked in the log
					String sessionKey = "sessionId=";
					// The log shows the URL up to and including the last "sessionId=", followed by
					// "***".
					DXLogUtil.e("wap url === "
							+ url.substring(0, url.lastIndexOf(sessionKey) + sessionKey.length())
							+ "***");
				}
			}

			webview = (WebView) findViewById(R.id.webview);
			WebSettings webSettings;
			webview.setWebChromeClient(new chromeClient());
			webview.setWebViewClient(new MyWebViewClient());
			webSettings = webview.getSettings();
			webSettings.setPluginsEnabled(true); // flash
			webSettings.setAllowFileAccess(true); // access file
			webSettings.setBuiltInZoomControls(false); // zoom
			webSettings.setDatabaseEnabled(true); // use db
			webSettings.setSupportZoom(true); // zoom
			if (Build.VERSION.SDK_INT > 6) {
				webSettings.setAppCacheEnabled(false);
				webSettings.setDomStorageEnabled(true);
			}
			webSettings.setJavaScriptEnabled(true);

			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webview.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webview != null) {
			// Setting the field to null afterwards makes onKeyDown skip the WebView and call
			// doBack.
			webview.destroy();
			webview = null;
		}

		url = "";
	}

	@Override
	protected void back() {
		doBack();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.gardavik_ad, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the progress dialog is visible, the key goes to super instead of stepping back
			// through the page history.
			if (webview != null && webview.canGoBack()) {
				if (!dialog.isVisible()) {
					webview.goBack();
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			} else {
				doBack();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	private void doBack() {
		String fromTag = getIntent().getStringExtra("from");
		// Opening LatestActivity with "from" set to "Notification" makes that screen's back action
		// lead to NSearchActivity.
		if ("Notification".equals(fromTag)) {
			Intent intent = new Intent();
			intent.putExtra("from", "Notification");
			ActivityNavigate.startActivity(this,
					"com.gardavik.ui.other.LatestActivity", intent);
		} else {
			setResult(Activity.RESULT_OK);
		}

		finish();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showDialog(DIALOG_PROGRESS_ID);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dxHandler.sendEmptyMessage(5);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// 加载错误，直接取消数据加载
			dxHandler.sendEmptyMessage(5);
		}

	}

	private class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Empty page titles keep the title set in onCreate.
			if (!StringUtils.isEmpty(title)) {
				setTitle(title);
			}
		}
	}
}
