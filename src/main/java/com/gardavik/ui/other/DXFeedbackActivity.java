/*
 * Feedback screen: the user picks a feedback type in a spinner and types a message, and a counter
 * shows how many of MAXLENGTH characters are left. The send button sends non-blank text through
 * NetWorkTask command 84 with the type, text, place id and dxHandler. isSending blocks a second
 * send until bindData or a cancelled progress dialog clears it. A true result shows a success
 * toast and closes the screen.
 */
package com.gardavik.ui.other;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXUtils;

/**
 * 意见反馈
 */
public class DXFeedbackActivity extends DXActivity implements IBindData {
	
	// 输入的最大长度
	public static final int MAXLENGTH = 200;
	private TextView tv_lines;
	private EditText et_feedback;
	// 意见反馈类型
	private Spinner sp_feedback_type;
	// 意见反馈内容
	private String sFeedback;
	/**
	 * The feedback layout, inflated in init when the base class asks for getCenterView.
	 */
	private View view;
	//发送屏蔽标志
	private boolean isSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init the title
		setTopTitle(R.string.str_feedback);
		changeBackImage(R.drawable.search_arrow_left);
		changeNextImage(R.drawable.btn_blue_normal);
		setNextBtnText(R.string.str_send);
		// A send cancelled on the progress dialog never reaches bindData, so it frees the button here.
		setOnCancelListener(new ICancelProgressDialogListener() {
			@Override
			public void OnCancelListener() {
				isSending = false;
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {

		// sFeedback stays null until the first text change; whitespace-only text is rejected with
		// a toast.
		if (sFeedback != null && !TextUtils.isEmpty(sFeedback.trim())) {
			// 发送数据
			sendFeedback();
		} else {
			DXUtils.showToast(DXFeedbackActivity.this,
					R.string.str_feedback_inputerr);
		}
	}

	/**
	 * 发送意见反馈
	 */
	private void sendFeedback() {
		// Ignores taps while a request is in flight.
		if (!isSending) {
			isSending = true;
			showDialog(DIALOG_PROGRESS_ID);
			NetWorkTask task = new NetWorkTask();
			// The type sent is the spinner position plus 4, so the default position 1 sends "5".
			task.execute(this, 84,
					String.valueOf(sp_feedback_type.getSelectedItemPosition() + 4),
					sFeedback,
					pref.getPlaceId(),
					dxHandler);
		}
	}

	@Override
	public void bindData(int dataType, Object dataObj) {
		if (super.hasDetroy()) {
			return;
		}
		if (dataType == 84) {
			// A false or non-Boolean result leaves the screen open; message 5 and the isSending
			// reset still run, so the user can send again.
			if(dataObj instanceof Boolean){
				if((Boolean)dataObj){
					DXUtils.showToast(this, R.string.str_feedback_succeed);
					finish();
				}
			}
			dxHandler.sendEmptyMessage(5);
			isSending = false;
		}
	}

	private void init() {
		// 初始化控件
		view = inflater.inflate(R.layout.feedback, null);
		sp_feedback_type = (Spinner) view.findViewById(R.id.sp_feedback_type);
		// Position 1 is preselected, not the first entry.
		sp_feedback_type.setSelection(1);
		tv_lines = (TextView) view.findViewById(R.id.tv_lines);

		et_feedback = (EditText) view.findViewById(R.id.et_feedback);
		et_feedback.addTextChangedListener(new TextControl());
		TextView desc = (TextView) view.findViewById(R.id.feedback_desc);
		desc.setText(R.string.str_feedback_description);

	}

	public class TextControl implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Reads the whole field rather than s; 30 characters shows "170".
			sFeedback = et_feedback.getText().toString();
			int currentLength = sFeedback.length();
			tv_lines.setText(new StringBuilder()
					.append(MAXLENGTH - currentLength).toString());

		}
	}
	
	/**
	 * Builds the widgets here, so sendFeedback and the text watcher depend on this having run.
	 */
	@Override
	protected View getCenterView() {
		init();
		return view;
	}

	/**
	 * Drops references to the views and text once the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tv_lines != null) {
			tv_lines = null;
		}

		if (et_feedback != null) {
			et_feedback = null;
		}

		if (sp_feedback_type != null) {
			sp_feedback_type = null;
		}
		
		if(view!=null)
			view = null;

		if (sFeedback != null) {
			sFeedback = null;
		}
	}
}
