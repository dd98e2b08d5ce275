/*
 * Runs a home search screen. A view pager shows a grid of six image blocks. Tapping a block,
 * choosing a suggestion or typing a keyword grows one block to full screen, raises the search
 * body, and sends a paged request through ArroundNetWorkTask with the current coordinates, city,
 * sort type, range, price ranges and optional hotel id. Results come back through bindData and
 * fill one shared list view, whose adapter and layout are switched by showView among suggestions,
 * cities, places and results. Search, paging and location state sit in static fields that the
 * filter buttons, the list callbacks and the request builder all read. Location comes from the
 * cache and from DXReceiverListener callbacks, and city choices return through onActivityResult.
 */
package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.map.Overlay;
import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.ConsumeRange;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSearchAddress;
import com.gardavik.model.GridItem;
import com.gardavik.model.HomepagePopDialog;
import com.gardavik.model.LocationInfoCache;
import com.gardavik.model.RecommendInfo;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.CitySelectActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.MenuActivity;
import com.gardavik.ui.TrunkActivity;
import com.gardavik.ui.TrunkActivityGroup;
import com.gardavik.ui.adapter.CityListApdater;
import com.gardavik.ui.adapter.PalceListApdater;
import com.gardavik.ui.adapter.SearchResutAdapter;
import com.gardavik.ui.adapter.SearchViewPagerAdapter;
import com.gardavik.ui.adapter.SortListApdater;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.widget.ImageViewWrapper;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.ui.widget.SearchBodyLayout;
import com.gardavik.ui.widget.SearchImageView;
import com.gardavik.ui.widget.SearchResultListView;
import com.gardavik.ui.widget.SearchViewPager;
import com.gardavik.util.ActivityHolder;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜索首页
 * 
 */
@SuppressWarnings({"static-access" })
public class NSearchActivity extends TrunkActivity implements View.OnClickListener, SearchImageView.OnBlockTouchListener {
	/** 显示View(1：sort/ 2：city/ 3：place/ 4：no result/ 5：map/ 6：searchresult/ 7：re-location) */
	public int showView = 0;
	// Values for showView. The switch in showView(int, boolean) acts on 1 to 6; any other value is
	// only stored, and mOnItemClickListener and mOnScrollListener read the stored value to decide
	// how to treat the list.
	final int SHOWVIEW_SORT = 1;
	final int SHOWVIEW_CITY = 2;
	final int SHOWVIEW_PLACE = 3;
	final int SHOWVIEW_NO_RESULT = 4;
	final int SHOWVIEW_MAP = 5;
	final int SHOWVIEW_SEARCH_RESULT = 6;
	final int SHOWVIEW_RE_LOCATION = 7;
	final int SHOWVIEW_NONE = 8;
	final int SHOWVIEW_SEARCH = 9;
	final int SHOWVIEW_DEFAULT = 10;

	/** 右按钮状态(1：搜索/ 2：OK/ 3：列表/ 4：地图/ 5：可见/ 6: 不可见) */
	final int RIGHTBUTTON_SERCH = 1;
	// Right-button states for setRightButton. The INVISIBILITY case falls through into CITY, so it
	// ends with a visible button labelled with the city name or the fallback text.
	final int RIGHTBUTTON_OK = 2;
	final int RIGHTBUTTON_LIST = 3;
	final int RIGHTBUTTON_MAP = 4;
	final int RIGHTBUTTON_VISIBILITY = 5;
	final int RIGHTBUTTON_INVISIBILITY = 6;
	final int RIGHTBUTTON_CITY = 7;

	/** 左按钮状态(1：6block/ 2：home/ 3：cancel/ 4：不可见/ 5：可见) */
	final int LEFTBUTTON_6BLOCK = 1;
	// Left-button states for setLeftButton. Only HOME also rebinds the click listener; the other
	// states keep whatever listener the caller set before.
	final int LEFTBUTTON_HOME = 2;
	final int LEFTBUTTON_CANCEL = 3;
	final int LEFTBUTTON_INVISIBILITY = 4;
	final int LEFTBUTTON_VISIBILITY = 5;

	/** 搜索view mode(0：平时状态/ 1：搜索状态) */
	private int viewMode = 0;
	// VIEWMODE_SEARCH is set by extendSearchBody and by bindData, and cleared by resumeSearchBody.
	// The no-result layout, showSearchResult and the edit-text focus helpers act only in search
	// mode.
	final int VIEWMODE_DEFAULT = 0;
	final int VIEWMODE_SEARCH = 1;

	/** 排序method(0：SmartRanking/ 1：Range/ 2：Discount) */
	public static int sortType = 0;
	// sortType values. searchConditionalOnClick, textReset and sortButtonReset compare sortType
	// with the literals 0, 1 and 2, not with these names.
	final int SORTTYPE_SMART = 0;
	final int SORTTYPE_RANGE = 1;
	final int SORTTYPE_DISCOUNT = 2;
	/** Range */
	final int RANGE_SMART = 0;
	// range values. 0 is the smart range and 1 is the whole area; 200, 1000 and 5000 are what the
	// 200m, 1km and 5km buttons store. The value is sent unchanged as a request parameter.
	final int RANGE_ALL = 1;
	final int RANGE_200M = 200;
	final int RANGE_1KM = 1000;
	final int RANGE_5KM = 5000;

	/** 区域 */
	public static int range;
	// 搜索来源，用于统计
	public static int sourceId = 0;
	// Name of the last city or place picked from the list, set in mOnItemClickListener.
	public static String clickLocationKeyword = null;

	// A business district picked in the city selector (pos_type 102411). While it is non-null,
	// setCityButton shows its name instead of the city's. setCurrentDXCity clears it whenever the
	// city changes.
	BusinessDistrict currentBusinessDistrict;

	// 延时间隔毫秒
	private static final int DELAY_TIME = 2;

	/** data */
	public static ArrayList<IPageList> iPageLists;
	// Coordinates sent with every search. setLocation writes them and also copies them into the
	// cache's used location info. isCheckLocation refuses to search while either one is empty.
	public static String currentLat;// 当前坐标
	public static String currentLng;// 当前坐标
	public static DXCity currentDXCity = null;
	public static boolean isMapLocation = false; // 是否是地图选址
	public static boolean is6block;

	public static LinearLayout searchResultLayout = null;
	/** cityId，默认0 */
	public static String cityId = "0";
	// Price ranges chosen with the average-spend buttons. updateConsumeRangeList toggles entries,
	// getAverageSpendText sorts them by low bound in place, and the whole list goes into each
	// search request.
	public static ArrayList<GridItem> sortListTemp = new ArrayList<GridItem>();
	public static ArrayList<ConsumeRange> listConsumeRange = new ArrayList<ConsumeRange>();

	// total is the result count reported by the server. index is the last page loaded:
	// getSearchResultByKey sets it to 0, getSearchResultByKeyNext raises it before each request,
	// and bindData overwrites it with the page index returned.
	public static int total;
	public static int index = 1;
	public static boolean isSearchNoResult = false;
	/** 输入的搜索关键词 */
	public static String keyword;
	// Rows asked for per page. The "more" footer stays while index * getDataSize < total, so with
	// total 12, page 2 gives 10 < 12 and the footer stays, while page 3 gives 15 and it goes.
	public static int getDataSize = 5;// 每页获取数据条数

	// When set together with a non-empty mHotelID, the request sends brandID "1" and this hotel
	// id. resetHotelId clears both before most other kinds of search.
	public static boolean mSearchByHotelLocation = false;
	public static String mHotelID = "";

	// Copy of the last value passed to setVisibilityLocationButton. The default branch of
	// onActivityResult uses it to restore the location or range row.
	public static boolean isVisibilityLocationButton;
	private Animation animation;
	private boolean isAnimationEnd;
	private RelativeLayout extendArrowLayout;
	// Index just past the last visible row, from onScroll. When it equals the list count,
	// including the footer, the list has reached its bottom and another page may load.
	private int lastItemCount;

	private int mVisibleItemCount;

	// Location cache read from file in setCurrentFlag. checkLocationChange uses it to offer a
	// return to the cached city.
	private LocationInfoCache lic;
	// Dialog built from cache.getHomepagePopDialog. Dismissing it sets the field to null, and
	// onKeyDown treats a non-null field as an open dialog.
	private MDialog homePopDialog;
	private List<Overlay> mapOverlays;

	/** 6个imageView */
	public static final int IMAGE_TOTAL = 6;
	/** 每一行有3个block，共两行 */
	protected static final int NUM = 3;
	/** 展示的Size */
	private Display mDisplay;
	/** 展示的宽度 */
	private int mDisplayWidth = 0;
	/** 展示的高度 */
	private int mDisplayHeight = 0;

	/** 装载image的ViewPager */
	private SearchViewPager mViewPager;
	/** imageView对象数组 */
	private ImageViewWrapper[] mImageViewArray = null;
	/** 页面adapter对象 */
	private SearchViewPagerAdapter mPagerAdapter = null;

	/** block的两种宽度和两种高度 */
	private int mWidth1 = 0;
	// Column widths and row heights from calculateDimension. mWidth2 and mHeight2 hold the
	// remainder pixels for the right column and the bottom row.
	private int mWidth2 = 0;
	private int mHeight1 = 0;
	private int mHeight2 = 0;

	private View mSearchBodyBgLayout;

	private LinearLayout searchConditionalOpen;
	private LinearLayout searchConditionalClosed;
	private LinearLayout searchlayout;
	private LinearLayout searchEditTextLayout;
	private LinearLayout searchNoResultlayout;
	private LinearLayout relocationLayout;
	private LinearLayout location_layout;
	private LinearLayout range_layout;
	private EditText searchEditText;
	private Button btn_clear;
	private Button leftButton;
	private Button rightButton;

	private TextView search_hint;
	// True while the filter panel counts as open. Touching the edit text then closes the panel
	// instead of raising the search body.
	public boolean isSearchConditionalOpen = false;
	private LinearLayout mNavigationLayout;
	protected TrunkActivityGroup mParentActivity;
	private Button full_screen_button;
	// Set by afterAnimations. Until then dispatchTouchEvent consumes every touch.
	private boolean mAnimationFinished = false;

	private Button sort_smart;
	private Button sort_range;
	private Button sort_discount;

	private Button range_smart;
	private Button range_200m;
	private Button range_1km;
	private Button range_5km;
	private Button range_all;

	private Button average_spend_below_20;
	private Button average_spend_20_50;
	private Button average_spend_50_100;
	private Button average_spend_above_100;

	private Button search_all_merchants;
	private TextView search_all_merchants_tips;

	private CityListApdater mCityListApdater = null;
	private PalceListApdater mPalceListApdater = null;
	private SortListApdater mSortListApdater = null;
	ArrayList<GridItem> sortList;
	private ArrayList<DXCity> tempCityList = new ArrayList<DXCity>();

	private Button locationButton;
	private Button reLocationButton;
	public boolean isFullScreen = false;

	/** 搜索框内默认显示的澄清词 */
	private String defaultKeyword = null;
	// Hint text for the search box, and the text put into it when a search is started for a hotel
	// location.
	private String searchEditTextHint = "餐厅 口味 地点";
	private String hotelDefaultKeyword = "餐厅 口味 地点";

	/** 是否搜索中，防止连击 */
	private boolean isSearch = false;

	// Which block is grown to full screen: -1 for none, 0 to 5 otherwise. The click listeners set
	// it, each collapse thread resets it to -1 once the block is back to size, resumeImageBlock
	// uses it to pick the block to shrink, and animateToTopMiddle acts only while it is -1.
	private int mAnimationIndex = -1;

	private PopupWindow mGuideWindow = null;
	private View mPopupView = null;
	/** 当前页 */
	private int mCurrentPage = 0;

	// One list view shared by the suggestion, city, place and result modes. showView swaps its
	// adapter, height and divider for each mode.
	private SearchResultListView mainListView = null;
	private SearchBodyLayout mSearchBodyLayout;
	private LinearLayout mBlockBorderLayout;
	/**
	 * 是否可搜索
	 */
	public boolean isEnabledSearch = true;
	// Set by the first back press in showExitToast. A second press within 2500 ms exits the app.
	private boolean mIsPendingExit = false;
	// When false, touches and the back key are swallowed by the dispatch methods.
	private boolean mTouchable = true;
	private DXCityList mDXCityList = null;

	// Position and top offset of the first visible result row. getScrolledXY saves them when
	// scrolling stops, and setScrolledXY restores them after a later page is shown.
	private int scrollPos, scrollTop;
	private int scrolledX, scrolledY;
	private int pos_type = 0;
	// Set by showCitySelectActivity(true). When the city selector returns a city, onActivityResult
	// then hides the relocation view and searches at once.
	private boolean isSearchOnSelectCityFinish = false;
	// isFirstLoadingEnd turns true the first time more than one result row is visible. isComleted
	// is true when no page request is pending; the scroll listener loads another page only while
	// it is true and clears it before the request.
	private boolean isFirstLoadingEnd = false;

	private boolean isComleted = false;
	private SearchResutAdapter mSearchResutAdapter;

	/** block背景图片资源数组 */
	private final int[] mResArray = {
			R.drawable.default_1,
			R.drawable.default_2,
			R.drawable.default_3,
			R.drawable.default_4,
			R.drawable.default_5,
			R.drawable.default_6,
			};

	// Assigned only at its declaration in this class.
	private boolean isSearchByBusinessDistrict = false;

	// Creates the screen. The sort list is loaded before initViews because initViews hands
	// sortList to the suggestion adapter; the hotel-location search is posted last so it runs
	// after the views exist.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 统计进入首页
		new NetWorkTask().execute(this, Integer.valueOf(26), "enterHomePage", null);

		if (pref.isFirstLoginAndAnimationLife()) {
			pref.setFirstLoginAndAnimationLife(false);
		}
		
		hideTitleView();

		mDisplay = this.getWindowManager().getDefaultDisplay();

		mViewPager = (SearchViewPager) this.findViewById(R.id.search_gallery);
		mPagerAdapter = new SearchViewPagerAdapter(this);
		mImageViewArray = new ImageViewWrapper[IMAGE_TOTAL];
		// Empty wrappers are made first; setImageViews later binds each one to a block view of the
		// pager page.
		for (int i = 0; i < mImageViewArray.length; i++) {
			mImageViewArray[i] = new ImageViewWrapper();
		}
		
		mSearchBodyLayout = (SearchBodyLayout) findViewById(R.id.search_body_layout);
		mainListView = (SearchResultListView) mSearchBodyLayout.findViewById(R.id.home_search_result_listview);
		
		initData();
		initViews();
		
		postSearchByHotelLocation();
	}

	// Starts a search around a hotel without any typed keyword. It grows block 1 as
	// animateToTopMiddle does, binds the left button to collapse that block, and sets index to 0
	// so getSearchResultByKeyNext asks for page 1. Nothing happens for an empty hotel id.
	public void onSearchByHotelLocation(String hotelID, String hotelName) {
		if(!TextUtils.isEmpty(hotelID)){
			searchEditText.setText(hotelDefaultKeyword);
			mSearchByHotelLocation = true;
			mHotelID = hotelID;
			animateToTopMiddle();
			extendSearchBody(true);
			leftButton.setOnClickListener(getOnClickListener1(mPagerAdapter.getConvertView(1), false));
			NSearchActivity.index = 0;
			getSearchResultByKeyNext();
		}
    }
	
	// Binds views and listeners, then sets the start state. A step needs the fields bound above
	// it, for example initSearchResultListView needs mSearchResutAdapter and
	// initCurrentLocationInfo needs the location and range rows.
	private void initViews() {
		
		mRedPointView = mSearchBodyLayout.findViewById(R.id.left_btn_red_point);
		
		mSearchBodyBgLayout = (View) findViewById(R.id.search_body_bg_layout);
		
		searchlayout = (LinearLayout) mSearchBodyLayout.findViewById(R.id.search_layout);

		searchFilterLayout = (LinearLayout) searchlayout.findViewById(R.id.search_filter_layout);

		extendArrowLayout = (RelativeLayout) searchlayout.findViewById(R.id.extend_arrow_layout);
		extendArrowLayout.setOnClickListener(this);

		relocationLayout = (LinearLayout) findViewById(R.id.re_location_layout4);
		search_all_merchants = (Button) relocationLayout.findViewById(R.id.search_all_merchants);
		search_all_merchants_tips = (TextView) relocationLayout.findViewById(R.id.search_all_merchants_tips);
		search_all_merchants.setOnClickListener(this);
		
		reLocationButton = (Button) findViewById(R.id.re_location_button4);
		reLocationButton.setOnClickListener(this);

		searchConditionalClosed = (LinearLayout) searchlayout.findViewById(R.id.search_conditional_closed_layout);
		searchConditionalClosed.setOnClickListener(this);

		searchConditionalOpen = (LinearLayout) searchlayout.findViewById(R.id.search_conditional_open_layout);
		
		searchEditTextLayout = (LinearLayout) searchlayout.findViewById(R.id.search_edittext_layout);
		searchEditText = (EditText) searchEditTextLayout.findViewById(R.id.keyword_edittext);

		// 添加清除按钮
		btn_clear = (Button) searchEditTextLayout.findViewById(R.id.btn_partylist_clear);
		// Clearing also empties the static keyword, so a search started before new text is typed
		// falls back to the default keyword.
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				keyword = "";
			}
		});

		// Only afterTextChanged acts: the clear button is shown exactly while the box holds text.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String txt = s.toString().toLowerCase();
				if (StringUtils.isEmpty(txt)) {
					btn_clear.setVisibility(View.GONE);
				} else {
					btn_clear.setVisibility(View.VISIBLE);
				}
			}
		});

		range_layout = (LinearLayout) searchConditionalOpen.findViewById(R.id.range_layout);
		location_layout = (LinearLayout) searchConditionalOpen.findViewById(R.id.Location_layout);

		locationButton = (Button) location_layout.findViewById(R.id.my_Location_button);
		locationButton.setOnClickListener(this);

		// These two listeners serve every list mode and branch on showView.
		mainListView.setOnItemClickListener(mOnItemClickListener);
		mainListView.setOnScrollListener(mOnScrollListener);

		mainListView.setAdapter(null);
		
		mainListView.setFooterDividersEnabled(false);
		

		searchEditText.setHint(searchEditTextHint);

		leftButton = (Button) searchlayout.findViewById(R.id.left_button);
		leftButtonLayout = (LinearLayout) searchlayout.findViewById(R.id.left_button_layout);

		rightButton = (Button) searchlayout.findViewById(R.id.right_button);
		rightButton.setOnClickListener(this);

		// No city is known yet, so location listeners are registered before the rest of the views
		// are set up.
		if (currentDXCity == null) {
			reLocation();
		}


		searchNoResultlayout = (LinearLayout) mSearchBodyLayout.findViewById(R.id.search_no_result_layout);

		search_hint = (TextView) searchConditionalClosed.findViewById(R.id.search_hint);


		mCityListApdater = new CityListApdater(this);
		mPalceListApdater = new PalceListApdater(this);
		mSortListApdater = new SortListApdater(this);

		mSearchResutAdapter = new SearchResutAdapter(this,
				getDownloadImage());

		mSortListApdater.setData(sortList);

		// On touch down: if the filter panel counts as open it is closed, otherwise the search
		// body is raised and the left button bound to collapse it. Suggestions show unless a
		// search is running. Returning false lets the EditText take focus and open the keyboard as
		// usual.
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					if (isSearchConditionalOpen) {
						setVisibilitySearchConditional(false);
					} else {
						extendSearchBody();
						leftButton.setOnClickListener(getMenuButtonListener2());
					}

					if (!isSearch) {
						searchEditTextOnFocus();
					}

					setRightButton(RIGHTBUTTON_SERCH);
					setLeftButton(LEFTBUTTON_VISIBILITY);
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.s("---------------------------searchEditText::setOnTouchListener" + event.getAction());
				}

				return false;
			}

		});

		mNavigationLayout = (LinearLayout) findViewById(R.id.navigate_points_layout);

		// Posted so it runs after the first layout, when the visible frame is known. The usable
		// height is the display height minus the status bar top; for a 1280 px display with a 50
		// px status bar it is 1230.
		layout_title.post(new Runnable() {
			@Override
			public void run() {
				Rect statusRect = new Rect();
				layout_title.getWindowVisibleDisplayFrame(statusRect);
				mDisplayWidth = mDisplay.getWidth();
				mDisplayHeight = mDisplay.getHeight() - statusRect.top;

				mViewPager.setAdapter(mPagerAdapter);
				// The pager starts on item 1, and setImageViews(1) binds the six block wrappers to
				// that page's view.
				mViewPager.setCurrentItem(1);
				setOnSelectedListener();

				setImageViews(1);

				// Called straight away, so the loading layout is hidden as soon as the size is
				// known; startAnimations is not used on this path.
				afterAnimations();

			}
		});

		// The keyboard search action or an Enter key both start a search. Returning false leaves
		// further handling of the key to the EditText.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					doActionSearch();
				}
				return false;
			}
		});


		sort_smart = (Button) searchlayout.findViewById(R.id.sort_smart);
		sort_range = (Button) searchlayout.findViewById(R.id.sort_range);
		sort_discount = (Button) searchlayout.findViewById(R.id.sort_discount);

		range_smart = (Button) searchlayout.findViewById(R.id.range_smart);
		range_200m = (Button) searchlayout.findViewById(R.id.range_200m);
		range_1km = (Button) searchlayout.findViewById(R.id.range_1km);
		range_5km = (Button) searchlayout.findViewById(R.id.range_5km);
		range_all = (Button) searchlayout.findViewById(R.id.range_all);

		average_spend_below_20 = (Button) searchlayout.findViewById(R.id.average_spend_below_20);
		average_spend_20_50 = (Button) searchlayout.findViewById(R.id.average_spend_20_50);
		average_spend_50_100 = (Button) searchlayout.findViewById(R.id.average_spend_50_100);
		average_spend_above_100 = (Button) searchlayout.findViewById(R.id.average_spend_above_100);

		sort_smart.setOnClickListener(this);
		sort_range.setOnClickListener(this);
		sort_discount.setOnClickListener(this);

		range_smart.setOnClickListener(this);
		range_200m.setOnClickListener(this);
		range_1km.setOnClickListener(this);
		range_5km.setOnClickListener(this);
		range_all.setOnClickListener(this);

		average_spend_below_20.setOnClickListener(this);
		average_spend_20_50.setOnClickListener(this);
		average_spend_50_100.setOnClickListener(this);
		average_spend_above_100.setOnClickListener(this);

		// The stored location is loaded first so that textReset and buttonReset show the saved
		// filters and the right button shows the city.
		initCurrentLocationInfo();
		textReset();
		buttonReset();

		initSearchResultListView();
		initSearchResultMapView();
		resumeSearchBody();
		updateRightButtonText(false);
	}

	// Loads sortList from the cache. It must run before initViews and before any suggestion view.
	public void initData() {
		getSortList();
	}

	// Switches the list without skipping a repeat of the current mode.
	public void showView(int type) {
		showView(type, false);
	}

	// Stores type in showView and sets up the shared list for it. With isCheckShowView true, a
	// repeat of the current mode returns at once. Each list mode resets the list height and calls
	// setVisibilityMainListView(true), which hides the no-result, relocation and map views.
	public void showView(int type,boolean isCheckShowView) {
		
		if(DXLogUtil.DEBUG)DXLogUtil.v("showView === "+showView+"   ..showView...  type ==== "+type);
		if(isCheckShowView && showView == type){
			return;
		}
		showView = type;
		
		switch (showView) {
		// Suggestion mode uses the short list height and the last typed keyword as the first row.
		// With sortList [A, B] and lastKeyword "X", the adapter gets [X, A, B]; sortList itself is
		// left as it is because a new list is built.
		case SHOWVIEW_SORT:
			changeMainListViewHeight(true);
			
			progressView.setVisibility(View.GONE);
			resetMainListView();
			mainListView.setDivider(getResources().getDrawable(R.drawable.discount_divider));
			setVisibilityMainListView(true);
			if (mSortListApdater == null) {
				mSortListApdater = new SortListApdater(this);
			}
			//把键入的首个关键字，设为sortlist第一个bean
			if(!StringUtils.isEmpty(lastKeyword)){
				GridItem mGridItem = new GridItem();
				mGridItem.setName(lastKeyword);
				ArrayList<GridItem> temp = new ArrayList<GridItem>();
				temp.add(mGridItem);
				temp.addAll(sortList);
				
				mSortListApdater.setData(temp);
			}else{
				mSortListApdater.setData(sortList);
			}
			mSortListApdater.notifyDataSetChanged();

			mainListView.setAdapter(mSortListApdater);
			mainListView.setSelection(0);
			break;
		// City mode shows tempCityList. The adapter is attached before its data is set.
		case SHOWVIEW_CITY:
			changeMainListViewHeight(true);
			resetMainListView();
			
			progressView.setVisibility(View.GONE);
			mainListView.setDividerHeight(0);
			mainListView.setDivider(getResources().getDrawable(R.drawable.discount_divider));
			setVisibilityMainListView(true);
			if (mCityListApdater == null) {
				mCityListApdater = new CityListApdater(this);
			}

			mainListView.setAdapter(mCityListApdater);

			mCityListApdater.setData(tempCityList);

			break;
		// Place mode attaches an adapter; its rows arrive later through getAddressByKeywords and
		// bindData type 169.
		case SHOWVIEW_PLACE:
			changeMainListViewHeight(true);
			
			resetMainListView();
			
			progressView.setVisibility(View.GONE);
			mainListView.setDividerHeight(0);
			mainListView.setDivider(getResources().getDrawable(R.drawable.discount_divider));
			setVisibilityMainListView(true);
			resetMainListView();
			if (mPalceListApdater == null) {
				mPalceListApdater = new PalceListApdater(this);
			}
			mainListView.setAdapter(mPalceListApdater);
			break;
		case SHOWVIEW_NO_RESULT:
			// The flag is cleared first; the no-result layout only appears in search mode.
			isSearchNoResult = false;
			setVisibilityNoSearchResult(true);
			break;
		case SHOWVIEW_MAP:
			gotoSearchMap();
			break;

		case SHOWVIEW_SEARCH_RESULT:
			// Result mode fills the screen height and uses 15 px transparent gaps between cards.
			// An empty list falls back to the no-result view.
			changeMainListViewHeight(false);
			mainListView.setDivider(getResources().getDrawable(R.color.transparent));
			mainListView.setDividerHeight(15);
			
			setVisibilityMainListView(true);

			if(iPageLists == null){
				iPageLists = new ArrayList<IPageList>();
			}
			
			if (mSearchResutAdapter == null) {
				mSearchResutAdapter = new SearchResutAdapter(this,
						getDownloadImage());
			}
			if (iPageLists != null && iPageLists.size() > 0) {

				mSearchResutAdapter.setData(iPageLists);
				mSearchResutAdapter.notifyDataSetChanged();

				// The "获取更多" footer is offered while the pages loaded so far (getDataSize rows
				// each) are below total.
				if (index * getDataSize < total) {
					progressView.setVisibility(View.VISIBLE);
					showStatusFooterView("获取更多", new DXActivity.BtnMoreOnClickListener() {
						@Override
						public void onClick(View v) {
							
							showLoadingFooterView();
							
							getSearchResultByKeyNext();
						}
					});

				} else {
					progressView.setVisibility(View.GONE);
					showStatusFooterView("暂无更多内容");
	                
				}
			}else{
				// The adapter is still attached below, so the list holds an empty adapter while
				// the no-result view is shown.
				showView(SHOWVIEW_NO_RESULT);
			}

			mainListView.setAdapter(mSearchResutAdapter);

			// For later pages the list goes back to the position saved when scrolling stopped, so
			// appending rows does not send it back to the top.
			if (index > 1) {
				setScrolledXY();
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * 设置"全城商家"按钮可见性
	 * @param isShow
	 */
	public void setVisibilitySearchAllMerchants(boolean isShow) {
		// Shows or hides the button that opens the city selector with a search to follow.
		if (isShow) {
			search_all_merchants.setVisibility(View.VISIBLE);
		} else {
			search_all_merchants.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置展开箭头可见性
	 * @param isShow
	 */
	public void setVisibilityExtendArrowLayout(boolean isShow) {
		// The whole search bar is clickable only while the arrow is shown, and both open the
		// filter row in onClick.
		if (isShow) {
			extendArrowLayout.setVisibility(View.VISIBLE);
			searchlayout.setOnClickListener(this);
		} else {
			extendArrowLayout.setVisibility(View.GONE);
			searchlayout.setOnClickListener(null);
		}
	}

	/**
	 * 设置"排序和范围"按钮可见性
	 */
	public void setVisibilitySearchFilterLayout(boolean isShow) {
		// Shows or hides the sort and range row; a fling over results hides it and
		// resumeSearchBody shows it again.
		if (isShow) {
			searchFilterLayout.setVisibility(View.VISIBLE);
		} else {
			searchFilterLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 设置MainListView可见性
	 */
	public void setVisibilityMainListView(boolean isShow) {
		// Showing the list hides the map, no-result and relocation views. The hide branch calls
		// nothing else, which stops these show-one-hide-others methods from calling each other in
		// a loop.
		if (isShow) {
			mainListView.setVisibility(View.VISIBLE);
			setVisibilityMap(false);
			setVisibilityNoSearchResult(false);
			setVisibilityReLocationLayout(false);
		} else {
			mainListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置地图可见性
	 */
	public void setVisibilityMap(boolean isShow) {
	}
	
	/**
	 * 设置重定位View可见性
	 */
	public void setVisibilityReLocationLayout(boolean isShow) {
		// Shows the relocation view when no coordinates are known. The button text is set back
		// here because a click on it replaces the text with a locating message, and onClick only
		// reacts to the original text.
		if (isShow) {
			hideSoftInput();
			if (reLocationButton != null) {
				reLocationButton.setText(getString(R.string.str_re_location_button_text));
			}
			if (relocationLayout != null) {
				relocationLayout.setVisibility(View.VISIBLE);
			}
			setVisibilitySearchAllMerchants(true);
			setRightButton(RIGHTBUTTON_INVISIBILITY);
			setVisibilityMap(false);
			setVisibilityNoSearchResult(false);
			setVisibilityMainListView(false);
		} else {
			if (relocationLayout != null) {
				relocationLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置无结果View可见性
	 */
	public void setVisibilityNoSearchResult(boolean isShow) {
		// The no-result layout appears only in search mode, but the list and relocation view are
		// hidden either way.
		if (isShow) {
			if (searchNoResultlayout != null && viewMode == VIEWMODE_SEARCH) {
				searchNoResultlayout.setVisibility(View.VISIBLE);
			}
			setVisibilityMap(false);
			setVisibilityMainListView(false);
			setVisibilityReLocationLayout(false);
		} else {
			if (searchNoResultlayout != null) {
				searchNoResultlayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**动态更改MainListView高度为tab里listview大小或是全屏*/
	public void changeMainListViewHeight(boolean isShort) {
		// Short mode uses the dimension resource height; otherwise the height is -1, the value of
		// MATCH_PARENT.
		if(isShort){
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mainListView.getLayoutParams();
			linearParams.height = (int)getResources().getDimension(R.dimen.search_result_listview_height);
			mainListView.setLayoutParams(linearParams);
		}else{
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mainListView.getLayoutParams();
			linearParams.height = -1;
			mainListView.setLayoutParams(linearParams);
		}
	}
	
	// Detaches any adapter so the old rows are gone while the next mode sets up.
	public void resetMainListView(){
		mainListView.setAdapter(null);
	}

	//是否根据当前位置搜索结果
	public boolean initGpsLocationInfo(boolean isChangeText) {// 检测是否有GPS定位信息

		// Loads the GPS location from the cache into the static coordinates and city; isChangeText
		// decides whether the city button text changes. Returns true only when that location
		// exists. The location button is shown exactly when it does not, and the range row when it
		// does.
		boolean isOK = false;
		DXLocationInfo dxLocationInfo = cache.getGpsLocationInfo();

		if (dxLocationInfo != null) {
			setLocation(dxLocationInfo.getCurrentLat(), dxLocationInfo.getCurrentLog());
			// isMapLocation becomes the inverse of isCoordinate; the search request sends 3 when
			// it is false and 0 when it is true.
			isMapLocation = !dxLocationInfo.isCoordinate();

			
			setCurrentDXCity(dxLocationInfo.getCity(),isChangeText);
			if(sort_range != null && sort_range.getVisibility() == View.GONE){
				sort_range.setVisibility(View.VISIBLE);
			}

			isOK = true;
		}else{
			if(DXLogUtil.DEBUG)DXLogUtil.v("dxLocationInfo == null");
		}

		setVisibilityLocationButton(!isOK);
		
		return isOK;
	}
	
	//是否根据当前位置搜索结果
	public boolean initGpsLocationInfo() {// 检测是否有GPS定位信息
		// Same as initGpsLocationInfo(true), so the city button text changes.
		return initGpsLocationInfo(true);
	}

	// Like initGpsLocationInfo but reads the location in use, which may be a picked city, district
	// or place, and always updates the city button.
	public boolean initCurrentLocationInfo() {// 检测是否手动定位信息

		boolean isOK = false;
		DXLocationInfo dxLocationInfo = cache.getUsedLocationInfo();
		if(dxLocationInfo != null){
			setLocation(dxLocationInfo.getCurrentLat(), dxLocationInfo.getCurrentLog());
			isMapLocation = !dxLocationInfo.isCoordinate();

			setCurrentDXCity(dxLocationInfo.getCity());
			
			if(sort_range != null && sort_range.getVisibility() == View.GONE){
				sort_range.setVisibility(View.VISIBLE);
			}
			isOK = true;
		}
		

		setVisibilityLocationButton(!isOK);
		
		return isOK;
	}

	//当前使用的位置与GPS定位是否同一城市
	public boolean isCurrentLocationEqualGpsLocation() {

		// True only when both cached locations exist, both have a city and the city ids match.
		// Search uses it to decide whether the range sort button is shown, and the detail screen
		// gets it as an extra.
		DXLocationInfo currentLocation = cache.getUsedLocationInfo();
		DXLocationInfo gpsLocation = cache.getGpsLocationInfo();
		boolean isOK = false;
		if (currentLocation != null && gpsLocation != null) {
			DXCity currentCity = currentLocation.getCity();
			DXCity gpsCity = gpsLocation.getCity();
			if (currentCity != null && gpsCity != null) {
				if (currentCity.getId() == gpsCity.getId()) {
					isOK = true;
				}
			}
		}

		return isOK;

	}

	/**
	 * 判断是否加入历史
	 * @param word
	 */
	private String lastKeyword;
	// Keeps a searched word as the extra first suggestion only when no item of sortList has the
	// same name; a word already in the list clears lastKeyword so it is not shown twice. An empty
	// word is stored as it is and showView then skips it.
	public void addSortAssociationalWord(String word){
		boolean isAdd = true;
		if(!StringUtils.isEmpty(word)){
			for (GridItem item : sortList) {
	            if(word.equals(item.getName())){
	            	isAdd = false;
	            	break;
	            }
	        }
		}
		
		if(isAdd){
			lastKeyword = word;
		}else{
			lastKeyword = null;
		}
	}
	
	
	/**
	 * 设置定位按钮可见性
	 * 
	 * @param isShow 是否可见
	 */
	public void setVisibilityLocationButton(boolean isShow) {

		// Returns without any change when called before the location and range rows are bound.
		if(location_layout == null) return;
		if(range_layout == null) return;
		
		isVisibilityLocationButton = isShow;

		if (isShow) {
			range_layout.setVisibility(View.GONE);
			location_layout.setVisibility(View.VISIBLE);
		} else {
			range_layout.setVisibility(View.VISIBLE);
			location_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置条件View开关
	 * 
	 * @param isShow 是否开启
	 */
	public void setVisibilitySearchConditional(boolean isShow) {

		// Opens the filter panel or closes it and refreshes its summary text.
		if (isShow) {
			searchConditionalOpen();
		} else {
			searchConditionalClosed();
		}

	}

	/***
	 * 重新获取GPS位置
	 */
	public void reGetLocationInfo() {
		// Tries the cached GPS location first, and only registers for a new fix when there is
		// none.
		if (!initGpsLocationInfo()) {
			reLocation();
		}
	}

	// Reads the suggestion grid items from the cache.
	public void getSortList() {
		sortList = cache.getGrids();

	}

	// Asks for the city list; bindData type 204 then opens the city selector.
	public void getCityList() {
		new NetWorkTask().execute(this, Integer.valueOf(204), dxHandler);
	}

	// Clears old place rows first, then asks for places matching the text in the current city near
	// the current coordinates. Results arrive in bindData type 169.
	public void getAddressByKeywords(String temp_str) {
		mPalceListApdater.clean();
		new NetWorkTask().execute(this, Integer.valueOf(169), temp_str, cityId, currentLat, currentLng, dxHandler);
	}

	// Shows the right button and the result list, but only while in search mode.
	public void showSearchResult() {
		if (viewMode == VIEWMODE_SEARCH) {
			updateRightButtonText(true);
			if (DXLogUtil.DEBUG) DXLogUtil.s("搜索结果：total:" + total + "  index:" + index);
			showView(SHOWVIEW_SEARCH_RESULT);
		}
	}

	// Attaches the result adapter and adds progressView once as the list footer. The load-more and
	// status footer calls work through this footer, so the footer is added here only.
	public void initSearchResultListView() {

		if(iPageLists == null){
			iPageLists = new ArrayList<IPageList>();
		}
		mSearchResutAdapter.setData(iPageLists);

		mainListView.setAdapter(mSearchResutAdapter);
		
		getMoreLoadingLayoutInstance().setBackgroundResource(R.drawable.bg_transparent_1);
		getMoreButtonLayoutInstance(null).setBackgroundResource(R.drawable.bg_transparent_1);
		getMoreTextInstance().setTextColor(getResources().getColor(R.color.white));
		
		changeLoadingTextColor(R.color.white);

		mainListView.addFooterView(progressView);

	}

	// Hides the search bar in full-screen mode and swaps the toggle icon.
	public void setMapViewDisplayMode() {
		if (isFullScreen) {
			searchlayout.setVisibility(View.GONE);
			full_screen_button.setBackgroundResource(R.drawable.icon_no_full_screen);
		} else {
			searchlayout.setVisibility(View.VISIBLE);
			full_screen_button.setBackgroundResource(R.drawable.icon_full_screen);
		}
	}

	public void initSearchResultMapView() {
	}

	protected void onPause() {
		super.onPause();
	}

	// Only turns an INVISIBLE search bar VISIBLE; a GONE bar stays gone.
	protected void onResume() {
		super.onResume();
		
		if(searchlayout.getVisibility() != View.GONE) searchlayout.setVisibility(View.VISIBLE);

	}
	
	// The new intent is stored first, because postSearchByHotelLocation reads its extras through
	// getIntent.
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
		
        postSearchByHotelLocation();
    }
	
	// Posted to the center layout so onSearchByHotelLocation runs after the views are bound. It
	// needs search_required true and both hotel extras present.
	private void postSearchByHotelLocation() {
		layout_center.post(new Runnable() {
			@Override
			public void run() {
				if(getIntent().getBooleanExtra("search_required", false)
						&& getIntent().hasExtra("hotel_id")
						&& getIntent().hasExtra("hotel_name"))
				{
					String hotelID = getIntent().getStringExtra("hotel_id");
					String hotelName = getIntent().getStringExtra("hotel_name");
					onSearchByHotelLocation(hotelID, hotelName);
				}
			}
		});
    }

	// Back is handled in order: open dialog, home dialog, loading dialog (which also cancels the
	// running search so a new one can start), guide window, then collapse from search mode or the
	// two-press exit.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dialog != null && dialog.isVisible()) {
				dialog.dismiss();

			} else if (homePopDialog != null) {
				if (homePopDialog.isVisible()) {
					homePopDialog.dismiss();
					homePopDialog = null;
				}
			} else if (loadingDialog != null) {
				if (loadingDialog.isVisible()) {
					dismissLoadingDialog();
					ArroundNetWorkTask.cancelTask();
					isSearch = false;
				}
			} else if (isGuideWindowShown()) {
				dismissGuideWindow();
			} else {

				if (viewMode == VIEWMODE_SEARCH) {
					resumeSearchBody();
					resumeImageBlock();
				} else {
					showExitToast();
				}
			}
		}
		return false;
	}

	// Builds the search request. The loading dialog shows only for the first page. City id 0 is
	// sent when no city is known. The arguments are positional, so their order must match what
	// ArroundNetWorkTask expects; results come back in bindData under the same type, 73.
	private void getSearchResultByKeyNetWork() {

		if (index == 1) {
			showLoadingDialog(1012);
		}

		String brandID = "";
		String hotelID = "";
		if (mSearchByHotelLocation && !TextUtils.isEmpty(mHotelID)) {
			brandID = "1";
			hotelID = mHotelID;
		}
		new ArroundNetWorkTask().execute(this, Integer.valueOf(73), 
				currentLat, 
				currentLng, 
				keyword, 
				"" + (currentDXCity != null ? currentDXCity.getId() : 0), 
				"0", 
				"0", 
				index, 
				getDataSize, 
				"", 
				"", 
				dxHandler, 
				(!isMapLocation) ? 3 : 0, 
				sortType, 
				range,
				sourceId, 
				listConsumeRange, 
				"",
				brandID,
				hotelID);
	}

	// Marks a search as running, closes the filter panel and asks for the next page. A new search
	// arrives with index 0 and asks for page 1; load more with index 2 asks for page 3.
	private void getSearchResultByKeyNext() {
		isSearch = true;
		searchStartUpdateView();

		index++;

		getSearchResultByKeyNetWork();

	}

	// 1:从填充的排序关键字里面搜索结果
	// 2:从输入的关键字搜索结果
	private void getSearchResultByKey(int sourceId, boolean isSearchResultByRadiusInVisible) {
		// Builds a new search from the edit text and stores sourceId for click statistics. It
		// stops early when search is disabled or no coordinates are known; in that case
		// isCheckLocation clears isSearch. Empty input is replaced by defaultKeyword both in the
		// request and in the box.
		if (!isEnabledSearch) {
			return;
		}

		isSearch = true;

		hideSoftInput();
		keyword = searchEditText.getText().toString().trim();
		if (keyword != null && keyword.length() == 0) {
			keyword = defaultKeyword;
			searchEditText.setText(defaultKeyword);
		}

		addSortAssociationalWord(keyword);
		
		if (!isCheckLocation()) {
			return;
		}
		
		// Sorting by distance is offered only when the location in use is in the same city as the
		// GPS fix.
		if(isCurrentLocationEqualGpsLocation()){
			sort_range.setVisibility(View.VISIBLE);
		}else{
			sort_range.setVisibility(View.GONE);
		}

		index = 0;

		NSearchActivity.sourceId = sourceId;
		
		getSearchResultByKeyNext();
	}

	// Typed-keyword search, recorded as source 2.
	private void getSearchResultByKey() {
		getSearchResultByKey(2, false);
	}
	
	// Suggestion search, recorded as source 1.
	private void getSearchResultBySortListItem() {
		getSearchResultByKey(1, false);
	}
	
	// Block tap search: forces search mode and puts the block's text in the box before searching
	// as source 1.
	private void getSearchResultByOnClickBlockSort(String text) {
		resetHotelId();
		viewMode = VIEWMODE_SEARCH;
		if (text != null) {
			searchEditText.setText(text);
		}
		getSearchResultByKey(1, false);
	}
	
	// Grows block 1 if no block is grown, then searches unless a search is already running.
	public void doActionSearch() {
		resetHotelId();
		animateToTopMiddle();
		if(!isSearch){
			getSearchResultByKey();
		}
	}

	private void searchStartUpdateView() {
		setVisibilitySearchConditional(false);
	}

	// Also reloads the saved location cache that checkLocationChange compares against.
	protected void setCurrentFlag() {
		super.setCurrentFlag();
		lic = FileCacheUtils.readLocationInfoCache(this);
	}
	
	// The right button has one listener, so the action depends on the text setRightButton gave it.
	// OK runs the filtered search, map and list switch views, any other non-empty text is a city
	// or district label that opens the selector, and empty text means the search icon.
	public void onClick(View v) {
		if (v == searchConditionalClosed) {// 打开筛选
			setVisibilitySearchConditional(true);
		} else if (v == rightButton) {
			Button b = (Button) v;
			String buttonText = (String) b.getText();
			if (getString(R.string.str_ok).equals(buttonText)) {
				setLeftButton(LEFTBUTTON_VISIBILITY);
				hideSoftInput();
				getSearchResultByKey();
			} else if (getString(R.string.str_map).equals(buttonText)) {
				DXUtils.addAddRecord(this,"enterMapWatchMode",null);
				gotoSearchMap();
			} else if (getString(R.string.str_list).equals(buttonText)) {
				showSearchResult();
			} else if (!"".equals(buttonText)) {
				showCitySelectActivity();
			} else if ("".equals(buttonText)) {
				doActionSearch();
			}
		} else if (v == locationButton) {
			reGetLocationInfo(); // 重新获取定位信息
			setLeftButton(LEFTBUTTON_VISIBILITY);
			setVisibilityLocationButton(false);
			setVisibilitySearchConditional(false);
			getSearchResultByKey();
		} else if (v == reLocationButton) {
			Button b = (Button) v;
			String buttonText = (String) b.getText();
			// The button text becomes the locating message on click, so more taps are ignored
			// until setVisibilityReLocationLayout(true) puts the text back.
			if (getString(R.string.str_re_location_button_text).endsWith(buttonText)) {
				b.setText(getString(R.string.str_locationing));
				if(!isSearch){
					reLocationAndSearch();
				}
			}
		} else if (v == extendArrowLayout) {// 打开筛选
			setVisibilityExtendArrowLayout(false);
			setVisibilitySearchFilterLayout(true);
		}  else if (v == searchlayout) {// 打开筛选
			setVisibilityExtendArrowLayout(false);
			setVisibilitySearchFilterLayout(true);
		}else if (v == search_all_merchants) {
			showCitySelectActivity(true);
		} else {
			searchConditionalOnClick(v);
		}

	}

	// Filter buttons only change the static sortType, range or price list and the pressed
	// backgrounds. The summary text is rebuilt when the panel closes, and the values are used by
	// the next search.
	public void searchConditionalOnClick(View v) {

		if (v == sort_smart) {
			sortType = 0;
			sortButtonReset();
		} else if (v == sort_range) {
			sortType = 1;
			sortButtonReset();
		} else if (v == sort_discount) {
			sortType = 2;
			sortButtonReset();
		} else if (v == range_smart) {
			range = 0;
			rangeButtonReset();
		} else if (v == range_200m) {
			range = 200;
			rangeButtonReset();
		} else if (v == range_1km) {
			range = 1000;
			rangeButtonReset();
		} else if (v == range_5km) {
			range = 5000;
			rangeButtonReset();
		} else if (v == range_all) {
			range = 1;
			rangeButtonReset();
		} else if (v == average_spend_below_20) {
			updateConsumeRangeList(0, 20);
		} else if (v == average_spend_20_50) {
			updateConsumeRangeList(20, 50);
		} else if (v == average_spend_50_100) {
			updateConsumeRangeList(50, 100);
		} else if (v == average_spend_above_100) {
			// Above 100 is stored as low 100 with high 0; getAverageSpendText and
			// averageSpendButtonReset match that pair.
			updateConsumeRangeList(100, 0);
		}
	}

	// Toggles a price range: an entry with the same low and high bounds is removed, otherwise cr
	// is added. Returns true when something was removed. For [20-50], a tap on 20-50 gives an
	// empty list and a tap on 50-100 gives [20-50, 50-100].
	public boolean updateConsumeRangeList(ConsumeRange cr) {
		boolean isExist = false;
		for (int i = 0; i < listConsumeRange.size(); i++) {
			ConsumeRange mcr = listConsumeRange.get(i);
			if (mcr.getLimitHigh() == cr.getLimitHigh() && mcr.getLimitLow() == cr.getLimitLow()) {
				listConsumeRange.remove(i);
				isExist = true;
			}
		}
		if (!isExist)
			listConsumeRange.add(cr);
		averageSpendButtonReset();
		return isExist;
	}

	public void updateConsumeRangeList(int l, int h) {
		updateConsumeRangeList(new ConsumeRange(l, h));
	}

	// Builds the closed-panel summary as sort text + "排序 ", range text + "范围 ", then a space and
	// the price text. getAverageSpendText never returns null, so the price part is always added;
	// an unknown sortType or range only drops its part.
	public void textReset() {

		String text = "";
		String sortText = null;

		if (sortType == 0) {
			sortText = getString(R.string.str_sort_smart);
		} else if (sortType == 1) {
			sortText = getString(R.string.str_sort_range);
		} else if (sortType == 2) {
			sortText = getString(R.string.str_sort_discount);
		}

		String rangeText = null;
		if (range == 0) {
			rangeText = getString(R.string.str_range_smart);
		} else if (range == 200) {
			rangeText = getString(R.string.str_range_200m);
		} else if (range == 1000) {
			rangeText = getString(R.string.str_range_1km);
		} else if (range == 5000) {

			rangeText = getString(R.string.str_range_5km);
		} else if (range == 1) {
			rangeText = getString(R.string.str_range_all);
		}
		String averageText = getAverageSpendText();

		if (sortText != null) {
			text += sortText+"排序 ";
		}
		if (rangeText != null) {
			text += rangeText+"范围 ";
		}
		if (averageText != null) {
			text += " "+averageText;
		}

		search_hint.setText(text);

	}

	public void buttonReset() {
		sortButtonReset();
		rangeButtonReset();
		averageSpendButtonReset();
	}

	// Resets all three sort buttons to their normal backgrounds, then presses the one matching
	// sortType.
	public void sortButtonReset() {

		sort_smart.setBackgroundResource(R.drawable.icon_button_left_bg);
		sort_range.setBackgroundResource(R.drawable.icon_button_mid_bg);
		sort_discount.setBackgroundResource(R.drawable.icon_button_right_bg);

		if (sortType == 0) {
			sort_smart.setBackgroundResource(R.drawable.icon_button_left_press_bg);
		} else if (sortType == 1) {
			sort_range.setBackgroundResource(R.drawable.icon_button_mid_press_bg);
		} else if (sortType == 2) {
			sort_discount.setBackgroundResource(R.drawable.icon_button_right_press_bg);
		}

	}

	// Same reset-then-press scheme for range; a range value outside the five handled ones leaves
	// no button pressed.
	public void rangeButtonReset() {

		range_smart.setBackgroundResource(R.drawable.icon_button_left_bg);
		range_200m.setBackgroundResource(R.drawable.icon_button_left_bg);
		range_1km.setBackgroundResource(R.drawable.icon_button_mid_bg);
		range_5km.setBackgroundResource(R.drawable.icon_button_mid_bg);
		range_all.setBackgroundResource(R.drawable.icon_button_right_bg);

		if (range == 0) {
			range_smart.setBackgroundResource(R.drawable.icon_button_left_press_bg);
		} else if (range == 200) {
			range_200m.setBackgroundResource(R.drawable.icon_button_left_press_bg);
		} else if (range == 1000) {
			range_1km.setBackgroundResource(R.drawable.icon_button_mid_press_bg);
		} else if (range == 5000) {
			range_5km.setBackgroundResource(R.drawable.icon_button_mid_press_bg);
		} else if (range == 1) {
			range_all.setBackgroundResource(R.drawable.icon_button_right_press_bg);
		}

	}

	// Several price buttons can be pressed at once, one for each entry in listConsumeRange.
	public void averageSpendButtonReset() {

		average_spend_below_20.setBackgroundResource(R.drawable.icon_button_left_bg);
		average_spend_20_50.setBackgroundResource(R.drawable.icon_button_mid_bg);
		average_spend_50_100.setBackgroundResource(R.drawable.icon_button_mid_bg);
		average_spend_above_100.setBackgroundResource(R.drawable.icon_button_right_bg);

		for (int i = 0; i < listConsumeRange.size(); i++) {
			ConsumeRange mcr = listConsumeRange.get(i);

			int consumeLimitLow = mcr.getLimitLow();
			int consumeLimitHigh = mcr.getLimitHigh();

			if (consumeLimitLow == 0 && consumeLimitHigh == 20) {
				average_spend_below_20.setBackgroundResource(R.drawable.icon_button_left_press_bg);
			} else if (consumeLimitLow == 20 && consumeLimitHigh == 50) {
				average_spend_20_50.setBackgroundResource(R.drawable.icon_button_mid_press_bg);
			} else if (consumeLimitLow == 50 && consumeLimitHigh == 100) {
				average_spend_50_100.setBackgroundResource(R.drawable.icon_button_mid_press_bg);
			} else if (consumeLimitLow == 100 && consumeLimitHigh == 0) {
				average_spend_above_100.setBackgroundResource(R.drawable.icon_button_right_press_bg);
			}

		}

	}

	// Sorts listConsumeRange in place by low bound, then builds the label from how many ranges are
	// chosen. None or all four gives "任意价格". Three ranges are shown by what they cover: [0-20,
	// 20-50, 50-100] gives "￥100以下" and [0-20, 50-100, 100-0] gives "￥20以下,50以上".
	public String getAverageSpendText() {
		String spendText = "￥";

		Collections.sort(listConsumeRange, mComparator);

		int size = listConsumeRange.size();

		if (size == 0 || size == 4) {

			spendText = "任意价格";

		} else if (size == 1) {

			ConsumeRange mcr = listConsumeRange.get(0);
			int consumeLimitLow = mcr.getLimitLow();
			int consumeLimitHigh = mcr.getLimitHigh();

			if (consumeLimitLow == 0 && consumeLimitHigh == 20) {
				spendText+=getString(R.string.str_average_spend_below_20);
			} else if (consumeLimitLow == 20 && consumeLimitHigh == 50) {
				spendText+=getString(R.string.str_average_spend_20_50);
			} else if (consumeLimitLow == 50 && consumeLimitHigh == 100) {
				spendText+=getString(R.string.str_average_spend_50_100);
			} else if (consumeLimitLow == 100 && consumeLimitHigh == 0) {
				spendText+=getString(R.string.str_average_spend_above_100);
			}

		} else if (size == 2) {
			ConsumeRange mcr = listConsumeRange.get(0);
			ConsumeRange mcr2 = listConsumeRange.get(1);

			int Low1 = mcr.getLimitLow();
			int Low2 = mcr2.getLimitLow();

			if (Low1 == 0 && Low2 == 100) {
				// The pair below 20 plus above 100 replaces the text, currency sign included. None
				// of the branches below matches Low1 0 with Low2 100, so this text is returned.
				spendText = "20以下,100以上";
			}

			// Two adjacent ranges are shown as one span, from the lower range's low bound to the
			// upper range's high bound. [0-20, 20-50] gives "￥50以下", [20-50, 50-100] gives
			// "￥20-100", and [50-100, 100-0] gives "￥50以上". Non-adjacent pairs list each range.
			if (Low1 == 0 && Low2 == 50) {
				spendText+="20以下,50-100";
			} else if (Low1 == 20 && Low2 == 100) {
				spendText+="20-50,100以上";
			} else if (Low1 == 0 && Low2 != 100) {
				spendText+=mcr2.getLimitHigh()+"以下";
			}else if (Low1 != 0 && Low2 != 100) {
				spendText+=Low1 + "-" + mcr2.getLimitHigh();
			}else if (Low1 != 0 && Low2 == 100) {
				spendText+=Low1 +"以上";
			}

		} else if (size == 3) {

			ConsumeRange mcr = listConsumeRange.get(0);
			ConsumeRange mcr2 = listConsumeRange.get(1);
			ConsumeRange mcr3 = listConsumeRange.get(2);

			int Low1 = mcr.getLimitLow();
			int Low2 = mcr2.getLimitLow();
			int Low3 = mcr3.getLimitLow();

			if (Low1 == 0 && Low2 == 20 && Low3 == 50) {
				spendText+="100以下";
			} else if (Low1 == 0 && Low2 == 20 && Low3 == 100) {
				spendText+="50以下，100以上";
			} else if (Low1 == 0 && Low2 == 50 && Low3 == 100) {
				spendText+="20以下,50以上";
			}else if (Low1 == 20 && Low2 == 50 && Low3 == 100) {
				spendText+="20以上";
			}

		}

		return spendText;

	}

	// Shows suggestions when the search box is touched in search mode.
	public void searchEditTextOnFocus() {
		if (viewMode == VIEWMODE_SEARCH) {
			showView(SHOWVIEW_SORT);
		}
	}

	// Shows the city list, but only in search mode.
	public void locationEditTextOnFocus() {
		if (viewMode == VIEWMODE_SEARCH) {
			showView(SHOWVIEW_CITY);
		}
	}

	public void initSearchLayoutParams() {
	}

	// Opening the panel hides the left button and the list, and turns the right button into OK,
	// whose click runs getSearchResultByKey with the new filters.
	public void searchConditionalOpen() {
		searchConditionalClosed.setVisibility(View.GONE);
		searchConditionalOpen.setVisibility(View.VISIBLE);

		setLeftButton(LEFTBUTTON_INVISIBILITY);
		setRightButton(RIGHTBUTTON_OK);

		hideSoftInput();

		setVisibilityMainListView(false);
	}

	// Closing shows the summary row with text rebuilt from the current filters and makes the right
	// button visible.
	public void searchConditionalClosed() {
		searchConditionalClosed.setVisibility(View.VISIBLE);
		searchConditionalOpen.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		updateRightButtonText(true);
		textReset();
	}

	/** 上移Block布局 */
	public void extendSearchBody(boolean is6block) {
		// Raises the search body over the blocks. It sets search mode and the static extended
		// flag, dims the background with semi-transparent black, stretches the body to full height
		// and plays the push-up animation, which sets isAnimationEnd when done. is6block picks the
		// block icon or the cancel text for the left button. The panel is marked open, so the next
		// edit-text touch closes it. The right button stays hidden while the result list is empty.
		viewMode = VIEWMODE_SEARCH;
		
		mRedPointView.setVisibility(View.INVISIBLE);
		
		SearchBodyLayout.STATE_EXTENDED = true;
		isAnimationEnd = false;

		searchlayout.setVisibility(View.VISIBLE);
		mSearchBodyBgLayout.setBackgroundColor(0x44000000);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mSearchBodyLayout.setLayoutParams(layoutParams);
		animation = AnimationUtils.loadAnimation(this,
				R.anim.search_push_up);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimationEnd = true;
			}
		});
		mSearchBodyLayout.startAnimation(animation);
		searchConditionalClosed.setVisibility(View.VISIBLE);
		if (is6block) {
			setLeftButton(LEFTBUTTON_6BLOCK);
		} else {
			setLeftButton(LEFTBUTTON_CANCEL);
		}
		setRightButton(RIGHTBUTTON_MAP);
		isSearchConditionalOpen = true;

		if(iPageLists != null && iPageLists.size() == 0){
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	// Raises the body with the cancel-style left button.
	public void extendSearchBody() {
		extendSearchBody(false);
	}
	
	/** 下移Block布局 */
	private void resumeSearchBody() {
		// Reverse of extendSearchBody: default mode, wrap-content height, push-down animation,
		// keyboard hidden, left button back to the menu, right button back to the city, and every
		// result, map, no-result and relocation view hidden with the filter row showing.
		viewMode = VIEWMODE_DEFAULT;
		SearchBodyLayout.STATE_EXTENDED = false;

		initSearchLayoutParams();
		searchConditionalClosed.setVisibility(View.GONE);
		searchConditionalOpen.setVisibility(View.GONE);
		searchlayout.setVisibility(View.VISIBLE);
		
		mSearchBodyBgLayout.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mSearchBodyLayout.setLayoutParams(layoutParams);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.search_push_down);
		mSearchBodyLayout.startAnimation(animation);
		
		hideSoftInput();
		setLeftButton(LEFTBUTTON_HOME);
		checkNewInfo();
		isSearchConditionalOpen = false;
		if(searchlayout.getVisibility() != View.GONE)
			searchlayout.setVisibility(View.VISIBLE);
		
		setCityButton(currentDXCity);

		setVisibilityMainListView(false);
		setVisibilityMap(false);
		setVisibilityNoSearchResult(false);
		setVisibilityExtendArrowLayout(false);
		setVisibilitySearchFilterLayout(true);
		setVisibilityReLocationLayout(false);
		setVisibilityNoSearchResult(false);
	}

	// Always sets the map look first. With false, the INVISIBILITY case falls through into CITY,
	// so the button ends up visible with the city fallback text.
	public void updateRightButtonText(boolean isShow) {
		setRightButton(RIGHTBUTTON_MAP);
		if (isShow) {
			setRightButton(RIGHTBUTTON_VISIBILITY);
		} else {
			setRightButton(RIGHTBUTTON_INVISIBILITY);
		}
	}
	
	// Sets the left button's look and visibility for one of the LEFTBUTTON states; an unknown id
	// changes nothing.
	public void setLeftButton(int id) {
		switch (id) {
		case LEFTBUTTON_6BLOCK:
			leftButtonLayout.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.icon_6block);
			leftButton.setText("");
			break;
		case LEFTBUTTON_HOME:
			leftButtonLayout.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(getMenuButtonListener1());
			leftButton.setBackgroundResource(R.drawable.btn_icon_9grids);
			leftButton.setText("");
			break;
		case LEFTBUTTON_CANCEL:
			leftButtonLayout.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.btn_send);
			leftButton.setText(R.string.str_cancel);
			break;
		case LEFTBUTTON_INVISIBILITY:
			leftButtonLayout.setVisibility(View.INVISIBLE);
			break;
		case LEFTBUTTON_VISIBILITY:
			leftButtonLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setRightButton(int id) {
		 setRightButton(id,null);
	}
	// text is used only by the CITY case and by INVISIBILITY through the fall-through. Empty text
	// shows "城市".
	public void setRightButton(int id,String text) {
		switch (id) {
		case RIGHTBUTTON_SERCH:
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.icon_search_button);
			rightButton.setText("");
			break;
		case RIGHTBUTTON_OK:
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_blue_normal);
			rightButton.setText(R.string.str_ok);
			break;
		case RIGHTBUTTON_LIST:
			rightButton.setBackgroundResource(R.drawable.btn_send);
			rightButton.setText(R.string.str_list);// 列表
			rightButton.setVisibility(View.INVISIBLE);
			break;
		case RIGHTBUTTON_MAP:
			rightButton.setBackgroundResource(R.drawable.btn_send);
			rightButton.setText(R.string.str_map);// 地图
			rightButton.setVisibility(View.INVISIBLE);
			break;
		case RIGHTBUTTON_VISIBILITY:
			rightButton.setVisibility(View.VISIBLE);
			break;
		case RIGHTBUTTON_INVISIBILITY:
			rightButton.setVisibility(View.INVISIBLE);
			// 继续执行，显示城市按钮
		case RIGHTBUTTON_CITY:
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_send);
			if(StringUtils.isEmpty(text)){
				rightButton.setText("城市");
			}else{
				rightButton.setText(text);
			}
			break;
		default:
			break;
		}
	}

	// Hides the keyboard using the search box's window token; before the box is bound it does
	// nothing.
	private void hideSoftInput() {
		if (searchEditText != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	// Home-state left button: brings the menu screen to the front, reusing an existing instance
	// because of FLAG_ACTIVITY_REORDER_TO_FRONT.
	private View.OnClickListener getMenuButtonListener1() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NSearchActivity.this,MenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		};
	}

	// Left button used after touching the search box: lowers the search body.
	private View.OnClickListener getMenuButtonListener2() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resumeSearchBody();
			}
		};
	}

	private LinearLayout leftButtonLayout;
	private LinearLayout searchFilterLayout;
	
	/**
	 * 启动Block动画
	 */
	private void startAnimations() {
		// Starts the block animations after 2000 ms and ends the intro after 2700 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mImageViewArray.length; i++) {
					mImageViewArray[i].startAnimation();					
				}
			}
		}, 2000);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				afterAnimations();
			}
		}, 2700);
	}
	
	// Hides the loading layout, shows the search body, and sets the flag that lets
	// dispatchTouchEvent pass touches on. It then offers the homepage dialog.
	private void afterAnimations() {
		mAnimationFinished = true;
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.search_body_parent).setVisibility(View.VISIBLE);
		
		setDefaultBlockBorder();
		
		showHomepagePopDialog();
	}
	
	private void setDefaultBlockBorder() {
	}

	public boolean isAnimationFinished() {
		return mAnimationFinished;
	}

	/** 设置底部导航圆点的状态 */
	private void setNavigatePoint(int index) {
		// Stores the page and marks only its dot as selected; a child that is not an ImageView
		// would fail the cast.
		mCurrentPage = index;
		final int count = mNavigationLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == index) {
				((ImageView) ((ImageView) mNavigationLayout.getChildAt(i)))
						.setImageResource(R.drawable.navigate_round_selected);
			} else {
				((ImageView) ((ImageView) mNavigationLayout.getChildAt(i)))
						.setImageResource(R.drawable.navigate_round_normal);
			}
		}
	}

	private void setOnSelectedListener() {
	}

	/** 设置Block边框选中图片 */
	private void setBlockBorderSelected(int index) {
		// Finds the border grid of pager page 1 the first time, then gives every cell of the 2 by
		// 3 grid the block_border_2 background.
		int offset = 0;
		if (index >= NUM) {
			offset = 1;
			index = index - NUM;
		}
		if (mBlockBorderLayout == null) {
			mBlockBorderLayout = (LinearLayout) mPagerAdapter.getConvertView(1)
					.findViewById(R.id.block_border_layout);
		}
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				View view = ((LinearLayout) mBlockBorderLayout.getChildAt(i)).getChildAt(j);
					view.setBackgroundResource(R.drawable.block_border_2);
			}
		}
	}
	
	@Override
	public void onBlockTouched(int index, int action) {
		int offset = 0;
		if (index >= NUM) {
			offset = 1;
			index = index - NUM;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					View view = ((LinearLayout) mBlockBorderLayout.getChildAt(i)).getChildAt(j);
				}
			}
			break;
		}
	}

	/** 初始化imageViews */
	private void setImageViews(int position) {
				
		// Binds the six wrappers to the block views of one pager page, each with its grow
		// listener, its index and this activity as the touch listener. Blocks 3 to 5 are marked as
		// the bottom row.
		DXLogUtil.e("~~~@@@@@@@@@~~~~~~setImageViews~~~~~~~~~~~~position = " + position);
		
		if (mPagerAdapter != null) {
			View convertView = mPagerAdapter.getConvertView(position);
			mImageViewArray[0].setImageView((SearchImageView) convertView.findViewById(R.id.imageview_0), getOnClickListener0(convertView, true), 0, this);
			mImageViewArray[1].setImageView((SearchImageView) convertView.findViewById(R.id.imageview_1), getOnClickListener1(convertView, true), 1, this);
			mImageViewArray[2].setImageView((SearchImageView) convertView.findViewById(R.id.imageview_2), getOnClickListener2(convertView, true), 2, this);
			mImageViewArray[3].setImageView((SearchImageView) convertView.findViewById(R.id.imageview_3), getOnClickListener3(convertView, true), 3, this);
			mImageViewArray[4].setImageView((SearchImageView) convertView.findViewById(R.id.imageview_4), getOnClickListener4(convertView, true), 4, this);
			mImageViewArray[5].setImageView((SearchImageView) convertView.findViewById(R.id.imageview_5), getOnClickListener5(convertView, true), 5, this);

			mBlockBorderLayout = (LinearLayout) convertView.findViewById(R.id.block_border_layout);
			
			mImageViewArray[3].setBottomItem(true);
			mImageViewArray[4].setBottomItem(true);
			mImageViewArray[5].setBottomItem(true);
		}
	}

	/** 返回线程更新ui需要的message */
	private Message getMessage(int width, int height) {
		// Carries one animation step to a block's handler: arg1 is the width and arg2 the height.
		Message msg = new Message();
		msg.arg1 = width;
		msg.arg2 = height;
		return msg;
	}

	/** 任一动画正在播放中(3：收缩中/ 4：展开中) */
	private boolean isBlockAnimationChanging() {
		// Block clicks are ignored while any block is shrinking (3) or growing (4), the states set
		// by onAnimationChanged.
		for (int i = 0; i < mImageViewArray.length; i++) {
			if (mImageViewArray[i].getAnimationState() == 3
					|| mImageViewArray[i].getAnimationState() == 4) {
				return true;
			}
		}
		return false;
	}
	
	/** 获取imageview0的onClickListener */
	private View.OnClickListener getOnClickListener0(final View parent,
			final boolean extend) {
		// Block 0's click. The grow form (extend true) records the block, lays out the grid
		// anchored for it, raises the search body, points the left button at the shrink form of
		// this same listener and searches with the block's text. The shrink form lowers the body.
		// Both forms then run the size animation.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DXLogUtil.e("~~~~~~~~~~~~getOnClickListener0~~~~~~~~~~~ " + mImageViewArray[0].getImageView().getPaintText());
				if (!isBlockAnimationChanging()) {
					if (extend) {
						mAnimationIndex = 0;
						setBlockBorderSelected(mAnimationIndex);
						relayoutChildren0((RelativeLayout) parent);
						extendSearchBody(true);
						leftButton
								.setOnClickListener(getOnClickListener0(parent,
										false));
						getSearchResultByOnClickBlockSort(mImageViewArray[0].getImageView().getPaintText());
					} else {
						resumeSearchBody();
					}
					animateImage0(extend);
				}
			}
		};
		return listener;
	}

	private View.OnClickListener getOnClickListener1(final View parent,
			final boolean extend) {
		// Same pattern as block 0's listener, for block 1.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DXLogUtil.e("~~~~~~~~~~~~getOnClickListener1~~~~~~~~~~~ " + mImageViewArray[1].getImageView().getPaintText());
				if (!isBlockAnimationChanging()) {
					if (extend) {
						mAnimationIndex = 1;
						setBlockBorderSelected(mAnimationIndex);
						relayoutChildren1((RelativeLayout) parent);
						extendSearchBody(true);
						leftButton
								.setOnClickListener(getOnClickListener1(parent,
										false));
						getSearchResultByOnClickBlockSort(mImageViewArray[1].getImageView().getPaintText());
					} else {
						resumeSearchBody();
					}
					animateImage1(extend);
				}
			}
		};
		return listener;
	}

	private View.OnClickListener getOnClickListener2(final View parent,
			final boolean extend) {
		// Same pattern, for block 2.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DXLogUtil.e("~~~~~~~~~~~~getOnClickListener2~~~~~~~~~~~ " + mImageViewArray[2].getImageView().getPaintText());
				if (!isBlockAnimationChanging()) {
					if (extend) {
						mAnimationIndex = 2;
						setBlockBorderSelected(mAnimationIndex);
						relayoutChildren2((RelativeLayout) parent);
						extendSearchBody(true);
						leftButton
								.setOnClickListener(getOnClickListener2(parent,
										false));
						getSearchResultByOnClickBlockSort(mImageViewArray[2].getImageView().getPaintText());
					} else {
						resumeSearchBody();
					}
					animateImage2(extend);
				}
			}
		};
		return listener;
	}

	private View.OnClickListener getOnClickListener3(final View parent,
			final boolean extend) {
		// Same pattern, for block 3.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DXLogUtil.e("~~~~~~~~~~~~getOnClickListener3~~~~~~~~~~~ " + mImageViewArray[3].getImageView().getPaintText());
				if (!isBlockAnimationChanging()) {
					if (extend) {
						mAnimationIndex = 3;
						setBlockBorderSelected(mAnimationIndex);
						relayoutChildren3((RelativeLayout) parent);
						extendSearchBody(true);
						leftButton
								.setOnClickListener(getOnClickListener3(parent,
										false));
						getSearchResultByOnClickBlockSort(mImageViewArray[3].getImageView().getPaintText());
					} else {
						resumeSearchBody();
					}
					animateImage3(extend);
				}
			}
		};
		return listener;
	}

	private View.OnClickListener getOnClickListener4(final View parent,
			final boolean extend) {
		// Same pattern, for block 4.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DXLogUtil.e("~~~~~~~~~~~~getOnClickListener4~~~~~~~~~~~ " + mImageViewArray[4].getImageView().getPaintText());
				if (!isBlockAnimationChanging()) {
					if (extend) {
						mAnimationIndex = 4;
						setBlockBorderSelected(mAnimationIndex);
						relayoutChildren4((RelativeLayout) parent);
						extendSearchBody(true);
						leftButton
								.setOnClickListener(getOnClickListener4(parent,
										false));
						getSearchResultByOnClickBlockSort(mImageViewArray[4].getImageView().getPaintText());
					} else {
						resumeSearchBody();
					}
					animateImage4(extend);
				}
			}
		};
		return listener;
	}

	private View.OnClickListener getOnClickListener5(final View parent,
			final boolean extend) {
		// Same pattern, for block 5.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DXLogUtil.e("~~~~~~~~~~~~getOnClickListener5~~~~~~~~~~~ " + mImageViewArray[5].getImageView().getPaintText());
				if (!isBlockAnimationChanging()) {
					if (extend) {
						mAnimationIndex = 5;
						setBlockBorderSelected(mAnimationIndex);
						relayoutChildren5((RelativeLayout) parent);
						extendSearchBody(true);
						leftButton
								.setOnClickListener(getOnClickListener5(parent,
										false));
						getSearchResultByOnClickBlockSort(mImageViewArray[5].getImageView().getPaintText());
					} else {
						resumeSearchBody();
					}
					animateImage5(extend);
				}
			}
		};
		return listener;
	}

	/** 设置文字透明度 */
	private void setImageTextAlpha(int minW, int recW) {
		// Fades block text linearly from 255 at the original width to 0 at the display width, then
		// clamps. With a display 720 wide, minW 240 and recW 480: 255 / 480 * 240 = 127.5, cast to
		// 127, so alpha is 128.
		float w = minW * 1.0f;
		int alpha = 255 - (int) (255.0f / (mDisplayWidth * 1.0f - w) * (recW - w));
		
		if (alpha >= 255) {
			alpha = 255;
		} else if (alpha <= 0) {
			alpha = 0;
		}
		setImageTextAlpha(alpha);
	}

	/** 设置文字透明度 */
	private void setImageTextAlpha(int alpha) {
		// Applies one alpha to every block's text and text background. The border grid is shown
		// only at full alpha.
		for (int i = 0; i < mImageViewArray.length; i++) {
			mImageViewArray[i].getImageView().setTextAlpha(alpha);
			mImageViewArray[i].getImageView().setTextBgAlpha(alpha);
		}
		
		if(alpha >= 255) {
			setBlockBorderLayoutVisible();
		} else {
			setBlockBorderLayoutInvisible();
		}
	}

	/** 设置顶部Block布局的边框可见 */
	private void setBlockBorderLayoutVisible() {
		// Called from the animation threads, so the visibility change is posted to the UI thread,
		// and only when the state really changes.
		if (mBlockBorderLayout.getVisibility() == View.INVISIBLE) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBlockBorderLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	/** 设置顶部Block布局的边框不可见 */
	private void setBlockBorderLayoutInvisible() {
		// Hides the border grid while any text is faded, posting to the UI thread as above.
		if (mBlockBorderLayout.getVisibility() == View.VISIBLE) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBlockBorderLayout.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	
	/** 设置底部快速导航布局的透明度 */
	private void setNavigationLayoutAlpha(final int alpha) {
		// Sets the alpha of every navigation dot on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int count = mNavigationLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					((ImageView) mNavigationLayout.getChildAt(i)).setAlpha(alpha);
				}
			}
		});
	}

	/** 动画过程发生变化时调用(1：原始大小/ 2：全屏/ 3：收缩中/ 4：展开中) */
	private void onAnimationChanged(int index, int w, int h, int oldW, int oldH) {
		// Sets a block's animation state from its new and old sizes: 1 at its own size, 2 at
		// display size, 4 while growing, 3 while shrinking. A step that leaves the size unchanged
		// keeps the old state.
		if (w == mImageViewArray[index].getWidth() && h == mImageViewArray[index].getHeight()) {
			mImageViewArray[index].setAnimationState(1);
		} else if (w == mDisplayWidth && h == mDisplayHeight) {
			mImageViewArray[index].setAnimationState(2);
		} else if (w >= oldW && h >= oldH) {
			if (w == oldW && h == oldH) {
			} else {
				mImageViewArray[index].setAnimationState(4);
			}
		} else {
			mImageViewArray[index].setAnimationState(3);
		}
	}
	
	// Grows or shrinks block 0. The home background resource is chosen from mResArray at
	// mCurrentPage * 6 + 0, so page 0 block 0 gives default_1.
	private void animateImage0(final boolean extend) {
		cache.setHomeBackgroundResId(mResArray[mCurrentPage * mImageViewArray.length + 0]);
		// The handler is created on the calling thread, the UI thread for clicks and posted
		// runnables, so its layout changes run there. Its fields capture the neighbours' sizes
		// once. Each message sets block 0 to the step size; blocks 1 and 2 take its height and
		// block 3 its width, so its row and column stretch with it.
		final Handler handler = new Handler() {
			int width1 = mImageViewArray[1].getLayoutParams().width;
			int width2 = mImageViewArray[2].getLayoutParams().width;
			int height3 = mImageViewArray[3].getLayoutParams().height;

			@Override
			public void handleMessage(Message msg) {
				RelativeLayout.LayoutParams layoutParams0 = mImageViewArray[0].getLayoutParams();
				int oldW = layoutParams0.width;
				int oldH = layoutParams0.height;
				layoutParams0.width = msg.arg1;
				layoutParams0.height = msg.arg2;
				// Opaque grey background behind the block while it changes size.
				mImageViewArray[0].getImageView().setBackgroundColor(0xFF999999);
				mImageViewArray[0].setLayoutParams(layoutParams0);

				RelativeLayout.LayoutParams layoutParams1 = mImageViewArray[1].getLayoutParams();
				layoutParams1.width = width1;
				layoutParams1.height = msg.arg2;
				mImageViewArray[1].setLayoutParams(layoutParams1);

				RelativeLayout.LayoutParams layoutParams2 = mImageViewArray[2].getLayoutParams();
				layoutParams2.width = width2;
				layoutParams2.height = msg.arg2;
				mImageViewArray[2].setLayoutParams(layoutParams2);

				RelativeLayout.LayoutParams layoutParams3 = mImageViewArray[3].getLayoutParams();
				layoutParams3.width = msg.arg1;
				layoutParams3.height = height3;
				mImageViewArray[3].setLayoutParams(layoutParams3);

				onAnimationChanged(0, msg.arg1, msg.arg2, oldW, oldH);
			}
		};

		// Walks the wrapper's per-step X and Y arrays, sleeping DELAY_TIME ms between steps and
		// sending each new size to the handler. Growth stops when within 1 px of the display size
		// and snaps to it with text alpha 0. Shrinking stops within 1 px of the block's own size,
		// snaps to it, restores alpha 255 and clears mAnimationIndex. The width is checked before
		// the height step is added, so the final step may skip a height increment before snapping.
		new Thread() {
			int width0 = mImageViewArray[0].getLayoutParams().width;
			int height0 = mImageViewArray[0].getLayoutParams().height;

			@Override
			public void run() {
				int length = mImageViewArray[0].getXArray().length;
				for (int i = 0; i < length; i++) {
					if (extend) {
						width0 = width0 + mImageViewArray[0].getXArray()[i];
						if(mDisplayWidth - width0 <= 1 || mDisplayHeight - height0 <= 1){
							width0 = mDisplayWidth;
							height0 = mDisplayHeight;
							handler.sendMessage(getMessage(width0, height0));
							setImageTextAlpha(0);
							break;
						}
						height0 = height0 + mImageViewArray[0].getYArray()[i];
						handler.sendMessage(getMessage(width0, height0));
					} else {
						width0 = width0 - mImageViewArray[0].getXArray()[i];
						if(width0 - mImageViewArray[0].getWidth() <= 1 || height0 - mImageViewArray[0].getHeight() <= 1){
							width0 = mImageViewArray[0].getWidth();
							height0 = mImageViewArray[0].getHeight();
							handler.sendMessage(getMessage(width0, height0));
							setImageTextAlpha(255);
							mAnimationIndex = -1;
							break;
						}
						height0 = height0 - mImageViewArray[0].getYArray()[i];
						handler.sendMessage(getMessage(width0, height0));
					}
					setImageTextAlpha(mImageViewArray[0].getWidth(), width0);
					try {
						Thread.sleep(DELAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}

	// Block 1 version: blocks 0 and 2 follow its height and block 4 its width.
	private void animateImage1(final boolean extend) {
		cache.setHomeBackgroundResId(mResArray[mCurrentPage * mImageViewArray.length + 1]);
		final Handler handler = new Handler() {
			int width0 = mImageViewArray[0].getLayoutParams().width;
			int width2 = mImageViewArray[2].getLayoutParams().width;
			
			int height4 = mImageViewArray[4].getLayoutParams().height;
			
			@Override
			public void handleMessage(Message msg) {
				RelativeLayout.LayoutParams layoutParams1 = mImageViewArray[1].getLayoutParams();
				int oldW = layoutParams1.width;
				int oldH = layoutParams1.height;
				layoutParams1.width = msg.arg1;
				layoutParams1.height = msg.arg2;
				mImageViewArray[1].getImageView().setBackgroundColor(0xFF999999);
				mImageViewArray[1].setLayoutParams(layoutParams1);

				RelativeLayout.LayoutParams layoutParams0 = mImageViewArray[0].getLayoutParams();
				layoutParams0.width = width0;
				layoutParams0.height = msg.arg2;
				mImageViewArray[0].setLayoutParams(layoutParams0);

				RelativeLayout.LayoutParams layoutParams2 = mImageViewArray[2].getLayoutParams();
				layoutParams2.width = width2;
				layoutParams2.height = msg.arg2;
				mImageViewArray[2].setLayoutParams(layoutParams2);

				RelativeLayout.LayoutParams layoutParams4 = mImageViewArray[4].getLayoutParams();
				layoutParams4.width = msg.arg1;
				layoutParams4.height = height4;
				mImageViewArray[4].setLayoutParams(layoutParams4);
				
				onAnimationChanged(1, msg.arg1, msg.arg2, oldW, oldH);
			}
		};
		
		new Thread() {
			int width1 = mImageViewArray[1].getLayoutParams().width;
			int height1 = mImageViewArray[1].getLayoutParams().height;
			
			@Override
			public void run() {
				
				int length = mImageViewArray[1].getXArray().length;
				for (int i = 0; i < length; i++) {
					if (extend) {
						width1 = width1 + mImageViewArray[1].getXArray()[i];
						if(mDisplayWidth - width1 <= 1 || mDisplayHeight - height1 <= 1){
							width1 = mDisplayWidth;
							height1 = mDisplayHeight;
							handler.sendMessage(getMessage(width1, height1));
							setImageTextAlpha(0);
							break;
						}
						height1 = height1 + mImageViewArray[1].getYArray()[i];
						handler.sendMessage(getMessage(width1, height1));
					} else {
						width1 = width1 - mImageViewArray[1].getXArray()[i];
						if(width1 - mImageViewArray[1].getWidth() <= 1 || height1 - mImageViewArray[1].getHeight() <= 1){
							width1 = mImageViewArray[1].getWidth();
							height1 = mImageViewArray[1].getHeight();
							handler.sendMessage(getMessage(width1, height1));
							setImageTextAlpha(255);
							mAnimationIndex = -1;
							break;
						}
						height1 = height1 - mImageViewArray[1].getYArray()[i];
						handler.sendMessage(getMessage(width1, height1));
					}
					setImageTextAlpha(mImageViewArray[1].getWidth(), width1);
					try {
						Thread.sleep(DELAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}

	// Block 2 version: blocks 0 and 1 follow its height and block 5 its width.
	private void animateImage2(final boolean extend) {
		cache.setHomeBackgroundResId(mResArray[mCurrentPage * mImageViewArray.length + 2]);
		final Handler handler = new Handler() {
			int width0 = mImageViewArray[0].getLayoutParams().width;
			int width1 = mImageViewArray[1].getLayoutParams().width;
			int height5 = mImageViewArray[5].getLayoutParams().height;

			@Override
			public void handleMessage(Message msg) {
				RelativeLayout.LayoutParams layoutParams2 = mImageViewArray[2].getLayoutParams();
				int oldW = layoutParams2.width;
				int oldH = layoutParams2.height;
				layoutParams2.width = msg.arg1;
				layoutParams2.height = msg.arg2;
				mImageViewArray[2].getImageView().setBackgroundColor(0xFF999999);
				mImageViewArray[2].setLayoutParams(layoutParams2);

				RelativeLayout.LayoutParams layoutParams0 = mImageViewArray[0].getLayoutParams();
				layoutParams0.width = width0;
				layoutParams0.height = msg.arg2;
				mImageViewArray[0].setLayoutParams(layoutParams0);

				RelativeLayout.LayoutParams layoutParams1 = mImageViewArray[1].getLayoutParams();
				layoutParams1.width = width1;
				layoutParams1.height = msg.arg2;
				mImageViewArray[1].setLayoutParams(layoutParams1);

				RelativeLayout.LayoutParams layoutParams5 = mImageViewArray[5].getLayoutParams();
				layoutParams5.width = msg.arg1;
				layoutParams5.height = height5;
				mImageViewArray[5].setLayoutParams(layoutParams5);
				
				onAnimationChanged(2, msg.arg1, msg.arg2, oldW, oldH);
			}
		};
		
		new Thread() {
			int width2 = mImageViewArray[2].getLayoutParams().width;
			int height2 = mImageViewArray[2].getLayoutParams().height;
			
			@Override
			public void run() {
				
				int length = mImageViewArray[2].getXArray().length;
				for (int i = 0; i < length; i++) {
					if (extend) {
						width2 = width2 + mImageViewArray[2].getXArray()[i];
						if(mDisplayWidth - width2 <= 1 || mDisplayHeight - height2 <= 1){
							width2 = mDisplayWidth;
							height2 = mDisplayHeight;
							handler.sendMessage(getMessage(width2, height2));
							setImageTextAlpha(0);
							break;
						}
						height2 = height2 + mImageViewArray[2].getYArray()[i];
						handler.sendMessage(getMessage(width2, height2));
					} else {
						width2 = width2 - mImageViewArray[2].getXArray()[i];
						if(width2 - mImageViewArray[2].getWidth() <= 1 || height2 - mImageViewArray[2].getHeight() <= 1){
							width2 = mImageViewArray[2].getWidth();
							height2 = mImageViewArray[2].getHeight();
							handler.sendMessage(getMessage(width2, height2));
							setImageTextAlpha(255);
							mAnimationIndex = -1;
							break;
						}
						height2 = height2 - mImageViewArray[2].getYArray()[i];
						handler.sendMessage(getMessage(width2, height2));
					}
					
					setImageTextAlpha(mImageViewArray[2].getWidth(), width2);
					try {
						Thread.sleep(DELAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}

	// Block 3 version: block 0 follows its width and blocks 4 and 5 its height.
	private void animateImage3(final boolean extend) {
		cache.setHomeBackgroundResId(mResArray[mCurrentPage * mImageViewArray.length + 3]);
		final Handler handler = new Handler() {
			int height0 = mImageViewArray[0].getLayoutParams().height;
			int width4 = mImageViewArray[4].getLayoutParams().width;
			int width5 = mImageViewArray[5].getLayoutParams().width;

			@Override
			public void handleMessage(Message msg) {
				RelativeLayout.LayoutParams layoutParams3 = mImageViewArray[3].getLayoutParams();
				int oldW = layoutParams3.width;
				int oldH = layoutParams3.height;
				layoutParams3.width = msg.arg1;
				layoutParams3.height = msg.arg2;
				mImageViewArray[3].getImageView().setBackgroundColor(0xFF999999);
				mImageViewArray[3].setLayoutParams(layoutParams3);

				RelativeLayout.LayoutParams layoutParams0 = mImageViewArray[0].getLayoutParams();
				layoutParams0.width = msg.arg1;
				layoutParams0.height = height0;
				mImageViewArray[0].setLayoutParams(layoutParams0);

				RelativeLayout.LayoutParams layoutParams4 = mImageViewArray[4].getLayoutParams();
				layoutParams4.width = width4;
				layoutParams4.height = msg.arg2;
				mImageViewArray[4].setLayoutParams(layoutParams4);

				RelativeLayout.LayoutParams layoutParams5 = mImageViewArray[5].getLayoutParams();
				layoutParams5.width = width5;
				layoutParams5.height = msg.arg2;
				mImageViewArray[5].setLayoutParams(layoutParams5);
				
				onAnimationChanged(3, msg.arg1, msg.arg2, oldW, oldH);
			}
		};
		
		new Thread() {
			int width3 = mImageViewArray[3].getLayoutParams().width;
			int height3 = mImageViewArray[3].getLayoutParams().height;
			
			@Override
			public void run() {
				
				int length = mImageViewArray[3].getXArray().length;
				
				for (int i = 0; i < length; i++) {
					if (extend) {
						width3 = width3 + mImageViewArray[3].getXArray()[i];
						if(mDisplayWidth - width3 <= 1 || mDisplayHeight - height3 <= 1){
							width3 = mDisplayWidth;
							height3 = mDisplayHeight;
							handler.sendMessage(getMessage(width3, height3));
							setImageTextAlpha(0);
							break;
						}
						height3 = height3 + mImageViewArray[3].getYArray()[i];
						handler.sendMessage(getMessage(width3, height3));
					} else {
						width3 = width3 - mImageViewArray[3].getXArray()[i];
						if(width3 - mImageViewArray[3].getWidth() <= 1 || height3 - mImageViewArray[3].getHeight() <= 1){
							width3 = mImageViewArray[3].getWidth();
							height3 = mImageViewArray[3].getHeight();
							handler.sendMessage(getMessage(width3, height3));
							setImageTextAlpha(255);
							mAnimationIndex = -1;
							break;
						}
						height3 = height3 - mImageViewArray[3].getYArray()[i];
						handler.sendMessage(getMessage(width3, height3));
					}
					
					setImageTextAlpha(mImageViewArray[3].getWidth(), width3);
					try {
						Thread.sleep(DELAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}

	// Block 4 version: block 1 follows its width and blocks 3 and 5 its height.
	private void animateImage4(final boolean extend) {
		cache.setHomeBackgroundResId(mResArray[mCurrentPage * mImageViewArray.length + 4]);
		final Handler handler = new Handler() {
			int height1 = mImageViewArray[1].getLayoutParams().height;
			int width3 = mImageViewArray[3].getLayoutParams().width;
			int width5 = mImageViewArray[5].getLayoutParams().width;
			
			@Override
			public void handleMessage(Message msg) {
				RelativeLayout.LayoutParams layoutParams4 = mImageViewArray[4].getLayoutParams();
				int oldW = layoutParams4.width;
				int oldH = layoutParams4.height;
				layoutParams4.width = msg.arg1;
				layoutParams4.height = msg.arg2;
				mImageViewArray[4].getImageView().setBackgroundColor(0xFF999999);
				mImageViewArray[4].setLayoutParams(layoutParams4);

				RelativeLayout.LayoutParams layoutParams1 = mImageViewArray[1].getLayoutParams();
				layoutParams1.width = msg.arg1;
				layoutParams1.height = height1;
				mImageViewArray[1].setLayoutParams(layoutParams1);

				RelativeLayout.LayoutParams layoutParams3 = mImageViewArray[3].getLayoutParams();
				layoutParams3.width = width3;
				layoutParams3.height = msg.arg2;
				mImageViewArray[3].setLayoutParams(layoutParams3);

				RelativeLayout.LayoutParams layoutParams5 = mImageViewArray[5].getLayoutParams();
				layoutParams5.width = width5;
				layoutParams5.height = msg.arg2;
				mImageViewArray[5].setLayoutParams(layoutParams5);
				
				onAnimationChanged(4, msg.arg1, msg.arg2, oldW, oldH);
			}
		};
		
		new Thread() {
			int width4 = mImageViewArray[4].getLayoutParams().width;
			int height4 = mImageViewArray[4].getLayoutParams().height;
			
			@Override
			public void run() {
				
				int length = mImageViewArray[4].getXArray().length;
				for (int i = 0; i < length; i++) {
					if (extend) {
						width4 = width4 + mImageViewArray[4].getXArray()[i];
						if(mDisplayWidth - width4 <= 1 || mDisplayHeight - height4 <= 1){
							width4 = mDisplayWidth;
							height4 = mDisplayHeight;
							handler.sendMessage(getMessage(width4, height4));
							setImageTextAlpha(0);
							break;
						}
						height4 = height4 + mImageViewArray[4].getYArray()[i];
						handler.sendMessage(getMessage(width4, height4));
					} else {
						width4 = width4 - mImageViewArray[4].getXArray()[i];
						if(width4 - mImageViewArray[4].getWidth() <= 1 || height4 - mImageViewArray[4].getHeight() <= 1){
							width4 = mImageViewArray[4].getWidth();
							height4 = mImageViewArray[4].getHeight();
							handler.sendMessage(getMessage(width4, height4));
							setImageTextAlpha(255);
							mAnimationIndex = -1;
							break;
						}
						height4 = height4 - mImageViewArray[4].getYArray()[i];
						handler.sendMessage(getMessage(width4, height4));
					}
					
					setImageTextAlpha(mImageViewArray[4].getWidth(), width4);
					try {
						Thread.sleep(DELAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}

	// Block 5 version: block 2 follows its width and blocks 3 and 4 its height.
	private void animateImage5(final boolean extend) {
		cache.setHomeBackgroundResId(mResArray[mCurrentPage * mImageViewArray.length + 5]);
		final Handler handler = new Handler() {
			int height2 = mImageViewArray[2].getLayoutParams().height;
			int width3 = mImageViewArray[3].getLayoutParams().width;
			int width4 = mImageViewArray[4].getLayoutParams().width;

			@Override
			public void handleMessage(Message msg) {
				RelativeLayout.LayoutParams layoutParams5 = mImageViewArray[5].getLayoutParams();
				int oldW = layoutParams5.width;
				int oldH = layoutParams5.height;
				layoutParams5.width = msg.arg1;
				layoutParams5.height = msg.arg2;
				mImageViewArray[5].getImageView().setBackgroundColor(0xFF999999);
				mImageViewArray[5].setLayoutParams(layoutParams5);

				RelativeLayout.LayoutParams layoutParams2 = mImageViewArray[2].getLayoutParams();
				layoutParams2.width = msg.arg1;
				layoutParams2.height = height2;
				mImageViewArray[2].setLayoutParams(layoutParams2);

				RelativeLayout.LayoutParams layoutParams3 = mImageViewArray[3].getLayoutParams();
				layoutParams3.width = width3;
				layoutParams3.height = msg.arg2;
				mImageViewArray[3].setLayoutParams(layoutParams3);

				RelativeLayout.LayoutParams layoutParams4 = mImageViewArray[4].getLayoutParams();
				layoutParams4.width = width4;
				layoutParams4.height = msg.arg2;
				mImageViewArray[4].setLayoutParams(layoutParams4);
				
				onAnimationChanged(5, msg.arg1, msg.arg2, oldW, oldH);
			}
		};
		
		new Thread() {
			int width5 = mImageViewArray[5].getLayoutParams().width;
			int height5 = mImageViewArray[5].getLayoutParams().height;
			
			@Override
			public void run() {
				
				int length = mImageViewArray[5].getXArray().length;
				
				for (int i = 0; i < length; i++) {
					if (extend) {
						width5 = width5 + mImageViewArray[5].getXArray()[i];
						if(mDisplayWidth - width5 <= 1 || mDisplayHeight - height5 <= 1){
							width5 = mDisplayWidth;
							height5 = mDisplayHeight;
							handler.sendMessage(getMessage(width5, height5));
							setImageTextAlpha(0);
							break;
						}
						height5 = height5 + mImageViewArray[5].getYArray()[i];
						handler.sendMessage(getMessage(width5, height5));
					} else {
						width5 = width5 - mImageViewArray[5].getXArray()[i];
						if(width5 - mImageViewArray[5].getWidth() <= 1 || height5 - mImageViewArray[5].getHeight() <= 1){
							width5 = mImageViewArray[5].getWidth();
							height5 = mImageViewArray[5].getHeight();
							handler.sendMessage(getMessage(width5, height5));
							setImageTextAlpha(255);
							mAnimationIndex = -1;
							break;
						}
						height5 = height5 - mImageViewArray[5].getYArray()[i];
						handler.sendMessage(getMessage(width5, height5));
					}
					
					setImageTextAlpha(mImageViewArray[5].getWidth(), width5);
					try {
						Thread.sleep(DELAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}.start();
	}

	/** 还原当前展开的Block */
	private void resumeImageBlock() {
		// Shrinks whichever block is grown. With -1 nothing is grown, and only a debug build logs
		// and shows a toast.
		switch (mAnimationIndex) {
			case -1:
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("         #@#@#              ~~~~~~~~~~~~~` mAnimationIndex = -1");
					DXUtils.showToast(this, "mAnimationIndex = -1", Toast.LENGTH_LONG);
				}
				break;
			case 0:
				animateImage0(false);
				break;
			case 1:
				animateImage1(false);
				break;
			case 2:
				animateImage2(false);
				break;
			case 3:
				animateImage3(false);
				break;
			case 4:
				animateImage4(false);
				break;
			case 5:
				animateImage5(false);
				break;

			default:
				break;
		}
	}
	
	// Grows block 1 when no block is grown, as the default view for a search. Page 0 is reset to
	// the plain grid, block 1 is laid out centered, and the left button is bound to shrink it.
	// Growth starts 500 ms later, after the new layout parameters are set.
	private void animateToTopMiddle() {
		if (mAnimationIndex == -1) {
			relayoutChildren0((RelativeLayout) mPagerAdapter.getConvertView(0));
			if(mCurrentPage == 1){
				setImageViews(1);
				mViewPager.setCurrentItem(1, true);
			}
			setBlockBorderSelected(1);
			mAnimationIndex = 1;
			relayoutChildren1((RelativeLayout) mPagerAdapter.getConvertView(1));
			leftButton.setOnClickListener(getOnClickListener1(mPagerAdapter.getConvertView(1), false));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animateImage1(true);
				}
			}, 500);
		}
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.new_search_layout, null);
		return view;
	}

	/** 初始化计算view的实际大小 */
	private void calculateDimension() {
		// Splits the display into 3 columns and 2 rows and gives the remainders to the last column
		// and row. A 721 px width gives 240, 240 and 241; a 1231 px height gives rows of 615 and
		// 616.
		int widthRemainder = mDisplayWidth % NUM;
		if (widthRemainder != 0) {
			mWidth1 = (mDisplayWidth - widthRemainder) / NUM;
			mWidth2 = mWidth1 + widthRemainder;
		} else {
			mWidth1 = mDisplayWidth / NUM;
			mWidth2 = mWidth1;
		}

		final int NUM2 = 2;
		int heightRemainder = mDisplayHeight % NUM2;
		if (heightRemainder != 0) {
			mHeight1 = (mDisplayHeight - heightRemainder) / NUM2;
			mHeight2 = mHeight1 + heightRemainder;
		} else {
			mHeight1 = mDisplayHeight / NUM2;
			mHeight2 = mHeight1;
		}
	}

	/** relayout imageview0, imageview1, imageview2, imageview3, imageview4, imageview5 */
	public void relayoutChildren0(RelativeLayout parent) {
		// Lays the grid out from the top-left, each block placed right of or below its neighbour,
		// and restores full text alpha on each block. Sizes are computed here the first time, and
		// block 0's step arrays are set from the distance to full screen.
		DXLogUtil.e("~~~~~~~~~~~~relayoutChildren0~~~~~~~~~~~");
		if (mWidth1 == 0 || mHeight1 == 0 || mWidth2 == 0 || mHeight2 == 0) {
			calculateDimension();
		}
		if (mImageViewArray[0].getXArray() == null || mImageViewArray[0].getYArray() == null) {
			mImageViewArray[0].setXYArray(mDisplayWidth - mWidth1, mDisplayHeight - mHeight1);
		}
		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		ImageView imageView0 = (ImageView) parent.findViewById(R.id.imageview_0);
		imageView0.setLayoutParams(layoutParams0);
		if (mImageViewArray[0].getImageView() != null) {
			mImageViewArray[0].setLayoutParams(layoutParams0);
			mImageViewArray[0].getImageView().setTextAlpha(255);
			mImageViewArray[0].getImageView().setTextBgAlpha(255);
		}

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mWidth1,
				mHeight1);
		layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_0);
		ImageView imageView1 = (ImageView) parent.findViewById(R.id.imageview_1);
		imageView1.setLayoutParams(layoutParams1);
		if (mImageViewArray[1].getImageView() != null) {
			mImageViewArray[1].setLayoutParams(layoutParams1);
			mImageViewArray[1].getImageView().setTextAlpha(255);
			mImageViewArray[1].getImageView().setTextBgAlpha(255);
		}

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mWidth2,
				mHeight1);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_1);
		ImageView imageView2 = (ImageView) parent.findViewById(R.id.imageview_2);
		imageView2.setLayoutParams(layoutParams2);
		if (mImageViewArray[2].getImageView() != null) {
			mImageViewArray[2].setLayoutParams(layoutParams2);
			mImageViewArray[2].getImageView().setTextAlpha(255);
			mImageViewArray[2].getImageView().setTextBgAlpha(255);
		}

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(mWidth1,
				mHeight2);
		layoutParams3.addRule(RelativeLayout.BELOW, R.id.imageview_0);
		ImageView imageView3 = (ImageView) parent.findViewById(R.id.imageview_3);
		imageView3.setLayoutParams(layoutParams3);
		if (mImageViewArray[3].getImageView() != null) {
			mImageViewArray[3].setLayoutParams(layoutParams3);
			mImageViewArray[3].getImageView().setTextAlpha(255);
			mImageViewArray[3].getImageView().setTextBgAlpha(255);
		}

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(mWidth1,
				mHeight2);
		layoutParams4.addRule(RelativeLayout.BELOW, R.id.imageview_1);
		layoutParams4.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_3);
		ImageView imageView4 = (ImageView) parent.findViewById(R.id.imageview_4);
		imageView4.setLayoutParams(layoutParams4);
		if (mImageViewArray[4].getImageView() != null) {
			mImageViewArray[4].setLayoutParams(layoutParams4);
			mImageViewArray[4].getImageView().setTextAlpha(255);
			mImageViewArray[4].getImageView().setTextBgAlpha(255);
		}

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mWidth2,
				mHeight2);
		layoutParams5.addRule(RelativeLayout.BELOW, R.id.imageview_2);
		layoutParams5.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_4);
		ImageView imageView5 = (ImageView) parent.findViewById(R.id.imageview_5);
		imageView5.setLayoutParams(layoutParams5);
		if (mImageViewArray[5].getImageView() != null) {
			mImageViewArray[5].setLayoutParams(layoutParams5);
			mImageViewArray[5].getImageView().setTextAlpha(255);
			mImageViewArray[5].getImageView().setTextBgAlpha(255);
		}
	}

	/** relayout imageview0, imageview1, imageview2, imageview3, imageview4, imageview5 */
	public void relayoutChildren1(RelativeLayout parent) {
		// Centers block 1 horizontally so it grows evenly to both sides, with the others placed
		// around it. calculateDimension runs only from relayoutChildren0, so the sizes here are
		// the ones it last computed.
		DXLogUtil.e("~~~~~~~~~~~~relayoutChildren1~~~~~~~~~~~");
		if (mImageViewArray[1].getXArray() == null || mImageViewArray[1].getYArray() == null) {
			mImageViewArray[1].setXYArray(mDisplayWidth - mWidth1, mDisplayHeight - mHeight1);
		}
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mImageViewArray[1].setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams0.addRule(RelativeLayout.LEFT_OF, R.id.imageview_1);
		mImageViewArray[0].setLayoutParams(layoutParams0);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mWidth2, mHeight1);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_1);
		mImageViewArray[2].setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams4.addRule(RelativeLayout.BELOW, R.id.imageview_1);
		layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mImageViewArray[4].setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams3.addRule(RelativeLayout.BELOW, R.id.imageview_0);
		mImageViewArray[3].setLayoutParams(layoutParams3);

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mWidth2, mHeight2);
		layoutParams5.addRule(RelativeLayout.BELOW, R.id.imageview_2);
		layoutParams5.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_4);
		mImageViewArray[5].setLayoutParams(layoutParams5);
	}

	/** relayout imageview0, imageview1, imageview2, imageview3, imageview4, imageview5 */
	public void relayoutChildren2(RelativeLayout parent) {
		// Pins block 2 to the right edge so it grows leftwards; the other blocks are placed
		// leftwards from it and from block 5.
		DXLogUtil.e("~~~~~~~~~~~~relayoutChildren2~~~~~~~~~~~");
		if (mImageViewArray[2].getXArray() == null || mImageViewArray[2].getYArray() == null) {
			mImageViewArray[2].setXYArray(mDisplayWidth - mWidth2, mDisplayHeight - mHeight1);
		}
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mWidth2,mHeight1);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mImageViewArray[2].setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.imageview_2);
		mImageViewArray[1].setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams0.addRule(RelativeLayout.LEFT_OF, R.id.imageview_1);
		mImageViewArray[0].setLayoutParams(layoutParams0);

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mWidth2, mHeight2);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams5.addRule(RelativeLayout.BELOW, R.id.imageview_2);
		mImageViewArray[5].setLayoutParams(layoutParams5);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams4.addRule(RelativeLayout.BELOW, R.id.imageview_1);
		layoutParams4.addRule(RelativeLayout.LEFT_OF, R.id.imageview_5);
		mImageViewArray[4].setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams3.addRule(RelativeLayout.LEFT_OF, R.id.imageview_4);
		layoutParams3.addRule(RelativeLayout.BELOW, R.id.imageview_0);
		mImageViewArray[3].setLayoutParams(layoutParams3);
	}

	/** relayout imageview0, imageview1, imageview2, imageview3, imageview4, imageview5 */
	public void relayoutChildren3(RelativeLayout parent) {
		// Pins block 3 to the bottom so it grows upwards; the top row is placed above it.
		DXLogUtil.e("~~~~~~~~~~~~relayoutChildren3~~~~~~~~~~~");
		if (mImageViewArray[3].getXArray() == null || mImageViewArray[3].getYArray() == null) {
			mImageViewArray[3].setXYArray(mDisplayWidth - mWidth1, mDisplayHeight - mHeight2);
		}
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams( mWidth1, mHeight2);
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageViewArray[3].setLayoutParams(layoutParams3);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams4.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_3);
		mImageViewArray[4].setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mWidth2, mHeight2);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams5.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_4);
		mImageViewArray[5].setLayoutParams(layoutParams5);

		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams0.addRule(RelativeLayout.ABOVE, R.id.imageview_3);
		mImageViewArray[0].setLayoutParams(layoutParams0);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_0);
		mImageViewArray[1].setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mWidth2, mHeight1);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_1);
		mImageViewArray[2].setLayoutParams(layoutParams2);
	}

	/** relayout imageview0, imageview1, imageview2, imageview3, imageview4, imageview5 */
	public void relayoutChildren4(RelativeLayout parent) {
		// Pins block 4 to the bottom center, with its neighbours on either side and the top row
		// above.
		DXLogUtil.e("~~~~~~~~~~~~relayoutChildren4~~~~~~~~~~~");
		if (mImageViewArray[4].getXArray() == null || mImageViewArray[4].getYArray() == null) {
			mImageViewArray[4].setXYArray(mDisplayWidth - mWidth1, mDisplayHeight - mHeight2);
		}
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mImageViewArray[4].setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams3.addRule(RelativeLayout.LEFT_OF, R.id.imageview_4);
		mImageViewArray[3].setLayoutParams(layoutParams3);

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mWidth2, mHeight2);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams5.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_4);
		mImageViewArray[5].setLayoutParams(layoutParams5);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams1.addRule(RelativeLayout.ABOVE, R.id.imageview_4);
		mImageViewArray[1].setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams0.addRule(RelativeLayout.LEFT_OF, R.id.imageview_1);
		mImageViewArray[0].setLayoutParams(layoutParams0);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mWidth2, mHeight1);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.imageview_1);
		mImageViewArray[2].setLayoutParams(layoutParams2);
	}

	/** relayout imageview0, imageview1, imageview2, imageview3, imageview4, imageview5 */
	public void relayoutChildren5(RelativeLayout parent) {
		// Pins block 5 to the bottom-right corner and chains the others leftwards and upwards from
		// it.
		DXLogUtil.e("~~~~~~~~~~~~relayoutChildren5~~~~~~~~~~~");
		if (mImageViewArray[5].getXArray() == null || mImageViewArray[5].getYArray() == null) {
			mImageViewArray[5].setXYArray(mDisplayWidth - mWidth2, mDisplayHeight - mHeight2);
		}
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mWidth2, mHeight2);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mImageViewArray[5].setLayoutParams(layoutParams5);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams4.addRule(RelativeLayout.LEFT_OF, R.id.imageview_5);
		mImageViewArray[4].setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(mWidth1, mHeight2);
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams3.addRule(RelativeLayout.LEFT_OF, R.id.imageview_4);
		mImageViewArray[3].setLayoutParams(layoutParams3);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mWidth2, mHeight1);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.addRule(RelativeLayout.ABOVE, R.id.imageview_5);
		mImageViewArray[2].setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.imageview_2);
		mImageViewArray[1].setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(mWidth1, mHeight1);
		layoutParams0.addRule(RelativeLayout.LEFT_OF, R.id.imageview_1);
		mImageViewArray[0].setLayoutParams(layoutParams0);
	}

	@Override
	protected void next() {
		
	}

	// Handles finished requests. Type 73 is search results: page 1 replaces the stored list and
	// later pages append, total and index come from the returned page, and an error or empty
	// answer on page 1 shows the no-result view. Type 73 always clears isSearch and closes the
	// loading dialog. Type 169 fills the place list, 91 sets the city found for coordinates, and
	// 204 stores the city list and opens the selector.
	@Override
	public void bindData(int inType, Object object) {
		super.bindData(inType, object);

		if (inType == 73) {
			isComleted = true;
			if(object != null && object instanceof DXPage){
				DXPage dxPage = (DXPage) object;
				String errorCode = dxPage.getErrorCode();
				if(DXLogUtil.DEBUG)DXLogUtil.v("errorCode =========== "+errorCode+" ,,,,, isSeach =========== " + isSearch);
				
				if (index == 1) {
					if(iPageLists != null) iPageLists.clear();
				}
				if(StringUtils.isEmpty(errorCode)){
					// This local list hides the static field of the same name, so the append below
					// names the static field through the class.
					ArrayList<IPageList> iPageLists = dxPage.getList();
					if (iPageLists != null && iPageLists.size() > 0) {
						NSearchActivity.iPageLists.addAll(iPageLists);
						total = dxPage.getTotal();
						index = dxPage.getIndex();

						if(DXLogUtil.DEBUG){
							DXLogUtil.v("total ==NSearchResultActivity==== " + total + " index === " + index + "   iPageLists ===== " + NSearchActivity.iPageLists.size());
						}
					}

					viewMode = VIEWMODE_SEARCH;
					showSearchResult();
				}else if(!StringUtils.isEmpty(errorCode) && index == 1){
					showView(SHOWVIEW_NO_RESULT);
				}

			}else{
				if (index == 1) {
					showView(SHOWVIEW_NO_RESULT);
				}
			}
			notifCode = "";
			isSearch = false;
			
			dismissLoadingDialog();

		} else if (inType == 169) {

			if (object instanceof ArrayList<?>) {
				ArrayList<DXSearchAddress> dataSet = (ArrayList<DXSearchAddress>) object;
				mPalceListApdater.setData(dataSet);
				mPalceListApdater.notifyDataSetChanged();

			}
		} else if (inType == 91) {
			if (object != null && object instanceof DXCity) {
				DXCity lbsCity = (DXCity) object;
				if (lbsCity != null) {
					setCurrentDXCity(lbsCity);
				}
			}
			
		} else if (inType == 204) {
			if (object != null && object instanceof DXCityList) {
				mDXCityList = (DXCityList) object;
				goCitySelectActivity();
				// After the selector opens, the city data is requested again under type 2 when the
				// preferences ask for it and the network is available.
				if (pref.isCityUpdate()) {
					if (DXUtils.isAvailable(getApplicationContext())) {
						new NetWorkTask().execute(this, Integer.valueOf(2), dxHandler);
					}
				}
			}

		}


		// Sent after every handled type.
		dxHandler.sendEmptyMessage(5);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isAnimationFinished() && mTouchable) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is swallowed while mTouchable is false; other keys pass on.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && !mTouchable){
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
		
    }
	
	// Searching needs both coordinates. Without them the relocation view is shown and isSearch
	// cleared, so the user can try again.
	public boolean isCheckLocation(){
		boolean isLocated = true;
		
		// 当前选址设为空时，需要重定位
		if (StringUtils.isEmpty(currentLat) || StringUtils.isEmpty(currentLng)) {
			setVisibilityReLocationLayout(true);
			isSearch = false;
			isLocated = false;
		}
		
		return isLocated;
	}

	/**
	 * 设置当前城市
	 * 
	 * @param mCity
	 * 
	 */

	public void setCurrentDXCity(DXCity mCity) {
		// Sets the city and also changes the button text.
		setCurrentDXCity(mCity, true);
	}
	
	// Clears any chosen business district, then stores the city, its id as cityId and the cached
	// city. A null city sets cityId to "0". The new state is saved to the location file either
	// way.
	public void setCurrentDXCity(DXCity mCity,boolean isChangeText) {
		currentBusinessDistrict = null;

		if (mCity != null) {
			
			currentDXCity = mCity;
			cityId = String.valueOf(currentDXCity.getId());
			
			if(isChangeText)setCityButton(currentDXCity);

			setCurrentDXLocationInfo(currentDXCity);
		} else {
			cityId = "0";

			setCurrentDXLocationInfo((DXCity) null);
		}

		locationChange();

	}
	// Updates the static coordinates and the cached used location, then saves the location file.
	public void setLocation(String lat,String lng){
		currentLat = lat;
		currentLng = lng;
		
		setCurrentDXLocationInfo(currentLat,currentLng);
		if(DXLogUtil.DEBUG)DXLogUtil.e("88888888currentLat::: "+currentLat+",currentLng::: "+currentLng);
		locationChange();
	}
	
	// Moves the search point to the city's own coordinates.
	public void setLocation(DXCity mCity){
		setLocation(mCity.getLatitude(),mCity.getLongitude());
	}

	// Writes the city into the cached used location if there is one.
	public void setCurrentDXLocationInfo(DXCity mDXCity){
		DXLocationInfo dxLocationInfo = cache.getUsedLocationInfo();
		if(dxLocationInfo != null) dxLocationInfo.setCity(mDXCity);
	}
	
	// Writes the coordinates into the cached used location if there is one.
	public void setCurrentDXLocationInfo(String lat,String lng){
		DXLocationInfo dxLocationInfo = cache.getUsedLocationInfo();
		if(dxLocationInfo != null) {
			dxLocationInfo.setCurrentLat(lat);
			dxLocationInfo.setCurrentLog(lng);
		}
	}
	

	// Requests a new position and adds listeners. When the city is resolved, the GPS location is
	// applied, and the city-change prompt is shown once while the cache flag allows it. When the
	// position arrives, the relocation view hides on success or, in search mode, shows on failure.
	public void reLocation() {
		resetHotelId();
		
		refreshCurrentPosition();
		
		DXReceiverListener
				.addAnalysisCityFinishListener(new DXReceiverListener.IAnalysisFinishListener() {
					@Override
					public void onFinish(DXCity city) {

						DXLogUtil.s("定位被回调——————————————————————————" + city);

						// city is dereferenced here, so this callback expects a non-null city.
						if (city.getBusinessDistrict() == null) {
							DXLogUtil.s("定位被回调————————————city.getBusinessDistrict()为空——————————————");
						}

						initGpsLocationInfo();
						if(cache.isAlertLocationChange){
							checkLocationChange(city);
						}
					}

				});

		DXReceiverListener
				.addLocationChangedListener(new DXReceiverListener.ILocationChangedListener() {
					@Override
					public void locationChanged(DXLocationInfo locationInfo) {
						dismissLoadingDialog();

						if (initGpsLocationInfo()) {
							// 隐藏重定位页面
							setVisibilityReLocationLayout(false);
						} else {
							if (viewMode == VIEWMODE_SEARCH) {
								setVisibilityReLocationLayout(true);
							}
							isSearch = false;
						}

					}
				});

	}
	
	// Like reLocation, but it replaces the listeners instead of adding them, shows the loading
	// dialog and searches once the new position is applied. Both callbacks call
	// animateToTopMiddle, which does nothing when a block is already grown.
	public void reLocationAndSearch() {
		if(DXLogUtil.DEBUG)DXLogUtil.s("reLocationAndSearch——————————————————————————" + isSearch);
		
		resetHotelId();

		showLoadingDialog(1012);

		refreshCurrentPosition();

		DXReceiverListener
				.setAnalysisCityFinishListener(new DXReceiverListener.IAnalysisFinishListener() {
					@Override
					public void onFinish(DXCity city) {
						DXLogUtil.s("定位被回调——————————————————————————" + city);
						initGpsLocationInfo();
						if (city != null) {
							setCityButton(currentDXCity);
						}
						
						animateToTopMiddle();
					}

				});

		DXReceiverListener
				.setLocationChangedListener(new DXReceiverListener.ILocationChangedListener() {
					@Override
					public void locationChanged(DXLocationInfo locationInfo) {
						dismissLoadingDialog();

						if (initGpsLocationInfo()) {
							// 隐藏重定位页面
							setVisibilityReLocationLayout(false);
							
							getSearchResultByKey();

						} else {
							if (viewMode == VIEWMODE_SEARCH) {
								setVisibilityReLocationLayout(true);
							}
							isSearch = false;
						}
						
						animateToTopMiddle();
					}
				});

	}
	
	// Turns off hotel-location search so the next request sends no brand or hotel id.
	public void resetHotelId() {
		mSearchByHotelLocation = false;
		mHotelID = "";
	}

	// Shows the homepage dialog unless the first-search preference is still set.
	public void showGuideWindow() {
		if (!pref.isFirstToSearch()) {
			showHomepagePopDialog();
		}
	}

	// Dismissing the guide also frees its views and marks the first search as done.
	public void dismissGuideWindow() {
		if (mGuideWindow != null && mGuideWindow.isShowing()) {
			mGuideWindow.dismiss();
			mGuideWindow = null;
			destroyViewGroupAndGC((ViewGroup) mPopupView);
			pref.setFirstToSearch(false);
		}
	}

	public boolean isGuideWindowShown() {
		return mGuideWindow != null ? mGuideWindow.isShowing() : false;
	}
	
	// Asks which city contains the coordinates; the answer arrives in bindData type 91.
	public void getCityByLocation(String lat, String log) {
		new NetWorkTask().execute(this, Integer.valueOf(91), lat, log, dxHandler,cache);
	}

	// The city selector and the map screen both use request code 1, so results are told apart by
	// the pos_type extra. pos_type 5 returns a city: if it has the same name as the GPS city the
	// GPS fix is used, otherwise the city's coordinates are used and its server-side city is
	// looked up. pos_type 102411 returns a business district, whose name and coordinates are
	// applied. Other values restore the location row, refresh the results and enable search.
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		if (data != null) {
			bundle = data.getExtras();	
		}
		switch (resultCode)
		{
		case RESULT_OK:
		{
			if (bundle != null){
				pos_type = bundle.getInt("pos_type");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("=========hotmail"+requestCode+resultCode+pos_type);}
				switch (pos_type) {
					case 5:// 返回城市
						DXCity city = (DXCity) bundle.get("DXCity");
						DXLocationInfo dxLocationInfo = cache.getGpsLocationInfo();
						if(dxLocationInfo != null && dxLocationInfo.getCity() != null && currentDXCity != null){

							DXCity c = dxLocationInfo.getCity();
							if(c != null && currentDXCity != null){
								if(city.getName().equals(c.getName())){
									initGpsLocationInfo(true);
								}else{
									setCurrentDXCity(city);
									setLocation(city.getLatitude(), city.getLongitude());
									getCityByLocation(city.getLatitude(), city.getLongitude());
								}
							}
						}else{
							setCurrentDXCity(city);
							setLocation(city.getLatitude(), city.getLongitude());
							getCityByLocation(city.getLatitude(), city.getLongitude());
						}
						
						setVisibilityLocationButton(true);
						
						// The selector was opened from the all-merchants button, so the search
						// follows at once.
						if(isSearchOnSelectCityFinish){
							setVisibilityReLocationLayout(false);
							getSearchResultByKey();
						}
					break;
					case 102411:// 返回商圈
						currentBusinessDistrict = (BusinessDistrict) bundle.get("businessdistrictkey");
						if (currentBusinessDistrict != null) {
							setRightButton(RIGHTBUTTON_CITY,currentBusinessDistrict.getName());
							setLocation(currentBusinessDistrict.getLatitude(), currentBusinessDistrict.getLongitude());
						}
						break;
					default:
						setVisibilityLocationButton(isVisibilityLocationButton);
						mSearchResutAdapter.notifyDataSetChanged();
						isEnabledSearch = true;
						break;
				}
			}
		}
		break;
		default:
			break;
		}
		
		// Runs for every result code: with no stored results or the no-result flag set, the
		// no-result view is shown and the range is reset to the whole area.
		if (iPageLists == null || iPageLists.size() == 0 || isSearchNoResult) {
			showView(SHOWVIEW_NO_RESULT);
			range = RANGE_ALL;
			rangeButtonReset();
		}
	}

	// First back press sets a flag and a toast, and a runnable clears the flag after 2500 ms; a
	// second press before then exits.
	public void showExitToast() {
		if (mIsPendingExit) {
			exitApp();
		} else {
			mIsPendingExit = true;
			Toast.makeText(this, "再按一次后退键退出应用", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsPendingExit = false;
				}
			}, 2500);
		}
	}
	
	// Saves the last known latitude, longitude, address, city name and city id, skipping empty
	// values and "0" coordinates. It then clears session, binding, city and cache data, finishes
	// every activity, stops the notification service, starts the cancel-update service when its
	// action string is not empty, resets some preferences and ends the process.
	private void exitApp(){
		
		String lat = pref.getLatitude();
		if(!TextUtils.isEmpty(lat)&&!"0".equals(lat))
		{
			pref.setLastLatitude(lat);
		}
		String log = pref.getLongitude();
		if(!TextUtils.isEmpty(log)&&!"0".equals(log))
		{
			pref.setLastLongitude(log);
		}
		String address = pref.getCurrentAddress();
		if(!TextUtils.isEmpty(address))
		{
			pref.setLastAddress(address);
		}
		String cityName = pref.getCity();
		if(!TextUtils.isEmpty(cityName))
		{
			pref.setLastCityName(cityName);
		}
		
		if(cache != null&&cache.getCity() != null&&!StringUtils.isEmpty(cache.getCity().getId()+""))
		{
			pref.setLastCityId(cache.getCity().getId() + "");
		}
		
		// 清除绑定设备
		pref.setBindSyncServiceIds("");
		// 清除城市信息
		pref.cleanCityInfo();
		
		pref.cleanSessionId();
		cache.clearCacheData();
		ActivityHolder.getInstance().finishAllActivity();
		finish();
		Intent intent = new Intent(this, DXActivity.NewMessageNotification.class);
		stopService(intent);

		cache.setConfigurationState(-1);
		String cancelAutoUpdate = getString(R.string.cancel_auto_update);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("onHandleIntent cancelAutoUpdate " + cancelAutoUpdate);
		}

		if (!TextUtils.isEmpty(cancelAutoUpdate)) {
			Intent intentCancelAutoUpdate = new Intent(cancelAutoUpdate).setPackage(getPackageName());
			startService(intentCancelAutoUpdate);
		}
		pref.setFirstStartAllOrders(0);
		pref.setFirstStartAllOrders7Day(0);
		pref.setFriendsCircle(true);

		pref.setAppActive(false);
		pref.setAppRunning(false);

		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());											
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(cache.runBackgoundFlag == 0){
			// 检测如果运行在后台，就关闭弹出窗口显示
			if(homePopDialog != null&& homePopDialog.isVisible()){
				homePopDialog.dismiss();
				homePopDialog = null;
			}
		}
	}
	
	// Shows the configured homepage dialog when the cache has one marked to show. Type 1 runs a
	// search with the configured keyword, or block 1's text when that is empty; type 2 opens the
	// configured link in ShowWapActivity. Both buttons dismiss the dialog and null the field.
	private void showHomepagePopDialog() {
		if(cache != null){
			final HomepagePopDialog homepagePopDialog = cache.getHomepagePopDialog(getApplicationContext());
			if(homepagePopDialog != null && homepagePopDialog.isShow()){
				if(homePopDialog == null){
					homePopDialog = new MDialog(getApplicationContext());
				}
				homePopDialog.setMessageDialogDismiss(true);
				
				String buttonText = homepagePopDialog.getButtonText();
				
				homePopDialog.setTitle(homepagePopDialog.getTitle());
				homePopDialog.setMessage(homepagePopDialog.getContent());
				
				homePopDialog.setPositiveButton(buttonText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						homePopDialog.dismiss();
						homePopDialog = null;
						
						switch (homepagePopDialog.getType()) {
						case 1://搜索
							
							if(searchEditText != null && mImageViewArray != null){
								String keyword = homepagePopDialog.getKeyword();
								if(StringUtils.isEmpty(keyword)){
									keyword = mImageViewArray[1].getImageView().getPaintText();
								}
								searchEditText.setText(keyword);
							}
							
							((NSearchActivity)NSearchActivity.this).doActionSearch();
							
							((NSearchActivity)NSearchActivity.this).extendSearchBody(true);
							break;
						case 2://打开链接
							String url = homepagePopDialog.getUrl();
							if(!StringUtils.isEmpty(url)){
								//打开链接
								Intent intent = new Intent(NSearchActivity.this, ShowWapActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
							}
							break;
						default:
							break;
						}
						

					}
				});
				homePopDialog.setNegativeButton(R.string.str_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(homePopDialog != null){
							homePopDialog.dismiss();
							homePopDialog = null;
						}
					}
				});

				homePopDialog.show();
			}
		}
		
	}
	

	
	public void showCitySelectActivity() {
		showCitySelectActivity(false);
	}
	
	// Opens the city selector at once when the city list is already loaded. Otherwise it shows a
	// progress dialog and requests the list; bindData type 204 then opens the selector. isSearch
	// is kept for onActivityResult.
	public void showCitySelectActivity(boolean isSearch) {
		isSearchOnSelectCityFinish = isSearch;
		if (mDXCityList != null) {
			goCitySelectActivity();
		} else {
			showDialog(DIALOG_PROGRESS_ID);
			new NetWorkTask().execute(this, Integer.valueOf(204), dxHandler);
		}
	}

	// Passes the city list and the current city to the selector and waits for its result under
	// request code 1.
	public void goCitySelectActivity() {
		Intent intent = new Intent(this, CitySelectActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("isDX", true);
		mBundle.putSerializable("citylist", mDXCityList);
		mBundle.putSerializable("DXCity", currentDXCity);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 1);
	}
	
	// Right-button label in order of priority: chosen district name, then city name, then the
	// fallback text.
	public void setCityButton(DXCity city) {
		if (currentBusinessDistrict != null) {
			setRightButton(RIGHTBUTTON_CITY,currentBusinessDistrict.getName());
		}
		else if(city != null){
			setRightButton(RIGHTBUTTON_CITY,city.getName());
		}else{
			setRightButton(RIGHTBUTTON_CITY,null);
		}
	}
	
	// Opens the map screen under request code 1, the same code the city selector uses.
	public void gotoSearchMap(){
		Intent intent = new Intent();
		intent.setClass(NSearchActivity.this, NSearchMapActivity.class);
		startActivityForResult(intent, 1);
	}
	
	// One click listener serves every list mode and branches on showView. A suggestion fills the
	// box and searches as source 1. The reset-location entry in the city or place list starts
	// relocation unless a search is running. Any other city or place sets the location and
	// searches. A result row opens the place detail screen.
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object temp = parent.getItemAtPosition(position);
			switch (showView) {
			case SHOWVIEW_SORT:
				if (temp instanceof GridItem) {
					resetHotelId();
					
					GridItem sortName = (GridItem) temp;
					searchEditText.setText(sortName.getName());
					animateToTopMiddle();
					getSearchResultBySortListItem();
				}
				break;
			case SHOWVIEW_CITY:
				if (temp instanceof DXCity) {
					resetHotelId();
					
					final DXCity mDXCity = (DXCity) temp;
					if(mDXCity.getName().equals(getString(R.string.str_reset_location))){
						if(!isSearch){
							reLocationAndSearch();
						}
						return;
					}
					
					clickLocationKeyword = mDXCity.getName(); 
					setCurrentDXCity(mDXCity);
					setLocation(mDXCity.getLatitude(), mDXCity.getLongitude());
					
					DXLocationInfo dxLocationInfo = cache.getGpsLocationInfo();
					if(dxLocationInfo != null){
						DXCity c = dxLocationInfo.getCity();
						if(c != null && currentDXCity != null){
							// For the GPS city the GPS fix is used without changing the button
							// text; for another city its own coordinates are used.
							if(mDXCity.getName().equals(c.getName())){
								initGpsLocationInfo(false);
							}else{
								setLocation(currentDXCity);
							}
						}
					}
					setVisibilityLocationButton(true);

					animateToTopMiddle();
					getSearchResultByKey();
				}
				break;
			case SHOWVIEW_PLACE:
				if (temp instanceof DXSearchAddress) {
					resetHotelId();
					
					DXSearchAddress address = (DXSearchAddress) temp;
					if(address.getTitle().equals(getString(R.string.str_reset_location))){
						if(!isSearch){
							reLocationAndSearch();
						}
						return;
					}
					
					clickLocationKeyword = address.getTitle();
					
					setCurrentDXCity(address.getCity());
					
					if(DXLogUtil.DEBUG)DXLogUtil.e("从联想词获取经纬度currentLat::: "+address.getLat()+",currentLng::: "+address.getLng());
					setLocation(address.getLat(), address.getLng());
					
					getSearchResultByKey();
				}
				break;
			case SHOWVIEW_SEARCH_RESULT:
				if(temp instanceof RecommendInfo){
					RecommendInfo info = (RecommendInfo) temp;
					if(info != null){
						DXUtils.isCheckCjLifeVersion(getPackageName());
						
						String typeid = info.getTypeid();
						// 用来做计数
						if (!StringUtils.isEmpty(typeid) && typeid.equals("1")) {
							ArrayList<String> listTag = new ArrayList<String>();
							listTag.add(info.getId());
							if (sourceId == 1) {
								DXUtils.addAddRecord(NSearchActivity.this,"clickPlaceInRecommendSearchOut",listTag);
							} else if (sourceId == 2) {
								listTag.add(position + "");
								listTag.add(keyword);
								DXUtils.addAddRecord(NSearchActivity.this,"clickPlaceInSearchOut",listTag);
							} else if (sourceId == 3) {
								listTag.add(position + "");
								listTag.add(keyword);
								DXUtils.addAddRecord(NSearchActivity.this,"clickPlaceInMapSearchOut",listTag);
							}
						}
						
						if(DXLogUtil.DEBUG)DXLogUtil.v("typeid ==============>>>>>>>>>> "+typeid);
						Intent intent = new Intent();
						intent.setClass(NSearchActivity.this, DXDealerDescribeActivity.class);
						DXPlace dxPlace = new DXPlace();
						dxPlace.setId(info.getId());
						dxPlace.setName(info.getName());
						dxPlace.setLatitude(info.getLatitude()+"");
						dxPlace.setLongitude(info.getLongitude()+"");
						dxPlace.setDistance(info.getDistance());
						
						dxPlace.setCostPerPerson(info.getCostPerPerson());
						dxPlace.setSubCategoryOrCategoryTitle(info.getDescription());
						
						intent.putExtra("isCurrentCity", isCurrentLocationEqualGpsLocation());
						intent.putExtra("from", "NSearchActivity");
						intent.putExtra("place", dxPlace);
						
						startActivity(intent);
					}
				}
				
				break;
			}
		}
	};
	
	// Loads the next page when the list stops at its bottom: lastItemCount equals the row count
	// including the footer, the adapter holds fewer than total rows, and no request is pending.
	// For 5 rows plus the footer, lastItemCount 6 triggers page 2.
	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (showView == SHOWVIEW_SEARCH_RESULT) {
				
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("lastItemCount ============>>>>>>>>>>>>>>> " + lastItemCount);
					DXLogUtil.v("mainListView.getCount() ============>>>>>>>>>>>>>>> " + mainListView.getCount());
					DXLogUtil.v("mSearchResutAdapter.getCount() ============>>>>>>>>>>>>>>> " + mSearchResutAdapter.getCount());
					DXLogUtil.v("NSearchActivity.total ============>>>>>>>>>>>>>>> " + total);
					DXLogUtil.v("isComleted ============>>>>>>>>>>>>>>> " + isComleted);
				}
					
				pref.getLastLatitude();
					
					if (lastItemCount == mainListView.getCount()
							&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& mSearchResutAdapter.getCount() < total
							&& isComleted) {
					progressView.setVisibility(View.VISIBLE);
					
					showLoadingFooterView();
					
					isComleted = false;
					DXUtils.addAddRecord(NSearchActivity.this, "clickMoreInsearchOut", null);
					getSearchResultByKeyNext();
				}
			}
			
			// Image downloads pause while the list moves and restart when it stops; stopping in
			// result mode also saves the scroll position.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当停止滚动时
				DXLogUtil.e("SCROLL_STATE_IDLE");
				getDownloadImage().taskRestart();
				if (showView == SHOWVIEW_SEARCH_RESULT) {
					getScrolledXY();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://正在被触摸或滚动
				DXLogUtil.e("SCROLL_STATE_TOUCH_SCROLL");
				getDownloadImage().taskPause();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// A fling over results folds the sort and range row away and shows the arrow that
				// reopens it.
				if (showView == SHOWVIEW_SEARCH_RESULT) {
					setVisibilitySearchFilterLayout(false);
					setVisibilityExtendArrowLayout(true);
				}
				
				DXLogUtil.e("SCROLL_STATE_FLING");
				getDownloadImage().taskPause();
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (showView == SHOWVIEW_SEARCH_RESULT) {
				// The first time more than one result row is visible, isComleted is set so paging
				// can begin, and image loading restarts.
				lastItemCount = firstVisibleItem + visibleItemCount;
				mVisibleItemCount = visibleItemCount;
				if(DXLogUtil.DEBUG){
					DXLogUtil.v("lastItemCount ============>>>>>>>>>>>>>>> " + lastItemCount);
					DXLogUtil.v("isFirstLoadingEnd ============>>>>>>>>>>>>>>> " + isFirstLoadingEnd);
					DXLogUtil.v("visibleItemCount ============>>>>>>>>>>>>>>> " + visibleItemCount);
				}
				if (visibleItemCount > 1 && !isFirstLoadingEnd) {
					isFirstLoadingEnd = true;
					isComleted = true;//设在这里是防止不能加载第一页喽~~~
					
					if(DXLogUtil.DEBUG){
						DXLogUtil.v("if (visibleItemCount > 1 && !isFirstLoadingEnd) { ============>>>>>>>>>>>>>>> ");
					}
					getDownloadImage().taskRestart();
				}
			}
		}
	};

	// Orders price ranges by low bound, so above 100, stored with low 100, sorts last.
	// getAverageSpendText relies on this order.
	public Comparator<Object> mComparator = new Comparator<Object>() {
		@Override
		public int compare(Object object1, Object object2) {
			int l1 = ((ConsumeRange) object1).getLimitLow();
			int l2 = ((ConsumeRange) object2).getLimitLow();

			return (l1 <= l2) ? -1 : 1;
		}
	};

	// Saves the first visible position and its top offset, so a partly scrolled row comes back at
	// the same place.
	public void getScrolledXY() {
		if (mainListView != null) {
			scrollPos = mainListView.getFirstVisiblePosition();

			View cv = mainListView.getChildAt(0);
			scrollTop = (cv == null) ? 0 : cv.getTop();
		}
	}

	// Restores the position saved by getScrolledXY.
	public void setScrolledXY() {
		if (mainListView != null) {
			mainListView.setSelectionFromTop(scrollPos, scrollTop);
		}
	}

	public void resetScrolledXY() {
		scrolledX = 0;
		scrolledY = 0;
	}
	
	// Saves the current city and coordinates to the file cache that setCurrentFlag reads back into
	// lic.
	public void locationChange(){
		LocationInfoCache lic = new LocationInfoCache(currentDXCity,currentLat,currentLng);
		FileCacheUtils.writeLocationInfoCache(lic, this);
	}
	
	// 定位城市与缓存的城市不同时，提示是否切换回缓存的城市
	public void checkLocationChange(DXCity city){
		// Clears the alert flag first so the prompt appears once. If the located city's name
		// differs from the cached one, a dialog offers to return: OK keeps the new city, while
		// Cancel restores the cached city and its saved coordinates, or the city's own coordinates
		// when those are empty.
		cache.setAlertLocationChange(false);
		
		if(lic != null){
			final DXCity cacheCity = lic.getCity();
			if(cacheCity != null && city != null){
				if (cacheCity.getName() != null && !cacheCity.getName().equals(city.getName())) {
					String sInfoFormat = getResources().getString(R.string.location_change_tips);
					String tips =  String.format(sInfoFormat,cacheCity.getName());
					new AlertDialog.Builder(this)
					.setTitle(tips)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							setCurrentDXCity(cacheCity);
							String lat = lic.getLatitude();
							String lng = lic.getLongitude();
							
							if(!StringUtils.isEmpty(lat)
									&& !StringUtils.isEmpty(lng)){
								setLocation(lat,lng);
							}else{
								setLocation(cacheCity.getLatitude(),cacheCity.getLongitude());
							}
							dialog.dismiss();
						}
					})
					.create().show();
		    	}
				
			}
		}
	}
	
}
