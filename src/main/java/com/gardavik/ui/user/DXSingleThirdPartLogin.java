/*
 * Logs the user in with one third-party account, picked by the "loginThirdPartyID" intent extra,
 * along one of three paths. ID "100" runs an OAuth 1 flow: it gets a request token on a background
 * thread, shows the authorize page in a WebView, reads the verifier from the page HTML through a
 * JavaScript bridge, then swaps it for an access token. ID "3" tries Weibo SSO and falls back to
 * an OAuth 2 token page in the same WebView, and any other ID shows a username/password form.
 * Every path fills the shared userName, password and accoundBindInfo fields and starts a
 * UserNetWorkTask with tag 32. Its result comes back through bindData, which saves login
 * preferences and picks the next screen.
 */
package com.gardavik.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.constants.IMConstants;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.ThirdParty;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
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
 * 单独第三方帐号登录
 */
public class DXSingleThirdPartLogin extends DXActivity {

	/** 第三方 头像Logo Image */
	private ImageView thirdPart_Login_Logo_ImageView;

	/** 第三方 登录 名称 */
	private TextView thirdPart_Login_Title_TextView;

	/** 用户名称 或者 验证手机号码 */
	private EditText thirdPart_userName;

	/** 用户密码 */
	private EditText thirPart_ps;

	/** 用户名称 */
	private String userName;

	/** 用户密码 */
	private String password;

	/** 第三方登录ID */
	private String loginThirdPartyID;

	/** 用于接受广告启动不同的跳转页面 */
	private String actionClass;
	
	/** 登录返回的绑定信息 */
	private AccoundBindInfo accoundBindInfo;

	/** 第三方登录按钮 */
	private Button thirdPart_login_button;

	/** 自动登录 */
	private boolean isAutoLogon = true;

	/** 记住来源requestCode */
	private int actionRequestCode = -1;

	/**
	 * 第三方登录Data
	 */
	private ArrayList<ThirdParty> listThirdParty;
	
	/**
	 * Base of the authorize page address; loadOAuthWeb appends the request token to this field
	 * itself rather than to a local copy.
	 */
	private String authUrl = "http://open.t.qq.com/cgi-bin/authorize?oauth_token=";
    /**
     * Token state for the OAuth 1 path: it is filled by requestToken, given the verifier in
     * getHTML, then replaced by the result of accessToken, whose token and secret become the login
     * credentials.
     */
    private OAuth mOAuth = null;
    private OAuthClient mOAuthClient = null;
    private WebView mWebView = null;
    /**
     * Becomes true once a verifier has been found; after that, later page loads that lack one no
     * longer send message 5 to dxHandler.
     */
    private boolean mNeverDismiss = false;
    
    Weibo mWeibo;
    /**
     * Authorize endpoint used only by the WebView fallback in loadSinaWebView.
     */
    public static String URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";
    Oauth2AccessToken accessToken;
	WeiboAuthListener weiboLisenter = null;
    /**
     * Set only on the ID "3" path; onActivityResult forwards every result to it while it is
     * non-null.
     */
    SsoHandler mSsoHandler;
    
	@Override
	protected void back() {
		finish();
		
	}
	@Override
	protected void next() {
		
	}
	
	
	
	/**
	 * getLoginData must run before the ID checks below, since they read loginThirdPartyID;
	 * getCenterView reads the extra straight from the intent, so it does not depend on that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.thirdpart_singleloginbutton);
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		getLoginData();
		// Example: extra "100" goes to getRequestToken; "3" goes to Weibo unless the network is
		// WAP, in which case a toast is shown and the activity closes; "1", "2" or null build the
		// form.
		if(String.valueOf(100).equals(loginThirdPartyID)){
			getRequestToken();
		}else if(String.valueOf(3).equals(loginThirdPartyID)){
			if (!DXUtils.checkNetworkTypeIsWap(this)) {
				loadSinaWeb();
			} else {
				DXUtils.showToast(this, R.string.str_wap_sina);
				finish();
			}
		}else{
			init();
		}
	}
	
	
	/**
	 * 1.获取未授权的Request Token 
	 */
	private void getRequestToken() {
        // Both OAuth objects come from the shared cache, so the client and its settings are
        // configured elsewhere.
        mOAuth = cache.getOAuth();
        mOAuthClient = cache.getOAuthClient();
        // The progress dialog stays up while the token request runs; later UI work is posted back
        // with runOnUiThread because this thread may not touch views.
        showDialog(DIALOG_PROGRESS_ID);
        new Thread(){
            public void run()
            {
                try
                {
                	// A blocking network call, which is why it runs off the UI thread.
                	mOAuth = mOAuthClient.requestToken(mOAuth);
                	 final String requestToken = mOAuth.getOauth_token();
                	 if (DXLogUtil.DEBUG) {
                  		DXLogUtil.e("获取未授权的request_token :" +requestToken);
                  	}
                	 runOnUiThread(new Runnable() {
 						
 						@Override
 						public void run() {
 							// 2.获取Oauth_verifier
 							loadOAuthWeb(requestToken);
 							
 						}
 					});
                }
                catch(Exception e)
                {
                	// On any failure, message 5 goes to dxHandler and an alert is shown on the UI
                	// thread; the activity stays open.
                	dxHandler.sendEmptyMessage(5);
                	runOnUiThread(new Runnable() {	
						@Override
						public void run() {
							new AlertDialog.Builder(DXSingleThirdPartLogin.this)  
							.setMessage("获取验证信息失败")
							.setPositiveButton("确定", null)
							.create().show();
						}
					});
                }
            }
        }.start();
    }
	
	/**
	 * Needs mWebView, which exists only when getCenterView inflated the web layout, that is for
	 * IDs "100" and "3".
	 */
	protected void loadOAuthWeb(String requestToken) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        mOAuth = cache.getOAuth();
        mOAuthClient = cache.getOAuthClient();
        authUrl += requestToken;
        mWebView.requestFocus();
        mWebView.loadUrl(authUrl);
        // Registers the bridge under the name "Methods", which the script injected in
        // onPageFinished calls.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Methods");
        WebViewClient webViewClient = new WebViewClient() {
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	if (DXLogUtil.DEBUG) {
                		DXLogUtil.e("onPageStarted----url = " + url);
                	}
                // Every navigation inside the authorize flow shows the progress dialog again.
                showDialog(DIALOG_PROGRESS_ID);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            	if (DXLogUtil.DEBUG) {
            		DXLogUtil.e("onPageFinished----url = " + url);
            	}
                // After each page load, passes the body's inner HTML, wrapped in head tags, to
                // JavaScriptInterface.getHTML, which searches it for the verifier.
                view.loadUrl("javascript:window.Methods.getHTML('<head>'+document.getElementsByTagName('body')[0].innerHTML+'</head>');");
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }
	
	/**
	 * Writes the key, secret and redirect address into static Constants fields; loadSinaWebView
	 * and the redirect check in onPageStarted read them later, so this must run first.
	 */
	protected void loadSinaWeb() {
		Constants.CONSUMER_KEY = cache.getSinaAppKey();
		Constants.CONSUMER_SECRET = cache.getSinaAppSecret();
		Constants.CONSUMER_URL = "http://www.redirect.example";
		mWeibo = Weibo.getInstance(Constants.CONSUMER_KEY, Constants.CONSUMER_URL);
		mSsoHandler = new SsoHandler(DXSingleThirdPartLogin.this, mWeibo);
		// A false return sends the flow to the in-page authorization; a true one shows the
		// progress dialog and waits for AuthDialogListener, which is reached through
		// authorizeCallBack in onActivityResult.
		boolean bindSucced = mSsoHandler.authorize(new AuthDialogListener());
		if(!bindSucced){
			loadSinaWebView();
		}else{
			showDialog(DIALOG_PROGRESS_ID);
		}
			
	}
	
	@Override
	protected View getCenterView() {
		View view = null;
		String partId = getIntent().getStringExtra("loginThirdPartyID");
		// Example: "100" or "3" inflates the WebView layout and stores it in mWebView; "1", "2" or
		// a missing extra (null never equals either string) inflates the login form.
		if(!String.valueOf(100).equals(partId)&&!String.valueOf(3).equals(partId)){
			view = inflater.inflate(R.layout.singlethirdpartlogin, null);
		}else{
			mWebView = (WebView)inflater.inflate(R.layout.oauth_web, null);
			view = mWebView;
			}
		
		return  view;
	}

	/** 获得ACTIVITY页面传过来的数据 */
	private void getLoginData() {
		// A missing "requestCode" extra leaves -1, which bindData and onActivityResult treat as
		// "no caller code": they then use 213 as the request code or take the non-result exits.
		loginThirdPartyID = getIntent().getStringExtra("loginThirdPartyID");
		/*
		 * actionClass是在点击主页面广告启动的时候使用，就是点击按钮之后的登录，登录成功之后应该跳转到哪一个具体的页面
		 */
		actionClass = getIntent().getStringExtra("start_activity_from");
		/*
		 * 来源页面的requestCode
		 */
		actionRequestCode = getIntent().getIntExtra("requestCode", -1);
		
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("Class<Activity> ==== " + actionClass);
			DXLogUtil.e("actionRequestCode ==== " + actionRequestCode);
		}
	}

	/** 初始化登录界面 */
	private void init() {
		// Only IDs "1" and "2" show the find-password link; the link text and the "from" extra
		// passed to RetrievePasswordActivity differ between the two.
		if(String.valueOf(1).equals(loginThirdPartyID) || String.valueOf(2).equals(loginThirdPartyID)) {
			TextView find_password = (TextView) findViewById(R.id.find_password);
			find_password.setVisibility(View.VISIBLE);
			if(String.valueOf(2).equals(loginThirdPartyID)) {
				find_password.setText(getResources().getString(R.string.str_retrieve_gardavik_password));
			} else {
				find_password.setText(getResources().getString(R.string.str_forget_seven_password));
			}
			find_password.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DXSingleThirdPartLogin.this, RetrievePasswordActivity.class);
					if(String.valueOf(1).equals(loginThirdPartyID)) {
						intent.putExtra("from", "sevenLogin");
					} else {
						intent.putExtra("from", "chuJianLogin");
					}
					
					startActivity(intent);
				}
			});
		}
		thirdPart_Login_Logo_ImageView = (ImageView) findViewById(R.id.thirdpartsingleloginlogo);
		thirdPart_Login_Title_TextView = (TextView) findViewById(R.id.thirdpartsingleLogintile);

		// Tapping the image flips isAutoLogon and swaps the checkbox image; bindData reads the
		// flag only after a successful login.
		final ImageView autoLogin_Image = (ImageView) findViewById(R.id.checkbox_image);
		autoLogin_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAutoLogon) {
					autoLogin_Image.setImageResource(R.drawable.dialog_kuang);
					isAutoLogon = false;
				} else {
					autoLogin_Image.setImageResource(R.drawable.dialog_kuang_xuanzhong);
					isAutoLogon = true;
				}
			}
		});

		thirdPart_login_button = (Button) findViewById(R.id.btn_thirdpart_login_button);
		thirdPart_userName = (EditText) findViewById(R.id.et_username);
		thirPart_ps = (EditText) findViewById(R.id.et_pwd);

		thirdPart_login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == thirdPart_login_button.getId()) {
					userName = thirdPart_userName.getText().toString();
					password = thirPart_ps.getText().toString();

					// Validation: an empty name toasts first, then an empty password; if both are
					// filled but loginThirdPartyID is null, the click does nothing.
					if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || loginThirdPartyID == null) {
						if (TextUtils.isEmpty(userName)) {
							DXUtils.showToast(DXSingleThirdPartLogin.this, R.string.str_toast_inputerr);
							return;
						} else if (TextUtils.isEmpty(password)) {
							DXUtils.showToast(DXSingleThirdPartLogin.this, R.string.str_password_not_null);
							return;
						}
					} else {
						// The network check runs before any global state or the dialog is changed,
						// so a failed check leaves the screen as it was.
						if (!DXUtils.isAvailable(getApplicationContext())) {
							DXUtils.showToast(DXSingleThirdPartLogin.this, R.string.str_http_failed);
							return;
						}
						// 联网  
						IMConstants.isAllowConnection = true;
						IMConstants.isCheckStatus = false;
						if (DXLogUtil.DEBUG) {
							DXLogUtil.s("$$$$$点按钮之后isCheckStatus" + IMConstants.isCheckStatus);
						}
						showDialog(DIALOG_PROGRESS_ID);//登录
						// A fresh bind-info object goes to the task for every attempt, and
						// bindData later reads the same instance through this field.
						accoundBindInfo = new AccoundBindInfo();
						String dxMemberID = "";
						String dxPassword = "";
						// The current member's id and password are sent when a member is cached;
						// otherwise both are empty strings.
						DXMember dxMember = cache.getCurrentDxMember();
						if (dxMember != null) {
							dxMemberID = "" + dxMember.getId();
							dxPassword = dxMember.getPassword();
						}
						// Tag 32 must match the check in bindData; Integer.parseInt throws
						// NumberFormatException if the ID is not numeric.
						new UserNetWorkTask().execute(DXSingleThirdPartLogin.this, 
								32,
								Integer.parseInt(loginThirdPartyID),	
								userName,
								password, 
								dxHandler, 
								dxMemberID, 
								dxPassword,
								accoundBindInfo);
						
						// Hides the soft keyboard from the password field's window once the
						// request has started.
						if (thirPart_ps != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(thirPart_ps.getApplicationWindowToken(), 0);
						}
					}
					
				}// if (v.getId() == thirdPart_login_button.getId())

			}
		});// thirdPart_login_button.setOnClickListener
		/* 获取第三方登录Data源 */
		listThirdParty = cache.getThirdPartLogin();
		/* 开始初始化单独的第三方 */
		if (listThirdParty == null || loginThirdPartyID == null) {
			return;
		}
		ThirdParty thirdpart = null;

		// Compares each entry's ID as a string with the extra; if several entries match, the last
		// one wins.
		for (int i = 0; i < listThirdParty.size(); i++) {
			ThirdParty thirSimple = listThirdParty.get(i);
			if (String.valueOf(thirSimple.getId()).equals(loginThirdPartyID)) {
				thirdpart = listThirdParty.get(i);
			}
		}// for (int i = 0; i < listThirdParty.size(); i++) {

		if (thirdpart != null) {
			// Queues the logo download; onPause, onResume and onDestroy pause, restart and stop
			// this same downloader.
			getDownloadImage().addTask(thirdpart.getImage(), thirdPart_Login_Logo_ImageView);
			getDownloadImage().doTask();
		}

		if (thirdpart != null) {
			/* 设置当前选中的字符串 */
			thirdPart_Login_Title_TextView.setText(thirdpart.getDescription());
			// The username hint comes from the matched entry; if no entry matches, the layout's
			// own hints remain.
			thirdPart_userName.setHint(thirdpart.getLoginTip());
			thirPart_ps.setHint(R.string.str_enter_password);
		}

	}

	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		// Only results of the tag-32 login task are handled; other tags go to the base class
		// alone.
		if (tag == 32) {
			
			// Any non-Boolean result counts as failure: message 5 is sent and the activity
			// finishes.
			if (object instanceof Boolean) {
				// Runs for every Boolean result, whether the login succeeded or failed.
				schedulePushAlarm(10);
				boolean result = ((Boolean) object).booleanValue();
				/* 登录成功 */
				if (result) {
					// Saves the checkbox choice, which the preference branch below then reads back
					// through pref.getIsAutoLogin.
					if (isAutoLogon) {
						pref.setIsAutoLogin(true);
					} else {
						pref.setIsAutoLogin(false);
					}
					if(accoundBindInfo!=null) {
						// For a member created by this login, the third-party ID is recorded under
						// "loginThirdParty".
						if(accoundBindInfo.isNewDXMember()) {
							ArrayList<String> listTag = new ArrayList<String>();
							listTag.add(loginThirdPartyID);
							DXUtils.addAddRecord(this, "loginThirdParty", listTag);
						}
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("accoundBindInfo getPrompt（）-------第三方登录------" + accoundBindInfo.getPrompt());
							DXLogUtil.v("accoundBindInfo  isBindVerify（） -------第三方登录------" + accoundBindInfo.isBindVerify());
						}
						//是否需要绑定验证，是的话跳转到验证页面
						if(Boolean.valueOf(accoundBindInfo.isBindVerify())){
							String dxMemberID = "";
							String mobile = "";
							String email = "";
							DXMember dxMember = cache.getCurrentDxMember();
							if (dxMember != null) {
								dxMemberID = "" + dxMember.getId();
								mobile = dxMember.getMobile();
								email = dxMember.getEmail();
							}
							// Verification branch: opens Activation7DayPassPermitActivity with the
							// bind info, the typed or token credentials, the member's contact
							// fields and all extras of this activity's own intent.
							Intent  intent = new Intent(DXSingleThirdPartLogin.this, Activation7DayPassPermitActivity.class);
							intent.putExtra(Activation7DayPassPermitActivity.KEY_ACCOUNDBINDINFO, accoundBindInfo);
							intent.putExtra(Activation7DayPassPermitActivity.KEY_PASSWORD, password);
							intent.putExtra(Activation7DayPassPermitActivity.KEY_ACCOUNT, userName);
							intent.putExtra(Activation7DayPassPermitActivity.KEY_MOBILE, mobile);
							intent.putExtra(Activation7DayPassPermitActivity.KEY_EMAIL, email);
							intent.putExtra(Activation7DayPassPermitActivity.KEY_DXMEMBERID, dxMemberID);
							intent.putExtra("loginThirdPartyID", loginThirdPartyID);
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("accouont === ***");
								DXLogUtil.v("password === " + userName);
								DXLogUtil.v("mobile === " + mobile);
								DXLogUtil.v("email === " + email);
								DXLogUtil.v("dxMemberID === " + dxMemberID);
								DXLogUtil.v("thirdPartyID === " + loginThirdPartyID);
							}
							String.valueOf(3).equals(loginThirdPartyID);
							intent.putExtras(getIntent());
							
							// Uses the caller's request code when one was given and 213 otherwise,
							// so onActivityResult can tell the two apart.
							if(actionRequestCode != -1){
								startActivityForResult(intent,actionRequestCode);
							}else{
								startActivityForResult(intent,213);
							}
							// After the hand-off, the current member is cleared and the cached
							// third-party member with this brand ID is removed, so that the login
							// counts only once verification is done.
							cache.setCurrentDxMember(null);
							try {
								// A non-numeric ID skips the removal; the exception is printed and
								// not rethrown.
								int tpId = Integer.valueOf(loginThirdPartyID);
								ArrayList<ThirdPartyMember> thirdPartyMembers = cache.getListThirdPartyMembers();
								if(thirdPartyMembers!=null){
									int size = thirdPartyMembers.size();
									for(int i = 0;i<size;i++){
										ThirdPartyMember member = thirdPartyMembers.get(i);
										if(member!=null){
											int brandId = member.getBrandID();
											if(brandId == tpId){
												// Removes only the first match; breaking right away
												// also avoids walking indexes that shifted after the
												// removal.
												thirdPartyMembers.remove(i);
												break;
											}
										}
									}
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} 
						
						}else{
							/* 存储用户登录信息 */
							DXMember dxMember = cache.getCurrentDxMember();
							// Example: with auto-login on and a valid mobile, the member id is
							// saved as the user name and the phone and password are saved too;
							// with auto-login off, the phone becomes the user name and no password
							// is written.
							if (dxMember != null) {
								if (pref.getIsAutoLogin()) {
									pref.setUserName("" + dxMember.getId());
								}
								if (dxMember.isValidMobile()) {
									if (!pref.getIsAutoLogin()) {
										pref.setUserName(dxMember.getPhone());
									}
									pref.setUserPhone(dxMember.getPhone());
								} else {
									if (!pref.getIsAutoLogin()) {
										pref.setUserName("");
									}
									pref.setUserPhone("");
								}
								if (pref.getIsAutoLogin()) {
									pref.setPassword(dxMember.getPassword());
								}
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("getIsAutoLogin === " + pref.getIsAutoLogin());
									DXLogUtil.v("password === ***");
									DXLogUtil.v("mobile === " + pref.getUserPhone());
									DXLogUtil.v("name === " + pref.getUserName());
								}
								pref.setDxMemberId(dxMember.getId());
							}
							// A non-empty prompt from the server opens Login7DSuccess with the
							// bind info, using the same choice of request code as above.
							if (!TextUtils.isEmpty(accoundBindInfo.getPrompt())) {
								Intent intent = new Intent(this, Login7DSuccess.class);
								intent.putExtra(Login7DSuccess.KEY_BINDPROMPT, accoundBindInfo);
								intent.putExtras(getIntent());
								
								if(actionRequestCode != -1){
									startActivityForResult(intent,actionRequestCode);
								}else{
									startActivityForResult(intent,213);
								}
							} else {//发送到之前的广告位置带的Class
								//不需要验证直接跳转到广告位置。
								if (!TextUtils.isEmpty(actionClass)) {
									// With a caller class: if there is a caller code, the class is
									// started for that result and this activity stays; otherwise
									// it is started and this activity finishes with RESULT_OK.
									Intent intent = new Intent();
									intent.setClassName(this, actionClass);
									intent.putExtras(getIntent());
									if (actionRequestCode != -1) {
										startActivityForResult(intent,actionRequestCode);
									} else {
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									}
								} else {
									// Without a caller class: a caller code just finishes with
									// RESULT_OK; otherwise the main group is opened with CLEAR_TOP
									// and this activity finishes.
									if(actionRequestCode != -1){
										setResult(RESULT_OK);
										finish();
									}else{	
										Intent intent = new Intent(this, TrunkActivityGroup.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									}
								}
							}
						}
					}
				}
				// For the form IDs "1" and "2", message 5 is sent on both success and failure, so
				// a failed form login stays open for another try; other IDs finish on failure.
				if (String.valueOf(1).equals(loginThirdPartyID) 
						|| String.valueOf(2).equals(loginThirdPartyID)) {
					dxHandler.sendEmptyMessage(5);
				} else if (!result) {
					dxHandler.sendEmptyMessage(5);
					finish();
				}
			} else {
				dxHandler.sendEmptyMessage(5);
				finish();
			}
			
		}
	}

	/**
	 * Resumes the downloads that onPause paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getDownloadImage().taskRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getDownloadImage().taskPause();
	}

	/**
	 * Drops view and credential references, then stops the image downloader.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (thirdPart_Login_Logo_ImageView != null) {
			thirdPart_Login_Logo_ImageView = null;
		}

		if (thirdPart_Login_Title_TextView != null) {
			thirdPart_Login_Title_TextView = null;
		}

		if (thirdPart_userName != null) {
			thirdPart_userName = null;
		}

		if (thirPart_ps != null) {
			thirPart_ps = null;
		}

		if (userName != null) {
			userName = null;
		}

		if (password != null) {
			password = null;
		}

		if (loginThirdPartyID != null) {
			loginThirdPartyID = null;
		}

		if (thirdPart_login_button != null) {
			thirdPart_login_button = null;
		}
		if (accoundBindInfo != null) {
			accoundBindInfo = null;
		}

		if (actionClass != null) {
			actionClass = null;
		}

		getDownloadImage().stopTask();
	}

	/**
	 * Any cancelled child result closes this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED) {
			if (isCheckMemberInfo() && DXLoginActivity.isCheckForResultOnBack(actionClass)) {
				finish();
			} else {
				finish();
			}
		} else {
			// Request 13 is passed on only when the result is 16; other results for it are
			// ignored.
			if (requestCode == 13) {
				if (resultCode == 16) {
					setResult(16);
					finish();
				}
			} else {
				// A result for the caller's own request code is passed on as that code rather than
				// as the child's result code.
				if (actionRequestCode != -1 && requestCode == actionRequestCode) {
					setResult(actionRequestCode);
					finish();
				} else if (resultCode == RESULT_OK && requestCode == 213){
					setResult(RESULT_OK);
					finish();
				}
			}
		}
		
		// Runs after the routing above, so the SSO handler still gets the result even when
		// finish() was just called.
		if(mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}
	
	/**
	 * Reads the Constants values set in loadSinaWeb; response_type "token" asks for the access
	 * token to come back directly in the redirect address.
	 */
	protected void loadSinaWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        WeiboParameters parameters = new WeiboParameters();
        parameters.add("client_id", Constants.CONSUMER_KEY);
        parameters.add("response_type", "token");
        parameters.add("redirect_uri", Constants.CONSUMER_URL);
        parameters.add("display", "mobile");
        String authUrl = URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(parameters);
        mWebView.requestFocus();
        mWebView.loadUrl(authUrl);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Methods");
        
        WebViewClient webViewClient = new WebViewClient() {
        	
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
            		String failingUrl) {
            	super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	if (DXLogUtil.DEBUG) {
                		DXLogUtil.e("onPageStarted----url = " + url);
                	}
                showDialog(DIALOG_PROGRESS_ID);
                // When navigation reaches the redirect address, the view is hidden and the address
                // is parsed by handleRedirectUrl instead of being shown.
                if (url.startsWith(Constants.CONSUMER_URL)) {
                	view.setVisibility(View.GONE);
                    handleRedirectUrl(view, url);
                    return;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            	if (DXLogUtil.DEBUG) {
            		DXLogUtil.e("onPageFinished----url = " + url);
            	}
                // Runs the same HTML hand-off as the OAuth 1 page; whenever the page lacks the
                // verifier, getHTML sends message 5.
                view.loadUrl("javascript:window.Methods.getHTML('<head>'+document.getElementsByTagName('body')[0].innerHTML+'</head>');");
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }
	
    private void handleRedirectUrl(WebView view, String url) {
		
		Bundle values = Utility.parseUrl(url);
		String error = values.getString("error");
		String error_code = values.getString("error_code");
		// Success needs both "error" and "error_code" to be absent; the access token then serves
		// as both user name and password, and the task runs with ID 3. Any error, including
		// "access_denied", closes the activity.
		if (error == null && error_code == null) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);
			userName = accessToken.getToken();
            password = accessToken.getToken();
    		String dxMemberID = "";
    		String dxPassword = "";
    		DXMember dxMember = cache.getCurrentDxMember();
    		if (dxMember != null) {
    			dxMemberID = "" + dxMember.getId();
    			dxPassword = dxMember.getPassword();
    		}
    		accoundBindInfo = new AccoundBindInfo();
    		IMConstants.isCheckStatus = false;
			if (DXLogUtil.DEBUG) {
				DXLogUtil.s("$$$$$点按钮之后isCheckStatus" + IMConstants.isCheckStatus);
			}
    		new UserNetWorkTask().execute(DXSingleThirdPartLogin.this, 
					32,
					3,	
					userName,
					password, 
					dxHandler, 
					dxMemberID, 
					dxPassword,
					accoundBindInfo);
		} else if ("access_denied".equals(error)) {
			finish();
		}else {
			finish();
		}
	}
	
	/**
	 * Callbacks from the SSO handler for the ID "3" path.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);
			// A valid session saves the token through AccessTokenKeeper and starts the same tag-32
			// task as handleRedirectUrl; an invalid one restarts loadSinaWeb.
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(DXSingleThirdPartLogin.this, accessToken);
				Toast.makeText(DXSingleThirdPartLogin.this, "认证成功", Toast.LENGTH_SHORT).show();
				userName = accessToken.getToken();
	            password = accessToken.getToken();
	    		String dxMemberID = "";
	    		String dxPassword = "";
	    		DXMember dxMember = cache.getCurrentDxMember();
	    		if (dxMember != null) {
	    			dxMemberID = "" + dxMember.getId();
	    			dxPassword = dxMember.getPassword();
	    		}
	    		accoundBindInfo = new AccoundBindInfo();
				new UserNetWorkTask().execute(DXSingleThirdPartLogin.this, 
						32,
						3,	
						userName,
						password, 
						dxHandler, 
						dxMemberID, 
						dxPassword,
						accoundBindInfo);
			} else {
				loadSinaWeb();
			}
		}

		/**
		 * An error sends message 5 but leaves the activity open.
		 */
		@Override
		public void onError() {
			dxHandler.sendEmptyMessage(5);
		}

		/**
		 * A cancel sends message 5 and closes the activity.
		 */
		@Override
		public void onCancel() {
			dxHandler.sendEmptyMessage(5);
			finish();
		}

		/**
		 * Shows the exception message in a long toast after sending message 5.
		 */
		@Override
		public void onWeiboException(WeiboException e) {
			dxHandler.sendEmptyMessage(5);
			Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}
	
	/**
     * WebView的JavascriptInterface  3.获取Access Token 
     */
    protected class JavaScriptInterface {

        public JavaScriptInterface(){}
        
        /**
         * Called by the injected script for every loaded page, not on the UI thread, which is why
         * the dialog is posted with runOnUiThread.
         */
        @android.webkit.JavascriptInterface
        public void getHTML(String html) {
        	final String verifier = getVerifier(html);
        	// An empty result means the page is not the one that shows the code; message 5 is sent
        	// only while no verifier has been seen yet.
        	if(verifier == null||"".equals(verifier)){
        		if(!mNeverDismiss){
                	dxHandler.sendEmptyMessage(5);
                }if (DXLogUtil.DEBUG) {
                	DXLogUtil.e("verifier == null || \"\".equals(verifier)");
        		}
        		return;
        	}
        	// Set before the exchange starts, so later page loads cannot send message 5 while the
        	// access token request is running.
        	mNeverDismiss = true;
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			showDialog(DIALOG_PROGRESS_ID);
        		}
        	});
        	// The verifier must be on mOAuth before accessToken is called, because the exchange
        	// sends it from there.
        	mOAuth.setOauth_verifier(verifier);
        	new Thread(){
                public void run()
                {
                    try
                    {
                    	// A NoClassDefFoundError would skip the catch for Exception, so it is
                    	// wrapped in a RuntimeException that the outer catch then handles.
                    	try {
                    		mOAuth = mOAuthClient.accessToken(mOAuth);
							
                    		
						} catch (NoClassDefFoundError e) {
							if (DXLogUtil.DEBUG) {
								e.printStackTrace();
							}
							throw new RuntimeException(e);
						}
                    	runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								IMConstants.isCheckStatus = false;
								if (DXLogUtil.DEBUG) {
									DXLogUtil.s("$$$$$点按钮之后isCheckStatus" + IMConstants.isCheckStatus);
								}
								// The OAuth 1 access token and its secret act as the user name and
								// password for the login task.
								userName = mOAuth.getOauth_token();
						        password = mOAuth.getOauth_token_secret();
						        if (DXLogUtil.DEBUG) {
									DXLogUtil.e("userName token :***");
									DXLogUtil.e("password token :***");
								}
						        //到第三方验证
				                //如果登录成功后,获取返回的accoundBindInfo数据
				        		String dxMemberID = "";
				        		String dxPassword = "";
				        		DXMember dxMember = cache.getCurrentDxMember();
				        		if (dxMember != null) {
				        			dxMemberID = "" + dxMember.getId();
				        			dxPassword = dxMember.getPassword();
				        		}
				        		
				        		accoundBindInfo = new AccoundBindInfo();
				                // Third-party ID 100 is passed as a literal here, matching the
				                // extra that chose this path in onCreate.
				                new UserNetWorkTask().execute(DXSingleThirdPartLogin.this, 
				                		32,
				                		100,	
				                		userName,
				                		password, 
				                		dxHandler, 
				                		dxMemberID, 
				                		dxPassword,
				                		accoundBindInfo);
				                
								
							}
						});
                        
                    }
                    catch(Exception e)
                    {
                    	if (DXLogUtil.DEBUG) {
							DXLogUtil.e("获取access_token 和 access_token_secret 失败: " + e.toString());
						}
                    	// On a failed exchange, message 5 is sent and an alert is shown; the
                    	// activity stays open.
                    	dxHandler.sendEmptyMessage(5);
                    	runOnUiThread(new Runnable() {
    						
    						@Override
    						public void run() {
    							
    							new AlertDialog.Builder(DXSingleThirdPartLogin.this)  
    							.setMessage("获取授权信息失败")
    							.setPositiveButton("确定", null)
    							.create().show();
    							
    						}
    					});
                    }
                }
            }.start();
        }
        
        /**
         * Returns "" when the pattern is absent, which getHTML treats the same as null.
         */
        public String getVerifier(String html){
        	 String ret = "";
        	 	
        	 // Matches the four-character prefix followed by exactly six digits; the first match
        	 // in the HTML wins.
        	 String regEx = "授权码：[0-9]{6}"; 
        	 Pattern p = Pattern.compile(regEx); 
        	 Matcher m = p.matcher(html);
        	 boolean result = m.find();
			 if (result) {
				 // Example: a match of "授权码：123456" becomes "123456", because substring(4) drops
				 // the four prefix characters.
				 ret = m.group(0).substring(4);// 去除“授权码：”前缀
			 }
        	 return ret;
        }
        
    }
}
