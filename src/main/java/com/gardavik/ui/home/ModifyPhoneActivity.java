/*
 * Collects a new phone number, either to change an existing one or to bind a first one, with an
 * optional image captcha, and requests a validation code through UserNetWorkTask with tag 164. A
 * successful result arrives in bindData, which opens ModifyPhoneValidateCode for request 100. The
 * title and the buttons depend on whether a "phone" extra exists and on whether "from" is
 * "applyForCash". When that screen returns RESULT_OK after a successful request, this screen
 * finishes with RESULT_OK too.
 */
package com.gardavik.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DownloadImageUtil;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;

public class ModifyPhoneActivity extends DXActivity {

	EditText etPhone;
	String phone = "";
	String validateCode = "";
	String fromTag = "";
	/**
	 * Set only when tag 164 returns a PhoneValidateCode; onActivityResult finishes this screen
	 * only when it is true.
	 */
	boolean isSuccess = false;
	/**
	 * Counts next() calls that pass validation; from the fourth one on, no request is sent.
	 */
	int i=0;
	/** 图形验证相关 */
	private LinearLayout verify_layout;
	private LinearLayout verify_image_layout;
	private ImageView verify_image;
	private TextView verify_reset;
	private TextView verify_title;
	private EditText verify_edittext;

	private DownloadImage mDownloadImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText(R.string.btn_next);
		changeNextImage(R.drawable.btn_blue_normal);
		initComponent();
	}

	private void initComponent() {
		// getExtras() must not be null here, so callers have to pass extras.
		phone = getIntent().getExtras().getString("phone");
		fromTag = getIntent().getExtras().getString("from");
		etPhone = (EditText) findViewById(R.id.etPhone);
		if (phone != null && !"".equals(phone)) {
			setTopTitle(R.string.str_modify_phone);
		} else {
			setTopTitle(R.string.str_bind_phone);
			((TextView) findViewById(R.id.phone_note)).setVisibility(View.VISIBLE);
			// In the apply-for-cash bind case, the top next button is hidden and an in-page button
			// calls next() instead.
			if ("applyForCash".equals(fromTag)) {
				((TextView) findViewById(R.id.phone_note)).setText(R.string.str_nobind_applyCash);
				hideNextBtn();
				TextView title_phone = (TextView) findViewById(R.id.title_phone);
				title_phone.setVisibility(View.VISIBLE);
				Button getVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
				getVerificationCode.setVisibility(View.VISIBLE);
				getVerificationCode.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						next();
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen clears the captcha input and fetches
		// a fresh image.
		initVerifyView();
	}

	/**
	 * 初始化图形验证
	 */
	public void initVerifyView() {
		verify_image_layout = (LinearLayout) findViewById(R.id.verify_image_layout);
		verify_image = (ImageView) findViewById(R.id.verify_image);
		verify_reset = (TextView) findViewById(R.id.verify_reset);
		// Fetches without the picture cache and with the session id from preferences, so a reload
		// doesn't reuse an old captcha image.
		mDownloadImage = new DownloadImage(2);
		mDownloadImage.setGetPicFormCache(false);
		mDownloadImage.setSessionId(pref.getSessionId());
		// 更换验证码
		verify_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyImage();
			}
		});
		verify_title = (TextView) findViewById(R.id.verify_title);
		verify_edittext = (EditText) findViewById(R.id.verify_edittext);
		verify_edittext.setText("");
		// 设置验证码
		if (cache.isVerify()) {
			verify_image_layout.setVisibility(View.VISIBLE);
			verify_title.setText(cache.getVerifyTitle());
			getVerifyImage();
		} else {
			verify_image_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载验证图片
	 */
	public void getVerifyImage() {
		mDownloadImage.addTask(cache.getVerifyImageUrl(), verify_image, new DownloadImage.ImageCallback() {

			// Shows the captcha, or the download_error image when no bitmap arrives; the String
			// overload is left empty.
			public void imageLoaded(Bitmap imageBitmap, DownloadImageUtil callBackTag) {
				if (imageBitmap != null) {
					verify_image.setImageBitmap(imageBitmap);
				} else {
					verify_image.setImageResource(R.drawable.download_error);
				}
			}

			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
			}
		}, null);
		
		mDownloadImage.doTask();
	}

	public void bindData(int tag, Object object) {
		if (!super.hasDetroy()) {
			super.bindData(tag, object);
			switch (tag) {
			case 164:
				if (object instanceof PhoneValidateCode) {
					isSuccess = true;
					PhoneValidateCode phoneValidateCode = (PhoneValidateCode) object;
					validateCode = phoneValidateCode.getValidateCode();
					startActivityForResult(new Intent(this, ModifyPhoneValidateCode.class).putExtra("phone", phone).putExtra("phoneValidateCode", validateCode).putExtra("from", fromTag),
							100);
					
				}
				// Message 5 is sent whether or not a PhoneValidateCode arrived.
				dxHandler.sendEmptyMessage(5);
				break;
			}
		}
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		// The trimmed phone must be non-empty and exactly 11 characters; a captcha entry is
		// required only when cache.isVerify() is true.
		phone = etPhone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_input_no_phone), "", dxHandler);
		} else if (phone.length() != 11) {
			DXUtils.showMessageDialog("", "", getString(R.string.str_error_phone), "", dxHandler);
		} else {
			String calidateCode = verify_edittext.getText().toString().trim();
			if (cache.isVerify() && StringUtils.isEmpty(calidateCode)) {
				DXUtils.showMessageDialog("", "", getString(R.string.verify_hint), "", dxHandler);
			} else {
				showDialog(DIALOG_PROGRESS_ID);
				// Example: on the fourth valid tap, i becomes 4, which is over 3, so the validate
				// screen opens with the last stored validateCode (empty if none arrived) and no
				// request is made.
				i++;
				if(i>3){
					startActivityForResult(new Intent(this, ModifyPhoneValidateCode.class).putExtra("phone", phone).putExtra("phoneValidateCode", validateCode).putExtra("from", fromTag),
							100);
					dxHandler.sendEmptyMessage(5);
					return;
				}
				// Sends 3 for the apply-for-cash flow and 2 otherwise, along with the captcha
				// text.
				if ("applyForCash".equals(fromTag)) {
					new UserNetWorkTask().execute(this, 164, phone, dxHandler, 3, calidateCode);
				} else {
					new UserNetWorkTask().execute(this, 164, phone, dxHandler, 2, calidateCode);
				}
				// Records a "modifyMobile" event each time a request is sent.
				DXUtils.addAddRecord(ModifyPhoneActivity.this, "modifyMobile", null);
			}
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.modify_phone, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (etPhone != null) {
			etPhone = null;
		}
		phone = "";
		validateCode = "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the validate screen was reached only through the attempt limit, isSuccess stays false
		// and this screen stays open.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 100:
				if (isSuccess) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}

	}
}
