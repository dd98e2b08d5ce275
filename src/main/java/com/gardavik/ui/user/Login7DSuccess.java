/*
 * Shows a registration-success screen whose description can come from an AccoundBindInfo extra. On
 * close, by the back button or the hardware Back key, it routes using the same start_activity_from
 * and requestCode extras as registration: open a target class, return a result, or go to
 * TrunkActivityGroup. Results from a started target are forwarded to the caller, and a canceled
 * result may close the screen after the member-info checks.
 */
package com.gardavik.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.AccoundBindInfo;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.util.DXLogUtil;

public class Login7DSuccess extends DXActivity {

	private View view;

	/**
	 * Intent extra key whose value is read as an AccoundBindInfo.
	 */
	public static String KEY_BINDPROMPT = "bindPrompt";

	private int actionRequestCode = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showBackBtn();
		setBackBtnText(R.string.str_close);
		hideNextBtn();
		setTopTitle(R.string.str_register_succeed);

		if (getIntent() !=null && getIntent().hasExtra(KEY_BINDPROMPT)) {
			final AccoundBindInfo accoundBindInfo = (AccoundBindInfo)getIntent().getSerializableExtra(KEY_BINDPROMPT);
			if (accoundBindInfo != null) {
				// Uses the view kept by getCenterView.
				TextView descTV = (TextView) view.findViewById(R.id.desc_id);
				descTV.setText(accoundBindInfo.getPrompt());
			}
		}
	}

	@Override
	protected void back() {
		onBackAction();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {

		view = LayoutInflater.from(this).inflate(R.layout.activation7day_pass_permit_success, null);

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the dialog is visible, Back gets the default handling. Otherwise onBackAction
			// runs, and false is returned for Back and for every other key.
			if (dialog.isVisible()) {
				return super.onKeyDown(keyCode, event);
			}

			onBackAction();
		}

		return false;
	}

	private void onBackAction() {

		String actionClass = getIntent().getStringExtra("start_activity_from");
		// Read only here, so onActivityResult matches the forwarded request code only after
		// onBackAction has run.
		actionRequestCode = getIntent().getIntExtra("requestCode", -1);

		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("Class<Activity> ==== " + actionClass);
			DXLogUtil.e("actionRequestCode ==== " + actionRequestCode);
		}

		if (!TextUtils.isEmpty(actionClass)) {

			Intent intent = new Intent();
			intent.setClassName(this, actionClass);
			intent.putExtras(getIntent());

			if (actionRequestCode != -1) {
				startActivityForResult(intent, actionRequestCode);
			} else {
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			}

		} else if (actionRequestCode != -1) {

			// Request code 13 gets result code 16, and any other code gets RESULT_OK.
			if (13 == actionRequestCode) {
				setResult(16);
			} else {
				setResult(RESULT_OK);
			}

			finish();

		} else {

			Intent intent = new Intent(Login7DSuccess.this, TrunkActivityGroup.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			setResult(RESULT_OK);
			finish();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != RESULT_CANCELED) {

			if (actionRequestCode != -1 && requestCode == actionRequestCode) {

				setResult(actionRequestCode);
				finish();

			} 
		} else {

			String actionClass = getIntent().getStringExtra("start_activity_from");
			if (isCheckMemberInfo()) {// 检测用户信息是否填写完整的 回到TrunkActivityGroup
				if (DXLoginActivity.isCheckForResultOnBack(actionClass)) {
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (view != null) {
			view = null;
		}
		removeDialog(DIALOG_SHOW_ERRORMESSAGE);
	}

}
