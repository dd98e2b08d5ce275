/*
 * Lets a member file a complaint about a cashback request with up to 140 characters of text and an
 * optional cropped bill photo. An image picked in the picture dialog reaches onAddImageFinish,
 * which sends it to ClipPictureActivity. That screen's result stores the cropped file path and
 * bitmap and shows a preview, and a RESULT_OK from the preview screen removes the photo again. On
 * submit, a photo is uploaded first with UploadImageTask (tag 2007), and bindData then sends the
 * text plus the image address with UserNetWorkTask (tag 226); without a photo the text is sent at
 * once. A Cashback reply is handed back to the caller with RESULT_OK.
 */
package com.gardavik.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UploadImageTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.Cashback;
import com.gardavik.model.DXMember;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.YunSave;

/**
 * 返现申诉
 */
public class CashbackComplaintActivity extends DXActivity implements IBindData, InsertionPictureOnFinishListener {
	/**
	 * Request code for the crop screen; 104 is the code for the preview screen that can delete the
	 * photo.
	 */
	private static final int REQUEST_CODEPICTURE_ROTATE_CASHBACK = 20001;
	private EditText et_message;
	/**
	 * Number of characters typed, and characters left out of 140; both are recomputed on every
	 * edit.
	 */
	private int editContentLength = 0;
	private int totalCount;
	private ImageView ivMenu;
	/**
	 * Failed uploads for the current submit; it is set back to 0 each time Commit is pressed.
	 */
	private int uploadFailCount = 0;

	private Button btnMenuQuery;

	/**
	 * Text captured when Commit is pressed; sendMessage sends this copy, not the live field.
	 */
	private String message = "";
	private String memberId = "";

	private YunSave yunSave;

	/**
	 * Decoded cropped image. Non-null means a photo is attached, which decides whether submit
	 * uploads first; it is recycled when the photo is removed or the screen is destroyed.
	 */
	private Bitmap bitmap = null;

	/** 已裁剪地址 */
	private String cacheImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.title_cashback_complaint);
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		yunSave = DXUtils.yunSaveData(false);
		
		String activityComplaintMessage = getIntent().getStringExtra("activityComplaintMessage");
		TextView complaint_message = (TextView) findViewById(R.id.complaint_message);
		complaint_message.setText(activityComplaintMessage);
		
		final TextView numTextView = (TextView) findViewById(R.id.text_count);
		et_message = (EditText) findViewById(R.id.et_message);
		et_message.requestFocus();
		et_message.setFocusable(true);
		et_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/**
				 * 编辑框的内容发生改变之后的回调方法
				 */
				editContentLength = s.toString().length();
				// The remaining count is clamped at 0 for display: 150 characters gives -10 and
				// shows 0. This code does not shorten the text.
				totalCount = 140 - editContentLength;
				if (totalCount < 0) {
					numTextView.setText("0");
				} else {
					numTextView.setText("" + totalCount);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnMenuQuery = (Button) findViewById(R.id.btnMenuQuery);
		btnMenuQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registers this activity as the finish listener, so an image chosen from the
				// dialog arrives in onAddImageFinish.
				showDialog(INSERT_PICTURE_DIALOG);
				setOnFinishListener(CashbackComplaintActivity.this);
			}
		});
		
		Button btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CharSequence messageText = et_message.getText();
				// Submit needs text or an attached photo; only when both are missing does it show
				// the toast and send nothing.
				if (StringUtils.isEmpty(messageText)&& bitmap == null) {
					DXUtils.showToast(CashbackComplaintActivity.this, "请提交申诉内容或重传账单");
				} else {
					message = messageText.toString();
					// The progress dialog stays up until bindData sends message 5 to dxHandler,
					// either after the send result or after the third failed upload.
					showDialog(DIALOG_PROGRESS_ID);
					uploadFailCount = 0;

					if (bitmap != null) {
						uploadImage();
					} else {
						sendMessage("");
					}
				}
			}
		});

		ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens a full-size preview of the cropped file; a RESULT_OK reply with code 104
				// removes the photo.
				startActivityForResult(new Intent(CashbackComplaintActivity.this, DXImagePreview.class).putExtra(
						PeripheryConstants.KEY_IMAGEURI, cacheImagePath).putExtra("from", "deleteImage"),
						104);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.cashback_complaint, null);
	}

	@Override
	protected void next() {

	}
	
	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		// Tag 226 is the complaint send. A Cashback result goes back to the caller and the screen
		// closes, while anything else shows a failure toast; both paths then send message 5.
		if (tag == 226) {
			if (object instanceof Cashback) {
				Intent intent = new Intent();
				intent.putExtra("cashback", (Cashback) object);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				DXUtils.showToast(getApplicationContext(), "发送申诉失败");
			}
			dxHandler.sendEmptyMessage(5);
		}
		if (tag == 2007) {
			if (object != null) {
				// The upload reply is appended to the YunSave address to form the image address
				// sent with the complaint.
				String imagePath = yunSave.getYunSaveAddress() + (String) object;
				sendMessage(imagePath);
			} else {
				// A failed upload is retried until the third failure, which shows a toast and closes
				// the progress dialog without retrying. The counter is reset on each submit.
				uploadFailCount++;
				if (uploadFailCount < 3) {// 如果不足三次继续上传
					DXUtils.showToast(getApplicationContext(), "上传图片失败");
					uploadImage();
				} else {
					uploadFailCount = 0;
					DXUtils.showToast(getApplicationContext(), "上传图片失败");
					dxHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	private void sendMessage(String imagePath) {
		// memberActivityId comes from the intent that CashbackDetailActivity builds; imagePath is
		// empty when no photo is attached.
		String memberActivityId = getIntent().getStringExtra("memberActivityId");
		new UserNetWorkTask().execute(this, 226, message.toString(),
				memberActivityId, dxHandler, imagePath);
	}

	private void uploadImage() {
		// memberId keeps its previous value, which starts empty, when no member is cached.
		if (cache.getCurrentDxMember() != null) {
			DXMember dxMember = cache.getCurrentDxMember();
			if (dxMember != null) {
				memberId = String.valueOf(dxMember.getId());
			}
		}
		// Uploads the cropped file from disk rather than the bitmap, so cacheImagePath must be set
		// whenever bitmap is.
		new UploadImageTask().execute(this, 2007, cacheImagePath, memberId, yunSave);
		
	}

	@Override
	public void onAddImageFinish(Uri url, Bitmap bitmap) {
		// The picked image is not attached as it is: it goes to the crop screen, whose result sets
		// cacheImagePath and bitmap.
		startActivityForResult(
				new Intent(this, ClipPictureActivity.class)
				.putExtra("from", "ApplyForCashBack")
				.putExtra("imageUrl", url.toString()), REQUEST_CODEPICTURE_ROTATE_CASHBACK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODEPICTURE_ROTATE_CASHBACK:

				cacheImagePath = data.getStringExtra("url");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("图片地址" + cacheImagePath);
				}
				// If the file cannot be decoded, bitmap becomes null and the preview is not shown,
				// so submit then sends text only.
				bitmap = ImageUtil.getImgCacheFromLocal2Bitmap(cacheImagePath);
				if (bitmap != null) {
					ivMenu.setVisibility(View.VISIBLE);
					btnMenuQuery.setVisibility(View.GONE);
					ivMenu.setImageBitmap(bitmap);
				}
				break;
			case 104:
				// Removing the photo hides the preview, recycles the bitmap and shows the add
				// button again. cacheImagePath stays set but is not uploaded while bitmap is null.
				ivMenu.setVisibility(View.GONE);
				ivMenu.setImageBitmap(null);
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					bitmap = null;
				}
				btnMenuQuery.setVisibility(View.VISIBLE);
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixels if the screen closes while a photo is attached.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}
}
