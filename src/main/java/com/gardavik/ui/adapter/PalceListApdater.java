package com.gardavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.DXSearchAddress;

import java.util.ArrayList;

/**
 * Rows of the places whose names match what is typed in the home screen's location search.
 */
public class PalceListApdater extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<DXSearchAddress> items = new ArrayList<DXSearchAddress>();

	public PalceListApdater(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<DXSearchAddress> items) {
		this.items = items != null ? items : new ArrayList<DXSearchAddress>();
	}

	public void clean() {
		items = new ArrayList<DXSearchAddress>();
		notifyDataSetChanged();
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
		((TextView) convertView.findViewById(R.id.tv)).setText(items.get(position).getTitle());
		return convertView;
	}
}
