/*
 * Base screen for the map pages. It builds a shared title bar (back, next and a second next
 * button) around a center view that each subclass supplies, and funnels background-task results
 * and UI requests through dxHandler into progress, error, notification and update dialogs.
 * App-wide state lives in the DXCacheApplication; onSaveInstanceState copies it into the bundle
 * and restoreInstanceState puts it back when the activity is recreated. onStart and onStop keep a
 * count of started screens in cache.runBackgoundFlag, which decides when background location
 * updates start or stop. Also covers a one-shot Baidu location refresh that broadcasts its result,
 * camera or gallery picture picking for uploads, and helpers for a "load more" list footer.
 */
package com.gardavik.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.mapapi.map.MapActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gardavik.R;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.CJNotification;
import com.gardavik.model.ContactGuest;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXHotelQueryModel;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.GridItem;
import com.gardavik.model.NoticeItem;
import com.gardavik.model.ThirdParty;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.receiver.AlarmReceiver;
import com.gardavik.service.DownLoadService;
import com.gardavik.ui.home.MyWalletActivity;
import com.gardavik.ui.map.LBSLocation;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.privilege.FavoritesActivity;
import com.gardavik.ui.widget.DXProgressDialog;
import com.gardavik.ui.widget.LoadingDialog;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.ui.widget.MapUrlCustomDialog;
import com.gardavik.util.ActivityHolder;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses must implement back, next and getCenterView. getCenterView runs inside this class's
 * onCreate (through init), before the subclass's own onCreate code after super.onCreate has run.
 * It therefore cannot depend on fields the subclass sets after calling super.
 */
public abstract class DXMapActivity extends MapActivity implements IBindData {

    /**
     * Upper bound of the horizontal upload progress dialog. In handler case 41, an arg1 of this
     * value or more closes that dialog instead of adding to its progress.
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Used as msg.what for notification payloads, both by isCheckCacheNotification and by the
     * handler's matching case.
     */
    protected static final int WAIT_SHOW = 11;

    protected static final int WAIT_HIDE = 12;

    /**
     * Dialog ids come in three groups. 1000, 1011, 1013, 1009, 1010 and 1002 are built in
     * onCreateDialog. 1001, 1003, 1006, 1007 and 1008 are drawn on the shared MDialog by
     * showMessageDialog. 1012 goes to showMerchantDetailDialog or showLoadingDialog.
     */
    protected static final int DIALOG_PROGRESS_ID = 1000;

    protected static final int DIALOG_SHOW_ERRORMESSAGE = 1001;

    protected static final int DIALOG_NOT_OPEN_GPS = 1002;

    protected static final int DIALOG_LOGO_HTTP_FAILED = 1004;

    protected static final int DIALOG_SHOW_NOTIFICATION = 1003;

    protected static final int DIALOG_SHOW_PASSWROD_ERROR = 1006;

    protected static final int DIALOG_SUGGEST_UPDATE = 1007;

    protected static final int DIALOG_FORCE_UPDATE = 1008;

    protected static final int DIALOG_CREATE_MUC_ID = 1011;

    protected static final int DIALOG_CODE_ID = 1013;

    protected static final int SHOW_UPLOAD_DIALOG_PROGRESS = 1009;

    protected static final int INSERT_PICTURE_DIALOG = 1010;

    protected static final int DIALOG_TRANSPARENT_PROGRESS_ID = 1012;

    // Handles UI requests (progress, error, notification and update dialogs, background tasks) posted to this activity
    protected Handler dxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message.getData creates an empty Bundle when none was set, so bundle is a real
            // object for every message that reaches this switch.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // what 5 closes whatever ProgressDialog is currently held in the shared
                // progressDialog field.
                case 5:
                    dismissProgressDialog();
                    break;
                // what 6 shows the loading dialog. With no String in msg.obj, or an empty one, the
                // managed showDialog path uses the default loading text. With text, onCreateDialog
                // is called directly; it already shows the ProgressDialog through
                // ProgressDialog.show, and the given text then replaces the default message.
                case 6: {
                    String message = "";
                    if (msg.obj instanceof String) {
                        message = (String) msg.obj;
                    }
                    if (TextUtils.isEmpty(message)) {
                        showDialog(DIALOG_PROGRESS_ID);
                    } else {
                        progressDialog = (ProgressDialog) onCreateDialog(DIALOG_PROGRESS_ID);
                        if (progressDialog != null) {
                            progressDialog.setMessage(message);
                        }
                    }
                    break;
                }
                // Error path. Code "600" with a non-empty message opens a two-button AlertDialog.
                // Any other non-empty message, or code "300" even with no message, goes to the
                // shared error dialog. Example: code "600" with an empty message fails the first
                // test, then fails the second (message empty, code not "300"), so nothing is
                // shown.
                case 8:
                    if (bundle != null) {
                        String errMessage = bundle.getString("errorMessage");
                        // Kept in a field because the error dialog's OK button reads it later:
                        // "300" and "2070" finish the screen, and "401" starts account binding.
                        mErrorCode = bundle.getString("errorCode");
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.v("mErrorCode === " + mErrorCode);
                        }
                        if (!TextUtils.isEmpty(errMessage) && "600".equals(mErrorCode)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DXMapActivity.this);
                            builder.setMessage(errMessage);
                            builder.setTitle(DXMapActivity.this.getResources().getString(R.string.str_detail_hint_title));
                            // The positive button only dismisses. The negative button opens the
                            // password retrieval screen with the extra from="chuJianLogin".
                            builder.setPositiveButton(DXMapActivity.this.getResources().getString(R.string.order_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton(
                                    DXMapActivity.this.getResources().getString(R.string.str_retrieve_password),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.putExtra("from", "chuJianLogin");
                                            ActivityNavigate.startActivity(DXMapActivity.this,
                                                    "com.gardavik.ui.user.RetrievePasswordActivity", intent);
                                        }
                                    });
                            builder.create().show();
                        } else if (!TextUtils.isEmpty(errMessage) || "300".equals(mErrorCode)) {
                            mErrMessage = errMessage;
                            showMessageDialog(DIALOG_SHOW_ERRORMESSAGE);
                        }
                    }
                    break;
                // Notification payload. Codes "200" to "240" (in steps of ten) are handed to
                // NewMessageNotification and no dialog is shown; "200" first deletes the cached
                // private-message list file. Other codes need a non-empty text: "1006" opens the
                // password-error dialog, "103" a MapUrlCustomDialog, and anything else the generic
                // notification dialog. notifCode is static, so the last value is shared by every
                // instance and is read later by onKeyDown and by the dialog buttons.
                case WAIT_SHOW:
                    if (bundle != null) {
                        notifCode = bundle.getString("notification_code");
                        String notifInfo = bundle.getString("notification_info");
                        mNotifTitle = bundle.getString("notification_title");
                        mNotifButtonText = bundle.getString("notification_buttonText");
                        mAction = bundle.getString("action");
                        // Unchecked cast: the "listActionParm" entry must hold an ArrayList of
                        // Strings or be absent. Anything else throws a ClassCastException here.
                        mListActionParm = (ArrayList<String>) bundle.getSerializable("listActionParm");
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("title " + mNotifTitle + ", buttonText " + mNotifButtonText + ", Code "
                                    + notifCode + ", 提醒内容：" + notifInfo);
                        }
                        if ("200".equals(notifCode) || "210".equals(notifCode) || "220".equals(notifCode)
                                || "230".equals(notifCode) || "240".equals(notifCode)) {
                            if ("200".equals(notifCode)) {
                                FileHelper.deleteFile(DXAPIDataMode.cacheMyPrivateMessageListPath);
                            }
                            startNoteService(notifInfo, true);
                        } else if (!TextUtils.isEmpty(notifInfo)) {
                            mNotifInfo = notifInfo;
                            if ("1006".equals(notifCode)) {
                                showMessageDialog(DIALOG_SHOW_PASSWROD_ERROR);
                            } else if ("103".equals(notifCode)) {
                                new MapUrlCustomDialog(DXMapActivity.this, mNotifInfo).show();
                            } else {
                                showMessageDialog(DIALOG_SHOW_NOTIFICATION);
                            }
                        }
                    }
                    break;
                // what 28 gives only a toast for a network failure. what 33 shows the same text in
                // the modal error dialog.
                case 28:
                    DXUtils.showToast(DXMapActivity.this, R.string.str_http_failed);
                    break;
                case 33:
                    mErrMessage = DXMapActivity.this.getString(R.string.str_http_failed);
                    showMessageDialog(DIALOG_SHOW_ERRORMESSAGE);
                    break;
                // Here `this` is the Handler itself, not the activity. bindData handles result
                // code 24 by chaining UserNetWorkTask 25 when the call succeeded and a user name
                // is stored.
                case 34:
                    new NetWorkTask().execute(DXMapActivity.this, Integer.valueOf(24), this);
                    break;
                // Uses the latitude and longitude stored in preferences, not a fresh fix, for both
                // tasks. bindData turns a code 98 result into an "analysisAddress" broadcast.
                case 35: {
                    String latitude = pref.getLatitude();
                    String longitude = pref.getLongitude();
                    new NetWorkTask().execute(DXMapActivity.this, Integer.valueOf(98), latitude, longitude);
                    new NetWorkTask().execute(DXMapActivity.this, Integer.valueOf(91), latitude, longitude,
                            DXMapActivity.this.dxHandler, cache);
                    break;
                }
                // Runs task 19 with the stored user name and password, passing this handler so
                // results can be posted back.
                case 36:
                    new NetWorkTask().execute(DXMapActivity.this, Integer.valueOf(19), DXMapActivity.this.dxHandler,
                            pref.getUserName(), pref.getPassword());
                    break;
                // Update prompts. The bundle must carry "url" and "updateInfo"; checkVersionUpdate
                // builds it. Case 37 is the optional update and case 38 the forced one.
                case 37:
                    mUrl = bundle.getString("url");
                    mUpdateInfo = bundle.getString("updateInfo");
                    showMessageDialog(DIALOG_SUGGEST_UPDATE);
                    break;
                case 38:
                    mUrl = bundle.getString("url");
                    mUpdateInfo = bundle.getString("updateInfo");
                    showMessageDialog(DIALOG_FORCE_UPDATE);
                    break;
                // Upload progress. arg1 is added as an increment, except that any value of 100 or
                // more closes the dialog. The first message, while mProgressDialog is null, only
                // opens the dialog and its arg1 is not applied. Example: arg1 values 10, 30, 40,
                // 100 give: open at 0, then 30, then 70, then close.
                case 41: {
                    int fileSize = msg.arg1;
                    if (mProgressDialog == null) {
                        dismissProgressDialog();
                        showDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
                    } else if (fileSize >= MAX_PROGRESS) {
                        removeDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
                        mProgressDialog = null;
                    } else {
                        mProgressDialog.incrementProgressBy(fileSize);
                    }
                    break;
                }
                // Cases 42 and 43 show and hide the transparent DXProgressDialog. Case 44 starts a
                // one-shot location refresh.
                case 42:
                    showMerchantDetailDialog(DIALOG_TRANSPARENT_PROGRESS_ID);
                    break;
                case 43:
                    dismissMerchantDetailDialog();
                    break;
                case 44:
                    refreshCurrentPosition();
                    break;
                // Same as case 6, but for the verification-code dialog (DIALOG_CODE_ID), which has
                // its own loading text.
                case 45: {
                    String messages = "";
                    if (msg.obj instanceof String) {
                        messages = (String) msg.obj;
                    }
                    if (TextUtils.isEmpty(messages)) {
                        showDialog(DIALOG_CODE_ID);
                    } else {
                        progressDialog = (ProgressDialog) onCreateDialog(DIALOG_CODE_ID);
                        if (progressDialog != null) {
                            progressDialog.setMessage(messages);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The subclass view from getCenterView. init adds it to layout_center with MATCH_PARENT in
     * both directions.
     */
    private View centerView;

    /**
     * Shared MDialog instance taken from the application context. Every showMessageDialog case
     * draws on it. onKeyDown and the progress dialogs' key listeners check it first.
     */
    protected MDialog dialog;

    protected DXPreferences pref;

    protected DownloadImage loadImage;

    /**
     * The Application object cast to DXCacheApplication. It holds the cross-screen state that is
     * saved and restored here, plus the runBackgoundFlag counter.
     */
    protected DXCacheApplication cache;

    protected LayoutInflater inflater;

    protected DXAPIDataMode dataMode;

    /**
     * One field shared by the 1000, 1011 and 1013 progress dialogs. Creating any of them dismisses
     * the one held here first, and each dismiss helper closes whatever this field currently holds.
     */
    protected ProgressDialog progressDialog;

    protected LoadingDialog loadingDialog;

    /**
     * Obtained through DXProgressDialog.getInstance on first use in showMerchantDetailDialog, then
     * reused.
     */
    protected DXProgressDialog transparentProgressDialog;

    /**
     * Footer layout inflated in init with no parent, so it is not attached here. The more* getters
     * look up their children inside it. After clearFooterChildViewInit it is null; the footer show
     * helpers then catch the resulting exception and only print it in debug builds.
     */
    protected View progressView;

    /**
     * TAKE_PICTURE (0) and LOCAL_PICTURE (1) serve as both the request codes for
     * startActivityForResult and the item positions in the insert_picture chooser. The array's
     * order must stay camera first, gallery second.
     */
    protected final int TAKE_PICTURE = 0x000000;

    protected final int LOCAL_PICTURE = 0x000001;

    /**
     * Request code for the account-binding screen started by startBindMicroBlog. A RESULT_OK for
     * it calls the bind listener with the stored service.
     */
    protected final int REQUEST_RETRIEVE_GET_SYNC_LIST = 3000;

    protected final int CANCEL = 0x000002;

    protected RelativeLayout layout_title;

    protected LinearLayout layout_center;

    protected TextView tv_title;

    protected ImageView arrow;

    protected Button btn_back;

    protected Button btn_next;

    protected Button btn_next_two;

    /**
     * Set to false in onDestroy, so any later onCreateDialog call falls through to super instead
     * of building a dialog on a destroyed activity.
     */
    protected boolean isShowDialog = true;

    protected boolean mIsBackable = false;

    protected float originX = 0.0F;

    protected abstract void back();

    protected abstract void next();

    protected abstract View getCenterView();

    protected LinearLayout.LayoutParams layoutParams;

    protected int currentFlag;

    protected RelativeLayout searchlayout;

    protected ImageView ivvoice;

    protected EditText edit_search;

    protected Button btn_search;

    /**
     * Camera output file, created when the camera item is picked. It is saved in
     * onSaveInstanceState, so its path survives recreation of this activity while the camera app
     * is in front, and is read back in onActivityResult.
     */
    protected File mFilePath;

    protected InsertionPictureOnFinishListener onFinishListener;

    protected final int INDEX = 1;

    protected final int SIZE = 20;

    /**
     * Upload progress dialog. Null means it is not open; handler case 41 relies on that to choose
     * between opening it and incrementing it.
     */
    private ProgressDialog mProgressDialog;

    private String mErrMessage;

    private String mErrorCode;

    private String mNotifTitle;

    private String mNotifInfo;

    private String mNotifButtonText;

    private LinearLayout moreButtonLayout;

    private LinearLayout moreLoadingLayout;

    private ProgressBar moreProgressBar;

    private TextView moreText;

    protected boolean isCancelProgress = true;

    /**
     * A single listener is told when the 1000, 1011, 1013 or upload progress dialog is cancelled.
     * Setting a new one replaces the old one.
     */
    private ICancelProgressDialogListener cancelListener;

    /**
     * Static, so the last notification code is shared by every instance of this class.
     */
    public static String notifCode;

    private String mAction;

    private ArrayList<String> mListActionParm;

    /**
     * service and bindListener are set together by setBindMicroBlogListener and cleared together
     * by unBindMicroBlogListener.
     */
    private DXSyncService service;

    private IBindMicroBlogListener bindListener;

    /**
     * Filled by handler cases 37 and 38 and read by the update dialogs' "update" button.
     */
    private String mUrl;

    private String mUpdateInfo;

    private ProgressBar titleProgressBar;

    private LBSLocation lbsLocation;

    protected static final int MENU_ABOUT = R.id.menu_about;

    protected static final int MENU_FEEDBACK = R.id.menu_feedback;

    protected static final int MENU_SETTING = R.id.menu_setting;

    private IDialogBackParessListener backListener;

    /**
     * Created lazily in refreshCurrentPosition and stopped in onDestroy if it is still running.
     */
    private LocationClient mLocationClient = null;

    public void showIatDialog() {
        // Only rebinds the preferences object's SharedPreferences to the private file named after
        // the package. It shows no dialog.
        pref.mSharedPreferences = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
    }

    public DXPreferences getDXPreferences() {
        return pref;
    }

    public Handler getDXHandler() {
        return dxHandler;
    }

    public DownloadImage getDownloadImage() {
        return loadImage;
    }

    /**
     * True only when a current member exists and its id is not -1. onPrepareOptionsMenu shows the
     * menu only in that case.
     */
    protected boolean isCheckMemberInfo() {
        DXMember mDxMember = cache.getCurrentDxMember();
        if (mDxMember != null && mDxMember.getId() != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan that returns the first non-null member whose brand id equals brand. Returns null
     * when the cached list is null, empty or has no match.
     */
    protected ThirdPartyMember getThirdPartyMember(int brand) {
        ArrayList<ThirdPartyMember> listThirdPartyMembers = cache.getListThirdPartyMembers();

        if (null != listThirdPartyMembers) {
            int size = listThirdPartyMembers.size();
            for (int i = 0; i < size; i++) {
                ThirdPartyMember member = listThirdPartyMembers.get(i);
                if (null != member) {
                    int brandId = member.getBrandID();
                    if (brandId == brand) {
                        return member;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replays a notification left in the cache through the WAIT_SHOW handler path, then clears it
     * so it is shown only once. sendMessage queues the message, so it is handled after onCreate
     * returns.
     */
    public void isCheckCacheNotification() {
        if (cache != null && cache.getNotification() != null) {
            CJNotification cjNotification = cache.getNotification();
            Bundle mBundle = new Bundle();
            mBundle.putString("notification_code", cjNotification.getNotifCode());
            mBundle.putString("notification_info", cjNotification.getNotifInfo());
            mBundle.putString("notification_title", cjNotification.getNotifTitle());
            mBundle.putString("notification_buttonText", cjNotification.getNotifButtonText());
            mBundle.putString("action", cjNotification.getAction());
            mBundle.putSerializable("listActionParm", cjNotification.getListActionParm());
            Message msg = new Message();
            msg.what = WAIT_SHOW;
            msg.setData(mBundle);
            dxHandler.sendMessage(msg);
            cache.setNotification(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass shares the main layout. Its title bar and layout_center are looked up in
        // init.
        this.setContentView(R.layout.main);
        // Order matters. initParent sets cache, which restoreInstanceState needs. setCurrentFlag
        // runs before init, so whatever it sets is in place when init calls getCenterView.
        initParent();
        restoreInstanceState(savedInstanceState);
        setCurrentFlag();
        init();
        // Registered so that ActivityHolder.finishAllActivity can close this screen. onDestroy
        // removes it again.
        ActivityHolder.getInstance().addActivity(this);
        isCheckCacheNotification();
    }

    /**
     * Copies the app-wide cache into the activity bundle. If the process is killed, the
     * Application comes back empty while this bundle is kept, and restoreInstanceState writes the
     * values back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (outState != null && cache != null) {
            outState.putStringArray("interfaceString", cache.getInterfaceString());
            // hotelQuery is a public field on the cache and is read and written directly.
            outState.putSerializable("DXHotelQueryModel", cache.hotelQuery);
            outState.putSerializable("dxMember", cache.getCurrentDxMember());
            outState.putSerializable("listThirdPartyMember", cache.getListThirdPartyMembers());
            outState.putSerializable("city", cache.getCity());
            outState.putSerializable("hotelDesignatedCities", cache.getHotelDesignatedCities());
            outState.putSerializable("listGridItem", cache.getGrids());
            outState.putSerializable("listNotice", cache.getNotices());
            outState.putSerializable("UpdateItem", cache.getUpdateItem());
            outState.putSerializable("thirdPartLoginList", cache.getThirdPartLogin());
            outState.putSerializable("listContactGuest", cache.getListContactGuest());
            outState.putSerializable("listCheckInGuest", cache.getListCheckInGuest());
            outState.putSerializable("gpsLocationInfo", cache.getGpsLocationInfo());
            outState.putSerializable("setLocationInfo", cache.getSetLocationInfo());

            outState.putSerializable("lastLocationInfo", cache.getLastLocationInfo());
            outState.putSerializable("usedLocationInfo", cache.getUsedLocationInfo());
            outState.putSerializable("uploadImageMap", cache.getUploadImageMap());

            outState.putString("qqAppKey", cache.getQqAppKey());
            outState.putString("qqAppSecret", cache.getQqAppSecret());
            outState.putString("sinaAppKey", cache.getSinaAppKey());
            outState.putString("sinaAppSecret", cache.getSinaAppSecret());
            outState.putString("sinacallback_auth", cache.getSinacallback_auth());
            outState.putString("sinacallback_cancel", cache.getSinacallback_cancel());

            outState.putString("cacheFileDirPath", cache.getCacheFileDirPath());
            outState.putString("currentHotelCityName", cache.getCurrentHotelCityName());
            outState.putString("currentHotelUseLat", cache.getCurrentHotelUseLat());
            outState.putString("currentHotelUseLog", cache.getCurrentHotelUseLog());
            outState.putInt("mHomeBackgroundResId", cache.getHomeBackgroundResId());

            // The two booleans are always written, and restoreInstanceState always applies them.
            outState.putBoolean("isAlertLocationChange", cache.isAlertLocationChange());
            outState.putBoolean("isVerify", cache.isVerify());
            outState.putString("verifyTitle", cache.getVerifyTitle());

            outState.putString("verifyImageUrl", cache.getVerifyImageUrl());
            outState.putSerializable("mFilePath", mFilePath);
        }
    }

    /**
     * Each value overwrites the cache only when present: non-null objects, non-empty strings, a
     * non-zero resource id. A missing key leaves the current cache value alone. The two booleans
     * are the exception: a missing key reads as false and is applied anyway.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && cache != null) {
            String[] interfaceString = savedInstanceState.getStringArray("interfaceString");
            if (interfaceString != null) {
                cache.setInterfaceString(interfaceString);
            }

            DXHotelQueryModel hotelQuery = (DXHotelQueryModel) savedInstanceState
                    .getSerializable("DXHotelQueryModel");
            if (hotelQuery != null) {
                cache.hotelQuery = hotelQuery;
            }

            DXMember member = (DXMember) savedInstanceState.getSerializable("dxMember");
            if (member != null) {
                cache.setCurrentDxMember(member);
            }

            // Unchecked casts: each key must hold the listed collection type or be absent.
            ArrayList<ThirdPartyMember> listThirdPartyMembers = (ArrayList<ThirdPartyMember>) savedInstanceState
                    .getSerializable("listThirdPartyMember");
            if (listThirdPartyMembers != null) {
                cache.setListThirdPartyMembers(listThirdPartyMembers);
            }

            DXCity city = (DXCity) savedInstanceState.getSerializable("city");
            if (city != null) {
                cache.setCity(city);
            }

            DXCity hotelCities = (DXCity) savedInstanceState.getSerializable("hotelDesignatedCities");
            if (hotelCities != null) {
                cache.setHotelDesignatedCities(hotelCities);
            }

            ArrayList<GridItem> grids = (ArrayList<GridItem>) savedInstanceState.getSerializable("listGridItem");
            if (grids != null) {
                cache.setGrids(grids);
            }

            ArrayList<NoticeItem> notices = (ArrayList<NoticeItem>) savedInstanceState.getSerializable("listNotice");
            if (notices != null) {
                cache.setNotices(notices);
            }

            DXUpdateItem updateItem = (DXUpdateItem) savedInstanceState.getSerializable("UpdateItem");
            if (updateItem != null) {
                cache.setUpdateItem(updateItem);
            }

            ArrayList<ThirdParty> thirdPartLogin = (ArrayList<ThirdParty>) savedInstanceState
                    .getSerializable("thirdPartLoginList");
            if (thirdPartLogin != null) {
                cache.setThirdPartLogin(thirdPartLogin);
            }

            ArrayList<ContactGuest> listContactGuest = (ArrayList<ContactGuest>) savedInstanceState
                    .getSerializable("listContactGuest");
            if (listContactGuest != null) {
                cache.setListContactGuest(listContactGuest);
            }

            ArrayList<String> listCheckInGuest = (ArrayList<String>) savedInstanceState
                    .getSerializable("listCheckInGuest");
            if (listCheckInGuest != null) {
                cache.setListCheckInGuest(listCheckInGuest);
            }

            DXLocationInfo gpsLocationInfo = (DXLocationInfo) savedInstanceState.getSerializable("gpsLocationInfo");
            if (gpsLocationInfo != null) {
                cache.setGpsLocationInfo(gpsLocationInfo);
            }

            DXLocationInfo setLocationInfo = (DXLocationInfo) savedInstanceState.getSerializable("setLocationInfo");
            if (setLocationInfo != null) {
                cache.setSetLocationInfo(setLocationInfo);
            }

            DXLocationInfo lastLocationInfo = (DXLocationInfo) savedInstanceState.getSerializable("lastLocationInfo");
            if (lastLocationInfo != null) {
                cache.setLastLocationInfo(lastLocationInfo);
            }

            DXLocationInfo usedLocationInfo = (DXLocationInfo) savedInstanceState.getSerializable("usedLocationInfo");
            if (usedLocationInfo != null) {
                cache.setUsedLocationInfo(usedLocationInfo);
            }

            HashMap<String, DXUploadImage> uploadImageMap = (HashMap<String, DXUploadImage>) savedInstanceState
                    .getSerializable("uploadImageMap");
            if (uploadImageMap != null) {
                cache.setUploadImageMap(uploadImageMap);
            }
            String qqAppKey = savedInstanceState.getString("qqAppKey");
            if (!StringUtils.isEmpty(qqAppKey)) {
                cache.setQqAppKey(qqAppKey);
            }
            String qqAppSecret = savedInstanceState.getString("qqAppSecret");
            if (!StringUtils.isEmpty(qqAppSecret)) {
                cache.setQqAppSecret(qqAppSecret);
            }
            String sinaAppKey = savedInstanceState.getString("sinaAppKey");
            if (!StringUtils.isEmpty(sinaAppKey)) {
                cache.setSinaAppKey(sinaAppKey);
            }
            String sinaAppSecret = savedInstanceState.getString("sinaAppSecret");
            if (!StringUtils.isEmpty(sinaAppSecret)) {
                cache.setSinaAppSecret(sinaAppSecret);
            }
            String sinacallback_auth = savedInstanceState.getString("sinacallback_auth");
            if (!StringUtils.isEmpty(sinacallback_auth)) {
                cache.setSinacallback_auth(sinacallback_auth);
            }
            String sinacallback_cancel = savedInstanceState.getString("sinacallback_cancel");
            if (!StringUtils.isEmpty(sinacallback_cancel)) {
                cache.setSinacallback_cancel(sinacallback_cancel);
            }

            String cacheFileDirPath = savedInstanceState.getString("cacheFileDirPath");
            if (!StringUtils.isEmpty(cacheFileDirPath)) {
                cache.setCacheFileDirPath(cacheFileDirPath);
            }
            String currentHotelCityName = savedInstanceState.getString("currentHotelCityName");
            if (!StringUtils.isEmpty(currentHotelCityName)) {
                cache.setCurrentHotelCityName(currentHotelCityName);
            }
            String currentHotelUseLat = savedInstanceState.getString("currentHotelUseLat");
            if (!StringUtils.isEmpty(currentHotelUseLat)) {
                cache.setCurrentHotelUseLat(currentHotelUseLat);
            }

            String currentHotelUseLog = savedInstanceState.getString("currentHotelUseLog");
            if (!StringUtils.isEmpty(currentHotelUseLog)) {
                cache.setCurrentHotelUseLog(currentHotelUseLog);
            }

            // getInt returns 0 for a missing key, so 0 is treated as "not saved" and leaves the
            // cache value unchanged.
            int mHomeBackgroundResId = savedInstanceState.getInt("mHomeBackgroundResId");
            if (mHomeBackgroundResId != 0) {
                cache.setHomeBackgroundResId(mHomeBackgroundResId);
            }

            boolean isAlertLocationChange = savedInstanceState.getBoolean("isAlertLocationChange");
            cache.setAlertLocationChange(isAlertLocationChange);

            boolean isVerify = savedInstanceState.getBoolean("isVerify");
            cache.setVerify(isVerify);

            String verifyTitle = savedInstanceState.getString("verifyTitle");
            if (!StringUtils.isEmpty(verifyTitle)) {
                cache.setVerifyTitle(verifyTitle);
            }

            String verifyImageUrl = savedInstanceState.getString("verifyImageUrl");
            if (!StringUtils.isEmpty(verifyImageUrl)) {
                cache.setVerifyImageUrl(verifyImageUrl);
            }

            // Restores the pending camera file, so onActivityResult can still build its URI after
            // recreation.
            File filePath = (File) savedInstanceState.getSerializable("mFilePath");
            if (filePath != null) {
                mFilePath = filePath;
            }
        }
    }

    /**
     * updateMode 1 posts the optional-update message (37) and 2 posts the forced one (38). Any
     * other mode does nothing. After posting, the mode is set to -1, so later calls on the same
     * cached item do not prompt again.
     */
    protected void checkVersionUpdate() {
        DXUpdateItem item = cache.getUpdateItem();
        if (item != null) {
            if (item.getUpdateMode() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getUrl());
                bundle.putString("updateInfo", item.getUpdateInfo());

                Message msg = new Message();
                msg.what = 37;
                msg.setData(bundle);
                dxHandler.sendMessage(msg);
                item.setUpdateMode(-1);
            } else if (item.getUpdateMode() == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getUrl());
                bundle.putString("updateInfo", item.getUpdateInfo());

                Message msg = new Message();
                msg.what = 38;
                msg.setData(bundle);
                dxHandler.sendMessage(msg);
                item.setUpdateMode(-1);
            }
        }
    }

    /**
     * Must run before anything that reads pref, dialog, layoutParams or cache. The cast assumes
     * the application class is DXCacheApplication.
     */
    private void initParent() {
        pref = DXPreferences.getInstance(this);
        dialog = MDialog.getInstance(getApplicationContext());
        dataMode = new DXAPIDataMode(this);
        inflater = LayoutInflater.from(this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        cache = (DXCacheApplication) getApplicationContext();
    }

    /**
     * The counter is shared through the cache by every screen that runs this code. Moving from 0
     * to 1 means the first screen has become visible. Then: a fix less than 5 minutes (300000 ms)
     * old defers the update; an older fix starts the auto-update service now; no fix ever
     * (lastLocationTime 0) does neither. Example: a fix 3 minutes old calls delayPositioning,
     * while one 7 minutes old starts the service immediately.
     */
    @Override
    protected void onStart() {
        super.onStart();
        cache.runBackgoundFlag = cache.runBackgoundFlag + 1;

        if (DXLogUtil.DEBUG) {
            DXLogUtil.e("DXActivity.onStart()-----runBackgoundFlag = " + cache.runBackgoundFlag);
        }

        if (cache.runBackgoundFlag == 0x00000001) {
            if (LBSLocation.lastLocationTime != 0
                    && (System.currentTimeMillis() - LBSLocation.lastLocationTime) < 5 * 60 * 1000) {
                if (DXLogUtil.DEBUG) {
                    DXLogUtil.e("距离上次定位时间小于5分钟不用定位");
                }

                delayPositioning();
            } else {
                if (LBSLocation.lastLocationTime != 0) {
                    String autoUpdateAction = getString(R.string.auto_update_action);
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("开始后台更新位置：" + autoUpdateAction);
                    }
                    if (!TextUtils.isEmpty(autoUpdateAction)) {
                        Intent intent = new Intent(autoUpdateAction).setPackage(getPackageName());
                        startService(intent);
                    }
                }
            }

            // Marks the app active only on the first visible screen. onStop clears the mark when
            // the count returns to 0.
            if (!pref.isAppActive()) {
                pref.setAppActive(true);
            }
        }
    }

    /**
     * This defers the update: it starts the auto-update service once, 10 * 60 * 1000 = 600000 ms
     * later, on the main looper.
     */
    private void delayPositioning() {
        // DXActivity's handler, so whichever screen stops last cancels the deferred start.
        DXActivity.sDelayHandler.postDelayed(new Runnable() {

            public void run() {
                String autoUpdateAction = getString(R.string.auto_update_action);
                if (!TextUtils.isEmpty(autoUpdateAction)) {
                    Intent intent = new Intent(autoUpdateAction).setPackage(getPackageName());
                    startService(intent);
                }
                DXActivity.sDelayHandler.removeCallbacks(this);
            }
        }, 10 * 60 * 1000);
    }

    /**
     * Reaching 0 means no screen that runs this code is started. Then the deferred start is
     * cancelled, a cancel-auto-update intent is sent to the service, the app is marked inactive,
     * and the shared dialog is closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cache.runBackgoundFlag = cache.runBackgoundFlag - 1;

        if (DXLogUtil.DEBUG) {
            DXLogUtil.e("DXActivity.onStop()-----runBackgoundFlag = " + cache.runBackgoundFlag);
        }

        if (cache.runBackgoundFlag == 0x00000000) {
            DXActivity.sDelayHandler.removeCallbacksAndMessages(null);
            String cancelAutoUpdateAction = getString(R.string.cancel_auto_update);
            if (!TextUtils.isEmpty(cancelAutoUpdateAction)) {
                Intent intent = new Intent(cancelAutoUpdateAction).setPackage(getPackageName());
                startService(intent);
            }

            if (pref.isAppActive()) {
                pref.setAppActive(false);
            }

            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Finds the title-bar views in the main layout and adds getCenterView's view using the
     * layoutParams from initParent, so initParent must have run. All three title buttons share one
     * click listener that dispatches by view id.
     */
    private void init() {
        loadImage = new DownloadImage();
        layout_title = (RelativeLayout) this.findViewById(R.id.layout_title);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        btn_next = (Button) this.findViewById(R.id.btn_next);
        btn_next_two = (Button) this.findViewById(R.id.btn_next_two);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        arrow = (ImageView) findViewById(R.id.arrow);
        titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);

        layout_center = (LinearLayout) this.findViewById(R.id.layout_center);
        progressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
        centerView = getCenterView();
        if (centerView != null) {
            layout_center.addView(centerView, layoutParams);
        }

        btn_back.setOnClickListener(listener);
        btn_next.setOnClickListener(listener);
        btn_next_two.setOnClickListener(listener);
    }


    /**
     * Only when the started-screen count is 0 does this close every registered activity and kill
     * the process; otherwise low memory is ignored here.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (DXLogUtil.DEBUG) {
            DXLogUtil.e("DXActivity onLowMemory 内存不足，关闭程序进程 " + cache.runBackgoundFlag);
        }
        if (cache.runBackgoundFlag == 0x00000000) {
            ActivityHolder.getInstance().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(0);
        }
    }

    /**
     * Returns 0 until layout_center has gone through a layout pass, for example when called
     * directly in onCreate.
     */
    protected int getLayoutCenterHeight() {
        return layout_center.getHeight();
    }

    protected void setBackBtnBackground(int resid) {
        btn_back.setBackgroundResource(resid);
    }

    protected void setTitleBackground(int resid) {
        layout_title.setBackgroundResource(resid);
    }

    protected void hideTitleView() {
        layout_title.setVisibility(View.GONE);
    }

    protected void showTitleView() {
        layout_title.setVisibility(View.VISIBLE);
    }

    protected void hideTitle() {
        tv_title.setVisibility(View.GONE);
    }

    protected void setTitle(String title) {
        tv_title.setText(title);
    }

    protected void setTitleOnClick(View.OnClickListener mOnClickListener) {
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(mOnClickListener);
    }

    protected void setArrowBackgroud(int resid) {
        arrow.setBackgroundResource(resid);
        arrow.setVisibility(View.VISIBLE);
    }

    protected void setTopTitle(int title) {
        tv_title.setText(title);
    }

    protected void setTopTitle(String str) {
        tv_title.setText(str);
    }

    protected void setTopTitleColor(int colorId) {
        tv_title.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Hides the text title and shows the image title in its place. Nothing in this class makes
     * tv_title visible again, and later setTitle calls change hidden text.
     */
    protected void setTopImageTitle(int resId) {
        tv_title.setVisibility(View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.tv_title_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
    }

    protected void setBackBtnText(String backText) {
        btn_back.setText(backText);
    }

    protected void setBackBtnText(int backTextId) {
        btn_back.setText(backTextId);
    }

    /**
     * Each padding setter changes one side and keeps the other three at their current values.
     */
    protected void setNextBtnTextPaddingLeft(int paddingLeft) {
        btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(), btn_next.getPaddingRight(),
                btn_next.getPaddingBottom());
    }

    protected void setNextBtnTextPaddingRight(int paddingRight) {
        btn_next.setPadding(btn_next.getPaddingLeft(), btn_next.getPaddingTop(), paddingRight,
                btn_next.getPaddingBottom());
    }

    protected void setNextTwoBtnTextPaddingLeft(int paddingLeft) {
        btn_next_two.setPadding(paddingLeft, btn_next_two.getPaddingTop(), btn_next_two.getPaddingRight(),
                btn_next_two.getPaddingBottom());
    }

    protected void setNextTwoBtnTextPaddingRight(int paddingRight) {
        btn_next_two.setPadding(btn_next_two.getPaddingLeft(), btn_next_two.getPaddingTop(), paddingRight,
                btn_next_two.getPaddingBottom());
    }

    protected void setNextBtnText(String nextText) {
        btn_next.setText(nextText);
    }

    protected void setNextBtnText(int nextTextId) {
        btn_next.setText(nextTextId);
    }

    /**
     * Setting text or a background on the second next button also makes it visible. hideNextTwoBtn
     * or hideNextTwoBtn_gone hide it again.
     */
    protected void setNextTwoBtnText(String nextText) {
        if (btn_next_two.getVisibility() != View.VISIBLE) {
            btn_next_two.setVisibility(View.VISIBLE);
        }
        btn_next_two.setText(nextText);
    }

    protected void setNextTwoBtnText(int nextTextId) {
        if (btn_next_two.getVisibility() != View.VISIBLE) {
            btn_next_two.setVisibility(View.VISIBLE);
        }
        btn_next_two.setText(nextTextId);
    }

    /**
     * requestWindowFeature only works before setContentView. This class calls setContentView
     * inside onCreate, so a subclass must call this before super.onCreate.
     */
    protected void controlTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The *_gone variants use GONE and free the button's space in the title bar. The plain hide
     * variants use INVISIBLE and keep the space.
     */
    protected void hideBackBtn() {
        btn_back.setVisibility(View.INVISIBLE);
    }

    protected void showBackBtn() {
        btn_back.setVisibility(View.VISIBLE);
    }

    protected void hideBackBtn_gone() {
        btn_back.setVisibility(View.GONE);
    }

    protected void hideNextBtn() {
        btn_next.setVisibility(View.INVISIBLE);
    }

    protected void hideNextBtn_gone() {
        btn_next.setVisibility(View.GONE);
    }

    protected void showNextBtn() {
        btn_next.setVisibility(View.VISIBLE);
    }

    protected void hideNextTwoBtn() {
        btn_next_two.setVisibility(View.INVISIBLE);
    }

    protected void hideNextTwoBtn_gone() {
        btn_next_two.setVisibility(View.GONE);
    }

    protected void showNextTwoBtn() {
        btn_next_two.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hook called when btn_next_two is clicked. Subclasses override it to react.
     */
    protected void nextTwo() {
    }

    /**
     * Empty hook called in onCreate just before init, so a subclass can set state for
     * getCenterView.
     */
    protected void setCurrentFlag() {
    }

    protected void changeBackImage(int imageId) {
        btn_back.setBackgroundResource(imageId);
    }

    protected void changeNextImage(int imageId) {
        btn_next.setBackgroundResource(imageId);
    }

    protected void changeNextTwoImage(int imageId) {
        if (btn_next_two.getVisibility() != View.VISIBLE) {
            btn_next_two.setVisibility(View.VISIBLE);
        }
        btn_next_two.setBackgroundResource(imageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled camera or gallery activity reaches
        // neither the picture listener nor the bind listener.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode)
            {
                case TAKE_PICTURE:
                case LOCAL_PICTURE: {
                    Bitmap mCurBitmap = null;
                    Uri mCurrImageURI = null;
                    // Gallery result: only the content URI from the returned intent; the bitmap
                    // stays null.
                    if (requestCode == LOCAL_PICTURE) {
                        if (null != data) {
                            mCurrImageURI = data.getData();
                        }
                    } else if (requestCode == TAKE_PICTURE) {
                        if (null != data) {
                            Bundle bundle = data.getExtras();

                            // Camera result: a bitmap under "data" is taken when present; with
                            // EXTRA_OUTPUT set the full image goes to mFilePath. The scanner
                            // broadcast makes the new file visible to the media store, and the URI
                            // passed on is built from mFilePath.
                            if (null != bundle && bundle.containsKey("data")) {
                                mCurBitmap = (Bitmap) bundle.get("data");
                            }
                        }
                        if (mFilePath != null) {
                            Uri mFileUri = Uri.parse("file://" + mFilePath);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mFileUri);
                            sendBroadcast(intent);
                        }
                        mCurrImageURI = Uri.parse("file://" + mFilePath);
                    }
                    // The listener gets the URI and, for the camera, the possible bitmap. Without
                    // a listener set through setOnFinishListener the result is dropped.
                    if (onFinishListener != null) {
                        onFinishListener.onAddImageFinish(mCurrImageURI, mCurBitmap);
                    }
                    break;
                }
                // Result of the binding screen started by startBindMicroBlog. It hands the stored
                // service to the bind listener.
                case REQUEST_RETRIEVE_GET_SYNC_LIST: {
                    DXLogUtil.e("绑定微博成功");
                    if (bindListener != null) {
                        bindListener.onBindMicroBlogFinish(service);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // After onDestroy, isShowDialog is false and super is returned. For these ids that yields
        // no dialog.
        if (!isShowDialog) {
            return super.onCreateDialog(id);
        }
        switch (id) {
            // The previous progress dialog in the shared field is closed and its managed id
            // removed, so the next showDialog builds a new one instead of reusing a stale
            // instance. ProgressDialog.show displays it immediately.
            case DIALOG_PROGRESS_ID: {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    removeDialog(DIALOG_PROGRESS_ID);
                }
                progressDialog = ProgressDialog.show(this, "", getString(R.string.str_loading), true, true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling always restores isCancelProgress to true, then notifies the
                        // listener and cancels the running NetWorkTask.
                        isCancelProgress = true;
                        if (cancelListener != null) {
                            cancelListener.OnCancelListener();
                        }

                        NetWorkTask.cancelTask();
                    }
                });

                // The key listener first gives the shared MDialog a chance: when it is visible and
                // dismissable, it is closed and the key is consumed. On back, the progress dialog
                // becomes cancelable and the key passes on, so the default handling cancels it,
                // unless isCancelProgress is false, in which case back is swallowed and the dialog
                // stays.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        // `dialog` here is the outer MDialog field, not the DialogInterface
                        // argument, which is named arg0.
                        if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
                            dialog.dismiss();
                            return true;
                        } else {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (isCancelProgress) {
                                    progressDialog.setCancelable(true);
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                            return false;
                        }

                    }
                });

                // The dialog starts non-cancelable, so touches outside it do nothing. Only the key
                // listener above switches it to cancelable on back.
                progressDialog.setCancelable(false);
                return progressDialog;
            }
            // OK opens the system location settings and finishes this screen. Cancel broadcasts
            // "notOpenLocation" and only closes the dialog.
            case DIALOG_NOT_OPEN_GPS: {
                AlertDialog gpsDialog = new AlertDialog.Builder(this).setTitle(R.string.str_heed)
                        .setMessage(R.string.no_open_location)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                Intent liveMyInfo = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                liveMyInfo.addCategory(Intent.CATEGORY_DEFAULT);
                                startActivity(liveMyInfo);
                                DXMapActivity.this.finish();
                            }
                        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                sendBroadcast(new Intent("notOpenLocation"));
                                dialog.dismiss();
                            }
                        }).create();
                return gpsDialog;
            }
            // Unlike 1000, cancelling this dialog does not reset isCancelProgress or cancel
            // NetWorkTask; it only notifies the listener. Back always makes it cancelable.
            case DIALOG_CREATE_MUC_ID: {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    removeDialog(DIALOG_CREATE_MUC_ID);
                }
                progressDialog = ProgressDialog.show(this, "", getString(R.string.str_loading_muc), true, true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.OnCancelListener();
                        }
                    }
                });

                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
                            dialog.dismiss();
                            return true;
                        } else {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                progressDialog.setCancelable(true);
                                return false;
                            }
                            return false;
                        }

                    }
                });
                progressDialog.setCancelable(false);
                return progressDialog;
            }

            // Same behaviour as DIALOG_PROGRESS_ID, including the isCancelProgress rule, but with
            // the verification-code loading text.
            case DIALOG_CODE_ID: {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    removeDialog(DIALOG_CODE_ID);
                }

                progressDialog = ProgressDialog.show(this, "", getString(R.string.str_code_loading), true, true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isCancelProgress = true;
                        if (cancelListener != null) {
                            cancelListener.OnCancelListener();
                        }

                        NetWorkTask.cancelTask();
                    }
                });
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
                            dialog.dismiss();
                            return true;
                        } else {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (isCancelProgress) {
                                    progressDialog.setCancelable(true);
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                            return false;
                        }

                    }
                });
                progressDialog.setCancelable(false);
                return progressDialog;
            }
            // Horizontal bar from 0 to 100. The Cancel button only removes the dialog and nulls
            // mProgressDialog. The cancel listener and NetWorkTask.cancelTask run only when the
            // dialog is cancelled, for example by back. Either way the next case-41 message opens
            // a fresh dialog.
            case SHOW_UPLOAD_DIALOG_PROGRESS: {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setTitle("正在上传图片");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMax(MAX_PROGRESS);
                mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                removeDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
                                mProgressDialog = null;
                            }
                        });
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        removeDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
                        mProgressDialog = null;
                        if (cancelListener != null) {
                            cancelListener.OnCancelListener();
                        }

                        NetWorkTask.cancelTask();
                    }
                });
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
                            dialog.dismiss();
                            return true;
                        } else {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                mProgressDialog.setCancelable(true);
                                return false;
                            }
                            return false;
                        }

                    }

                });
                mProgressDialog.setCancelable(false);
                return mProgressDialog;
            }
            case INSERT_PICTURE_DIALOG: {
                AlertDialog mUserFaceChangedAlertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.str_upload_photos)
                        .setItems(R.array.insert_picture, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case TAKE_PICTURE: {
                                        // The camera needs both an SD card and a usable cache
                                        // directory. The file is named by the current time in
                                        // milliseconds with ".jpg", inside the cache directory,
                                        // and EXTRA_OUTPUT points the camera at it.
                                        if (FileHelper.checkSDCard()) {
                                            if (FileHelper.checkFileDirectory(getApplicationContext())) {
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                mFilePath = new File(cache.getCacheFileDirPath(),
                                                        System.currentTimeMillis() + ".jpg");
                                                Uri img = Uri.fromFile(mFilePath);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, img);
                                                startActivityForResult(intent, TAKE_PICTURE);
                                            }
                                        } else {
                                            DXUtils.showToast(DXMapActivity.this, R.string.str_no_sdcard);
                                        }
                                        break;
                                    }
                                    case LOCAL_PICTURE: {
                                        if (FileHelper.checkSDCard()) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            intent.setType("image/*");
                                            startActivityForResult(intent, LOCAL_PICTURE);
                                        } else {
                                            DXUtils.showToast(DXMapActivity.this, R.string.str_no_sdcard);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // dismissDialog, not removeDialog, so the chooser stays managed
                                // and is reused next time.
                                dismissDialog(INSERT_PICTURE_DIALOG);
                            }
                        }).create();
                return mUserFaceChangedAlertDialog;
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_back) {
                back();
            } else if (viewId == R.id.btn_next) {
                next();
            } else if (viewId == R.id.btn_next_two) {
                nextTwo();
            }
        }
    };

    /**
     * All three dismiss helpers close whichever dialog progressDialog holds, but each removes only
     * its own id. For example, dismissProgressDialog also closes an open 1013 dialog while leaving
     * id 1013 managed.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            removeDialog(DIALOG_PROGRESS_ID);
        }
    }

    protected void dismissCreateMucDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            removeDialog(DIALOG_CREATE_MUC_ID);
        }
    }

    protected void dismissCodeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            removeDialog(DIALOG_CODE_ID);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown unless a subclass overrides this.
        // onPrepareOptionsMenu additionally requires a current member.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isCheckMemberInfo()) {
            return super.onPrepareOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == MENU_ABOUT) {
            Intent aboutIntent = new Intent();
            ActivityNavigate.startActivity(this, "com.gardavik.ui.other.AboutActivity", aboutIntent);
        } else if (itemId == MENU_FEEDBACK) {
            Intent dxFeedbackIntent = new Intent();
            ActivityNavigate.startActivity(this, "com.gardavik.ui.other.DXFeedbackActivity", dxFeedbackIntent);
        } else if (itemId == MENU_SETTING) {
            // Settings is started for result with request code 102. onActivityResult here does not
            // handle that code.
            ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.home.SettingActivity", null, 102);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.getInstance().removeFinished(this);
        // Blocks dialog creation from late handler messages, and hasDestroy lets asynchronous
        // callers check through hasDetroy whether this screen is gone.
        isShowDialog = false;
        if (transparentProgressDialog != null && transparentProgressDialog.isVisible()) {
            transparentProgressDialog.dismiss();
        }
        hasDestroy = true;
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (DXLogUtil.DEBUG) {
            DXLogUtil.e("###################### activity = " + this);
        }
    }

    protected void nullViewDrawablesRecursive(View view) {
        nullViewDrawablesRecursive(view, false);
    }

    /**
     * Works depth first: it clears the background's callback, recurses into children, then empties
     * the group, and with nullView set also drops the view's own drawables. The cast to ViewGroup
     * throws for leaf views; the empty catch makes leaves skip the recursion.
     */
    protected void nullViewDrawablesRecursive(View view, boolean nullView) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }

            try {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View v = viewGroup.getChildAt(index);
                    nullViewDrawablesRecursive(v, nullView);
                }
            } catch (Exception e) {
            }

            // Runs after the recursion, so every child has been processed before the group is
            // emptied.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }

            if (nullView) {
                nullViewDrawable(view);
            }
        }
    }

    /**
     * Uses the same cast-and-catch approach: for a view that is not an ImageView the cast throws
     * before setImageDrawable, so only its background is cleared.
     */
    private void nullViewDrawable(View view) {
        try {
            view.setBackgroundDrawable(null);
        } catch (Exception e) {
        }

        try {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        } catch (Exception e) {
        }
    }

    private boolean hasDestroy = false;

    public boolean hasDetroy() {
        return hasDestroy;
    }

    @Override
    public void bindData(int methodName, Object object) {
        if (methodName == 24) {
            boolean isSuccess = (Boolean) object;
            if (isSuccess && !TextUtils.isEmpty(pref.getUserName())) {
                new UserNetWorkTask().execute(this, Integer.valueOf(25), pref.getUserName(), pref.getPassword(),
                        dxHandler);
            }
        } else if (methodName == 25) {
            boolean isSuccess = (Boolean) object;
            if (isSuccess) {
                // After a successful code 25 the cache must hold a current member; getId is called
                // on it without a null check.
                DXMember member = cache.getCurrentDxMember();
                pref.setDxMemberId(member.getId());
            }
        } else if (methodName == 98) {
            Intent intent = new Intent("analysisAddress");
            sendBroadcast(intent);
        }
    }

    /**
     * The service only fetches the NotificationManager when started. On destroy it cancels every
     * notification the app has posted through it, so stopNoteService clears them.
     */
    public static class NewMessageNotification extends Service {

        private NotificationManager notiManager = null;

        @Override
        public void onStart(Intent intent, int startId) {
            notiManager = (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (intent != null) {
                intent.getExtras();
            }
        }

        @Override
        public IBinder onBind(Intent arg0) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (null != notiManager) {
                notiManager.cancelAll();
            }
        }

    }

    /**
     * Starts NewMessageNotification with the text under "notification_info". The isShow argument
     * is not read in this body.
     */
    public void startNoteService(String notifInfo, boolean isShow) {
        Intent intent = new Intent(this, NewMessageNotification.class);
        intent.putExtra("notification_info", notifInfo);
        startService(intent);
    }

    public void stopNoteService() {
        Intent intent = new Intent(this, NewMessageNotification.class);
        stopService(intent);
    }

    /**
     * Drops the cached footer child references and the footer view itself. The getters would look
     * them up again, but only inside a progressView, which is now null too.
     */
    protected void clearFooterChildViewInit() {
        if (null != moreButtonLayout) {
            moreButtonLayout = null;
        }

        if (null != moreLoadingLayout) {
            moreLoadingLayout = null;
        }

        if (null != moreText) {
            moreText = null;
        }

        if (null != moreProgressBar) {
            moreProgressBar = null;
        }

        if (null != progressView) {
            progressView = null;
        }
    }

    /**
     * Hides the "more" button row and shows the loading row. Passing null to the getter also
     * replaces any earlier click action with one that does nothing.
     */
    protected void showLoadingFooterView() {
        try {
            getMoreButtonLayoutInstance(null).setVisibility(View.GONE);
            getMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the status text, shows the button row and hides the loading row. Any exception, for
     * example from a missing footer view, is caught and printed only in debug builds.
     */
    protected void showStatusFooterView(String showText, BtnMoreOnClickListener btnMoreClickListener) {
        try {
            moreText = getMoreTextInstance();
            if (moreText != null) {
                moreText.setText(showText);
            }

            getMoreButtonLayoutInstance(btnMoreClickListener).setVisibility(View.VISIBLE);
            getMoreLoadingLayoutInstance().setVisibility(View.GONE);
        } catch (Exception e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    protected void showStatusFooterView(String showText) {
        showStatusFooterView(showText, null);
    }

    /**
     * Each call installs a new click listener wrapping the given callback, so the latest call
     * wins. A null callback makes clicks on the row do nothing.
     */
    public LinearLayout getMoreButtonLayoutInstance(BtnMoreOnClickListener btnMoreClickListener) {
        if (null == moreButtonLayout) {
            moreButtonLayout = (LinearLayout) progressView.findViewById(R.id.more_button_layout);
        }

        if (null != moreButtonLayout) {
            final BtnMoreOnClickListener listener = btnMoreClickListener;
            moreButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onClick(view);
                    }
                }
            });
        }
        return moreButtonLayout;
    }

    /**
     * Not wrapped in try, so it throws when progressView or its R.id.pb child is missing.
     */
    protected void setMoreProgressView(int visible) {
        if (null == moreProgressBar) {
            moreProgressBar = (ProgressBar) progressView.findViewById(R.id.pb);
        }

        moreProgressBar.setVisibility(visible);
    }

    public LinearLayout getMoreLoadingLayoutInstance() {
        if (null == moreLoadingLayout) {
            moreLoadingLayout = (LinearLayout) progressView.findViewById(R.id.more_loading_layout);
            // The empty listener makes the loading row clickable, so taps on it are absorbed
            // instead of reaching views behind it.
            moreLoadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        return moreLoadingLayout;
    }

    public TextView getMoreTextInstance() {
        if (null == moreText) {
            moreText = (TextView) progressView.findViewById(R.id.more_text);
        }

        return moreText;
    }

    protected void showTitleProgress() {
        // titleProgressBar comes from the main layout in init. Calling this before onCreate has
        // run throws.
        titleProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideTitleProgress() {
        titleProgressBar.setVisibility(View.GONE);
    }

    protected void changeLoadingTextColor(int colorId) {
        TextView textView = (TextView) progressView.findViewById(R.id.tv);
        textView.setTextColor(getResources().getColor(colorId));
    }


    public void startLogonAuthentication(String fromAction, Intent fromIntent) {
        startLogonAuthentication(fromAction, fromIntent, -1);
    }

    /**
     * Needs network availability; otherwise it shows only a toast. The caller's extras are copied
     * into the login intent together with "start_activity_from". requestCode -1 means a plain
     * start. Any other value starts the login screen for result and also passes the code as the
     * "requestCode" extra.
     */
    protected void startLogonAuthentication(String fromAction, Intent fromIntent, int requestCode) {
        if (DXUtils.isAvailable(this)) {
            Intent intent = new Intent();
            intent.putExtra("start_activity_from", fromAction);
            if (fromIntent != null) {
                intent.putExtras(fromIntent);
            }
            if (requestCode == -1) {
                ActivityNavigate.startActivity(this, "com.gardavik.ui.user.DXLoginActivity", intent);
            } else {
                intent.putExtra("requestCode", requestCode);
                ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent,
                        requestCode);
            }

        } else {
            DXUtils.showToast(this, R.string.str_http_failed);
        }
    }


    /**
     * Every case reuses the shared MDialog: a visible one is closed first, and a missing one is
     * fetched again. The dismiss flag set on it controls back: true lets onKeyDown and the key
     * listeners close just the dialog, while false makes back close the dialog and finish this
     * screen.
     */
    private void showMessageDialog(int id) {
        String buttonText;
        switch (id) {
            case DIALOG_SHOW_NOTIFICATION:
                if (dialog != null) {
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog = MDialog.getInstance(getApplicationContext());
                }
                dialog.setMessageDialogDismiss(true);
                // Falls back to the generic OK text when the notification brought no button label.
                if (TextUtils.isEmpty(mNotifButtonText)) {
                    buttonText = getString(R.string.str_ok);
                } else {
                    buttonText = mNotifButtonText;
                }

                dialog.setTitle(mNotifTitle);
                dialog.setMessage(mNotifInfo);
                dialog.setPositiveButton(buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code "107" finishes the screen. "401" starts account binding when a
                        // service is set. Any other code routes by mAction: the first list entry
                        // becomes placeID, activityID or url depending on the action. For
                        // activityDetail a second entry becomes placeID only when the list has
                        // exactly two entries. Example: ["a1","p9"] gives activityID a1 and
                        // placeID p9; three entries give activityID only. An unknown action just
                        // closes the dialog.
                        if ("107".equals(notifCode)) {
                            DXMapActivity.this.finish();
                        } else if ("401".equals(notifCode)) {
                            if (service != null) {
                                startBindMicroBlog(service);
                            }
                        } else {
                            if ("myCollectionList".equals(mAction)) {
                                Intent intent = new Intent(DXMapActivity.this, FavoritesActivity.class);
                                startActivity(intent);
                            } else if ("placeDetail".equals(mAction)) {
                                Intent intent = new Intent(DXMapActivity.this, DXDealerDescribeActivity.class);
                                if (null != mListActionParm) {
                                    int size = mListActionParm.size();
                                    if (size > 0) {
                                        String placeID = mListActionParm.get(0);
                                        intent.putExtra("placeID", placeID);
                                    }
                                }
                                startActivity(intent);
                            } else if ("activityDetail".equals(mAction)) {
                                Intent intent = new Intent(DXMapActivity.this, DXDealerDescribeActivity.class);
                                if (null != mListActionParm) {
                                    int size = mListActionParm.size();
                                    if (size > 0) {
                                        String actID = mListActionParm.get(0);
                                        intent.putExtra("activityID", actID);
                                        if (2 == size) {
                                            String placeId = mListActionParm.get(1);
                                            intent.putExtra("placeID", placeId);
                                        }
                                    }
                                }
                                startActivity(intent);
                            } else if ("myWallet".equals(mAction)) {
                                Intent intent = new Intent(DXMapActivity.this, MyWalletActivity.class);
                                startActivity(intent);
                            } else if ("openUrl".equals(mAction)) {
                                Intent intent = new Intent(DXMapActivity.this, ShowWapActivity.class);
                                if (null != mListActionParm) {
                                    int size = mListActionParm.size();
                                    if (size > 0) {
                                        String openUrl = mListActionParm.get(0);
                                        intent.putExtra("url", openUrl);
                                    }
                                }
                                startActivity(intent);
                            } else if ("latestActivityList".equals(mAction)) {
                                Intent intent = new Intent();
                                intent.putExtra("from", "DXActivity");
                                ActivityNavigate.startActivity(DXMapActivity.this,
                                        "com.gardavik.ui.other.LatestActivity", intent);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                // A Cancel button is added only when the notification names an action.
                if (!StringUtils.isEmpty(mAction)) {
                    dialog.setNegativeButton(R.string.str_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
                break;
            // Not dismissable, so back also finishes this screen. Close opens the login screen and
            // finishes this one.
            case DIALOG_SHOW_PASSWROD_ERROR:
                if (dialog != null) {
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog = MDialog.getInstance(getApplicationContext());
                }
                dialog.setMessageDialogDismiss(false);
                dialog.setMessage(mNotifInfo);
                dialog.setPositiveButton(R.string.str_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        ActivityNavigate.startActivity(DXMapActivity.this, "com.gardavik.ui.user.DXLoginActivity",
                                intent);
                        DXMapActivity.this.finish();
                    }
                });
                dialog.show();
                break;
            // The title is whatever mNotifTitle the last notification left. OK finishes the screen
            // for codes "300" and "2070" and starts binding for "401"; any other code only closes
            // the dialog.
            case DIALOG_SHOW_ERRORMESSAGE:
                if (dialog != null) {
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog = MDialog.getInstance(getApplicationContext());
                }
                dialog.setMessageDialogDismiss(true);
                dialog.setTitle(mNotifTitle);
                dialog.setMessage(mErrMessage);
                dialog.setPositiveButton(R.string.str_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("300".equals(mErrorCode) || "2070".equals(mErrorCode)) {
                            DXMapActivity.this.finish();
                        } else if ("401".equals(mErrorCode)) {
                            if (service != null) {
                                startBindMicroBlog(service);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // "Update" starts DownLoadService with the address under the "Url" key. Cancel only
            // closes the dialog.
            case DIALOG_SUGGEST_UPDATE:
                if (dialog != null) {
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog = MDialog.getInstance(getApplicationContext());
                }
                dialog.setTitle("软件升级");
                dialog.setMessageDialogDismiss(true);
                dialog.setMessage(mUpdateInfo);
                dialog.setPositiveButton("更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DXMapActivity.this, DownLoadService.class);

                        Bundle b = new Bundle();
                        b.putString("Url", mUrl);
                        intent.putExtras(b);
                        startService(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.str_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Both buttons close every registered activity, and the dialog is not dismissable, so
            // back in onKeyDown closes it and finishes this screen. There is no way to keep using
            // the app without updating.
            case DIALOG_FORCE_UPDATE:
                if (dialog != null) {
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog = MDialog.getInstance(getApplicationContext());
                }
                dialog.setTitle("软件升级");
                dialog.setMessageDialogDismiss(false);
                dialog.setMessage(mUpdateInfo);
                dialog.setPositiveButton("更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DXMapActivity.this, DownLoadService.class);
                        Bundle b = new Bundle();
                        b.putString("Url", mUrl);
                        intent.putExtras(b);
                        startService(intent);
                        dialog.dismiss();
                        ActivityHolder.getInstance().finishAllActivity();
                    }
                });
                dialog.setNegativeButton(R.string.str_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActivityHolder.getInstance().finishAllActivity();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }

    }

    protected void dismissMerchantDetailDialog() {
        if (transparentProgressDialog != null && transparentProgressDialog.isVisible()) {
            transparentProgressDialog.dismiss();
        }
    }

    /**
     * Only DIALOG_TRANSPARENT_PROGRESS_ID is handled. An already visible dialog is closed and
     * shown again with the loading text.
     */
    public void showMerchantDetailDialog(int id) {

        switch (id) {
            case DIALOG_TRANSPARENT_PROGRESS_ID:
                if (transparentProgressDialog != null) {
                    if (transparentProgressDialog.isVisible()) {
                        transparentProgressDialog.dismiss();
                    }
                } else {
                    transparentProgressDialog = DXProgressDialog.getInstance(getApplicationContext());
                }
                transparentProgressDialog.setMessage(getString(R.string.str_loading));
                // Running network tasks are cancelled only when the dialog reports isOnCancel as
                // true.
                transparentProgressDialog.setOnCanelListener(new DXProgressDialog.ICancelProgressDailogListener() {

                    @Override
                    public void onCancel(boolean isOnCancel) {
                        if (isOnCancel) {
                            NetWorkTask.cancelTask();
                        }
                    }
                });
                transparentProgressDialog.show();
                break;
            default:
                break;
        }
    }

    public interface ICancelProgressDialogListener {
        public void OnCancelListener();
    }

    protected void setOnCancelListener(ICancelProgressDialogListener listener) {
        this.cancelListener = listener;
    }

    protected void setOnFinishListener(InsertionPictureOnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface IBindMicroBlogListener {
        void onBindMicroBlogFinish(DXSyncService service);
    }

    public void unBindMicroBlogListener() {
        bindListener = null;
        service = null;
    }

    /**
     * service is what the 401 buttons bind and what the listener receives after the binding screen
     * returns RESULT_OK.
     */
    public void setBindMicroBlogListener(IBindMicroBlogListener listener, DXSyncService service) {
        this.bindListener = listener;
        this.service = service;
    }

    /**
     * Service id "1" and "100" get the bind-account format string filled with the matching weibo
     * name from resources; any other id uses the service's own name. The result comes back as
     * REQUEST_RETRIEVE_GET_SYNC_LIST.
     */
    private void startBindMicroBlog(DXSyncService service) {
        String thirdPartyID = service.getId();
        Intent intent = new Intent();
        String defaultHint = getString(R.string.str_format_bind_account);
        String hintTitle = "";
        if ("1".equals(thirdPartyID)) {
            hintTitle = String.format(defaultHint, getString(R.string.str_sina_weibo));
        } else if ("100".equals(thirdPartyID)) {
            hintTitle = String.format(defaultHint, getString(R.string.str_qq_weibo));
        } else {
            hintTitle = service.getName();
        }
        intent.putExtra("title", hintTitle);
        intent.putExtra("syncServiceID", thirdPartyID);
        intent.putExtra("actionType", "RegistrationActivity");
        ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.home.Get3rdPartAccountActivity", intent,
                REQUEST_RETRIEVE_GET_SYNC_LIST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the shared dialog visible: the back listener is told first. A dismissable
        // dialog is closed unless notifCode is "107", in which case it stays open. A
        // non-dismissable dialog is closed and the screen finished. With no dialog visible the
        // screen is finished. The method returns false for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("=============>DXActivity onKeyDown KEYCODE_BACK");
            }
            if (dialog != null && dialog.isVisible()) {
                if (backListener != null) {
                    backListener.onDialogBackPressed();
                }
                if (dialog.isMessageDialogDismiss()) {
                    if (!"107".equals(notifCode)) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    this.finish();
                }
            } else {
                this.finish();
            }
            return false;
        }
        return false;
    }

    public interface IDialogBackParessListener {
        public void onDialogBackPressed();
    }

    public void setDialogBackPressedListener(IDialogBackParessListener listener) {
        this.backListener = listener;
    }

    public interface BtnMoreOnClickListener {
        public void onClick(View view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same decision as back without a listener or the "107" exception: close a dismissable visible
     * dialog, otherwise finish the screen.
     */
    protected void onHorizontalTouchEvent() {
        if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
            dialog.dismiss();
        } else {
            this.finish();
        }
    }

    /**
     * Asks for GPS, gcj02 coordinates, a 600000 ms scan span, full address data and no cached fix.
     * The client is created here only if none exists; refreshCurrentPosition creates it first.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setPriority(2);
        option.setProdName("初见吃喝玩聚");
        option.setScanSpan(10 * 60 * 1000);
        option.setAddrType("all");
        option.disableCache(true);
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        mLocationClient.setLocOption(option);
    }

    public void schedulePushAlarm(final int waitTime) {
        Intent intent = new Intent();
        intent.setClass(this, AlarmReceiver.class);
        // The static action string is refreshed from resources before the intent is built.
        // PendingIntent request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new
        // call replaces the pending alarm and its extras.
        AlarmReceiver.ACTION_PUSH_REQUEST = this.getString(R.string.action_push_request);
        intent.setAction(AlarmReceiver.ACTION_PUSH_REQUEST);
        intent.putExtra("is_loop", false);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // One-shot wall-clock alarm waitTime seconds from now; for example, 30 fires 30000 ms
        // later. waitTime * 1000 is computed in int, so values above 2147483 wrap before being
        // added.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
                + waitTime * 1000,
                pendingIntent);
    }

    protected void refreshCurrentPosition() {
        if (DXLogUtil.DEBUG) {
            // Index 1 of the stack trace is the method that called refreshCurrentPosition. It is
            // logged only in debug builds.
            StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
            String tmpClaNamMet = tmpStaTraEle[1].getFileName() + "->"
                    + tmpStaTraEle[1].getMethodName()
                    + "->" + tmpStaTraEle[1].getLineNumber() + ":";
            String msg = String.format("[%s] %s", tmpClaNamMet, "refreshCurrentPosition");

            DXLogUtil.v(msg);
        }


        // A new LBSLocation is made on every call. If location is unavailable, the GPS dialog is
        // shown instead.
        lbsLocation = new LBSLocation(this);
        if (lbsLocation.isLocationAvailable()) {
            // The client and its listener are created only once per activity. Later calls reuse
            // them and restart the client.
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(getApplicationContext());
                setLocationOption();
                mLocationClient.registerLocationListener(new BDLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation location) {

                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.w("DXActivity locationChanged " + location);
                        }
                        DXLocationInfo locationInfo = null;
                        if (location != null) {
                            if (DXLogUtil.DEBUG) {
                                StringBuffer sb = new StringBuffer(256);
                                sb.append("time : ");
                                sb.append(location.getTime());
                                sb.append("\nerror code : ");
                                sb.append(location.getLocType());
                                sb.append("\nlatitude : ");
                                sb.append(location.getLatitude());
                                sb.append("\nlontitude : ");
                                sb.append(location.getLongitude());
                                sb.append("\nradius : ");
                                sb.append(location.getRadius());
                                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                                    sb.append("\nspeed : ");
                                    sb.append(location.getSpeed());
                                    sb.append("\nsatellite : ");
                                    sb.append(location.getSatelliteNumber());
                                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                                    sb.append("\n省：");
                                    sb.append(location.getProvince());
                                    sb.append("\n市：");
                                    sb.append(location.getCity());
                                    sb.append("\n区/县：");
                                    sb.append(location.getDistrict());
                                    sb.append("\naddr : ");
                                    sb.append(location.getAddrStr());
                                }
                                sb.append("\nsdk version : ");
                                sb.append(mLocationClient.getVersion());

                                DXLogUtil.e("" + sb.toString());
                            }
                            String address = location.getAddrStr();
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // A fix counts only when latitude and longitude are both non-zero and
                            // an address string is present. Otherwise locationInfo stays null and
                            // the broadcast carries a null "location".
                            if (latitude != 0 && longitude != 0
                                    && !TextUtils.isEmpty(address)) {
                                locationInfo = new DXLocationInfo();
                                locationInfo.setCurrentLat(latitude + "");
                                locationInfo.setCurrentLog(longitude + "");
                                locationInfo
                                        .setLocationAddress(StringUtils.filterCityAndPostalCode(location.getAddrStr()));
                                locationInfo.setRadius(location.getRadius());
                                locationInfo.setCoordinate(true);
                                locationInfo.setCurrentUsedLocation(true);
                            }
                        }
                        // The broadcast action comes from resources, and nothing is sent when that
                        // string is empty.
                        String ACTION_POSITIONING_STATE = getString(R.string.receiver_notify_positioning_state);
                        if (!TextUtils.isEmpty(ACTION_POSITIONING_STATE)) {
                            Intent intent = new Intent();
                            intent.setAction(ACTION_POSITIONING_STATE);
                            intent.putExtra("location", locationInfo);
                            sendBroadcast(intent);
                        }
                        // The client is stopped after the first result, so each refresh yields one
                        // fix despite the 10-minute scan span.
                        if (null != mLocationClient && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }

                    @Override
                    public void onReceivePoi(BDLocation arg0) {

                    }
                });
            }

            // Before requesting a new fix, the location in use is copied to the last-location
            // slot. The client is then stopped if running and started again.
            DXLocationInfo usedLocationInfo = cache.getUsedLocationInfo();
            if (usedLocationInfo != null) {
                cache.setLastLocationInfo(usedLocationInfo);
            }

            if (null != mLocationClient) {
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                mLocationClient.start();
            }
        } else {
            this.showDialog(DIALOG_NOT_OPEN_GPS);
        }
    }

    /**
     * Stops the GPS listening of the LBSLocation made by the last refreshCurrentPosition call and
     * drops it.
     */
    protected void closeLbsLocation() {
        if (lbsLocation != null) {
            lbsLocation.stopGpsListen();
            lbsLocation = null;
        }
    }


    private void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the search field was never assigned.
        if (edit_search != null)
            manager.hideSoftInputFromWindow(edit_search.getApplicationWindowToken(), 0);
    }

    /**
     * Recursively recycles the bitmaps of ImageViews and of every child's background, then empties
     * each group. AdapterView is skipped for removeAllViews because it does not support that call.
     * m counts recycled image views only for the log. The root's own background is left untouched.
     */
    protected void destroyViewGroup(ViewGroup root) {
        int m = 0;
        int n = root.getChildCount();
        DXLogUtil.e("***************** viewGroup = " + root
                + ", count = " + n);
        for (int i = 0; i < n; i++) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                DXLogUtil.e("***************** viewGroup = " + root);
                destroyViewGroup((ViewGroup) view);
            } else if (view instanceof ImageView) {
                destroyDrawable(((ImageView) view).getDrawable());
                DXLogUtil.e("***************** recycled m = " + m);
                m++;
            }
            destroyDrawable(view.getBackground());
        }
        if (!(root instanceof AdapterView)) {
            root.removeAllViews();
        }
    }

    protected void showLoadingDialog(int id) {

        // Only DIALOG_TRANSPARENT_PROGRESS_ID is handled. An existing dialog is closed if visible
        // and shown if hidden; a missing one is fetched from LoadingDialog.getInstance. Every
        // branch then reaches the final show with a new cancel listener.
        switch (id) {
            case DIALOG_TRANSPARENT_PROGRESS_ID:
                if (loadingDialog != null) {
                    if (loadingDialog.isVisible()) {
                        loadingDialog.dismiss();
                    } else
                        loadingDialog.show();
                } else {
                    loadingDialog = LoadingDialog.getInstance(this);
                }
                loadingDialog.setOnCanelListener(new LoadingDialog.ICancelProgressDailogListener() {

                    @Override
                    public void onCancel(boolean isOnCancel) {
                        if (isOnCancel) {
                            NetWorkTask.cancelTask();
                        }
                    }
                });
                loadingDialog.show();
                break;
        }
    }

    protected void dismissLoadingDialog() {
        // The field is cleared only when the dialog was visible. A hidden instance stays
        // referenced and is reused by showLoadingDialog.
        if (null != loadingDialog && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Only BitmapDrawable is handled, and a bitmap already recycled is skipped. A view still
     * showing a recycled bitmap cannot be drawn again, so this belongs only in teardown.
     */
    private void destroyDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            if (bmpDrawable != null) {
                Bitmap bmp = bmpDrawable.getBitmap();
                DXLogUtil.e("***************** bitmap = " + bmp);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    protected void gc() {
        // new Handler() binds to the calling thread's looper, so System.gc runs 100 ms later on
        // that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.gc();
            }
        }, 100);
    }

    /**
     * A null root is ignored. Otherwise the tree's bitmaps are recycled, its children removed, and
     * a delayed gc is scheduled.
     */
    protected void destroyViewGroupAndGC(ViewGroup root) {
        if (root != null) {
            destroyViewGroup(root);
            gc();
        }
    }
}
