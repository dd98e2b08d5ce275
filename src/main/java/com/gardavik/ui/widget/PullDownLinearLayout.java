/*
 * Lets the user drag an AdapterView child downward when it is already scrolled to its top, then
 * snaps it back on release. onFinishInflate finds the AdapterView among the children and throws if
 * there is none. onInterceptTouchEvent takes over a downward move that starts at the top and sets
 * the pull state. onTouchEvent then grows the AdapterView's top margin by 30% of each move and
 * resets it to 0 on up or cancel. setLockInterceptTouchEvent turns the interception off.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.gardavik.util.DXLogUtil;

public class PullDownLinearLayout extends LinearLayout {

	private static final int PULL_DOWN_STATE = 1;

	/**
	 * Found in onFinishInflate. Its LayoutParams are cast to LinearLayout.LayoutParams whenever
	 * its margin changes.
	 */
	private AdapterView<?> mAdapterView;
	private int mLastMotionY;
	/**
	 * First visible child of the AdapterView at the moment a pull began; it is only tested for
	 * null before moving or resetting.
	 */
	private View mHeaderView;
	/**
	 * -1 means no pull. PULL_DOWN_STATE is set only by isGetViewScroll and cleared on up or
	 * cancel.
	 */
	private int mPullState = -1;

	public PullDownLinearLayout(Context context) {
		super(context);
	}

	public PullDownLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initContentAdapterView();
	}

	/**
	 * @description 初始化出AdapterView
	 * @throws IllegalArgumentException
	 */
	private void initContentAdapterView() {
		int count = getChildCount();
		// Every child is checked, the last one included. If several match, the last one wins.
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
		}

		if (mAdapterView == null) {
			throw new IllegalArgumentException("must contain a AdapterView in this layout!");
		}
	}

	private boolean isLockInterceptTouchEvent = false;

	public void setLockInterceptTouchEvent(boolean isLockInterceptTouchEvent) {
		this.isLockInterceptTouchEvent = isLockInterceptTouchEvent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if(isLockInterceptTouchEvent){
			return super.onInterceptTouchEvent(e);
		}else{
		// Screen-relative Y. The down point is stored, and move deltas are measured from it.
		int y = (int) e.getRawY();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("=======onInterceptTouchEvent====PullDownLinearLayout==" + (e.getAction()));
		}

		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;

			// A positive deltaY means the finger moved down. Example: down at 500 and a move at
			// 520 give 20, and if the list is at its top the gesture is taken over. Otherwise
			// control falls through to default and the event stays with the children.
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				if (isGetViewScroll(deltaY)) {
					return true;
				}
			default:
				break;
		}
		return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("=======onTouchEvent====PullDownLinearLayout==" + (event.getAction()));
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				/*
				 * 当滑动结束或者取消的时候，将内容恢复到原先的状态
				 */
				if (mPullState == PULL_DOWN_STATE && mHeaderView != null) {
					setHeaderTopMargin();
				}
				mPullState = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// mLastMotionY is refreshed after every move here, so each delta covers one event.
				// The first one after interception is measured from the down point stored by
				// onInterceptTouchEvent.
				int deltaY = y - mLastMotionY;
				if (mPullState == PULL_DOWN_STATE && mHeaderView != null) {
					headerPrepareToRefresh(deltaY);
				}
				mLastMotionY = y;
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	private void headerPrepareToRefresh(int deltaY) {
		changingHeaderViewTopMargin(deltaY);
	}

	/**
	 * @description 对contentAdapterView的margin进行修正
	 * @param deltaY
	 * @return 返回修正后的topmargin值
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mAdapterView.getLayoutParams();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v(params.topMargin + "====PullDownLinearLayout==changingHeaderViewTopMargin=========" + deltaY);
		}
		// Only 30% of the finger travel is applied, and the cast truncates. Example: margin 0 and
		// deltaY 40 give 12; a following deltaY of -50 gives 12 - 15 = -3, which becomes 0.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("====PullDownLinearLayout==changingHeaderViewTopMargin=========" + newTopMargin);
		}
		// 如果小于0，就修正为0
		if (newTopMargin <= 0) {
			newTopMargin = 0;
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("====PullDownLinearLayout==newTopMargin <= 0=========");
			}
		}
		params.topMargin = (int) newTopMargin;
		mAdapterView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/**
	 * @description 恢复拉下时contentAdapterView的topMargin位置
	 */
	private void setHeaderTopMargin() {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mAdapterView.getLayoutParams();
		params.topMargin = 0;
		mAdapterView.setLayoutParams(params);
		invalidate();
	}

	private boolean isGetViewScroll(int deltaY) {
		if (mAdapterView != null && deltaY > 0) {
			/*
			 * 子View是否滚动到顶部
			 */
			View child = mAdapterView.getChildAt(0);
			if (child != null) {
				// First test: position 0 is visible and its top sits exactly at 0.
				if (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					mHeaderView = child;
					return true;
				}
				int top = child.getTop();
				int padding = mAdapterView.getPaddingTop();
				// The second test allows for padding and small offsets. With padding 10 and top 14
				// the difference is 4, within the 8-pixel tolerance, so a pull still starts.
				if ((mAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)) {
					mPullState = PULL_DOWN_STATE;
					mHeaderView = child;
					return true;
				}
			}
		}
		return false;
	}
}
