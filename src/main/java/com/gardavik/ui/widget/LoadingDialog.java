/*
 * Keeps one shared popup that shows a frame-animated LoadingView inside the loading_proress_dialog
 * layout. Creating the instance through getInstance displays the popup at once, full width and
 * content height, at the top-left, while show only records the visible flag. dismiss closes the
 * popup and drops the shared instance, so the next getInstance builds and shows a new one.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gardavik.R;

public class LoadingDialog {
	public RelativeLayout relativeLayout;
	private Context mContext;
	private static LoadingDialog dialog = null;
	PopupWindow mPopupWindow;

	private boolean isVisible = false;

	private LoadingDialog(Context context) {
		mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.loading_proress_dialog, null);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.linearLayout);

		LoadingView myView = new LoadingView(mContext);
		relativeLayout.addView(myView);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY, 0, 0);
	}

	public static LoadingDialog getInstance(Context context) {
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		return dialog;
	}

	public void show() {
		isVisible = true;
	}

	public void dismiss() {
		isVisible = false;
		if (mPopupWindow != null) {
			// Closes the popup only while it is still showing and has content, so a repeated
			// dismiss does nothing more than reset the fields.
			if (mPopupWindow.isShowing() && mPopupWindow.getContentView() != null) mPopupWindow.dismiss();
			if (dialog != null) dialog = null;
		}
	}

	public boolean isVisible() {
		return isVisible;
	}

	public interface ICancelProgressDailogListener {
		public void onCancel(boolean is);
	}

	public ICancelProgressDailogListener cancelListener;

	public void setOnCanelListener(ICancelProgressDailogListener lisntener) {
		cancelListener = lisntener;
	}
}
