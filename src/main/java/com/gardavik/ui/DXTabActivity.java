/*
 * Abstract activity base that builds a four-tab screen as the center view handed to the parent
 * activity, and manages per-tab "load more" footers and a swipe-to-go-back gesture. getCenterView
 * inflates the tab layout through init, which wires the four buttons and selects the current tab.
 * Selecting a tab, by click or setCurrentTab, restyles all four buttons, restores their cached
 * titles and shows that tab's content view. On a tab's first visit the subclass loads its data, a
 * blank placeholder is inserted, and a message to tabHandle later swaps in the real view; later
 * visits call the subclass's refresh hook instead. The shared currentTab byte (1 to 4) drives
 * selection, focus-loss restyling and the title setters, which strip a "(...)" suffix from the
 * selected tab's title.
 */
package com.gardavik.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.ui.widget.AlwaysMarqueeTextView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

public abstract class DXTabActivity extends DXActivity{
	protected RelativeLayout layout_tab,layout_tips,btn_hotel_filter;
	protected TextView filterText;
	protected ImageView filterImage;
	protected LinearLayout layout_tabtitle;
	private LinearLayout tab_or_describe_layout,currAddressLinearLayout,tab_search_layout;//对Tab与描述切换的布局
	protected RelativeLayout btn_lefttab,btn_lcentertab,btn_rcentertab,btn_righttab;//四个Tab按钮
	protected TextView lefttab_text,lcentertab_text,rcentertab_text,righttab_text,showCurrPosion;//四个Tab文本
	protected TextView tv_tab_describe;//Tab下面的Tips显示文本，要与描述切换
	protected View leftTabView,lCenterTabVIew,rCenterTabView,rightTabVIew;//四个Tab选中后的视图 
	protected ProgressBar progressBar;//显示当前位置信息获取进度
	private LinearLayout layout_describe,layout_tab_describe,layout_tabview; //Tab下面的描述布局
	/**
	 * Holds one of the TAB_ constants (1 to 4); it starts at 1, so init selects the left tab
	 * unless a subclass changes this value before getCenterView runs.
	 */
	protected byte currentTab = 1;//初始时默认为第一个TAB
	private View tabView;//Tablayout.xml中最节点View
	public static final byte TAB_LEFTTAB = 1;
	public static final byte TAB_LCENTERTAB = 2;
	public static final byte TAB_RCENTERTAB = 3;
	public static final byte TAB_RIGHTTAB = 4;
	/**
	 * X coordinate of the most recent ACTION_DOWN, compared against the finishing event's X in
	 * dispatchTouchEvent to detect a horizontal swipe.
	 */
	private float originX = 0;
	/**
	 * Last titles given through the setters; setCurrentTab writes them back onto the unselected
	 * tabs so any suffix stripped while a tab was selected reappears once it is deselected.
	 */
	private CharSequence leftTabText,lCenterTabText,rCenterTabText,rightTabText;
	protected AlwaysMarqueeTextView currAddressTextView;
    protected ImageView refreshAddressImageView;
	/**
	 * When true, a horizontal swipe wider than half the screen dismisses the dialog or finishes
	 * the activity; it is false by default, so the gesture is off unless a subclass enables it.
	 */
	protected boolean mIsBackable = false;
	/**
	 * One footer view per tab, inflated from the same layout; the footer helpers below find their
	 * button row, loading row and text inside these.
	 */
	protected View leftProgressView, lcenterProgressView, rcenterProgressView, rightProgressView;

	/**
	 * Only delegates to the parent; the tab views are built in init, which runs when the parent
	 * asks for getCenterView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化操作
	 */
	private void init(){
		 // inflater is supplied by the parent activity; every field below is looked up inside this
		 // inflated root, so none of them is usable before getCenterView has run.
		 tabView = inflater.inflate(R.layout.tablayout,null);
		 /**Tab内容主布局**/
		 layout_describe = (LinearLayout)tabView.findViewById(R.id.layout_describe);
		 tab_search_layout = (LinearLayout)tabView.findViewById(R.id.tab_search_layout);
		 layout_tabview = (LinearLayout)tabView.findViewById(R.id.layout_tabview);
		 layout_tab_describe = (LinearLayout)tabView.findViewById(R.id.layout_tab_describe);
		 tv_tab_describe = (TextView)tabView.findViewById(R.id.tv_tab_describe);
		 layout_tab = (RelativeLayout)tabView.findViewById(R.id.layout_tab);
		 layout_tabtitle = (LinearLayout)tabView.findViewById(R.id.layout_tabtitle);
		 layout_tips = (RelativeLayout)tabView.findViewById(R.id.layout_tips);
		 tab_or_describe_layout = (LinearLayout)tabView.findViewById(R.id.tab_or_describe_layout);
		 //Tab按钮
		 btn_lefttab = (RelativeLayout)tabView.findViewById(R.id.btn_lefttab);
		 btn_lcentertab = (RelativeLayout)tabView.findViewById(R.id.btn_lcentertab);
		 btn_rcentertab = (RelativeLayout)tabView.findViewById(R.id.btn_rcentertab);
		 btn_righttab = (RelativeLayout)tabView.findViewById(R.id.btn_righttab);
		 //Tab文本
		 lefttab_text = (TextView)tabView.findViewById(R.id.lefttab_text);
		 lcentertab_text = (TextView)tabView.findViewById(R.id.lcentertab_text);
		 rcentertab_text = (TextView)tabView.findViewById(R.id.rcentertab_text);
		 righttab_text = (TextView)tabView.findViewById(R.id.righttab_text);
		 currAddressLinearLayout=(LinearLayout)tabView.findViewById(R.id.currAddressLinearLayout);
		 currAddressTextView=(AlwaysMarqueeTextView)tabView.findViewById(R.id.currAddressTextView);
		 refreshAddressImageView=(ImageView)tabView.findViewById(R.id.refreshAddressImageView);
		 //显示进度
		 progressBar = (ProgressBar)tabView.findViewById(R.id.progressBar);
		 showCurrPosion = (TextView)tabView.findViewById(R.id.showCurrPosion);
	
		 // Each tab gets its own footer instance so the four footers' state can differ; this class
		 // inflates them but never attaches them to a parent.
		 leftProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		 lcenterProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		 rcenterProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		 rightProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		 
		 // All four buttons share one click listener that maps the view id to a tab index.
		 btn_lefttab.setOnClickListener(listener);
		 btn_lcentertab.setOnClickListener(listener);
		 btn_rcentertab.setOnClickListener(listener);
		 btn_righttab.setOnClickListener(listener);
		 
		 // The focus listener restores each button's background when it loses focus, using
		 // currentTab to choose the pressed or normal drawable.
		 btn_lefttab.setOnFocusChangeListener(OnFocusChangeListener);
		 btn_lcentertab.setOnFocusChangeListener(OnFocusChangeListener);
		 btn_rcentertab.setOnFocusChangeListener(OnFocusChangeListener);
		 btn_righttab.setOnFocusChangeListener(OnFocusChangeListener);
		 // Runs the full selection path for the initial tab, which for a first visit calls the
		 // subclass's init hook and posts the placeholder swap to tabHandle.
		 setCurrentTab(currentTab);//默认选中第一项
	}

	/**
	 * Reads the content container's measured height, which is 0 until the view has gone through a
	 * layout pass.
	 */
	protected int getLayoutTabviewHeight(){
		return layout_tabview.getHeight();
	}
	/**
	 * 设置当前Tab
	 * @param currentTab
	 */
	protected void setCurrentTabIndex(byte currentTab){
		// Only stores the index; it doesn't restyle buttons or swap content, for which
		// setCurrentTab must be called.
		this.currentTab = currentTab;
	}
	/**
	 * 隐藏Tab布局
	 */
	protected void hideTabLayout(){
		// Replaces the tab bar and its describe area with the tips row; showTabLayout reverses
		// exactly these three visibilities.
		layout_tab.setVisibility(View.GONE);
		tab_or_describe_layout.setVisibility(View.GONE);
		layout_tips.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示Tab布局
	 */
	protected void showTabLayout(){
		layout_tab.setVisibility(View.VISIBLE);
		tab_or_describe_layout.setVisibility(View.VISIBLE);
		layout_tips.setVisibility(View.GONE);
	}
	/**
	 * 设置当前Tab标识
	 */
	@Override
	protected void setCurrentFlag(){
		// Calls the parent's hook first, then reassigns currentTab to its own value.
		super.setCurrentFlag();
		setCurrentTabIndex(currentTab);
	}
	@Override
	protected View getCenterView() {
		// init runs on every call, inflating a fresh tab layout and rebinding all fields to it, so
		// this should be called once per activity.
		init();
		return tabView;
	}
	/**
	 * 将第二个Tab按钮隐藏
	 */
	protected void hideLCenterTab(){
		btn_lcentertab.setVisibility(View.GONE);
	}
	/**
	 * 将第三个Tab按钮隐藏
	 */
	protected void hideRCenterTab(){
		btn_rcentertab.setVisibility(View.GONE);
	}
	/**
	 * 将中间两个Tab按钮都隐藏
	 */
	protected void hideCenterTabs(){
		btn_lcentertab.setVisibility(View.GONE);
		btn_rcentertab.setVisibility(View.GONE);
	}
	/**
	 * 隐藏边界Tab按钮
	 */
	protected void hideBoundaryTabs(){
		btn_righttab.setVisibility(View.GONE);
		btn_lefttab.setVisibility(View.GONE);
	}
	/**
	 * 显示边界Tab按钮
	 */
	protected void showeBoundaryTabs(){
		btn_righttab.setVisibility(View.VISIBLE);
		btn_lefttab.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏Tab内容区域的话题
	 */
	protected void hideTabTitle(){
		layout_tabtitle.setVisibility(View.GONE);
	}
	/**
	 * 显示Tab内容区域话题
	 */
	protected void showTabTitle(){
		layout_tabtitle.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置Tab描述文本
	 * @param desc
	 */
	protected void setTabDescribeText(String desc){
		tv_tab_describe.setText(desc);
	}
	/**
	 * 显示Tab描述布局
	 */
	protected void showTabDescribeView(){
		layout_tab_describe.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏Tab描述布局
	 */
	protected void hideTabDescribeView(){
		layout_tab_describe.setVisibility(View.GONE);
	}
	/**
	 * 隐藏当前位置信息布局
	 */
	protected void hideCurrAddressLinearLayout(){
		currAddressLinearLayout.setVisibility(View.GONE);
	}
	/**
	 * 展示当前位置信息布局
	 */
	protected void showCurrAddressLinearLayout(){
		currAddressLinearLayout.setVisibility(View.VISIBLE);
		// The listener returns true for every touch that reaches the bar itself, so those touches
		// stop here and are not passed to the views behind it; children that handle their own
		// touches, such as the refresh icon, still get them first.
		currAddressLinearLayout.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * 设置位置信息
	 * @param text
	 */
	protected void setAddressTextView(String text){
		currAddressTextView.setText(text);
	}
	/**
	 * 设置重新获取位置图标按钮监听器
	 * @param listener
	 */
	protected void setRefreshAddressImageView(View.OnClickListener listener){
		refreshAddressImageView.setOnClickListener(listener);
	}
	
	/**
	 * Cuts the text at the first "(", so "Hotels(12)" becomes "Hotels"; text without "(" is
	 * returned as is, and "(5)" becomes the empty string.
	 */
	private String filterTabPressedText(String tabText){
		int index = tabText.indexOf("(");
		if(index > -1){
			return tabText.substring(0, index);
		}else{
			return tabText;
		}
	}
	
	/**
	 * 当Tab被点击后处理函数
	 * @param currentTab
	 */
	public void setCurrentTab(byte currentTab){
		//常态Tab文本颜色
		int tab_nomarl_text_color = getResources().getColor(R.color.tab_nomarl_text_color);
		//Tab被选中文本的颜色
	    int tab_pressed_text_color = getResources().getColor(R.color.tab_pressed_text_color);
		// Each case follows the same steps for its tab: pressed background on the chosen button
		// and normal on the rest, suffix stripped from the chosen title and cached titles restored
		// on the others, pressed and normal text colors, then show the chosen content view and
		// hide the other three.
		switch(currentTab){
		case TAB_LEFTTAB:
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_pressed);
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
			// A failure while setting titles is swallowed and printed only when DXLogUtil.DEBUG is
			// on, so the color and content switching below still run.
			try{
				lefttab_text.setText(filterTabPressedText(lefttab_text.getText().toString()));
				lcentertab_text.setText(lCenterTabText);
				rcentertab_text.setText(rCenterTabText);
				righttab_text.setText(rightTabText);
			}catch(Exception exception){
				if(DXLogUtil.DEBUG){
					exception.printStackTrace();
				}
			}
			lefttab_text.setTextColor(tab_pressed_text_color);
			lcentertab_text.setTextColor(tab_nomarl_text_color);
			rcentertab_text.setTextColor(tab_nomarl_text_color);
			righttab_text.setTextColor(tab_nomarl_text_color);
			// First visit: getLeftTabView returns a placeholder and posts message 1, which
			// tabHandle handles after this method returns by replacing the placeholder. Later
			// visits keep the view and call the subclass's refresh hook instead.
			if(leftTabView == null){
				leftTabView = getLeftTabView();
				if(leftTabView != null){
					layout_tabview.addView(leftTabView,layoutParams);
				}
			}else{
				refreshLeftTabView();
			}
			
			// This makes the placeholder visible on a first visit; the views it hides stay in
			// layout_tabview and keep their state for when they are shown again.
			leftTabView.setVisibility(View.VISIBLE);
			if(lCenterTabVIew != null){
				lCenterTabVIew.setVisibility(View.GONE);
			}
			if(rCenterTabView != null){
				rCenterTabView.setVisibility(View.GONE);
			}
			if(rightTabVIew != null){
				rightTabVIew.setVisibility(View.GONE);
			}
		   break;
		case TAB_LCENTERTAB:
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
			try{
				lcentertab_text.setText(filterTabPressedText(lcentertab_text.getText().toString()));
				lefttab_text.setText(leftTabText);
				rcentertab_text.setText(rCenterTabText);
				righttab_text.setText(rightTabText);
			}catch(Exception exception){
				if(DXLogUtil.DEBUG){
					exception.printStackTrace();
				}
			}
			lcentertab_text.setTextColor(tab_pressed_text_color);
			lefttab_text.setTextColor(tab_nomarl_text_color);
			rcentertab_text.setTextColor(tab_nomarl_text_color);
			righttab_text.setTextColor(tab_nomarl_text_color);
			if(lCenterTabVIew == null){
				lCenterTabVIew = getLCenterTabView();
				if(lCenterTabVIew != null){
					layout_tabview.addView(lCenterTabVIew,layoutParams);
				}
			}else{
				refreshLCenterTabView();
			}
			
			lCenterTabVIew.setVisibility(View.VISIBLE);
			if(leftTabView != null){
				leftTabView.setVisibility(View.GONE);
			}
			if(rCenterTabView != null){
				rCenterTabView.setVisibility(View.GONE);
			}
			if(rightTabVIew != null){
				rightTabVIew.setVisibility(View.GONE);
			}
		   break;
		case TAB_RCENTERTAB:
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
			btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
			try{
				rcentertab_text.setText(filterTabPressedText(rcentertab_text.getText().toString()));
				lefttab_text.setText(leftTabText);
				lcentertab_text.setText(lCenterTabText);
				righttab_text.setText(rightTabText);
			}catch(Exception exception){
				if(DXLogUtil.DEBUG){
					exception.printStackTrace();
				}
			}
			rcentertab_text.setTextColor(tab_pressed_text_color);
			lefttab_text.setTextColor(tab_nomarl_text_color);
			lcentertab_text.setTextColor(tab_nomarl_text_color);
			righttab_text.setTextColor(tab_nomarl_text_color);
			if(rCenterTabView == null){
				rCenterTabView = getRCenterTabView();
				if(rCenterTabView != null){
					layout_tabview.addView(rCenterTabView,layoutParams);
				}
			}else{
				refreshRCenterTabView();
			}
			
			rCenterTabView.setVisibility(View.VISIBLE);
			if(leftTabView != null){
				leftTabView.setVisibility(View.GONE);
			}
			if(lCenterTabVIew != null){
				lCenterTabVIew.setVisibility(View.GONE);
			}
			if(rightTabVIew != null){
				rightTabVIew.setVisibility(View.GONE);
			}
		   break;
		case TAB_RIGHTTAB:
			btn_righttab.setBackgroundResource(R.drawable.right_tab_pressed);
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
			try{
				righttab_text.setText(filterTabPressedText(righttab_text.getText().toString()));
				lefttab_text.setText(leftTabText);
				lcentertab_text.setText(lCenterTabText);
				rcentertab_text.setText(rCenterTabText);
			}catch(Exception exception){
				if(DXLogUtil.DEBUG){
					exception.printStackTrace();
				}
			}
			righttab_text.setTextColor(tab_pressed_text_color);
			lefttab_text.setTextColor(tab_nomarl_text_color);
			lcentertab_text.setTextColor(tab_nomarl_text_color);
			rcentertab_text.setTextColor(tab_nomarl_text_color);
			if(rightTabVIew == null){
				rightTabVIew = getRightTabView();
				if(rightTabVIew != null){
					layout_tabview.addView(rightTabVIew,layoutParams);
				}
			}else{
				refreshRightTabView();
			}
			
			rightTabVIew.setVisibility(View.VISIBLE);
			if(leftTabView != null){
				leftTabView.setVisibility(View.GONE);
			}
			if(lCenterTabVIew != null){
				lCenterTabVIew.setVisibility(View.GONE);
			}
			if(rCenterTabView != null){
				rCenterTabView.setVisibility(View.GONE);
			}
		   break;
		}
	}
	/**
	 * Handler created with the no-argument constructor, so it runs on the looper of the thread
	 * that constructs the activity. Message codes 1 to 4 equal the TAB_ constants.
	 */
	protected Handler tabHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// For each code, the tab's current view is removed from layout_tabview and the
			// subclass's getRefresh view is appended in its place and stored in the field, so
			// later setCurrentTab calls show and hide the real content rather than the
			// placeholder.
			int index = msg.what;
			switch(index){
			case 1:
				layout_tabview.removeView(leftTabView);
				leftTabView = getRefreshLeftTabView();
				layout_tabview.addView(leftTabView,layoutParams);
				break;
			case 2:
				layout_tabview.removeView(lCenterTabVIew);
				lCenterTabVIew = getRefreshLCenterTabView();
				layout_tabview.addView(lCenterTabVIew,layoutParams);
				break;
			case 3:
				layout_tabview.removeView(rCenterTabView);
				rCenterTabView = getRefreshRCenterTabView();
				layout_tabview.addView(rCenterTabView,layoutParams);
				break;
			case 4:
				layout_tabview.removeView(rightTabVIew);
				rightTabVIew = getRefreshRightTabView();
				layout_tabview.addView(rightTabVIew,layoutParams);
				break;
			}
		}
	};
	
	/**
	 * Loads data through the subclass hook unless the activity is finishing, then always posts the
	 * swap message and returns a placeholder, so setCurrentTab has a view to add and show right
	 * away. The other three getters below follow the same pattern with codes 2, 3 and 4.
	 */
	protected View getLeftTabView(){
		if(!isFinishing()){
			initLeftTabData();
		}
		tabHandle.sendEmptyMessage(1);
		return getEmptyLayout();
	}
	protected View getLCenterTabView(){
		if(!isFinishing()){
			initLCenterTabData();
		}
		tabHandle.sendEmptyMessage(2);
		return getEmptyLayout();
	}
	protected View getRCenterTabView(){
		if(!isFinishing()){
			initRCenterTabData();
		}
		tabHandle.sendEmptyMessage(3);
		return getEmptyLayout();
	}
	protected View getRightTabView(){
		if(!isFinishing()){
			initRightTabData();
		}
		tabHandle.sendEmptyMessage(4);
		return getEmptyLayout();
	}
    /**
     * Placeholder added on a tab's first visit: a vertical LinearLayout holding one empty
     * TextView, laid out with the parent's layoutParams.
     */
    protected LinearLayout getEmptyLayout(){
    	LinearLayout layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.addView(new TextView(this),layoutParams);
    	return layout;
    }
	
    /**
     * Called at most once per tab through the getters above, and skipped when the activity is
     * finishing.
     */
    protected abstract void initLeftTabData();
    protected abstract void initLCenterTabData();
    protected abstract void initRCenterTabData();
    protected abstract void initRightTabData();
    
    /**
     * Called by setCurrentTab when a tab whose content view already exists is selected again.
     */
    protected abstract void refreshLeftTabView();
    protected abstract void refreshLCenterTabView();
    protected abstract void refreshRCenterTabView();
    protected abstract void refreshRightTabView();

    /**
     * Called from tabHandle to build each tab's real content; the returned view is added straight
     * into layout_tabview and then shown and hidden by setCurrentTab.
     */
    protected abstract View getRefreshLeftTabView();
    protected abstract View getRefreshLCenterTabView();
    protected abstract View getRefreshRCenterTabView();
    protected abstract View getRefreshRightTabView();
    
    /**
     * 往Tab描述布局中添加一个View
     * @param itemView Tab下面的描述布局中添加一个View
     * 
     */
    protected void setTabDescribe(View itemView){
    	// A null view is ignored; otherwise the view is appended after any earlier ones and the
    	// describe area is made visible.
    	if(itemView != null){
        	layout_describe.addView(itemView);
        	layout_describe.setVisibility(View.VISIBLE);
        	// The divider is looked up through the activity's own view tree rather than tabView,
        	// and is shown only when that search finds it.
        	ImageView describe_divider=(ImageView)findViewById(R.id.describe_divider);
    		if(describe_divider!=null){
    			describe_divider.setVisibility(View.VISIBLE);
    		}
    	}
    }
    /**
     * 往Tab搜索栏布局中添加一个View
     * @param itemView	添加到Tab搜索栏布局中的View，已有子View时不添加
     */
    protected void setTabsearchLayout(View itemView){
    	// Only the first view is kept: once the search row has a child, later calls do nothing
    	// until that child is removed.
    	if(itemView != null && tab_search_layout.getChildCount() < 1){
    		tab_search_layout.addView(itemView);
    	}
    }
    protected void hideTabsearchLayout(boolean flag){
    	// true makes the search row visible and false removes it from layout with GONE.
    	if(flag){
    		tab_search_layout.setVisibility(View.VISIBLE);
    	}else{
    		tab_search_layout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 清除Tab描述布局中的所有View
     */
    protected void clearTabDescribeAllView(){
    	layout_describe.removeAllViews();
    }
    
    /**
     * Caches the full text for later restoring; if this tab is selected the shown title has its
     * "(...)" suffix removed, matching what setCurrentTab does. The next three setters do the same
     * for their tabs.
     */
    protected void setLeftTabText(CharSequence text){
    	leftTabText = text;
    	if(currentTab == TAB_LEFTTAB){
    		lefttab_text.setText(filterTabPressedText(text.toString()));
    	}else{
    		lefttab_text.setText(text);
    	}
    }
    protected void setLCenterTabText(CharSequence text){
    	lCenterTabText = text;
    	if(currentTab == TAB_LCENTERTAB){
    		lcentertab_text.setText(filterTabPressedText(text.toString()));
    	}else{
    		lcentertab_text.setText(text);
    	}
    }
    protected void setRCenterTabText(CharSequence text){
    	rCenterTabText = text;
    	if(currentTab == TAB_RCENTERTAB){
    		rcentertab_text.setText(filterTabPressedText(text.toString()));
    	}else{
    		rcentertab_text.setText(text);
    	}
    }
    protected void setRightTabText(CharSequence text){
    	rightTabText = text;
    	if(currentTab == TAB_RIGHTTAB){
    		righttab_text.setText(filterTabPressedText(text.toString()));
    	}else{
    		righttab_text.setText(text);
    	}
    }
    
    protected void setLeftTabText(int resId){
    	// The cached field is declared CharSequence, so the call below resolves to the
    	// CharSequence overload rather than back to this int version, and the string is stored a
    	// second time there.
    	leftTabText = getString(resId);
    	setLeftTabText(leftTabText);
    }
    protected void setLCenterTabText(int resId){
    	lCenterTabText = getString(resId);
    	setLCenterTabText(lCenterTabText);
    }
    protected void setRCenterTabText(int resId){
    	rCenterTabText = getString(resId);
    	setRCenterTabText(rCenterTabText);
    }
    protected void setRightTabText(int resId){
    	rightTabText = getString(resId);
    	setRightTabText(rightTabText);
    }
    
    /**
     * Acts only when a button loses focus, restoring its pressed or normal background from
     * currentTab; gaining focus changes nothing here.
     */
    private View.OnFocusChangeListener OnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			final int id = view.getId();
			if(id == R.id.btn_lefttab){
				changeTabDrawable(TAB_LEFTTAB,hasFocus);
			}else if(id == R.id.btn_lcentertab){
				changeTabDrawable(TAB_LCENTERTAB,hasFocus);
			}else if(id == R.id.btn_rcentertab){
				changeTabDrawable(TAB_RCENTERTAB,hasFocus);
			}else if(id == R.id.btn_righttab){
				changeTabDrawable(TAB_RIGHTTAB,hasFocus);
			}
		}
	};
    
    /**
     * An id that is none of the four buttons leaves currentTab unchanged, so the current tab is
     * simply restyled and refreshed again.
     */
    private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			final int id = view.getId();
			if(id == R.id.btn_lefttab){
				currentTab = TAB_LEFTTAB;
			}else if(id == R.id.btn_lcentertab){
				currentTab = TAB_LCENTERTAB;
			}else if(id == R.id.btn_rcentertab){
				currentTab = TAB_RCENTERTAB;
			}else if(id == R.id.btn_righttab){
				currentTab = TAB_RIGHTTAB;
			}
			setCurrentTab(currentTab);
		}
	};
	/**
	 * 改变Tab的图标
	 */
    public void changeTabDrawable(byte tabIndex,boolean focus){
    	// Each case touches only its own button and only when focus is false: the pressed drawable
    	// if that tab is currentTab, otherwise the normal drawable. For example, with currentTab
    	// 2, focus leaving the right button sets right_tab_nomarl on it.
    	switch(tabIndex){
		case TAB_LEFTTAB:
			if(!focus){
				if(tabIndex == currentTab){
					btn_lefttab.setBackgroundResource(R.drawable.left_tab_pressed);
				}else{
					btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
				}
			}
		    break;
		case TAB_LCENTERTAB:
			if(!focus){
				if(tabIndex == currentTab){
					btn_lcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
				}else{
					btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
				}
			}
		    break;
		case TAB_RCENTERTAB:
			if(!focus){
				if(tabIndex == currentTab){
					btn_rcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
				}else{
					btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
				}
			}
		    break;
		case TAB_RIGHTTAB:
			if(!focus){
				if(tabIndex == currentTab){
					btn_righttab.setBackgroundResource(R.drawable.right_tab_pressed);
				}else{
					btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
				}
			}
		    break;
		}
    }

    /**
     * Switches the left footer from its button row to its loading row; passing null also replaces
     * the button row's click handler with one that forwards nothing, so a tap there is ignored
     * until a status footer sets a new listener. The next three methods do the same for their
     * tabs.
     */
    protected void showLeftLoadingFooterView(){
    	getLeftMoreButtonLayoutInstance(null).setVisibility(View.GONE);
    	getLeftMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
    }
    
    protected void showLcenterLoadingFooterView(){
    	getLcenterMoreButtonLayoutInstance(null).setVisibility(View.GONE);
    	getLcenterMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
    }
    
    protected void showRcenterLoadingFooterView(){
    	getRcenterMoreButtonLayoutInstance(null).setVisibility(View.GONE);
    	getRcenterMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
    }
    
    protected void showRightLoadingFooterView(){
    	getRightMoreButtonLayoutInstance(null).setVisibility(View.GONE);
    	getRightMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
    }
    
    /**
     * Separate callback types per tab, so a listener for one tab's footer can't be passed to
     * another tab's footer method.
     */
    public interface LeftBtnMoreOnClickListener{
    	void onClick(View view);
    }
    public interface LcenterBtnMoreOnClickListener{
    	void onClick(View view);
    }
    public interface RcenterBtnMoreOnClickListener{
    	void onClick(View view);
    }
    public interface RightBtnMoreOnClickListener{
    	void onClick(View view);
    }

    private TextView leftMoreText;
    /**
     * Sets the footer's message when its text view exists, installs the given listener on the
     * button row, then shows the button row and hides the loading row; the overload without a
     * listener leaves taps on the button row with no effect.
     */
    protected void showLeftStatusFooterView(String str, final LeftBtnMoreOnClickListener listener){
    	leftMoreText = getLeftMoreTextInstance();
    	if(leftMoreText != null){
    		leftMoreText.setText(str);
    	}
    	getLeftMoreButtonLayoutInstance(listener).setVisibility(View.VISIBLE);
    	getLeftMoreLoadingLayoutInstance().setVisibility(View.GONE);
    }
    
    protected void showLeftStatusFooterView(String str){
    	showLeftStatusFooterView(str, null);
    }
    
    private TextView lcenterMoreText;
    protected void showLcenterStatusFooterView(String str, final LcenterBtnMoreOnClickListener listener){
    	lcenterMoreText = getLcenterMoreTextInstance();
    	if(lcenterMoreText != null){
    		lcenterMoreText.setText(str);
    	}
    	getLcenterMoreButtonLayoutInstance(listener).setVisibility(View.VISIBLE);
    	getLcenterMoreLoadingLayoutInstance().setVisibility(View.GONE);
    }
    
    protected void showLcenterStatusFooterView(String str){
    	showLcenterStatusFooterView(str, null);
    }
    
    private TextView rcenterMoreText;
    protected void showRcenterStatusFooterView(String str, final RcenterBtnMoreOnClickListener listener){
    	rcenterMoreText = getRcenterMoreTextInstance();
    	if(rcenterMoreText != null){
    		rcenterMoreText.setText(str);
    	}
    	getRcenterMoreButtonLayoutInstance(listener).setVisibility(View.VISIBLE);
    	getRcenterMoreLoadingLayoutInstance().setVisibility(View.GONE);
    }
    
    protected void showRcenterStatusFooterView(String str){
    	showRcenterStatusFooterView(str, null);
    }
    
    private TextView rightMoreText;
    protected void showRightStatusFooterView(String str, final RightBtnMoreOnClickListener listener){
    	rightMoreText = getRightMoreTextInstance();
    	if(rightMoreText != null){
    		rightMoreText.setText(str);
    	}
    	getRightMoreButtonLayoutInstance(listener).setVisibility(View.VISIBLE);
    	getRightMoreLoadingLayoutInstance().setVisibility(View.GONE);
    }
    
    protected void showRightStatusFooterView(String str){
    	showRightStatusFooterView(str, null);
    }
    
    private LinearLayout leftMoreButtonLayout;
    protected LinearLayout getLeftMoreButtonLayoutInstance(final LeftBtnMoreOnClickListener listener){
        if(leftMoreButtonLayout == null){
        	leftMoreButtonLayout = (LinearLayout)leftProgressView.findViewById(R.id.more_button_layout);
        }
        // The click handler is replaced on every call, so the latest listener passed, or null,
        // decides what a tap does; the wrapper checks for null so no listener means no action.
        leftMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onClick(view);
				}
			}
		});
    	return leftMoreButtonLayout;
    }
    
    private LinearLayout lcenterMoreButtonLayout;
    protected LinearLayout getLcenterMoreButtonLayoutInstance(final LcenterBtnMoreOnClickListener listener){
        if(lcenterMoreButtonLayout == null){
        	lcenterMoreButtonLayout = (LinearLayout)lcenterProgressView.findViewById(R.id.more_button_layout);
        }
        lcenterMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onClick(view);
				}
			}
		});
    	return lcenterMoreButtonLayout;
    }
    
    private LinearLayout rcenterMoreButtonLayout;
    protected LinearLayout getRcenterMoreButtonLayoutInstance(final RcenterBtnMoreOnClickListener listener){
        if(rcenterMoreButtonLayout == null){
        	rcenterMoreButtonLayout = (LinearLayout)rcenterProgressView.findViewById(R.id.more_button_layout);
        }
        rcenterMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onClick(view);
				}
			}
		});
    	return rcenterMoreButtonLayout;
    }
    
    private LinearLayout rightMoreButtonLayout;
    protected LinearLayout getRightMoreButtonLayoutInstance(final RightBtnMoreOnClickListener listener){
        if(rightMoreButtonLayout == null){
        	rightMoreButtonLayout = (LinearLayout)rightProgressView.findViewById(R.id.more_button_layout);
        }
        rightMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onClick(view);
				}
			}
		});
    	return rightMoreButtonLayout;
    }
    
    private LinearLayout leftMoreLoadingLayout;
    private LinearLayout getLeftMoreLoadingLayoutInstance(){
        if(leftMoreLoadingLayout == null){
        	leftMoreLoadingLayout = (LinearLayout)leftProgressView.findViewById(R.id.more_loading_layout);
        	// The empty handler makes the loading row clickable, so taps on it are consumed
        	// instead of reaching the views behind it.
        	leftMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    			}
    		});
        }
    	return leftMoreLoadingLayout;
    }
    
    private LinearLayout lcenterMoreLoadingLayout;
    private LinearLayout getLcenterMoreLoadingLayoutInstance(){
        if(lcenterMoreLoadingLayout == null){
        	lcenterMoreLoadingLayout = (LinearLayout)lcenterProgressView.findViewById(R.id.more_loading_layout);
        	lcenterMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    			}
    		});
        }
    	return lcenterMoreLoadingLayout;
    }
    
    private LinearLayout rcenterMoreLoadingLayout;
    private LinearLayout getRcenterMoreLoadingLayoutInstance(){
        if(rcenterMoreLoadingLayout == null){
        	rcenterMoreLoadingLayout = (LinearLayout)rcenterProgressView.findViewById(R.id.more_loading_layout);
        	rcenterMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    			}
    		});
        }
    	return rcenterMoreLoadingLayout;
    }
    
    private LinearLayout rightMoreLoadingLayout;
    private LinearLayout getRightMoreLoadingLayoutInstance(){
        if(rightMoreLoadingLayout == null){
        	rightMoreLoadingLayout = (LinearLayout)rightProgressView.findViewById(R.id.more_loading_layout);
        	rightMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    			}
    		});
        }
    	return rightMoreLoadingLayout;
    }
    
    /**
     * Looks the footer text up once in the left footer view and caches it in the same field that
     * showLeftStatusFooterView writes.
     */
    private TextView getLeftMoreTextInstance(){
        if(leftMoreText == null){
        	leftMoreText = (TextView)leftProgressView.findViewById(R.id.more_text);
        }
    	return leftMoreText;
    }
    
    protected TextView getLcenterMoreTextInstance(){
        if(lcenterMoreText == null){
        	lcenterMoreText = (TextView)lcenterProgressView.findViewById(R.id.more_text);
        }
    	return lcenterMoreText;
    }
    
    private TextView getRcenterMoreTextInstance(){
        if(rcenterMoreText == null){
        	rcenterMoreText = (TextView)rcenterProgressView.findViewById(R.id.more_text);
        }
    	return rcenterMoreText;
    }
    
    private TextView getRightMoreTextInstance(){
        if(rightMoreText == null){
        	rightMoreText = (TextView)rightProgressView.findViewById(R.id.more_text);
        }
    	return rightMoreText;
    }
    
    /**
     * Overridden with an empty body, so this screen does nothing when the parent activity calls
     * showIatDialog.
     */
    @Override
    public void showIatDialog() {
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watches each gesture without stopping it: down records the start X, and the end of the
		// gesture (up, cancel or outside) checks the distance.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			originX = ev.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			// 横向滑动超过半屏时关闭对话框或退出页面
			if (mIsBackable
					&& Math.abs(originX - ev.getX()) > (DXUtils
							.getScreenWidth(getApplicationContext()) * .5f)) {
				// Swipe in either direction counts: on a 1080-pixel-wide screen the limit is 540,
				// so a down at 900 and up at 300 (distance 600) closes the visible, dismissible
				// dialog, or finishes the activity when there is none, and the ending event is
				// consumed.
				if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
					dialog.dismiss();
				} else {
					finish();
				}
				return true;
			}
			break;
		default:
			break;
		}
		// Every event that doesn't complete a qualifying swipe continues through normal dispatch,
		// so children still receive taps and short drags.
		return super.dispatchTouchEvent(ev);
	}
}
