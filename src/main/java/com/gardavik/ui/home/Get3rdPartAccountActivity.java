/*
 * Binds a third-party microblog account, chosen by the syncServiceID extra, to the current member.
 * ID "1" runs Sina Weibo SSO, or if that cannot start, an OAuth2 page in the WebView whose
 * redirect carries the token. ID "100" runs Tencent OAuth1: it fetches a request token, loads the
 * authorize page, scrapes the six-digit verifier through a JavaScript bridge and exchanges it for
 * an access token. Successful routes send task 135 with the credentials; its list result starts
 * task 65 to reload the member, and bindData then saves the member and the bound ID, sets the
 * result and finishes.
 */
package com.gardavik.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;
import com.sina.sso.AccessTokenKeeper;
import com.sina.sso.Oauth2AccessToken;
import com.sina.sso.SsoHandler;
import com.sina.sso.Utility;
import com.sina.sso.Weibo;
import com.sina.sso.WeiboAuthListener;
import com.sina.sso.WeiboException;
import com.sina.sso.WeiboParameters;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IBindData so HomeNetWorkTask results return through bindData, keyed by the integer
 * tag given to execute.
 */
public class Get3rdPartAccountActivity extends DXActivity implements IBindData {
	private EditText edtAccount;
	private EditText edtPassword;
	private WebView mWebView = null;
	// OAuth认证过程中需要的一些变量.
	private String authUrl = "http://open.t.qq.com/cgi-bin/authorize?oauth_token=";
	/**
	 * Written by the worker threads in sequence: first the request token, then the verifier, then
	 * the access token and secret.
	 */
	private OAuth mOAuth = null;
	private OAuthClient mOAuthClient = null;

	/**
	 * Read from the intent in getCenterView; picks the route in onCreate, is sent with every task
	 * 135 call, and is merged into the saved bound-ID list.
	 */
	private String idString;
	/**
	 * Both this and password are set to the same Sina access token, which task 135 receives as
	 * account and as password.
	 */
	private String userName;
	private String password;

	/**
	 * Value of the "from" extra; "ApplyForCashBack" makes a successful bind return RESULT_OK.
	 */
	private String tag = "";

	/**
	 * Kept from the task 135 result so it can be attached to the member that task 65 returns
	 * later.
	 */
	private ArrayList<DXSyncService> syncServices = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		setNextBtnText(getResources().getString(R.string.btn_finish));
		changeNextImage(R.drawable.btn_normal);

		tag = getIntent().getStringExtra("from");
		// The route relies on idString having been filled by getCenterView; a null value or any ID
		// other than "1" or "100" starts no authorization.
		if ("1".equals(idString)) {
			loadSinaWeb();
		} else if ("100".equals(idString)) {
			getRequestToken();
		}
	}

	private void initComponents() {
		edtAccount = (EditText) findViewById(R.id.account);
		edtPassword = (EditText) findViewById(R.id.password);
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected View getCenterView() {
		// The WebView inflated here is the one both OAuth flows load their pages into.
		idString = getIntent().getStringExtra("syncServiceID");
		mWebView = (WebView) inflater.inflate(R.layout.oauth_web, null);

		return mWebView;
	}

	private void getRequestToken() {
		// 获取,OAuth认证过程中需要的一些对象.
		mOAuth = cache.getOAuth();
		mOAuthClient = cache.getOAuthClient();
		// 获取未授权的Request Token.
		showDialog(DIALOG_PROGRESS_ID);
		// requestToken is network I/O, so it runs on a worker thread and only the resulting token
		// is passed back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					mOAuth = mOAuthClient.requestToken(mOAuth);
					final String requestToken = mOAuth.getOauth_token();
					runOnUiThread(new Runnable() {
						public void run() {
							loadOAuthWeb(requestToken);
						}
					});

				} catch (Exception e) {
					// On failure message 5 goes to dxHandler and the alert is built on the UI
					// thread, since views cannot be touched from this worker thread.
					dxHandler.sendEmptyMessage(5);
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Get3rdPartAccountActivity.this);
							AlertDialog dialog = builder.setMessage("获取验证信息失败")
									.setPositiveButton("确定", null).create();
							dialog.show();
						}
					});
				}
			}
		}.start();
	}

	protected void loadOAuthWeb(final String requestToken) {
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript must be on so the script injected in onPageFinished can call the Methods
		// bridge.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// 获取,OAuth认证过程中需要的一些对象.
		mOAuth = cache.getOAuth();
		mOAuthClient = cache.getOAuthClient();

		authUrl += requestToken;
		mWebView.requestFocus();
		mWebView.loadUrl(authUrl);
		// Registers the bridge under the name the injected script calls.
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "Methods");
		WebViewClient client = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dxHandler.sendEmptyMessage(5);
				// After every page load the body HTML is sent to getHTML, so the verifier is found
				// on whichever page displays it.
				view.loadUrl("javascript:window.Methods.getHTML('<head>'+"
						+ "document.getElementsByTagName('body')[0].innerHTML+'</head>');");
			}
		};
		mWebView.setWebViewClient(client);
	}

	@Override
	protected void next() {
		// The trim only serves the emptiness check; task 135 receives the untrimmed text.
		String account = edtAccount.getText().toString();
		String password = edtPassword.getText().toString();

		if ("".equals(account.trim()) || "".equals(password.trim())) {
			DXUtils.showToast(this, R.string.err_guest_input);
			return;
		}
		showDialog(DIALOG_PROGRESS_ID);
		new HomeNetWorkTask().execute(this,
				135, this.idString, account,
				password, dxHandler);
	}

	@Override
	public void bindData(int tag, Object object) {
		// Results that arrive after the activity is destroyed are dropped.
		if (!super.hasDetroy()) {
			super.bindData(tag, object);
			if (tag == 135) {
				// Tag 135: an empty list, no cache or no current member ends the activity;
				// otherwise task 65 reloads the member with an empty password.
				if (object instanceof ArrayList<?>) {
					syncServices = (ArrayList<DXSyncService>) object;
					if (syncServices == null || syncServices.size() <= 0
							|| cache == null
							|| cache.getCurrentDxMember() == null) {
						dxHandler.sendEmptyMessage(5);
						finish();
					} else {
						if (DXLogUtil.DEBUG) {
							DXLogUtil
									.v("绑定微博---------------从新获取点行对象------->>>>>>>>>");
						}
						new HomeNetWorkTask().execute(this,
								65,
								cache.getCurrentDxMember().getId() + ""
										, dxHandler, "");
					}

				}
			} else if (tag == 65) {
				// Tag 65: non-null error info leads to a password prompt; a two-element array
				// supplies the message from index 1, any other length leaves it empty.
				if (object != null && object instanceof DXMember) {
					DXMember dxMember = (DXMember) object;
					String[] errorInfo = dxMember.getErrorInfo();
					if (null != errorInfo) {
						String errorMessage = "";
						if (errorInfo.length == 2) {
							errorMessage = errorInfo[1];
						}
						String userName = "";
						ThirdPartyMember curThirdPartyMember = getThirdPartyMember(1);
						if (null != curThirdPartyMember) {
							userName = curThirdPartyMember.getName();
						}
						showConfrimDialog(errorMessage, userName);
					} else {
						if (cache != null && dxMember != null) {
							// The reloaded member replaces the cached one and gets the service
							// list kept from task 135.
							cache.setCurrentDxMember(dxMember);
							dxMember.setSyncServices(syncServices);
						}
						if (DXLogUtil.DEBUG) {
							DXLogUtil
									.v("绑定微博---------------从新获取点行对象成功！！------->>>>>>>>>");
						}

						StringBuffer tempBindServiceID = new StringBuffer();
						String pmemberBindSyncServiceIds = pref
								.getBindSyncServiceIds();
						tempBindServiceID.append(pmemberBindSyncServiceIds
								.trim());
						if (!TextUtils.isEmpty(tempBindServiceID.toString())) {
							// 逗号分隔的ID列表中尚未包含当前ID时才追加
							if (!("," + tempBindServiceID.toString() + ",")
									.contains("," + idString + ",")) {
								tempBindServiceID.append(",").append(idString);
								pref.setBindSyncServiceIds(tempBindServiceID
										.toString());
							}
						} else {
							pref.setBindSyncServiceIds(idString);
						}
						String action = getIntent()
								.getStringExtra("actionType");
						// Only these three callers get RESULT_OK; any other caller finishes
						// without a result being set.
						if ("RegistrationActivity".equals(action)) {
							setResult(Activity.RESULT_OK);
						} else if ("findFriend".equals(action)) {
							setResult(Activity.RESULT_OK);
						} else if (!StringUtils.isEmpty(this.tag)
								&& this.tag.equals("ApplyForCashBack")) {
							setResult(Activity.RESULT_OK);
						}
						DXUtils.showToast(this, R.string.str_binding_success);
						finish();
					}

				}
				// Sent for every tag 65 result, on the error path and after finish alike.
				dxHandler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Builds a prompt with an optional formatted name line and a masked password field; confirming
	 * re-sends task 65 with the trimmed password.
	 */
	private void showConfrimDialog(String errorMessage, final String userName) {
		if (TextUtils.isEmpty(errorMessage)) {
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView pUser = new TextView(this);
		pUser.setTextSize(17);
		pUser.setText("请输入7天连锁酒店会员密码");
		pUser.setGravity(Gravity.CENTER);
		linearLayout.addView(pUser, layoutParams);
		if (!StringUtils.isEmpty(userName)) {
			TextView pUserName = new TextView(this);
			pUserName.setTextSize(17);
			pUserName.setText("姓名："+DXUtils.getFormat7DayUserName(userName));
			pUserName.setGravity(Gravity.CENTER);
			linearLayout.addView(pUserName, layoutParams);
		}

		final EditText pEdit = new EditText(this);
		pEdit.setTextSize(17);
		pEdit.setText("");
		pEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		linearLayout.addView(pEdit, layoutParams);

		builder.setView(linearLayout);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open so the field can be typed into as soon as the dialog
		// appears.
		imm.showSoftInput(pEdit, InputMethodManager.SHOW_FORCED);
		// 设置输入法显示模式
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		// The OK label sits in the negative button slot and cancel in the positive slot; the
		// listeners, not the slots, decide the behavior.
		builder.setNegativeButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String password = pEdit.getText().toString().trim();

						// An empty password only shows a toast; the dialog still closes on click,
						// so the user must trigger the prompt again.
						if (TextUtils.isEmpty(password)) {
							DXUtils.showToast(Get3rdPartAccountActivity.this,
									R.string.str_sdx_password);
						} else {
							showDialog(DIALOG_PROGRESS_ID);
							new HomeNetWorkTask().execute(
									Get3rdPartAccountActivity.this,
									65, cache
											.getCurrentDxMember().getId() + "",
									dxHandler, password);
						}
						// Both buttons hide the forced keyboard, which would otherwise stay open
						// after the dialog closes.
						imm.hideSoftInputFromWindow(pEdit
								.getApplicationWindowToken(), 0);
					}
				});

		builder.setPositiveButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						builder.create().dismiss();
						imm.hideSoftInputFromWindow(pEdit
								.getApplicationWindowToken(), 0);
					}
				});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (edtAccount != null) {
			edtAccount = null;
		}
		if (edtPassword != null) {
			edtPassword = null;
		}
		idString = null;
	}

	Weibo mWeibo;
	public static String URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";

	/**
	 * Copies the app key and secret from the cache into the static Constants, then tries SSO only
	 * when a stored access token exists; with no stored token nothing is loaded.
	 */
	protected void loadSinaWeb() {
		Constants.CONSUMER_KEY = cache.getSinaAppKey();
		Constants.CONSUMER_SECRET = cache.getSinaAppSecret();
		Constants.CONSUMER_URL = "http://www.redirect.example";
		mWeibo = Weibo.getInstance(Constants.CONSUMER_KEY,
				Constants.CONSUMER_URL);
		accessToken = AccessTokenKeeper.readAccessToken(this);
		if (accessToken != null) {

			mSsoHandler = new SsoHandler(this, mWeibo);
			boolean bindSucced = mSsoHandler.authorize(new AuthDialogListener());
			// authorize returning false means SSO could not start, so the in-page OAuth2 flow is
			// loaded instead; otherwise the result arrives through onActivityResult.
			if(bindSucced==false){
				loadSinaWebView();
			}else{
				showDialog(DIALOG_PROGRESS_ID);
			}
		}
	}
	
	protected void loadSinaWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);

		WeiboParameters parameters = new WeiboParameters();
		parameters.add("client_id", Constants.CONSUMER_KEY);
		// The "token" response type makes the server put the access token straight into the
		// redirect URL, which handleRedirectUrl parses.
		parameters.add("response_type", "token");
		parameters.add("redirect_uri", Constants.CONSUMER_URL);
		parameters.add("display", "mobile");
		String authUrl = URL_OAUTH2_ACCESS_AUTHORIZE + "?"
				+ Utility.encodeUrl(parameters);
		mWebView.requestFocus();
		mWebView.loadUrl(authUrl);
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "Methods");
		WebViewClient client = new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("onPageStarted----url = " + url);
				}
				showDialog(DIALOG_PROGRESS_ID);
				// The redirect target is never shown: the WebView is hidden and the URL parameters
				// are read instead of loading the page.
				if (url.startsWith(Constants.CONSUMER_URL)) {
					view.setVisibility(View.GONE);
					handleRedirectUrl(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("onPageFinished----url = " + url);
				}
				view.loadUrl("javascript:window.Methods.getHTML('<head>'+"
						+ "document.getElementsByTagName('body')[0].innerHTML+'</head>');");
				dxHandler.sendEmptyMessage(5);
			}
		};
		mWebView.setWebViewClient(client);
	}

	/**
	 * 通过重定向的地址获取access_token
	 */
	private void handleRedirectUrl(WebView view, String url) {
		// A redirect with neither error nor error_code is treated as success; access_denied and
		// every other error both end the activity.
		Bundle values = Utility.parseUrl(url);

		String error = values.getString("error");
		String error_code = values.getString("error_code");

		if (error == null && error_code == null) {

			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);

			userName = accessToken.getToken();
			password = accessToken.getToken();
			new HomeNetWorkTask().execute(Get3rdPartAccountActivity.this,
					135, idString, userName,
					password, dxHandler);

		} else if ("access_denied".equals(error)) {
			finish();
		} else {
			finish();
		}
	}

	Oauth2AccessToken accessToken;
	SsoHandler mSsoHandler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (mSsoHandler != null) {

			// SSO results come back here; the handler passes them to AuthDialogListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

		} else {
			finish();
		}
	}

	/**
	 * Receives SSO results. A valid token is saved and sent as both credentials in task 135; error
	 * and exception leave the activity open, while cancel closes it.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");

			accessToken = new Oauth2AccessToken(token, expires_in);
			// A token that is not session-valid is discarded without being saved or sent.
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(
						Get3rdPartAccountActivity.this, accessToken);
				Toast.makeText(Get3rdPartAccountActivity.this, "认证成功",
						Toast.LENGTH_SHORT).show();

				userName = accessToken.getToken();
				password = accessToken.getToken();
				new HomeNetWorkTask().execute(Get3rdPartAccountActivity.this,
						135, idString,
						userName, password, dxHandler);
			} else {
				dxHandler.sendEmptyMessage(5);
			}
		}

		public void onError() {
			dxHandler.sendEmptyMessage(5);
		}

		public void onCancel() {
			dxHandler.sendEmptyMessage(5);
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			dxHandler.sendEmptyMessage(5);
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 用于获取授权码的JavaScriptInterface
	 * 
	 */
	protected class JavaScriptInterface {

		/**
		 * WebView calls bridge methods off the UI thread, hence the runOnUiThread for the dialog
		 * and a new thread for the network exchange.
		 */
		@android.webkit.JavascriptInterface
		public void getHTML(String html) {
			// html里面包含了授权码
			String verifier = getVerifier(html);

			// The empty string returned when no verifier matches makes most page loads a no-op
			// here.
			if (verifier != null && (!"".equals(verifier))) {
				mOAuth.setOauth_verifier(verifier);
				// 如果获取到授权码，则进行access_token的获取操作.
				runOnUiThread(new Runnable() {
					public void run() {
						showDialog(DIALOG_PROGRESS_ID);
					}
				});
				new Thread() {
					@Override
					public void run() {
						try {
							// NoClassDefFoundError is an Error, not an Exception, so it is wrapped
							// to reach the catch below and its failure alert.
							try {
								mOAuth = mOAuthClient.accessToken(mOAuth);
							} catch (NoClassDefFoundError e) {
								if (DXLogUtil.DEBUG) {
									e.printStackTrace();
								}
								throw new RuntimeException(e);
							}
							runOnUiThread(new Runnable() {
								public void run() {
									// The access token and secret are read on the UI thread after
									// the exchange has stored them in mOAuth, then sent as account
									// and password in task 135.
									final String access_Token = mOAuth
											.getOauth_token();
									final String access_Token_Secret = mOAuth
											.getOauth_token_secret();

									new HomeNetWorkTask()
											.execute(
													Get3rdPartAccountActivity.this,
													135,
													idString, access_Token,
													access_Token_Secret,
													dxHandler);
								}
							});
						} catch (Exception e) {
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("获取access_token 和 access_token_secret 失败: "
										+ e.toString());
							}
							dxHandler.sendEmptyMessage(5);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											Get3rdPartAccountActivity.this);
									AlertDialog dialog = builder
											.setMessage("获取授权信息失败").setPositiveButton(
													"确定", null).create();
									dialog.show();
								}
							});

						}
					}
				}.start();

			}
		}

		/**
		 * 正则出授权码
		 */
		public String getVerifier(String html) {

			// Example: HTML containing "授权码：482913" matches, group(0) is that whole text, and
			// substring(4) skips the four-character prefix to return "482913"; without a match ""
			// is returned.
			String ret = "";
			String regEx = "授权码：[0-9]{6}";
			// 编译正则表达式
			Pattern p = Pattern.compile(regEx);

			Matcher m = p.matcher(html);
			// 查找字符串中是否有匹配正则表达式的字符/字符串
			boolean result = m.find();
			if (result) {
				// 去掉前缀"授权码："（长度为4）
				ret = m.group(0).substring(4);
			}
			return ret;
		}
	}
}
