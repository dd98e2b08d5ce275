/*
 * Runs the screen where the user enters a texted verification code, either to confirm the bound
 * phone number (type 2) or to confirm a cash withdrawal (type 3, when the "from" extra is
 * "applyForCash"). initComponents reads the phone and code from the intent, picks the mode, and
 * starts a resend countdown on the code button through a Handler and Runnable pair that share the
 * timer fields. A resend request and the final submit both post their replies back through
 * bindData, keyed by tags 164 and 153. For withdrawals, an optional or mandatory referrer number
 * can be typed in or picked from contacts through onActivityResult. onDestroy removes the pending
 * countdown callback.
 */
package com.gardavik.ui.home;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

/**
 * 验证修改号码验证码
 * 
 */
public class ModifyPhoneValidateCode extends DXActivity {
	private EditText verificationCode;
	private EditText recommendPhone;
	private Button btnVerification;
	private String phone = "";
	private String validateCode = "";
	private Handler handler;
	private Runnable runnable;
	/**
	 * Becomes true only when the countdown reaches zero; while false, clicks on the code button do
	 * not request a new code.
	 */
	private boolean isAgainVerifiyCode = false;
	/**
	 * Reset value for the countdown in seconds: 60 by default, 180 in withdrawal mode.
	 */
	private int VERIFICATION_CODE_COUNT = 60;
	/**
	 * Seconds left on the countdown, decremented once per tick by the runnable and reset to
	 * VERIFICATION_CODE_COUNT at zero.
	 */
	private int timer = 60;
	private String recommendUserPhone;
	/**
	 * Starts from the cached update item and is forced to false when that item hides the referrer
	 * field, so next() never demands a field the user cannot see.
	 */
	private boolean isMustRecommendUserPhone;
	/**
	 * Sent as the last argument of the submit request in next().
	 */
	private int type; // 2:验证绑定手机号 3:提现验证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsBackable = true;
		// 更换返回按钮图片
		changeBackImage(R.drawable.search_arrow_left);
		setTopTitle("\u586b\u5199\u9a8c\u8bc1\u7801");
		hideNextBtn(); // 隐藏下一步按钮
		initComponents();
	}

	private void initComponents() {
		// Assumes the intent always carries extras; the received code is kept in validateCode and
		// is later replaced by any resent code from bindData.
		phone = getIntent().getExtras().getString("phone");
		validateCode = getIntent().getExtras().getString("phoneValidateCode");

		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});

		String fromTag = getIntent().getExtras().getString("from");
		// Withdrawal mode lengthens the countdown to 180 seconds and shows the referrer field; it
		// is also the only branch that assigns recommendPhone, so next() skips referrer checks in
		// the other mode.
		if ("applyForCash".equals(fromTag)) {
			VERIFICATION_CODE_COUNT = 180;
			timer = 180;
			type = 3;
			((TextView) findViewById(R.id.verif_code_hint)).setVisibility(View.VISIBLE);
			findViewById(R.id.verification_code_star).setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.recommend_user_phone_layout)).setVisibility(View.VISIBLE);
			recommendPhone = (EditText) findViewById(R.id.et_recommend_phone);
			DXUpdateItem updateItem = cache.getUpdateItem();
			if (updateItem != null) {
				isMustRecommendUserPhone = updateItem.isMustRecommendUserPhone();
				if (isMustRecommendUserPhone) {
					((TextView) findViewById(R.id.recommend_mandatory_icon)).setVisibility(View.VISIBLE);
				}
				boolean isShowRecommendUserPhone = updateItem.isShowRecommendUserPhone();
				if (!isShowRecommendUserPhone) {
					findViewById(R.id.recommend_user_phone_layout).setVisibility(View.GONE);
					isMustRecommendUserPhone = false;
				}
			}
			ImageButton addContactUser = (ImageButton) findViewById(R.id.add_contact_user);
			addContactUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the system contact picker; the picked contact comes back in
					// onActivityResult under PICK_CONTACT_MOBILE.
					Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
					Intent intent = new Intent(Intent.ACTION_PICK, uri);
					startActivityForResult(intent, PICK_CONTACT_MOBILE);
				}
			});
			btnNext.setText(R.string.str_submit);
		} else {
			type = 2;
			((TextView) findViewById(R.id.verif_code_hint1)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.your_phone_layout)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_your_phone)).setText(phone);
		}

		verificationCode = (EditText) findViewById(R.id.verification_code);
		btnVerification = (Button) findViewById(R.id.btn_get_verification_code);
		// Called while isAgainVerifiyCode is false, so the countdown starts as soon as the screen
		// opens, because a code has just been sent.
		changeAgainVerifiyCodeState(btnVerification);
		btnVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks during the countdown only hide the keyboard; after expiry, a verified
				// cache closes the screen, otherwise the countdown restarts and a new code is
				// requested with tag 164.
				if (isAgainVerifiyCode) {
					if (cache.isVerify()) {
						finish();
					} else {
						isAgainVerifiyCode = false;
						changeAgainVerifiyCodeState(btnVerification);
						new UserNetWorkTask().execute(ModifyPhoneValidateCode.this, 164, phone,
								dxHandler, 2, "");
						DXUtils.showToast(ModifyPhoneValidateCode.this, R.string.str_already_send);
					}
				}
				// Runs on every click, whichever branch was taken above.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(verificationCode.getApplicationWindowToken(), 0);
			}
		});
	}

	private final int PICK_CONTACT_MOBILE = 10022;

	/**
	 * Queries the contacts data phones table for rows of the given contact whose data2 (phone
	 * type) equals the given type; the caller must close the returned cursor.
	 */
	private Cursor getPhoneByTypeAndContactId(String contactId, int type) {
		Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "data"),
				"phones");
		Cursor phone = getContentResolver().query(uri, null, "contact_id = " + contactId + " AND data2=" + type, null,
				null);
		return phone;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_CONTACT_MOBILE:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// The picked contact URI ends in the contact id, which selects its
						// mobile-type numbers.
						long contactid = ContentUris.parseId(uri);
						Cursor phoneCursor = getPhoneByTypeAndContactId(String.valueOf(contactid),
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
						// Takes the first non-empty mobile number and stops, so a contact with
						// several mobiles fills in only one; the cursor is closed after the loop
						// in every case.
						while (phoneCursor != null && phoneCursor.moveToNext()) {
							String mobilePhone = "";
							int columnId = phoneCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							mobilePhone = phoneCursor.getString(columnId);
							if (StringUtils.isEmpty(mobilePhone)) {
								continue;
							}
							// Removes spaces so that a number stored as "138 0000 0000" becomes 11
							// digits and passes the length check in next().
							if (mobilePhone.contains(" ")) {
								mobilePhone = mobilePhone.replace(" ", "");
							}
							if (recommendPhone != null) {
								recommendPhone.setText(mobilePhone);
							}

							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("mobilePhone ======================= " + mobilePhone);
							}
							break;
						}
						if (phoneCursor != null) {
							phoneCursor.close();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		// Drops replies that arrive after the activity is torn down, before any view or result is
		// touched.
		if (super.hasDetroy()) {
			return;
		}

		super.bindData(tag, object);
		if (tag == 164) { // 验证码
			if (object instanceof PhoneValidateCode) {
				validateCode = ((PhoneValidateCode) object).getValidateCode();
			}

		} else if (tag == 153) {
			if (object instanceof Boolean) {
				boolean isSuccess = (Boolean) object;
				if (isSuccess) {
					// On success, the cached member is marked as having a valid mobile, and
					// RESULT_OK tells the caller the check passed.
					if (cache.getCurrentDxMember() != null) {
						cache.getCurrentDxMember().setValidMobile(true);
					}
					setResult(RESULT_OK);
					finish();
				} else {
					DXUtils.showToast(this, R.string.str_phone_failed);
				}
			}
			// Sent for every tag 153 reply, success or failure, after the progress dialog from
			// next() was shown.
			dxHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * Either starts a one-second countdown that shows the remaining seconds and then switches the
	 * button to its resend look, or, when resend is already allowed, applies that look directly.
	 * Each start creates a new Handler and Runnable, replacing the fields that onDestroy clears.
	 */
	private void changeAgainVerifiyCodeState(final Button againVerifiyCode) {
		final int white = getResources().getColor(R.color.white);
		final int darkGray = getResources().getColor(R.color.pripheryrecomment_color);
		final Drawable againBg = getResources().getDrawable(R.drawable.btn_yellow);
		final Drawable notAgainBg = getResources().getDrawable(R.drawable.btn_green);
		if (!isAgainVerifiyCode) { // 验证码是否已经发送过一次
			final String format = getString(R.string.str_new_get_verification_code);
			againVerifiyCode.setTextColor(darkGray);
			againVerifiyCode.setBackgroundDrawable(notAgainBg);
			againVerifiyCode.setText(String.format(format, timer));
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					// Pre-decrement: starting from 60, the first tick shows 59 and the sixtieth
					// shows 0, which ends the countdown.
					againVerifiyCode.setText(format + --timer);
					if (timer <= 0) {
						isAgainVerifiyCode = true;
						timer = VERIFICATION_CODE_COUNT;
						againVerifiyCode.setTextColor(white);
						againVerifiyCode.setBackgroundDrawable(againBg);
						againVerifiyCode.setText(R.string.str_new_get_verification_code);
					} else if (handler != null) {
						// Reschedules itself only while the handler field is still set, so
						// clearing it stops further ticks.
						handler.postDelayed(this, 1000);
					}
				}
			};
			handler.postDelayed(runnable, 1000);
		} else {
			againVerifiyCode.setTextColor(white);
			againVerifiyCode.setBackgroundDrawable(againBg);
			againVerifiyCode.setText(R.string.str_new_get_verification_code);
		}
	}

	protected void back() {
		finish();
	}

	/**
	 * Requires a non-empty code; in withdrawal mode, it also requires a referrer when mandatory
	 * and rejects a non-empty referrer whose length is not 11, showing a dialog and returning in
	 * each failing case.
	 */
	protected void next() {
		String phoneCode = verificationCode.getText().toString().trim();
		if (!StringUtils.isEmpty(phoneCode)) {
			if (recommendPhone != null) {
				recommendUserPhone = recommendPhone.getText().toString().trim();
				if (isMustRecommendUserPhone && StringUtils.isEmpty(recommendUserPhone)) {
					DXUtils.showMessageDialog("", "", getString(R.string.str_recommend_phone_hint), "", dxHandler);
					return;
				}
				if (!StringUtils.isEmpty(recommendUserPhone) && recommendUserPhone.length() != 11) {
					DXUtils.showMessageDialog("", "", getString(R.string.str_phone_format_error), "", dxHandler);
					return;
				}
			}
			// The reply comes back to bindData as tag 153; in verify mode, recommendUserPhone is
			// still null when passed.
			showDialog(DIALOG_PROGRESS_ID);
			new HomeNetWorkTask().execute(ModifyPhoneValidateCode.this, 153, "", "", "", "",
					"", phone, "", dxHandler, phoneCode, "", "", "", recommendUserPhone, type);
		} else {
			DXUtils.showMessageDialog("", "", getString(R.string.str_phone_validate_input), "", dxHandler);
		}

	}

	protected View getCenterView() {
		return inflater.inflate(R.layout.modify_phone_validatecode, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (btnVerification != null) {
			btnVerification = null;
		}
		if (verificationCode != null) {
			verificationCode = null;
		}
		// Removing the pending runnable stops the countdown from writing to the button after the
		// activity is destroyed.
		if (handler != null) {
			if (runnable != null) {
				handler.removeCallbacks(runnable);
				runnable = null;
			}
			handler = null;
		}
	}
}
