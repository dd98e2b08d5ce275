/*
 * Shows the signed-in member's phone number and email from the cache, and opens screens to change
 * the phone number or password. onCreate runs initComponents before initValue because initValue
 * hides emails_layout, which initComponents looks up. Both child screens are started with request
 * code 100, and a RESULT_OK reply re-reads the cached member so a change shows on return.
 */
package com.gardavik.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.DXMember;
import com.gardavik.ui.DXActivity;

public class AccountSettingActivity extends DXActivity{
	/**
	 * Taken from the cache in initValue; the phone click handler passes its phone number, or null
	 * when no member is cached.
	 */
	DXMember currentDxMember;
	RelativeLayout emails_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeBackImage(R.drawable.search_arrow_left);
		mIsBackable = true;
		setTitle(getResources().getString(R.string.str_my_account));
		hideNextBtn();
		initComponents();
		initValue();
	}

	private void initComponents() {
		RelativeLayout phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		phone_layout.setOnClickListener(onClickListener);

		emails_layout = (RelativeLayout) findViewById(R.id.emails_layout);

		RelativeLayout password_modify = (RelativeLayout) findViewById(R.id.password_modify);
		password_modify.setOnClickListener(onClickListener);
	}

	/**
	 * A null or empty phone shows the not-bound string, while a null or empty email hides the
	 * whole email row instead. If no member is cached, the views keep the text from the layout.
	 */
	private void initValue() {
		currentDxMember = cache.getCurrentDxMember();
		if (currentDxMember != null) {

			// 手机号
			if (currentDxMember.getPhone() == null || "".equals(currentDxMember.getPhone())) {
				((TextView) findViewById(R.id.tv_phone)).setText(R.string.str_not_bind);
			} else {
				((TextView) findViewById(R.id.tv_phone)).setText(currentDxMember.getPhone());
			}
			
			// 邮箱
			if (currentDxMember.getEmail() == null || "".equals(currentDxMember.getEmail())) {
				emails_layout.setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tv_emails)).setText(currentDxMember.getEmail());
			}
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phone_layout:
				// The current number goes to the phone screen so it can show it; it is null when
				// no member is cached.
				String phone = currentDxMember != null ? currentDxMember.getPhone() : null;
				startActivityForResult(new Intent(AccountSettingActivity.this, ModifyPhoneActivity.class)
						.putExtra("phone", phone).putExtra("from", ""), 100);
				break;
			
			case R.id.password_modify:
				// Uses the same request code 100 as the phone screen, so a RESULT_OK reply from
				// either one refreshes the values.
				startActivityForResult(new Intent(AccountSettingActivity.this, DXSetPasswordActivity.class), 100);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (currentDxMember != null){
			currentDxMember = null;
		}
		if(emails_layout != null){
			emails_layout = null;
		}
	}
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.account_set, null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply with code 100 reloads the values; a cancelled screen or any
		// other code leaves the views as they are.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 100:
				initValue();
				break;
			}
		}
	}
}
