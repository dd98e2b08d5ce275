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
import android.content.DialogInterface;
import android.view.Gravity;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.Merchant;
import com.gardavik.model.TabTitleMode;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.widget.ShareListDialog;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.ui.widget.TextViewEllipseEndFixed;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.listener.OnFlingListener;
import com.gardavik.util.string.StringUtils;
import java.util.Iterator;
import java.util.List;
import android.widget.AdapterView;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.PlaceMini;
import com.gardavik.model.RecommandDetail;
import com.gardavik.util.listener.ForceLoginInterface;
import com.gardavik.model.DXMember;
import com.gardavik.model.FavoriteDish;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.DXPage;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.file.FileHelper;
import android.widget.Button;
import android.widget.ScrollView;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.model.DXPhone;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import com.gardavik.http.task.HomeNetWorkTask;
import android.graphics.Bitmap;
import com.gardavik.model.DXUploadImage;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.home.ModifyPhoneActivity;
import com.gardavik.ui.privilege.ApplyForCashBack;
import java.util.HashMap;
import android.text.Editable;
import android.text.TextWatcher;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.privilege.SubbranchListActivity;
import com.gardavik.http.task.PrivilegeNetWorkTask;
import com.gardavik.ui.widget.RotateAnimation;
import com.gardavik.ui.widget.RoundedCornersImage;

/**
 * Implements the picture-insert callback, where onAddImageFinish sends the chosen image on to
 * cropping, and the microblog-binding callback, where onBindMicroBlogFinish sends the pending
 * share text once binding ends.
 */
public class DXDealerDescribeActivity extends DXActivity implements
        InsertionPictureOnFinishListener, DXActivity.IBindMicroBlogListener {

	/**
	 * Callback held in loginListener; onActivityResult calls it with 2 after the login started
	 * with request 2016 and with 1 after request 2017, and the gallery rows compare that value to
	 * know whether to resume a coupon receive (2) or a coupon collect (1).
	 */
	public interface IForcedLoginListener {
		public void onLoginComplete(int actionType);
    }

    /**
     * Result code doBack sets when collectType is 2, carrying the ids of dishes whose favorite was
     * cancelled under the "cancelCollectDishList" extra; doBack writes the literal 2051, so this
     * constant and that literal must change together.
     */
    public static final int CANCELFAVORITEDISH = 2051;

    /**
     * Result code doBack sets, with the placeID and listID extras, after tag 124 reported a
     * cancelled place favorite; doBack writes the literal 2011.
     */
    public static final int CANCELFAVORITESUCCESSCODE = 2011;

    /**
     * Request code of the ClipPictureActivity started by onAddImageFinish; case 2050 in
     * onActivityResult then opens RegistrationActivity with the cropped image url.
     */
    private static final int PICTURE_ROTATE_FOOTMARK = 2050;

    /** 使用优惠券 */
    private static final int REQUEST_CODE_USE_COUPON = 2012;

    /** 使用活动优惠券 */
    private static final int REQUEST_CODE_USE_ACTIVITY_COUPON = 2013;

    /**
     * Request code of the login started from a dish's favorite icon; case 2014 in
     * onActivityResult, and the custom result code 2014, then run sendAddOrCancelFavoriteDish for
     * the dish kept in setOnClickListenerDish.
     */
    private static final int REQUEST_CODE_ADD_OR_CANCEL_FAVORITE = 2014;

    /**
     * Same value as the type handed to onLoginComplete for a coupon receive; the row listener
     * checks the literal 2.
     */
    private static final int LOGING_TYPE_GET_ACTIVITY = 2;

    /**
     * Same value as the type handed to onLoginComplete for a coupon collect; the row listener
     * checks the literal 1.
     */
    private static final int LOGING_TYPE_ACTIVITY_FAVORITE = 1;

    /**
     * Login request started before receiving a coupon; its OK result calls
     * loginListener.onLoginComplete(2).
     */
    private static final int REQUEST_CODE_GET_ACTIVITY = 2016;

    /**
     * Login request started before collecting a coupon; its OK result calls
     * loginListener.onLoginComplete(1).
     */
    private static final int REQUEST_CODE_ACTIVITY_FAVORITE = 2017;

    /**
     * Result code whose "activity" extra is an updated DXActivityItem; onActivityResult swaps it
     * into the place's activity list at the index of the entry with the same id.
     */
    private static final int KEY_CHANGEACTIVITYITEMCUSEDCOUNT = 2018;

    /**
     * Login request started before a WX friend share; onActivityResult then calls
     * shareWeixinFriend.
     */
    private static final int REQUEST_CODE_SHARE_WX_FRIEND = 2019;

    /**
     * Login request started before a WX scene share; onActivityResult then calls shareWeixinScene.
     */
    private static final int REQUEST_CODE_SHARE_WX_SCENE = 2020;

    LinearLayout tabLayout;

    /**
     * Focus ids of the four tabs: details 20000, rebates 20001, comments 20002, dishes 20003.
     * createTabTitle, the setFocusView calls and onActivityResult use the same numbers as
     * literals, so the values here and there must match.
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

    /**
     * Set true by initSyncServiceInfo when service "101" is bound; shareWeixinScene opens the
     * share screen directly when true and otherwise first asks for the sync services with tag 135.
     * Nothing here sets it back to false.
     */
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

	/** 根据placeID传过来的场所ID，请求返回每个场所的详细信息 **/
	private String placeID;

    private String branchId;

    /**
     * City id of the used location, or the "currCityId" extra; setCurrentFlag falls back to "0"
     * when neither gives one.
     */
    private String currCityId;

    /**
     * Local favorite state of the place. Tag 83 sets it from favoriteStatus ("1" true, "2" false,
     * anything else keeps the old value), tag 124 flips it, and a new daren post in
     * onActivityResult sets it true.
     */
    private boolean isfavorite = false;

    /**
     * City id of the loaded place; stays -1 until setDealerDescribeTitle finds a city on it.
     */
    private int cityId = -1;

    /**
     * 总共的页数
     */
    private int totalPageCount = -1;

    /**
     * 从index=1开始获取，到页数
     */
    private int index = 1;

    /**
     * Details tab view, inflated anew on every initMerchantDetailTabView call;
     * refreshMerchantDescLayout and setDarenSayList look up their children inside it, so they can
     * only run after that call.
     */
    private View merchantDetailView;

	/** 场所描述-基础 **/
	private View mainHeadView;

	/** 统一管理tab **/
	private TabLayout mTabLayout;

    /**
     * Footmark adapter, replaced each time initFootmarkAdapter runs; several result handlers
     * null-check it because it does not exist until the tabs have been built once.
     */
    private FootprintAdapter adapter;

    /**
     * Id of the dish whose favorite request is pending; tag 140 only applies the change when the
     * dish at postion still has this id.
     */
    private long dishID;

    /**
     * Count shown as the place's footmarks; it starts from totalCheckIn and moves by the image
     * count of each message posted or deleted, and is clamped to 0 before display.
     */
    private int footmarkCount = 0;

    /** 页 大小 */
    private int size = 10;

    /**
     * Sync service with id "1" taken from the current member by initSyncServiceInfo; needed both
     * to open its binding screen and to register it as the bind listener.
     */
    private DXSyncService sinaSyncService;

    /**
     * Sync service with id "100", found and used the same way.
     */
    private DXSyncService qqSyncService;

    /** 取消收藏成功 */
    private boolean cancelFavoriteSuccess = false;

    /**
     * Favorite icon of the dish row whose request is pending; the click hides it and tag 140 makes
     * it visible again.
     */
    private ImageView collectImageView;

    /**
     * Progress bar of that same dish row, shown on click and hidden again by tag 140.
     */
    private ProgressBar pbCollect;

    /**
     * Whether the used location came from the map rather than from typed coordinates; sent as 0
     * (true) or 3 (false) with the place request.
     */
    private boolean isMapLocation = true;

    /**
     * All footmark items fetched so far; tag 59 empties it before adding the first page, tag 210
     * appends the next page, and the adapter is handed this list.
     */
    private ArrayList<IPageList> pageLists;

    private ImageView imageView;

    /**
     * Dish tab adapter; tag 140 edits its list in place and redraws it.
     */
    private RecommandDishAdapter recommandDishAdapter;

    /**
     * Dish-preview click listener, kept so the footmark adapter's single item-click listener can
     * pass dish-tab clicks on to it.
     */
    private AdapterView.OnItemClickListener dishItemClickListener;
	/** 当前点击收藏的菜 **/
	private Dish setOnClickListenerDish;
	// 足迹Header
	private View footmarkHeaderView;

    /**
     * Adapter position of the dish whose favorite icon was clicked; tag 140 reads and replaces the
     * dish at this index.
     */
    private int postion = -1;

    /**
     * 取消收藏的listDish
     */
    private ArrayList<String> cancelCollectDishList;

    /**
     * One past the last visible row, updated on each scroll; compared with the TabLayout's row
     * count to detect that the list end is on screen.
     */
    private int lastItemCount;

    /**
     * Total footmark count reported by the server; scroll paging stops once the adapter holds this
     * many, and a delete lowers it by one.
     */
    private int total;

    /**
     * Line count of the merchant description, measured after layout; the "more" link expands the
     * text to this many lines.
     */
    private int moreMaxlines;

    /**
     * Address-error dialog, built on first use and reused on later calls.
     */
    private AlertDialog addresErrDialog;

    /**
     * Recently-viewed entry from the intent; its name is used for a new footmark when the place
     * has no name.
     */
    private DXRecentlyViewed mDXRecentlyViewed;

    private RelativeLayout mainLayout;

    /**
     * Merchant id of the loaded place, taken in setDealerDescribeTitle.
     */
    private String merchantId;

    /**
     * Current phone dialog; a new showPhoneDialog call cancels the old one first.
     */
    private Dialog phoneDialog;

    /**
     * True once a footmark page has been bound to the adapter; while false, focusing the comments
     * tab asks for the first page.
     */
    private boolean isInitFootmarkListData = false;

    /**
     * Comment-input container; hidden on each tab change and on a touch scroll together with the
     * smiley panel and the keyboard, and shown by showCommentView.
     */
    private RelativeLayout footCommentEditLayout = null;

    /**
     * False until the first scroll that shows more than one row restarts image downloads; reset
     * after each bound footmark page and on the first dish-tab focus, so the next scroll restarts
     * them again.
     */
    private boolean isFirstLoadingEnd = false;

    /**
     * The "from" extra naming the calling screen; "Collect" changes the tab focus rules and
     * "HotelDetailActivity" makes setCurrentFlag take the coordinates from the extras.
     */
    private String tag = null;

    private boolean isRefreshFootmark = false;

    private PopupWindow mGuideWindow = null;

    private View mPopupView = null;

    /**
     * Time of the last accepted scroll-triggered "get more"; another is allowed only 3000 ms
     * later.
     */
    private long mOnClickIntervalTime = 0L;

    /**
     * Outcome of the last 3-second throttle check in the scroll listener.
     */
    private boolean mOnClickState = true;

    /**
     * True when the last bound page said more pages exist; a delete that empties the list then
     * reloads from page 1.
     */
    private boolean isHasMore = false;

    /**
     * Coupon gallery; MyOnClickListener uses half its first child's width as the rotation centre.
     */
    private GalleryFlow galleryFlow = null;

    /**
     * Gallery position of the coupon being acted on, -1 for none; tag 39 and gotoApplyForCashBack
     * check it against the adapter's list size before use.
     */
    private long currentID = -1L;

    /**
     * Inflated send-to-phone dialog view, cleared when that dialog closes.
     */
    private View viewDailog = null;

    /**
     * Phone field of that dialog; a contact picked with request 10022 is written into it.
     */
    private EditText mobileEdit = null;

    /**
     * Request code of the contact picker started from the phone icon of the send-to-phone dialog.
     */
    private final int PICK_CONTACT_MOBILE = 10022;

    private final int PICK_ADAPTER_CONTACT_MOBILE = 1023;

    /**
     * Pending coupon action: 1 receive, 2 send to phone, 3 collect; tag 39 branches on it and then
     * resets it to -1.
     */
    private int actionType = -1;

    /**
     * Adapter of the coupon gallery; tag 39 edits its list directly and gotoApplyForCashBack reads
     * it.
     */
    private GalleryFlowAdapter galleryFlowAdapter = null;

    private boolean isTop = false;

    private boolean isCurrenCity = true;

    /**
     * Set true on the first dish-tab focus after initFeatureDescAdapter reset it, so
     * isFirstLoadingEnd is reset only once per adapter build.
     */
    private boolean isInitRecommendDishListData = false;

    /**
     * True once the full place arrived with tag 83; the error report and the WX choice in
     * showShareDialog do nothing before that.
     */
    private boolean isLoadingDataPlace = false;

    /**
     * Whether a usable WX app is installed, decided in nextTwo; picks the share list and what its
     * items 1 and 2 do.
     */
    private boolean isWXInstall = true;

    /**
     * Blocks a second place favorite click until tag 124 answers.
     */
    private boolean isOnClickFavorite = true;

    /**
     * Rebates tab should get focus; createTabTitle sets it when activities exist, and the details
     * tab clears it once it has redrawn the description.
     */
    private boolean isDiscountFocus = false;

    /**
     * Dish tab focus asked for by the "isFeatureDish" extra; createTabTitle copies it into
     * isTempDishFocus.
     */
    private boolean isFeatureDishFocus = false;

    /**
     * Header progress bar shown in place of menuView while a place favorite request runs.
     */
    private ProgressBar progressBar = null;

    /**
     * Header favorite button; hidden during the request and shown again by tag 124.
     */
    private ImageView menuView = null;

    /**
     * The "collectId" extra, sent with the place request; when non-empty, initDiscountView marks
     * the single kept coupon as already succeeded.
     */
    private String collectId = "";

    /**
     * The "collectType" extra; 2 makes doBack return the ids of dishes whose favorite was
     * cancelled.
     */
    private int collectType = 0;

    /**
     * The "listID" extra, handed back with result 2011.
     */
    private int listId = 0;

    private boolean isCancelCollectPlace = false;

    /**
     * String array used as the share list, chosen in nextTwo by whether WX is usable.
     */
    private int arrayResId = 0;

    /**
     * Latest listener set by a gallery row before a forced login; only one is held, so a later row
     * replaces an earlier one.
     */
    private IForcedLoginListener loginListener = null;

    /**
     * False while tabs are built from intent or saved data, true once tag 83 delivered the full
     * place; createTabTitle applies its load-based focus rules and starts the first footmark load
     * only when true.
     */
    private boolean isGetPlaceDeatil = false;

    /**
     * 点击足迹进入足迹详情
     */
    public LinearLayoutForListView.OnItemClickListener listener = new LinearLayoutForListView.OnItemClickListener() {

        // Opens FootmarkDetailActivity with request 111 for the tapped footmark, passing the
        // coordinates and the member id, which is -1 when nobody is logged in. The item-click
        // listener set in initFootmarkAdapter subtracts the header rows before calling this.
        @Override
        public void onItemClick(BaseAdapter adapter, View view, int position, long id) {
            DXMessage dxMessage = (DXMessage) adapter.getItem(position);
            if (dxMessage != null) {
                startActivityForResult(new Intent(DXDealerDescribeActivity.this, FootmarkDetailActivity.class)
                        .putExtra("from", "DXDealerDescribeActivity").putExtra("message", dxMessage)
                        .putExtra("latitude", latitude).putExtra("longitude", longitude)
                        .putExtra("id", cache.getCurrentDxMember() != null
                                ? cache.getCurrentDxMember().getId() : -1L), 111);
            }
        }
    };

    /**
     * Shared by the dish and footmark lists: pauses image downloads while a finger drags, restarts
     * them when scrolling stops, and pages in more footmarks once the comments tab reaches its
     * last row.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the first scroll with at least two visible rows restarts downloads here; later
            // ones wait for the idle state.
            if (visibleItemCount > 1 && !isFirstLoadingEnd) {
                isFirstLoadingEnd = true;
                getDownloadImage().taskRestart();
            }
            // E.g. rows 5 to 12 visible give firstVisibleItem 5 and visibleItemCount 8, so
            // lastItemCount is 13; the idle check compares it with the full row count, header and
            // footer rows included.
            lastItemCount = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                getDownloadImage().taskRestart();
                if (mTabLayout.getFocusViewId() == MERCHANT_FOOTMARK_ID && adapter != null) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("获取更多 lastItemCount " + lastItemCount + ", total " + total
                                + ", adapter.getCount() " + adapter.getCount() + ", mTabLayout.getCount() "
                                + mTabLayout.getCount());
                    }
                    // 滚动到底部且还有未加载的足迹时获取更多，3秒内只触发一次
                    if (lastItemCount == mTabLayout.getCount() && adapter.getCount() < total) {
                        // Example: last accepted request at 5000 ms and idle again at 6500 ms
                        // gives 1500 < 3000, so nothing is sent and the stamp stays at 5000; at
                        // 8200 ms the gap is 3200, the request goes out and the stamp moves to
                        // 8200.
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
                // Starting a drag also closes an open comment editor, its smiley panel and the
                // keyboard.
                getDownloadImage().taskPause();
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

    /**
     * Focus flags for the dish, comments and details tabs set by createTabTitle; they are fields
     * that createTabTitle never resets, so a value set on an earlier build stays on later builds.
     */
    boolean isTempDishFocus = false;

    boolean isFootmarkFocus = false;

    boolean isDetailFocus = false;

    /**
     * Action of the "check more" footer button; unlike the scroll path it has no 3-second throttle
     * and asks only while index is below totalPageCount.
     */
    final DXActivity.BtnMoreOnClickListener btnMoreOnClickListener = new DXActivity.BtnMoreOnClickListener() {

        @Override
        public void onClick(View v) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("手动获取更多 index " + index + ", totalPageCount " + totalPageCount);
            }
            if (index < totalPageCount) {
                showLoadingFooterView();
                getMore();
            }
        }
    };

    boolean isAdd = false;

    /**
     * Called when tag 135 returns a non-empty sync service list.
     */
    private IShareBindOnFinishListener shareBindListener = null;

    /**
     * Dish favorite operation in flight, 1 add and 2 cancel; tag 140 uses it to change the dish's
     * count and stores it as the dish's new favoriteStatus.
     */
    private int operation = 0;

    /**
     * Sets the title bar images and background, builds the header and tabs from whatever place is
     * at hand, and starts the full place request on a fresh start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen takes place from the saved bundle and, below, skips initNetPlace, so
        // it shows the saved data without asking the server again.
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

        // A positive background resource id is decoded into a drawable; otherwise the drawable
        // cached in cache is used.
        int resID = cache.getHomeBackgroundResId();
        if (resID > 0) {
            com.gardavik.util.image.ImageUtil imageUtil = new ImageUtil(this);
            Drawable drawable = imageUtil.readBitmapResIdToDrawable(resID);
            mainLayout.setBackgroundDrawable(drawable);
        } else {
            mainLayout.setBackgroundDrawable(cache.getHomeBackground());
        }

        // Records a "showPlaceDetail" event only when the place id is known.
        if (!TextUtils.isEmpty(placeID)) {
            ArrayList<String> listTag = new ArrayList<String>();
            listTag.add(placeID);
            DXUtils.addAddRecord(this, "showPlaceDetail", listTag);
        }

        // The header must exist before initTab adds it to the TabLayout and before
        // setDealerDescribeTitle fills it.
        mainHeadView = inflater.inflate(R.layout.merchant_headview, null);

        // Reset so the first tab build follows the pre-load rules; bindData sets it true before
        // rebuilding with the full place.
        isGetPlaceDeatil = false;
        initTab();

        // With a place from the intent or bundle this fills the header and builds the tabs at
        // once; with none it does nothing until tag 83 arrives.
        setDealerDescribeTitle();

        if (savedInstanceState == null) {
            initNetPlace();
        }

        // The comment editor stays hidden until showCommentView opens it.
        footCommentEditLayout = (RelativeLayout) findViewById(R.id.edit_container_layout);
        footCommentEditLayout.setVisibility(View.GONE);
        // Collects ids of dishes whose favorite was cancelled; tag 140 adds to it and doBack hands
        // it back.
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
        // Dismisses the guide popup, frees its views and clears the first-to-place preference;
        // nothing happens when no popup is showing.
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
        // No popup counts as not shown.
        return mGuideWindow != null ? mGuideWindow.isShowing() : false;
    }

    /**
     * Shows the loading footer and asks for page index of the footmarks (page 1 on the first load)
     * with tag 59; bindData replaces the shown list with that page.
     */
    private void initFootmarkListData() {
        showLoadingFooterView();
        new ArroundNetWorkTask().execute(this,
                Integer.valueOf(59), placeID,
                Integer.valueOf(index), Integer.valueOf(size), dxHandler, false);
    }

    /**
     * Adds the header view to the TabLayout and installs the focus listener that runs the per-tab
     * setup on each tab switch.
     */
    private void initTab() {

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.addHeaderView(mainHeadView);
        mTabLayout.setTabHeaderView();

        mTabLayout.setOnFocusChangeListener(new com.gardavik.ui.widget.TabLayout.IFocusChangeListener() {
            @Override
            public void OnFocusChange(int focusViewId) {
                if (footmarkHeaderView != null) { // 切换tab的时候移除足迹头部view和底部的数据加载view
                    // Removal errors are swallowed and only printed in debug builds.
                    try {
                        mTabLayout.removeHeaderView(footmarkHeaderView);
                        mTabLayout.removeFooterView(progressView);
                    } catch (Exception e) {
                        if (DXLogUtil.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

                if (footCommentEditLayout != null
                        && footCommentEditLayout.getVisibility() == View.VISIBLE) {
                    footCommentEditLayout.setVisibility(View.GONE);
                    footCommentEditLayout.findViewById(R.id.smiley_view).setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input))
                                    .getApplicationWindowToken(), 0);
                }

                // Every case hides the comment editor and keyboard; the comments case also adds
                // the loading footer that the next switch removes again.
                switch (focusViewId) {
                case MERCHANT_DETAILS_ID:
                    if (footCommentEditLayout != null)
                        footCommentEditLayout.setVisibility(View.GONE);

                    // Coming back to details after rebate or dish focus redraws the description
                    // once; each flag is cleared after use.
                    if (isDiscountFocus) {
                        refreshMerchantDescLayout();
                        isDiscountFocus = false;
                    }

                    if (isFeatureDishFocus) {
                        refreshMerchantDescLayout();
                        isFeatureDishFocus = false;
                    }

                    // Rereads the bind state of the sync services each time details gains focus.
                    initSyncServiceInfo();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input))
                                    .getApplicationWindowToken(), 0);
                    break;
                case MERCHANT_DISCOUNT_ID: // 优惠信息
                    // 点击事件统计
                    ArrayList<String> listTag = new ArrayList<String>();
                    listTag.add(placeID);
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

                    // The footer is added on every comments focus and removed on the next focus
                    // change, so it is present at most once.
                    progressView.setBackgroundResource(R.drawable.recommend_list_below_nor);
                    mTabLayout.addFooterView(progressView);

                    // The first page is only requested until bindData marks the footmarks as
                    // loaded.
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

                    // The dish list was already filled by initFeatureDescAdapter; this only resets
                    // isFirstLoadingEnd once so the next scroll restarts image downloads.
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
    /**
     * Keeps place in the bundle so onCreate can restore it after the screen is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null){
        outState.putSerializable("place", place);
        }
    }

    /**
     * Picks the tab that starts focused and builds the tab list: details first, rebates and dishes
     * only when the place has items, comments always last. Example after load with no activities,
     * three dishes, shop images and nothing else: isTempDishFocus turns true at the
     * !isDiscountFocus step, the image check turns it false again, sizeDish is not 0 so comments
     * stay unfocused, and details starts focused.
     */
    private ArrayList<TabTitleMode> createTabTitle() {
        ArrayList<DXActivityItem> listActivity = place.getListActivity();
        int sizeActivity = 0;
        // Any activity gives the rebates tab focus unless the intent asked for dish focus.
        if(listActivity!=null){
            sizeActivity = listActivity.size();
            if(sizeActivity>0){
                if(!isFeatureDishFocus){
                    if(sizeActivity>0){
                        isDiscountFocus = true;
                    }
                }
            }

        }
        ArrayList<Dish> listDish =place.getListDish();
        int sizeDish = 0;
        if(listDish!=null){
            sizeDish = listDish.size();
            if(sizeDish>0){
                // At this point dishes only get focus when the intent asked for it.
                isTempDishFocus = isFeatureDishFocus;
            }
        }
        // Applied only after the full place loaded and when not opened from the collect list:
        // details content (images, description, messages) outranks dishes, and comments get focus
        // only when there are neither dishes nor details content.
        if (!"Collect".equals(tag) && isGetPlaceDeatil) {//非收藏页面
            if (!isDiscountFocus) {
                if(sizeDish>0){
                    isTempDishFocus = true;
                }
                // The first details item found while dish focus is set clears that focus; each
                // later item sets isDetailFocus instead.
                ArrayList<ImageUrl> listImageUrls = place.getListImageUrl();
                if (listImageUrls != null && listImageUrls.size() > 0) {//有店铺图片
                    if ((sizeDish > 0) && isTempDishFocus) {//如果有特色菜，而且没折扣，特色菜优先级比店铺优先级低
                        isTempDishFocus = false;
                    } else {
                        isDetailFocus = true;
                    }
                }
                String description = "";
                Merchant merchant = place.getMerchant();
                if(merchant!=null){
                    String storeDescription = merchant.getStoreDescription();
                    if(!StringUtils.isEmpty(storeDescription)){
                        description = storeDescription;
                    }
                }
                if (!StringUtils.isEmpty(description)) {//有店家描述
                    if ((sizeDish > 0) && isTempDishFocus) {//如果有特色菜，而且没折扣，特色菜优先级比店家描述优先级低
                        isTempDishFocus = false;
                    } else {
                        isDetailFocus = true;
                    }
                }
                ArrayList<DXMessage> listMessage = place.getListMessage();
                if (listMessage != null && listMessage.size() > 0) {//有达人说
                    if ((sizeDish > 0) && isTempDishFocus) {//如果有特色菜，而且没折扣，特色菜优先级比达人说优先级低
                        isTempDishFocus = false;
                    } else {
                        isDetailFocus = true;
                    }
                }
                // Example: no activities, dishes, images, description or messages leaves
                // isDetailFocus false, so comments get focus and the block near the end starts
                // loading them.
                if (sizeDish == 0 && !isDetailFocus) {//无折扣，无特色菜，无店铺描述
                    isFootmarkFocus = true;
                }
            }
        } else {
            // Opened from the collect list without an "activityID" extra, the rebates tab loses
            // focus.
            if("Collect".equals(tag)){
                String activityID = this.getIntent().getStringExtra("activityID");
                if(StringUtils.isEmpty(activityID)){
                    if( isDiscountFocus){
                        isDiscountFocus =false;
                    }
                }
            }
        }
        ArrayList<TabTitleMode> listTabTitleMode = new ArrayList<TabTitleMode>();
        // Details gets focus only when none of the rebate, dish and comment flags is set.
        TabTitleMode tabOne = new TabTitleMode(20000, "详情",
                (!isDiscountFocus&&!isTempDishFocus&&!isFootmarkFocus), initMerchantDetailTabView());
        listTabTitleMode.add(tabOne);

        if (sizeActivity>0) {
            TabTitleMode tabTwo = new TabTitleMode(20001, "返利",
                    isDiscountFocus, initDiscountView());
            listTabTitleMode.add(tabTwo);
        }
        if(sizeDish>0){
            TabTitleMode tabThree = new TabTitleMode(20003,"特色菜",
                    isTempDishFocus,initFeatureDescAdapter(),true,true);
            listTabTitleMode.add(tabThree);
        }
        // Arguments are evaluated left to right, so initFootmarkAdapter runs before
        // footmarkHeaderView is read and the tab gets the header that call just inflated.
        TabTitleMode tabFour = new TabTitleMode(20002, "评论",
                isFootmarkFocus, initFootmarkAdapter(),place.isHaveMessageList(),true,footmarkHeaderView);
        listTabTitleMode.add(tabFour);
        // A comments tab that starts focused gets the same event, footer and first load as the
        // focus listener's comments case.
        if (isFootmarkFocus&&isGetPlaceDeatil) {
            ArrayList<String> listTag = new ArrayList<String>();
            listTag.add(placeID);
            listTag.add("2");
            new NetWorkTask().execute(this, 26, "placeDetailClickTag", listTag);
            progressView.setBackgroundResource(R.drawable.recommend_list_below_nor);
            mTabLayout.addFooterView(progressView);
            if(!isInitFootmarkListData){
                initFootmarkListData();
            }
        }

        return listTabTitleMode;
    }
    /**
     * Fills the description block of the details tab from the merchant's store description;
     * nothing is shown when place, merchant or description is missing.
     */
    private void refreshMerchantDescLayout() {
        if (place == null) {
            return;
        }
        String description = "";
        Merchant merchant = place.getMerchant();
        if(merchant!=null){
            String storeDescription = merchant.getStoreDescription();
            if(!StringUtils.isEmpty(storeDescription)){
                description = storeDescription;
            }
        }
        if (StringUtils.isEmpty(description)) {
            return;
        }
        LinearLayout merchantDescLayout = (LinearLayout)merchantDetailView.findViewById(R.id.merchant_desc_layout);
        final TextViewEllipseEndFixed merchantDescView = (TextViewEllipseEndFixed)merchantDetailView.findViewById(R.id.merchant_desc);
        merchantDescView.setText(description);
        merchantDescLayout.setVisibility(View.VISIBLE);
        final TextView merchantDescMoreView = (TextView)merchantDetailView.findViewById(R.id.merchant_desc_more);
        // The "more" link lifts the line limit to the measured count and hides itself.
        merchantDescMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("点击更多最多显示行数：" + moreMaxlines);
                }
                merchantDescView.setMaxLines(moreMaxlines);
                merchantDescMoreView.setVisibility(View.GONE);
            }
        });

        // The line count is only known after layout, hence the post. Example: a description
        // wrapping to 7 lines sets moreMaxlines to 7, is cut to 4 lines and shows "more"; one of 3
        // lines stays whole and the link keeps its layout visibility.
        merchantDescView.post(new Runnable() {
            @Override
            public void run() {
                moreMaxlines = merchantDescView.getLineCount();
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("重新计算merchantDescView获得的行数：" + moreMaxlines);
                }
                if (moreMaxlines > 4) {
                    merchantDescView.setMaxLines(4);
                    merchantDescMoreView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Queues the thumbnail download and, on tap, opens the place's full image list in
     * DXImagePreview at this position.
     */
    private void showMerchantImage(String url,ImageView image,
                                   final int position) {
        getDownloadImage().addTask(url, image);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<ImageUrl> listImageUrls = place.getListImageUrl();
                Intent intent = new Intent(DXDealerDescribeActivity.this,DXImagePreview.class);
                intent.putExtra(PeripheryConstants.KEY_CURRENT_POSITION, position);
                intent.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS, listImageUrls);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds the details tab: up to three shop thumbnails, the description, the first messages and
     * the error-report entry; with no place it returns the bare layout.
     */
    private View initMerchantDetailTabView() {
        merchantDetailView = inflater.inflate(R.layout.merchant_detail_info,null);
        if(place!=null){
            ArrayList<ImageUrl> listImageUrls = place.getListImageUrl();
            if(listImageUrls!=null){
                int imageUrlSize = listImageUrls.size();
                if(imageUrlSize>0){
                    LinearLayout merchantImageLayout = (LinearLayout)merchantDetailView.findViewById(R.id.merchant_image_layout);
                    ImageView imageView1 = (ImageView)merchantDetailView.findViewById(R.id.merchant_image_1);
                    ImageView imageView2 = (ImageView)merchantDetailView.findViewById(R.id.merchant_image_2);
                    ImageView imageView3 = (ImageView)merchantDetailView.findViewById(R.id.merchant_image_3);
                    // Shows as many of the three views as there are images, e.g. 2 images show
                    // views 1 and 2, while 5 images show all three.
                    if(imageUrlSize==1){
                        imageView1.setVisibility(View.VISIBLE);
                    }else if(imageUrlSize==2){
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                    }else{
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                        imageView3.setVisibility(View.VISIBLE);
                    }
                    // Index i picks the view; the loop ends at the first non-empty url past index
                    // 2, and null entries are skipped.
                    for(int i=0;i<imageUrlSize;i++){
                        ImageUrl imgUrl = listImageUrls.get(i);
                        if(imgUrl==null){
                            continue;
                        }
                        String url = imgUrl.getThumbnail();
                        if(!TextUtils.isEmpty(url)){
                            if(i==0){
                                showMerchantImage(url,imageView1,0);
                            }else if(i==1){
                                showMerchantImage(url,imageView2,1);
                            }else if(i==2){
                                showMerchantImage(url,imageView3,2);
                            }else{
                                break;
                            }
                        }

                    }
                    // Starts the queued thumbnail downloads.
                    getDownloadImage().taskRestart();
                    merchantImageLayout.setVisibility(View.VISIBLE);
                }
            }
            refreshMerchantDescLayout();
            ArrayList<DXMessage> listMessage = place.getListMessage();
            this.setDarenSayList(listMessage);
            LinearLayout merchantErrorLayout = (LinearLayout)merchantDetailView.findViewById(R.id.send_merchant_error_layout);
            merchantErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report dialog only opens once the full place has loaded.
                    if(isLoadingDataPlace){
                        showAddressErrorDialog();
                    }
                }
            });
        }
        return merchantDetailView;
    }
    /**
     * Shows at most the first two messages in the details tab, or hides the block when the list is
     * null or empty; needs merchantDetailView to be inflated.
     */
    public void setDarenSayList(ArrayList<DXMessage> listMessage) {
        LinearLayout merchantDarenLayout = (LinearLayout)merchantDetailView.findViewById(R.id.merchant_daren_layout);
        if(listMessage!=null&&listMessage.size()>0){
            merchantDarenLayout.setVisibility(View.VISIBLE);
            int size = listMessage.size();
            LinearLayout merchantDarenListLayout = (LinearLayout) merchantDetailView
                    .findViewById(R.id.merchant_daren_list);
            merchantDarenListLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                // The limit counts positions, not drawn rows: for [null, a, b] only a is drawn,
                // since the loop stops at index 2.
                if(i==2){
                    break;
                }
                final DXMessage message = listMessage.get(i);
                if(message==null){
                    continue;
                }
                View darenListItem = inflater.inflate(R.layout.merchant_daren_item,null);
                //用户icon
                ImageView userIcon = (ImageView)darenListItem.findViewById(R.id.user_icon);
                String url = message.getMemberImage();
                // Placeholder shown until the avatar download finishes.
                userIcon.setImageResource(R.drawable.img_user);
                if (!StringUtils.isEmpty(url)) {
                    getDownloadImage().addTask(url, userIcon);
                    getDownloadImage().taskRestart();
                }
                //是否为达人
                ImageView starIcon = (ImageView)darenListItem.findViewById(R.id.star_icon);
                if(message.isDarenSay()){
                    starIcon.setVisibility(View.VISIBLE);
                }else{
                    starIcon.setVisibility(View.GONE);
                }
                //用户昵称
                TextView userName = (TextView)darenListItem.findViewById(R.id.user_name);
                userName.setText(message.getMemberNick());
                //发布日期
                TextView userDate = (TextView)darenListItem.findViewById(R.id.user_date);
                userDate.setText(DateUtils.getTimeDisplay(message.getCreateDate(), getApplicationContext()));
                TextView darenContent = (TextView)darenListItem.findViewById(R.id.daren_content);
                SmileyParser mSmileyParser = SmileyParser.getInstance(getApplicationContext());
                darenContent.setText(mSmileyParser.addSmileySpans(message.getContent()));
                RelativeLayout userIconLayout = (RelativeLayout)darenListItem.findViewById(R.id.user_icon_layout);
                userIconLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Source 0 opens the member's footmark page; any other source only shows a
                        // notice dialog.
                        if (message.getMessageSource() == 0) {

                            Intent intent = new Intent();
                            intent.putExtra("memberID", ""+message.getMemberID());
                            intent.putExtra("name", message.getMemberNick());
                            ActivityNavigate.startActivity(DXDealerDescribeActivity.this, "com.gardavik.ui.home.MyFootmarkItemActivity",intent);
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(DXDealerDescribeActivity.this)
                                    .setTitle("信息来自第三方应用，暂时不能查看用户主页")
                                    .setPositiveButton(R.string.str_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                            dialog.show();
                        }
                    }
                });
                merchantDarenListLayout.addView(darenListItem);
            }
            // Tapping the list or its "more" text focuses the comments tab.
            merchantDarenListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTabLayout!=null){
                        mTabLayout.setFocusView(20002);
                    }
                }
            });
            TextView merchantDarenMore = (TextView)merchantDetailView.findViewById(R.id.merchant_daren_more);
            merchantDarenMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTabLayout!=null){
                        mTabLayout.setFocusView(20002);
                    }
                }
            });
        }else{
            merchantDarenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the share list with the given bind state; each selected id is handled in order, "101"
     * opening the WX share screen and any other id becoming mBindSyncId and going through
     * shareMerchantToBlog.
     */
    public void showShareDialog(boolean isWXInstall, Boolean isBindWX, DXSyncService sinaSyncService,boolean isBindSina,DXSyncService qqSyncService,boolean isBindQQ) {
        ShareListDialog shareListDialog = new ShareListDialog(DXDealerDescribeActivity.this,R.style.dialog);
        shareListDialog.setShareBindData(dxHandler, isWXInstall, isBindWX, sinaSyncService, isBindSina, qqSyncService, isBindQQ);
        shareListDialog.show();
        shareListDialog.setShareListOnClickListener(new ShareListDialog.IShareListOnClickListener() {
            @Override
            public void onClickDialog(ArrayList<String> syncIds) {
                if (syncIds != null) {
                    for (String id : syncIds) {
                        if ("101".equals(id)) {
                            ArrayList<String> listTag = new ArrayList<String>();
                            listTag.add(placeID);
                            DXUtils.addAddRecord(DXDealerDescribeActivity.this, "shareToWeixinInPlaceDetail", listTag);
                            // The WX screen opens only after the full place loaded; before that
                            // this choice does nothing.
                            if (isLoadingDataPlace) {
                                startActivity(new Intent(DXDealerDescribeActivity.this,
                                        WXEntryActivity.class).putExtra("place",
                                        place).putExtra("url",
                                        "http://share.example/w"));
                            }

                        } else {
                            mBindSyncId = id;
                            shareMerchantToBlog();
                        }
                    }
                }
            }
        });
    }


    /**
     * Sends the pending share text once binding finishes, with the bound service's id, or
     * mBindSyncId when no service is given.
     */
    @Override
    public void onBindMicroBlogFinish(DXSyncService service) {
        String syncId = mBindSyncId;
        if (service != null) {
            syncId = service.getId();
        }
        sendBlogShareMessage(syncId, mSendBlogContent);
    }
    /**
     * Builds the rebates tab: a coupon gallery when activities exist, otherwise a centred "no
     * discount" text.
     */
    private View initDiscountView() {
        View view;
        if(place!=null){
            List<DXActivityItem> listActivity = place.getListActivity();
            String activityID = this.getIntent().getStringExtra("activityID");
            // With an "activityID" extra, the list from getListActivity is cleared and refilled
            // with just the matching item, so only that coupon is shown; no match leaves the list
            // as it was.
            if(!StringUtils.isEmpty(activityID)){
                Iterator<DXActivityItem> iterator = listActivity.iterator();
                while (iterator.hasNext()){
                    DXActivityItem item = iterator.next();
                    if(item!=null){
                        if(activityID.equals(item.getId())){
                            listActivity.clear();
                            if(!StringUtils.isEmpty(collectId)){
                                item.setSucceed(true);
                            }
                            listActivity.add(item);
                            break;
                        }
                    }
                }
            }
            if(listActivity!=null && listActivity.size() > 0){
                view = inflater.inflate(R.layout.activity_ui,null);
                galleryFlow = (GalleryFlow)view.findViewById(R.id.galleryflow);
                // The height comes from a dimension resource; new layout params are made only when
                // the gallery has none.
                int height = (int) getResources().getDimension(R.dimen.discount_item_height);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) galleryFlow.getLayoutParams();
                if(layoutParams==null){
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
                }else{
                    layoutParams.height = height*1;
                }
                galleryFlow.setLayoutParams(layoutParams);
                galleryFlowAdapter = new GalleryFlowAdapter();
                galleryFlowAdapter.setData(listActivity);
                galleryFlow.setAdapter(galleryFlowAdapter);
                galleryFlow.setVisibility(View.VISIBLE);
                view.findViewById(R.id.loadView).setVisibility(View.GONE);
                // A fling scrolls the tab list so that row 1 sits at the top.
                galleryFlow.setOnFlingListener(new OnFlingListener() {
                    @Override
                    public void onFling() {
                        mTabLayout.setSelectionFromTop(1,0);
                    }
                });
                return view;
            }
        }
        // Fallback when place is null or has no activities.
        TextView moreTip = new TextView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        moreTip.setLayoutParams(layoutParams);
        moreTip.setGravity(Gravity.CENTER);
        moreTip.setText(R.string.str_not_discount);
        return moreTip;
    }

    /**
     * 初始化招牌菜适配器
     */
    private BaseAdapter initFeatureDescAdapter() {
        // Builds the dish tab adapter from the place's dish list and sets list listeners that suit
        // the dish tab alone.
        recommandDishAdapter = new RecommandDishAdapter();
        ArrayList<Dish> listDish = place.getListDish();
        recommandDishAdapter.setData(listDish);

        // initFootmarkAdapter runs after this and replaces these click, recycler and scroll
        // listeners; its click listener passes dish-tab clicks on to dishItemClickListener.
        mTabLayout.setOnItemClickListener(dishItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickDishList", null);
                // getItemAtPosition accounts for header rows; a preview opens only for dishes that
                // have recommend details.
                Dish food = (Dish) parent.getItemAtPosition(position);

                if (null != food) {
                    ArrayList<RecommandDetail> listRecommandDetail = food.getListRecommandDetail();

                    if (null != listRecommandDetail && listRecommandDetail.size() > 0) {
                        startActivity(new Intent(DXDealerDescribeActivity.this, DXImagePreview.class).putExtra("Dish",
                                food));
                    }
                }
            }
        });
        mTabLayout.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });
        mTabLayout.setOnScrollListener(scrollListener);
        // Lets the next dish-tab focus reset isFirstLoadingEnd.
        isInitRecommendDishListData = false;
        return recommandDishAdapter;
    }

    /**
     * Builds the comments tab: a fresh header with check-in and favorite counts, and a
     * FootprintAdapter that shares the downloader, cache, comment editor and dxHandler with this
     * screen.
     */
    private BaseAdapter initFootmarkAdapter() {
        footmarkHeaderView = inflater.inflate(R.layout.merchant_footmarklist_headerview, null);

        int totalCheckIn = place.getTotalCheckIn();
        // The header count and footmarkCount both start from the place's check-in total.
        footmarkCount = totalCheckIn;
        this.setFootmarkCount(footmarkCount);
        String favoriteUsers = place.getFavoriteUsers();
        // favoriteUsers is a numeric string; empty shows 0.
        if (!StringUtils.isEmpty(favoriteUsers)) {
            int count = Integer.parseInt(favoriteUsers);
            this.setFavoriteCount(count);
        } else {
            this.setFavoriteCount(0);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        adapter = new FootprintAdapter(this, inflater, getDownloadImage(), cache, footCommentEditLayout,
                inputMethodManager, dxHandler);
        adapter.setBackground(true);
        // Login request 2012 started from inside the adapter; its OK result opens the comment
        // input.
        adapter.setForceLoginInterface(new ForceLoginInterface() {

            @Override
            public void forceLoginCallback() {
                Intent intent2 = new Intent();
                intent2.putExtra("requestCode", 2012);
                ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this,
                        "com.gardavik.ui.user.DXLoginActivity", intent2, 2012);
            }
        });

        // A footmark row opens its detail through listener. On the dish tab, the click is passed
        // on to the dish preview click set by initFeatureDescAdapter.
        mTabLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footmark rows are shifted by the header count before the lookup, e.g. position 3
                // with 2 headers is adapter item 1.
                if (mTabLayout.getFocusViewId() == MERCHANT_FOOTMARK_ID) {
                    listener.onItemClick(adapter, view, position - mTabLayout.getHeaderViewsCount(), id);
                } else if (mTabLayout.getFocusViewId() == MERCHANT_FEATURE_ID && dishItemClickListener != null) {
                    dishItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mTabLayout.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // 回收的view较多时清理缓存的图片
                if (adapter != null && adapter.map != null && adapter.map.size() > 5) {
                    // Recycling a row clears the adapter's image map once it holds more than five
                    // entries.
                    adapter.map.clear();
                }
            }
        });
        mTabLayout.setOnScrollListener(scrollListener);
        // Makes the next comments focus fetch the first page again.
        isInitFootmarkListData = false;

        return adapter;
    }

    /**
     * Reads the current member's sync services: "1" and "100" are kept together with their bind
     * state, "101" only sets isBindWX. Flags only turn true here, and nothing changes without a
     * member or a service list.
     */
    private void initSyncServiceInfo() {
        if (null != cache && null != cache.getCurrentDxMember()) {
            ArrayList<DXSyncService> syncServices = cache.getCurrentDxMember().getSyncServices();
            if (null != syncServices) {
                int size = syncServices.size();
                for (int i = 0; i < size; i++) {
                    DXSyncService syncService = syncServices.get(i);
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("id = " + syncService.getId());
                        DXLogUtil.e("name = " + syncService.getName());
                        DXLogUtil.e("isBinded = " + syncService.isBinded());
                    }
                    String id = syncService.getId();
                    if ("1".equals(id)) {
                        sinaSyncService = syncService;
                        boolean binded = syncService.isBinded();
                        if (binded) {
                            isBindSina = true;
                        }
                    } else if ("100".equals(id)) {
                        qqSyncService = syncService;
                        boolean binded = syncService.isBinded();
                        if (binded) {
                            isBindQQ = true;
                        }
                    } else if ("101".equals(id)) {
                        // 微信
                        boolean binded = syncService.isBinded();
                        if (binded) {
                            isBindWX = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses mBindSyncId: for "1" or "100" it sends mSendBlogContent when that service is bound and
     * opens its binding screen otherwise; a missing service only logs in debug builds, and any
     * other id does nothing.
     */
    private void shareMerchantToBlog() {
        if ("1".equals(mBindSyncId)) { // 新浪微博
            if (isBindSina) {
                sendBlogShareMessage("1", mSendBlogContent);
            } else {
                if (null != sinaSyncService) {
                    bindMicroBlog(sinaSyncService);
                } else {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("新浪微博同步对象为null");
                    }
                }
            }
        } else if ("100".equals(mBindSyncId)) { // 腾讯微博
            if (isBindQQ) {
                sendBlogShareMessage("100", mSendBlogContent);
            } else {
                if (null != qqSyncService) {
                    bindMicroBlog(qqSyncService);
                } else {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("腾讯微博同步对象为null");
                    }
                }
            }
        }
    }

    private void sendBlogShareMessage(String blogType, String text) {
        ArrayList<String> listTag = new ArrayList<String>();
        listTag.add(placeID);
        // Drops any earlier bind listener so only the chosen service's listener stays registered.
        this.unBindMicroBlogListener();
        if ("1".equals(blogType)) { // 新浪微博
            this.setBindMicroBlogListener(this, sinaSyncService);
            DXUtils.addAddRecord(this, "placeDetailShareSinaWeibo", listTag);
        } else if ("100".equals(blogType)) { // 腾讯微博
            this.setBindMicroBlogListener(this, qqSyncService);
            DXUtils.addAddRecord(this, "placeDetailShareQQWeibo", listTag);
        }
        // The progress dialog and request 187 run for every type; bindData's tag 187 clears
        // mBindSyncId afterwards.
        this.showDialog(DIALOG_PROGRESS_ID);
        new UserNetWorkTask().execute(this, 187, text, blogType, 1, placeID,
                dxHandler, "");
    }

    /**
     * Opens the third-party account screen with request 20; services "1" and "100" get a title
     * built from the bind format, others their own name. Case 20 in onActivityResult then sends
     * the share and marks the service bound.
     */
    private void bindMicroBlog(DXSyncService service) {
        String serviceID = service.getId();
        Intent intent = new Intent();
        String microBlogName = "";
        String formatBinded = this.getString(R.string.str_format_bind_account);
        if ("1".equals(serviceID)) {
            microBlogName = this.getString(R.string.str_sina_weibo);
            microBlogName = String.format(formatBinded, microBlogName);
        } else if ("100".equals(serviceID)) {
            microBlogName = this.getString(R.string.str_qq_weibo);
            microBlogName = String.format(formatBinded, microBlogName);
        } else {
            microBlogName = service.getName();
        }
        intent.putExtra("title", microBlogName);
        intent.putExtra("syncServiceID", serviceID);
        intent.putExtra("actionType", "RegistrationActivity");
        ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.home.Get3rdPartAccountActivity", intent,
                20);
    }

    /**
     * Reads the intent extras: place or PlaceMini, placeID, caller tag, focus and collect options,
     * coordinates and the recently viewed entry; nothing is read without extras.
     */
    @Override
    protected void setCurrentFlag() {
        Bundle bundle = this.getIntent().getExtras();

        if (null != bundle) {
            PlaceMini mini = (PlaceMini) bundle.getSerializable("PlaceMini");
            place = (DXPlace) bundle.getSerializable("place");

            // A PlaceMini alone becomes a DXPlace holding only id, name, address, cost and
            // sub-category, enough for the header before the full place arrives.
            if (mini != null && place == null) {
                place = new DXPlace();
                place.setId(mini.getId());
                place.setName(mini.getName());
                place.setAddress(mini.getAddress());
                place.setCostPerPerson(mini.getCostPerPerson());
                place.setSubCategoryName(mini.getSubCategoryName());
            }

            placeID = bundle.getString("placeID");

            // A missing "placeID" extra falls back to the place's own id.
            if (StringUtils.isEmpty(placeID)) {
                if (place != null) {
                    placeID = place.getId();
                }
            }

            isCurrenCity = bundle.getBoolean("isCurrentCity", true);
            tag = bundle.getString("from");
            isFeatureDishFocus = bundle.getBoolean("isFeatureDish", false);
            collectId = bundle.getString("collectId");
            collectType = bundle.getInt("collectType");
            listId = bundle.getInt("listID");

            DXLocationInfo location = cache.getUsedLocationInfo();

            // 非酒店详情跳转时使用当前所用的定位信息，否则取传入的参数
            if (location != null && !"HotelDetailActivity".equals(tag)) {
                latitude = location.getCurrentLat();
                longitude = location.getCurrentLog();

                // Starts as "not typed coordinates" and then also needs isCurrentUsedLocation:
                // e.g. isCoordinate false and isCurrentUsedLocation false give true first and
                // false after the second step.
                isMapLocation = !location.isCoordinate();
                DXCity mCurCity = location.getCity();

                if (mCurCity != null) {
                    currCityId = String.valueOf(mCurCity.getId());
                }

                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("isMapLocation 1 " + isMapLocation);
                }

                if (isMapLocation) {
                    isMapLocation = location.isCurrentUsedLocation();
                }

                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("isMapLocation 2 " + isMapLocation);
                }
            } else {
                // From the hotel screen, or without a cached location, coordinates, flag and city
                // come from the extras.
                latitude = bundle.getString("latitude");
                longitude = bundle.getString("longitude");
                isMapLocation = bundle.getBoolean("isMapLocation");
                currCityId = bundle.getString("currCityId");
            }

            mDXRecentlyViewed = (DXRecentlyViewed) bundle.getSerializable("DXRecentlyViewed");

            // 没有城市id时使用默认城市id
            if (TextUtils.isEmpty(currCityId)) {
                currCityId = "0";
            }
        }
    }

    /**
     * Shows the progress dialog and asks for the full place with tag 83, passing the coordinates,
     * a location mode of 0 or 3 and collectId; bindData closes the dialog.
     */
    private void initNetPlace() {
        showDialog(DIALOG_PROGRESS_ID);
        new ArroundNetWorkTask().execute(this, 83, placeID, dxHandler, latitude,
                longitude, isMapLocation ? 0 : 3, collectId);

    }


	/**
	 * Receives network results by request tag and applies them, unless the screen has already been
	 * destroyed.
	 */
	@Override
	public void bindData(int tag, Object viewObject) {
		if (!super.hasDetroy()) {
			if (tag == 83) {
				if (viewObject instanceof DXPlace) {
					// Marked before the rebuild so createTabTitle applies its post-load focus
					// rules.
					isGetPlaceDeatil = true;
					place = (DXPlace) viewObject;
					if (place != null) {

						if(DXLogUtil.DEBUG) DXLogUtil.e("商户收藏状态："+place.getFavoriteStatus());
						if ("1".equals(place.getFavoriteStatus())) {
							isfavorite = true;
						} else if ("2".equals(place.getFavoriteStatus())) {
							isfavorite = false;
						}
						
						refreshFavoriteStatus();
						// Rebuilds header and tabs from the full place.
						setDealerDescribeTitle();
						isLoadingDataPlace = true;
					}
				}
				// Closed even when the result was not a DXPlace.
				dismissProgressDialog();
			} else if (tag == 84) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					DXUtils.showToast(this, R.string.str_succeed_feedback);
				}

			} else if (tag == 124) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					int favoriteUsers = 0;
					if (place != null) {
						String strFavoriteUsers = place.getFavoriteUsers();
						if (!StringUtils.isEmpty(strFavoriteUsers)) {
							favoriteUsers = Integer.parseInt(strFavoriteUsers);
						}
					}
					if (!isfavorite) {
						favoriteUsers++;
						isfavorite = true;
						DXUtils.showToast(
								this,
								"收藏成功，您可以在 “浏览收藏 ”中查看",
								1);
					} else {
						favoriteUsers--;
						isfavorite = false;
						DXUtils.showToast(this, "取消收藏成功",
								1);
						cancelFavoriteSuccess = true;
					}

					if (place != null) {
						place.setFavoriteUsers(String.valueOf(favoriteUsers));
					}

					// 刷新收藏图标
					refreshFavoriteStatus();

					setFavoriteCount(favoriteUsers);
				}

				// The button comes back whether or not the request succeeded.
				isOnClickFavorite = true;
				menuView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

				 dismissProgressDialog();
				 
			} else if (tag == 187) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					DXUtils.showToast(this, "微博分享商家成功");
				}
				mBindSyncId = "";
				dxHandler.sendEmptyMessage(5);
			} else if (tag == 39) {

				if (viewObject != null && viewObject instanceof DXActivityItem) {
					DXActivityItem dxActivityItem = (DXActivityItem) viewObject;
					// Send to phone only reports the outcome and redraws the gallery.
					if (actionType == 2) {
						if (dxActivityItem.isSucceed()) {
							DXUtils.showToast(this, "发送成功");
						} else {
							DXUtils.showToast(this, "发送失败");
						}
						galleryFlowAdapter.notifyDataSetChanged();
					} else if (actionType == 3) {
						writeDXActivityCache(dxActivityItem);

						if (!dxActivityItem.isSucceed()) {
							DXUtils.showToast(this, "收藏失败", 1);
						} else {
							DXUtils.showToast(this, "收藏成功，请到我的收藏中查看",
									1);
							if (currentID > -1
									&& currentID < galleryFlowAdapter.iPageLists
											.size()) {
								DXActivityItem item = (DXActivityItem) galleryFlowAdapter.iPageLists
										.get((int) currentID);
								galleryFlowAdapter.iPageLists.remove((int) currentID);
								galleryFlowAdapter.iPageLists.add(
										(int) currentID, dxActivityItem);
								item.setSucceed(true);
							}
						}
						galleryFlowAdapter.notifyDataSetChanged();
					} else if (actionType == 1) {
						if (dxActivityItem.isSucceed()) {
							String itemID = dxActivityItem.getId();
							if (currentID > -1
									&& currentID < galleryFlowAdapter.iPageLists
											.size()) {
								DXActivityItem item = (DXActivityItem) galleryFlowAdapter.iPageLists
										.get((int) currentID);
								if (item != null
										&& item.getId().equals(itemID)) {
									galleryFlowAdapter.iPageLists.remove(item);
									galleryFlowAdapter.iPageLists.add(
											(int) currentID, dxActivityItem);
									galleryFlowAdapter.notifyDataSetChanged();
									String fileCachePath;
									// With an SD card the parent of the cache folder is used, e.g.
									// "a/b/cache" becomes "a/b"; otherwise the app files folder.
									// getDXActivityCachePath computes the same path.
									if (FileHelper.isSDcardExist()) {
										fileCachePath = cache
												.getCacheFileDirPath();
										char separator = '/';
										int index = fileCachePath
												.lastIndexOf(separator);
										fileCachePath = fileCachePath
												.substring(0, index);
									} else {
										fileCachePath = FileHelper
												.getAppFilesDir(getApplicationContext());
									}
									if(DXLogUtil.DEBUG) DXLogUtil.v("fileCachePath ====领取后添加到我的优惠券========  "+fileCachePath);
									// This local cache hides the activity's cache field for the
									// rest of the block.
									DXPage cache = FileCacheUtils
											.readDXActivity(fileCachePath);
									if (cache == null) {
										cache = new DXPage();
									}
									ArrayList<IPageList> cacheList = cache
											.getList();
									if (cacheList == null) {
										cacheList = new ArrayList<IPageList>();
									}
									cacheList.add(0, dxActivityItem);
									cache.setList(cacheList);
									FileCacheUtils.writerDXActivity(cache,
											fileCachePath);
								}

							}
						} else {
							DXUtils.showToast(this, "领取失败.");
							galleryFlowAdapter.notifyDataSetChanged();
						}
					}
				} else {
					galleryFlowAdapter.notifyDataSetChanged();
				}
				// Cleared after every tag 39 result so the next action starts from no pending
				// type.
				actionType = -1;
				dxHandler.sendEmptyMessage(5);
			}else if(tag == 59 || tag == 210){
				if (viewObject instanceof DXPage) {
					DXPage page = (DXPage) viewObject;
					if (page != null && page.getList() != null) {
						if (isRefreshFootmark) {
							if (pageLists != null) {
								pageLists.clear();
							}
						}
						if (pageLists == null) {
							pageLists = new ArrayList<IPageList>();
						}
						// A first page replaces what was shown; a later page is appended.
						if (tag == 59) {
							pageLists.clear();
						}

						pageLists.addAll(page.getList());
						total = page.getTotal();
						// Example: 25 footmarks at 10 per page come with a page count of 3; at
						// index 1 the footer offers "check more", and after the third page it
						// shows "no more".
						totalPageCount = page.getTotalPageCount();
						if(DXLogUtil.DEBUG) DXLogUtil.e("足迹列表总数 " +total);
						
						if (adapter != null) {
							adapter.setData(pageLists);
							if (isRefreshFootmark) {
								isRefreshFootmark = false;
								adapter.notifyDataSetChanged();
							} else {
								adapter.notifyDataSetChanged();
							}
							// Lets the next scroll restart downloads and stops the comments focus
							// from asking for page 1 again.
							isFirstLoadingEnd = false;
							isInitFootmarkListData = true;
						}
						isHasMore = false;
						if (index < totalPageCount) {
							showStatusFooterView(
									getString(R.string.str_check_more),
									btnMoreOnClickListener);
							isHasMore = true;
						} else {
							showStatusFooterView(getString(R.string.str_not_more_content));
						}
					} else {
						showStatusFooterView(getString(R.string.str_not_more_content));
					}
				} else {
					showStatusFooterView(getString(R.string.str_not_more_content));
				}
				dxHandler.sendEmptyMessage(5);
                                
			}else if (tag == 8) {
				if (viewObject instanceof MessageComment) {
					MessageComment messageComment = (MessageComment) viewObject;
					if (adapter != null) {
						DXMessage entity = null;
						ArrayList<IPageList> iPageLists = adapter.getData();
						if (iPageLists == null) {
							iPageLists = new ArrayList<IPageList>();
							entity = new DXMessage();
						} else {
							if (iPageLists.size() > 0) {
								entity = (DXMessage) iPageLists
										.get(adapter.posid);
							}
						}
						ArrayList<MessageComment> list = entity
								.getListMessageComment();
						if (list == null) {
							list = new ArrayList<MessageComment>();
						}

						list.add(0, messageComment);
						entity.setListMessageComment(list);
						adapter.notifyDataSetChanged();
						
						if(DXLogUtil.DEBUG) DXLogUtil.v("地点详情页面-----------------------------更新评论成功");
					}
				}
			} else if (tag == 168) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					
					if(DXLogUtil.DEBUG) DXLogUtil.e("adapter.posid " + adapter.posid + ", adapter.messageID " +adapter.messageID);
					if (adapter != null && adapter.posid != -1) {

						DXMessage message = (DXMessage) adapter
								.getItem(adapter.posid);
						if (message != null) {
							ArrayList<ImageUrl> imagesUrl = message
									.getListImageUrl();
							if (imagesUrl != null && imagesUrl.size() > 0) {

								for (int i = 0; i < imagesUrl.size(); i++) {
									ImageUrl imageUrl = imagesUrl.get(i);
									if (imageUrl != null) {
										// Cached image files are named entityType_entityID_imageID
										// inside a fixed folder under the app files directory.
										String filename = message.getEntityType() + "_"
												+ message.getEntityID() + "_" + imageUrl.getImageID();
										String imgDirPath = FileHelper
												.getAppFilesDir(this)
												+ "/imgfiles1.95/";
										String img_url = imgDirPath + filename;
										// 删除图片缓存
										FileHelper.deleteFile(img_url);
										if(DXLogUtil.DEBUG) DXLogUtil.v("FileHelper.deleteFile(cacheImagePath)======= "+
												img_url);
									}

								}
							}
						}
						// The list removal, the cache rewrite and the counter updates run on the
						// UI thread, so the adapter's list never changes while it is being read.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								ArrayList<IPageList> iPageLists = adapter
										.getData();
								int dxPageListSize = 0;
								if (iPageLists != null) {
									int size = iPageLists.size();
									for (int i = 0; i < size; i++) {

										DXMessage message = (DXMessage) iPageLists
												.get(i);
										// Finds the deleted message by adapter.messageID, removes
										// it, rewrites the cached list with the rest, and lowers
										// total by 1 and footmarkCount by its image count, e.g. 10
										// minus 3 images gives 7.
										if (adapter.messageID.equals(message
												.getId())) {
											int imgSize = message.getListImageUrl()==null?0:
												message.getListImageUrl().size();
											footmarkCount -= imgSize;
											iPageLists.remove(i);

											// 重新缓存
											ArrayList<DXPage> dxPageList = new ArrayList<DXPage>();
											DXPage dxPage = new DXPage();
											dxPage.setList(iPageLists);
											dxPage.setTotal(iPageLists.size());
											dxPageList.add(dxPage);
											FileCacheUtils
													.writeFriendsCircle(dxPageList);
											if(DXLogUtil.DEBUG) DXLogUtil.v("删除足迹之后，刷新缓存成功");
											
											total--;
											break;
										}

									}
								}
								if (pageLists != null) {
									dxPageListSize = pageLists.size();

									for (int i = 0; i < dxPageListSize; i++) {
										if(DXLogUtil.DEBUG) DXLogUtil.e("remove dxPageList message i " + i);
										DXMessage message = (DXMessage) pageLists
												.get(i);
										if (adapter.messageID.equals(message
												.getId())) {
											pageLists.remove(i);
											break;
										}
									}
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// When the last shown item is gone and more pages exist,
										// index 0 makes getMore ask for page 1.
										if (pageLists == null
												|| pageLists.size() == 0) {
											if (isHasMore) {
												showLoadingFooterView();
												index = 0;
												getMore();
											}

										}

										// Kept from going below zero before display.
										if (footmarkCount < 0) {
											footmarkCount = 0;
										}
										setFootmarkCount(footmarkCount);
										adapter.notifyDataSetChanged();
									}
								});
							}
						});
						runOnUiThread(thread);
					}
				} else {
					DXUtils.showToast(getApplicationContext(), "删除足迹失败");
				}

			} else if (tag == 140) {
				if (viewObject instanceof FavoriteDish) {
					FavoriteDish dish = (FavoriteDish) viewObject;
					if (dish != null && dish.isSucceed()) {
						if (recommandDishAdapter != null) {
							ArrayList<Dish> dishList = recommandDishAdapter
									.getData();
							if (dishList != null) {
								// Applied only when the dish at postion still has the requested
								// id.
								Dish dxDish = dishList.get(postion);
								if (dxDish != null && dxDish.getId() == dishID) {
									dishList.remove(postion);
									dishList.add(postion, dxDish);
									// Adding raises the count by one, e.g. "7" becomes "8";
									// cancelling lowers it and records the id for doBack. The
									// operation number becomes the new status, so "1" marks a
									// favorited dish and "2" one that is not, as
									// sendAddOrCancelFavoriteDish expects.
									if (operation == 1) {
										dxDish.setCollectnum((Integer
												.parseInt(dxDish
														.getCollectnum()) + 1)
												+ "");
										DXUtils.showToast(
												this,
												"收藏成功，您可以在“浏览收藏”中查看",
												1);
									} else if (operation == 2) {
										dxDish.setCollectnum((Integer
												.parseInt(dxDish
														.getCollectnum()) - 1)
												+ "");
										DXUtils.showToast(this, "取消收藏成功",
												1);
										cancelCollectDishList
												.add(dishID + "");
									}
									dxDish.setFavoriteStatus(operation + "");
									recommandDishAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				// The row's icon and progress bar are restored whatever the result.
				if (collectImageView != null) {
					collectImageView.setVisibility(View.VISIBLE);
				}
				if (pbCollect != null) {
					pbCollect.setVisibility(View.GONE);
				}
			} else if (tag == 135){
				if(viewObject instanceof ArrayList<?>){
					ArrayList<DXSyncService> objList = (ArrayList<DXSyncService>)viewObject;
					if(objList != null && objList.size() > 0){
						if(shareBindListener != null){
							shareBindListener.onBindFinish();
						}
						// Stores the new service list on the current member in the cache.
						if (cache != null && cache.getCurrentDxMember() != null) {
							DXMember member = cache.getCurrentDxMember();
									member.setSyncServices(objList);
									cache.setCurrentDxMember(member);
						}	
						if (mBindSyncId =="101"){
							ArrayList<String> entityIds = new ArrayList<String>();
							entityIds.add(placeID);
							DXUtils.addAddRecord(this,"shareToWeixinInPlaceDetail",entityIds);
							startActivity(new Intent(this,
									WXEntryActivity.class).putExtra("place", place)
									.putExtra("url", "http://share.example/w"));
						}
					}
				}
				dxHandler.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * Increments index before the call, so the request is for the next page: index 1 asks for page
	 * 2 with tag 210.
	 */
	private void getMore() {
		new ArroundNetWorkTask()
				.execute(this, 210, placeID,
						++index, size, dxHandler, false);
	}

	
	
	
	/**
	 * Picks the favorite button background from isfavorite; the button is looked up again in the
	 * header each time.
	 */
	private void refreshFavoriteStatus() {
		ImageView menuView = (ImageView) mainHeadView
				.findViewById(R.id.btn_favorite);
		if (!isfavorite) {
			menuView.setBackgroundResource(R.drawable.place_collect_image_favorite);
		} else {
			menuView.setBackgroundResource(R.drawable.place_collect_image);
		}
	}

	/**
	 * Coordinates kept as strings; passed on to the map, footmark detail and posting screens.
	 */
	private String longitude, latitude;

	/**
	 * 场所的收藏个数
	 * 
	 * @param favoriteUsers
	 */
	private void setFavoriteCount(int favoriteUsers) {

		// Writes the favorite count into the comments header; a negative value shows 0, and
		// nothing happens before the header exists.
		if (footmarkHeaderView != null) {

			if (favoriteUsers < 0) {
				favoriteUsers = 0;
			}

			TextView txtFavoriteCount = (TextView) footmarkHeaderView
					.findViewById(R.id.favorite_users_count);
			txtFavoriteCount.setVisibility(View.VISIBLE);
			String textFootmarkCount = getString(R.string.str_favorite_users);
			txtFavoriteCount.setText(String.format(textFootmarkCount,
					favoriteUsers));
		}
	}

	/**
	 * 场所的足迹
	 * 
	 * @param footmarkCount
	 */
	private void setFootmarkCount(int footmarkCount) {
		// Also stores the number as the place's check-in total, so a rebuilt comments header
		// starts from it.
		if (footmarkHeaderView != null) {
			TextView txtFootmarkCount = (TextView) footmarkHeaderView
					.findViewById(R.id.footmark_count_text);
			txtFootmarkCount.setVisibility(View.VISIBLE);
			String textFootmarkCount = getString(R.string.str_come_to);
			txtFootmarkCount.setText(String.format(textFootmarkCount,
					footmarkCount));

			if (place != null) {
				place.setTotalCheckIn(footmarkCount);
			}
		}
	}

	/**
	 * 场所的基础信息
	 */
	private void setDealerDescribeTitle() {

		// Fills the header from place, wires the favorite, navigation and phone clicks, records
		// the place as recently viewed and rebuilds the tabs; with no place only the focus step
		// below can run.
		if (place != null) {

			Merchant merchant = place.getMerchant();
			if (merchant != null) {
				merchantId = merchant.getId();
			}

			DXCity city = place.getCity();
			if (city != null) {
				cityId = city.getId();
			}

			String name = place.getName();
			if (!StringUtils.isEmpty(name)) {
				TextView tmptxtMerchantName = (TextView) mainHeadView
						.findViewById(R.id.merchant_name);
				tmptxtMerchantName.setText(name);
			}

			// The sub-category-or-category title wins; the sub-category name is the fallback.
			String subCategoryName = place.getSubCategoryOrCategoryTitle();
			if (StringUtils.isEmpty(subCategoryName)) {
				subCategoryName = place.getSubCategoryName();
			}

			if (!StringUtils.isEmpty(subCategoryName)) {
				TextView tmptxtCategoryName = (TextView) mainHeadView
						.findViewById(R.id.category_name);
				tmptxtCategoryName.setText(subCategoryName);
				tmptxtCategoryName.setVisibility(View.VISIBLE);
			}

			String costper = place.getCostPerPerson();

			// An empty or "0" cost stays hidden.
			if (!StringUtils.isEmpty(costper) && !"0".equals(costper)) {
				TextView costperViwe = (TextView) mainHeadView
						.findViewById(R.id.costper);
				String strCostPerPerson = getString(R.string.str_costPerPerson_format3);
				costperViwe.setText(String.format(strCostPerPerson, costper));
				costperViwe.setVisibility(View.VISIBLE);
			}

			String distance = place.getDistance();

			if (!TextUtils.isEmpty(distance) && !"0".equals(distance)) {
				TextView txtDistanceView = (TextView) mainHeadView
						.findViewById(R.id.distance);

				// 距离已显示时不再覆盖
				if (StringUtils.isEmpty(txtDistanceView.getText())) {
					// A value without a trailing "m" is formatted by DXUtils.getDistance; a value
					// such as "850m" is shown as it is.
					if (!distance.endsWith("m")) {

						distance = DXUtils.getDistance(distance, this);

					}

					txtDistanceView.setText(distance);
					txtDistanceView.setVisibility(View.VISIBLE);
				}
			}

			// 收藏
			if (menuView == null) {
				menuView = (ImageView) mainHeadView.findViewById(R.id.btn_favorite);
			}

			if (progressBar == null) {
				progressBar = (ProgressBar) mainHeadView
						.findViewById(R.id.pb_favorite);
			}

			menuView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logged in: hide the button, show progress and send the toggle. Not logged
					// in: login request 16, whose result runs setAddFavorite.
					if (isCheckMemberInfo()) {// 用户已登陆
						if (isOnClickFavorite) {
							isOnClickFavorite = false;
							menuView.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							setAddFavorite();

						}
					} else {
						Intent intent = new Intent();
						intent.putExtra("requestCode", 16);
						ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 16);
					}
				}
			});

			LinearLayout lbsLayout = (LinearLayout) mainHeadView
					.findViewById(R.id.address_linearLayout);

			TextView txtMerchantAddress = (TextView) mainHeadView
					.findViewById(R.id.merchant_address);
			
			String address = place.getAddress();
			if (!StringUtils.isEmpty(address)) {
				txtMerchantAddress.setText(address);
				lbsLayout.setVisibility(View.VISIBLE);
			} else {
				lbsLayout.setVisibility(View.GONE);
			}

			final String placeLat = place.getLatitude();
			final String placeLng = place.getLongitude();
			
			// Navigation works only when the place has both coordinates; an installed map app is
			// used when found, otherwise the in-app map screen.
			if (!StringUtils.isEmpty(placeLat) && !StringUtils.isEmpty(placeLng)) {

				lbsLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(
							View v) {
						DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickPlaceNavi", null);
						if (DXUtils.isCheckInstallMap(getApplicationContext())) {
							DXUtils.getMap(DXDealerDescribeActivity.this, dxHandler, latitude, longitude, placeLat, placeLng, place.getName());
						} else {
							ArrayList<DXPlace> places = new ArrayList<DXPlace>();
							places.add(place);
							Intent intent = new Intent();
							intent.putExtra("placeList", places);
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
							intent.putExtra("from",
									"DXDealerDescribeActivity");
							ActivityNavigate.startActivity(DXDealerDescribeActivity.this,
									"com.gardavik.ui.privilege.PrivalegeDeTailMapActivity",
									intent);
						}

					}
				});
			}

			LinearLayout phoneLayout = (LinearLayout) mainHeadView
					.findViewById(R.id.phone_linearLayout);

			// 电话号码
			final ArrayList<DXPhone> phones = place.getPhones();
			if (phones != null && phones.size() != 0) {
				phoneLayout.setVisibility(View.VISIBLE);
				final StringBuilder phone = new StringBuilder();

				String phoneStr = "";
				String defaultPhone = "";
				int size = phones.size();
				// The first number is shown as is; numbers without spaces are kept whole, numbers
				// with spaces keep only parts longer than 7 characters, and all kept parts are
				// joined with trailing spaces.
				for (int i = 0; i < size; i++) {
					phoneStr = phones.get(i).getNumber();
					if (i == 0) {
						defaultPhone = phoneStr;

					}
					if (DXLogUtil.DEBUG)
						DXLogUtil.e("phones : " + phoneStr);

					// 含空格的号码只保留长度大于7的部分
					if (phoneStr.indexOf(" ") > -1) {
						// Example: "123 45678901" splits into "123" (dropped, 3 characters) and
						// "45678901" (kept, 8 characters).
						String[] errPhones = phoneStr.split(" ");
						int errPhoneSize = errPhones.length;
						for (int j = 0; j < errPhoneSize; j++) {
							if (errPhones[j].length() > 7) {
								phone.append(errPhones[j]);
								phone.append(" ");
							}
						}
					} else {
						phone.append(phones.get(i).getNumber());
						phone.append(" ");

					}
				}

				TextView txtMerchantPhone = (TextView) mainHeadView
						.findViewById(R.id.merchant_phone);
				txtMerchantPhone.setText(defaultPhone);
				// The tag carries the joined list; nextTwo reads it back for the share text.
				txtMerchantPhone.setTag(phone.toString());

				phoneLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickPlacePhone", null);
						showPhoneDialog(phone.toString());
					}
				});
			} else {
				phoneLayout.setVisibility(View.GONE);
			}
			// Records this place in recently viewed each time the header is filled.
			DXAPIDataMode mode = new DXAPIDataMode(this);
			DXRecentlyViewed temp = mode.dXPlace2DXRecentlyViewed(place);
			if (temp != null)
				mode.addDXRecentlyViewed(temp);

			// Rebuilding the tabs runs createTabTitle and every tab builder again.
			mTabLayout.onCreateTabTitle(createTabTitle());

		}

		// A caller other than the collect list gets the rebates tab focused whenever activities
		// exist; a null "from" skips this.
		if (!StringUtils.isEmpty(tag)
				&& !"Collect".equals(tag)) {
			if (place == null) {
				return;
			}

			/** 优惠列表 **/
			ArrayList<DXActivityItem> listActivity = place.getListActivity();
			if (listActivity != null && listActivity.size() > 0 && mTabLayout != null) {
				mTabLayout.setFocusView(20001);
			}

			
		}
	}

	private void showAddressErrorDialog() {

		// Built once; list items 0, 1 and 2 send feedback types "1", "2" and "3", and a reused
		// dialog is dismissed before being shown again.
		if (addresErrDialog == null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setItems(R.array.address_err,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							switch (which) {
							case 0:
								sendPlaceErr("1");
								break;

							case 1:
								sendPlaceErr("2");
								break;

							case 2:
								sendPlaceErr("3");
								break;

							default:
								break;
							}

						}
					});

			builder.setTitle(R.string.btn_error);

			builder.setNegativeButton(R.string.str_cancel, null);

			addresErrDialog = builder.create();

		} else {
			addresErrDialog.dismiss();
		}
		addresErrDialog.show();
	}

	private void sendPlaceErr(String feedbackType) {

		// Feedback request with tag 84; bindData shows a toast on success.
		NetWorkTask networkTask = new NetWorkTask();
		networkTask.execute(this, Integer.valueOf(84),
				feedbackType, "", placeID, dxHandler);

	}
	
	private void showPhoneDialog(final String phone) {

		// One dialog at a time; each number becomes a button that dials it.
		if (phoneDialog != null) {
			phoneDialog.cancel();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle(R.string.str_lab_phone);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// A string joined by setDealerDescribeTitle ends in a space whenever it holds a number, so
		// it takes this branch: "12345678 " splits to one part and gives one button.
		if (phone.indexOf(" ") > -1) {
			String[] phones = phone.split(" ");
			int phoneSize = phones.length;
			for (int i = 0; i < phoneSize; i++) {
				if (phones[i].length() > 7) {

					final String phonesStr = phones[i];

					Button view = new Button(this);
					view.setText(phonesStr);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DXUtils.call(DXDealerDescribeActivity.this,phonesStr);
						}
					});

					layout.addView(view, layoutParams);

				}
			}

		} else {
			Button view = new Button(this);
			view.setText(phone);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DXUtils.call(DXDealerDescribeActivity.this,phone);
				}
			});

			layout.addView(view, layoutParams);
		}
		ScrollView sView = new ScrollView(this);
		sView.addView(layout, layoutParams);

		builder.setView(sView);

		builder.setNegativeButton(R.string.str_cancel, null);

		phoneDialog = builder.create();

		phoneDialog.show();

	}

	@Override
	protected void back() {

		// Title-bar back: closes a visible transparent progress dialog, then leaves through
		// doBack.
		if (transparentProgressDialog != null && transparentProgressDialog.isVisible()) {
			transparentProgressDialog.dismiss();
		}
		
		doBack();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.merchant_details, null);
	}

	@Override
	protected void next() {

		// Title-bar add-picture button: a logged-in user gets the insert-picture dialog; otherwise
		// login request 14, whose result opens that dialog.
		dismissMerchantDetailDialog();

		if (isCheckMemberInfo()) {// 用户已登陆
			showDialog(INSERT_PICTURE_DIALOG);
			// 加入到足迹
			setOnFinishListener(this);

		} else {
			Intent intent = new Intent();
			intent.putExtra("requestCode", 14);
			ActivityNavigate.startActivityForResult(this,
					"com.gardavik.ui.user.DXLoginActivity", intent,
					14);
		}
	}

	@Override
	protected void nextTwo() {

		// Title-bar share button: checks WX, builds the share text from name, address and phones,
		// rereads bind state and shows the share list.
		IWXAPI api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);

		// 判断微信是否安装
		if (DXUtils.isCheckAppInstalled(getApplicationContext(),
				"com.tencent.mm")
				&& api.getWXAppSupportAPI() >= 0x21020001) {
			// An installed app with a high enough supported API level picks the list that includes
			// WX entries.
			arrayResId = R.array.share_list_item;
			isWXInstall = true;
		} else {
			arrayResId = R.array.share_list_item2;
			isWXInstall = false;
		}

		TextView txtMerchantPhone = (TextView) mainHeadView
				.findViewById(R.id.merchant_phone);

		String phone = (String) txtMerchantPhone.getTag();
		String blogContentFormat = getString(R.string.str_blog_content_format);
		// With no place, nothing is shown after the WX check.
		if (place == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(String.format(blogContentFormat,
				place.getName()));

		String address = place.getAddress();
		if (!StringUtils.isEmpty(address)) {

			String addressFormat = getString(R.string.str_address_format);
			sb.append("；").append(String.format(addressFormat, address));
		}

		if (!StringUtils.isEmpty(phone)) {
			String phoneFormat = getString(R.string.str_phone_format);
			sb.append("；").append(String.format(phoneFormat, phone));
		}

		mSendBlogContent = sb.toString();

		initSyncServiceInfo();

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("分享给好友")
				.setItems(arrayResId, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 sends the place's SMS prompt when there is one; with WX, items 1
						// and 2 are WX friend and scene, without it services "1" and "100"; items
						// 3 and 4 are services "1" and "100". Logged-out users go to login first
						// with request 19 for services and 2019 or 2020 for WX.
						switch (which) {
						case 0:

							String sendMessagePrompt = place
									.getSendMessagePrompt();
							if(!StringUtils.isEmpty(sendMessagePrompt)){
								DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickPlaceShare", null);
								DXUtils.sms(DXDealerDescribeActivity.this, sendMessagePrompt);
							}
							

							break;
						
						case 1:
							if (isWXInstall) {
								if(isCheckMemberInfo()){
									shareWeixinFriend();
								}else{
									Intent intent = new Intent();
									intent.putExtra("requestCode", 2019);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this,
											"com.gardavik.ui.user.DXLoginActivity", intent,
											2019);
								}
								
							} else {
								mBindSyncId = "1";

								if (isCheckMemberInfo()) {
									shareMerchantToBlog();
								} else {
									Intent intent = new Intent();
									intent.putExtra("requestCode",
											19);
									ActivityNavigate
											.startActivityForResult(
													DXDealerDescribeActivity.this,
													"com.gardavik.ui.user.DXLoginActivity",
													intent,
													19);
								}
							}
							break;
							
						case 2:
							if (isWXInstall) {
								if(isCheckMemberInfo()){
									shareWeixinScene();
								}else{
									Intent intent = new Intent();
									intent.putExtra("requestCode", 2020);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this,
											"com.gardavik.ui.user.DXLoginActivity", intent,
											2020);
								}
								
							} else {
								mBindSyncId = "100";

								if (isCheckMemberInfo()) {
									shareMerchantToBlog();
								} else {
									Intent intent = new Intent();
									intent.putExtra("requestCode",
											19);
									ActivityNavigate
											.startActivityForResult(
													DXDealerDescribeActivity.this,
													"com.gardavik.ui.user.DXLoginActivity",
													intent,
													19);
								}
							}
							break;
						case 3:

							mBindSyncId = "1";

							if (isCheckMemberInfo()) {
								shareMerchantToBlog();
							} else {
								Intent intent = new Intent();
								intent.putExtra("requestCode",
										19);
								ActivityNavigate
										.startActivityForResult(
												DXDealerDescribeActivity.this,
												"com.gardavik.ui.user.DXLoginActivity",
												intent,
												19);
							}

							break;

						case 4:

							mBindSyncId = "100";
							if (isCheckMemberInfo()) {
								shareMerchantToBlog();
							} else {
								Intent intent = new Intent();
								intent.putExtra("requestCode",
										19);
								ActivityNavigate
										.startActivityForResult(
												DXDealerDescribeActivity.this,
												"com.gardavik.ui.user.DXLoginActivity",
												intent,
												19);
							}

							break;

						default:
							break;
						}

						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void shareWeixinFriend(){
		
		// Opens the WX share screen with the place, a share url and WXScene "0", then records the
		// event.
		String shareWebUrl = "http://q.share-site.example/w";
		
		Intent intent = new Intent(this, WXEntryActivity.class)
		.putExtra("place", place)
		.putExtra("url", shareWebUrl).putExtra("WXScene", "0");
		
		startActivity(intent);
		
		DXUtils.addAddRecord(this, "PlaceDetailShareToWXFriend", null);
	}
	
	private void shareWeixinScene() {
		// Bound: records the event and opens the WX share screen. Not bound: sets mBindSyncId to
		// "101" and asks for the sync services with tag 135, whose handler opens the share screen.
		if (isBindWX) {
			ArrayList<String> listTag = new ArrayList<String>();
			listTag.add(placeID);
			DXUtils.addAddRecord(DXDealerDescribeActivity.this, "shareToWeixinInPlaceDetail", listTag);
			
			Intent weixinIntent =new Intent(DXDealerDescribeActivity.this, WXEntryActivity.class);
			weixinIntent.putExtra("place", place);
			weixinIntent.putExtra("url","http://q.placeshare.example/w");
			startActivity(weixinIntent);
		}else{
			mBindSyncId = "101";
			showDialog(DIALOG_PROGRESS_ID);
			new HomeNetWorkTask().execute(this,135,
					"101","","",dxHandler);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: a visible transparent progress dialog is closed first; otherwise the guide
		// popup is closed or the screen leaves through doBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (transparentProgressDialog != null) {
				if (transparentProgressDialog.isVisible()) {
					transparentProgressDialog.dismiss();
					return false;
				}
			}
			
			if(!dialog.isVisible()){
				if(isGuideWindowShown()){
					dismissGuideWindow();
				}else{
					doBack();
				}
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
			
			
		}

		return false;
	}

	private void doBack() {
		// Leaves with a result: 2011 when a place favorite was cancelled, 2051 with the cancelled
		// dish ids when collectType is 2; the later setResult wins, so both together give 2051.
		// Without a cancellation, callers "Notification" and "LoadingActivity" are first sent to
		// the search screen.
		if(!cancelFavoriteSuccess){
			
			if("Notification".equals(getIntent().getStringExtra("from"))){
				backToHome();
			}else if("LoadingActivity".equals(getIntent().getStringExtra("from"))){
				backToHome();
			}
		}else {
			Intent intent = new Intent();
			intent.putExtra("placeID", placeID);
			intent.putExtra("listID", listId);
			setResult(2011, intent);
		}
		
		if(collectType == 2){
			Intent intent = new Intent();
			intent.putExtra("cancelCollectDishList", cancelCollectDishList);
			setResult(2051, intent);
		}
		finish();
	}
	
	private void backToHome(){
		// CLEAR_TOP with SINGLE_TOP reuses a running search screen and closes the screens above
		// it.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		ActivityNavigate
				.startActivity(this,
						"com.gardavik.ui.periphery.NSearchActivity",
						intent);
	}

	/*
	 * 加入/取消收藏
	 */
	private void setAddFavorite() {
		// Operation 2 cancels when already favorite, 1 adds; bindData's tag 124 flips isfavorite.
		// The event tag is "0" for cancel and "1" for add.
		int operation = 1;
		if (isfavorite) {
			operation = 2;
		}
		new ArroundNetWorkTask().execute(this,
				124, placeID,
				Integer.valueOf(operation), dxHandler);
		ArrayList<String> listTag = new ArrayList<String>();
		if(operation == 2){
			listTag.add("0");
		}else{
			listTag.add("1");
		}
		DXUtils.addAddRecord(DXDealerDescribeActivity.this, "favoriteinMerchantDetail", listTag);
	}

	public void setShareBindOnFinishListener(IShareBindOnFinishListener shareBindListener) {
		this.shareBindListener = shareBindListener;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK results are handled by request code; the other branches resume the same actions for
		// screens that return custom result codes.
		super.onActivityResult(requestCode, resultCode, data);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("resultCode ============>>> " + resultCode
					+ "   requestCode ==== " + requestCode);
		}
		
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 14:
				// After login, open the insert-picture dialog.
				showDialog(INSERT_PICTURE_DIALOG);
				setOnFinishListener(this);
				break;
			case 2050:// 发表脚印，成功后刷新脚印页面
					// Cropped picture: opens RegistrationActivity with request 11 to post it with
					// the place name, id, comment tags, coordinates and location flag.
					if (data != null) {
						String bitMapURL = data.getStringExtra("url");
						Intent refreshView = new Intent(this,
								RegistrationActivity.class);
						NetWorkTask netWorkTask = new NetWorkTask();
						netWorkTask.execute(this,
								26,
								"clickAroundCheckIn", null);

						refreshView.putExtra("bitmap", bitMapURL);
						String name = "";
						if (place != null) {
							name = place.getName();
						}
						// The name falls back to the recently viewed entry.
						if (StringUtils.isEmpty(name) && mDXRecentlyViewed != null) {
							name = mDXRecentlyViewed.getName();
						}
						refreshView.putExtra("placeName",
								name);
						refreshView.putExtra("placeID",
								placeID);
						if (place != null) {
							refreshView.putExtra("listCommentTag",
							place.getListCommentTag());
						}
						refreshView.putExtra("latitude",
								latitude);
						refreshView.putExtra("longitude",
								longitude);
						refreshView.putExtra("isMapLocation",
								isMapLocation);
						startActivityForResult(refreshView, 11);
					}
				break;
			case 11:// 刷新脚印
					
					// New post: a plain footmark goes to the comments tab, a daren post to the
					// details tab.
					if (data != null && adapter != null) {
						if(!data.getBooleanExtra("isDarenSay", false)){//darenSay flag
							boolean isNeedFoot = false;
							if(mTabLayout != null){
								// Makes the comments tab visible and focused; when focus only just
								// moved there, isNeedFoot keeps the list from being seeded by hand
								// because the focus handler loads it.
								if(!mTabLayout.isTabTitleVisible(20002)){
									mTabLayout.setTabTitleVisible(20002, View.VISIBLE);
								}
								if(mTabLayout.getFocusViewId() != 20002){
									if(isInitFootmarkListData){
										isInitFootmarkListData = false;
									}
									isNeedFoot = true;
									mTabLayout.setFocusView(20002);
								}
							}
							// An existing list gets the post on top; an empty adapter on an
							// already focused comments tab gets a one-item list and the "no more"
							// footer.
							ArrayList<IPageList> list = adapter.getData();
							DXMessage message = (DXMessage) data
									.getSerializableExtra("NewMessage");
							if (list != null) {
								list.add(0, message);
							} else if(mTabLayout.getFocusViewId() == 20002 && !isNeedFoot){
								ArrayList<IPageList> dataList = new ArrayList<IPageList>();
								dataList.add(message);
								adapter.setData(dataList);
								setNoCheckIn();
							}
							adapter.notifyDataSetChanged();
							// Adds the post's image count, e.g. 7 plus 2 images shows 9.
							int imageCount = message.getListImageUrl() != null ? message.getListImageUrl().size() : 0;
							footmarkCount += imageCount;
							setFootmarkCount(footmarkCount);
							if(mTabLayout != null){
								mTabLayout.setSelectionFromTop(1, 0);
							}
						}else{
							if(mTabLayout != null && mTabLayout.getFocusViewId() != 20000){
								mTabLayout.setFocusView(20000);
							}
							DXMessage message = (DXMessage) data
									.getSerializableExtra("NewMessage");
							
							if(place != null&& message != null){
								ArrayList<DXMessage> listMessage = place.getListMessage();
								if(listMessage == null){
									listMessage = new ArrayList<DXMessage>();
									place.setListMessage(listMessage);
								}
								listMessage.add(0, message);
								setDarenSayList(listMessage);
							}
							
							// A daren post marks the place favorite locally and shows one more
							// favorite user, e.g. "4" shows 5; no request is sent.
							if(!isfavorite){
								isfavorite = true;
								refreshFavoriteStatus();
								if(place != null){
									int addFavoriteUsers = 0;
									String favoriteUsers = place.getFavoriteUsers();
									if(!StringUtils.isEmpty(favoriteUsers)){
										addFavoriteUsers = Integer.parseInt(favoriteUsers);
									}
									addFavoriteUsers++;
									setFavoriteCount(addFavoriteUsers);
								}
							}
						}
						
					}
					break;
				case 16:
					// After login 16, toggle the place favorite.
					showDialog(DIALOG_PROGRESS_ID);
					setAddFavorite();
					break;
				case 21:
					// 21 rereads bind state and shows the share dialog; 19 rereads it and shares
					// to mBindSyncId.
					initSyncServiceInfo();
					showShareDialog(isWXInstall, isBindWX, sinaSyncService, isBindSina, qqSyncService, isBindQQ);
					break;
				case 19:
					initSyncServiceInfo();
					shareMerchantToBlog();
					break;
				case 20:
					// After binding: send the pending text and mark that service bound.
					sendBlogShareMessage(mBindSyncId,mSendBlogContent);
					if ("1".equals(mBindSyncId)) {//新浪微博绑定结果
						isBindSina = true;
					}else if ("100".equals(mBindSyncId)){//qq微博绑定结果
						isBindQQ = true ;
					}
					break;
				case 2016:
					if(loginListener != null)
						loginListener.onLoginComplete(2);
					break;
				case 2017:
					if(loginListener != null)
						loginListener.onLoginComplete(1);
				break;
				case 2019:
					shareWeixinFriend();
				break;
				case 2020:
					shareWeixinScene();
				break;
			case 100:
				gotoApplyForCashBack();
				break;
			case 2012:
				showCommentView();
				break;
			case 10022:
				// Picked contact: reads its mobile numbers and puts the first non-empty one,
				// spaces removed, into mobileEdit; the cursor is closed afterwards.
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						long contactId = ContentUris.parseId(uri);
						Cursor cursor = getPhoneByTypeAndContactId(String.valueOf(contactId), Phone.TYPE_MOBILE);
						while (cursor != null && cursor.moveToNext()) {
							int columnIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
							String phoneString = cursor.getString(columnIndex);
							if (!StringUtils.isEmpty(phoneString)) {
								if (phoneString.contains(" ")) {
									phoneString = phoneString.replace(" ", "");
								}
								if (requestCode == 10022) {
									if (mobileEdit != null) {
										mobileEdit.setText(phoneString);
									}
								}else if (requestCode == 1023) {
									if (viewDailog != null) {
										EditText inputText = (EditText) viewDailog.findViewById(R.id.privilege_ticket_details_dialog_edit);
										inputText.setText(phoneString);
									}
								}
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("mobilePhone ======================= " + phoneString);
								}
								break;
							}
						}
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				break;
			case 111:
				// Back from footmark detail: either removes the deleted footmark and lowers the
				// count, or copies the footmark's new comments and comment count.
				if (data != null) {
					String messageID = data.getStringExtra("messageID");
					if (data.getBooleanExtra("boolean", false)) {
						//删除足迹
						ArrayList<IPageList> listFootMark = adapter.getData();
						int size = listFootMark.size();
						for (int i = 0; i < size; i++) {
							DXMessage footMark = (DXMessage)listFootMark.get(i);
							if (messageID.equals(footMark.getId())) {
								listFootMark.remove(i);
								adapter.notifyDataSetChanged();
								int imageCount = footMark.getListImageUrl() != null ? footMark.getListImageUrl().size() : 0;
								footmarkCount -= imageCount;
								if (footmarkCount < 0) {
									footmarkCount = 0;
								}
								setFootmarkCount(footmarkCount);
								break;
							}
						}
						
					}else {
						// FootmarkDetailActivity returns the whole message under this key.
						DXMessage returnedMessage = (DXMessage) data.getSerializableExtra("listMessageComment");
						ArrayList<MessageComment> listMessageComment = returnedMessage != null ? returnedMessage.getListMessageComment() : null;
						ArrayList<IPageList> listFootMark = adapter.getData();
						String messageCommentCount = data.getStringExtra("messageCommentCount");
						int size = listFootMark.size();
						for (int i = 0; i < size; i++) {
							DXMessage footMark = (DXMessage)listFootMark.get(i);
							if (messageID.equals(footMark.getId())) {
								footMark.setListMessageComment(listMessageComment);
								footMark.setCommentCount(messageCommentCount);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				break;
			case 2013:
				// After login 2013, apply for the rebate of the coupon at currentID.
				gotoApplyForCashBack();
				break;
			case 2014:
				sendAddOrCancelFavoriteDish();
				break;
			}
		}else if (resultCode == 14) {
			// Custom result code 14 does what request 14 does.
			showDialog(INSERT_PICTURE_DIALOG);
			setOnFinishListener(this);
		} else if (resultCode == 16) {
			showDialog(DIALOG_PROGRESS_ID);
			setAddFavorite();
		} else if (resultCode == 11) {
			if (data != null && adapter != null) {
				if(!data.getBooleanExtra("isDarenSay", false)){//darenSay flag
					boolean isNeedFoot = false;
					if(mTabLayout != null){
						if(!mTabLayout.isTabTitleVisible(20002)){
							mTabLayout.setTabTitleVisible(20002, View.VISIBLE);
						}
						if(mTabLayout.getFocusViewId() != 20002){
							if(isInitFootmarkListData){
								isInitFootmarkListData = false;
							}
							isNeedFoot = true;
							mTabLayout.setFocusView(20002);
						}
					}
					ArrayList<IPageList> list = adapter.getData();
					DXMessage message = (DXMessage) data
							.getSerializableExtra("NewMessage");
					if (list != null) {
						list.add(0, message);
					} else if(mTabLayout.getFocusViewId() == 20002 && !isNeedFoot){
						ArrayList<IPageList> dataList = new ArrayList<IPageList>();
						dataList.add(message);
						adapter.setData(dataList);
						setNoCheckIn();
					}
					adapter.notifyDataSetChanged();
					int imageCount = message.getListImageUrl() != null ? message.getListImageUrl().size() : 0;
					footmarkCount += imageCount;
					setFootmarkCount(footmarkCount);
					if(mTabLayout != null){
						mTabLayout.setSelectionFromTop(1, 0);
					}
				}else{
					if(mTabLayout != null && mTabLayout.getFocusViewId() != 20000){
						mTabLayout.setFocusView(20000);
					}
					DXMessage message = (DXMessage) data
							.getSerializableExtra("NewMessage");
					
					if(place != null&& message != null){
						ArrayList<DXMessage> listMessage = place.getListMessage();
						if(listMessage == null){
							listMessage = new ArrayList<DXMessage>();
							place.setListMessage(listMessage);
						}
						listMessage.add(0, message);
						setDarenSayList(listMessage);
					}
					
					if(!isfavorite){
						isfavorite = true;
						refreshFavoriteStatus();
						if(place != null){
							int addFavoriteUsers = 0;
							String favoriteUsers = place.getFavoriteUsers();
							if(!StringUtils.isEmpty(favoriteUsers)){
								addFavoriteUsers = Integer.parseInt(favoriteUsers);
							}
							addFavoriteUsers++;
							setFavoriteCount(addFavoriteUsers);
						}
					}
				}
					
				}
		} else if (resultCode == 21) {
			initSyncServiceInfo();
			showShareDialog(isWXInstall, isBindWX, sinaSyncService, isBindSina, qqSyncService, isBindQQ);
		}else if (resultCode == 19) {
			initSyncServiceInfo();
			shareMerchantToBlog();
		} else if (resultCode == 2018) {
			if (data != null) {
				// Shows progress and swaps the updated coupon into the place's list at the index
				// of the entry with the same id.
				showDialog(DIALOG_PROGRESS_ID);
				DXActivityItem activityItem = (DXActivityItem) data.getSerializableExtra("activity");
				ArrayList<DXActivityItem> arrayList = place.getListActivity();
				if (arrayList != null && activityItem != null) {
					int length = arrayList.size();
					if (length > 0) {
						for (int i = 0 ; i < length ; i++) {
							DXActivityItem activityItem1 = arrayList.get(i);
							if (activityItem.getId().equals(activityItem1.getId())) {
								arrayList.remove(activityItem1);
								arrayList.add(i, activityItem);
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("地点详情页面的修改优惠");
								}
								break;
							}
						}
					}
					

				}
				dxHandler.sendEmptyMessage(5);
			}
		}else if (resultCode == 2012) {
			showCommentView();
		}else if (resultCode == 2014) {
			sendAddOrCancelFavoriteDish();
		}else if (requestCode == 2013 && resultCode == 2013) {
			gotoApplyForCashBack();
		}else if (resultCode == 2016) {
			if(loginListener != null)
				loginListener.onLoginComplete(2);
		}else if (resultCode == 2017) {
			if(loginListener != null)
				loginListener.onLoginComplete(1);
	
		}else if (resultCode == 2019) {
			shareWeixinFriend();
		}else if (resultCode == 2020) {
			shareWeixinScene();
		}
	}


	/*
	 * 显示评论输入框，点击发送后提交对当前脚印的评论
	 */
	private void showCommentView() {
		// Opens the comment editor and keyboard; sending posts the text with tag 8 as a comment on
		// the footmark at adapter.posid, and empty text only shows a toast.
		RelativeLayout commentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
		commentEditLayout.setVisibility(View.VISIBLE);
		footCommentEditLayout.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		final EditText editText = (EditText) findViewById(R.id.comment_input);
		 Button sendButton = (Button) findViewById(R.id.send_comment);
		 sendButton.setOnClickListener(new View.OnClickListener() {
			 
		        @Override
		        public void onClick(View v) {
		            String commentString = editText.getText().toString();
		            if (!StringUtils.isEmpty(commentString)) {
		            	
		            	// The field is cleared and the editor and keyboard are closed before the
		            	// request goes out.
		            	editText.setText("");
		                RelativeLayout commentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
		        		commentEditLayout.setVisibility(View.GONE);
		        		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		        		footCommentEditLayout.setVisibility(View.GONE);
		        		if (adapter != null) {
							ArrayList<IPageList> listFootMark = adapter.getData();
							if (listFootMark != null && listFootMark.size() > 0) {
								DXMessage footMark = (DXMessage)listFootMark.get(adapter.posid);
								if (footMark!= null) {
									String messageID = footMark.getId();
									NetWorkTask netWorkTask = new NetWorkTask();
									// Records the event, then posts the comment.
									netWorkTask.execute(DXDealerDescribeActivity.this, 26, "feedBackFootprint", null);
									ArroundNetWorkTask arroundNetWorkTask = new ArroundNetWorkTask();
									arroundNetWorkTask.execute(DXDealerDescribeActivity.this,
											8, messageID , commentString, dxHandler,new MessageComment(),new ArrayList<MessageComment>());
								}
							}
		        		}
		        		
					}else {
						DXUtils.showToast(DXDealerDescribeActivity.this, R.string.str_not_comments);
					}
		        }
		    });
	}

	/*
	 * 设置“没有记录”的布局
	 */
	private void setNoCheckIn() {
		// Shows "no more" only once the comments header exists.
		if(footmarkHeaderView != null)
			showStatusFooterView(getString(R.string.str_not_more_content));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the downloads paused by onPause.
		getDownloadImage().taskRestart();
	}

	private TextView descriptionInfoView, introductionView, merchantInfoView;

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses downloads and closes the guide popup and the merchant dialog.
		getDownloadImage().taskPause();
		dismissGuideWindow();
		dismissMerchantDetailDialog();
	}

	@Override
	protected void onDestroy() {
		// Drops references, clears the cached upload images, stops the downloader and unregisters
		// the bind listener.
		super.onDestroy();

		if (place != null) {
			place = null;
		}

		if (phoneDialog != null) {
			phoneDialog = null;
		}
		if (addresErrDialog != null) {
			addresErrDialog = null;
		}
		if (mDXRecentlyViewed != null) {
			mDXRecentlyViewed = null;
		}
		if (placeID != null) {
			placeID = null;
		}
		if (latitude != null) {
			latitude = null;
		}
		if (longitude != null) {
			longitude = null;
		}
		if (currCityId != null) {
			currCityId = null;
		}
		if (merchantId != null) {
			merchantId = null;
		}
		if (branchId != null) {
			branchId = null;
		}
		if (introductionView != null) {
			introductionView = null;
		}
		if (merchantInfoView != null) {
			merchantInfoView = null;
		}
		if (descriptionInfoView != null) {
			descriptionInfoView = null;
		}
		if (imageView != null) {
			imageView = null;
		}

		HashMap<String, DXUploadImage> map = cache.getUploadImageMap();
		if (map != null) {
			map.clear();
			cache.setUploadImageMap(null);
		}
		getDownloadImage().stopTask();
		unBindMicroBlogListener();

	}

	@Override
	public void onAddImageFinish(Uri imagePathUri, Bitmap attachmentImageBitmap) {

		/*
		 * 开始裁剪
		 */
		if (imagePathUri != null) {

			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("=====裁剪=====" + imagePathUri);
			}
			startActivityForResult(new Intent(DXDealerDescribeActivity.this, ClipPictureActivity.class).putExtra(
					"imageUrl", imagePathUri.toString()).putExtra("from", "DXDealerDescribeActivity").putExtra(
					PeripheryConstants.KEY_CURRENT_POSITION, 0), 2050);
		}

	}

	/**
	 * set loginlistener
	 * 
	 * @param listener
	 */
	public void setForcedLoginListener(IForcedLoginListener listener) {
		// Replaces any earlier listener.
		this.loginListener = listener;
	}

	/**
	 * 发送收藏喜欢菜品
	 */

	private void sendAddOrCancelFavoriteDish() {
		// Reads the clicked dish: status "1" means favorited so operation 2 cancels, "2" gives 1
		// to add, any other status sends nothing. dishID and operation are kept for tag 140.
		if (setOnClickListenerDish != null) {
			dishID = setOnClickListenerDish.getId();

			int operation = 0;

			if (setOnClickListenerDish.getFavoriteStatus().equals("1")) {
				operation = 2;
			} else if (setOnClickListenerDish.getFavoriteStatus().equals("2")) {
				operation = 1;
			}

			if (operation != 0) {

				this.operation = operation;
				ArrayList<String> list = new ArrayList<String>();
				list.add(setOnClickListenerDish.getFavoriteStatus());
				new NetWorkTask().execute(DXDealerDescribeActivity.this, Integer.valueOf(26),
						"likePictureInDish", list);

				new ArroundNetWorkTask().execute(
				        this,
				        Integer.valueOf(140),
				        String.valueOf(setOnClickListenerDish.getId()),
				        Integer.valueOf(operation), dxHandler);

			}
		}

	}

	/**
	 * 获得联系人电话
	 * 
	 * @param contactId
	 * @param type
	 * @return
	 */
	private Cursor getPhoneByTypeAndContactId(String contactId, int type) {

		// Selects the phone rows of one contact with the given type through the contacts
		// data/phones path; the caller closes the cursor.
		Cursor phone = getContentResolver()
				.query(Uri.withAppendedPath(Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "data"),
						"phones"), null, "contact_id = " + contactId + " AND data2=" + type, null, null);
		return phone;
	}

	/**
	 * 获取缓存路径
	 */

	private String getDXActivityCachePath() {

		// Parent of the cache folder with an SD card, otherwise the app files folder.
		String fileCachePath = "";

		if (FileHelper.isSDcardExist()) {// 判断SD卡是否存在
			fileCachePath = cache.getCacheFileDirPath();
			fileCachePath = fileCachePath.substring(0, fileCachePath.lastIndexOf("/"));
		} else {
			fileCachePath = FileHelper.getAppFilesDir(getApplicationContext());
		}
		return fileCachePath;
	}

	/**
	 * 处理优惠缓存
	 */

	private void writeDXActivityCache(final DXActivityItem activityItem) {

		// On a background thread, reads the cached coupons, drops the entry with the same
		// memberActivityId, puts the new item first and writes the list back. Example: cached
		// [A(m1), B(m2)] and a new item with m2 gives [new, A].
		new Thread(new Runnable() {

			@Override
			public void run() {
				String fileCachePath = getDXActivityCachePath();

				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("fileCachePath ===优惠详情=========  " + fileCachePath);
				}
				// 读取缓存的优惠
				DXPage dxPage = FileCacheUtils.readDXActivity(fileCachePath);

				if (dxPage == null) {
					dxPage = new DXPage();
				}
				ArrayList<IPageList> iPageLists = dxPage.getList();
				if (iPageLists == null) {
					iPageLists = new ArrayList<IPageList>();
				}

				if (iPageLists != null && iPageLists.size() > 0) {

					for (int i = 0; i < iPageLists.size(); i++) {
						DXActivityItem dxActivityItem = (DXActivityItem) iPageLists.get(i);
						if (dxActivityItem != null) {

							String memberActivityId = dxActivityItem.getMemberActivityId();
							if (!StringUtils.isEmpty(memberActivityId)) {
								if (memberActivityId.equals(activityItem.getMemberActivityId())) {

									iPageLists.remove(dxActivityItem);
									if (DXLogUtil.DEBUG) {
										DXLogUtil.v("替换优惠缓存成功.");
									}
									break;
								}
							}
						}

					}
				}

				iPageLists.add(0, activityItem);

				dxPage.setList(iPageLists);
				FileCacheUtils.writerDXActivity(dxPage, fileCachePath);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("刷新优惠缓存成功.");
				}
			}
		}).start();

	}

	/**
	 * go apply for cash back
	 */
	private void gotoApplyForCashBack() {

		// Applies for the rebate of the gallery coupon at currentID when that index is in range.
		if (currentID > -1 && currentID < galleryFlowAdapter.iPageLists.size()) {
			DXActivityItem activityItem = (DXActivityItem) galleryFlowAdapter.iPageLists.get((int) currentID);
			gotoApplyForCashBack(activityItem);
		}

	}

	/**
	 * go apply for cash back
	 * 
	 * @param activityItem
	 */
	private void gotoApplyForCashBack(DXActivityItem activityItem) {

		// A member with a valid mobile gets an event and ApplyForCashBack with the coupon's
		// fields; otherwise ModifyPhoneActivity with request 100, whose OK result tries again.
		DXMember currentMember = cache.getCurrentDxMember();

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("currentMember.isValidMobile() ====手机号码验证====  " + currentMember.isValidMobile());
		}

		if (currentMember.isValidMobile()) {
			// 后台数据采集
			new NetWorkTask().execute(DXDealerDescribeActivity.this, Integer.valueOf(26),
					"clickApplyReturnCash", null);

			if (activityItem != null) {
				startActivity(new Intent(DXDealerDescribeActivity.this, ApplyForCashBack.class)
						.putExtra("activityID", activityItem.getId()).putExtra("from",
								activityItem.getCheckOutButton())
						.putExtra("feedBackText", activityItem.getFeedBackText()).putExtra("activityCode",
								activityItem.getCode())
						.putExtra("name", activityItem.getName()).putExtra("merchantName",
								activityItem.getMerchantName())
						.putExtra("merchantID", activityItem.getMerchantID())
						.putExtra("isContractMerchant", place.isContractMerchant()).putExtra("consumptionAmountTips",
								activityItem.getConsumptionAmountTips()).putExtra("billNoTips",
								activityItem.getBillNoTips()).putExtra("verificationCodeTips",
								activityItem.getVerificationCodeTips()));
			}

		} else {
			startActivityForResult(new Intent(DXDealerDescribeActivity.this, ModifyPhoneActivity.class).putExtra("phone",
					"").putExtra("from", "applyForCash"), 100);

		}

	}
	
	/**
	 * Draws the coupon cards of the gallery; each card shows a front or a back, its buttons depend
	 * on ruleType and status, and clicks set currentID and actionType before useMyActivity sends
	 * request 39.
	 */
	class GalleryFlowAdapter extends BaseAdapter{

		private List<DXActivityItem> iPageLists = null;

		public void setData(List<DXActivityItem> iPageLists) {
			// Keeps the given list itself; tag 39 edits it and then calls notifyDataSetChanged.
			this.iPageLists = iPageLists;

		}

		@Override
		public int getCount() {
			return iPageLists != null ? iPageLists.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// null for an empty or unset list.
			return iPageLists != null && iPageLists.size() > 0 ? iPageLists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id, so currentID is a gallery position.
			return position;
		}

		class DescriptionOnClickListener implements View.OnClickListener{
			private String description;
			
			public DescriptionOnClickListener(String description) {
				super();
				this.description = description;
			}

			@Override
			public void onClick(View v) {
				// Shows the full use rule in a dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(DXDealerDescribeActivity.this);
				View view =inflater.inflate(R.layout.view_user_terms,null);
				TextView tx = (TextView)view.findViewById(R.id.terms);
				tx.setText(description);
				builder.setView(view);
				builder.setNegativeButton(R.string.str_ok,null);
				builder.create();
				builder.show();
			}
			
		}
		
		class LookBigPictrue implements View.OnClickListener{
			private String url;

			public LookBigPictrue(String url){
				this.url = url;
			}
			@Override
			public void onClick(View v) {
				// Opens an image url in DXImagePreview with "from" set to "barCodeUrl".
				Intent intent =new Intent(DXDealerDescribeActivity.this,DXImagePreview.class);
				intent.putExtra(PeripheryConstants.KEY_IMAGEURI,url);
				intent.putExtra("from", "barCodeUrl");
				startActivity(intent);
			}
		}

		/**
		 * Views of one card, kept in the row's tag.
		 */
		class ViewHolder{
			RelativeLayout mainLayout;
			TextView activityNameTextView,activityCodeTextView,activityTimeTextView,activityUsedCountTextView,
			statusTipsTextView,subbranchMerchantTextView,sendMobileTextView,collectTextView,activityDetailTimeTextView,daysTextView;
			TextViewEllipseEndFixed useRuleTextView;
			ImageView activityImageView, activityBigImageView,activityBackImageView,imgInfoImageView;
			TextView statusTextView;//领取优惠
			LinearLayout statusLayout,img_infoLinearLayout,listItem;
			View viewSelpView,activityDetailLayout;//分割线
			ProgressBar progressBar;
			ImageView more_arr;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Binds one coupon card; each call also records a "clickActivityDetail" event.
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_ui_item, null);
				viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
				viewHolder.activityImageView = (ImageView) convertView.findViewById(R.id.activity_img_id);
				viewHolder.viewSelpView = convertView.findViewById(R.id.view_selp);
				viewHolder.activityNameTextView = (TextView)convertView.findViewById(R.id.activity_name);
				viewHolder.activityCodeTextView = (TextView)convertView.findViewById(R.id.activity_code);
				viewHolder.activityBigImageView = (ImageView) convertView.findViewById(R.id.activity_img);
				viewHolder.activityTimeTextView = (TextView)convertView.findViewById(R.id.activity_time);
				viewHolder.activityUsedCountTextView = (TextView)convertView.findViewById(R.id.activity_usedCount);
				viewHolder.statusTextView = (TextView)convertView.findViewById(R.id.status_textview);
				viewHolder.statusTipsTextView = (TextView)convertView.findViewById(R.id.status_tips);
				viewHolder.statusLayout = (LinearLayout)convertView.findViewById(R.id.status_layout);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.content_progress);
				viewHolder.sendMobileTextView = (TextView) convertView.findViewById(R.id.send_mobile);
				viewHolder.collectTextView = (TextView) convertView.findViewById(R.id.collect_tv);
				viewHolder.img_infoLinearLayout = (LinearLayout)convertView.findViewById(R.id.img_info_layout);
				viewHolder.imgInfoImageView = (ImageView) convertView.findViewById(R.id.img_info);
				viewHolder.activityDetailLayout = convertView.findViewById(R.id.activity_detail_layout);
				viewHolder.activityDetailTimeTextView = (TextView)convertView.findViewById(R.id.activity_time_tv);
				viewHolder.daysTextView = (TextView)convertView.findViewById(R.id.days_tv);
				viewHolder.useRuleTextView = (TextViewEllipseEndFixed)convertView.findViewById(R.id.use_rule_tv);
				viewHolder.listItem = (LinearLayout) convertView.findViewById(R.id.list_item);
				viewHolder.subbranchMerchantTextView = (TextView) convertView.findViewById(R.id.subbranch_merchant);
				viewHolder.activityBackImageView = (ImageView) convertView.findViewById(R.id.activity_img_back);
				viewHolder.more_arr = (ImageView) convertView.findViewById(R.id.more_arr);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			/**新增查看详情**/
			new NetWorkTask().execute(DXDealerDescribeActivity.this, 26, "clickActivityDetail", null);
			
			if(iPageLists != null && iPageLists.size() > 0){
				final DXActivityItem dxActivity = iPageLists.get(position);
				if(dxActivity != null){
					ViewGroup.LayoutParams imageViewLayoutParams = viewHolder.activityBigImageView.getLayoutParams();
					if(imageViewLayoutParams != null){
						int height = dxActivity.getImageHigh();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("height =============  "+height);
						}
						// The item's own height is replaced by a fixed one: 110 on screens at most
						// 480 high and 320 wide, 150 otherwise, and 100 for status "5".
						height = DXUtils.SRCEEN_HIGHT <= 480 && DXUtils.getScreenWidth(DXDealerDescribeActivity.this) <= 320 ? 110 : 150;/****小屏幕使用较小的高度**/
						if(!StringUtils.isEmpty(dxActivity.getStatus()) && dxActivity.getStatus().equals("5")){
							height = 100;
						}
						imageViewLayoutParams.height = 1*height;
					}
					
					ViewGroup.LayoutParams mainLayoutParams = viewHolder.mainLayout.getLayoutParams();
					if(mainLayoutParams != null){
						// Front and back take 80% of the screen width, e.g. 720 gives 576.
						float width = 0.8f*DXUtils.getScreenWidth(DXDealerDescribeActivity.this);
						mainLayoutParams.width = (int) width;
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("DXUtils.SRCEEN_WIDTH ==== "+width+"    width === "+width);
							DXLogUtil.v("mainLayoutParams.width ==== "+mainLayoutParams.width);
						}
					}
					
					ViewGroup.LayoutParams activityDetailLayoutParams = viewHolder.activityDetailLayout.getLayoutParams();
					if(activityDetailLayoutParams != null){
						float width = 0.8f*DXUtils.getScreenWidth(DXDealerDescribeActivity.this);
						activityDetailLayoutParams.width = (int) width;
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("DXUtils.SRCEEN_WIDTH ==== "+width+"    width === "+width);
							DXLogUtil.v("activityDetailLayoutParams.width ==== "+activityDetailLayoutParams.width);
						}
					}
					
					// Notice cards show only the big image and a details button that opens the
					// item's content url.
					if(dxActivity.isNotice()){
						String url = dxActivity.getImage();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("url =========说明是广告===="+"//活动大图================= "+url);
						}
						if(!StringUtils.isEmpty(url)){
							viewHolder.activityBigImageView.setVisibility(View.VISIBLE);
							getDownloadImage().addTask(url, viewHolder.activityBigImageView);
							viewHolder.activityBigImageView.setOnClickListener(new LookBigPictrue(url));
						}else{
							viewHolder.activityBigImageView.setVisibility(View.INVISIBLE);
						}
						
						viewHolder.activityImageView.setVisibility(View.GONE);
						viewHolder.img_infoLinearLayout.setVisibility(View.INVISIBLE);
						viewHolder.activityDetailLayout.setVisibility(View.INVISIBLE);
						viewHolder.statusLayout.setVisibility(View.GONE);
						viewHolder.statusTipsTextView.setVisibility(View.GONE);
						viewHolder.viewSelpView.setVisibility(View.INVISIBLE);
						viewHolder.activityNameTextView.setVisibility(View.GONE);
						viewHolder.activityTimeTextView.setVisibility(View.GONE);
						viewHolder.activityUsedCountTextView.setVisibility(View.GONE);
						viewHolder.statusTextView.setText("查看详情");
						viewHolder.statusTextView.setVisibility(View.VISIBLE);
						viewHolder.statusTextView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String urlString = dxActivity.getContentUrl();
								if(!StringUtils.isEmpty(urlString)){
									Intent intent =new Intent(DXDealerDescribeActivity.this,ShowWapActivity.class);
									intent.putExtra("url",urlString);
									startActivity(intent);
									new NetWorkTask().execute(DXDealerDescribeActivity.this, 26, "enterLatestActivityDetail", null);
								}
							}
						});
					}else{
						// Normal cards: icon, big image or name, barcode for status "5", rules,
						// dates, place count and action buttons.
						viewHolder.activityImageView.setVisibility(View.VISIBLE);
						String iconUrl = dxActivity.getIcon();
						if(!StringUtils.isEmpty(iconUrl)){
							getDownloadImage().addTask(iconUrl, viewHolder.activityImageView);
						}
						String merchantName = dxActivity.getMerchantName();
						String imgUrl = dxActivity.getImage();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("imgUrl =====position====="+position+"======>>>>>>>>>>>>> "+imgUrl);
						}
						if(!StringUtils.isEmpty(imgUrl)){
							viewHolder.activityBigImageView.setVisibility(View.VISIBLE);
							viewHolder.activityBigImageView.setOnClickListener(new LookBigPictrue(imgUrl));
							getDownloadImage().addTask(imgUrl, viewHolder.activityBigImageView);
							viewHolder.activityNameTextView.setVisibility(View.GONE);
							viewHolder.activityCodeTextView.setVisibility(View.GONE);
							viewHolder.activityTimeTextView.setVisibility(View.GONE);
						}else{
							String activityName = dxActivity.getName();
							if(!StringUtils.isEmpty(activityName)){
								viewHolder.activityNameTextView.setText(activityName);
								viewHolder.activityNameTextView.setVisibility(View.VISIBLE);
								viewHolder.activityBigImageView.setVisibility(View.GONE);
							}else{
								viewHolder.activityNameTextView.setText("");
							}
							viewHolder.activityCodeTextView.setVisibility(View.GONE);
							viewHolder.viewSelpView.setVisibility(View.VISIBLE);
						}

						String status = dxActivity.getStatus();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("status ==================  "+status);
						}
						// Status "5": the barcode image replaces the big image, and the code and
						// name are shown.
						if(!StringUtils.isEmpty(status) && status.equals("5")){
							String barCodeUrl = dxActivity.getBarCodeUrl();
							if(!StringUtils.isEmpty(barCodeUrl)){
								getDownloadImage().addTask(barCodeUrl, viewHolder.activityBigImageView);
								viewHolder.activityBigImageView.setOnClickListener(new LookBigPictrue(barCodeUrl));

								String code = dxActivity.getCode();
								if(!StringUtils.isEmpty(code)){
									viewHolder.activityCodeTextView.setText("优惠码 : "+code);
									viewHolder.activityCodeTextView.setVisibility(View.VISIBLE);
								}
								String name = dxActivity.getName();
								if(!StringUtils.isEmpty(name)){
									viewHolder.activityNameTextView.setText(name);
									viewHolder.activityNameTextView.setVisibility(View.VISIBLE);
									viewHolder.activityNameTextView.setTextSize(16f);
								}
								viewHolder.viewSelpView.setVisibility(View.GONE);
							}
						}

						String ruleTypeTips = dxActivity.getRuleTypeTips();
						if(!StringUtils.isEmpty(ruleTypeTips)){
							viewHolder.statusTipsTextView.setText(ruleTypeTips);
						}else{
							viewHolder.statusTipsTextView.setText("");
						}
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("ruleTypeTips === "+ruleTypeTips+"position ==== "+position);
						}
						// Tapping the info area or the back image flips the card.
						viewHolder.img_infoLinearLayout.setOnClickListener(new MyOnClickListener(convertView, viewHolder));
						viewHolder.activityBackImageView.setOnClickListener(new MyOnClickListener(convertView, viewHolder));
						
						// The part before "T" is reformatted: the four-digit year is kept and
						// month and day are parsed to drop leading zeros, e.g. "07" and "09" give
						// "7" and "9", joined with dots.
						String startTime = dxActivity.getBeginDate();
						if(!TextUtils.isEmpty(startTime)){
							String startTimesub = startTime.substring(0, startTime.indexOf("T"));
							String timeYear=startTimesub.substring(0, 4);
							String timeMonth=new StringBuilder(String.valueOf(Integer.parseInt(startTimesub.substring(5, 7)))).toString();
							String timeDay=new StringBuilder(String.valueOf(Integer.parseInt(startTimesub.substring(8, 10)))).toString();
							startTime = new StringBuilder(String.valueOf(timeYear)).append(".").append(timeMonth).append(".").append(timeDay).toString();
						}
						
						String endTime = dxActivity.getEndDate();
						if(!TextUtils.isEmpty(endTime)){
							String endTimesub = endTime.substring(0, endTime.indexOf("T"));
							String timeYear=endTimesub.substring(0, 4);
							String timeMonth=new StringBuilder(String.valueOf(Integer.parseInt(endTimesub.substring(5, 7)))).toString();
							String timeDay=new StringBuilder(String.valueOf(Integer.parseInt(endTimesub.substring(8, 10)))).toString();
							endTime = new StringBuilder(String.valueOf(timeYear)).append(".").append(timeMonth).append(".").append(timeDay).toString();
						}
						
						viewHolder.activityDetailTimeTextView.setText(new StringBuilder(String.valueOf(startTime)).append(" - ").append(endTime).toString());
						
						String overplusDays = dxActivity.getOverplusDays();
						if(!StringUtils.isEmpty(overplusDays)){
							viewHolder.daysTextView.setText(overplusDays);
						}
						
						String description = dxActivity.getUseDescription();
						if(!StringUtils.isEmpty(description)){
							viewHolder.useRuleTextView.setText(description);
						}else{
							viewHolder.useRuleTextView.setText("");
						}

						if(!StringUtils.isEmpty(description)){
							viewHolder.useRuleTextView.setText(description);
							// Text longer than 40 characters shows the arrow and opens the full
							// text in a dialog. Shorter text clears any listener left from a
							// recycled row.
							if(description.length() > 40){
								viewHolder.more_arr.setVisibility(View.VISIBLE);
								viewHolder.useRuleTextView.setOnClickListener(new DescriptionOnClickListener(description));
							}else{
								viewHolder.more_arr.setVisibility(View.GONE);
								viewHolder.useRuleTextView.setOnClickListener(null);
							}
						}else{
							viewHolder.more_arr.setVisibility(View.GONE);
							viewHolder.useRuleTextView.setText("");
							viewHolder.useRuleTextView.setOnClickListener(null);
						}
						if(DXLogUtil.DEBUG) DXLogUtil.v("useDescription =============  "+description);
	
						
						final int placeCount = dxActivity.getPlaceCount();
						// More than one place opens the branch list for this activity. Exactly one
						// reopens this activity for this screen's place. Zero or less leaves the
						// text and listener as they were.
						if(placeCount > 1){
							viewHolder.subbranchMerchantTextView.setText("适用商户( 共"+placeCount+"家 )");
							viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									/**新增点击适用商户列表**/
									new NetWorkTask().execute(DXDealerDescribeActivity.this, 26, "clickPlaceListInActivityDetail", null);
									
									startActivity(new Intent(DXDealerDescribeActivity.this, SubbranchListActivity.class).putExtra("activityID", dxActivity.getId()));
								}
							});
						}else if(placeCount == 1){
							viewHolder.subbranchMerchantTextView.setText(merchantName);
							viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									startActivity(new Intent(DXDealerDescribeActivity.this, DXDealerDescribeActivity.class).putExtra("placeID", placeID));
								}
							});
						}

						if("5".equals(status)){
							viewHolder.progressBar.setVisibility(View.GONE);
							viewHolder.activityTimeTextView.setVisibility(View.GONE);
						}
						
						// ruleType 1 or 5 shows send and collect, 2 shows receive (or send once
						// status is "5"), 4 shows rebate and favorite, 3 changes nothing.
						final int ruleType = dxActivity.getRuleType();
						if(DXLogUtil.DEBUG) DXLogUtil.v("ruleType ============= "+ruleType);
						if(ruleType == 1 || ruleType == 5){//收藏or发短信
							viewHolder.statusLayout.setVisibility(View.VISIBLE);
							viewHolder.statusTextView.setVisibility(View.GONE);
							viewHolder.sendMobileTextView.setVisibility(View.VISIBLE);
							viewHolder.collectTextView.setVisibility(View.VISIBLE);
							viewHolder.sendMobileTextView.setText("发到手机");
							viewHolder.collectTextView.setText("收藏");
						}else if(ruleType == 2){//领取
							viewHolder.statusLayout.setVisibility(View.VISIBLE);
							viewHolder.collectTextView.setVisibility(View.GONE);
							if(!StringUtils.isEmpty(status) && status.equals("5")){
								viewHolder.statusTextView.setVisibility(View.GONE);
								viewHolder.sendMobileTextView.setText("发到手机");
								viewHolder.sendMobileTextView.setVisibility(View.VISIBLE);
							}else{
								viewHolder.statusTextView.setVisibility(View.VISIBLE);
								viewHolder.statusTextView.setText("领取优惠");
								viewHolder.sendMobileTextView.setVisibility(View.GONE);
								viewHolder.statusLayout.setVisibility(View.GONE);
							}
						}else if(ruleType == 3){
							
						}else if(ruleType == 4){//返利
							viewHolder.statusTextView.setVisibility(View.GONE);
							viewHolder.sendMobileTextView.setVisibility(View.VISIBLE);
							viewHolder.collectTextView.setVisibility(View.VISIBLE);
							viewHolder.sendMobileTextView.setText("申请返利");
							viewHolder.collectTextView.setText(R.string.str_btn_favorites);
						}
						
						// Empty valid-date text leaves the view invisible.
						String validDateDes = dxActivity.getValidDateDes();
						if(!StringUtils.isEmpty(validDateDes)){
							viewHolder.activityTimeTextView.setVisibility(View.VISIBLE);
							viewHolder.activityTimeTextView.setText(validDateDes);
						}else{
							viewHolder.activityTimeTextView.setText("");
							viewHolder.activityTimeTextView.setVisibility(View.INVISIBLE);
						}
						if(DXLogUtil.DEBUG) DXLogUtil.v(ruleType+"ruleType == validDateDes === "+validDateDes);
						
						final ViewHolder holder = viewHolder;
						// Send: for ruleType 1 or 5, or status "5", opens the phone dialog; for
						// ruleType 4 applies for the rebate, after login request 2013 when needed.
						viewHolder.sendMobileTextView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(ruleType == 1 || ruleType == 5 || "5".equals(dxActivity.getStatus())){
									DXMember dxMember = cache.getCurrentDxMember();
									String mobile = null;
									if(dxMember != null){
										mobile = dxMember.getPhone();
									}
									if(DXLogUtil.DEBUG){
										DXLogUtil.v("mobile == "+mobile+",,, dxMember === "+dxMember);
									}
									// The dialog starts with the member's phone when one is known.
									viewDailog =  inflater.inflate(R.layout.privilege_ticket_details_dialog, null);
									mobileEdit = (EditText)viewDailog.findViewById(R.id.privilege_ticket_details_dialog_edit);
									AlertDialog.Builder builder = new AlertDialog.Builder(DXDealerDescribeActivity.this);
									builder.setView(viewDailog);
									mobileEdit.requestFocus();
									mobileEdit.getSelectionEnd();
									final ImageView icon_pheon = (ImageView) viewDailog.findViewById(R.id.icon_pheon);
									// Empty field: pick from contacts with request 10022;
									// otherwise clear the field.
									icon_pheon.setOnClickListener(new View.OnClickListener() {  
										@Override  
										public void onClick(View v) {  
											if(mobileEdit.getText().toString().trim().length()<1){  
												Uri uri = Uri.withAppendedPath(  
												Uri.parse("content://com.android.contacts"), "contacts"); //调用系统的手机通讯录  
												startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 10022);  
											}else{  
												mobileEdit.setText(""); 
											} 
										}  
									});
						
									// Shows the clear icon while there is text and the phone icon
									// when empty.
									mobileEdit.addTextChangedListener(new TextWatcher() {
										
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count) {
											Drawable drawable = null;
											if(s !=null && s.length() > 0){
												drawable = getResources().getDrawable(R.drawable.icon_xa);
											}else{
												drawable = getResources().getDrawable(R.drawable.icon_blue_telephone);
											}
											icon_pheon.setImageDrawable(drawable);
										}
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										}
										@Override
										public void afterTextChanged(Editable s) {
										}
									});
									if(!StringUtils.isEmpty(mobile)){
										mobileEdit.setText(mobile);
									}
									mobileEdit.requestFocus();
									mobileEdit.getSelectionEnd();
									// The positive button is labelled cancel and the negative one
									// sends.
									builder.setPositiveButton( "取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
												imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);   

												dialog.cancel();
												viewDailog = null;
											}
										});
									builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) {
									    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
											imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);   

									    	String mobile = mobileEdit.getText().toString().trim();
									    	if(!StringUtils.isEmpty(mobile)){
												// The number must match this 11-digit mobile
												// pattern; otherwise only a toast is shown.
												String regularExpression = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
												if(mobile.matches(regularExpression)){
													dialog.cancel();
													viewDailog = null;
													// Send to phone: actionType 2 without a holder, so
													// this handler switches the row views itself.
													actionType = 2;
													useMyActivity(dxActivity, actionType, mobile);
													holder.collectTextView.setVisibility(View.GONE);
													holder.progressBar.setVisibility(View.VISIBLE);
													holder.statusTextView.setVisibility(View.GONE);
													holder.sendMobileTextView.setVisibility(View.GONE);
												}else{
													
													DXUtils.showToast(DXDealerDescribeActivity.this, "请输入正确的手机号码");
												}
											}else{
												DXUtils.showToast(DXDealerDescribeActivity.this, "手机号不能空");
											}
									    }
									});
									builder.create().show();
								}else if(ruleType == 4){
									currentID = galleryFlowAdapter.getItemId(position);
									if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ========//返利======>>>>>>  "+currentID+",,,,,dxActivity.getMemberActivityId() === "+dxActivity.getMemberActivityId());
									if(isCheckMemberInfo()){
										gotoApplyForCashBack(dxActivity);
									}else{
										Intent intent = new Intent();
										intent.putExtra("requestCode",2013);
										ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 2013);
									}
								}
							}
						});
						// Succeeded items hide collect and its progress bar.
						if(dxActivity.isSucceed()){
							viewHolder.collectTextView.setVisibility(View.GONE);
							viewHolder.progressBar.setVisibility(View.GONE);
						}
						// Collect: logged in sets currentID and actionType 3; otherwise login 2017
						// and a listener that repeats this for type 1.
						viewHolder.collectTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(isCheckMemberInfo()){
									currentID = galleryFlowAdapter.getItemId(position);
									if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ========//收藏======>>>>>>  "+currentID);
									actionType = 3;
									useMyActivity(holder, dxActivity, actionType, "");
								}else{
									Intent intent = new Intent();
									intent.putExtra("requestCode",2017);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 2017);
									/**设置强行登录监听**/
									setForcedLoginListener(new IForcedLoginListener() {
										@Override
										public void onLoginComplete(int type) {
											if(type == 1){
												currentID = galleryFlowAdapter.getItemId(position);
												if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ====onLoginComplete====//收藏======>>>>>>  "+currentID);
												actionType = 3;
												useMyActivity(holder, dxActivity, actionType, "");
											}
										}
									});
								}
							}
						});
						

						// Receive: the same with actionType 1, login 2016 and type 2.
						viewHolder.statusTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(isCheckMemberInfo()){
									currentID = galleryFlowAdapter.getItemId(position);
									if(DXLogUtil.DEBUG) DXLogUtil.v("currentID =======//领取======>>>>>>  "+currentID);
									actionType = 1;
									useMyActivity(holder, dxActivity, actionType, "");
								}else{
									Intent intent = new Intent();
									intent.putExtra("requestCode",2016);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 2016);
									/**设置强行登录监听**/
									setForcedLoginListener(new IForcedLoginListener() {
										@Override
										public void onLoginComplete(int type) {
											if(type == 2){
												currentID = galleryFlowAdapter.getItemId(position);
												if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ====onLoginComplete===//领取======>>>>>>  "+currentID);
												actionType = 1;
												useMyActivity(holder, dxActivity, actionType, "");
											}
										}
									});
								}
								
							}
						});
						
						// Status "1" expired, "2" all taken: shows the count, hides the buttons
						// and removes the status click; this runs last, so it overrides the setup
						// above.
						if(!StringUtils.isEmpty(status)){
							if(status.equals("1") ||status.equals("2")){
								if(status.equals("2")){
									viewHolder.statusTextView.setText("已领光");
								}else if(status.equals("1")){
									viewHolder.statusTextView.setText("已过期");
								}
								viewHolder.activityUsedCountTextView.setVisibility(View.VISIBLE);
								String useNum = String.valueOf(dxActivity.getUsedCount());//绑定的使用张数
								if(!StringUtils.isEmpty(useNum)){
									viewHolder.activityUsedCountTextView.setText("已有"+useNum+"人领取");
								}
								viewHolder.statusLayout.setVisibility(View.GONE);
								viewHolder.collectTextView.setVisibility(View.GONE);
								viewHolder.progressBar.setVisibility(View.GONE);
								viewHolder.statusTextView.setVisibility(View.VISIBLE);
								viewHolder.statusTextView.setBackgroundResource(R.drawable.dialog_btn_bg);
								viewHolder.sendMobileTextView.setVisibility(View.GONE);
								viewHolder.statusTextView.setOnClickListener(null);
							}
						}
					}
				}
			}
			// Starts the downloads queued for this card.
			getDownloadImage().taskRestart();//在加载新数据后得调用该方法进行图片的加载
			return convertView;
		}

		private void useMyActivity(DXActivityItem activityItem, int actionType, String mobile) {
			useMyActivity(null, activityItem, actionType, mobile);
		}

		private void useMyActivity(ViewHolder holder, DXActivityItem activityItem, int actionType, String mobile) {
			// Shows progress on the card for collect (3) and receive (1), then sends request 39
			// with id, merchant id ("-1" if empty), mobile, action type and code ("" if empty).
			if (holder != null) {
				if (actionType == 3) {
					DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickFavoriteInActivityDetail", null);
					holder.collectTextView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusTextView.setVisibility(View.GONE);
					holder.sendMobileTextView.setVisibility(View.GONE);
				} else if (actionType == 1) {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusTextView.setVisibility(View.GONE);
					holder.statusLayout.setVisibility(View.VISIBLE);
				}
			}
			String activityCode = activityItem.getCode();
			if (StringUtils.isEmpty(activityCode)) {
				activityCode = "";
			}
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("activityCode ==== " + activityCode);
			}
			String merchantID = activityItem.getMerchantID();
			if (StringUtils.isEmpty(merchantID)) {
				merchantID = "-1";
			}
			new PrivilegeNetWorkTask().execute(DXDealerDescribeActivity.this, 39,
					activityItem.getId(), merchantID, mobile, dxHandler, actionType, activityCode);
		}

		/** 点击翻转卡片，切换正面与活动详情 **/
		public class MyOnClickListener implements View.OnClickListener {
			/**
			 * Flips one card around half the width of the gallery's first child.
			 */
			private View convertView;
			private ViewHolder holder;

			public MyOnClickListener(View convertView, ViewHolder holder) {
				this.convertView = convertView;
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				// 0 when the gallery is empty.
				float cX = 0.0f;
				if (galleryFlow != null && galleryFlow.getCount() > 0) {
					View firstChild = galleryFlow.getChildAt(0);
					cX = firstChild.getWidth() / 2.0f;
				}
				final RotateAnimation rotateAnim = new RotateAnimation(cX, 0.0f, false);
				rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
					@Override
					public void interpolatedTime(float interpolatedTime) {
						// 翻转过半时切换显示的内容
						if (interpolatedTime > 0.5f) {
							// Past half the animation the visible side swaps once; the listener
							// removes itself so later frames do not swap back.
							if (holder.activityDetailLayout.getVisibility() == View.GONE) {
								holder.activityDetailLayout.setVisibility(View.VISIBLE);
								holder.mainLayout.setVisibility(View.GONE);
								new NetWorkTask().execute(DXDealerDescribeActivity.this, 26,
										"watchBackOfActivityDetail", null);
							} else if (holder.mainLayout.getVisibility() == View.GONE) {
								holder.mainLayout.setVisibility(View.VISIBLE);
								holder.activityDetailLayout.setVisibility(View.GONE);
							}
							rotateAnim.setInterpolatedTimeListener(null);
						}
					}
				});
				// Clears a running flip before the new one; fillAfter keeps the end state.
				convertView.clearAnimation();
				rotateAnim.setFillAfter(true);
				convertView.startAnimation(rotateAnim);
			}
		}

	}

	/**
	 * Simple list of coupon names and icons with alternating background colours.
	 */
	private class MerchantActivityListAdapter extends BaseAdapter {

		public ArrayList<DXActivityItem> activityItems;

		public void setDataActivity(ArrayList<DXActivityItem> activityItems) {
			this.activityItems = activityItems;
		}

		@Override
		public int getCount() {
			return activityItems != null ? activityItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return activityItems != null ? activityItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.merchant_discount_list_item, null);
				holder = new ViewHolder();
				holder.desView = (TextView) convertView
						.findViewById(R.id.discount_desc);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.discount_image);

				convertView.setTag(holder);
				convertView.setBackgroundResource(getBackground(position));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DXActivityItem activityItem = activityItems.get(position);
			if (activityItem != null) {
				// 设置文字内容
				String description = activityItem.getName();
				holder.desView.setText(description);
			}
			// 显示图片
			String url = activityItem.getIcon();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("position " + position + " url " + url);
			}
			if (!TextUtils.isEmpty(url)) {
				getDownloadImage().addTask(url, holder.imageView);
				getDownloadImage().taskRestart();
			}

			return convertView;
		}

		private int getBackground(int position) {
			// Even positions get one colour, odd the other.
			return position % 2 == 0 ? R.color.merchant_image_bg
					: R.color.merchant_details_bg;
		}

		class ViewHolder {
			TextView desView;
			ImageView imageView;
		}
	}

	/**
	 * 招牌菜
	 * 
	 */
	private class RecommandDishAdapter extends BaseAdapter {
		/** 数据源 **/
		private ArrayList<Dish> dishs;
		/** 列表框下面背景 **/
		private Drawable listBelow = null;
		/** 列表框中间背景 **/
		private Drawable listMid = null;

		/**
		 * Loads the two row backgrounds once.
		 */
		public RecommandDishAdapter() {
			listBelow = getResources().getDrawable(
					R.drawable.recommend_list_below_nor);
			listMid = getResources().getDrawable(
					R.drawable.recomment_list_mid_nor);
		}

		public void setData(ArrayList<Dish> dishs) {
			this.dishs = dishs;
		}

		public ArrayList<Dish> getData() {
			return dishs;
		}

		@Override
		public int getCount() {
			return dishs != null ? dishs.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dishs != null ? dishs.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.recommand_dish_listview_item, null);
				holder.imageView = (RoundedCornersImage) convertView
						.findViewById(R.id.recommend_image);
				holder.collectImageView = (ImageView) convertView.findViewById(R.id.collect_image);
				holder.pbCollect = (ProgressBar) convertView.findViewById(R.id.pb_collect);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.name);
				holder.loveTextView = (TextView) convertView
						.findViewById(R.id.love);
				holder.priceTextView = (TextView) convertView
						.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (dishs != null && getCount() > 0) {
				// The last row gets the bottom background, others the middle one.
				if (position == getCount() - 1) {
					convertView.setBackgroundDrawable(listBelow);
				} else {
					convertView.setBackgroundDrawable(listMid);
				}
				final Dish dish = dishs.get(position);
				if (dish != null) {
					String name = dish.getName();
					if (!TextUtils.isEmpty(name)) {
						holder.nameTextView.setText(name);
					}else {
						holder.nameTextView.setText("");
					}
					String collectnum = dish.getCollectnum();
					if (!TextUtils.isEmpty(collectnum)) {
						// An empty count shows "0人收藏".
						holder.loveTextView.setText(collectnum + "人收藏");
					}else {
						holder.loveTextView.setText("0人收藏");
					}
					final String price = dish.getPrice();
					// An empty or "0" price stays hidden.
					if (!StringUtils.isEmpty(price) && !"0".equals(price)) {
						String format = getString(R.string.str_costPerPerson_format3);
						holder.priceTextView.setText(String.format(format, price));
						holder.priceTextView.setVisibility(View.VISIBLE);
					}else {
						holder.priceTextView.setVisibility(View.GONE);
					}
					String favoriteStatus = dish.getFavoriteStatus();
					// The favorite icon is only clickable when the dish has a status; the dish
					// rides on the icon's tag.
					if (!TextUtils.isEmpty(favoriteStatus)) {
						holder.collectImageView.setTag(dish);
						final ViewHolder clickHolder = holder;
						holder.collectImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Remembers dish and row; logged in hides the icon, shows progress
								// and sends; not logged in opens login 2014, resumed by
								// onActivityResult.
								setOnClickListenerDish = (Dish) clickHolder.collectImageView.getTag();
								postion = position;
								if (isCheckMemberInfo()) {
									collectImageView = clickHolder.collectImageView;
									collectImageView.setVisibility(View.GONE);
									pbCollect = clickHolder.pbCollect;
									pbCollect.setVisibility(View.VISIBLE);
									sendAddOrCancelFavoriteDish();
								}else {
									// 去登录界面
									Intent intent2 = new Intent();
									intent2.putExtra("requestCode", 2014);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this,
											"com.gardavik.ui.user.DXLoginActivity", intent2, 2014);
								}
							}
						});
						// "1" shows the collected icon, "2" the other one.
						if (favoriteStatus.equals("1")) {
							holder.collectImageView.setImageResource(R.drawable.place_collect_image);
						}else if (favoriteStatus.equals("2")) {
							holder.collectImageView.setImageResource(R.drawable.place_collect_image_favorite);
						}
					}
					
					// 显示图片
					final String url = dish.getThumbnail();
					// The thumbnail opens a preview of its url on tap.
					if (!TextUtils.isEmpty(url)) {
						getDownloadImage().addTask(url, holder.imageView);
						holder.imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DXDealerDescribeActivity.this,
										DXImagePreview.class);
								intent.putExtra(PeripheryConstants.KEY_IMAGEURI, url);
								startActivity(intent);
							}
						});
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			ImageView collectImageView;
			RoundedCornersImage imageView; // 图片显示控件
			TextView loveTextView; // 收藏人数
			TextView nameTextView; // 名称
			ProgressBar pbCollect;
			TextView priceTextView; // 金额
		}

	}
}
