/*
 * Inflates a grid of 24 cells, the 23 SmileyParser faces followed by the delete picture. Taps on
 * the grid go to one optional listener with the grid's own position and id. Cells are plain image
 * views reused through convertView; on reuse only their picture is reset.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardavik.R;

/**
 * Panel of smiley faces to pick from. Positions 0-22 are the faces of SmileyParser, position 23 is
 * the delete key.
 */
public class SmileyView extends LinearLayout {

	private OnItemClickListener onItemClickListener;

	public SmileyView(Context context) {
		super(context);
		init(context);
	}

	public SmileyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.smiley_gridview, this, true);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new FaceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are ignored.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell more than there are faces, for the delete key at position 23.
			return SmileyParser.SMILEY_RES_IDS.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				// 6 dp of padding in pixels, e.g. 12 at density 2; it is set only on new views
				// because reused ones already have it.
				int padding = (int) (6 * getResources().getDisplayMetrics().density);
				imageView.setPadding(padding, padding, padding, padding);
			}
			// Positions 0-22 show the face with the same index, and any higher position shows the
			// delete picture.
			imageView.setImageResource(position < SmileyParser.SMILEY_RES_IDS.length
					? SmileyParser.SMILEY_RES_IDS[position] : R.drawable.delete_smiley);
			return imageView;
		}
	}
}
