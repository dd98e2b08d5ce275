/*
 * Shows a progress overlay by adding a view directly to the window manager instead of using a
 * Dialog, through one shared instance. show adds the view. dismiss removes it and then tells the
 * cancel listener whether it was a cancel.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.util.DXLogUtil;

public class DXProgressDialog {

	/**
	 * Created on the first getInstance call and then kept, so the context passed on that call is
	 * the one used from then on.
	 */
	private static DXProgressDialog dialog = null;
	private boolean isProgressDialogDismiss = true;
	private Context mContext;
	private WindowManager manager;
	private LayoutParams wLayoutParams;
	private View dialogView;
	private TextView message;
	public ICancelProgressDailogListener cancelListener;
	private boolean isVisible = false;

	/**
	 * Listener for progressdialog dismiss.
	 */
	public interface ICancelProgressDailogListener {
		public void onCancel(boolean cancel);
	}

	private DXProgressDialog(Context context) {
		mContext = context;
		manager = (WindowManager) mContext.getSystemService("window");

		wLayoutParams = new LayoutParams();
		wLayoutParams.type = LayoutParams.TYPE_PHONE;
		wLayoutParams.format = 1;
		// Not focusable and not touch-modal, so keys go to the window below and touches outside
		// the overlay pass through.
		wLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wLayoutParams.gravity = Gravity.CENTER; // x,y的值相对于gravity的偏移值
		wLayoutParams.x = 0;
		wLayoutParams.y = 0;
		wLayoutParams.width = LayoutParams.WRAP_CONTENT;
		wLayoutParams.height = LayoutParams.WRAP_CONTENT;
		initView();
	}

	private void initView() {
		dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.custom_progress_dialog, null);

		message = (TextView) dialogView.findViewById(R.id.tx_progress);
	}

	public static DXProgressDialog getInstance(Context context) {
		if (dialog == null) {
			dialog = new DXProgressDialog(context);
		}

		return dialog;
	}

	public void setMessage(String msg) {
		message.setText(msg);
		message.setVisibility(View.VISIBLE);
	}

	public void show() {

		// Set even if addView throws, for example on a second show while the view is already
		// added.
		isVisible = true;
		try {
			manager.addView(dialogView, wLayoutParams);
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	public void dismiss() {
		dismiss(false);
	}

	public void dismiss(boolean isOnCancel) {
		try {
			isVisible = false;
			// Throws IllegalArgumentException if the view is not attached, and the listener below
			// is then not called.
			manager.removeView(dialogView);

			if (cancelListener != null)
				cancelListener.onCancel(isOnCancel);
		} catch (IllegalArgumentException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		
		

	}

	/**
	 * Only a flag stored by setMessageDialogDismiss; show and dismiss never change it.
	 */
	public boolean isProgressDialogDismiss() {
		return isProgressDialogDismiss;
	}
	public boolean isVisible(){
		return isVisible;
	}

	public void setMessageDialogDismiss(boolean isMessageDialogDismiss) {
		this.isProgressDialogDismiss = isMessageDialogDismiss;
	}

	public void setOnCanelListener(ICancelProgressDailogListener cancelListener) {
		this.cancelListener = cancelListener;
	}

}
