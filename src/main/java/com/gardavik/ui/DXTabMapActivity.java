/*
 * Builds an abstract map screen whose centre area is a four-tab strip (left, left-centre,
 * right-centre, right) above one container that shows the selected tab's content. getCenterView
 * runs init, which inflates the layout, binds every widget and wires click and focus listeners to
 * setCurrentTab and changeTabDrawable. Each tab's content is built lazily: the first time a tab is
 * selected, a blank placeholder is added and a message is posted to tabHandle, which later swaps
 * it for the subclass's real view. Tab labels are kept in full in fields, and the selected tab's
 * label is shown with any text from the first "(" onward cut off. Per-tab "load more" footers are
 * looked up lazily inside four inflated progress views and switch between a button row and a
 * loading row.
 */
package com.gardavik.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.ui.widget.AlwaysMarqueeTextView;
import com.gardavik.util.DXLogUtil;

/**
 * Subclasses supply the data loading and view building for each tab through the abstract init,
 * refresh and getRefresh methods.
 */
public abstract class DXTabMapActivity extends DXMapActivity {

	/**
	 * Holds one of the four TAB_ constants; it decides which tab is drawn pressed, which label is
	 * stripped, and which content view is visible.
	 */
	protected  byte currentTab = TAB_LEFTTAB;

	/**
	 * The values run 1 to 4 and serve both as tab selectors in setCurrentTab and changeTabDrawable
	 * and as the msg.what codes handled by tabHandle.
	 */
	public static final byte TAB_LEFTTAB = 1;
	public static final byte TAB_LCENTERTAB = TAB_LEFTTAB + 1;
	public static final byte TAB_RCENTERTAB = TAB_LCENTERTAB + 1;
	public static final byte TAB_RIGHTTAB = TAB_RCENTERTAB + 1;

	/**
	 * Root of the inflated tab layout; init replaces it on every call, and getCenterView returns
	 * it.
	 */
	private View tabView;
	protected RelativeLayout btn_lefttab;
	protected RelativeLayout btn_lcentertab;
	protected RelativeLayout btn_rcentertab;
	protected RelativeLayout btn_righttab;
	protected TextView lefttab_text;
	protected TextView lcentertab_text;
	protected TextView rcentertab_text;
	protected TextView righttab_text;

	private LinearLayout currAddressLinearLayout;
	protected AlwaysMarqueeTextView currAddressTextView;
	protected ImageView refreshAddressImageView;
	protected ProgressBar progressBar;
	protected TextView showCurrPosion;

	/**
	 * Content views for the four tabs; null until that tab is first selected, then a placeholder,
	 * then the view returned by the matching getRefresh method.
	 */
	protected View leftTabView;
	protected View lCenterTabVIew;
	protected View rCenterTabView;
	protected View rightTabVIew;

	private LinearLayout layout_describe;// 描述容器
	private LinearLayout layout_tabview;// 主数据显示容器
	private LinearLayout layout_tab_describe;// 描述标签容器
	protected TextView tv_tab_describe;// 描述标签文字
	private LinearLayout layout_tabtitle;
	protected RelativeLayout layout_tab;
	protected RelativeLayout layout_tips;
	private LinearLayout tab_or_describe_layout;
	protected RelativeLayout btn_hotel_filter;
	protected ImageView filterImage;
	protected TextView filterText;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity, and each message runs only after the current call has returned. For
	 * each tab code it removes that tab's current content view from layout_tabview, asks the
	 * subclass for a fresh one and adds it back, so the placeholder from getXTabView is replaced
	 * once the subclass has had a chance to load data.
	 */
	protected Handler tabHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For example, after setCurrentTab(TAB_LEFTTAB) adds the placeholder, this case
			// removes it and stores getRefreshLeftTabView() in leftTabView; codes outside 1 to 4
			// fall to default and are ignored.
			case TAB_LEFTTAB:// 刷新左按钮
				layout_tabview.removeView(leftTabView);
				leftTabView = getRefreshLeftTabView();
				layout_tabview.addView(leftTabView, layoutParams);
				break;
			case TAB_LCENTERTAB:
				layout_tabview.removeView(lCenterTabVIew);
				lCenterTabVIew = getRefreshLCenterTabView();
				layout_tabview.addView(lCenterTabVIew, layoutParams);
				break;
			case TAB_RCENTERTAB:
				layout_tabview.removeView(rCenterTabView);
				rCenterTabView = getRefreshRCenterTabView();
				layout_tabview.addView(rCenterTabView, layoutParams);
				break;
			case TAB_RIGHTTAB:
				layout_tabview.removeView(rightTabVIew);
				rightTabVIew = getRefreshRightTabView();
				layout_tabview.addView(rightTabVIew, layoutParams);
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before any other method that touches the bound widgets or the footer helpers,
	 * because all of them read the fields set here; its last step applies the initial tab
	 * selection.
	 */
	private void init() {
		// Inflated without a parent, so it stays detached until the caller of getCenterView
		// attaches the returned view.
		tabView = inflater.inflate(R.layout.tablayout, null);
		layout_describe = (LinearLayout) tabView.findViewById(R.id.layout_describe);
		layout_tabview = (LinearLayout) tabView.findViewById(R.id.layout_tabview);
		layout_tab_describe = (LinearLayout) tabView.findViewById(R.id.layout_tab_describe);
		tv_tab_describe = (TextView) tabView.findViewById(R.id.tv_tab_describe);
		layout_tab = (RelativeLayout) tabView.findViewById(R.id.layout_tab);
		layout_tips = (RelativeLayout) tabView.findViewById(R.id.layout_tips);
		tab_or_describe_layout = (LinearLayout) tabView.findViewById(R.id.tab_or_describe_layout);
		layout_tabtitle = (LinearLayout) tabView.findViewById(R.id.layout_tabtitle);
		btn_lefttab = (RelativeLayout) tabView.findViewById(R.id.btn_lefttab);
		btn_lcentertab = (RelativeLayout) tabView.findViewById(R.id.btn_lcentertab);
		btn_rcentertab = (RelativeLayout) tabView.findViewById(R.id.btn_rcentertab);
		btn_righttab = (RelativeLayout) tabView.findViewById(R.id.btn_righttab);
		lefttab_text = (TextView) tabView.findViewById(R.id.lefttab_text);
		lcentertab_text = (TextView) tabView.findViewById(R.id.lcentertab_text);
		rcentertab_text = (TextView) tabView.findViewById(R.id.rcentertab_text);
		righttab_text = (TextView) tabView.findViewById(R.id.righttab_text);

		currAddressLinearLayout = (LinearLayout) tabView
				.findViewById(R.id.currAddressLinearLayout);
		currAddressTextView = (AlwaysMarqueeTextView) tabView
				.findViewById(R.id.currAddressTextView);
		refreshAddressImageView = (ImageView) tabView.findViewById(R.id.refreshAddressImageView);
		progressBar = (ProgressBar) tabView.findViewById(R.id.progressBar);
		showCurrPosion = (TextView) tabView.findViewById(R.id.showCurrPosion);

		// Four separate copies of the same progress layout, one per tab, so each tab's footer has
		// its own text, button row and loading row; the footer getters search inside these views.
		leftProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		lcenterProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		rcenterProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		rightProgressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);

		// One shared listener that maps the clicked view's id to a tab code; a click from any
		// other view leaves currentTab unchanged and just reapplies the current tab.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
			    int id=v.getId();
			    if (id==R.id.btn_lefttab) {
			    currentTab = TAB_LEFTTAB;
				  }
				  else if (id==R.id.btn_lcentertab) {
					 currentTab = TAB_LCENTERTAB;
				  }
				  else if (id==R.id.btn_rcentertab) {
					 currentTab = TAB_RCENTERTAB;
				  }
				  else if (id==R.id.btn_righttab) {
					currentTab = TAB_RIGHTTAB;
				  }
				// Applies the visual state for whichever tab currentTab now names, even when it
				// was already selected, so a repeat click reruns the refresh path for that tab.
				setCurrentTab(currentTab);
			}
		};
		btn_lefttab.setOnClickListener(listener);
		btn_lcentertab.setOnClickListener(listener);
		btn_rcentertab.setOnClickListener(listener);
		btn_righttab.setOnClickListener(listener);
		/**
		 * 当焦点变化时调整背景
		 */
		View.OnFocusChangeListener OnFocusChangeListener = new View.OnFocusChangeListener() {

			// Maps each tab button to its tab code and passes the new focus state to
			// changeTabDrawable, which only acts when focus is lost.
			public void onFocusChange(View v, boolean hasFocus) {
				int id=v.getId();
				  if (id==R.id.btn_lefttab) {
					changeTabDrawable(TAB_LEFTTAB, hasFocus);
				    }
					  else if (id==R.id.btn_lcentertab) {
						  changeTabDrawable(TAB_LCENTERTAB, hasFocus);
					  }
						  else if (id==R.id.btn_rcentertab) {
							  changeTabDrawable(TAB_RCENTERTAB, hasFocus);
						  }
							  else if (id==R.id.btn_righttab) {
								  changeTabDrawable(TAB_RIGHTTAB, hasFocus);
							  }

			}
		};
		btn_lefttab.setOnFocusChangeListener(OnFocusChangeListener);
		btn_lcentertab.setOnFocusChangeListener(OnFocusChangeListener);
		btn_rcentertab.setOnFocusChangeListener(OnFocusChangeListener);
		btn_righttab.setOnFocusChangeListener(OnFocusChangeListener);

		// 初始化当前Tab
		setCurrentTab(currentTab);

	}

	/**
	 * 设置当前所选中的子类父标签
	 */
	protected void setCurrentTabIndex(byte currenInedx) {
		// Stores the index without touching any view; the change becomes visible only on the next
		// setCurrentTab call or label update.
		this.currentTab = currenInedx;
	}
	/**
	 * Swaps the tab strip and the tab-or-describe container for the tips area; showTabLayout below
	 * reverses exactly these three visibilities.
	 */
	protected void hideTabLayout() {
		layout_tab.setVisibility(View.GONE);
		tab_or_describe_layout.setVisibility(View.GONE);
		layout_tips.setVisibility(View.VISIBLE);
	}
	protected void showTabLayout() {
		layout_tab.setVisibility(View.VISIBLE);
		tab_or_describe_layout.setVisibility(View.VISIBLE);
		layout_tips.setVisibility(View.GONE);
	}
	/**
	 * Uses the default describe background resource.
	 */
	protected void setTabOrDescribeLayoutBackground(){
		setTabOrDescribeLayoutBackground(R.drawable.tab_describle_bg);
	}
	/**
	 * Puts the background on the outer container and clears it on the describe and title
	 * containers inside it, so only the outer one draws a background.
	 */
	protected void setTabOrDescribeLayoutBackground(int resId) {
		tab_or_describe_layout.setBackgroundResource(resId);
		layout_describe.setBackgroundDrawable(null);
		layout_tabtitle.setBackgroundDrawable(null);
	}

	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
		setCurrentTabIndex(currentTab);
	}

	/**
	 * Every call runs init, which inflates a new layout and rebinds all widget fields before this
	 * root is returned.
	 */
	@Override
	protected View getCenterView() {
		init();
		return tabView;
	}

	protected void hideLCenterTab() {
		btn_lcentertab.setVisibility(View.GONE);
	}
	protected void hideRCenterTab() {
		btn_rcentertab.setVisibility(View.GONE);
	}
	/**
	 * Hides both middle buttons at once, leaving only the left and right tabs in the strip.
	 */
	protected void hideCenterTabs() {
		btn_lcentertab.setVisibility(View.GONE);
		btn_rcentertab.setVisibility(View.GONE);
	}
	protected void setTabDescribeText(String describeText) {
		tv_tab_describe.setText(describeText);
	}

	protected void showTabDescribeView() {
		layout_tab_describe.setVisibility(View.VISIBLE);
	}

	protected void hideTabDescribeView() {
		layout_tab_describe.setVisibility(View.GONE);
	}

	protected void hideCurrAddressLinearLayout(){
		currAddressLinearLayout.setVisibility(View.GONE);
	}

	protected void showCurrAddressLinearLayout(){
		currAddressLinearLayout.setVisibility(View.VISIBLE);
	}

	protected void setAddressTextView(String address){
		currAddressTextView.setText(address);
	}

	protected void setRefreshAddressImageView(View.OnClickListener mOnClickListener){
		refreshAddressImageView.setOnClickListener(mOnClickListener);
	}

	/**
	 * Returns the text before the first "(", or the whole text when there is none; for example
	 * "Hotels(12)" becomes "Hotels", and "(5)" becomes an empty string because the bracket is at
	 * index 0.
	 */
	private String filterTabPressedText(String tabText) {
		String findStr = "(";
		int index = tabText.indexOf(findStr);
		if(index > -1){
			tabText = tabText.substring(0,index);
		}
		return tabText;
	}

	/**
	 * Each case does the same four steps for its own tab: set one pressed and three normal
	 * backgrounds, set the labels, set one pressed and three normal text colours, then create or
	 * refresh that tab's content and hide the other three.
	 */
	public void setCurrentTab(byte currentFlag) {
		// Colours are resolved on each call from resources, so a theme or configuration change is
		// picked up on the next selection.
		int tab_nomarl_color = getResources().getColor(R.color.tab_nomarl_text_color);
		int tab_pressed_color = getResources().getColor(R.color.tab_pressed_text_color);
		switch (currentFlag) {
		case TAB_LEFTTAB:
			// 按钮设置
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_pressed);
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
			// The selected label is stripped from what it currently shows, while the other three
			// are restored from the stored full texts. With left "A(3)" and right "B(5)",
			// selecting the right tab shows "A(3)" and "B". Any exception here is only printed
			// when debug logging is on, and the colour and content steps still run.
			try {
				String tmpLefttab_text = lefttab_text.getText().toString();
				lefttab_text.setText(filterTabPressedText(tmpLefttab_text));
				lcentertab_text.setText(lCenterTabText);
				rcentertab_text.setText(rCenterTabText);
				righttab_text.setText(rightTabText);
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}

			// 字体设置
			lefttab_text.setTextColor(tab_pressed_color);
			lcentertab_text.setTextColor(tab_nomarl_color);
			rcentertab_text.setTextColor(tab_nomarl_color);
			righttab_text.setTextColor(tab_nomarl_color);

			// First selection: getLeftTabView starts the data load and returns a placeholder that
			// is added now and replaced later by tabHandle. Later selections call
			// refreshLeftTabView instead, so the view already in the container is reused.
			if (leftTabView == null) {

				leftTabView = getLeftTabView();
				if(null != leftTabView) {
					layout_tabview.addView(leftTabView, layoutParams);
				}
			} else {
				refreshLeftTabView();
			}
			// Shows the chosen tab's content, then hides the others that exist; tabs never
			// selected are still null and are skipped.
			leftTabView.setVisibility(View.VISIBLE);
			if (null != lCenterTabVIew) {
				lCenterTabVIew.setVisibility(View.GONE);
			}
			if (null != rCenterTabView) {
				rCenterTabView.setVisibility(View.GONE);
			}
			if (null != rightTabVIew) {
				rightTabVIew.setVisibility(View.GONE);
			}
			break;
		case TAB_LCENTERTAB:
			// 按钮设置
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
			try {
				String tmpLcentertab_text = lcentertab_text.getText().toString();
				lcentertab_text.setText(filterTabPressedText(tmpLcentertab_text));
				lefttab_text.setText(leftTabText);
				rcentertab_text.setText(rCenterTabText);
				righttab_text.setText(rightTabText);

			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}

			// 字体设置
			lcentertab_text.setTextColor(tab_pressed_color);
			lefttab_text.setTextColor(tab_nomarl_color);
			rcentertab_text.setTextColor(tab_nomarl_color);
			righttab_text.setTextColor(tab_nomarl_color);

			// Same create-or-refresh rule as the left tab, for the left-centre content.
			if (null == lCenterTabVIew) {

				lCenterTabVIew = getLCenterTabView();
				if(null != lCenterTabVIew) {
					layout_tabview.addView(lCenterTabVIew, layoutParams);
				}
			} else {
				refreshLCenterTabView();
			}

			lCenterTabVIew.setVisibility(View.VISIBLE);

			if (null != leftTabView) {
				leftTabView.setVisibility(View.GONE);
			}
			if (null != rCenterTabView) {
				rCenterTabView.setVisibility(View.GONE);
			}
			if (null != rightTabVIew) {
				rightTabVIew.setVisibility(View.GONE);
			}
			break;
		case TAB_RCENTERTAB:
			// 按钮设置
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
			btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
			try {
				String tmpRcentertab_text = rcentertab_text.getText().toString();
				rcentertab_text.setText(filterTabPressedText(tmpRcentertab_text));
				lefttab_text.setText(leftTabText);
				lcentertab_text.setText(lCenterTabText);
				righttab_text.setText(rightTabText);
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}

			// 字体设置
			rcentertab_text.setTextColor(tab_pressed_color);
			lcentertab_text.setTextColor(tab_nomarl_color);
			lefttab_text.setTextColor(tab_nomarl_color);
			righttab_text.setTextColor(tab_nomarl_color);
			// Same create-or-refresh rule as the left tab, for the right-centre content.
			if (null == rCenterTabView) {
				rCenterTabView = getRCenterTabView();
				if(null != rCenterTabView) {
					layout_tabview.addView(rCenterTabView, layoutParams);
				}
			} else {
				refreshRCenterTabView();
			}
			rCenterTabView.setVisibility(View.VISIBLE);

			if (null != leftTabView) {
				leftTabView.setVisibility(View.GONE);
			}

			if (null != lCenterTabVIew) {
				lCenterTabVIew.setVisibility(View.GONE);
			}
			if (null != rightTabVIew) {
				rightTabVIew.setVisibility(View.GONE);
			}
			break;
		case TAB_RIGHTTAB:
			// 按钮设置
			btn_righttab.setBackgroundResource(R.drawable.right_tab_pressed);
			btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
			btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);

			try {
				String tmpRighttab_text = righttab_text.getText().toString();
				righttab_text.setText(filterTabPressedText(tmpRighttab_text));
				lefttab_text.setText(leftTabText);
				lcentertab_text.setText(lCenterTabText);
				rcentertab_text.setText(rCenterTabText);
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}

			// Title设置
			righttab_text.setTextColor(tab_pressed_color);
			lefttab_text.setTextColor(tab_nomarl_color);
			lcentertab_text.setTextColor(tab_nomarl_color);
			rcentertab_text.setTextColor(tab_nomarl_color);

			// Same create-or-refresh rule as the left tab, for the right content.
			if (rightTabVIew == null) {

				rightTabVIew = getRightTabView();
				if(null != rightTabVIew) {
					layout_tabview.addView(rightTabVIew, layoutParams);
				}
			} else {
				refreshRightTabView();
			}
			rightTabVIew.setVisibility(View.VISIBLE);

			if (null != leftTabView) {
				leftTabView.setVisibility(View.GONE);
			}

			if (null != lCenterTabVIew) {
				lCenterTabVIew.setVisibility(View.GONE);
			}
			if (null != rCenterTabView) {
				rCenterTabView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the subclass's data load unless the activity is finishing, then always posts the
	 * rebuild message and returns a blank placeholder. The real view arrives only when tabHandle
	 * handles the message.
	 */
	protected View getLeftTabView() {
		if(!isFinishing()){
			initLeftTabData();
		}
		tabHandle.sendEmptyMessage(TAB_LEFTTAB);
		return getEmptyLayout();
	}

	/**
	 * Same load, post and placeholder sequence as getLeftTabView, for the left-centre tab.
	 */
	protected View getLCenterTabView() {
		if(!isFinishing()){
			initLCenterTabData();
		}
		tabHandle.sendEmptyMessage(TAB_LCENTERTAB);
		return getEmptyLayout();
	}

	/**
	 * Same load, post and placeholder sequence as getLeftTabView, for the right-centre tab.
	 */
	protected View getRCenterTabView() {
		if(!isFinishing()){
			initRCenterTabData();
		}
		tabHandle.sendEmptyMessage(TAB_RCENTERTAB);
		return getEmptyLayout();
	}

	/**
	 * Same load, post and placeholder sequence as getLeftTabView, for the right tab.
	 */
	protected View getRightTabView() {
		if(!isFinishing()){
			initRightTabData();
		}
		tabHandle.sendEmptyMessage(TAB_RIGHTTAB);
		return getEmptyLayout();
	}

	/**
	 * Called once per tab, on its first selection and only while the activity is not finishing.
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
	 * Called from tabHandle to produce the view that replaces the tab's current content view in
	 * the container.
	 */
	protected abstract View getRefreshLeftTabView();
	protected abstract View getRefreshLCenterTabView();
	protected abstract View getRefreshRCenterTabView();
	protected abstract View getRefreshRightTabView();

	/**
	 * Placeholder returned by the getXTabView methods: a vertical LinearLayout holding one empty
	 * TextView, laid out with the inherited layoutParams.
	 */
	protected LinearLayout getEmptyLayout(){

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView tvView = new TextView(this);
		linearLayout.addView(tvView, layoutParams);
		return linearLayout;
	}

	/**
	 * A null view is ignored. Otherwise the view is appended to the describe container, the
	 * container is shown, and the divider is looked up through the activity's own content view
	 * rather than through tabView.
	 */
	protected void setTabDescribe(View descirbe) {
		if (descirbe != null) {
			layout_describe.addView(descirbe);
			layout_describe.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView)findViewById(R.id.describe_divider);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Removes the appended describe views but leaves the container's visibility as it is.
	 */
	protected void clearTabDescribeAllView(){
		layout_describe.removeAllViews();
	}
	/**
	 * Full, unstripped labels. setCurrentTab restores unselected tabs from these, so they must be
	 * set through the setXTabText methods and not directly on the TextViews.
	 */
	private CharSequence leftTabText;
	private CharSequence lCenterTabText;
	private CharSequence rCenterTabText;
	private CharSequence rightTabText;


	/**
	 * Stores the full text and shows it stripped only while this tab is selected. For example,
	 * "Food(7)" shows "Food" on the selected left tab and "Food(7)" otherwise, and the full form
	 * returns when another tab is chosen.
	 */
	protected void setLeftTabText(CharSequence text) {
		leftTabText = text;
		if (currentTab == TAB_LEFTTAB) {
			lefttab_text.setText(filterTabPressedText(text.toString()));
		} else {
			lefttab_text.setText(text);
		}
	}
	protected void setLCenterTabText(CharSequence text) {
		lCenterTabText = text;
		if (currentTab == TAB_LCENTERTAB) {
			lcentertab_text.setText(filterTabPressedText(text.toString()));
		} else {
			lcentertab_text.setText(text);
		}
	}
	protected void setRCenterTabText(CharSequence text) {
		rCenterTabText = text;
		if (currentTab == TAB_RCENTERTAB) {
			rcentertab_text.setText(filterTabPressedText(text.toString()));
		} else {
			rcentertab_text.setText(text);
		}
	}
	protected void setRightTabText(CharSequence text) {
		rightTabText = text;
		if (currentTab == TAB_RIGHTTAB) {
			righttab_text.setText(filterTabPressedText(text.toString()));
		} else {
			righttab_text.setText(text);
		}
	}

	/**
	 * Resolves the string resource and passes it to the CharSequence overload, which stores it
	 * again and applies the same stripping rule.
	 */
	protected void setLeftTabText(int resId) {
		leftTabText = getString(resId);
		setLeftTabText(leftTabText);
	}
	protected void setLCenterTabText(int resId) {
		lCenterTabText = getString(resId);
		setLCenterTabText(lCenterTabText);
	}
	protected void setRCenterTabText(int resId) {
		rCenterTabText = getString(resId);
		setRCenterTabText(rCenterTabText);
	}
	protected void setRightTabText(int resId) {
		rightTabText = getString(resId);
		setRightTabText(rightTabText);
	}

	/**
	 * 改变Tab样式
	 */
	public void changeTabDrawable(byte flag, boolean isFocus) {
		// Acts only on focus loss and then restores the pressed background if the tab is the
		// current one, or the normal background if not; gaining focus changes nothing here. Flags
		// outside 1 to 4 match no case.
		switch (flag) {
		case TAB_LEFTTAB:
			if (!isFocus) {
				if (flag == currentTab) {
					btn_lefttab.setBackgroundResource(R.drawable.left_tab_pressed);
				} else {
					btn_lefttab.setBackgroundResource(R.drawable.left_tab_nomarl);
				}
			}
			break;
		case TAB_LCENTERTAB:
			if (!isFocus) {
				if (flag == currentTab) {
					btn_lcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
				} else {
					btn_lcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
				}
			}
			break;
		case TAB_RCENTERTAB:
			if (!isFocus) {
				if (flag == currentTab) {
					btn_rcentertab.setBackgroundResource(R.drawable.center_tab_pressed);
				} else {
					btn_rcentertab.setBackgroundResource(R.drawable.center_tab_nomarl);
				}
			}
			break;
		case TAB_RIGHTTAB:
			if (!isFocus) {
				if (flag == currentTab) {
					btn_righttab.setBackgroundResource(R.drawable.right_tab_pressed);
				} else {
					btn_righttab.setBackgroundResource(R.drawable.right_tab_nomarl);
				}
			}
			break;
		}
	}

	/**
	 * Appends a centred message view that fills layout_tabview alongside the tab content views;
	 * each call adds another one, and nothing here removes it.
	 */
	protected void showNoMore(int resId){
		// This local layoutParams hides the inherited field of the same name for the rest of the
		// method.
		LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.gravity=Gravity.CENTER;
		TextView textView = new TextView(this);
		textView.setText(resId);
		layout_tabview.addView(textView, layoutParams);
	}

	/**
	 * Cached footer widgets found inside the four progress views; each is looked up on first use
	 * and reused afterwards.
	 */
	private TextView leftMoreText;
	private TextView lcenterMoreText;
	private TextView rcenterMoreText;
	private TextView rightMoreText;
	private LinearLayout leftMoreLoadingLayout;
	private LinearLayout lcenterMoreLoadingLayout;
	private LinearLayout rcenterMoreLoadingLayout;
	private LinearLayout rightMoreLoadingLayout;

	private LinearLayout leftMoreButtonLayout;
	private LinearLayout lcenterMoreButtonLayout;
	private LinearLayout rcenterMoreButtonLayout;
	private LinearLayout rightMoreButtonLayout;

	/**
	 * Set by init, so every footer helper needs init to have run first.
	 */
	protected View leftProgressView;
	protected View lcenterProgressView;
	protected View rcenterProgressView;
	protected View rightProgressView;

	/**
	 * Passing null to the button getter also replaces any earlier "more" listener with one that
	 * does nothing, so taps are ignored while loading is shown.
	 */
	protected void showLeftLoadingFooterView(){
		LinearLayout leftButtonUILinearLayout = getLeftMoreButtonLayoutInstance(null);
		leftButtonUILinearLayout.setVisibility(View.GONE);
		getLeftMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
	}

	protected void showLcenterLoadingFooterView(){
		LinearLayout rightButtonUILinearLayout = getLcenterMoreButtonLayoutInstance(null);
		rightButtonUILinearLayout.setVisibility(View.GONE);//显示加载中UI
		getLcenterMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
	}

	protected void showRcenterLoadingFooterView(){
		LinearLayout rightButtonUILinearLayout = getRcenterMoreButtonLayoutInstance(null);
		rightButtonUILinearLayout.setVisibility(View.GONE);
		getRcenterMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
	}

	protected void showRightLoadingFooterView(){
		LinearLayout rightButtonUILinearLayout = getRightMoreButtonLayoutInstance(null);
		rightButtonUILinearLayout.setVisibility(View.GONE);
		getRightMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the status text, installs the given listener on the button row (null gives a row whose
	 * taps do nothing), shows that row and hides the loading row.
	 */
	protected void showLeftStatusFooterView(String text,final LeftBtnMoreOnClickListener listener){
		getLeftMoreTextInstance().setText(text);
		LinearLayout leftButtonUILinearLayout = getLeftMoreButtonLayoutInstance(listener);
		leftButtonUILinearLayout.setVisibility(View.VISIBLE);
		LinearLayout leftLoadingUILinearLayout = getLeftMoreLoadingLayoutInstance();
		leftLoadingUILinearLayout.setVisibility(View.GONE);
	}
	/**
	 * Shows the status text with a button row that ignores taps.
	 */
	protected void showLeftStatusFooterView(String text){
		showLeftStatusFooterView(text,null);
	}

	protected void showLcenterStatusFooterView(String text,final LcenterBtnMoreOnClickListener listener){

		getLcenterMoreTextInstance().setText(text);
		LinearLayout lcenterButtonUILinearLayout = getLcenterMoreButtonLayoutInstance(listener);
		lcenterButtonUILinearLayout.setVisibility(View.VISIBLE);
		LinearLayout rightLoadingUILinearLayout = getLcenterMoreLoadingLayoutInstance();
		rightLoadingUILinearLayout.setVisibility(View.GONE);
	}
	protected void showLcenterStatusFooterView(String text){

		showLcenterStatusFooterView(text,null);
	}

	protected void showRcenterStatusFooterView(String text,final RcenterBtnMoreOnClickListener listener){

		getRcenterMoreTextInstance().setText(text);
		LinearLayout rcenterButtonUILinearLayout = getRcenterMoreButtonLayoutInstance(listener);
		rcenterButtonUILinearLayout.setVisibility(View.VISIBLE);
		LinearLayout rightLoadingUILinearLayout = getRcenterMoreLoadingLayoutInstance();
		rightLoadingUILinearLayout.setVisibility(View.GONE);
	}
	protected void showRcenterStatusFooterView(String text){

		showRcenterStatusFooterView(text,null);
	}

	protected void showRightStatusFooterView(String text,final RightBtnMoreOnClickListener listener){

		getRightMoreTextInstance().setText(text);
		LinearLayout rightButtonUILinearLayout = getRightMoreButtonLayoutInstance(listener);
		rightButtonUILinearLayout.setVisibility(View.VISIBLE);
		LinearLayout rightLoadingUILinearLayout = getRightMoreLoadingLayoutInstance();
		rightLoadingUILinearLayout.setVisibility(View.GONE);
	}
	protected void showRightStatusFooterView(String text){
		showRightStatusFooterView(text,null);
	}

	/**
	 * The lookup is cached, but a new wrapper listener is installed on every call, so the most
	 * recent caller's listener replaces any earlier one; the wrapper skips the call when the
	 * listener is null.
	 */
	protected LinearLayout getLeftMoreButtonLayoutInstance(final LeftBtnMoreOnClickListener listener){
		if(leftMoreButtonLayout == null){
			leftMoreButtonLayout = (LinearLayout)leftProgressView.findViewById(R.id.more_button_layout);
		}
		// Wraps the tab-specific listener interface in a standard click listener so callers only
		// implement the single onClick method for this tab.
		leftMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
			}
		});
		return leftMoreButtonLayout;
	}
	protected LinearLayout getLcenterMoreButtonLayoutInstance(final LcenterBtnMoreOnClickListener listener){
		if(lcenterMoreButtonLayout == null){
			lcenterMoreButtonLayout = (LinearLayout)lcenterProgressView.findViewById(R.id.more_button_layout);
		}
		lcenterMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
			}
		});
		return lcenterMoreButtonLayout;
	}
	protected LinearLayout getRcenterMoreButtonLayoutInstance(final RcenterBtnMoreOnClickListener listener){
		if(rcenterMoreButtonLayout == null){
			rcenterMoreButtonLayout = (LinearLayout)rcenterProgressView.findViewById(R.id.more_button_layout);
		}
		rcenterMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
			}
		});
		return rcenterMoreButtonLayout;
	}
	protected LinearLayout getRightMoreButtonLayoutInstance(final RightBtnMoreOnClickListener listener){
		if(rightMoreButtonLayout == null){
			rightMoreButtonLayout = (LinearLayout)rightProgressView.findViewById(R.id.more_button_layout);
		}
		rightMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
			}
		});
		return rightMoreButtonLayout;
	}

	/**
	 * The loading row gets an empty click listener once, on first lookup, which makes it clickable
	 * so taps on it do nothing.
	 */
	private LinearLayout getLeftMoreLoadingLayoutInstance(){
		if(leftMoreLoadingLayout == null){
			leftMoreLoadingLayout = (LinearLayout)leftProgressView.findViewById(R.id.more_loading_layout);
			leftMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
		}
		return leftMoreLoadingLayout;
	}
	private LinearLayout getLcenterMoreLoadingLayoutInstance(){
		if(lcenterMoreLoadingLayout == null){
			lcenterMoreLoadingLayout = (LinearLayout)lcenterProgressView.findViewById(R.id.more_loading_layout);
			lcenterMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
		}
		return lcenterMoreLoadingLayout;
	}
	private LinearLayout getRcenterMoreLoadingLayoutInstance(){
		if(rcenterMoreLoadingLayout == null){
			rcenterMoreLoadingLayout = (LinearLayout)rcenterProgressView.findViewById(R.id.more_loading_layout);
			rcenterMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
		}
		return rcenterMoreLoadingLayout;
	}
	private LinearLayout getRightMoreLoadingLayoutInstance(){
		if(rightMoreLoadingLayout == null){
			rightMoreLoadingLayout = (LinearLayout)rightProgressView.findViewById(R.id.more_loading_layout);
			rightMoreLoadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
		}
		return rightMoreLoadingLayout;
	}

	/**
	 * Lazily finds the status text inside this tab's progress view; it relies on init having set
	 * leftProgressView.
	 */
	private TextView getLeftMoreTextInstance(){
		if(leftMoreText == null){
			leftMoreText = (TextView)leftProgressView.findViewById(R.id.more_text);
		}
		return leftMoreText;
	}
	/**
	 * Unlike the other three text getters this one is protected, so subclasses can reach the
	 * left-centre footer text directly.
	 */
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
	 * One callback type per tab keeps the four footer button setters from accepting each other's
	 * listeners.
	 */
	public interface LeftBtnMoreOnClickListener {
		public void onClick(View view);
	}
	public interface LcenterBtnMoreOnClickListener {
		public void onClick(View view);
	}
	public interface RcenterBtnMoreOnClickListener {
		public void onClick(View view);
	}
	public interface RightBtnMoreOnClickListener {
		public void onClick(View view);
	}
}
