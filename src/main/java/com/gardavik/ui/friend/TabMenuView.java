package com.gardavik.ui.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

/**
 * Three-tab bar for the friend screens. Tapping a tab starts that tab's activity and finishes the
 * host.
 */
public  class TabMenuView extends LinearLayout{

	private Context mContext;
	private ImageView friendscircleImage;
	private ImageView contectImage;
	private ImageView findfriendsImage;
	private TextView friendscircleTextView;
	private TextView findfriendsTextView;
	private TextView contectTextView;
	private RelativeLayout layout_friend;
	private RelativeLayout layout_find;
	private RelativeLayout layout_circle;
	private TextView unread_circle_message_count;
	
	
	public static final int TAB_ID_FRIEND = 0x10;
	public static final int TAB_ID_FIND_FRIEND = 0x11;
	public static final int TAB_ID_FRIEND_CIRCLE = 0x12;

	public TabMenuView(Context context) {
		super(context);
		init(context);
	}
	
	public TabMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.tab_menu, this,true);
		unread_circle_message_count = (TextView) findViewById(R.id.unread_circle_message_count);
		layout_circle = (RelativeLayout) findViewById(R.id.friendscircle_layout);
		layout_friend = (RelativeLayout) findViewById(R.id.contect_layout);
		layout_find = (RelativeLayout) findViewById(R.id.findfriends_layout);
		
		// The tab for the hosting activity gets no click listener, so tapping the current tab does
		// nothing.
		if(mContext instanceof FriendsCircleActivity){
			
		}else {
			layout_circle.setOnClickListener(clickListener);
		}
		
		if(mContext instanceof FriendActivity){
			
		}else {
			layout_friend.setOnClickListener(clickListener);
		}
		if(mContext instanceof FindFriendActivity){
			
		}else {
			layout_find.setOnClickListener(clickListener);
		}
		
		
		friendscircleTextView = (TextView) findViewById(R.id.friendscircle_textview);
		contectTextView = (TextView) findViewById(R.id.contect_textview);
		findfriendsTextView = (TextView) findViewById(R.id.findfriends_textview);
		
		friendscircleImage = (ImageView) findViewById(R.id.friendscircle_image);
		contectImage = (ImageView) findViewById(R.id.contect_image);
		findfriendsImage = (ImageView) findViewById(R.id.findfriends_image);
		
	}
	
	public void initTabCheck(int currentId){
		
		setTabCurrent(currentId);
		
	}
	
	public  void onTabClick(int tabId) {
		// The view must be hosted by an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity)mContext;
		Intent intent = new Intent();
		// Forwards the host's "from" extra so the next tab keeps the same origin. If the extra is
		// absent, null is passed on.
		String fromTag = activity.getIntent().getStringExtra("from");
		intent.putExtra("from",fromTag);
		
		switch (tabId) {
		case TAB_ID_FRIEND:
			ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendActivity",intent);
			break;
		case TAB_ID_FIND_FRIEND:
			ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FindFriendActivity",intent);
			break;
		case TAB_ID_FRIEND_CIRCLE:
			ActivityNavigate.startActivity(mContext, "com.gardavik.ui.friend.FriendsCircleActivity",intent);
			break;
		default:
			break;
		}
		// The host finishes after the launch, so switching tabs replaces the screen instead of
		// leaving it underneath.
		activity.finish();
	}
	
	/**
	 * setTabCurrent only highlights and never clears. Call this first when the selected tab
	 * changes in place.
	 */
	public void resetBackGround() {
		friendscircleImage.setBackgroundResource(R.drawable.icon_im_friend_circle_n);
		contectImage.setBackgroundResource(R.drawable.icon_im_contacts_n);
		findfriendsImage.setBackgroundResource(R.drawable.icon_im_find_friend_n);

		friendscircleTextView.setTextColor(getResources().getColor(R.color.gray));
		contectTextView.setTextColor(getResources().getColor(R.color.gray));
		findfriendsTextView.setTextColor(getResources().getColor(R.color.gray));
	
	}
	
	public void setTabCurrent(int currentID ) {

		switch (currentID) {
		case TAB_ID_FRIEND:
			contectImage.setBackgroundResource(R.drawable.icon_im_contacts_s);
			contectTextView.setTextColor(getResources().getColor(R.color.white));
			layout_friend.setBackgroundResource(R.drawable.icon_party_tab_bg_middle_press);
			break;	
		case TAB_ID_FIND_FRIEND:
			findfriendsImage.setBackgroundResource(R.drawable.icon_im_find_friend_s);
			findfriendsTextView.setTextColor(getResources().getColor(R.color.white));
			layout_find.setBackgroundResource(R.drawable.icon_party_tab_bg_right_press);
			break;
			
		case TAB_ID_FRIEND_CIRCLE:
			friendscircleImage.setBackgroundResource(R.drawable.icon_im_friend_circle_s);
			friendscircleTextView.setTextColor(getResources().getColor(R.color.white));
			layout_circle.setBackgroundResource(R.drawable.icon_party_tab_bg_middle_press);
			break;

		default:
			break;
		}
	}
	
	public void tabOnClick(View v){
		int vid = v.getId();
		
		// Views with any other id are ignored.
		if(vid == R.id.friendscircle_layout){
			this.onTabClick(TabMenuView.TAB_ID_FRIEND_CIRCLE);
		}else if(vid == R.id.contect_layout){
			this.onTabClick(TabMenuView.TAB_ID_FRIEND);
		}else if(vid == R.id.findfriends_layout){
			this.onTabClick(TabMenuView.TAB_ID_FIND_FRIEND);
		}
	}

	
	public void setNewMessageCount(int count) {
	}
	
	
	/**
	 * Badge rules:
	 */
	public void setNewCircleMessageCount(int friendMsgCount ,int nocommentCount){
		
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("friendMsgCount == "+friendMsgCount+",,,,,,,nocommentCount == "+nocommentCount);
		}
		
		// Example: counts (0, 150) give "99+". Counts (3, 0) give the dot. Counts (-1, 5) hide the
		// badge.
		if(nocommentCount > 0 && friendMsgCount == 0 ){
			if(nocommentCount<=99){
				unread_circle_message_count.setText(nocommentCount+"");
			}else{
				unread_circle_message_count.setText("99+");
				// setWidth takes pixels, so this is 60 px at every density. It widens the badge to
				// fit three characters.
				unread_circle_message_count.setWidth(60);
			}
			unread_circle_message_count.setVisibility(View.VISIBLE);
			unread_circle_message_count.setBackgroundResource(R.drawable.tag_red);
		}else if(friendMsgCount > 0 && nocommentCount == 0){
			unread_circle_message_count.setVisibility(View.VISIBLE);
			unread_circle_message_count.setText("");
			// Converts 12 dp to pixels, truncated by the cast. At density 1.5 this is 18 px.
			unread_circle_message_count.getLayoutParams().width = (int)(12 * DXUtils.SCREEN_DENSITY);
			unread_circle_message_count.getLayoutParams().height = (int)(12 * DXUtils.SCREEN_DENSITY);
			unread_circle_message_count.requestLayout();
			unread_circle_message_count.setBackgroundResource(R.drawable.tag_red);
		}else if(friendMsgCount > 0 && nocommentCount > 0){
			if(nocommentCount<=99){
				unread_circle_message_count.setText(nocommentCount+"");
			}else{
				unread_circle_message_count.setText("99+");
				unread_circle_message_count.setWidth(60);
			}
			unread_circle_message_count.setVisibility(View.VISIBLE);
			unread_circle_message_count.setBackgroundResource(R.drawable.tag_red);
		}else{
			unread_circle_message_count.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Shared by all tab layouts. tabOnClick tells them apart by view id.
	 */
	OnClickListener clickListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("arg0.getId() === "+arg0.getId());
			}
			tabOnClick(arg0);
		}
	};
}
