/*
 * Base adapter for rows that show one line of text. Subclasses choose the item type and supply
 * getText, and this class inflates the shared row layout and fills its text view. Data comes in
 * through setData or the protected items list, and getItemId is just the row position.
 */
package com.gardavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.R;

import java.util.ArrayList;

/**
 * One line of text a row, for the home screen's suggestion lists.
 */
abstract class TextRowAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	protected ArrayList<T> items = new ArrayList<T>();

	TextRowAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** The text a row shows. */
	abstract String getText(T item);

	public void setData(ArrayList<T> items) {
		// A null list becomes an empty one, so getCount never meets null. This does not refresh
		// the list, so callers still call notifyDataSetChanged.
		this.items = items != null ? items : new ArrayList<T>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled: a row is inflated only when no old view is handed in, but its
			// text is set on every call.
			convertView = inflater.inflate(R.layout.associational_word_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(getText(items.get(position)));
		return convertView;
	}
}
