/*
 * A ScrollView that passes every scroll change to an OnScrollChangedListener and, once an
 * OnScrollListener is set, classifies the position after the finger lifts. Lifting posts message 1
 * to a Handler, which checks every 5 ms for bottom, top, stopped or still moving and calls the
 * matching callback. setOnScrollListener must run after the child is attached, since only then are
 * the touch listener and Handler installed. With setHasHorizontalScrollView(true), interception
 * also needs a gesture at least as vertical as it is horizontal.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        /**
         * 滚动到底部
         */
        void onBottom();

        /**
         * 滚动到顶部
         */
        void onTop();

        /**
         * 滚动中
         */
        void onScroll();

        /**
         * 滚动停止
         */
        void onIdle();
    }

    /**
     * 监视ScrollView滚动的状态
     */
    public interface OnScrollChangedListener {
        /**
         * 当ScrollView滚动的回调方法
         *
         * @param left
         * @param top
         * @param oldLeft
         * @param oldTop
         */
        void onScrollChanged(CustomScrollView scrollView, int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangedListener onChangedListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No fading edge is drawn at the top or bottom.
        this.setFadingEdgeLength(0);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (onChangedListener != null) {
            onChangedListener.onScrollChanged(this, left, top, oldLeft, oldTop);
        }
    }

    /**
     * Returns false so the ScrollView still handles every touch itself; this listener only starts
     * the position check on ACTION_UP.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (view != null && onScrollListener != null) {
                        // A pending check is dropped first, so only one polling chain runs at a
                        // time.
                        handler.removeMessages(1);
                        handler.sendMessageDelayed(handler.obtainMessage(1), 5);
                    }
                    break;
            }
            return false;
        }
    };
    private View view;
    private Handler handler;
    private int lastY = 0;

    private boolean isHas = false;

    public void setHasHorizontalScrollView(boolean isHas) {
        this.isHas = isHas;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The non-short-circuit & lets the detector see every event even when super declines,
        // which it needs to follow the gesture. Example: a drag of 3 px down and 10 px sideways
        // makes onScroll return false, so the horizontal child keeps the touch.
        return isHas ? super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Ties count as vertical, so a move of 5 px each way still lets this view intercept.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }

    private void init() {
        setOnTouchListener(onTouchListener);
        // Created once; later calls reuse the same Handler.
        if (handler == null) {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int scrollY = CustomScrollView.this.getScrollY();
                    switch (msg.what) {
                        case 1:
                            // Bottom is reached when the child's height fits within scroll offset
                            // plus visible height: a 2000 px child, 800 px view and scrollY 1200
                            // give 2000 <= 2000.
                            if (view.getMeasuredHeight() <= scrollY + getHeight()) {
                                if (onScrollListener != null) {
                                    onScrollListener.onBottom();
                                }
                            } else if (getScrollY() == 0) {
                                if (onScrollListener != null) {
                                    onScrollListener.onTop();
                                }
                            } else if (lastY == getScrollY()) {
                                // Idle means the offset equals the one saved at the previous
                                // check; lastY starts at 0.
                                if (onScrollListener != null) {
                                    onScrollListener.onIdle();
                                }
                            } else {
                                // 仍在滚动,稍后再检查一次
                                handler.sendMessageDelayed(handler.obtainMessage(1), 5);
                                // Saved after the next check is queued, so the next run compares
                                // against this offset.
                                lastY = getScrollY();
                                if (onScrollListener != null) {
                                    onScrollListener.onScroll();
                                }
                            }
                            break;
                    }
                }
            };
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        if (onScrollListener != null) {
            // Only the first child is measured for the bottom test; without a child nothing is
            // installed and no callbacks come.
            view = getChildAt(0);
            if (view != null) {
                init();
            }
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }
}
