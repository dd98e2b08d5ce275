/*
 * ListView whose first header is a refresh bar, hidden by negative top padding. onTouchEvent
 * tracks a drag that starts while the top row is visible, shows the header by half the drag, and
 * moves through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting the finger in
 * RELEASE_TO_REFRESH enters REFRESHING and calls the listener. While refreshing, or when no
 * listener is set, touches only scroll the list; the owner must call onRefreshComplete to save the
 * time and hide the header.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List with a refresh header at position 0: pulled down far enough and let go, it calls the
 * OnRefreshListener and shows "refreshing" until onRefreshComplete. The time of the last refresh
 * is kept per key (setKeyTIme) and shown in the header.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * state holds one of these four values, and changeState sets the header's arrow, spinner and
	 * tip text for each.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves one pixel for every RATIO pixels of pull. */
	private static final int RATIO = 2;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headHeight;
	private int state = DONE;
	/**
	 * -1 means no pull is being tracked.
	 */
	private int startY = -1;
	/**
	 * Stays -1 until setKeyTIme is called, so onRefreshComplete refreshes the shown time only for
	 * a key that was chosen.
	 */
	private int key = -1;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		progressBar = (ProgressBar) headView.findViewById(R.id.progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with unspecified specs gives the header's natural height before any layout
		// pass, which the hiding padding needs.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// The header is not selectable, and it stays at position 0 above every adapter row.
		addHeaderView(headView, null, false);
		// Starts in DONE, which hides the header above the list.
		changeState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Chooses under which key the time of the last refresh is kept, and shows that time. */
	public void setKeyTIme(int key) {
		this.key = key;
		lastUpdatedTextView.setText("最后更新：" + DXPreferences.getInstance(getContext()).getLastRefreshTime(String.valueOf(key)));
		lastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	/** Ends a refresh: the time is kept under key and the header hides again. */
	public void onRefreshComplete(int key) {
		// The time is saved under the given key even if it is not the key being shown.
		DXUtils.pullListViewSetLastTime(getContext(), String.valueOf(key),
				new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
		if (key == this.key) {
			setKeyTIme(key);
		}
		changeState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only if the top row is visible when the finger goes down.
				startY = getFirstVisiblePosition() == 0 ? (int) event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that starts lower down can reach the top during the move; the start point
				// is then taken there.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = (int) event.getY();
				}
				if (startY >= 0) {
					// With headHeight 60, a 100px drag gives a pull of 50: padding -10 and
					// PULL_TO_REFRESH. A 120px drag gives 60: padding 0 and RELEASE_TO_REFRESH.
					int pull = ((int) event.getY() - startY) / RATIO;
					if (pull > 0) {
						headView.setPadding(0, pull - headHeight, 0, 0);
						changeState(pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					} else if (state != DONE) {
						changeState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a release past the full header height starts a refresh; a shorter pull
				// snaps the header back.
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state != DONE) {
					changeState(DONE);
				}
				break;
			}
		}
		// Every event still reaches ListView, so the list scrolls normally alongside the pull.
		return super.onTouchEvent(event);
	}

	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			tipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			// Zero padding keeps the whole header visible while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			// DONE pushes the header up by its own height, out of sight.
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
