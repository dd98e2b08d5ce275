/*
 * Renders a BaseAdapter's rows as plain child views of a vertical layout inflated from
 * custom_listview. Rows go into the listview_layout container, while addHeaderView and
 * addFooterView fill separate headerview_layout and footerview_layout containers. bindLinearLayout
 * reads the adapter and hands each chosen position to bindItem, which builds the row, optionally
 * wraps it with a divider, wires the stored touch, click and long-click listeners and inserts it
 * at its position index. appendCount narrows a bind to the adapter's trailing items, and
 * clearAllItem resets it and removes every row.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.gardavik.R;
import com.gardavik.util.DXLogUtil;

public class LinearLayoutForListView extends LinearLayout {

	public interface OnItemClickListener {
		public void onItemClick(BaseAdapter adapter, View view, int position,
				long id);
	}

	public interface OnItemLongClickListener {
		public boolean onItemLongClick(BaseAdapter adapter, View view,
				int position, long id);
	}

	private View.OnTouchListener onTouchListener = null;
	private OnItemClickListener onItemClickListener = null;
	private Context context;
	private OnItemLongClickListener onItemLongClickListener = null;
	private LinearLayout listViewLayout = null;
	private BaseAdapter adapter;
	/**
	 * Number of trailing adapter items the next bind adds; 0 means bind every item. It is public,
	 * so it can also be set directly, and clearAllItem resets it to 0.
	 */
	public int appendCount = 0;
	/**
	 * All three start as the separator drawable in init. A null divider makes bindItem add rows
	 * unwrapped, and a null header or footer divider drops that divider line. Changes affect only
	 * rows and headers built afterwards.
	 */
	private Drawable divider, headerDivider, footerDivider;

	public LinearLayoutForListView(Context context) {
		super(context);
		init(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Called from both constructors. Inflates custom_listview with attachToRoot true, so its
	 * containers become children of this view and can be found by id.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custom_listview, this,
				true);
		setOrientation(LinearLayout.VERTICAL);
		listViewLayout = (LinearLayout) this.findViewById(R.id.listview_layout);
		Resources res = context.getResources();
		divider = headerDivider = footerDivider = res
				.getDrawable(R.drawable.separator);
		// The dimension resource replaces the field's initial value of 2, because field
		// initializers run before the constructor body calls init.
		dividerHeight = (int) res.getDimension(R.dimen.custon_listview_item_divider);
	}

	public BaseAdapter getAdpater() {
		return adapter;
	}

	/**
	 * Binding happens at once, so listeners, dividers and appendCount should be set before this
	 * call if they are to apply to these rows.
	 */
	public void setAdapter(BaseAdapter adpater) {
		this.adapter = adpater;
		bindLinearLayout();
	}

	public int getAppendCount() {
		return appendCount;
	}

	public void setAppendCount(int appendCount) {
		this.appendCount = appendCount;
	}

	public OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}

	/**
	 * Does not attach the listener to this layout. It is only stored and given to each row
	 * bindItem builds later, so rows already bound keep the listener they had.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
	}

	public void setDivider(int resId) {
		this.divider = context.getResources().getDrawable(resId);
	}

	public void setHeaderDivider(Drawable headerDivider) {
		this.headerDivider = headerDivider;
	}

	public void setHeaderDivider(int resId) {
		this.headerDivider = context.getResources().getDrawable(resId);
	}

	public void setFooterDivider(Drawable footerDivider) {
		this.footerDivider = footerDivider;
	}

	public void setFooterDivider(int resId) {
		this.footerDivider = context.getResources().getDrawable(resId);
	}

	private int dividerHeight = 2;

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	/**
	 * Binds without removing existing rows, so calling it again adds rows alongside those present;
	 * notifyUpdateAllItem clears first. An adapter must have been set.
	 */
	public void bindLinearLayout() {
		int totlaCount = adapter.getCount();
		int count = totlaCount;
		// The bind shrinks to the last appendCount items only when appendCount is set and smaller
		// than the total. Example: total 25 with appendCount 10 gives count 10; total 5 with
		// appendCount 8 keeps count 5.
		if (getAppendCount() != 0 && count - getAppendCount() > 0) {
			count = getAppendCount();
		}

		// With total 25 and appendCount 10 this is 15. With appendCount 0 it equals the total, and
		// with appendCount above the total it is 0.
		int startIndex = Math.max(0, totlaCount - getAppendCount());

		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("totlaCount " + totlaCount + " count " + count + " startIndex " + startIndex);
		}

		for (int i = 0; i < count; i++) {
			// startIndex equals the total only when appendCount is 0, and then binding starts at
			// 0. Otherwise positions run from startIndex, which is 15 to 24 in the example above.
			final int position = i + (totlaCount == startIndex ? 0 : startIndex);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("i " + i + " position " + position);
			}
			bindItem(position);
		}

		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("listViewLayout total " + listViewLayout.getChildCount());
		}
	}

	/**
	 * Asks the adapter for a fresh view each time, passing null for convertView and parent, so no
	 * view is reused. The position becomes the view id, which removeItem relies on.
	 */
	private void bindItem(final int position) {
		final View v = adapter.getDropDownView(position, null, null);
		// With a divider, the row is wrapped in a vertical layout with a full-width line of
		// dividerHeight below it. The wrapper, not the adapter view, then gets the id and
		// listeners and is the view reported to callbacks.
		if (divider != null) {
			final LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			itemLayout.addView(v);
			View dividerView = new View(context);
			dividerView.setBackgroundDrawable(divider);
			dividerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, dividerHeight));
			itemLayout.addView(dividerView);
			itemLayout.setId(position);
			itemLayout.setOnTouchListener(onTouchListener);

			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The position is passed as both position and id; the adapter's getItemId
						// is not consulted.
						onItemClickListener.onItemClick(adapter, itemLayout, position, position);
					}
				}
			});

			itemLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (onItemLongClickListener != null) {
						onItemLongClickListener.onItemLongClick(adapter, itemLayout, position, position);
					}
					// The long click is consumed even when no listener is set, so a plain click
					// does not also fire after it.
					return true;
				}
			});

			if (listViewLayout != null) {
				try {
					// Inserts at index position so rows land in adapter order. When the index is
					// beyond the current child count, e.g. position 15 with 3 rows present,
					// addView throws IndexOutOfBoundsException and the row is appended at the end
					// instead.
					listViewLayout.addView(itemLayout, position);
				} catch (IndexOutOfBoundsException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
					listViewLayout.addView(itemLayout);
				}
			}
		} else {
			// Without a divider the adapter view itself carries the id and listeners.
			v.setId(position);
			v.setOnTouchListener(onTouchListener);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(adapter, v, position, position);
					}
				}
			});

			v.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (onItemLongClickListener != null) {
						onItemLongClickListener.onItemLongClick(adapter, v, position, position);
					}
					return true;
				}
			});

			if (listViewLayout != null) {
				try {
					listViewLayout.addView(v, position);
				} catch (IndexOutOfBoundsException e) {
					if (DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
					listViewLayout.addView(v);
				}
			}
		}
	}

	/**
	 * Replaces any header already shown. Passing null leaves the container empty and hides it with
	 * GONE.
	 */
	public void addHeaderView(View view) {
		LinearLayout headerViewLayout = (LinearLayout) findViewById(R.id.headerview_layout);
		if (headerViewLayout.getChildCount() > 0) {
			headerViewLayout.removeAllViews();
		}
		if (view != null) {
			headerViewLayout.addView(view);
			if (headerDivider != null) {
				View dividerView = new View(context);
				dividerView.setBackgroundDrawable(headerDivider);
				dividerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, dividerHeight));
				headerViewLayout.addView(dividerView);
			}
			headerViewLayout.setVisibility(View.VISIBLE);
		} else {
			headerViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same replace-or-hide logic as addHeaderView, using footerview_layout and footerDivider.
	 */
	public void addFooterView(View view) {
		LinearLayout footerViewLayout = (LinearLayout) findViewById(R.id.footerview_layout);
		if (footerViewLayout.getChildCount() > 0) {
			footerViewLayout.removeAllViews();
		}
		if (view != null) {
			footerViewLayout.addView(view);
			if (footerDivider != null) {
				View dividerView = new View(context);
				dividerView.setBackgroundDrawable(footerDivider);
				dividerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, dividerHeight));
				footerViewLayout.addView(dividerView);
			}
			footerViewLayout.setVisibility(View.VISIBLE);
		} else {
			footerViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Resetting appendCount means the next bind covers every adapter item again.
	 */
	public void clearAllItem() {
		if (listViewLayout != null) {
			appendCount = 0;
			listViewLayout.removeAllViews();
		}
	}

	public void notifyDataSetChanged() {
		this.bindLinearLayout();
	}

	/**
	 * Treats the child index as the adapter position: the child at that index is removed and the
	 * same position is rebound and reinserted there. Indexes at or beyond the child count are
	 * ignored.
	 */
	public void notifyItemDataSetChanged(int position) {
		if (position < listViewLayout.getChildCount()) {
			listViewLayout.removeViewAt(position);
			bindItem(position);
		}
	}

	public void notifyUpdateAllItem() {
		clearAllItem();
		bindLinearLayout();
	}

	/**
	 * Looks the row up by the id bindItem gave it, searching this whole view tree, then removes it
	 * from the row container. Adapter data is untouched.
	 */
	public void removeItem(int position) {
		if (listViewLayout != null) {
			View view = findViewById(position);
			listViewLayout.removeView(view);
		}
	}

}
