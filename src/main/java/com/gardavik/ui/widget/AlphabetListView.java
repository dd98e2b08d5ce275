/*
 * FrameLayout that inflates a list and a side bar, then fills the bar with a search icon followed
 * by one text view per entry of LETTERS, all of equal height. Touches on the bar become list
 * selections. The caller supplies the adapter, any headers, and a map from letter to position
 * through setAlphabetIndex. Positions count from the first adapter row, and the header count is
 * added when jumping. Click listeners are wrapped so callers use this class's own listener
 * interfaces.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.R;

import java.util.HashMap;

/**
 * A list with an index bar down its side: touching a letter of the bar shows the section that the
 * alphabet index gives for it; the search icon at the top of the bar goes back to the top.
 */
public class AlphabetListView extends FrameLayout {

	/**
	 * Entry i of LETTERS is child i + 1 of the bar, because child 0 is the search icon.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView listView;
	private LinearLayout alphabetView;
	/**
	 * Starts empty, so touches before setAlphabetIndex select nothing.
	 */
	private HashMap<String, Integer> alphabetIndex = new HashMap<String, Integer>();

	public AlphabetListView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.alphabet_list, this, true);
		listView = (ListView) findViewById(R.id.list_view);
		alphabetView = (LinearLayout) findViewById(R.id.alphabet_view);
		alphabetView.setOrientation(LinearLayout.VERTICAL);
		alphabetView.setBackgroundResource(R.drawable.alphabet_list_bg);
		ImageView searchIcon = new ImageView(context);
		searchIcon.setImageResource(R.drawable.alphabet_search_icon);
		// A height of 0 with weight 1 gives each of the 28 children an equal share of the bar.
		alphabetView.addView(searchIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		float textSize = getResources().getDimension(R.dimen.alphabet_text_size);
		for (String letter : LETTERS) {
			TextView letterView = new TextView(context);
			letterView.setText(letter);
			letterView.setGravity(Gravity.CENTER);
			letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			alphabetView.addView(letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		alphabetView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
					int count = alphabetView.getChildCount();
					// With a 560px bar and 28 children, y = 30 gives 30 * 28 / 560 = 1, which is
					// LETTERS[0], "A"; y = 10 gives 0, the icon.
					int item = (int) (event.getY() * count / alphabetView.getHeight());
					if (item <= 0) {
						// The icon, and any touch above the bar, jumps to the top of the list.
						listView.setSelection(0);
					} else if (item < count) {
						Integer position = alphabetIndex.get(LETTERS[item - 1]);
						if (position != null) {
							// The index counts adapter rows, so headers added through addHeadView
							// are skipped by adding their count.
							listView.setSelection(position + listView.getHeaderViewsCount());
						}
					}
				}
				// Every touch is consumed, so the bar keeps receiving the moves as the finger
				// slides along it.
				return true;
			}
		});
	}

	/** The letter text size, in pixels. */
	public void setTextSize(float size) {
		// Starts at 1 to skip the search icon, which is not a TextView.
		for (int i = 1; i < alphabetView.getChildCount(); i++) {
			((TextView) alphabetView.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	/** Index letter to the list position of the first row of its section. */
	public void setAlphabetIndex(HashMap<String, Integer> alphabetIndex) {
		// A null map becomes an empty one, so the touch handler never meets null.
		this.alphabetIndex = alphabetIndex != null ? alphabetIndex : new HashMap<String, Integer>();
	}

	public void addHeadView(View view) {
		listView.addHeaderView(view);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemLongClick(parent, view, position, id);
				// A long click is always reported as handled, so no ordinary click follows it.
				return true;
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
	}
}
