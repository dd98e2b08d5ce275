/*
 * Collects a cash-back application for one merchant activity and submits it in two network steps.
 * commitMessage checks the amount, the bill number and, for contract merchants, a six-character
 * merchant code. It then uploads the bill photo, which was picked through the insert-picture
 * dialog and cropped in ClipPictureActivity (tag 2007). bindData prefixes the returned path with
 * the YunSave address and sends it with the form values (tag 148). The stored feedback then drives
 * BindWeibo and showDialogMessage, which either asks the user to set up sharing or shows the
 * success dialog.
 */
package com.gardavik.ui.privilege;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.PrivilegeNetWorkTask;
import com.gardavik.http.task.UploadImageTask;
import com.gardavik.model.ActivityUserFeedback;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.DXUploadImage;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.home.MyWalletActivity;
import com.gardavik.ui.home.SynchronizingSettingActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.YunSave;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplyForCashBack extends DXActivity implements
		InsertionPictureOnFinishListener {
	private YunSave yunSave;
	/**
	 * Request code for ClipPictureActivity; its result carries the path of the cropped bill photo.
	 */
	private final int PICTURE_ROTATE_CASHBACK = 2001;
	/**
	 * Request code for SynchronizingSettingActivity; a RESULT_OK return marks both bindings as
	 * done.
	 */
	private static final int SYNCHRONIZINGSETTINGACTIVITY_CODE = 200000;
	/** 消费记录本地缓存 **/
	private Bitmap bitmap;
	private DXMember dxMember;/** 用户信息 **/
	private ActivityUserFeedback feedBack;/** 商户反馈的信息 **/
	/**
	 * Set true only by a successful tag 165 re-upload; while false after a submit, tapping commit
	 * again re-sends the picture instead of the form.
	 */
	boolean isUploadSuccess = false;
	private String memberActivityId = "";
	private String activityItemId = "";// 活动的ID
	private String activityCode = "";// 活动编码
	private String consumeMoney = "";// 消费金额
	private String menu = "";// 账单号
	private String lat = "";// 纬度
	private String lon = "";// 经度
	private String totalMoney = "";
	private String activityName;// 活动名称
	private String merchantName;// 商户名称
	private String description = "";
	private String cacheImagePath = "";// 存放图片的路径
	private String memberId = "";// 用户id
	private String tag = "";// 标题
	private String hasBackText = "";// 消息推送的反馈消息
	private String merchantId = "";
	private TextView tvMessage;// 显示tip
	private Button btnCommit;// 提交按钮
	private EditText etConsumeMoney;// 消费金额
	private Button btnMenuQuery;// 菜单查询
	private EditText etMenu;// 菜单
	private ImageView ivMenu;// 菜单查询图片
	/**
	 * Bytes read from the cropped picture; null means no photo is attached, which blocks
	 * submission.
	 */
	private byte[] mImageByte;// 图片数据
	/**
	 * Set only to true, by BindWeibo for bound services or after returning from the sync settings
	 * screen; showDialogMessage branches on them.
	 */
	private boolean isSY_BIND, isQQBIND;
	/**
	 * Counts consecutive image upload failures for the current submit, so at most three attempts
	 * run.
	 */
	private int uploadFailCount = 0;
	private EditText merchantCodeView;//商家核对码
	private String validateCode="";
	private boolean isContractMerchant = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller's "from" extra becomes the screen title; without it a default title is used.
		tag = getIntent().getStringExtra("from");
		hasBackText = getIntent().getStringExtra("feedBackText");
		if (!StringUtils.isEmpty(tag)) {
			setTopTitle(tag);
		} else {
			setTopTitle("申请返利");
		}
		// memberId stays empty when no member is cached, and BindWeibo and showDialogMessage are
		// then skipped after a successful submit.
		if (cache != null && cache.getCurrentDxMember() != null) {
			dxMember = cache.getCurrentDxMember();
			if (dxMember != null) {
				memberId = String.valueOf(dxMember.getId());
			}
		}
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		initComponents();
	}

	/** 初始化所有Button **/
	public void initComponents() {
		// Activity, merchant and contract data come from the launching intent; missing string
		// extras stay null.
		activityItemId = getIntent().getStringExtra("activityID");
		activityCode = getIntent().getStringExtra("activityCode");
		merchantId = getIntent().getStringExtra("merchantID");
		activityName = getIntent().getStringExtra("name");
		merchantName = getIntent().getStringExtra("merchantName");
		isContractMerchant = getIntent().getBooleanExtra("isContractMerchant", false);
		if(!StringUtils.isEmpty(activityCode)){
			TextView tvCode=(TextView)findViewById(R.id.tvCode);
			tvCode.setText(activityCode);
		}
		etConsumeMoney = (EditText) findViewById(R.id.etCost);
		// Puts the caret after any text already in the amount field.
		etConsumeMoney.setSelection(etConsumeMoney.getText().length());
		
		String consumptionAmountTips = getIntent().getStringExtra("consumptionAmountTips");
		if (!StringUtils.isEmpty(consumptionAmountTips)) {
			etConsumeMoney.setHint(consumptionAmountTips);
		}
		
		
		etMenu = (EditText) findViewById(R.id.etMenu);
		String billNoTips = getIntent().getStringExtra("billNoTips");
		if (!StringUtils.isEmpty(billNoTips)) {
			etMenu.setHint(billNoTips);
		}
		
		btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(listener);
		btnMenuQuery = (Button) findViewById(R.id.btnMenuQuery);
		btnMenuQuery.setOnClickListener(listener);
		ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ivMenu.setOnClickListener(listener);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		if (!StringUtils.isEmpty(hasBackText)) {
			tvMessage.setText(hasBackText);
		}
		TextView merchantNameView = (TextView) findViewById(R.id.merchant_name);
		merchantNameView.setText(merchantName);
		// Only contract merchants show the merchant code field, so merchantCodeView is null
		// otherwise and is read only when isContractMerchant is set.
		if (isContractMerchant) {
			RelativeLayout merchantCode = (RelativeLayout) findViewById(R.id.merchant_code_layout);
			merchantCode.setVisibility(View.VISIBLE);
			merchantCodeView =(EditText) findViewById(R.id.et_merchant_code);
			String verificationCodeTips = getIntent().getStringExtra("verificationCodeTips");
			if (!StringUtils.isEmpty(verificationCodeTips)) {
				merchantCodeView.setHint(verificationCodeTips);
			}
		}
		
		yunSave = DXUtils.yunSaveData(false);
	}

	@Override
	public void bindData(int tag, Object object) {
		// Network callbacks can arrive after the screen is destroyed; returning early keeps them
		// away from released views.
		if (super.hasDetroy())
			return;

		if (tag == 2007) {
			if (object != null) {
				String url2 = (String) object;
				// The upload returns a path relative to the storage address; for example address
				// "A" and path "/b.png" give "A/b.png", which is sent as the bill image URL.
				String url3 = yunSave.getYunSaveAddress() + url2;
				DXUtils.addAddRecord(this, "confirmReturnCash", null);
				// Submits the form values that commitMessage stored in the fields, plus the image
				// URL; the answer comes back through bindData with tag 148.
				new PrivilegeNetWorkTask().execute(this,
						148, activityItemId,
						activityCode, totalMoney, dxHandler, menu, lat, lon,
						merchantId, url3,validateCode);
				
				DXUtils.showToast(this, "提交账单信息");
			} else {
				// The first two failures retry the upload; the third closes the progress dialog,
				// tells the user and resets the count for the next submit.
				uploadFailCount++;
				if (uploadFailCount < 3) {
					DXUtils.showToast(getApplicationContext(), "上传图片失败");
					new UploadImageTask().execute(this,
							2007, cacheImagePath,memberId, yunSave);
				} else {
					uploadFailCount = 0;
					dxHandler.sendEmptyMessage(5);
					DXUtils.showToast(this, "图片上传失败，请重新上传");
				}
			}
		} else if (tag == 148) {
			// 申请返利结果
			if (object != null && object instanceof ActivityUserFeedback) {
				ActivityUserFeedback mfeedBack = (ActivityUserFeedback) object;
				feedBack = mfeedBack;
				memberActivityId = feedBack.getEntityID();
				if (dxMember != null) {
					BindWeibo();
					showDialogMessage();
				}
			} else {
				dxHandler.sendEmptyMessage(5);
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("提交失败,请重新提交").setPositiveButton("知道了", null)
						.create().show();
			}
			// Runs on success and failure alike, after the result dialog has been shown.
			dxHandler.sendEmptyMessage(5);

		} else if (tag == 165) {
			// Result of the re-upload started from commitMessage once feedback already exists.
			if (object != null && object instanceof DXUploadImage) {
				DXUploadImage dxuploadImage = (DXUploadImage) object;
				if (dxuploadImage != null) {
					if (dxuploadImage.isSucceed()) {
						isUploadSuccess = true;
						if (dxMember != null) {
							BindWeibo();
							showDialogMessage();
						}
					} else {
						uploadImageFaild();
					}
				}
				dxHandler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Clears the preview and shows the picture button again so the user can attach a new photo;
	 * mImageByte is left as it is.
	 */
	private void uploadImageFaild() {
		isUploadSuccess = false;
		ivMenu.setImageBitmap(null);
		ivMenu.setVisibility(View.GONE);
		btnMenuQuery.setVisibility(View.VISIBLE);
		DXUtils.showToast(this, "图片上传失败，请重新上传");
	}

	/** 用户是否绑定微博 **/
	private void BindWeibo() {
		// With no sync services the flags keep their current values.
		ArrayList<DXSyncService> dxSyncServices = dxMember.getSyncServices();
		if (dxSyncServices == null || dxSyncServices.size() <= 0) {
			return;
		}

		boolean isBinded;
		for (int i = 0; i < dxSyncServices.size(); i++) {
			DXSyncService dxService = dxSyncServices.get(i);
			if (dxService != null) {
				isBinded = dxService.isBinded();
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("isBinded ===========>>>>>>>>>>> " + isBinded);
				}
				if (isBinded) {
					// Only bound services count: id "1" sets isSY_BIND, id "100" sets isQQBIND and
					// id "101" changes nothing.
					if ("1".equals(dxService.getId())) {
						isSY_BIND = isBinded;
					} else if ("101".equals(dxService.getId())) {

					} else if ("100".equals(dxService.getId())) {
						isQQBIND = isBinded;
					}

				}
			}
		}
	}

	/** 显示申请返利完成 **/
	public void showDialogMessage() {
		// 默认分享信息

		description = "我在" + merchantName + "，申请了 " + activityName
				+ "返利，大家也快来试试！万家热门商户，百万返利来自#初见吃喝玩聚#";
		// When neither service is bound the user is asked to open the sync settings; after a
		// RESULT_OK return, onActivityResult sets both flags and calls this method again, which
		// then takes the success branch.
		if (!isSY_BIND && !isQQBIND) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message comes from the server feedback when present, else from the default
			// string resource.
			if (feedBack != null) {
				String bindWBInfo = feedBack.getBindWBInfo();
				if (!StringUtils.isEmpty(bindWBInfo)) {
					builder.setMessage(bindWBInfo);
				} else {
					builder.setMessage(R.string.str_applyforcashback_tips);
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("bindWBInfo =========== " + bindWBInfo);
				}
			}
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
					}
					// Returning false after dismissing lets the back key go on to its default
					// handling.
					return false;
				}
			});
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent intent = new Intent(ApplyForCashBack.this,
									SynchronizingSettingActivity.class);
							intent.putExtra("description", description);
							// feedBack is set by the tag 148 result before this dialog can be
							// shown.
							intent.putExtra("url", feedBack.getImage());
							intent.putExtra("merchantID", merchantId);
							intent.putExtra("from", "ApplyForCashBack");
							intent.putExtra("memberActivityId", memberActivityId);
							startActivityForResult(intent,SYNCHRONIZINGSETTINGACTIVITY_CODE);
						}
					});
			builder.create().show();
		} else {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("祝贺您申请返利成功！可到“我的返利”中查看审核结果。")
					.setPositiveButton("马上查看",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											ApplyForCashBack.this,
											MyWalletActivity.class));
									// Both buttons report RESULT_OK to the caller before closing;
									// the dialog cannot be cancelled, so one of them must be
									// chosen.
									setResult(Activity.RESULT_OK);
									finish();

								}
							})
					.setNegativeButton("以后再说",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setResult(Activity.RESULT_OK);
									finish();
								}
							}).setCancelable(false).create().show();
		}
	}

	/** 返回事件 **/
	@Override
	protected void back() {
		HiddenSoftKeyboard();
		finish();
	}

	/** 重写OnKeyDown事件，拦截back事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back press closes the screen at once, even during an upload; false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HiddenSoftKeyboard();
			finish();
		}
		return false;
	}

	/** 隐藏键盘 **/
	private void HiddenSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void next() {

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int v_id = v.getId();
			// Every click first hides the keyboard using the amount field's window token.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etConsumeMoney.getWindowToken(), 0); // 强制隐藏键盘
			if (v_id == R.id.btnCommit) {
				commitMessage();
			} else if (v_id == R.id.btnMenuQuery) {
				// Registers this activity as the listener so a chosen picture comes back through
				// onAddImageFinish.
				showDialog(INSERT_PICTURE_DIALOG);
				setOnFinishListener(ApplyForCashBack.this);
			} else if (v_id == R.id.ivMenu) {
				// Request 104 returns RESULT_OK when the user deletes the picture in the preview.
				startActivityForResult(new Intent(ApplyForCashBack.this,
						DXImagePreview.class).putExtra(
						PeripheryConstants.KEY_IMAGEURI, cacheImagePath)
						.putExtra("from", "deleteImage"), 104);
			}
		}
	};
	private void commitMessage() {
		// The form is validated and submitted only until a feedback is received; after that a tap
		// can only re-send the picture.
		if (feedBack == null) {
			// 消费金额
			consumeMoney = etConsumeMoney.getText().toString().trim();
			// 账单号
			menu = etMenu.getText().toString();
			if (!StringUtils.isEmpty(consumeMoney)) {
				// 判断是否超过6位数
				if (consumeMoney.length() > 6) {
					DXUtils.showToast(this, "您的消费金额超过百万啦，请确认一下吧。");
				} else {
					String regExCh =  "￥";
					// Splitting on the currency sign keeps the part after it: "￥12.5" gives ["",
					// "12.5"] and so "12.5"; "12.5" gives one part; "￥" alone gives an empty
					// array, and the raw text then fails the pattern below.
					String[] money = consumeMoney.split(regExCh);
					if (money != null && money.length > 0) {
						if (money.length == 1) {
							totalMoney = money[0];
						} else {
							totalMoney = money[1];
						}
					} else {
						totalMoney = consumeMoney;
					}
					Pattern pattern = Pattern
							.compile("^[0-9]+\\.{0,1}[0-9]{0,2}$");
					Matcher matcher = pattern.matcher(totalMoney);
					// 判断消费金额是否为数字
					if (matcher.matches()) {
						// 判断账单是否为空
						if (!StringUtils.isEmpty(menu)) {
							if(isContractMerchant){
								CharSequence validateCodes = merchantCodeView.getText();
								if(!StringUtils.isEmpty(validateCodes)){
									// The merchant code must be non-empty, exactly six characters
									// long and pass patternDigitAndLetter before it is stored for
									// the submit call.
									if(validateCodes.length() == 6){
										if(StringUtils.patternDigitAndLetter(validateCodes.toString())){
											validateCode = validateCodes.toString();
											// 获取经纬度
											if (cache != null
													&& cache.getLastLocationInfo() != null) {
												DXLocationInfo dxLocationInfo = cache
														.getLastLocationInfo();
												lat = dxLocationInfo.getCurrentLat();
												lon = dxLocationInfo.getCurrentLog();
											}
											// 上传图片
											if (mImageByte != null) {
												uploadImage();
											} else {
												DXUtils.showToast(this,
														"请上传照片，核对账单");
											}
											
										}else{
											DXUtils.showToast(this,"商家确认码只能为数字+字母");
										}
									}else{
										DXUtils.showToast(this,"商家确认码只能为6位");
									}
								}else{
									DXUtils.showToast(this,"请商家输入确认码");
								}
							}else{
								
								// 获取经纬度
								if (cache != null
										&& cache.getLastLocationInfo() != null) {
									DXLocationInfo dxLocationInfo = cache
											.getLastLocationInfo();
									lat = dxLocationInfo.getCurrentLat();
									lon = dxLocationInfo.getCurrentLog();
								}
								// 上传图片
								if (mImageByte != null) {
									uploadImage();
								} else {
									DXUtils.showToast(this, "请上传照片，核对账单");
								}
							}
							
						} else {
							DXUtils.showToast(this, "请输入账单号");
						}
					} else {
						DXUtils.showToast(getApplicationContext(),
								"只能输入正整数或者正小数");
					}
				}
			} else {
				DXUtils.showToast(this, "请输消费金额");
			}
		} else if (!isUploadSuccess) {// 如果补传
			// Re-sends the picture bytes as png against the existing feedback entity; the result
			// arrives in bindData with tag 165.
			new ArroundNetWorkTask()
			.execute(this,
					165,
					new ArrayList(), mImageByte, "png",
					dxHandler, "", String.valueOf(8),
					feedBack.getEntityID(), "", "");
		}
	}

	/** 上传图片 **/
	public void uploadImage() {
		// The progress dialog stays until dxHandler receives message 5 from one of the result
		// paths in bindData.
		showDialog(DIALOG_PROGRESS_ID);
		DXUtils.showToast(this, "正在上传图片");
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("正在上传图片图片大小:" + mImageByte.length);
		}
		// Uploads the file at cacheImagePath, not mImageByte; the bytes serve only as a sign that
		// a photo is attached.
		new UploadImageTask().execute(this, 2007,
				cacheImagePath,memberId, yunSave);
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.apply_for_cash_back,
				null);
	}

	// 回调接口
	@Override
	public void onAddImageFinish(Uri uri, Bitmap bitmap) {
		// Only the picked image URI is used; it goes to ClipPictureActivity and the crop result
		// returns under PICTURE_ROTATE_CASHBACK.
		startActivityForResult(
				new Intent(this, ClipPictureActivity.class).putExtra("from",
						"ApplyForCashBack")
						.putExtra("imageUrl", uri.toString()),
				PICTURE_ROTATE_CASHBACK);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so a cancelled crop or preview leaves the current picture
		// in place.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 104: {
				// Deleting the picture clears the preview and the bytes so commitMessage asks for
				// a new photo; cacheImagePath is left as it is.
				ivMenu.setImageBitmap(null);
				ivMenu.setVisibility(View.GONE);
				btnMenuQuery.setVisibility(View.VISIBLE);
				mImageByte = null;
				break;
			}
			case PICTURE_ROTATE_CASHBACK:
				String clipPath = data.getStringExtra("url");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("图片地址" + clipPath);
				}
				bitmap = ImageUtil.getImgCacheFromLocal2Bitmap(clipPath);
				// If the file cannot be decoded, the previous picture, its path and its bytes stay in place.
				if (bitmap != null) {
					cacheImagePath = clipPath;
					ivMenu.setVisibility(View.VISIBLE);
					btnMenuQuery.setVisibility(View.GONE);
					ivMenu.setImageBitmap(bitmap);
					// Path, preview and bytes are updated together from the same cropped file.
					mImageByte = ImageUtil
							.getImgCacheFromLocal2Byte(cacheImagePath);

					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("applyCash = mImageBytes len=="
								+ mImageByte.length);
						DXLogUtil.v("applyCash = bitmap width =="
								+ bitmap.getWidth() + " height == "
								+ bitmap.getHeight());
					}

				} else {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("applyCash = bitmap == null");
					}
				}
				break;
			case SYNCHRONIZINGSETTINGACTIVITY_CODE:
				
				// Returning from the sync settings counts as both services bound, so the next
				// showDialogMessage call shows the success dialog.
				isSY_BIND = true;
				isQQBIND = true;
				showDialogMessage();
				
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the last cropped preview bitmap to free its pixel memory once the screen is
		// gone.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle(); // 回收图片所占的内存
			}
			bitmap = null;
		}
		if (feedBack != null) {
			feedBack = null;
		}
	}

}
