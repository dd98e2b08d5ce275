package com.gardavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.GridItem;

import java.util.ArrayList;

/**
 * Rows of the home screen's sort words (the categories of the home grid).
 */
public class SortListApdater extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<GridItem> items = new ArrayList<GridItem>();

	public SortListApdater(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<GridItem> items) {
		this.items = items != null ? items : new ArrayList<GridItem>();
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
			convertView = inflater.inflate(R.layout.associational_word_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(items.get(position).getName());
		return convertView;
	}
}
