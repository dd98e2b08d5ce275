/*
 * A ScrollView that, after the finger lifts, polls its scroll position every 5 ms through a
 * Handler and tells an OnScrollListener whether it has reached the bottom or the top, has stopped,
 * or is still moving. getView must be called once the child exists, because it stores the first
 * child and only then installs the touch listener and creates the handler; without that call no
 * events are reported.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自动加载数据的scrollview!
 * 
 * 使用自定义类监听滑动的距离!
 */
public class AutoDataScrollView extends ScrollView {

	/**
	 * scrollView里面的第一个view!!
	 */
	private View view;
	private OnScrollListener onScrollListener;

	/**
	 * Scroll offset from the previous poll; an unchanged value means scrolling has stopped.
	 */
	private int lastY = 0;
	private Handler handler;

	public AutoDataScrollView(Context context) {
		super(context);
	}

	public AutoDataScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoDataScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		setOnTouchListener(onTouchListener);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Bottom is checked first: with a 2000 px child, an 800 px view and scrollY 1200,
				// 2000 <= 1200 + 800 gives onBottom; bottom, top and idle end the polling, and
				// only a changing position reposts.
				case 1:
					// 滚动未停止时每5毫秒检查一次位置
					if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
						if (null != onScrollListener) {
							onScrollListener.onBottom();
						}
					} else if (getScrollY() == 0) {
						if (null != onScrollListener) {
							onScrollListener.onTop();
						}
					} else if (lastY == getScrollY()) {
						if (null != onScrollListener) {
							onScrollListener.onIdle();
						}
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(1), 5);
						lastY = getScrollY();
						if (null != onScrollListener) {
							onScrollListener.onScroll();
						}
					}
					break;
				}
			}

		};
	}

	/**
	 * 获取scrollView里面的view!
	 */
	public void getView() {
		this.view = getChildAt(0);
		if (this.view != null) {
			init();
		}
	}

	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (view != null && onScrollListener != null) {
					// Clearing queued polls first keeps repeated touches from starting several
					// polling chains.
					handler.removeMessages(1);
					handler.sendMessageDelayed(handler.obtainMessage(1), 5);
				}
				break;
			}
			// Returning false lets the ScrollView handle the touch as usual.
			return false;
		}
	};

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}


	public interface OnScrollListener {
		public void onScroll();

		public void onIdle();

		public void onBottom();

		public void onTop();

	}

}
