package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.Dish;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.adapter.FootprintAdapter;
import com.gardavik.ui.widget.GalleryFlow;
import com.gardavik.ui.widget.LinearLayoutForListView;
import com.gardavik.ui.widget.TabLayout;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.IShareBindOnFinishListener;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;

import java.util.ArrayList;

public class DXDealerDescribeActivity extends DXActivity implements
        InsertionPictureOnFinishListener, DXActivity.IBindMicroBlogListener {

    public interface IForcedLoginListener {
        void onLoginComplete(int loginType);
    }

    /**
     * These request and result codes are compared against one another, so each value must stay
     * unique within this activity.
     */
    public static final int CANCELFAVORITEDISH = 2051;

    public static final int CANCELFAVORITESUCCESSCODE = 2011;

    private static final int PICTURE_ROTATE_FOOTMARK = 2050;

    /** 使用优惠券 */
    private static final int REQUEST_CODE_USE_COUPON = 2012;

    /** 使用活动优惠券 */
    private static final int REQUEST_CODE_USE_ACTIVITY_COUPON = 2013;

    private static final int REQUEST_CODE_ADD_OR_CANCEL_FAVORITE = 2014;

    private static final int LOGING_TYPE_GET_ACTIVITY = 2;

    private static final int LOGING_TYPE_ACTIVITY_FAVORITE = 1;

    private static final int REQUEST_CODE_GET_ACTIVITY = 2016;

    private static final int REQUEST_CODE_ACTIVITY_FAVORITE = 2017;

    private static final int KEY_CHANGEACTIVITYITEMCUSEDCOUNT = 2018;

    private static final int REQUEST_CODE_SHARE_WX_FRIEND = 2019;

    private static final int REQUEST_CODE_SHARE_WX_SCENE = 2020;

    LinearLayout tabLayout;

    /**
     * View ids of the four tabs, compared against mTabLayout.getFocusViewId().
     */
    private static final int MERCHANT_DETAILS_ID = 20000;

    private static final int MERCHANT_DISCOUNT_ID = 20001;

    private static final int MERCHANT_FOOTMARK_ID = 20002;

    private static final int MERCHANT_FEATURE_ID = 20003;

    /**
     * 最大展开的行数
     */
    private final int MORE_MAX_LINES = 4;

    /**
     * 是否绑定了新浪微博
     */
    private boolean isBindSina = false;

    /**
     * 是否绑定了腾讯微博
     */
    @SuppressWarnings("unused")
    private boolean isBindQQ = false;

    private boolean isBindWX = false;

    /**
     * 微博,微信绑定的同步
     */
    private String mBindSyncId = "";

    /**
     * 同步给微博的内容
     */
    private String mSendBlogContent = "";

    /**
     * 当前的place完整对象
     */
    private DXPlace place;

    private String placeID;

    private String branchId;

    private String currCityId;

    private boolean isfavorite = false;

    private int cityId = -1;

    private TextView merchantInfoView;

    private TextView descriptionInfoView;

    /**
     * 总共的页数
     */
    private int totalPageCount = -1;

    /**
     * 从index=1开始获取，到页数
     */
    private int index = 1;

    private View merchantDetailView;

    private View mainHeadView;

    private TabLayout mTabLayout;

    private FootprintAdapter adapter;

    private long dishID;

    private int footmarkCount = 0;

    /** 页 大小 */
    private int size = 10;

    private DXSyncService sinaSyncService;

    private DXSyncService qqSyncService;

    /** 取消收藏成功 */
    private boolean cancelFavoriteSuccess = false;

    private ImageView collectImageView;

    private ProgressBar pbCollect;

    private String latitude;

    private String longitude;

    private boolean isMapLocation = true;

    private ArrayList<IPageList> pageLists;

    private ImageView imageView;

    private RecommandDishAdapter recommandDishAdapter;

    private Dish setOnClickListenerDish;

    private TextView introductionView;

    private View footmarkHeaderView;

    private int postion = -1;

    /**
     * 取消收藏的listDish
     */
    private ArrayList<String> cancelCollectDishList;

    private int lastItemCount;

    private int total;

    private int moreMaxlines;

    private AlertDialog addresErrDialog;

    private DXRecentlyViewed mDXRecentlyViewed;

    private RelativeLayout mainLayout;

    private String merchantId;

    private Dialog phoneDialog;

    private boolean isInitFootmarkListData = false;

    private RelativeLayout footCommentEditLayout = null;

    private boolean isFirstLoadingEnd = false;

    private String tag = null;

    private boolean isRefreshFootmark = false;

    private PopupWindow mGuideWindow = null;

    private View mPopupView = null;

    /**
     * Time of the last accepted scroll-to-bottom load, used by the 3000 ms throttle.
     */
    private long mOnClickIntervalTime = 0L;

    private boolean mOnClickState = true;

    private boolean isHasMore = false;

    private GalleryFlow galleryFlow = null;

    private long currentID = -1L;

    private View viewDailog = null;

    private EditText mobileEdit = null;

    private final int PICK_CONTACT_MOBILE = 10022;

    private final int PICK_ADAPTER_CONTACT_MOBILE = 1023;

    private int actionType = -1;

    private GalleryFlowAdapter galleryFlowAdapter = null;

    private boolean isTop = false;

    private boolean isCurrenCity = true;

    private boolean isInitRecommendDishListData = false;

    private boolean isLoadingDataPlace = false;

    private boolean isWXInstall = true;

    private boolean isOnClickFavorite = true;

    private boolean isDiscountFocus = false;

    private boolean isFeatureDishFocus = false;

    private ProgressBar progressBar = null;

    private ImageView menuView = null;

    private String collectId = "";

    private int collectType = 0;

    private int listId = 0;

    private boolean isCancelCollectPlace = false;

    private int arrayResId = 0;

    private IForcedLoginListener loginListener = null;

    private boolean isGetPlaceDeatil = false;

    /**
     * 点击足迹进入足迹详情
     */
    public LinearLayoutForListView.OnItemClickListener listener = new LinearLayoutForListView.OnItemClickListener() {

        @Override
        public void onItemClick(BaseAdapter adapter, View view, int position, long id) {
            // Rows whose item is null are ignored. The member id is -1 when no member is cached.
            DXMessage dxMessage = (DXMessage) adapter.getItem(position);
            if (dxMessage != null) {
                // Opens the footmark detail with request code 111, passing the current coordinates
                // along.
                startActivityForResult(new Intent(DXDealerDescribeActivity.this, FootmarkDetailActivity.class)
                        .putExtra("from", "DXDealerDescribeActivity").putExtra("message", dxMessage)
                        .putExtra("latitude", latitude).putExtra("longitude", longitude)
                        .putExtra("id", cache.getCurrentDxMember() != null
                                ? cache.getCurrentDxMember().getId() : -1L), 111);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs once per reset of isFirstLoadingEnd: the first scroll callback showing more
            // than one row restarts the image downloads, so images start before the list has ever
            // gone idle.
            if (visibleItemCount > 1 && !isFirstLoadingEnd) {
                isFirstLoadingEnd = true;
                getDownloadImage().taskRestart();
            }
            // Position just past the last visible row. For example, firstVisibleItem 5 and
            // visibleItemCount 6 give 11, which equals mTabLayout.getCount() only when the bottom
            // row is on screen.
            lastItemCount = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                getDownloadImage().taskRestart();
                // Loading more on scroll applies only to the footmark tab and only once its
                // adapter exists.
                if (mTabLayout.getFocusViewId() == MERCHANT_FOOTMARK_ID && adapter != null) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("获取更多 lastItemCount " + lastItemCount + ", total " + total
                                + ", adapter.getCount() " + adapter.getCount() + ", mTabLayout.getCount() "
                                + mTabLayout.getCount());
                    }
                    // 滚动到底部且还有未加载的足迹时获取更多，3秒内只触发一次
                    if (lastItemCount == mTabLayout.getCount() && adapter.getCount() < total) {
                        // Throttles loading more: an idle event within 3000 ms of the last
                        // accepted one is dropped, and only an accepted one moves the timestamp.
                        // Accepted at 10000, dropped at 12000, accepted again at 13500.
                        if (System.currentTimeMillis() - mOnClickIntervalTime < 3000L) {
                            mOnClickState = false;
                        } else {
                            mOnClickState = true;
                            mOnClickIntervalTime = System.currentTimeMillis();
                        }
                        if (mOnClickState) {
                            showLoadingFooterView();
                            getMore();
                        }
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Image downloads pause while the finger drags the list and restart on
                // SCROLL_STATE_IDLE above.
                getDownloadImage().taskPause();
                // Starting a drag closes an open footmark comment editor, its smiley panel and the
                // soft keyboard.
                if (footCommentEditLayout != null && footCommentEditLayout.getVisibility() == View.VISIBLE) {
                    footCommentEditLayout.setVisibility(View.GONE);
                    footCommentEditLayout.findViewById(R.id.smiley_view).setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input))
                                    .getApplicationWindowToken(), 0);
                }
                break;
            default:
                break;
            }
        }
    };

    boolean isTempDishFocus = false;

    boolean isFootmarkFocus = false;

    boolean isDetailFocus = false;

    final DXActivity.BtnMoreOnClickListener btnMoreOnClickListener = new DXActivity.BtnMoreOnClickListener() {

        @Override
        public void onClick(View v) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("手动获取更多 index " + index + ", totalPageCount " + totalPageCount);
            }
            // totalPageCount starts at -1 and index at 1, so this does nothing until a page count
            // has been set above the current index.
            if (index < totalPageCount) {
                showLoadingFooterView();
                getMore();
            }
        }
    };

    boolean isAdd = false;

    private IShareBindOnFinishListener shareBindListener = null;

    private int operation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore the place comes from the saved bundle, and the network load of the place is
        // skipped further down.
        if (savedInstanceState != null) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("商户详情place对象被释放了");
            }
            place = (DXPlace) savedInstanceState.getSerializable("place");
        }

        changeBackImage(R.drawable.search_arrow_left);
        setTopTitle(R.string.str_title_merchant_info);
        changeNextTwoImage(R.drawable.btn_merchant_share);
        changeNextImage(R.drawable.add_picture_icon);
        mainLayout = (RelativeLayout) findViewById(R.id.bglayout);

        // A positive background resource id takes priority over the cached background drawable.
        int resID = cache.getHomeBackgroundResId();
        if (resID > 0) {
            com.gardavik.util.image.ImageUtil imageUtil = new ImageUtil(this);
            Drawable drawable = imageUtil.readBitmapResIdToDrawable(resID);
            mainLayout.setBackgroundDrawable(drawable);
        } else {
            mainLayout.setBackgroundDrawable(cache.getHomeBackground());
        }

        // The view record is added only when a place id is present.
        if (!TextUtils.isEmpty(placeID)) {
            ArrayList<String> listTag = new ArrayList<String>();
            listTag.add(placeID);
            DXUtils.addAddRecord(this, "showPlaceDetail", listTag);
        }

        // Must be inflated before initTab(), which adds it as the list header.
        mainHeadView = inflater.inflate(R.layout.merchant_headview, null);

        // Reset before the tabs are built, so the place detail counts as not yet fetched.
        isGetPlaceDeatil = false;
        initTab();

        setDealerDescribeTitle();

        if (savedInstanceState == null) {
            initNetPlace();
        }

        footCommentEditLayout = (RelativeLayout) findViewById(R.id.edit_container_layout);
        footCommentEditLayout.setVisibility(View.GONE);
        cancelCollectDishList = new ArrayList<String>();
    }

    /**
     * 显示引导浮框
     */
    public void showGuideWindow() {
    }

    /**
     * 关闭引导浮框
     */
    public void dismissGuideWindow() {
        // Does nothing unless the guide is showing. Nulling the window makes isGuideWindowShown()
        // return false afterwards, and the first-visit preference is cleared only on a real
        // dismiss.
        if (mGuideWindow != null && mGuideWindow.isShowing()) {
            mGuideWindow.dismiss();
            mGuideWindow = null;
            destroyViewGroupAndGC((ViewGroup) mPopupView);
            pref.setFirstToPlace(false);
        }
    }

    /**
     * 是否在显示引导浮框
     * 
     * @return
     */
    public boolean isGuideWindowShown() {
        return mGuideWindow != null ? mGuideWindow.isShowing() : false;
    }

    /**
     * Requests page number index of size entries for placeID. The result is delivered to
     * dxHandler, and the loading footer is shown first.
     */
    private void initFootmarkListData() {
        showLoadingFooterView();
        new ArroundNetWorkTask().execute(this,
                Integer.valueOf(59), placeID,
                Integer.valueOf(index), Integer.valueOf(size), dxHandler, false);
    }

    private void initTab() {

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.addHeaderView(mainHeadView);
        mTabLayout.setTabHeaderView();

        mTabLayout.setOnFocusChangeListener(new com.gardavik.ui.widget.TabLayout.IFocusChangeListener() {
            @Override
            public void OnFocusChange(int focusViewId) {
                // The footmark header and the progress footer are removed on every tab change. Any
                // exception from the removal is swallowed so the switch still completes.
                if (footmarkHeaderView != null) { // 切换tab的时候移除足迹头部view和底部的数据加载view
                    try {
                        mTabLayout.removeHeaderView(footmarkHeaderView);
                        mTabLayout.removeFooterView(progressView);
                    } catch (Exception e) {
                        if (DXLogUtil.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

                // Any tab change closes the open comment editor, its smiley panel and the
                // keyboard.
                if (footCommentEditLayout != null
                        && footCommentEditLayout.getVisibility() == View.VISIBLE) {
                    footCommentEditLayout.setVisibility(View.GONE);
                    footCommentEditLayout.findViewById(R.id.smiley_view).setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input))
                                    .getApplicationWindowToken(), 0);
                }

                switch (focusViewId) {
                case MERCHANT_DETAILS_ID:
                    if (footCommentEditLayout != null)
                        footCommentEditLayout.setVisibility(View.GONE);

                    // Coming back to the details tab redraws the description layout once for each
                    // flag set by the discount or feature tabs, then clears that flag.
                    if (isDiscountFocus) {
                        refreshMerchantDescLayout();
                        isDiscountFocus = false;
                    }

                    if (isFeatureDishFocus) {
                        refreshMerchantDescLayout();
                        isFeatureDishFocus = false;
                    }

                    // Sync service binding info is refreshed each time the details tab gets focus.
                    initSyncServiceInfo();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input))
                                    .getApplicationWindowToken(), 0);
                    break;
                case MERCHANT_DISCOUNT_ID: // 优惠信息
                    // 点击事件统计
                    ArrayList<String> listTag = new ArrayList<String>();
                    listTag.add(placeID);
                    // The second tag tells the tabs apart in click statistics: "1" for discount,
                    // "2" for footmark.
                    listTag.add("1");
                    DXUtils.addAddRecord(DXDealerDescribeActivity.this,
                            "placeDetailClickTag", listTag);

                    if (footCommentEditLayout != null)
                        footCommentEditLayout.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input))
                                    .getApplicationWindowToken(), 0);
                    break;

                case MERCHANT_FOOTMARK_ID:
                    // 点击事件统计
                    ArrayList<String> listTagOfFootmark = new ArrayList<String>();
                    listTagOfFootmark.add(placeID);
                    listTagOfFootmark.add("2");
                    new NetWorkTask()
                            .execute(DXDealerDescribeActivity.this,
                                    Integer.valueOf(26), "placeDetailClickTag",
                                    listTagOfFootmark);

                    // The footer was removed by the focus change above, so it has to be added
                    // again every time this tab gets focus.
                    progressView.setBackgroundResource(R.drawable.recommend_list_below_nor);
                    mTabLayout.addFooterView(progressView);

                    // The first footmark page is requested only while isInitFootmarkListData is
                    // false.
                    if (!isInitFootmarkListData) {
                        initFootmarkListData();
                    }
                    break;
                case MERCHANT_FEATURE_ID:
                    // 商户详情推荐菜点击事件统计
                    ArrayList<String> listTag1 = new ArrayList<String>();
                    listTag1.add(placeID);
                    DXUtils.addAddRecord(DXDealerDescribeActivity.this,
                            "clickRecommendInPlaceDetail", listTag1);

                    // On the first visit to the feature tab, isFirstLoadingEnd is reset so the
                    // next scroll restarts image downloads.
                    if (!isInitRecommendDishListData) {
                        isFirstLoadingEnd = false;
                        isInitRecommendDishListData = true;
                    }
                    break;
                default:
                    break;
                }

            }
        });

    }

}
