/*
 * Collects an 11-digit phone number and, when the cache says a picture code is needed, that code
 * too, then sends request 164 through UserNetWorkTask. bindData receives the resulting
 * PhoneValidateCode and opens DXRegisterActivity with it, copying this screen's own extras along.
 * The "from" extra picks the mode: "setting" sends request type 2 and uses request code 2013; any
 * other value sends type 1 and uses the caller's requestCode or 213. onResume rebuilds the
 * picture-code views and fetches a new picture each time. onActivityResult then closes this screen
 * to match what the register screen returned.
 */
package com.gardavik.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DownloadImageUtil;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

/**
 * 获取验证码界面
 * 
 */
public class RegisterVerificationCodeActivity extends DXActivity implements IBindData {
	/**
	 * Stays -1 when no "requestCode" extra is given; the register screen is then started with 213,
	 * and onActivityResult matches the result against that value.
	 */
	private int actionRequestCode = -1;// 请求码
	private String actionClass = null;// 启动来源的Activity
	/**
	 * Compared with "setting" in onCreate, in the tap handler and in bindData; it picks the title,
	 * the request type and request code 2013.
	 */
	private String fromTag = "";// 来源，设置页为"setting"
	private EditText verify_edittext;
	private LinearLayout verify_layout;
	private ImageView verify_image;
	private TextView verify_reset;
	private DownloadImage mDownloadImage;
	private LinearLayout verify_image_layout;
	private TextView verify_title;
	/**
	 * Counts taps that passed input validation. From the fourth such tap on, once a code has been
	 * received for the typed number, the register screen opens at once with it and no new request
	 * is sent.
	 */
	int i = 0;// 点击次数
	/**
	 * Holds the last code received in bindData, so that later taps for the same number can reuse
	 * it.
	 */
	PhoneValidateCode phoneValidatCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		setTopTitle(R.string.str_register);
		hideNextBtn();
		fromTag = getIntent().getStringExtra("from");
		if ((fromTag != null) && "setting".equals(fromTag)) {
			setTopTitle(R.string.str_phone_verification);
			DXUtils.addAddRecord(this, "fillMobile", null);
		}
		actionClass = getIntent().getStringExtra("start_activity_from");// 用于判断从哪儿启动的
		actionRequestCode = getIntent().getIntExtra("requestCode", -1);
		// Declared final so the click listener below can read it.
		final EditText phone = (EditText) findViewById(R.id.phone_num);

		final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Button getVerifyCode = (Button) findViewById(R.id.btn_get_verification_code);
		getVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = phone.getText().toString().trim();
				if (StringUtils.isEmpty(phoneNum)) {
					DXUtils.showMessageDialog("", "",
							getString(R.string.str_phone_null), "", dxHandler);
				} else if (phoneNum.length() != 11) {
					DXUtils.showMessageDialog("", "",
							getString(R.string.str_phone_format_error), "", dxHandler);
				} else {
					// verify_edittext is assigned in initVerifyView, which runs from onResume
					// before the user can tap.
					String verifyCode = verify_edittext.getText().toString()
							.trim();
					// The picture code is required only when cache.isVerify() is true; otherwise
					// the trimmed text, possibly empty, is passed on unchanged.
					if (cache.isVerify() && StringUtils.isEmpty(verifyCode)) {
						DXUtils.showMessageDialog("", "",
								getString(R.string.verify_hint), "", dxHandler);
					} else {
						showDialog(DIALOG_PROGRESS_ID);
						i++;// 点击事件自增1
						// On a fourth or later tap the screen opens with the phoneValidatCode already
						// bound for this number, if any. No new request is sent then, so bindData does
						// not open it again.
						if (i > 3 && phoneValidatCode != null && phoneNum.equals(phoneValidatCode.getPhone())) {
							if ((fromTag != null)
									&& "setting".equals(fromTag)) {
								Intent intent = new Intent(
										RegisterVerificationCodeActivity.this,
										DXRegisterActivity.class);
								// Copies every incoming extra, such as start_activity_from and
								// requestCode, so the register screen sees the same launch data as
								// this one.
								intent.putExtras(getIntent());
								intent.putExtra("phoneValidateCode",
										phoneValidatCode);
								intent.putExtra("from", "setting");
								startActivityForResult(intent,
										2013);
							} else {
								Intent intent = new Intent(
										RegisterVerificationCodeActivity.this,
										DXRegisterActivity.class);
								intent.putExtras(getIntent());
								intent.putExtra("phoneValidateCode",
										phoneValidatCode);
								if (actionRequestCode != -1) {
									// Reusing the caller's request code lets onActivityResult pass
									// the result straight back to the caller.
									startActivityForResult(intent, actionRequestCode);
								} else {
									startActivityForResult(intent, 213);	
								}
							}
							dxHandler.sendEmptyMessage(5);
							manager.hideSoftInputFromWindow(
									phone.getApplicationWindowToken(), 0);
							return;
						}

						// The int after dxHandler is 2 in settings mode and 1 otherwise; the last
						// argument is the picture code.
						if ((fromTag != null) && "setting".equals(fromTag)) {
							new UserNetWorkTask()
									.execute(
											RegisterVerificationCodeActivity.this,
											164,
											phoneNum, dxHandler, 2, verifyCode);
						} else {
							new UserNetWorkTask()
									.execute(
											RegisterVerificationCodeActivity.this,
											164,
											phoneNum, dxHandler, 1, verifyCode);
						}
						manager.hideSoftInputFromWindow(
								phone.getApplicationWindowToken(), 0);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this on each resume clears the typed picture code and fetches a fresh picture,
		// for example after returning from the register screen.
		initVerifyView();
	}

	public void initVerifyView() {
		verify_image_layout = (LinearLayout) findViewById(R.id.verify_image_layout);
		verify_image = (ImageView) findViewById(R.id.verify_image);
		verify_reset = (TextView) findViewById(R.id.verify_reset);
		mDownloadImage = new DownloadImage(2);
		mDownloadImage.setGetPicFormCache(false);
		mDownloadImage.setSessionId(pref.getSessionId());
		verify_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerifyImage();
			}
		});
		verify_title = (TextView) findViewById(R.id.verify_title);
		verify_edittext = (EditText) findViewById(R.id.verify_edittext);
		verify_edittext.setText("");
		if (cache.isVerify()) {
			verify_image_layout.setVisibility(View.VISIBLE);
			verify_title.setText(cache.getVerifyTitle());
			getVerifyImage();
		} else {
			verify_image_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Queues the picture URL from the cache against verify_image, then runs the task. The callback
	 * shows the bitmap, or the download_error drawable when the bitmap is null; the overload that
	 * takes a URL does nothing.
	 */
	public void getVerifyImage() {
		DownloadImage.ImageCallback callback = new DownloadImage.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, DownloadImageUtil cti) {
				if (imageBitmap != null) {
					verify_image.setImageBitmap(imageBitmap);
				} else {
					verify_image.setImageResource(R.drawable.download_error);
				}
			}

			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {

			}
		};
		mDownloadImage.addTask(cache.getVerifyImageUrl(), verify_image, callback, null);
		mDownloadImage.doTask();
	}

	@Override
	protected void back() {
		EditText phone = (EditText) findViewById(R.id.phone_num);
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(phone.getApplicationWindowToken(), 0);
		finish();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.get_verification_code, null);
	}

	@Override
	protected void next() {

	}

	@Override
	public void bindData(int tag, Object object) {
		// Skips the launch once the activity is gone, so no new screen is started from a closed
		// one.
		if (!hasDetroy()) {
			// Any other tag, or a result that is not a PhoneValidateCode, only reaches the
			// sendEmptyMessage(5) below.
			if (tag == 164) {
				if (object instanceof PhoneValidateCode) {
					// Stored before the launch so that the reuse path in the tap handler can find
					// it.
					phoneValidatCode = (PhoneValidateCode) object;
					if ((fromTag != null) && "setting".equals(fromTag)) {
						Intent intent = new Intent(
								RegisterVerificationCodeActivity.this,
								DXRegisterActivity.class);
						intent.putExtras(getIntent());
						intent.putExtra("phoneValidateCode", phoneValidatCode);
						intent.putExtra("from", "setting");
						startActivityForResult(intent,
								2013);
					} else {
						Intent intent = new Intent(
								RegisterVerificationCodeActivity.this,
								DXRegisterActivity.class);
						intent.putExtras(getIntent());
						intent.putExtra("phoneValidateCode", phoneValidatCode);
						if (actionRequestCode != -1) {
							startActivityForResult(intent, actionRequestCode);
						} else {
							startActivityForResult(intent, 213);
						}
					}
				}
			}
			dxHandler.sendEmptyMessage(5);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel this screen closes only when both isCheckMemberInfo() and
		// DXLoginActivity.isCheckForResultOnBack(actionClass) are true; otherwise it stays open so
		// the user can retry.
		if (resultCode == RESULT_CANCELED) {
			if (isCheckMemberInfo()) {
				if (DXLoginActivity.isCheckForResultOnBack(actionClass)) {
					finish();
				}
			}

			return;
		}

		// The caller's code is checked first, and whatever the register screen returned, this
		// screen's result code becomes that request code. For example, a caller code of 7 with
		// RESULT_OK coming back gives result 7.
		if (actionRequestCode != -1 && requestCode == actionRequestCode) {
			setResult(actionRequestCode);
			finish();
		} else if (resultCode == RESULT_OK
				&& requestCode == 213) {
			// The default flow closes without setting a result.
			finish();// 成功
		} else if (resultCode == RESULT_OK
				&& requestCode == 2013) {
			// The settings flow reports RESULT_OK back to its caller.
			setResult(RESULT_OK);
			finish();
		}

	}

}
