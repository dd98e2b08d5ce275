/*
 * Collects a verification code, password, nickname and optional referrer phone for the phone
 * carried in the launching Intent, checks them locally, then submits registration through a
 * network task. Task results come back through bindData by numeric tag: a true tag 106 result
 * starts a tag 20 task, and a true tag 20 result stores login preferences and then opens the
 * requested activity, returns a result, or opens TrunkActivityGroup. A 180-second countdown gates
 * the resend button, whose tag 164 answer replaces the stored phone and code. A contact picker
 * fills the referrer field through onActivityResult, and onDestroy cancels the pending countdown
 * callback.
 */
package com.gardavik.ui.user;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册
 */
public class DXRegisterActivity extends DXActivity implements IBindData {

	/**
	 * Never reassigned in this class, so a true tag 20 result always turns auto-login on.
	 */
	private boolean isAutoLogon = true;
	/**
	 * -1 means the caller supplied no request code. Otherwise a successful login ends by returning
	 * a result instead of opening the main screen, and results for this code are passed back to
	 * the caller.
	 */
	private int actionRequestCode = -1;

	/**
	 * Set to true when the countdown reaches zero. The resend button acts only while this is true,
	 * and clearing it starts a new countdown.
	 */
	private boolean isAgainVerifiyCode = false;

	private final int VERIFICATION_CODE_COUNT = 180;//秒
	/**
	 * Counts down once per second and goes back to 180 when it reaches zero.
	 */
	private int timer = VERIFICATION_CODE_COUNT;	 //计时器默认值
	private Handler handler;
	private Runnable runnable;
	private EditText verifiyCode;
	private EditText regPassword, nick;
	private EditText recommendPhone;

	/**
	 * The value "setting" sends registration to HomeNetWorkTask with tag 153 instead of
	 * UserNetWorkTask with tag 106. getStringExtra can replace this default with null.
	 */
	private String fromTag = "";
	private String phone;
	private String validateCode;
	/**
	 * Started with a copy of this activity's Intent extras, and checked before actionRequestCode
	 * when routing.
	 */
	private String actionClass; //登录成功之后 要跳转到的页面
	/**
	 * Replaced by each PhoneValidateCode result for tag 164, and phone and validateCode are copied
	 * out of it.
	 */
	private PhoneValidateCode phoneValidateCode;
	/**
	 * Set from the cached update item in init, and forced to false when the referrer field is
	 * hidden.
	 */
	private boolean isMustRecommendUserPhone = false;
	private final int PICK_CONTACT_MOBILE = 10022;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopTitle(R.string.str_register);

		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();

		fromTag = getIntent().getStringExtra("from");

		actionClass = getIntent().getStringExtra("start_activity_from");
		actionRequestCode = getIntent().getIntExtra("requestCode", -1);
		phoneValidateCode = (PhoneValidateCode) getIntent().getSerializableExtra("phoneValidateCode");

		// Without this extra, phone stays null and the resend button only shows the no-phone
		// toast.
		if (phoneValidateCode != null) {
			phone = phoneValidateCode.getPhone();
			validateCode = phoneValidateCode.getValidateCode();
		}

		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("phone ================ " + phone + ", validateCode============= " + validateCode);
			DXLogUtil.e("Class<Activity> ==== " + actionClass);
			DXLogUtil.e("actionRequestCode ==== " + actionRequestCode);
		}

		init();
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		register();
	}

	/**
	 * Results for tags other than 106, 20, 164 and 153 are ignored.
	 */
	@Override
	public void bindData(final int tag, final Object object) {
		// A true result passes the same phone and the typed password to UserNetWorkTask under tag
		// 20. Any other result sends message 5 to dxHandler, as every tag 20 result also does.
		if (tag == 106) {
			if (object instanceof Boolean && (Boolean) object) {
				String password = regPassword.getText().toString().trim();
				new UserNetWorkTask().execute(this, 20, phone, password, dxHandler);
			} else {
				dxHandler.sendEmptyMessage(5);
			}
		} else if (tag == 20) {
			if (object instanceof Boolean && (Boolean) object) {
				if (isAutoLogon) {
					pref.setIsAutoLogin(true);
				} else {
					pref.setIsAutoLogin(false);
				}

				final DXMember dxMember = cache.getCurrentDxMember();
				if (dxMember != null) {
					if (pref.getIsAutoLogin()) {
						pref.setUserName("" + dxMember.getId()); //注册成功，如果选择自动登录，这里设置UserName为member id
					}
					// With auto-login the user name is the member id. Without it, the user name is
					// the phone when isValidMobile holds and an empty string otherwise. The stored
					// phone follows the same check.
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

					long dxMemberId = dxMember.getId();
					pref.setDxMemberId(dxMemberId);
				}
				// The password is kept in preferences only when auto-login is on.
				if (pref.getIsAutoLogin()) {
					String password = regPassword.getText().toString().trim();
					pref.setPassword(password);
				}

				/**
				 * 登录成功之后，如果有跳转的页面就跳转，如果没有就直接finish()
				 */
				if (!TextUtils.isEmpty(actionClass)) {

					startActivityActionClass();

				} else if (actionRequestCode != -1) {

					// Runs when the caller gave a request code but no target class, so the caller
					// gets RESULT_OK back.
					setResult(RESULT_OK);
					finish();

				} else {

					// FLAG_ACTIVITY_CLEAR_TOP brings back an existing TrunkActivityGroup and drops
					// the activities above it in the task.
					Intent intent = new Intent(this, TrunkActivityGroup.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", "MainActivity");
					startActivity(intent);

					setResult(RESULT_OK);
					finish();
				}
			}

			// Sent after both success and failure of tag 20, following any routing above.
			dxHandler.sendEmptyMessage(5);

		} else if (tag == 164) {
			// Results that are not a PhoneValidateCode leave the previous phone and code in place.
			if (object instanceof PhoneValidateCode) {
				phoneValidateCode = (PhoneValidateCode) object;
				phone = phoneValidateCode.getPhone();
				validateCode = phoneValidateCode.getValidateCode();
			}
		} else if (tag == 153) {
			// Only a true result from the settings-path task closes the screen with RESULT_OK. A
			// false result leaves the form open.
			if (object instanceof Boolean && (Boolean) object) {
				boolean isTextUpload = (Boolean) object;
				if (isTextUpload) {

					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	/**
	 * With a request code, this activity stays open until the target returns, and onActivityResult
	 * then forwards the result. Without one, it finishes at once with RESULT_OK.
	 */
	private void startActivityActionClass() {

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

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != RESULT_CANCELED) {

			// The result code set here is the request code number itself. For example, request
			// code 7 reaches the caller as resultCode 7.
			if (actionRequestCode != -1 && requestCode == actionRequestCode) {

				setResult(actionRequestCode);
				finish();
			} else if (resultCode == RESULT_OK && requestCode == 213) {

				setResult(RESULT_OK);
				finish();

			} else if (resultCode == RESULT_OK && requestCode == PICK_CONTACT_MOBILE) {

				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// parseId reads the last path segment of the picked contact URI, so
						// .../contacts/42 gives 42.
						long contactid = ContentUris.parseId(uri);

						Cursor mobilePhoneCursor = getPhoneByTypeAndContactId(String.valueOf(contactid), 2);

						// Only the first row with a non-empty data1 value is used, with its spaces
						// removed. For example, "138 0000 0000" becomes "13800000000".
						while (mobilePhoneCursor != null && mobilePhoneCursor.moveToNext()) {
							int mobileColumn = mobilePhoneCursor.getColumnIndex("data1");
							String mobilePhone = mobilePhoneCursor.getString(mobileColumn);
							if (StringUtils.isEmpty(mobilePhone)) {
								continue;
							}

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

						// The cursor is closed whether or not a number was found.
						if (mobilePhoneCursor != null) {
							mobilePhoneCursor.close();
						}
					}
				}
			}
		} else {
			// On a canceled result the screen closes only when both the member-info check and
			// isCheckForResultOnBack for actionClass pass.
			if (isCheckMemberInfo()) {// 检测用户信息是否填写完整的 回到TrunkActivityGroup

				if (DXLoginActivity.isCheckForResultOnBack(actionClass)) {
					finish();
				}
			}
		}
	}

	@Override
	protected View getCenterView() {

		return inflater.inflate(R.layout.chujian_register, null);
	}

	/**
	 * 重新获取验证码
	 *
	 * @param againVerifiyCode
	 */
	private void changeAgainVerifiyCodeState(final Button againVerifiyCode) {

		final int white = getResources().getColor(R.color.white);
		final int darkGray = getResources().getColor(R.color.pripheryrecomment_color);
		final Drawable againBg = getResources().getDrawable(R.drawable.btn_yellow);
		final Drawable notAgainBg = getResources().getDrawable(R.drawable.btn_green);

		// While a countdown is due, the button is greyed and shows the remaining seconds. A
		// runnable then reposts itself every second until timer reaches zero, which sets
		// isAgainVerifiyCode, resets timer to 180 and restores the resend look.
		if (!isAgainVerifiyCode) {
			final String format = getString(R.string.str_again_ver_code_timer_format);
			againVerifiyCode.setTextColor(darkGray);
			againVerifiyCode.setBackgroundDrawable(notAgainBg);
			againVerifiyCode.setText(String.format(format, timer));
			// Each call replaces handler and runnable, and onDestroy removes only the runnable
			// held at that time.
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					// The value is decremented before it is shown, so 180 appears at once and 179
					// appears after the first second.
					againVerifiyCode.setText(String.format(format, --timer));
					if (timer <= 0) {
						isAgainVerifiyCode = true;
						timer = VERIFICATION_CODE_COUNT;

						againVerifiyCode.setTextColor(white);
						againVerifiyCode.setBackgroundDrawable(againBg);
						againVerifiyCode.setText(R.string.str_again_get_ver_code);

					} else {
						handler.postDelayed(this, 1000);
					}
				}
			};
			handler.postDelayed(runnable, 1000);
		} else {
			againVerifiyCode.setTextColor(white);
			againVerifiyCode.setBackgroundDrawable(againBg);
			againVerifiyCode.setText(R.string.str_again_get_ver_code);
		}
	}

	private void init() {

		DXUpdateItem item = cache.getUpdateItem();
		// Without a cached update item, the referrer field stays visible and optional.
		if (item != null) {
			isMustRecommendUserPhone = item.isMustRecommendUserPhone();
			if (isMustRecommendUserPhone) {
				((TextView) findViewById(R.id.recommend_mandatory_icon)).setVisibility(View.VISIBLE);
			}

			boolean isShowRecommendUserPhone = item.isShowRecommendUserPhone();
			// Hiding the field clears the mandatory flag, so a hidden field is never required.
			if (!isShowRecommendUserPhone) {
				findViewById(R.id.recommend_user_phone_layout).setVisibility(View.GONE);
				isMustRecommendUserPhone = false;
			}
		}

		verifiyCode = (EditText) findViewById(R.id.verification_code);
		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});

		ImageButton ib_AddContactUser = (ImageButton) findViewById(R.id.add_contact_user);
		ib_AddContactUser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Opens the platform contact picker, and the chosen contact comes back under
				// PICK_CONTACT_MOBILE.
				Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
				startActivityForResult(new Intent(Intent.ACTION_PICK, uri), PICK_CONTACT_MOBILE);

			}
		});

		final Button againVerifiyCode = (Button) findViewById(R.id.btn_get_verification_code);
		// isAgainVerifiyCode starts false, so the countdown begins as soon as the screen opens.
		changeAgainVerifiyCodeState(againVerifiyCode);
		againVerifiyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Taps during the countdown do nothing.
				if (isAgainVerifiyCode) {
					// When cache.isVerify() is true, the tap closes the screen instead of
					// requesting a code.
					if (cache.isVerify()) {
						finish();
					} else if (!StringUtils.isEmpty(phone)) {
						isAgainVerifiyCode = false;

						changeAgainVerifiyCodeState(againVerifiyCode);
						// The new code arrives in bindData under tag 164.
						new UserNetWorkTask().execute(DXRegisterActivity.this, 164, phone, dxHandler, 1, "");

					} else {
						DXUtils.showToast(DXRegisterActivity.this, R.string.str_input_no_phone);
					}
				}
			}
		});

		regPassword = (EditText) findViewById(R.id.et_pwd);
		nick = (EditText) findViewById(R.id.et_nickname);
		recommendPhone = (EditText) findViewById(R.id.et_recommend_phone);

		/**用户登录条款*/
		TextView tCheckDXlaw = (TextView) findViewById(R.id.check_register_terms);
		tCheckDXlaw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure while building the terms dialog is swallowed, and the stack trace is
				// printed only in debug builds.
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(DXRegisterActivity.this);
					builder.setTitle(R.string.str_terms_hint);
					View view = inflater.inflate(R.layout.view_user_terms, null);
					TextView tx = (TextView) view.findViewById(R.id.terms);
					tx.setText(FileHelper.getFromAssets(DXRegisterActivity.this, "gardavikTerms.txt", true));
					builder.setView(view);
					builder.setNegativeButton(R.string.str_ikown, null);
					builder.create();
					builder.show();
				}catch (Exception e){
					if(DXLogUtil.DEBUG){
						e.printStackTrace();
					}
				}
			}
		});
	}
    
    /**
     * Queries the contacts provider's data/phones URI for all columns of rows matching the contact
     * id where data2 equals type. The caller closes the returned cursor.
     */
    private Cursor getPhoneByTypeAndContactId(String contactid, int type) {

		Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "data");
		Uri phoneUri = Uri.withAppendedPath(uri, "phones");

		Cursor cursor = getContentResolver().query(phoneUri, null, "contact_id = " + contactid + " AND " + "data2=" + type, null, null);
		return cursor;
	}
    
	/**
	 * Checks fields in order and stops at the first failure with a message dialog. The order is:
	 * code present, password 4–20 ASCII letters or digits, nickname 2–12 characters, nickname
	 * rejected by checkIsContainsCharacter, referrer required when flagged, then an 11-character
	 * referrer if one is given. All lengths are counted after trimming.
	 */
	private void register() {

		String inputVerifiyCode = verifiyCode.getText().toString().trim();
		if (TextUtils.isEmpty(inputVerifiyCode)) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_verify_code_null), "", dxHandler);
			return;
		}

		final String password = regPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_password_not_null), "", dxHandler);
			return;
		}

		final int minPwdLength = 4;
		final int maxPwdLength = 20;
		// For example, "abc" (3 characters) is rejected, "abcd" is accepted, and any 21-character
		// password is rejected.
		if (password.length() < minPwdLength || password.length() > maxPwdLength) {
			DXUtils.showMessageDialog("", "密码格式出错啦", getString(R.string.str_password_limmited), "", dxHandler);
			return;
		}

		if (!isDigitAndLetter(password)) {
			DXUtils.showMessageDialog("", "密码格式出错啦", getString(R.string.str_password_limmit), "", dxHandler);
			return;
		}

		String name = nick.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_nick_not_null), "", dxHandler);
			return;
		}

		final int minNickLength = 2;
		final int maxNickLength = 12;
		if (name.length() < minNickLength || name.length() > maxNickLength) {
			DXUtils.showMessageDialog("", "昵称格式出错啦", getString(R.string.str_nick_name_error_register), "", dxHandler);
			return;
		}

		if (StringUtils.checkIsContainsCharacter(name)) {
			DXUtils.showMessageDialog("", "昵称格式出错啦", getString(R.string.str_nick_figure_and_appoint), "", dxHandler);
			return;
		}

		String recommendUserPhone = recommendPhone.getText().toString().trim();
		if (isMustRecommendUserPhone && StringUtils.isEmpty(recommendUserPhone)) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_recommend_phone_hint), "", dxHandler);
			return;
		}

		// Only the length is checked here, so an empty referrer passes when it is optional.
		if (!StringUtils.isEmpty(recommendUserPhone) && recommendUserPhone.length() != 11) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_phone_format_error), "", dxHandler);
			return;
		}

		showDialog(DIALOG_PROGRESS_ID);

		// The settings path answers under tag 153. The other path answers under tag 106 and also
		// records a "registerGardavik" event.
		if (fromTag != null && "setting".equals(fromTag)) {
			new HomeNetWorkTask().execute(this, 153, name, "", "", "", "", phone, "", dxHandler, inputVerifiyCode, password, "", "", recommendUserPhone, 3);
		} else {
			new UserNetWorkTask().execute(this, 106, "", name, "", password, phone, dxHandler, inputVerifiyCode, recommendUserPhone);
			DXUtils.addAddRecord(DXRegisterActivity.this, "registerGardavik", null);
		}
	}

	/**
	 * The whole string must match at least one ASCII letter or digit. For example, "abc123"
	 * matches, while "abc_1" and an empty string do not.
	 */
	private static boolean isDigitAndLetter(CharSequence c) { // 密码只能是字母和数字
		String strPattern = "^[A-Za-z0-9]+$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(c);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (regPassword != null) {
			regPassword = null;
		}

		if (nick != null) {
			nick = null;
		}

		if (actionClass != null) {

			actionClass = null;
		}

		// Removing the pending runnable stops the countdown from updating the button after
		// destruction.
		if (handler != null) {
			if (runnable != null) {
				handler.removeCallbacks(runnable);
				runnable = null;
			}
			handler = null;
		}
	}

}
