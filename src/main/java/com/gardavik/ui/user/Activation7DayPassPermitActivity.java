/*
 * Asks the user for a password to authorize an account login, sending it with the Intent's
 * account, password, member ID and third-party source ID as request tag 32. bindData handles the
 * reply: on success it stores the member's details in preferences, then either starts the Activity
 * named by the "start_activity_from" extra, returns a result, or goes back to TrunkActivityGroup.
 * A second button, shown only when a mobile or email was passed, sends request tag 87 and shows
 * the cached prompt in a dialog. Each request opens the progress dialog, and bindData sends
 * message 5 to dxHandler when the reply arrives. When the target Activity was started for a
 * result, onActivityResult passes that result up and finishes.
 */
package com.gardavik.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.model.DXMember;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

/**
 * 7天通行证授权，支持绑定邮箱
 */
public class Activation7DayPassPermitActivity extends DXActivity implements IBindData {
	/**
	 * Intent extra keys read by this screen.
	 */
	public static String KEY_ACCOUNT = "account";
	public static String KEY_PASSWORD = "password";
	public static String KEY_DXMEMBERID = "dxMemberID";
	public static String KEY_MOBILE = "mobile";
	public static String KEY_EMAIL = "email";
	public static String KEY_ACCOUNDBINDINFO = "accoundBindInfo";
	
	private String account;//用户账号
	private String password;//用户密码
	private String dxMemberID;
	private AccoundBindInfo accoundBindInfo;//绑定信息提示类
	/**
	 * -1 means no request code; bindData sets it from the "requestCode" extra, and
	 * onActivityResult uses it to recognise the reply from the Activity started there.
	 */
	private int actionRequestCode = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackBtn();
		setBackBtnText(getResources().getString(R.string.str_close));
		hideNextBtn();
		setTitle(getResources().getString(R.string.str_7day_login_permit));
		if(getIntent().hasExtra(KEY_ACCOUNT)) {
			account = getIntent().getStringExtra(KEY_ACCOUNT);
		}
		if(getIntent().hasExtra(KEY_PASSWORD)) {
			password = getIntent().getStringExtra(KEY_PASSWORD);
		}
		if(getIntent().hasExtra(KEY_DXMEMBERID)) {
			dxMemberID = getIntent().getStringExtra(KEY_DXMEMBERID);
		}
		init();
	}
	
	private void init() {
		final Intent intent = getIntent();
		TextView textViewDesc = (TextView) findViewById(R.id.permit_tvid);
		if(intent != null && intent.hasExtra(KEY_ACCOUNDBINDINFO)) {
			// This local variable only supplies the prompt text; the field is set afresh for each
			// submit.
			AccoundBindInfo accoundBindInfo = (AccoundBindInfo) intent.getSerializableExtra(KEY_ACCOUNDBINDINFO);
			
			if(accoundBindInfo != null) {
				textViewDesc.setText(accoundBindInfo.getPrompt());
			}
		}
		//实例化密码输入框
		final EditText editTextPwd = (EditText)findViewById(R.id.permit_edit);
		editTextPwd.setHint(R.string.str_permit_edit_hint);
		Button submitButton = (Button) findViewById(R.id.permit_btn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is trimmed, so input made only of spaces is rejected as empty.
				String dxPassword = editTextPwd.getText().toString().trim();
				if(TextUtils.isEmpty(dxPassword)){
					DXUtils.showToast(Activation7DayPassPermitActivity.this, R.string.str_password_not_null);
				}else if(intent != null){ 
					showDialog(DIALOG_PROGRESS_ID);
					// A new bind-info object goes with each request; bindData goes on to save the
					// member only while this field is non-null.
					accoundBindInfo = new AccoundBindInfo();
					String loginThirdPartyIdText = getIntent().getStringExtra("loginThirdPartyID");
					// Defaults to 1 when the extra is missing or not a number, for example "abc"
					// throws NumberFormatException and the value stays 1.
					int loginThirdparty = 1;
					try {
						if(!TextUtils.isEmpty(loginThirdPartyIdText)) {
							loginThirdparty = Integer.valueOf(loginThirdPartyIdText);
					    }
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					new UserNetWorkTask().execute(Activation7DayPassPermitActivity.this , Integer.valueOf(32) ,
							Integer.valueOf(loginThirdparty) ,  //第三方来源ID
							account , password , dxHandler , dxMemberID , dxPassword , accoundBindInfo);
						
				}
			}
			});
		
		TextView submitRegButton = (TextView) findViewById(R.id.permit_regisBtn);
		final String mobile = getIntent().getStringExtra(KEY_MOBILE);
		final String email = getIntent().getStringExtra(KEY_EMAIL);
		// The register button is offered only when at least one of mobile or email was passed in.
		if(StringUtils.isEmpty(mobile) && StringUtils.isEmpty(email)) {
			submitRegButton.setVisibility(View.GONE);
		} else {
			submitRegButton.setVisibility(View.VISIBLE);
			submitRegButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog(DIALOG_PROGRESS_ID);
					new UserNetWorkTask().execute(Activation7DayPassPermitActivity.this , Integer.valueOf(87) , mobile , email , dxHandler);
				}
			});
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {

			// A reply with code 16 to request 13 is passed on as 16; any other result for request
			// 13 leaves this screen open.
			if (requestCode == 13) {
				if (resultCode == 16) {
					this.setResult(16);
					this.finish();
				}

			} else if (actionRequestCode != -1
					&& requestCode == actionRequestCode) {
				Activation7DayPassPermitActivity.this.setResult(actionRequestCode);
				Activation7DayPassPermitActivity.this.finish();
			}else if (resultCode == RESULT_OK && requestCode == 213) {
				this.setResult(RESULT_OK);
				this.finish();
			}

		} else {

			// On cancel, this screen closes only when both isCheckMemberInfo and
			// DXLoginActivity.isCheckForResultOnBack allow it for the starting Activity's name.
			String actionClass = getIntent().getStringExtra(
					"start_activity_from");
			if (isCheckMemberInfo()
					&& DXLoginActivity.isCheckForResultOnBack(actionClass)) {
				this.finish();
			}
		}

		}

	@Override
	protected void back() {
		finish();
	}
	
	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activation7day_pass_permit, null);
	}

	@Override
	protected void next() {
		
	}

	@Override
	public void bindData(int tag, Object obj) {
		if(tag == 32) {
			// Only a Boolean true counts as success; any other reply skips straight to closing the
			// progress dialog.
			if (obj instanceof Boolean && ((Boolean) obj).booleanValue()) {
				if (accoundBindInfo != null) {
					DXMember dxMember = cache.getCurrentDxMember();
					if (dxMember != null) {
						// 自动登录报存用户名
						if (pref.getIsAutoLogin()) {
							pref.setUserName("" + dxMember.getId());//用户名
						}
						if (dxMember.isValidMobile()) {
							if (!pref.getIsAutoLogin()) {
								pref.setUserName(dxMember.getPhone());// 电话号
							}
							pref.setUserPhone(dxMember.getPhone());// 电话号
						} else {
							if (!pref.getIsAutoLogin()) {
								pref.setUserName("");
							}
							pref.setUserPhone("");
						}
						pref.setDxMemberId(dxMember.getId());
						
						// 保存密码如果自动登录点击过的话
						if (pref.getIsAutoLogin()) {
							pref.setPassword(dxMember.getPassword());// 密码
						}
					}
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("accoundBindInfo getPrompt（）-------第三方登录------"
								+ accoundBindInfo.getPrompt());
						DXLogUtil.v("accoundBindInfo  isBindVerify（） -------第三方登录------"
								+ accoundBindInfo.isBindVerify());
					}
			String actionClass = getIntent().getStringExtra("start_activity_from");//跳转到某个Activity
			// Kept in the field so onActivityResult can recognise the reply to the Activity
			// started below.
			actionRequestCode = getIntent().getIntExtra("requestCode" , -1);
			if(DXLogUtil.DEBUG){
				DXLogUtil.e("Class<Activity> ==== " + actionClass);
				DXLogUtil.e("actionRequestCode ==== "+actionRequestCode);
			}
			if(!TextUtils.isEmpty(actionClass)){
				Intent intent = new Intent();
				intent.setClassName(this, actionClass);
				// Passes every extra this screen received on to the target Activity.
				intent.putExtras(getIntent());
				
				// With a request code this screen stays open and waits in onActivityResult;
				// without one it finishes at once with RESULT_OK.
				if (actionRequestCode != -1) {
					startActivityForResult(intent, actionRequestCode);
				} else {
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				}
				
			}else{
				if(actionRequestCode != -1){
					// Request code 13 gets result 16, the same code onActivityResult passes up for
					// request 13.
					if(13 == actionRequestCode){
						setResult(16);
					}else
						setResult(RESULT_OK);
					finish();
				}
				else {
					// With no target and no request code, control returns to TrunkActivityGroup,
					// and FLAG_ACTIVITY_CLEAR_TOP removes the Activities above it.
					Intent intent = new Intent(this, TrunkActivityGroup.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				}
			}
				}
			}
			// Sent after every tag 32 reply, failed ones too, so the progress dialog opened on
			// submit does not stay up.
			dxHandler.sendEmptyMessage(5);
		}else if(tag == 87) {
			// The dialog appears only for a successful reply that left a non-empty prompt in the
			// cache.
			if(obj instanceof Boolean && ((Boolean) obj).booleanValue() && !TextUtils.isEmpty(cache.getPrompt())) {
				showInfoDialog(cache.getPrompt());//提示信息
			}
			dxHandler.sendEmptyMessage(5);//关闭dialog
			
		}
	}
	
	/**
	 * Shows the text in an info dialog whose OK button clears the cached prompt, so the same text
	 * is not shown again.
	 */
	private void showInfoDialog(String info) {
		//显示info 提醒用户注册状况
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_payment_tip1);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(info);
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//clear prompt info 
				cache.setPrompt("");
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (accoundBindInfo != null) {
			accoundBindInfo = null;
		}
		if(account != null) {
			account = null;
		}
		if(password != null) {
			password = null;
		}
		if(dxMemberID != null) {
			dxMemberID = null;
		}
	}
}
