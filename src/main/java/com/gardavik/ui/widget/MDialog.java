/*
 * Shows a title, message and up to two buttons from the mdialog layout in a window added directly
 * through WindowManager rather than as an Activity dialog. The constructor takes a LayoutParams
 * object from the application, which must be a DXCacheApplication, and makes it a centered
 * full-screen window before inflating the views. Callers fill in the text and buttons, then call
 * show to add the view and dismiss to remove it. The same view and instance are reused afterwards.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;

public class MDialog {

	private Context mContext;
	private WindowManager manager;// 定义 WindowManager
	private WindowManager.LayoutParams wLayoutParams;// 定义 WindowManager的布局参数，主要是type属性（系统状态属性,也就是悬浮与系统）。
	private TextView title, message;
	private Button positiveButton, negativeButton;
	private View dialogView;

	/**
	 * Shared instance for getInstance. The public constructor can still create others, and dismiss
	 * does not clear this field.
	 */
	private static MDialog dialog = null;

	/**
	 * Only stored and returned here; it starts as true.
	 */
	private boolean isMessageDialogDismiss = true;// 设置message是否显示完成后dismiss

	public MDialog(Context context) {
		mContext = context;
		manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The returned params object is modified in place, not copied here.
		wLayoutParams = ((DXCacheApplication) mContext.getApplicationContext()).getMywmParams();
		wLayoutParams.type = 2002; // 系统提示类型,重要
		wLayoutParams.format = 1;
		wLayoutParams.flags = 40; // 不能抢占聚焦点
		wLayoutParams.gravity = Gravity.CENTER;
		wLayoutParams.x = 0;
		wLayoutParams.y = 0;
		wLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		wLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		initView();
	}

	private void initView() {
		dialogView = LayoutInflater.from(mContext).inflate(R.layout.mdialog, null);
		title = (TextView) dialogView.findViewById(R.id.mdialog_title);
		message = (TextView) dialogView.findViewById(R.id.mdialog_message);
		positiveButton = (Button) dialogView.findViewById(R.id.mdialog_positive_button);
		negativeButton = (Button) dialogView.findViewById(R.id.mdialog_negative_button);
	}

	public static MDialog getInstance(Context context) {
		if (dialog == null) {
			dialog = new MDialog(context);
		}
		return dialog;
	}

	public void setTitle(String str) {
		title.setText(str);
		title.setVisibility(View.VISIBLE);
	}

	public void setTitleTextSize(float size) {}

	/**
	 * Hides both buttons, so any setPositiveButton or setNegativeButton call must come after this
	 * one for its button to show.
	 */
	public void setMessage(String str) {
		negativeButton.setVisibility(View.GONE);
		positiveButton.setVisibility(View.GONE);
		message.setText(str);
		message.setVisibility(View.VISIBLE);
	}

	public void setMessageTextSize(float size) {}

	/**
	 * Takes a string resource id; the String overload below sets literal text.
	 */
	public void setPositiveButton(int id, View.OnClickListener ls) {
		positiveButton.setText(id);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(ls);
	}

	public void setPositiveButton(String str, View.OnClickListener ls) {
		positiveButton.setText(str);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(ls);
	}

	public void setNegativeButton(int id, View.OnClickListener ls) {
		negativeButton.setText(id);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(ls);
	}

	public void setNegativeButton(String str, View.OnClickListener ls) {
		negativeButton.setText(str);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(ls);
	}

	private boolean isVisible = false;

	/**
	 * The flag is set before addView and stays true even if adding fails. Any exception, such as
	 * adding the view while it is still attached, is printed and ignored.
	 */
	public void show() {
		isVisible = true;
		try {
			manager.addView(dialogView, wLayoutParams);// 显示MDialog
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * removeView throws IllegalArgumentException when the view is not attached, e.g. when dismiss
	 * is called twice. That case is swallowed, and the trace is printed only when DXLogUtil.DEBUG
	 * is set.
	 */
	public void dismiss() {
		try {
			isVisible = false;
			manager.removeView(dialogView);
		} catch (IllegalArgumentException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	public boolean isMessageDialogDismiss() {
		return isMessageDialogDismiss;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setMessageDialogDismiss(boolean isMessageDialogDismiss) {
		this.isMessageDialogDismiss = isMessageDialogDismiss;
	}
}
