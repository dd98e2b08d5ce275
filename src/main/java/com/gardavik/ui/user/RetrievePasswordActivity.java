/*
 * Password recovery screen with two modes chosen by the "from" extra. In "sevenLogin" mode the
 * typed text goes out as request 194, and a SendVerificationCodeSd result opens
 * RetrieveVerificationActivity with request code PASSWORD; when that screen returns RESULT_OK,
 * this one closes. In the other mode the input must be an email or all digits and is sent as
 * request 87 in the second or first string slot. A true result then shows the cached prompt.
 * onCreateDialog builds fixed message dialogs 0 to 3: OK on 0 or 2 closes the screen, while OK on
 * 1 or 3 only dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.SendVerificationCodeSd;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

/**
 * 找回密码
 * 
 * 
 */
public class RetrievePasswordActivity extends DXActivity implements IBindData {
	/**
	 * Request code for RetrieveVerificationActivity; onActivityResult closes this screen when that
	 * screen returns RESULT_OK.
	 */
	public static final int PASSWORD = 100;
	/**
	 * Filled from the cached update item when unsend_message is tapped; if there is no update item
	 * it stays "", and the web screen is opened with that.
	 */
	String wrapURL = "";// 找回密码的URL地址
	/**
	 * Blocks a second 194 request while one is pending. It is set only in the sevenLogin branch
	 * and cleared in bindData for tag 194, whatever the result object is.
	 */
	boolean isClick = false;
	String tag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setBackBtnBackground(R.drawable.search_arrow_left);
		// equals is called on this value in onCreate, in init and in the tap handler, so the
		// "from" extra has to be present.
		tag = this.getIntent().getStringExtra("from");
		if (tag.equals("sevenLogin")) {
			this.setTitle(getResources().getString(
					R.string.str_retrieve_seven_login_password));
			((TextView) this.findViewById(R.id.retrieve_password_hint))
					.setVisibility(View.GONE);
		} else {
			this.setTitle(getResources().getString(R.string.str_retrieve_password));
		}
		init();
	}

	private void init() {
		// Together with the branch in onCreate, this hides retrieve_password_hint in both modes.
		if (!tag.equals("sevenLogin")) {
			TextView tvRetrieveHint = (TextView) this
					.findViewById(R.id.retrieve_password_hint);
			tvRetrieveHint.setVisibility(View.GONE);
		}
		final EditText editText = (EditText) this
				.findViewById(R.id.retriece_pass_id);
		Button button = (Button) this.findViewById(R.id.retrieve_btn);
		// 设置立即联系隐藏
		if (tag.equals("sevenLogin")) {
			editText.setHint(this.getResources().getString(R.string.str_register_seven_email));
			this.findViewById(R.id.reset_password_connect).setVisibility(
					View.GONE);
			this.findViewById(R.id.unsend_message).setVisibility(View.VISIBLE);
			this.findViewById(R.id.unsend_message).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When the cached update item reports an update, iv_version_new is
							// also shown before the page opens.
							if (cache!= null&&cache.getUpdateItem() != null) {
								DXUpdateItem updateItem = cache.getUpdateItem();
								if (updateItem.isUpdate()) {
									ImageView ivVersion = (ImageView) findViewById(R.id.iv_version_new);
									ivVersion.setVisibility(View.VISIBLE);
								}
								wrapURL = updateItem.getPasswordUrl();
							}
							// 打开网页
							Intent intent = new Intent(
									RetrievePasswordActivity.this,
									ShowWapActivity.class);
							intent.putExtra("url", wrapURL);
							intent.putExtra("from", "passwod");
							RetrievePasswordActivity.this.startActivity(intent);
						}
					});
			button.setText(this.getResources().getString(R.string.str_retrieve_phone));
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network connection only a toast appears and nothing is sent.
				if (DXUtils.isAvailable(getApplicationContext())) {
					if (!isClick) {
						String email = editText.getText().toString().trim();
						// 通过手机号找回密码
						if (tag.equals("sevenLogin")) {
							isClick = true;
							showDialog(DIALOG_PROGRESS_ID);
							new UserNetWorkTask().execute(
									RetrievePasswordActivity.this,
									194, email,
									dxHandler);
						} else {
							if (email != null && email.length() > 0) {
								if (StringUtils.checkEmail(email)) {
									showDialog(DIALOG_PROGRESS_ID);
									new UserNetWorkTask().execute(
											RetrievePasswordActivity.this,
											87, "",
											email, dxHandler);
								} else if (StringUtils.patternDigit(email)) {
									showDialog(DIALOG_PROGRESS_ID);
									new UserNetWorkTask().execute(
											RetrievePasswordActivity.this,
											87, email, "",
											dxHandler);
								} else {
									DXUtils.showToast(
											RetrievePasswordActivity.this,
											R.string.str_wrong_emailformat);
								}
							} else {
								// Dialog 3 only asks for input and is dismissed by its OK button.
								showDialog(3);
							}
						}
					} 
				} else {
					DXUtils.showToast(getApplicationContext(),R.string.str_network_error);			
				}
			}
		});
	}
	
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.retrieve_password, null);
	}

	@Override
	protected void next() {
			
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.str_not_exit_email))
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.str_go_email_exceed_threed))
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									finish();
								}
							}).create();
			break;
		case 0:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.str_oncklik_email))
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									finish();
								}
							}).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.str_register_email))
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create();
			break;

		// Any id other than 0 to 3 is built by the superclass.
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		if (tag == 87) {
			if (object instanceof Boolean) {
				boolean rv = (Boolean) object;
				// On success the server's prompt is shown (its OK closes the screen), then the cached
				// prompt is cleared.
				if (rv) {
					if (!TextUtils.isEmpty(cache.getPrompt())) {
						DXUtils.showMessageDialog("107", "", cache.getPrompt(), "", dxHandler);
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("cache.getPrompt() ==== "+ cache.getPrompt());
						}
						// Clearing the prompt keeps a later success from showing the same text
						// again.
						cache.setPrompt("");
					}
				}
			}
		} else if(tag == 194){
			if (object instanceof SendVerificationCodeSd) {
				SendVerificationCodeSd sendVerificationCode = (SendVerificationCodeSd) object;			
				Intent intent = new Intent(RetrievePasswordActivity.this,RetrieveVerificationActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("sendVerificationCodeSd", sendVerificationCode);
				intent.putExtra("phone", "setting");
				startActivityForResult(intent, 100);
			}
			isClick = false;
		}
		// Sent for every tag, after the branches above.
		dxHandler.sendEmptyMessage(5);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code PASSWORD closes this screen; any other result leaves it
		// open.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case PASSWORD:
				finish();
				break;
			default:
				break;
			}
		}

	}
}
