/*
 * Shows one cashback request: a coloured status, a progress track of up to five steps, the
 * activity, merchant, bill number, amount, bill image and a complaint button. setCurrentFlag reads
 * the Cashback from the intent, and init fills every view from it. The complaint button opens
 * CashbackComplaintActivity. The Cashback it returns replaces the current one, init redraws the
 * screen and isComplaint is set, so leaving by back or the back key hands the updated record to
 * the caller with RESULT_OK.
 */
package com.gardavik.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.model.Cashback;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.Progress;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 返现申请详情
 */
public class CashbackDetailActivity extends DXActivity {
	/**
	 * Read from the intent in setCurrentFlag and replaced by the complaint screen's reply; init
	 * does nothing while it is null.
	 */
	private Cashback cashback;
	private final static int REQUEST_CODE_CASHBACK_COMPLAINT = 78;
	/**
	 * Set once a complaint reply has arrived; it decides whether leaving returns RESULT_OK with
	 * the updated record.
	 */
	private boolean isComplaint = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.str_cashback_detail);
		hideNextBtn();
		changeBackImage(R.drawable.search_arrow_left);
		init();
	}

	private void init() {
		// When no Cashback was passed, every view keeps its layout default.
		if (cashback != null) {
			TextView cashbackState = (TextView) findViewById(R.id.cashback_state);
			cashbackState.setText(cashback.getStateDes());
			showStatusTextColor(cashback.getStatus(), cashbackState);
			TextView cashbackStateComment = (TextView) findViewById(R.id.cashback_state_comment);
			String stateComment = cashback.getStateComment();
			if (!StringUtils.isEmpty(stateComment)) {
				cashbackStateComment.setVisibility(View.VISIBLE);
				cashbackStateComment.setText(stateComment);
			} else {
				cashbackStateComment.setVisibility(View.GONE);
			}
			
			showComplaintButtonState();

			ArrayList<Progress> listProgress = cashback.getListProgress();
			if (listProgress != null) {
				int size = listProgress.size();
				int complaintState = cashback.getComplaintState();
				// The extra complaint step row is shown when there are more than three progress
				// entries or a complaint has been filed. It is never hidden here, so a redraw
				// cannot remove it.
				if (size > 3 || complaintState == 1) {
					((RelativeLayout) findViewById(R.id.complaint_state_image_layout)).setVisibility(View.VISIBLE);
				}
				// Entry i fills a fixed step view and highlights the arrow and icon leading to it.
				// Entry 0 has no arrow, and entries 3 and 4 map to state_5 and state_6 with arrows
				// 4 and 5, skipping state_4. Null entries and entries past index 4 are ignored.
				// For example, three entries fill steps 1 to 3 and highlight arrows 1 and 2.
				for (int i = 0; i < size; i++) {
					Progress progress = listProgress.get(i);
					if (progress != null) {
						if (i == 0) {
							LinearLayout state = (LinearLayout) findViewById(R.id.state_1);
							setStateProgress(progress, state);
						} else if (i == 1) {
							LinearLayout state = (LinearLayout) findViewById(R.id.state_2);
							setStateProgress(progress, state);
							ImageView arrowImg = (ImageView) findViewById(R.id.state_arrow_image_1);
							arrowImg.setBackgroundResource(R.drawable.audit_state_arrow_img_sel);
							ImageView stateImg = (ImageView) findViewById(R.id.state_image_2);
							stateImg.setImageResource(R.drawable.audit_state_img_sel);
						} else if (i == 2) {
							LinearLayout state = (LinearLayout) findViewById(R.id.state_3);
							setStateProgress(progress, state);
							ImageView arrowImg = (ImageView) findViewById(R.id.state_arrow_image_2);
							arrowImg.setBackgroundResource(R.drawable.audit_state_arrow_img_sel);
							ImageView stateImg = (ImageView) findViewById(R.id.state_image_3);
							stateImg.setImageResource(R.drawable.audit_state_img_sel);
						} else if (i == 3) {
							LinearLayout state = (LinearLayout) findViewById(R.id.state_5);
							setStateProgress(progress, state);
							ImageView arrowImg = (ImageView) findViewById(R.id.state_arrow_image_4);
							arrowImg.setBackgroundResource(R.drawable.audit_state_arrow_img_sel);
							ImageView stateImg = (ImageView) findViewById(R.id.state_image_5);
							stateImg.setImageResource(R.drawable.audit_state_img_sel);
						}else if (i == 4) {
							LinearLayout state = (LinearLayout) findViewById(R.id.state_6);
							setStateProgress(progress, state);
							ImageView arrowImg = (ImageView) findViewById(R.id.state_arrow_image_5);
							arrowImg.setBackgroundResource(R.drawable.audit_state_arrow_img_sel);
							ImageView stateImg = (ImageView) findViewById(R.id.state_image_6);
							stateImg.setImageResource(R.drawable.audit_state_img_sel);
						}
					}
				}
			}

			TextView cashbackActivity = (TextView) findViewById(R.id.cashback_activity);
			cashbackActivity.setText(cashback.getActivityTitle());
			TextView merchantName = (TextView) findViewById(R.id.merchant_name);
			merchantName.setText(cashback.getMerchantName());
			TextView invoicingCode = (TextView) findViewById(R.id.invoicing_code);
			invoicingCode.setText(cashback.getBillNumTitle());
			TextView consumptionAmount = (TextView) findViewById(R.id.consumption_amount);
			consumptionAmount.setText(cashback.getAmountTitle());
			final ImageUrl imageUrl = cashback.getImageUrl();
			if (imageUrl != null) {
				ImageView billImage = (ImageView) findViewById(R.id.bill_image);
				String url = imageUrl.getThumbnail();// 缩略图
				// The thumbnail is preferred, and the full image URL is used only when there is no
				// thumbnail; if both are empty, the row's visibility is left unchanged.
				if (StringUtils.isEmpty(url)) {
					url = imageUrl.getImageUrl();
				}
				if (!StringUtils.isEmpty(url)) {
					((LinearLayout) billImage.getParent()).setVisibility(View.VISIBLE);
					// The thumbnail is loaded into the view, but a tap previews the full image
					// URL.
					getDownloadImage().addTask(url, billImage);
					getDownloadImage().taskRestart();
					billImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CashbackDetailActivity.this, DXImagePreview.class);
							intent.putExtra(PeripheryConstants.KEY_IMAGEURI, imageUrl.getImageUrl());
							startActivity(intent);
						}
					});
				}
			}
		}
	}

	/**
	 * 返现进度
	 */
	public void setStateProgress(Progress progress, LinearLayout viewParent) {
		// The name is always set. The time view is made visible only when a date exists, and it is
		// never hidden again here.
		TextView nameView = (TextView) viewParent.findViewById(R.id.state_name);
		nameView.setText(progress.getName());
		String date = progress.getDate();

		if (!StringUtils.isEmpty(date)) {
			TextView dateView = (TextView) viewParent.findViewById(R.id.state_time);
			dateView.setText(date);
			dateView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示申诉按钮状态
	 */
	public void showComplaintButtonState() {
		if (cashback != null) {
			int complaintState = cashback.getComplaintState();
			Button btn_complaint = (Button) findViewById(R.id.btn_complaint);
			int status = cashback.getStatus();
			// The button is visible for a filed complaint (state 1) or for status 2, and hidden
			// otherwise.
			if (complaintState != 1) {
				if(status == 2){
					btn_complaint.setVisibility(View.VISIBLE);
				}else{
					btn_complaint.setVisibility(View.GONE);
				}
			}else{
				btn_complaint.setVisibility(View.VISIBLE);
			}
			// State 1 shows a disabled, already-filed button. Any other state enables it and
			// attaches a listener that opens the complaint screen.
			if (complaintState == 1) {
				btn_complaint.setBackgroundResource(R.drawable.btn_complete_complaint_bg);
				btn_complaint.setText("已申诉");
				btn_complaint.setEnabled(false);
			} else {
				btn_complaint.setBackgroundResource(R.drawable.btn_complaint_bg);
				btn_complaint.setText("申诉");
				btn_complaint.setEnabled(true);
				btn_complaint.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CashbackDetailActivity.this, CashbackComplaintActivity.class);
						// Forwards the complaint explanation this screen received, so the
						// complaint screen can display it.
						intent.putExtra("activityComplaintMessage", getIntent().getStringExtra("activityComplaintMessage"));
						intent.putExtra("memberActivityId", cashback.getMemberActivityId());
						startActivityForResult(intent, REQUEST_CODE_CASHBACK_COMPLAINT);
					}
				});
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is the value of Activity.RESULT_OK.
		if (resultCode == -1) {
			switch (requestCode) {
			case REQUEST_CODE_CASHBACK_COMPLAINT:
				if (data != null) {
					// A reply without the extra yields a null Cashback; init then changes nothing,
					// and back returns that null record.
					Cashback mCashback = (Cashback) data.getSerializableExtra("cashback");
					this.cashback = mCashback;
					init();
					isComplaint = true;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 返现状态颜色显示
	 */
	public void showStatusTextColor(int status, TextView tvStatus) {
		// Status colours: 2 and 5 are orange, 3 and 7 are green, 0 and 6 are blue, and anything
		// else is black.
		if (status == 5 || status == 2) {
			tvStatus.setTextColor(getResources().getColor(R.color.orange));
		} else if (status == 3 || status == 7) {
			tvStatus.setTextColor(getResources().getColor(R.color.green));
		} else if (status == 0 || status == 6) {
			tvStatus.setTextColor(getResources().getColor(R.color.blue));
		} else if(status == 1 || status == 4){
			tvStatus.setTextColor(getResources().getColor(R.color.black));
		}else {
			tvStatus.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.cashback_detail, null);
	}

	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
		// init depends on this field; if it is not set before init runs, the screen shows only
		// layout defaults.
		cashback = (Cashback) getIntent().getSerializableExtra("cashback");
	}
	
	@Override
	protected void next() {
		
	}

	@Override
	protected void back() {
		// The updated record is returned only after a complaint; otherwise no result is set and
		// the caller sees RESULT_CANCELED.
		if (isComplaint) {
			setResult(RESULT_OK, new Intent().putExtra("cashback", cashback));
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as back(). The method returns false for every key, including
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isComplaint){
				setResult(RESULT_OK, new Intent().putExtra("cashback", cashback));
			}
			finish();
		}
		return false;
	}
}
