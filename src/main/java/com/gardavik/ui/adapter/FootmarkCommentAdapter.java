/*
 * Feeds a ListView from MessageComment items that setData replaces and addData extends. Each
 * recycled row gets the commenter's picture from the DownloadImage passed in, and its text runs
 * through SmileyParser.addSmileySpans.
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
import com.gardavik.model.MessageComment;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.util.image.DownloadImage;

import java.util.ArrayList;

/**
 * Rows of the comments on a footmark: the commenter's picture and nick, the time, and the text with
 * its smileys.
 */
public class FootmarkCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DownloadImage downloadImage;
	private SmileyParser smileyParser;
	private ArrayList<MessageComment> comments = new ArrayList<MessageComment>();

	/**
	 * The DownloadImage comes from the caller, so its queue may be shared with other views.
	 */
	public FootmarkCommentAdapter(Context context, DownloadImage downloadImage) {
		inflater = LayoutInflater.from(context);
		this.downloadImage = downloadImage;
		smileyParser = SmileyParser.getInstance(context);
	}

	public void setData(ArrayList<MessageComment> comments) {
		// A null list becomes empty; otherwise the given list is kept, so a later addData appends
		// to the caller's own list.
		this.comments = comments != null ? comments : new ArrayList<MessageComment>();
	}

	/** Adds comments after those already shown. */
	public void addData(ArrayList<MessageComment> comments) {
		if (comments != null) {
			// Null adds nothing; the caller refreshes the view afterwards.
			this.comments.addAll(comments);
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.check_in_comment_listview, null);
		}
		MessageComment comment = comments.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.user_icon);
		// Reset to the default picture first, so a reused row never keeps another commenter's
		// picture and a comment without one shows the default.
		icon.setImageResource(R.drawable.img_user);
		// Downloads only when a picture address is present, starting the task at once.
		if (!TextUtils.isEmpty(comment.getMemberImage())) {
			downloadImage.addTask(comment.getMemberImage(), icon);
			downloadImage.doTask();
		}
		((TextView) convertView.findViewById(R.id.user_name)).setText(comment.getMemberNick());
		((TextView) convertView.findViewById(R.id.time)).setText(comment.getCreateDate());
		((TextView) convertView.findViewById(R.id.comment_text)).setText(smileyParser.addSmileySpans(comment.getContent()));
		return convertView;
	}
}
