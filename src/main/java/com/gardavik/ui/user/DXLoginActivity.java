/*
 * Drives a login screen. onCreate either forwards straight to the activity named in the
 * start_activity_from extra, or builds a list view whose header holds the account and password
 * fields and whose rows are third-party login entries from the cached configuration. A login needs
 * a session id. When none is held, the screen waits for a login-state broadcast with a 2 second
 * recheck, or it reruns configuration task 19. Each successful path runs init() to build the
 * buttons and action() to resume an automatic or clicked login. Network tasks report back through
 * bindData with tags 19, 20 and 32, which store credentials in pref and route to the caller, a
 * bind screen or TrunkActivityGroup.
 */
package com.gardavik.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.IMConstants;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.PrivilegeNetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.ThirdParty;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.SIDConstant;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

/**
 * Task results arrive through bindData, the configuration listener calls
 * onExecutLoginConfigurationFinish, and the cancel listener lets a cancelled progress dialog close
 * the screen.
 */
public class DXLoginActivity extends DXActivity implements IBindData, DXReceiverListener.ILoginConfigurationFinishListener, DXActivity.ICancelProgressDialogListener {

	private ThirdPartLoginAdapter adapter;
	/**
	 * Fully qualified class name taken from the start_activity_from extra; when it is non-empty, a
	 * successful login launches that class instead of TrunkActivityGroup.
	 */
	private String actionClass = null;
	private View headView,footerView;
	private EditText et_user, et_pwd;
	/**
	 * 记录OnClick执行时的状态
	 * @see #defaultLoginOnClick()	
	 */
	private int onClickState = -1;
	/**
	 * Created anew by each loginThirdPart call and handed to task 32; bindData tag 32 reads it to
	 * choose between the bind-verification screen and direct success.
	 */
	private AccoundBindInfo accoundBindInfo;
	/**
	 * Trimmed field contents captured by onClick or action(); bindData tag 32 forwards them to the
	 * bind screen, and tag 19 checks them to see whether action() started a login.
	 */
	private String userName, password;
	private int thirdPartyID = -1;//第三方的登录id
	/**
	 * The requestCode extra, -1 when absent; when set, child screens are started for result with
	 * it and success propagates back, otherwise 213 is used.
	 */
	private int actionRequestCode = -1;
	/**是否自动登录*/
	private boolean isAutoLogon = true;
	/**
	 * onCreate sets this to true only on its wait-for-broadcast branch, and every configuration
	 * result clears it; while it is true, cancelling the dialog finishes the activity.
	 */
	private boolean isShowProgress = false;//加载配置信息时是否显示进度框
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionClass = getIntent().getStringExtra("start_activity_from");//跳转来源
		setOnCancelListener(this);
		actionRequestCode = getIntent().getIntExtra("requestCode",
				-1);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("Class<Activity> ==== " + actionClass);
			DXLogUtil.e("actionRequestCode ==== " + actionRequestCode);
			DXLogUtil.e("isCheckMemberInfo() === " + isCheckMemberInfo());
		}
		// When isCheckMemberInfo() holds, no login UI is built and et_user, et_pwd and footerView
		// stay null; the screen only forwards to actionClass if one was given.
		if (isCheckMemberInfo()) {
			if (!TextUtils.isEmpty(actionClass))
				startActivityActionClass();
		}else {
			// Header and footer are added before setAdapter; the try block only logs a failure in
			// debug builds.
			headView = inflater.inflate(R.layout.login_page_headerview, null);
			footerView = inflater.inflate(R.layout.login_page_footerview, null);
			setTopTitle(R.string.str_login_dx);
			setNextBtnText(R.string.str_register_dx);
			changeNextImage(R.drawable.btn_blue_normal);
			changeBackImage(R.drawable.search_arrow_left);
			mIsBackable = true;
			
			ListView thirdPartLogoView = (ListView) findViewById(R.id.thirdpart_grid);
			
			adapter = new ThirdPartLoginAdapter();
			try {
				if (headView != null)
					thirdPartLogoView.addHeaderView(headView);
				thirdPartLogoView.addFooterView(footerView);
			} catch (Exception e) {
				if (DXLogUtil.DEBUG)
				{
					e.printStackTrace();
				}
			}
			// 设置Adapter
			thirdPartLogoView.setAdapter(adapter);
			// listview控件点击监听
			thirdPartLogoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View arg1,
						int position, long arg3) {
					// 获取点击的第三方登录项
					ThirdParty thirdParty = (ThirdParty) adapter
							.getItemAtPosition(position);
					if (thirdParty != null) {
						Intent intent = new Intent(DXLoginActivity.this,
								DXSingleThirdPartLogin.class);
						intent.putExtra("loginThirdPartyID",
								Integer.toString(thirdParty.getId()));
						// Copies the caller's extras, so the child also receives
						// start_activity_from and requestCode.
						intent.putExtras(DXLoginActivity.this.getIntent());
						if (actionRequestCode != -1)
							startActivityForResult(intent, actionRequestCode);
						else
							startActivityForResult(intent,
									213);
					}
				}
			});
			// The input fields live in the list header, so they exist only on this non-forwarding
			// branch.
			et_user = (EditText) headView.findViewById(R.id.et_username);
			et_pwd = (EditText) headView.findViewById(R.id.et_pwd);
			final ImageView autoLogin_Image = (ImageView) headView.findViewById(R.id.checkbox_image);
			TextView forgetPasswordTextView = (TextView) headView.findViewById(R.id.forget_password);
			autoLogin_Image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the checkbox image and isAutoLogon; bindData reads that flag to
					// decide what pref.setIsAutoLogin stores after a login.
					if(isAutoLogon){
						autoLogin_Image.setImageResource(R.drawable.dialog_kuang);
						isAutoLogon = false;
					}else{
						autoLogin_Image.setImageResource(R.drawable.dialog_kuang_xuanzhong);
						isAutoLogon = true;
					}
				}
			});
			forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DXLoginActivity.this, RetrievePasswordActivity.class);
					intent.putExtra("from", "chuJianLogin");
					startActivity(intent);
					//统计忘记密码的次数
					ArrayList<String> listTag = new ArrayList<String>();
					listTag.add("0");
					// Counts forgotten-password clicks through NetWorkTask tag 26, with event name
					// clickGetPassword and a single "0" tag entry.
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.execute(DXLoginActivity.this, 26, "clickGetPassword", listTag);
				}
			});
			// Prefills stored credentials when offline or without a session; on the other paths
			// autoLogin or action() fill the fields later.
			if (!DXUtils.isAvailable(this) || TextUtils.isEmpty(pref.getSessionId())) {
				final String autoUserName = pref.getUserName();
				et_user.setText(autoUserName);
				// pref.getUserName() must not return null here, since its length is taken to put
				// the cursor at the end.
				et_user.setSelection(autoUserName.length());
				final String autoPassword = pref.getPassword();
				et_pwd.setText(autoPassword);
			}
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("DXLoginActivity session " + pref.getSessionId()
						+ ", ConfigurationState "
						+ cache.getConfigurationState());
			}
			//没有第三方登录列表时清空sessionid,以便重新加载配置信息
			if (cache.getUpdateItem() != null) {
				// A configuration without a third-party list, or no configuration at all, clears
				// the session id and turns state 0 into -1. For example, with session set, state 0
				// and a null list, the session becomes null and the state -1, so the check below
				// skips the wait branch and reruns task 19.
				ArrayList<ThirdParty> listThirdParty = cache.getUpdateItem().getListThirdParty();
				if (listThirdParty == null) {
					if (!TextUtils.isEmpty(pref.getSessionId())) {
						pref.setSessionId(null);
						if (cache.getConfigurationState() == 0) {
							cache.setConfigurationState(-1);
						}
					}
				}
			} else {
				if (!TextUtils.isEmpty(pref.getSessionId())) {
					pref.setSessionId(null);
					if (cache.getConfigurationState() == 0) {
						cache.setConfigurationState(-1);
					}
				}
			}
			// With no session and state 0, the screen registers mReceiver and posts runnable for
			// 2000 ms; whichever sees the session first runs init and action. The progress dialog
			// appears only when auto-login is stored.
			if (TextUtils.isEmpty(pref.getSessionId()) && cache != null
					&& cache.getConfigurationState() == 0) {
				//等待登录状态广播,并在2秒后再检查session
				if(pref.getIsAutoLogin()){
					showDialog(DIALOG_PROGRESS_ID);
				}
				isShowProgress = true;
				registerReceiver(mReceiver, new IntentFilter(getString(R.string.receiver_notify_login_state)));
				// The runnable checks only once; if the session is still empty after 2 seconds it
				// does nothing and the receiver stays registered.
				dxHandler.postDelayed(runnable, 2000L);
			} else if (TextUtils.isEmpty(pref.getSessionId())) {
				//重新加载配置信息
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("执行完成但是失败了");
				}
				if(pref.getIsAutoLogin()){
					showDialog(DIALOG_PROGRESS_ID);
				}
				isShowProgress = false;
				NetWorkTask netWorkTask = new NetWorkTask();
				// Reruns configuration; the outcome arrives in bindData with tag 19, which calls
				// init and action on success.
				netWorkTask.execute(this, 19, dxHandler, "", "");
			} else {
				//已有sessionid,直接自动登录
				isShowProgress = false;
				// A session already exists, so buttons are built immediately and autoLogin runs
				// with onClickState still -1.
				init();
				autoLogin();
			}
		}
	}
	
	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Image downloads for the list rows are paused and resumed with the activity lifecycle;
		// onPause also drops any error dialog.
		getDownloadImage().taskRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		removeDialog(DIALOG_SHOW_ERRORMESSAGE);
		getDownloadImage().taskPause();
	}

	/**
	 * 根据来源界面启动相应的Activity
	 */
	private void startActivityActionClass(){
		// setClassName resolves actionClass within this package. With a request code, the screen
		// stays open for onActivityResult; otherwise it forwards and finishes.
		final Intent intent = new Intent();
		intent.setClassName(this, actionClass);
		intent.putExtras(getIntent());
		if (actionRequestCode != -1)
			startActivityForResult(intent, actionRequestCode);
		else {
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-cancelled result for actionRequestCode finishes this screen and passes
		// actionRequestCode itself as the result code. For example, request code 7 returning
		// RESULT_OK yields result 7. For request code 213, only RESULT_OK finishes.
		if (resultCode != RESULT_CANCELED) {
			if (actionRequestCode != -1 && requestCode == actionRequestCode) {
				setResult(actionRequestCode);
				finish();
			} else if (resultCode == RESULT_OK && requestCode == 213) {
				finish();
			}
		} else {
			// A cancelled child closes this screen only in the member-info case and only when
			// actionClass is one of the two classes listed in isCheckForResultOnBack.
			if (isCheckMemberInfo()) {
				if (isCheckForResultOnBack(actionClass)) {
					finish();
				}
			}
		}
	}
	
	/**
	 * True only for exactly these two fully qualified names; null gives false, since equals is
	 * called on the literals.
	 */
	public static boolean isCheckForResultOnBack(String className) {
		boolean flag = false;
		if ("com.gardavik.ui.periphery.RegistrationActivity".equals(className)
				|| "com.gardavik.ui.periphery.SendCommentActivity"
						.equals(className)) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * One-shot receiver: after handling a broadcast it unregisters itself and nulls the field, so
	 * runnable and onDestroy skip a second unregister.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("执行DXLoginActivity onReceiver方法了");
			}
			final String action = intent.getAction();
			// The login-state action builds the buttons, resumes the pending login and cancels the
			// 2 second recheck; other actions only toast a failure when a click is pending without
			// a session.
			if (getString(R.string.receiver_notify_login_state).equals(action)) {
				init();
				action();
				dxHandler.removeCallbacks(runnable);
			} else if (onClickState != -1 && TextUtils.isEmpty(pref.getSessionId())) {
				DXUtils.showToast(DXLoginActivity.this, R.string.str_get_data_failure);
			}
			isShowProgress = false;
			// Message 5 goes to dxHandler here only when auto-login is off.
			if(!pref.getIsAutoLogin()){
				dxHandler.sendEmptyMessage(5);
			}
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		}
		
	};

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Always refills the stored user name when present. Only with auto-login stored and both
		// stored values non-empty does it show progress and send task 20; otherwise, under
		// auto-login, it sends message 5. With auto-login off, nothing more happens.
		final String autoUserName = pref.getUserName();
		if (!StringUtils.isEmpty(autoUserName)) {
			et_user.setText(autoUserName);
			et_user.setSelection(autoUserName.length());
		}
		final String autoPassword = pref.getPassword();
		if (pref.getIsAutoLogin()) {
			if (!TextUtils.isEmpty(autoUserName)
					&& !TextUtils.isEmpty(autoPassword)) {
				et_pwd.setText(autoPassword);
				showDialog(DIALOG_PROGRESS_ID);
				loginGardavik(autoUserName, autoPassword);
			} else {
				dxHandler.sendEmptyMessage(5);
			}
		}
	}

	@Override
	protected void back() {
		finish();
	}
	
	@Override
	protected void next() {
		// The top-right button, labelled register in onCreate, opens
		// RegisterVerificationCodeActivity using the same request-code rule as the list clicks.
		Intent intent = new Intent(this, RegisterVerificationCodeActivity.class);
		intent.putExtras(getIntent());
		if (actionRequestCode != -1)
			startActivityForResult(intent, actionRequestCode);
		else
			startActivityForResult(intent,
					213);
	}
	
	@Override
	protected View getCenterView() {
		// Supplies the login_page layout that contains the thirdpart_grid list looked up in
		// onCreate.
		return inflater.inflate(R.layout.login_page, null);
	}
	
	private void init() {
		// footerView must be non-null, so init only works after the non-forwarding branch of
		// onCreate.
		final TextView versionDescribe = ((TextView)footerView.findViewById(R.id.customized_version));
		final String sidValue = SIDConstant.SID;
		
		if(!TextUtils.isEmpty(sidValue)){
			// SID must be numeric text, since Integer.valueOf throws NumberFormatException
			// otherwise; values without a case leave the label as laid out.
			int sid = Integer.valueOf(sidValue);
			switch (sid) {
			case 51:
			case 535:
				versionDescribe.setText(R.string.str_customized_version_51);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 37:
			case 534:
				versionDescribe.setText(R.string.str_customized_version_37);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 528:
				versionDescribe.setText(R.string.str_customized_version_528);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 542:
				versionDescribe.setText(R.string.str_customized_version_542);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 545:
				versionDescribe.setText(R.string.str_customized_version_545);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 546:
				versionDescribe.setText(R.string.str_customized_version_546);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 547:
				versionDescribe.setText(R.string.str_customized_version_547);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			case 544:
				versionDescribe.setText(R.string.str_customized_version_544);
				versionDescribe.setVisibility(View.VISIBLE);
				break;
			}
		}
		if (cache.getUpdateItem() != null) {
			ArrayList<ThirdParty> listThirdParty = cache.getUpdateItem()
					.getListThirdParty();
			if (listThirdParty != null) {
				final int allSize = listThirdParty.size();
				if (allSize > 0) {
					ArrayList<ThirdParty> defaultLoginList = new ArrayList<ThirdParty>();
					ArrayList<ThirdParty> allThirdPartLoginList = new ArrayList<ThirdParty>();
					ArrayList<ThirdParty> thirdPartLoginList = new ArrayList<ThirdParty>();
					//筛选第三方登录数据
					for (int i = 0; i < allSize; i++) {
						// Default entries become header buttons, non-default ones all go to the
						// cache, and only those marked shown feed the list. For example, entries A
						// (default), B (shown) and C (hidden) give buttons [A], cache [B, C] and
						// list [B].
						ThirdParty thirdpart = listThirdParty.get(i);
						if (thirdpart != null) {
							if (thirdpart.isDefault()) {
								defaultLoginList.add(thirdpart);
							}else{
								if (thirdpart.isShow()) {
									thirdPartLoginList.add(thirdpart);
								}
								allThirdPartLoginList.add(thirdpart);
							}
						}
					}
					// Id 2 fills btn_logindx and its login tip; any other default id fills
					// btn_login7d with fixed hints, so several such entries overwrite one button
					// and the last wins. A lone non-2 default hides btn_logindx. Each button's tag
					// holds the id that onClick reads.
					if (defaultLoginList.size() > 0) {
						int size = defaultLoginList.size();
						if (size > 1) {
							headView.findViewById(R.id.spacing_view).setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < size; i++) {
							final ThirdParty defaultParty = defaultLoginList.get(i);
							if(defaultParty.getId() == 2){
								Button btn_logindx = (Button) headView.findViewById(R.id.btn_logindx);
								btn_logindx.setText(defaultParty.getTitle());
								btn_logindx.setTag(defaultParty.getId());
								btn_logindx.setVisibility(View.VISIBLE);
								et_user.setHint(defaultParty.getLoginTip());
							}else{
								Button btn_login7d =(Button) headView.findViewById(R.id.btn_login7d);
								btn_login7d.setText(defaultParty.getTitle());
								et_user.setHint(R.string.str_login_seven_email);
								et_pwd.setHint(R.string.str_enter_password);
								btn_login7d.setTag(defaultParty.getId());
								btn_login7d.setVisibility(View.VISIBLE);
								if(size ==1){
									Button btn_logindx = (Button) headView.findViewById(R.id.btn_logindx);
									btn_logindx.setVisibility(View.GONE);
								}
							}
						}
					}
					// The cached list is replaced only when non-empty; otherwise the earlier
					// cached value stays.
					if(allThirdPartLoginList.size() > 0){
						cache.setThirdPartLogin(allThirdPartLoginList);
					}
					if (thirdPartLoginList.size() > 0 && adapter != null) {
						RelativeLayout thirdpart_logo_layout = (RelativeLayout)headView
								.findViewById(R.id.thirdpart_login_layout);
						thirdpart_logo_layout.setVisibility(View.VISIBLE);
						adapter.setData(thirdPartLoginList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Offline clicks only toast. Online, the first two branches mirror onCreate: wait for the
	 * broadcast, or rerun configuration. Only with a session and a non-null view are the fields
	 * validated and dispatched by button id; other view ids pass validation but start no login.
	 */
	public void onClick(View v) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("OnClickListener中设置的点击监听");
		}
		if (DXUtils.isAvailable(this)) {
			//重新点击登录，设置为可以访问网络
			IMConstants.isAllowConnection = true;
			if(DXLogUtil.DEBUG){
				DXLogUtil.s("$$$$$点按钮之前isCheckStatus"+IMConstants.isCheckStatus);
			}
			IMConstants.isCheckStatus = false;
			if(DXLogUtil.DEBUG){
				DXLogUtil.s("$$$$$点按钮之后isCheckStatus"+IMConstants.isCheckStatus);
			}
			if (TextUtils.isEmpty(pref.getSessionId()) && cache != null
					&& cache.getConfigurationState() == 0) {
				//等待登录状态广播
				registerReceiver(mReceiver, new IntentFilter(getString(R.string.receiver_notify_login_state)));
			}  else if (TextUtils.isEmpty(pref.getSessionId())) {
				//重新加载配置信息
				if (onClickState == -1) {
					// State 3 is set only from -1, so a repeat click after a button press keeps
					// state 1 or 2, and action() later replays that same button.
					showDialog(DIALOG_PROGRESS_ID);
					onClickState = 3;
				}
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.execute(this, 19, dxHandler, "", "");

			} else if (v != null) {
				userName = et_user.getText().toString().trim();
				password = et_pwd.getText().toString().trim();
				if (checkUser(userName, password)) {
					final int viewId = v.getId();
					final Object object = v.getTag();
					// btn_logindx with an Integer tag uses task 20 and name and password only;
					// btn_login7d uses task 32 with the tag id. A missing tag falls back to
					// defaultLoginOnClick.
					if (viewId == R.id.btn_logindx) {
						onClickState = 1;
						if (object instanceof Integer) {
							thirdPartyID = (Integer) object;
							showDialog(DIALOG_PROGRESS_ID);
							loginGardavik(userName, password);
						} else {
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("R.id.btn_logindx中没有设置tag");
							}
							defaultLoginOnClick();
						}
					} else if (viewId == R.id.btn_login7d) {
						onClickState = 2;
						showDialog(DIALOG_PROGRESS_ID);
						if (object instanceof Integer) {
							thirdPartyID = (Integer) object;
							loginThirdPart(thirdPartyID, userName, password);
						}else {
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("R.id.btn_login7d中没有设置tag");
							}
							defaultLoginOnClick();
						}
					}
					if (et_pwd != null) {
						// The soft keyboard is hidden only after input passes checkUser.
						InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						m.hideSoftInputFromWindow(et_pwd.getApplicationWindowToken(), 0);
					}
				}
			}
		} else {
			DXUtils.showToast(this, R.string.str_network_error);
		}
	}

	/**
	 * userName and password must already be set, by onClick or action(), since they are sent as
	 * they stand.
	 */
	private void defaultLoginOnClick() {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("onClick tag 等于空,正在执行 defaultLoginOnClick逻辑");
		}
		// A login button without an Integer tag falls back to third-party id 2, sent through
		// loginThirdPart rather than loginGardavik.
		thirdPartyID = 2;
		showDialog(DIALOG_PROGRESS_ID);
		loginThirdPart(thirdPartyID, userName, password);
	}

	/**
	 * 执行第三方登录的方法
	 * 
	 * @param thirdpartId
	 */
	private void loginThirdPart(int thirdpartId, String userName, String password) {
		// The current member's id and password go with the request; without a current member, both
		// are sent as empty strings.
		accoundBindInfo = new AccoundBindInfo();
		String dxMemberID = "", dxPassword = "";
		DXMember dxMember = cache.getCurrentDxMember();
		if (dxMember != null) {
			dxMemberID = dxMember.getId() + "";
			dxPassword = dxMember.getPassword();
		}
		UserNetWorkTask netWorkTask = new UserNetWorkTask();
		
		netWorkTask.execute(this, 32, thirdpartId,
				userName, password, dxHandler, dxMemberID, dxPassword,
				accoundBindInfo);
	}

	/**
	 * 执行点心客户端登录
	 */
	private void loginGardavik(String userName, String password) {
		// The result returns through bindData with tag 20.
		UserNetWorkTask userNetWorkTask = new UserNetWorkTask();
		userNetWorkTask.execute(this, 20, userName, password,
				dxHandler);
	}

	/**
	 * 效验用户名和密码
	 * 
	 * @param userName
	 * @param password
	 * @return boolean
	 */
	private boolean checkUser(String userName, String password) {
		// The user name is checked first, so with both fields empty only the user-name toast
		// appears.
		boolean flag = false;
		if (TextUtils.isEmpty(userName)) {
			DXUtils.showToast(this, R.string.str_toast_inputerr);
		} else if (TextUtils.isEmpty(password)) {
			DXUtils.showToast(this, R.string.str_password_not_null);
		} else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Hides three items that the superclass puts in the menu.
		menu.findItem(MENU_ABOUT).setVisible(false);
		menu.findItem(MENU_FEEDBACK).setVisible(false);
		menu.findItem(MENU_SETTING).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back defers to the superclass when the dialog field reports visible or a user name is
		// stored; otherwise it finishes directly. Every other key returns false without reaching
		// the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(dialog.isVisible()){
				return super.onKeyDown(keyCode, event);
			}
			if (!TextUtils.isEmpty(pref.getUserName())) {
				return super.onKeyDown(keyCode, event);
			} else {
				super.finish();
				return false;
			}
		}
		return false;

	}

	@Override
	public void bindData(int tag, Object object) {
		// Results that arrive after the activity is destroyed are dropped.
		if (!super.hasDetroy()) {
			// On success the auto-login choice is saved, along with the field password when
			// chosen, before the member data is read. The stored user name depends on that flag:
			// for member id 1001 with a valid phone, auto-login stores "1001", otherwise the phone
			// number. Message 5 is sent whatever the outcome.
			if (tag == 20) {
				if (object instanceof Boolean) {
					boolean login = ((Boolean) object).booleanValue();
					if (login) {
						// 登录成功后开启接收推送消息
						schedulePushAlarm(10);
						if (isAutoLogon) {
							pref.setIsAutoLogin(true);
							if(et_pwd != null)
							{
								String autoPassword = et_pwd.getText().toString().trim();
								pref.setPassword(autoPassword);
							}
						} else {
							pref.setIsAutoLogin(false);
						}
						final DXMember dxMember = cache.getCurrentDxMember();
						if (dxMember != null) {
							pref.setDxMemberId(dxMember.getId());
							if (pref.getIsAutoLogin()) {
								pref.setUserName(dxMember.getId() + "");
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
						}
						// Runs before navigating away; it uses dxHandler and sends nothing when no
						// coordinates are stored.
						getRecommendActivity();
						
						if (!TextUtils.isEmpty(actionClass)) {
							startActivityActionClass();
						} else {
							if (actionRequestCode != -1){
								//设置结果，返回前面页面
								setResult(RESULT_OK);
								finish(); 
							}
							else {
								Intent intent = new Intent(this,
										TrunkActivityGroup.class);
								//关闭 TrunkActivityGroup 之上的所有Activity,然后启动 TrunkActivityGroup
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("from", "MainActivity");
								startActivity(intent);
								finish();
							}
						}
					}
				}
				dxHandler.sendEmptyMessage(5);
			} else if (tag == 32) {
				if (object instanceof Boolean) {
					if ((Boolean) object) {
						schedulePushAlarm(10);
						if(isAutoLogon){
							pref.setIsAutoLogin(true);
						}else{
							pref.setIsAutoLogin(false);
						}
						getRecommendActivity();
						if (accoundBindInfo != null) {
							// When bind verification is required, the credentials go to
							// Activation7DayPassPermitActivity, then the current member is cleared
							// and the cached third-party member for this brand is dropped.
							if (accoundBindInfo.isBindVerify()) {
								String dxMemberID = "", mobile = "", email = "";
								final DXMember dxMember = cache.getCurrentDxMember();
								if (dxMember != null) {
									dxMemberID = dxMember.getId() + "";
									mobile = dxMember.getMobile();
									email = dxMember.getEmail();
								}
								Intent intent = new Intent(this,
										Activation7DayPassPermitActivity.class);
								intent.putExtra(Activation7DayPassPermitActivity.KEY_ACCOUNDBINDINFO, accoundBindInfo);
								intent.putExtra(Activation7DayPassPermitActivity.KEY_PASSWORD, password);
								intent.putExtra(Activation7DayPassPermitActivity.KEY_ACCOUNT, userName);
								intent.putExtra(Activation7DayPassPermitActivity.KEY_MOBILE, mobile);
								intent.putExtra(Activation7DayPassPermitActivity.KEY_EMAIL, email);
								intent.putExtra(Activation7DayPassPermitActivity.KEY_DXMEMBERID, dxMemberID);
								intent.putExtra("loginThirdPartyID", "" + thirdPartyID);
								intent.putExtras(getIntent());
								if (actionRequestCode != -1)
									startActivityForResult(intent, actionRequestCode);
								else
									startActivityForResult(intent, 213);
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("accouont === " + userName);
									DXLogUtil.v("mobile === " + mobile);
									DXLogUtil.v("email === " + email);
									DXLogUtil.v("dxMemberID === " + dxMemberID);
									DXLogUtil.v("thirdPartyID === " + thirdPartyID);
								}
								// Cleared only after its id, mobile and email were copied into the
								// intent above.
								cache.setCurrentDxMember(null);
								ArrayList<ThirdPartyMember> thirdPartyMembers = cache
										.getListThirdPartyMembers();
								if (thirdPartyMembers != null) {
									int size = thirdPartyMembers.size();
									for (int i = 0; i < size; i++) {
										ThirdPartyMember member = thirdPartyMembers
												.get(i);
										if (member != null) {
											int brandId = member.getBrandID();
											if (brandId == thirdPartyID) {
												// Removing by index and breaking at once keeps the
												// loop valid; only the first matching member is
												// removed.
												thirdPartyMembers.remove(i);
												break;
											}
										}
									}
								}
							} else {
								final DXMember dxMember = cache.getCurrentDxMember();
								if (dxMember != null) {
									if (pref.getIsAutoLogin()) {
										pref.setUserName(dxMember.getId() + "");
										}
									if (dxMember.isValidMobile()) {
										if(!pref.getIsAutoLogin()){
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
										// Unlike tag 20, the stored password is the member's
										// password, not the field text.
										pref.setPassword(dxMember.getPassword());
									}
									pref.setDxMemberId(dxMember.getId());
								}
								if (!TextUtils.isEmpty(accoundBindInfo
										.getPrompt())) {
									Intent intent = new Intent(this,
											Login7DSuccess.class);
									intent.putExtra(Login7DSuccess.KEY_BINDPROMPT, accoundBindInfo);
									intent.putExtras(getIntent());
									if (actionRequestCode != -1)
										startActivityForResult(intent,
												actionRequestCode);
									else {
										startActivity(intent);
										finish();
									}
								} else {
									if (!TextUtils.isEmpty(actionClass))
										startActivityActionClass();
									else {
										if (actionRequestCode != -1){
											setResult(RESULT_OK);
											finish(); 
										}
										else {
											Intent intent = new Intent(this,
													TrunkActivityGroup.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra("from", "MainActivity");
											startActivity(intent);
											finish();
										}
									}
								}
							}
						}
					}
				}
				dxHandler.sendEmptyMessage(5);
			}else if (tag == 19) {
				// Records whether action() sent a login, for the message-5 decision below.
				boolean loginStarted = false;
				if (object instanceof Boolean) {
					boolean sendCode = ((Boolean) object).booleanValue();
					if (sendCode) {
						init();
						action();
						// In state 3, action() has just read both fields into userName and
						// password and logs in only when both are non-empty, so this test matches
						// whether a request went out.
						loginStarted = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
					}
				}
				// For a click that triggered the reload (state 3), message 5 is not sent here
				// when action() has just started that click's login.
				if(onClickState != 3 || !loginStarted){
					isShowProgress = false;
					dxHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * 获取活动
	 */
	private void getRecommendActivity() {
		// If either current coordinate is empty, both are replaced by the last known pair; task 82
		// is sent only when both values of the chosen pair are present.
		String lat = pref.getLatitude();
		String log = pref.getLongitude();
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(log)) {
			lat = pref.getLastLatitude();
			log = pref.getLastLongitude();
		}
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(log)) {
			PrivilegeNetWorkTask privilegeNetWorkTask = new PrivilegeNetWorkTask();
			privilegeNetWorkTask.execute(this, 82,
					lat,
					log, dxHandler);
		}
	}

	/**
	 * Resumes whatever triggered the configuration wait. State -1 runs autoLogin, 1 uses task 20,
	 * 2 uses task 32 with the saved thirdPartyID, and 3 goes through defaultLoginOnClick with id
	 * 2. For state 3, onClick has already shown the dialog and the fields are refilled from pref
	 * first.
	 */
	private void action() {
		if(onClickState != 3)
		{
			showDialog(DIALOG_PROGRESS_ID);
		}
		if (onClickState == 3) {
			final String autoUserName = pref.getUserName();
			if (!StringUtils.isEmpty(autoUserName)) {
				et_user.setText(autoUserName);
				et_user.setSelection(autoUserName.length());
			}
			final String autoPassword = pref.getPassword();
			if (pref.getIsAutoLogin())
				et_pwd.setText(autoPassword);
		}
		if (onClickState == -1) {
			autoLogin();
		} else {
			userName = et_user != null ? et_user.getText().toString().trim()
					: "";
			password = et_pwd != null ? et_pwd.getText().toString().trim()
					: "";
			if (!TextUtils.isEmpty(userName)
					&& !TextUtils.isEmpty(password)) {
				if (onClickState == 1)
					loginGardavik(userName, password);
				else if (onClickState == 2)
					loginThirdPart(thirdPartyID, userName, password);
				else
					defaultLoginOnClick();
			}
		}
	}
	
	/**
	 * handler定时器
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("2秒延迟检测session完成 " + pref.getSessionId());
			}
			if (!TextUtils.isEmpty(pref.getSessionId())) {
				init();
				action();
				isShowProgress = false;
				if(!pref.getIsAutoLogin()){
					dxHandler.sendEmptyMessage(5);
				}
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
					mReceiver = null;
				}
			}
		}
	};
	@Override
	public void onExecutLoginConfigurationFinish() {
		init();
		action();
		isShowProgress = false;
		if(!pref.getIsAutoLogin()){
			dxHandler.sendEmptyMessage(5);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver may never have been registered, since only the wait branches register it,
		// so the IllegalArgumentException from unregistering is ignored.
		super.onDestroy();
		if (et_user != null)
			et_user = null;
		if (et_pwd != null)
			et_pwd = null;
		if (accoundBindInfo != null)
			accoundBindInfo = null;
		if (password != null)
			password = null;
		if (actionClass != null)
			actionClass = null;
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				// 未注册时忽略
			}
			mReceiver = null;
		}
		getDownloadImage().stopTask();
		System.gc();
	}

	/**
	 * Row data for the third-party list; the list is set only from init() and images load through
	 * the activity's shared downloader.
	 */
	public class ThirdPartLoginAdapter extends BaseAdapter {

		private ArrayList<ThirdParty> listThirdParty;

		public void setData(ArrayList<ThirdParty> mlistThirdParty) {
			listThirdParty = mlistThirdParty;
		}

		@Override
		public int getCount() {
			// Before setData the list is null, so the adapter reports no rows and null items.
			return listThirdParty != null ? listThirdParty.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listThirdParty != null ? listThirdParty.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (listThirdParty != null) {
				ThirdParty item = listThirdParty.get(position);
				ViewHolder holder;
				if (convertView == null) {
					// Each new row stores its holder as the view tag, and reused rows read it back
					// instead of searching again.
					convertView = inflater.inflate(R.layout.thirdpartloginitem, null);
					holder = new ViewHolder();
					holder.thirdPartLoginLogo = (ImageView) convertView
							.findViewById(R.id.itemimg);
					holder.name = (TextView) convertView
							.findViewById(R.id.thirdpartitemtitle);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The background is set for every position, since row views are reused.
				convertView.setBackgroundResource(getBackground(position));
				final String url = item.getImage();
				// Queues the logo download for this row's image view, then restarts the downloader
				// so the task runs.
				getDownloadImage().addTask(url, holder.thirdPartLoginLogo);

				holder.name.setText(item.getDescription());
				getDownloadImage().taskRestart();
			}
			return convertView;
		}

		/**
		 * Positions exclude the header. With one row it gets the normal selector; with three rows,
		 * 0 gets above, 1 mid and 2 below.
		 */
		private int getBackground(int position) {
			return position == 0 && getCount() == 1 ? R.drawable.list_normal_selector
					: position == 0 ? R.drawable.list_above_selector
							: (position == getCount() - 1 ? R.drawable.list_below_selector
									: R.drawable.list_mid_selector);
		}
		class ViewHolder {
			public ImageView thirdPartLoginLogo;
			public TextView name;
		}
	}

	@Override
	public void OnCancelListener() {
		if(isShowProgress){
			finish();
		}
	}
	
}
