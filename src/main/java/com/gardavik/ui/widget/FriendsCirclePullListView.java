/*
 * A ListView with a pull-down header that sits hidden above the list by a negative top padding and
 * is revealed as the user drags down while the first row is visible. onTouchEvent drives a state
 * machine from DONE through PULL_To_REFRESH and RELEASE_To_REFRESH to REFRESHING, and
 * changeHeaderViewByState applies each state to the header. Gestures are ignored until
 * setOnRefreshListener is called, and addHeaderView must run before any drag because the move
 * handling uses the header and its arrow image. After a refresh starts, the owner must call
 * onRefreshComplete to return to DONE.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardavik.R;
import com.gardavik.util.DXLogUtil;

public class FriendsCirclePullListView extends ListView implements AbsListView.OnScrollListener {
	private final String TAG = "FriendsCirclePullListView";
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	
	/**
	 * Set in init to the image top offset plus the refresh drawable's intrinsic height; a top
	 * padding of minus this value hides the header exactly.
	 */
	private int headContentHeight = 0;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;

	/**
	 * Raw screen Y where the current drag started, so offsets are not affected by the list's own
	 * scrolling.
	 */
	private int startY;
	private int firstItemIndex;
	/**
	 * Always one of the constants above; starts as DONE.
	 */
	private int state;

	/**
	 * Set on entering RELEASE_To_REFRESH and cleared when PULL_To_REFRESH is next shown, which
	 * tells a pull back from a first pull.
	 */
	private boolean isBack;
	/**
	 * Stays false until a listener is set, so onTouchEvent skips all header handling before then.
	 */
	private boolean isRefreshable;

	private OnRefreshListener refreshListener;
	private Animation animation;
	private Context context;
	
	private Drawable refreshImage = null;
	/**
	 * When false, the header animations are skipped, onRefresh does not reach the listener, and
	 * entering REFRESHING completes at once.
	 */
	private boolean isLockRefresh = true;
	
	public FriendsCirclePullListView(Context context) {
		super(context);
		init(context);
	}

	public FriendsCirclePullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOnScrollListener(this);

		// Loaded once and shared by the RELEASE, PULL and REFRESHING states; fill-after keeps the
		// arrow in its end pose.
		animation = (android.view.animation.RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.friends_circle_rotate);
		animation.setFillAfter(true);

		int imageTop = (int) getResources().getDimension(R.dimen.friends_circle_refresh_image_top);
		refreshImage = getResources().getDrawable(R.drawable.footmark_refresh);
		headContentHeight = imageTop;
		if(refreshImage != null){
			headContentHeight += refreshImage.getIntrinsicHeight();
		}
		
		state = DONE;
		isRefreshable = false;
	}
	
	@Override
	public void addHeaderView(View v) {
		// Only one header is tracked, and a later call replaces it; the view must contain
		// head_arrowImageView.
		headView = (View) v;
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		
		// Hidden before the parent adds it, so it never shows at full height.
		resetHeadViewPadding();
		
		headView.invalidate();
		super.addHeaderView(v); //调用父类方法
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Read again here because scroll callbacks may lag the touch.
		this.firstItemIndex = getFirstVisiblePosition();// 取得listView的第一个Item项
		if(isRefreshable) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					// The start is taken only when the list is already at its top row.
					if (firstItemIndex == 0 && !isRecored) {
						isRecored = true;
						startY = (int) event.getRawY();
						if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "在down时候记录当前位置‘");
						hideHintLayout();
					}
					break;
	
				case MotionEvent.ACTION_UP :
	
					// A release during a refresh leaves the state as it is.
					if (state == REFRESHING || state == LOADING) {
						// 不做任何事
					} else {
						if (state == DONE) {
							hideHintLayout();
						}
						if (state == PULL_To_REFRESH) {
							state = DONE;
							changeHeaderViewByState();
							if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "由下拉刷新状态，到done状态");
							hideHintLayout();
						}
	
						// A release past the threshold starts the refresh; REFRESHING then holds
						// the header at padding 0 until onRefreshComplete.
						if (state == RELEASE_To_REFRESH) {
							state = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
							if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "由松开刷新状态，到done状态");
						}
					}
	
					// Cleared so the next gesture records a fresh start position.
					isRecored = false;
					isBack = false;
					break;
	
				case MotionEvent.ACTION_CANCEL :
					if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					}
					isRecored = false;
					isBack = false;
					break;
	
				case MotionEvent.ACTION_MOVE :
					arrowImageView.setImageDrawable(refreshImage);
					
					int tempY = (int) event.getRawY() ;
					
					// Covers a drag that began below the top and scrolled the list up to it; the
					// start is taken at the first move seen at the top.
					if (!isRecored && firstItemIndex == 0) {
						if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "在move时候记录下位置");
						hideHintLayout();
						isRecored = true;
						startY = tempY;
					}
	
					if (state != REFRESHING && isRecored && state != LOADING) {
	
						// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
	
						if (state == RELEASE_To_REFRESH) {
							setSelection(0);
	
							// 往上推了推到屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
							if (((tempY - startY) / RATIO < headContentHeight)
									&& (tempY - startY) > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();
	
								if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "由松开刷新状态转变到下拉刷新状态");
							}
							// 一下子推到顶了
							else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
	
								if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "由松开刷新状态转变到done状态");
							}
							// 往下拉了，或者还没有上推到屏幕顶部掩盖head的地步
							else {
								// 不用进行特别的操作，只用更新paddingTop的值就行了
							}
						}
	
						// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
						if (state == PULL_To_REFRESH) {
							setSelection(0);
	
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - startY) / RATIO >= headContentHeight) {
								state = RELEASE_To_REFRESH;
								isBack = true;
								changeHeaderViewByState();
	
								if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
							}
							// 上推到顶了
							else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
	
								if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
								hideHintLayout();
							}
						}
	
						// done状态下
						if (state == DONE) {
							// Only a downward drag leaves DONE; the padding update below then runs
							// in the same event.
							if (tempY - startY > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						}
	
						// 更新headView的paddingTop
						if (state == PULL_To_REFRESH) {
							// Example with a header height of 60: a 90 pixel drag gives 90 / 3 =
							// 30, so the padding is -60 + 30 = -30 and half the header shows.
							headView.setPadding(0, -1 * headContentHeight + (tempY - startY)
									/ RATIO, 0, 0);
						}
	
						// 更新headView的paddingTop
						if (state == RELEASE_To_REFRESH) {
							// At the threshold the padding is 0; a longer drag makes it positive
							// and pushes the header further down.
							headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
						}
					}
	
					break;
			}
		}

		// Always passed on, so the list still scrolls normally.
		return super.onTouchEvent(event);
	}
	
	// 把headView收回到隐藏的位置
	private void resetHeadViewPadding() {
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
	}

	// 隐藏提示部分
	private void hideHintLayout(){
		resetHeadViewPadding();
		if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "隐藏.................................................");
	}
	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {
		switch (state) {
			case RELEASE_To_REFRESH :
				if(isLockRefresh){
					arrowImageView.setVisibility(View.VISIBLE);
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(animation);
				}

				if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "当前状态，松开刷新");
				break;
			case PULL_To_REFRESH :
				if(isLockRefresh){
					arrowImageView.clearAnimation();
					arrowImageView.setVisibility(View.VISIBLE);
					arrowImageView.startAnimation(animation);
					// 是由RELEASE_To_REFRESH状态转变来的
					if (isBack) {
						isBack = false;
						if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "释放立即刷新");
					} else {
						if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "下拉刷新");
					}
				}
	
				if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "当前状态，下拉刷新");
				break;
			case REFRESHING :
				if(isLockRefresh){
					// Padding 0 shows the whole header while refreshing.
					headView.setPadding(0, 0, 0, 0);
	
					arrowImageView.clearAnimation();
					arrowImageView.setAnimation(animation);
					arrowImageView.setVisibility(View.VISIBLE);
				}else{
					// Without the lock the refresh ends at once and the header goes back to DONE.
					onRefreshComplete();
				}
	
				if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "当前状态,正在刷新...");
				break;
	
			case DONE :
				if(isLockRefresh){
					arrowImageView.clearAnimation();
					arrowImageView.setImageDrawable(refreshImage);
					
					// This local animation hides the shared field; the header collapses only when
					// it ends.
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_up);
					animation.setAnimationListener(new Animation.AnimationListener(){
						@Override
						public void onAnimationStart(Animation paramAnimation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation paramAnimation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation paramAnimation) {
							resetHeadViewPadding();
							arrowImageView.setVisibility(View.GONE);
						}
					});
					arrowImageView.startAnimation(animation);
				}else{
					resetHeadViewPadding();
				}
				
				if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "当前状态，done");
				break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting any listener, even null, turns on pull handling.
		isRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Must be called by the owner after its refresh work, because nothing in this class leaves
	 * REFRESHING on its own.
	 */
	public void onRefreshComplete() {
		if(DXLogUtil.DEBUG) DXLogUtil.v(TAG, "刷新完成....");
		state = DONE;
		changeHeaderViewByState();
	}

	private void onRefresh() {
		// Both checks are needed: with no listener, or with the lock off, a release in
		// RELEASE_To_REFRESH calls nothing.
		if (refreshListener != null && isLockRefresh) {
			refreshListener.onRefresh();
		}
	}

	public boolean isLockRefresh() {
		return isLockRefresh;
	}

	public void setLockRefresh(boolean isLockRefresh) {
		this.isLockRefresh = isLockRefresh;
	}
}
