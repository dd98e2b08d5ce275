/*
 * Feeds a ListView from IPageList items that getView casts to Collect, so each item must be a
 * Collect. Recycled rows are refilled on every call, and their pictures are queued on one
 * DownloadImage and started with doTask; setIsShowFirendName decides whether the friend part
 * shows.
 */
package com.gardavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.Collect;
import com.gardavik.model.DXMember;
import com.gardavik.model.page.IPageList;
import com.gardavik.util.image.DownloadImage;

import java.util.ArrayList;

/**
 * Rows of favourites (places, dishes, activities): picture, name, description, cost and time, and
 * for a friend's favourite the friend who keeps it.
 */
public class CollectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DownloadImage downloadImage = new DownloadImage();
	private ArrayList<IPageList> items = new ArrayList<IPageList>();
	private boolean isShowFriendName;

	public CollectAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Whether rows show the friend who keeps the favourite. */
	public void setIsShowFirendName(boolean isShowFriendName) {
		this.isShowFriendName = isShowFriendName;
	}

	public void setDate(ArrayList<IPageList> items) {
		// A null list becomes an empty one so getCount never throws; the caller's list is kept,
		// and this method does not refresh the view.
		this.items = items != null ? items : new ArrayList<IPageList>();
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
			convertView = inflater.inflate(R.layout.collect, null);
		}
		Collect collect = (Collect) items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.collect_image);
		// Clearing first stops a recycled row from showing the previous item's picture while the
		// new one downloads.
		image.setImageDrawable(null);
		downloadImage.addTask(collect.getImage(), image);
		((TextView) convertView.findViewById(R.id.merchant_or_address)).setText(collect.getName());
		// A null or empty description falls back to the address.
		String description = collect.getDescription();
		((TextView) convertView.findViewById(R.id.collect_description))
				.setText(TextUtils.isEmpty(description) ? collect.getAddress() : description);
		// A null, empty or "0" cost shows nothing; otherwise a yen sign is prefixed, so "58" shows
		// as ￥58.
		String cost = collect.getCostPerPerson();
		((TextView) convertView.findViewById(R.id.collect_cost))
				.setText(TextUtils.isEmpty(cost) || "0".equals(cost) ? "" : "￥" + cost);
		((TextView) convertView.findViewById(R.id.collect_time)).setText(collect.getCollectime());
		TextView friendName = (TextView) convertView.findViewById(R.id.friend_collect);
		ImageView userImage = (ImageView) convertView.findViewById(R.id.user_image);
		DXMember member = collect.getDxMember();
		// The flag alone is not enough: with no member the friend views are hidden, and both
		// branches set visibility because rows are reused.
		if (isShowFriendName && member != null) {
			friendName.setText(member.getNick());
			friendName.setVisibility(View.VISIBLE);
			userImage.setVisibility(View.VISIBLE);
			// Default picture shown until the member's picture arrives.
			userImage.setImageResource(R.drawable.img_user);
			downloadImage.addTask(member.getImage(), userImage);
		} else {
			friendName.setVisibility(View.GONE);
			userImage.setVisibility(View.GONE);
		}
		// Starts this row's queued tasks: the item picture and, when shown, the member picture.
		downloadImage.doTask();
		return convertView;
	}
}
