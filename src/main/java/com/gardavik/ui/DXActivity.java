/*
 * Abstract base for the app's screens. It builds a shared title bar (back, next and a second next
 * button around a title) above a center view that each subclass supplies, and it saves and
 * restores the application-wide cache across process death. Network tasks report back through
 * bindData and through messages to dxHandler, which open progress, error, update and notification
 * dialogs or start follow-up tasks. onStart and onStop keep a count of started screens in the
 * cache and use it to start or cancel background location updates. It also hosts the photo capture
 * and pick flow, a "load more" list footer, one-shot location refresh and helpers that free view
 * bitmaps.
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
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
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

public abstract class DXActivity extends Activity implements IBindData {

	/**
	 * Menu ids come from resources. onCreateOptionsMenu below returns false, so these ids only
	 * matter to subclasses that build their own menu.
	 */
	protected final static int MENU_ABOUT = R.id.menu_about;
	protected final static int MENU_FEEDBACK = R.id.menu_feedback;
	protected final static int MENU_SETTING = R.id.menu_setting;

	/**
	 * Request codes used by the insert-picture dialog when it calls startActivityForResult, and
	 * checked again in onActivityResult.
	 */
	protected final int TAKE_PICTURE = 0;
	protected final int LOCAL_PICTURE = 1;

	/**
	 * Request code for the account-binding screen opened by startBindMicroBlog. An OK result with
	 * this code calls bindListener with the stored service.
	 */
	protected final int REQUEST_RETRIEVE_GET_SYNC_LIST = 3000;

	protected final int CANCEL = 2;
	/**
	 * Upper bound of the horizontal upload dialog. A message 41 whose arg1 is this value or more
	 * closes the dialog instead of adding to its progress.
	 */
	private static final int MAX_PROGRESS = 100;

	/**
	 * Title bar views are looked up in init during onCreate. They stay null until super.onCreate
	 * has returned, so a subclass may use setTitle and the button helpers only after that.
	 */
	protected TextView tv_title;
	protected ImageView ivvoice, arrow;
	protected Button btn_back, btn_next, btn_next_two, btn_search;
	protected EditText edit_search;
	protected RelativeLayout layout_title, searchlayout;
	protected LinearLayout layout_center;
	/**
	 * Not read in this class. setCurrentFlag, which onCreate calls before init, is the hook where
	 * a subclass can set it before getCenterView runs.
	 */
	protected int currentFlag;
	protected LayoutInflater inflater;

	/**
	 * Dialog ids. onCreateDialog builds 1000, 1002, 1009, 1010, 1011 and 1013. showMessageDialog
	 * builds 1001, 1003, 1006, 1007 and 1008 on the shared MDialog. 1012 is used by
	 * showMerchantDetailDialog and showLoadingDialog.
	 */
	protected final static int DIALOG_PROGRESS_ID = 1000;
	protected final static int DIALOG_SHOW_ERRORMESSAGE = 1001;
	protected final static int DIALOG_NOT_OPEN_GPS = 1002;
	protected final static int DIALOG_SHOW_NOTIFICATION = 1003;
	protected final static int DIALOG_LOGO_HTTP_FAILED = 1004;
	protected final static int DIALOG_SHOW_PASSWROD_ERROR = 1006;
	protected final static int DIALOG_SUGGEST_UPDATE = 1007;
	protected final static int DIALOG_FORCE_UPDATE = 1008;
	protected static final int SHOW_UPLOAD_DIALOG_PROGRESS = 1009;
	protected static final int INSERT_PICTURE_DIALOG = 1010;
	protected static final int DIALOG_CREATE_MUC_ID = 1011;

	protected static final int DIALOG_TRANSPARENT_PROGRESS_ID = 1012;

	protected static final int DIALOG_CODE_ID = 1013;

	protected static final int WAIT_SHOW = 11;
	protected static final int WAIT_HIDE = 12;

	/**
	 * Static, so the last notification code taken from message 11 is seen by every instance. The
	 * code "107" makes the notification button finish the screen, and it keeps a back press from
	 * dismissing a dismissable message dialog.
	 */
	public static String notifCode;

	/**
	 * Set at the end of onDestroy and read through hasDetroy, so callbacks that arrive later can
	 * tell that the screen is gone.
	 */
	private boolean hasDestroy;

	private String mUrl;
	/**
	 * Text for the message dialogs. dxHandler stores it, and showMessageDialog reads it when it
	 * builds the dialog or when a button is clicked, so the button click sees the values as they
	 * are at click time.
	 */
	private String mUpdateInfo, mNotifTitle, mNotifButtonText, mNotifInfo, mAction, mErrorCode, mErrMessage;
	private ArrayList<String> mListActionParm;
	/**
	 * The upload progress dialog. Message 41 treats null as "not showing yet" and creates the
	 * dialog. Cancel, and reaching MAX_PROGRESS, both set it back to null.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Notified in onKeyDown before a back press closes the shared message dialog.
	 */
	private IDialogBackParessListener backListener;
	private IBindMicroBlogListener bindListener;
	/**
	 * The sync service being bound. setBindMicroBlogListener sets it, unBindMicroBlogListener
	 * clears it, and it is handed back on an OK result and reused by the "401" retry buttons.
	 */
	private DXSyncService service;

	private LBSLocation lbsLocation;
	protected DXAPIDataMode dataMode;
	/**
	 * One field serves dialog ids 1000, 1011 and 1013, so at most one of these is tracked at a
	 * time. Each dismiss helper closes whichever one is held, but removes only its own id from the
	 * Activity's managed dialogs.
	 */
	protected ProgressDialog progressDialog;

	protected DXPreferences pref;

	protected DXCacheApplication cache;

	/**
	 * Paging defaults for subclasses: first page index 1, 20 items per page.
	 */
	protected final int INDEX = 1;
	protected final int SIZE = 20;

	protected LinearLayout.LayoutParams layoutParams;

	protected DownloadImage loadImage;
	private View centerView;

	/**
	 * Cleared in onDestroy, so a showDialog call after destruction falls through to
	 * super.onCreateDialog and builds nothing.
	 */
	protected boolean isShowDialog = true;

	protected boolean mIsBackable = false;

	protected float originX = 0;

	protected DXProgressDialog transparentProgressDialog;

	/**
	 * Shared by the three title buttons and attached in init. It dispatches on the view id, so a
	 * subclass reacts by overriding back, next or nextTwo, not by setting its own listener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_back) {
				back();
			} else if (id == R.id.btn_next) {
				next();
			} else if (id == R.id.btn_next_two) {
				nextTwo();
			}
		}
	};

	/**
	 * Points pref at the private SharedPreferences file named after the package. pref is null
	 * until initParent has run in onCreate.
	 */
	public void showIatDialog() {
		pref.mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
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
	 * A member counts as logged in only when the cache holds one and its id is not -1.
	 */
	protected boolean isCheckMemberInfo() {
		DXMember member = cache.getCurrentDxMember();
		if (member != null && member.getId() != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Linear search of the cached third-party members. It returns the first member whose brand id
	 * matches, skips null entries, and returns null when the list is null or nothing matches.
	 */
	protected ThirdPartyMember getThirdPartyMember(int brand) {
		ArrayList<ThirdPartyMember> thirdPartyMembers = cache
				.getListThirdPartyMembers();
		if (thirdPartyMembers != null) {
			int size = thirdPartyMembers.size();
			for (int i = 0; i < size; ++i) {
				ThirdPartyMember member = thirdPartyMembers.get(i);
				if (member != null) {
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
	 * 检查通知信息并显示
	 */
	public void isCheckCacheNotification() {
		// Loading and guide screens do not show notifications; showMessageDialog parks them in the
		// cache instead. The first other screen to be created re-posts the parked notification as
		// message 11, then clears the cache so it is shown only once.
		if (!(this instanceof LoadingActivity)
				&& !(this instanceof AnimationGuideActivity) && cache != null
				&& cache.getNotification() != null) {
			CJNotification notification = cache.getNotification();
			Bundle bundle = new Bundle();
			bundle.putString("notification_code", notification.getNotifCode());
			bundle.putString("notification_info", notification.getNotifInfo());
			bundle.putString("notification_title",
					notification.getNotifTitle());
			bundle.putString("notification_buttonText",
					notification.getNotifButtonText());
			bundle.putString("action", notification.getAction());
			bundle.putSerializable("listActionParm",
					notification.getListActionParm());
			Message msg = new Message();
			// 11 routes the bundle into the notification branch of dxHandler. The bundle keys must
			// match the ones read there.
			msg.what = 11;
			msg.setData(bundle);
			dxHandler.sendMessage(msg);
			cache.setNotification(null);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The content view must exist before init looks up the title views.
		// initParent sets cache, which restoreInstanceState needs. setCurrentFlag runs before init
		// so getCenterView sees the flag. Registering with ActivityHolder lets finishAllActivity
		// reach this screen. The update prompt is skipped on the loading screen, so a pending
		// cached update waits for the next screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initParent();
		restoreInstanceState(savedInstanceState);
		setCurrentFlag();
		init();
		ActivityHolder.getInstance().addActivity(this);
		if (!(this instanceof LoadingActivity)) {
			checkVersionUpdate();
		}
		isCheckCacheNotification();	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the application cache into the bundle so it can be rebuilt after the process is
		// killed. restoreInstanceState reads back the same keys, so a key renamed here must be
		// renamed there too.
		super.onSaveInstanceState(outState);
		// cache is assigned in initParent. The guard skips saving if that never ran.
		if (outState != null && cache != null) {
			outState.putStringArray(
					"interfaceString",
					cache.getInterfaceString());
			outState.putSerializable(
					"DXHotelQueryModel",
					cache.hotelQuery);
			outState.putSerializable(
					"dxMember",
					cache.getCurrentDxMember());
			outState.putSerializable(
					"listThirdPartyMember",
					cache.getListThirdPartyMembers());
			outState.putSerializable(
					"city",
					cache.getCity());
			outState.putSerializable(
					"hotelDesignatedCities",
					cache.getHotelDesignatedCities());
			outState.putSerializable(
					"listGridItem",
					cache.getGrids());
			outState.putSerializable("listNotice",
					cache.getNotices());
			outState.putSerializable(
					"UpdateItem",
					cache.getUpdateItem());
			outState.putSerializable(
					"thirdPartLoginList",
					cache.getThirdPartLogin());
			outState.putSerializable(
					"listContactGuest",
					cache.getListContactGuest());
			outState.putSerializable(
					"listCheckInGuest",
					cache.getListCheckInGuest());
			outState.putSerializable(
					"gpsLocationInfo",
					cache.getGpsLocationInfo());
			outState.putSerializable(
					"setLocationInfo",
					cache.getSetLocationInfo());
			outState.putSerializable(
					"lastLocationInfo",
					cache.getLastLocationInfo());
			outState.putSerializable(
					"usedLocationInfo",
					cache.getUsedLocationInfo());
			outState.putSerializable(
					"uploadImageMap",
					cache.getUploadImageMap());
			outState.putString("qqAppKey",
					cache.getQqAppKey());
			outState.putString("qqAppSecret",
					cache.getQqAppSecret());
			outState.putString("sinaAppKey",
					cache.getSinaAppKey());
			outState.putString("sinaAppSecret",
					cache.getSinaAppSecret());
			outState.putString(
					"sinacallback_auth",
					cache.getSinacallback_auth());
			outState.putString(
					"sinacallback_cancel",
					cache.getSinacallback_cancel());
			outState.putString("cacheFileDirPath",
					cache.getCacheFileDirPath());
			outState.putString(
					"currentHotelCityName",
					cache.getCurrentHotelCityName());
			outState.putString(
					"currentHotelUseLat",
					cache.getCurrentHotelUseLat());
			outState.putString(
					"currentHotelUseLog",
					cache.getCurrentHotelUseLog());
			outState.putInt("mHomeBackgroundResId",
					cache.getHomeBackgroundResId());
			outState.putBoolean("isAlertLocationChange",
					cache.isAlertLocationChange());
			outState.putBoolean("isVerify",
					cache.isVerify());
			outState.putString("verifyTitle",
					cache.getVerifyTitle());
			outState.putString("verifyImageUrl",
					cache.getVerifyImageUrl());
			// Saves the camera output path, so a photo result delivered after the process was
			// recreated can still find the file.
			outState.putSerializable("mFilePath", mFilePath);
		}

	}

	@SuppressWarnings("unchecked")
	private void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && cache != null) {
			String[] interfaceString = savedInstanceState
					.getStringArray("interfaceString");
			if (interfaceString != null) {
				cache.setInterfaceString(interfaceString);
			}

			DXHotelQueryModel hotelQuery = (DXHotelQueryModel) savedInstanceState
					.getSerializable("DXHotelQueryModel");
			if (hotelQuery != null) {
				cache.hotelQuery = hotelQuery;
			}

			DXMember member = (DXMember) savedInstanceState
					.getSerializable("dxMember");
			if (member != null) {
				cache.setCurrentDxMember(member);
			}

			ArrayList<ThirdPartyMember> listThirdPartyMembers = (ArrayList<ThirdPartyMember>) savedInstanceState
					.getSerializable("listThirdPartyMember");
			if (listThirdPartyMembers != null) {
				cache.setListThirdPartyMembers(listThirdPartyMembers);
			}

			DXCity city = (DXCity) savedInstanceState
					.getSerializable("city");
			if (city != null) {
				cache.setCity(city);
			}

			DXCity hotelDesignatedCities = (DXCity) savedInstanceState
					.getSerializable("hotelDesignatedCities");
			if (hotelDesignatedCities != null) {
				cache.setHotelDesignatedCities(hotelDesignatedCities);
			}

			ArrayList<GridItem> grids = (ArrayList<GridItem>) savedInstanceState
					.getSerializable("listGridItem");
			if (grids != null) {
				cache.setGrids(grids);
			}

			ArrayList<NoticeItem> notices = (ArrayList<NoticeItem>) savedInstanceState
					.getSerializable("listNotice");
			if (notices != null) {
				cache.setNotices(notices);
			}

			DXUpdateItem updateItem = (DXUpdateItem) savedInstanceState
					.getSerializable("UpdateItem");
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

			DXLocationInfo gpsLocationInfo = (DXLocationInfo) savedInstanceState
					.getSerializable("gpsLocationInfo");
			if (gpsLocationInfo != null) {
				cache.setGpsLocationInfo(gpsLocationInfo);
			}

			DXLocationInfo setLocationInfo = (DXLocationInfo) savedInstanceState
					.getSerializable("setLocationInfo");
			if (setLocationInfo != null) {
				cache.setSetLocationInfo(setLocationInfo);
			}

			DXLocationInfo lastLocationInfo = (DXLocationInfo) savedInstanceState
					.getSerializable("lastLocationInfo");
			if (lastLocationInfo != null) {
				cache.setLastLocationInfo(lastLocationInfo);
			}

			DXLocationInfo usedLocationInfo = (DXLocationInfo) savedInstanceState
					.getSerializable("usedLocationInfo");

			if (usedLocationInfo != null) {
				cache.setUsedLocationInfo(usedLocationInfo);
			}

			HashMap<String, DXUploadImage> uploadImageMap = (HashMap<String, DXUploadImage>) savedInstanceState
					.getSerializable("uploadImageMap");
			if (uploadImageMap != null) {
				cache.setUploadImageMap(uploadImageMap);
			}

			String qqAppKey = savedInstanceState
					.getString("qqAppKey");
			if (!StringUtils.isEmpty(qqAppKey)) {
				cache.setQqAppKey(qqAppKey);
			}

			String qqAppSecret = savedInstanceState
					.getString("qqAppSecret");
			if (!StringUtils.isEmpty(qqAppSecret)) {
				cache.setQqAppSecret(qqAppSecret);
			}

			String sinaAppKey = savedInstanceState
					.getString("sinaAppKey");
			if (!StringUtils.isEmpty(sinaAppKey)) {
				cache.setSinaAppKey(sinaAppKey);
			}

			String sinaAppSecret = savedInstanceState
					.getString("sinaAppSecret");
			if (!StringUtils.isEmpty(sinaAppSecret)) {
				cache.setSinaAppSecret(sinaAppSecret);
			}

			String sinacallback_auth = savedInstanceState
					.getString("sinacallback_auth");
			if (!StringUtils.isEmpty(sinacallback_auth)) {
				cache.setSinacallback_auth(sinacallback_auth);
			}

			String sinacallback_cancel = savedInstanceState
					.getString("sinacallback_cancel");
			if (!StringUtils.isEmpty(sinacallback_cancel)) {
				cache.setSinacallback_cancel(sinacallback_cancel);
			}

			String cacheFileDirPath = savedInstanceState
					.getString("cacheFileDirPath");
			if (!StringUtils.isEmpty(cacheFileDirPath)) {
				cache.setCacheFileDirPath(cacheFileDirPath);
			}

			String currentHotelCityName = savedInstanceState
					.getString("currentHotelCityName");
			if (!StringUtils.isEmpty(currentHotelCityName)) {
				cache.setCurrentHotelCityName(currentHotelCityName);
			}

			String currentHotelUseLat = savedInstanceState
					.getString("currentHotelUseLat");
			if (!StringUtils.isEmpty(currentHotelUseLat)) {
				cache.setCurrentHotelUseLat(currentHotelUseLat);
			}

			String currentHotelUseLog = savedInstanceState
					.getString("currentHotelUseLog");
			if (!StringUtils.isEmpty(currentHotelUseLog)) {
				cache.setCurrentHotelUseLog(currentHotelUseLog);
			}

			int mHomeBackgroundResId = savedInstanceState
					.getInt("mHomeBackgroundResId");
			if (mHomeBackgroundResId != 0) {
				cache.setHomeBackgroundResId(mHomeBackgroundResId);
			}

			boolean isAlertLocationChange = savedInstanceState
					.getBoolean("isAlertLocationChange");
			// Unlike the other values, the booleans have no "absent" check, so a missing key
			// resets these flags to false.
			cache.setAlertLocationChange(isAlertLocationChange);

			boolean isVerify = savedInstanceState
					.getBoolean("isVerify");
			cache.setVerify(isVerify);
			
			String verifyTitle = savedInstanceState
					.getString("verifyTitle");
			if (!StringUtils.isEmpty(verifyTitle)) {
				cache.setVerifyTitle(verifyTitle);
			}
			
			String verifyImageUrl = savedInstanceState
					.getString("verifyImageUrl");
			if (!StringUtils.isEmpty(verifyImageUrl)) {
				cache.setVerifyImageUrl(verifyImageUrl);
			}

			// Restores the camera output path so onActivityResult with TAKE_PICTURE can build the
			// image Uri.
			File filePath = (File) savedInstanceState.getSerializable("mFilePath");
			if (filePath != null) {
				mFilePath = filePath;
			}
		}
	}

	/**
	 * Update mode 1 posts message 37 (suggested update) and mode 2 posts message 38 (forced
	 * update). Any other mode does nothing. After posting, the mode is set to -1 so the same
	 * cached item does not prompt again when the next screen is created.
	 */
	protected void checkVersionUpdate() {
		DXUpdateItem updateItem = cache.getUpdateItem();
		if (updateItem != null) {
			if (updateItem.getUpdateMode() == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("url", updateItem.getUrl());
				bundle.putString("updateInfo", updateItem.getUpdateInfo());
				Message msg = new Message();
				msg.what = 37;
				msg.setData(bundle);
				dxHandler.sendMessage(msg);
				updateItem.setUpdateMode(-1);
			} else if (updateItem.getUpdateMode() == 2) {
				Bundle bundle = new Bundle();
				bundle.putString("url", updateItem.getUrl());
				bundle.putString("updateInfo", updateItem.getUpdateInfo());
				Message msg = new Message();
				msg.what = 38;
				msg.setData(bundle);
				dxHandler.sendMessage(msg);
				updateItem.setUpdateMode(-1);
			}
		}
	}

	/**
	 * cache is the Application object cast down, so the manifest's application class must be
	 * DXCacheApplication, or this cast throws ClassCastException. The shared MDialog is obtained
	 * from the application context.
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

	protected abstract void back();

	protected abstract void next();

	/**
	 * Called once from init during super.onCreate, which is before the subclass's own onCreate
	 * body runs. Returning null leaves the center area empty.
	 */
	protected abstract View getCenterView();

	@Override
	protected void onStart() {
		super.onStart();
		++cache.runBackgoundFlag;
		if (DXLogUtil.DEBUG) {
			DXLogUtil
					.e("DXActivity.onStart()-----runBackgoundFlag = "
							+ cache.runBackgoundFlag);
		}
		// If the last fix is under 300000 ms old, the background update is deferred. If an older
		// fix exists, the update starts now. If lastLocationTime is 0, nothing is started here.
		if (cache.runBackgoundFlag == 1) {
			if (LBSLocation.lastLocationTime != 0
					&& System.currentTimeMillis()
							- LBSLocation.lastLocationTime < 300000) {
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("距离上次定位时间小于5分钟不用定位");
				delayPositioning();
			} else if (LBSLocation.lastLocationTime != 0) {
				String autoUpdate = getString(R.string.auto_update_action);
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("开始后台更新位置：" + autoUpdate);
				if (!TextUtils.isEmpty(autoUpdate)) {
					// setPackage limits the action to this app's own service.
					Intent intent = new Intent(autoUpdate).setPackage(getPackageName());
					startService(intent);
				}
			}

			if (!pref.isAppActive()) {
				pref.setAppActive(true);
			}
		}
	}

	/** Shared with DXMapActivity, so whichever screen stops last cancels the deferred start. */
	static final Handler sDelayHandler = new Handler(Looper.getMainLooper());

	/**
	 * Starts the auto-update service once, 600000 ms (10 minutes) from now. The Handler is bound
	 * to the main thread's looper.
	 */
	private void delayPositioning() {
		// The posted runnable holds only the application context, not this activity, during the
		// delay.
		final Context appContext = getApplicationContext();
		sDelayHandler.postDelayed(new Runnable() {
			public void run() {
				String autoUpdate = appContext.getString(R.string.auto_update_action);
				if (!TextUtils.isEmpty(autoUpdate)) {
					Intent intent = new Intent(autoUpdate).setPackage(appContext.getPackageName());
					appContext.startService(intent);
				}
				sDelayHandler.removeCallbacks(this);
			}
		}, 600000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		--cache.runBackgoundFlag;
		if (DXLogUtil.DEBUG) {
			DXLogUtil
					.e("DXActivity.onStop()-----runBackgoundFlag = "
							+ cache.runBackgoundFlag);
		}
		if (cache.runBackgoundFlag == 0) {
			// 关闭微定位
			String cancelAutoUpdate = getString(R.string.cancel_auto_update);
			if (!TextUtils.isEmpty(cancelAutoUpdate)) {
				Intent intent = new Intent(cancelAutoUpdate).setPackage(getPackageName());
				startService(intent);
			}
			// A null token removes every pending callback and message on the shared handler,
			// including ones posted from other screens.
			sDelayHandler.removeCallbacksAndMessages(null);

			if (pref.isAppActive()) {
				pref.setAppActive(false);
			}

			if (dialog != null && dialog.isVisible()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Finds the title views in R.layout.main and wires the three buttons to the shared listener.
	 * It also inflates the list footer into progressView without attaching it, because subclasses
	 * add it to their lists. The center view is added with MATCH_PARENT in both directions.
	 */
	private void init() {
		loadImage = new DownloadImage();
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next_two = (Button) findViewById(R.id.btn_next_two);
		tv_title = (TextView) findViewById(R.id.tv_title);
		arrow = (ImageView) findViewById(R.id.arrow);
		titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		// The footer helpers below look up their views inside progressView. After
		// clearFooterChildViewInit nulls it, a new view must be assigned before those helpers are
		// used.
		progressView = LayoutInflater.from(this).inflate(
				R.layout.list_main_progress, null);
		centerView = getCenterView();
		if (centerView != null) {
			layout_center.addView(centerView, layoutParams);
		}
		btn_back.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);
		btn_next_two.setOnClickListener(listener);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("DXActivity onLowMemory 内存不足，关闭程序进程 "
					+ cache.runBackgoundFlag);
		}
		if (cache.runBackgoundFlag == 0) {
			ActivityHolder.getInstance().finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Returns 0 until the first layout pass has measured the center area.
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

	/**
	 * Requires a title_layout view in the content layout. findViewById returning null would throw
	 * here.
	 */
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
	 * Hides the text title and shows the image title in its place.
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
	 * The four padding setters change one side and keep the other three as they are.
	 */
	protected void setNextBtnTextPaddingLeft(int paddingLeft) {
		btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(),
				btn_next.getPaddingRight(), btn_next.getPaddingBottom());
	}

	protected void setNextBtnTextPaddingRight(int paddingRight) {
		btn_next.setPadding(btn_next.getPaddingLeft(),
				btn_next.getPaddingTop(), paddingRight,
				btn_next.getPaddingBottom());
	}

	protected void setNextTwoBtnTextPaddingLeft(int paddingLeft) {
		btn_next_two.setPadding(paddingLeft, btn_next_two.getPaddingTop(),
				btn_next_two.getPaddingRight(), btn_next_two.getPaddingBottom());
	}

	protected void setNextTwoBtnTextPaddingRight(int paddingRight) {
		btn_next_two.setPadding(btn_next_two.getPaddingLeft(),
				btn_next_two.getPaddingTop(), paddingRight,
				btn_next_two.getPaddingBottom());
	}

	protected void setNextBtnText(String nextText) {
		btn_next.setText(nextText);
	}

	protected void setNextBtnText(int nextTextId) {
		btn_next.setText(nextTextId);
	}

	/**
	 * Setting text on the second button also makes it visible, so a subclass does not need a
	 * separate showNextTwoBtn call.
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

	protected void controlTitle() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * INVISIBLE keeps the button's space in the title bar, while the _gone variants collapse it.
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
	 * No-op default. Subclasses override it to react to btn_next_two.
	 */
	protected void nextTwo() {

	}

	/**
	 * No-op hook, run in onCreate before init.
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

	/**
	 * The camera output file. The insert-picture dialog creates it, onSaveInstanceState and
	 * restoreInstanceState carry it, and onActivityResult reads it.
	 */
	protected File mFilePath;

	protected void setOnCancelListener(ICancelProgressDialogListener listener) {
		cancelListener = listener;
	}

	private ICancelProgressDialogListener cancelListener;
	protected InsertionPictureOnFinishListener onFinishListener;

	protected void setOnFinishListener(
			InsertionPictureOnFinishListener listener) {
		onFinishListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
			case LOCAL_PICTURE:
				Uri currImageURI = null;
				Bitmap bitmapData = null;
				if (requestCode == LOCAL_PICTURE) {
					if (data != null) {
						currImageURI = data.getData();
					}
				} else if (requestCode == TAKE_PICTURE) {

					if (data != null) {
						Bundle bundle = data.getExtras();
						if (bundle != null && bundle.containsKey("data")) {
							bitmapData = (Bitmap) bundle.get("data");
						}
					}
					if (mFilePath != null) {
						Uri scanFile = Uri.parse("file://" + mFilePath);
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanFile));
					}
					currImageURI = Uri.parse("file://" + mFilePath);

				}

				if (onFinishListener != null) {
					onFinishListener.onAddImageFinish(currImageURI, bitmapData);
				}
				break;
			// Hands the service stored by setBindMicroBlogListener back to the registered
			// listener.
			case REQUEST_RETRIEVE_GET_SYNC_LIST:
				// 绑定微博
				DXLogUtil.e("绑定微博成功");
				if (bindListener != null) {
					bindListener.onBindMicroBlogFinish(service);
				}
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (!isShowDialog) {
			return super.onCreateDialog(id);
		}
		switch (id) {
		case DIALOG_PROGRESS_ID:
			// Closes the progress dialog already held, and drops any cached dialog under this id,
			// before making a new one. ProgressDialog.show already displays the dialog, so it is
			// visible before it is returned.
			if (progressDialog != null) {
				progressDialog.dismiss();
				removeDialog(DIALOG_PROGRESS_ID);

			}
			progressDialog = ProgressDialog
					.show(this, "", getString(R.string.str_loading), true, true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							isCancelProgress = true;
							if (cancelListener != null) {
								cancelListener.OnCancelListener();
							}
							NetWorkTask.cancelTask();
						}
					});
			// If the shared message dialog is showing and dismissable, the first key press closes
			// it and is consumed. For back, while isCancelProgress is false the key is swallowed.
			// Otherwise the dialog becomes cancelable, so the default back handling cancels it,
			// which runs the cancel listener above.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialogInterface,
						int keyCode, KeyEvent event) {
					if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
						dialog.dismiss();
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (!isCancelProgress) {
							return true;
						} else {
							progressDialog.setCancelable(true);
						}
					}
					return false;
				}
			});
			// Starts non-cancelable so that touches outside cannot cancel it. Only the key
			// listener turns cancelling on.
			progressDialog.setCancelable(false);
			return progressDialog;
		// OK opens the system location settings and finishes this screen. Cancel broadcasts
		// "notOpenLocation" so that listeners can react.
		case DIALOG_NOT_OPEN_GPS:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.str_heed)
					.setMessage(R.string.no_open_location)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.dismiss();
									Intent localIntent = new Intent(
											"android.settings.LOCATION_SOURCE_SETTINGS");
									localIntent
											.addCategory("android.intent.category.DEFAULT");
									startActivity(localIntent);
									finish();
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									sendBroadcast(new Intent("notOpenLocation"));
									dialog.dismiss();
								}
							}).create();
		// A horizontal dialog from 0 to 100. The Cancel button only removes the dialog. Cancelling
		// with back also notifies cancelListener and stops the running NetWorkTask.
		case SHOW_UPLOAD_DIALOG_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle("正在上传图片");
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(MAX_PROGRESS);
			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getText(R.string.str_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							removeDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
							mProgressDialog = null;
						}
					});
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
				public boolean onKey(DialogInterface dialogInterface,
						int keyCode, KeyEvent event) {
					if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
						dialog.dismiss();
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mProgressDialog.setCancelable(true);
					}
					return false;
				}
			});
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		case INSERT_PICTURE_DIALOG:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.str_upload_photos)
					.setItems(R.array.insert_picture,
							(new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										// If the SD card is present but the directory check fails,
										// nothing happens and no toast is shown.
										if (FileHelper.checkSDCard()) {
											if (FileHelper
													.checkFileDirectory(getApplicationContext())) {
												Intent i = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												mFilePath = new File(
														cache.getCacheFileDirPath(),
														System.currentTimeMillis()
																+ ".jpg");// 创建一个以时间点为标签的路径
												Uri localUri = Uri
														.fromFile(mFilePath);
												i.putExtra(
														MediaStore.EXTRA_OUTPUT,
														localUri);
												startActivityForResult(i,
														TAKE_PICTURE);
											}
										} else {
											DXUtils.showToast(
													DXActivity.this,
													R.string.str_no_sdcard);
										}
										break;
									case 1:
										if (FileHelper.checkSDCard()) {
											Intent getImage = new Intent(
													Intent.ACTION_GET_CONTENT);
											getImage.addCategory(Intent.CATEGORY_OPENABLE);
											getImage.setType("image/*");
											startActivityForResult(getImage,
													LOCAL_PICTURE);
										} else {
											DXUtils.showToast(
													DXActivity.this,
													R.string.str_no_sdcard);
										}
										break;
									}
									// Runs for every choice, including the ones that showed a
									// toast.
									dismissDialog(INSERT_PICTURE_DIALOG);
								}
							})).create();
		// Same shape as the loading dialog but with its own text. Back is always allowed to cancel
		// it, and cancelling neither sets isCancelProgress nor stops NetWorkTask.
		case DIALOG_CREATE_MUC_ID:
			if (progressDialog != null) {
				progressDialog.dismiss();
				removeDialog(DIALOG_CREATE_MUC_ID);

			}
			progressDialog = ProgressDialog.show(this, "",
					getString(R.string.str_loading_muc), true, true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {

							if (cancelListener != null) {
								cancelListener.OnCancelListener();
							}
						}
					});
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialogInterface,
						int keyCode, KeyEvent event) {
					if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
						dialog.dismiss();
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						progressDialog.setCancelable(true);
					}
					return false;
				}
			});
			progressDialog.setCancelable(false);
			return progressDialog;
		// Behaves like DIALOG_PROGRESS_ID, including the isCancelProgress gate on back, but shows
		// the code-loading text.
		case DIALOG_CODE_ID:
			if (progressDialog != null) {
				progressDialog.dismiss();
				removeDialog(DIALOG_CODE_ID);

			}
			progressDialog = ProgressDialog.show(this, "",
					getString(R.string.str_code_loading), true, true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
				public boolean onKey(DialogInterface dialogInterface,
						int keyCode, KeyEvent event) {
					if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
						dialog.dismiss();
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (!isCancelProgress) {
							return true;
						} else {
							progressDialog.setCancelable(true);
						}
					}
					return false;
				}
			});
			progressDialog.setCancelable(false);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Each dismiss helper closes the shared progressDialog whichever id created it, then removes
	 * only its own id's cached dialog.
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
		return false;
	}

	/**
	 * The menu is prepared only for a logged-in member. Otherwise false keeps it from showing.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return isCheckMemberInfo()?super.onPrepareOptionsMenu(menu):false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == MENU_ABOUT) {
			Intent intent = new Intent();
			ActivityNavigate.startActivity(this,
					"com.gardavik.ui.other.AboutActivity", intent);
		} else if (id == MENU_FEEDBACK) {
			Intent intent = new Intent();
			ActivityNavigate.startActivity(this,
					"com.gardavik.ui.other.DXFeedbackActivity", intent);
		} else if (id == MENU_SETTING) {
			// The result comes back to onActivityResult with request code 102, which only a
			// subclass would handle.
			ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.home.SettingActivity", null, 102);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A start-only service; onBind returns null. It keeps the NotificationManager, and on destroy
	 * it cancels all of the app's notifications, so stopNoteService also clears them.
	 */
	public static class NewMessageNotification extends Service {
		private NotificationManager notiManager = null;

		@Override
		public void onStart(Intent intent, int startId) {
			notiManager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (intent != null) {
				intent.getExtras();
			}
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (notiManager != null) {
				notiManager.cancelAll();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.getInstance().removeFinished(this);
		isShowDialog = false;
		if (!(this instanceof DXDealerDescribeActivity)) {
			if (transparentProgressDialog != null
					&& transparentProgressDialog.isVisible()) {
				transparentProgressDialog.dismiss();
			}
		}
		hasDestroy = true;
		if (null != mLocationClient && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
        if(DXLogUtil.DEBUG){
        	DXLogUtil.e("###################### activity = " + this);
        }
	}

	protected void nullViewDrawablesRecursive(View view) {
		nullViewDrawablesRecursive(view, false);
	}

	/**
	 * Clears the background drawable callbacks for the whole tree. The cast to ViewGroup throws
	 * for leaf views and that exception is swallowed. Children are visited before removeAllViews
	 * detaches them, so the loop sees each child. With isSetViewNull, drawables are cleared from
	 * the leaves upward.
	 */
	protected void nullViewDrawablesRecursive(View view, boolean isSetViewNull) {
		if (view != null) {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);

			try {
				ViewGroup viewGroup = (ViewGroup) view;
				for (int index = 0, count = viewGroup.getChildCount(); index < count; ++index) {
					View child = viewGroup.getChildAt(index);
					nullViewDrawablesRecursive(child, isSetViewNull);
				}
			} catch (Exception e) {
			}
			if (view instanceof ViewGroup) {
				((ViewGroup) view).removeAllViews();
			}

			if (isSetViewNull) {
				nullViewDrawable(view);
			}
		}
	}

	/**
	 * Each step has its own try, so a view that is not an ImageView still gets its background
	 * cleared before the cast fails.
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

	public boolean hasDetroy() {
		return hasDestroy;
	}

	@Override
	public void bindData(int tag, Object object) {
		if (tag == 24) {
			if ((Boolean) object && !TextUtils.isEmpty(pref.getUserName())) {
				UserNetWorkTask task = new UserNetWorkTask();
				task.execute(this, 25,
						pref.getUserName(), pref.getPassword(), dxHandler);
			}
		} else if (tag == 25) {
			if ((Boolean) object) {
				DXMember dxMember = cache.getCurrentDxMember();
				pref.setDxMemberId(dxMember.getId());
			}
		} else if(tag == 98){
			sendBroadcast(new Intent("analysisAddress"));
		}
	}

	/**
	 * 启动通知服务
	 * 
	 * @param content
	 *            通知内容
	 */
	public void startNoteService(String content, boolean isShow) {
		// content travels as the notification_info extra to NewMessageNotification.
		Intent intent = new Intent(this, NewMessageNotification.class);
		intent.putExtra("notification_info", content);
		startService(intent);
	}

	/**
	 * 停止服务，并删除通知栏通知
	 */
	public void stopNoteService() {
		Intent intent = new Intent(this, NewMessageNotification.class);
		stopService(intent);
	}

	private ProgressBar titleProgressBar;

	protected View progressView;

	private LinearLayout moreButtonLayout, moreLoadingLayout;

	private TextView moreText;

	private ProgressBar moreProgressBar;

	/**
	 * Drops the cached footer views so the lazy getters look them up again, and drops progressView
	 * itself, which must be reassigned before the footer helpers are used again.
	 */
	protected void clearFooterChildViewInit() {
		if (moreButtonLayout != null) {
			moreButtonLayout = null;
		}
		if (moreLoadingLayout != null) {
			moreLoadingLayout = null;
		}
		if (moreText != null) {
			moreText = null;
		}
		if (moreProgressBar != null) {
			moreProgressBar = null;
		}
		if (progressView != null) {
			progressView = null;
		}
	}

	/**
	 * Switches the footer to its loading row. Passing null to the getter also replaces the
	 * button's click action with one that does nothing. Failures such as a null progressView are
	 * caught and printed only in debug builds.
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
	 * Shows str in the footer button row, hides the loading row and installs listener as the
	 * button's click action.
	 */
	protected void showStatusFooterView(String str,
			final BtnMoreOnClickListener listener) {
		try {
			moreText = getMoreTextInstance();
			if (moreText != null) {
				moreText.setText(str);
			}
			getMoreButtonLayoutInstance(listener).setVisibility(View.VISIBLE);
			getMoreLoadingLayoutInstance().setVisibility(View.GONE);
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	protected void showStatusFooterView(String str) {
		showStatusFooterView(str, null);
	}

	/**
	 * Looks the view up once and caches it, but replaces the click listener on every call. Passing
	 * null leaves a listener that ignores clicks.
	 */
	public LinearLayout getMoreButtonLayoutInstance(
			final BtnMoreOnClickListener listener) {
		if (moreButtonLayout == null) {
			moreButtonLayout = (LinearLayout) progressView
					.findViewById(R.id.more_button_layout);
		}
		if (moreButtonLayout != null) {
			moreButtonLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		}
		return moreButtonLayout;
	}

	/**
	 * v is a View visibility constant such as View.GONE.
	 */
	protected void setMoreProgressView(int v) {
		if (moreProgressBar == null) {
			moreProgressBar = (ProgressBar) progressView.findViewById(R.id.pb);
		}
		moreProgressBar.setVisibility(v);
	}

	/**
	 * The empty click listener makes the loading row clickable, so taps on it are consumed there
	 * and go no further.
	 */
	public LinearLayout getMoreLoadingLayoutInstance() {
		if (moreLoadingLayout == null) {
			moreLoadingLayout = (LinearLayout) progressView
					.findViewById(R.id.more_loading_layout);
			moreLoadingLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		return moreLoadingLayout;
	}

	public TextView getMoreTextInstance() {
		if (moreText == null) {
			moreText = (TextView) progressView.findViewById(R.id.more_text);
		}
		return moreText;
	}

	protected void showTitleProgress() {
		titleProgressBar.setVisibility(View.VISIBLE);
	}

	protected void hideTitleProgress() {
		titleProgressBar.setVisibility(View.GONE);
	}

	protected void changeLoadingTextColor(int id) {
		((TextView) progressView.findViewById(R.id.tv)).setTextColor(
				getResources().getColor(id));
	}

	public static interface BtnMoreOnClickListener {
		void onClick(View v);
	}

	/**
	 * Opens the login screen only when the network is available. It passes the class to return to
	 * as start_activity_from, together with the caller's extras. A requestCode of -1 means a plain
	 * start; any other value starts for result and is also copied into the extras. When offline, a
	 * toast is shown instead.
	 */
	public void startLogonAuthentication(String actionClass, Intent actionIntent) {
		startLogonAuthentication(actionClass, actionIntent, -1);
	}

	protected void startLogonAuthentication(String actionClass,
			Intent actionIntent, int requestCode) {
		if (DXUtils.isAvailable(DXActivity.this)) {
			Intent intent = new Intent();
			intent.putExtra("start_activity_from", actionClass);
			if (actionIntent != null)
				intent.putExtras(actionIntent);
			if (requestCode == -1) {
				ActivityNavigate.startActivity(DXActivity.this,
						"com.gardavik.ui.user.DXLoginActivity", intent);
			} else {
				intent.putExtra("requestCode", requestCode);
				ActivityNavigate.startActivityForResult(DXActivity.this,
						"com.gardavik.ui.user.DXLoginActivity", intent,
						requestCode);
			}
		} else {
			DXUtils.showToast(DXActivity.this, R.string.str_http_failed);
		}
	}

	/**
	 * Every case reuses the one MDialog, closing it first if it is showing.
	 * setMessageDialogDismiss(true) lets back close only the dialog. With false, onKeyDown closes
	 * the dialog and also finishes the screen.
	 */
	private void showMessageDialog(int id) {
		switch (id) {
		case DIALOG_SHOW_ERRORMESSAGE:
			// 显示错误信息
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
			dialog.setPositiveButton(R.string.str_ok,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Error code "300" or "2070", or any error on the loading screen,
							// finishes the screen. Code "401" restarts the binding flow for the
							// stored service.
							if ("300"
									.equals(mErrorCode)
									|| DXActivity.this instanceof LoadingActivity
									|| "2070"
											.equals(mErrorCode)) {
								finish();
							} else if ("401"
									.equals(mErrorCode)) {
								// 再绑定一次
								if (service != null) {
									startBindMicroBlog(service);
								}
							}
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
		case DIALOG_SHOW_PASSWROD_ERROR:
			// 密码错误，跳到登录界面
			if (dialog != null) {
				if (dialog.isVisible()) {
					dialog.dismiss();
				}
			} else {
				dialog = MDialog.getInstance(getApplicationContext());
			}
			// Not dismissable on back, so back behaves like the Close button and leaves the
			// screen.
			dialog.setMessageDialogDismiss(false);
			dialog.setMessage(mNotifInfo);
			dialog.setPositiveButton(R.string.str_close,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent();
							ActivityNavigate.startActivity(DXActivity.this,
									"com.gardavik.ui.user.DXLoginActivity",
									intent);
							finish();
						}
					});
			dialog.show();
			break;
		// Update starts DownLoadService with the stored url under the "Url" key. Cancel just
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
					Intent updateIntent = new Intent(DXActivity.this,
							DownLoadService.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url", mUrl);
					updateIntent.putExtras(bundle);
					startService(updateIntent);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.str_cancel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
		// Both buttons finish every registered activity, so the app cannot be kept open without
		// updating. Because the dialog is not dismissable, back finishes this screen too.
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
					Intent updateIntent = new Intent(DXActivity.this,
							DownLoadService.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url", mUrl);
					updateIntent.putExtras(bundle);
					startService(updateIntent);
					dialog.dismiss();
					ActivityHolder.getInstance().finishAllActivity();
				}
			});
			dialog.setNegativeButton(R.string.str_close,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							ActivityHolder.getInstance().finishAllActivity();
						}
					});
			dialog.show();
			break;
		// The button text falls back to str_ok. Code "107" finishes the screen and "401" rebinds.
		// Otherwise mAction picks the target: favourites, place details (placeID from the first
		// parameter), activity details (activityID first, placeID only when there are exactly two
		// parameters), wallet, a web page (url first) or the latest-activity list. An unknown
		// action only closes the dialog.
		case DIALOG_SHOW_NOTIFICATION:
			if (dialog != null) {
				if (dialog.isVisible()) {
					dialog.dismiss();
				}
			} else {
				dialog = MDialog.getInstance(getApplicationContext());
			}

			dialog.setMessageDialogDismiss(true);
			String buttonText;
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
					if ("107".equals(notifCode)) {
						finish();
					} else if ("401".equals(notifCode)) {
						// 再绑定一次
						if (service != null) {
							startBindMicroBlog(service);
						}
					} else if ("myCollectionList".equals(mAction)) {
						Intent intent = new Intent(DXActivity.this,
								FavoritesActivity.class);
						startActivity(intent);
					} else if ("placeDetail".equals(mAction)) {
						Intent intent = new Intent(DXActivity.this,
								DXDealerDescribeActivity.class);
						if (mListActionParm != null) {
							int size = mListActionParm.size();
							if (size > 0) {
								String placeId = mListActionParm.get(0);
								intent.putExtra(
										"placeID",
										placeId);
							}
						}
						startActivity(intent);
					} else if ("activityDetail".equals(mAction)) {
						Intent intent = new Intent(DXActivity.this,
								DXDealerDescribeActivity.class);
						if (mListActionParm != null) {
							int size = mListActionParm.size();
							if (size > 0) {
								String activityID = mListActionParm.get(0);
								intent.putExtra(
										"activityID",
										activityID);
								if (size == 2) {
									String placeID = mListActionParm.get(1);
									intent.putExtra(
											"placeID",
											placeID);
								}
							}
						}
						startActivity(intent);
					} else if ("myWallet".equals(mAction)) {
						Intent intent = new Intent(DXActivity.this,
								MyWalletActivity.class);
						startActivity(intent);
					} else if ("openUrl".equals(mAction)) {
						Intent intent = new Intent(DXActivity.this,
								ShowWapActivity.class);
						if (mListActionParm != null) {
							int size = mListActionParm.size();
							if (size > 0) {
								String url = mListActionParm.get(0);
								intent.putExtra("url", url);
							}
						}
						startActivity(intent);
					} else if ("latestActivityList".equals(mAction)) {
						Intent intent = new Intent();
						intent.putExtra("from", "DXActivity");
						ActivityNavigate.startActivity(DXActivity.this,
								"com.gardavik.ui.other.LatestActivity", intent);
					}
					dialog.dismiss();
				}
			});
			// A Cancel button appears only when the notification carries an action.
			if (!StringUtils.isEmpty(mAction)) {
				dialog.setNegativeButton(R.string.str_cancel,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
			// Loading and guide screens store the notification in the cache rather than showing
			// it. isCheckCacheNotification on the next created screen posts it again.
			if (this instanceof LoadingActivity
					|| this instanceof AnimationGuideActivity) {
				CJNotification notification = new CJNotification();
				notification.setAction(mAction);
				notification.setListActionParm(mListActionParm);
				notification.setNotifButtonText(mNotifButtonText);
				notification.setNotifCode(notifCode);
				notification.setNotifInfo(mNotifInfo);
				notification.setNotifTitle(mNotifTitle);
				if (cache != null) {
					cache.setNotification(notification);
				}
			} else {
				dialog.show();
			}
			break;
		}
	}


	protected void dismissMerchantDetailDialog() {
		if (transparentProgressDialog != null
				&& transparentProgressDialog.isVisible()) {
			transparentProgressDialog.dismiss();
		}
	}

	/**
	 * Only DIALOG_TRANSPARENT_PROGRESS_ID is handled. The DXProgressDialog instance is reused, and
	 * a cancel reported with true stops the running NetWorkTask.
	 */
	public void showMerchantDetailDialog(int id) {
		switch (id) {
		case DIALOG_TRANSPARENT_PROGRESS_ID:
			if (transparentProgressDialog != null) {
				if (transparentProgressDialog.isVisible()) {
					transparentProgressDialog.dismiss();
				}
			} else {
				transparentProgressDialog = DXProgressDialog
						.getInstance(getApplicationContext());
			}
			transparentProgressDialog.setMessage(getString(R.string.str_loading));
			transparentProgressDialog
					.setOnCanelListener(new DXProgressDialog.ICancelProgressDailogListener() {
						@Override
						public void onCancel(boolean isOnCancel) {
							if (isOnCancel) {
								NetWorkTask.cancelTask();
							}
						}
					});
			transparentProgressDialog.show();
			break;
		}
	}

	/**
	 * Read by the back-key handling of dialogs 1000 and 1013: true lets back cancel them, false
	 * swallows back. Their cancel listeners set it to true.
	 */
	protected boolean isCancelProgress = true;

	public void unBindMicroBlogListener() {
		bindListener = null;
		service = null;
	}

	public void setBindMicroBlogListener(IBindMicroBlogListener bindListener,
			DXSyncService service) {
		this.bindListener = bindListener;
		this.service = service;
	}

	/**
	 * Sync id "1" or "100" builds the title from the format string and a resource name. Any other
	 * id uses the service's own name. The result returns with REQUEST_RETRIEVE_GET_SYNC_LIST.
	 */
	private void startBindMicroBlog(DXSyncService service) {
		String syncId = service.getId();
		Intent intent = new Intent();
		String format = getString(R.string.str_format_bind_account);
		String bindName;
		if ("1".equals(syncId)) {
			bindName = String.format(format, getString(R.string.str_sina_weibo));
		} else if ("100".equals(syncId)) {
			bindName = String.format(format, getString(R.string.str_qq_weibo));
		} else {
			bindName = service.getName();
		}
		intent.putExtra("title", bindName);
		intent.putExtra("syncServiceID", syncId);
		intent.putExtra("actionType", "RegistrationActivity");
		ActivityNavigate.startActivityForResult(this,
				"com.gardavik.ui.home.Get3rdPartAccountActivity", intent,
				REQUEST_RETRIEVE_GET_SYNC_LIST);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("=============>DXActivity onKeyDown KEYCODE_BACK");
			}

			if (dialog != null && dialog.isVisible()) {
				// 先处理mDialog消失问题
				if (backListener != null) {
					backListener.onDialogBackPressed();
				}
				if (dialog.isMessageDialogDismiss()) {
					if (!"107".equals(notifCode)) {
						dialog.dismiss();
					}
				} else {
					dialog.dismiss();
					finish();
				}
			} else {
				finish();
			}
		}
		return false;
	}

	public void setDialogBackPressedListener(
			IDialogBackParessListener backListener) {
		this.backListener = backListener;
	}

	public interface IDialogBackParessListener {
		void onDialogBackPressed();
	}

	public interface IBindMicroBlogListener {
		void onBindMicroBlogFinish(DXSyncService service);
	}

	public interface ICancelProgressDialogListener {
		void OnCancelListener();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Meant for a subclass's swipe gesture. It closes a dismissable message dialog if one is
	 * showing, and otherwise finishes the screen.
	 */
	protected void onHorizontalTouchEvent() {
		if (dialog.isVisible() && dialog.isMessageDialogDismiss()) {
			dialog.dismiss();
		} else {
			finish();
		}
	}

	/**
	 * A no-argument Handler bound to the looper of the thread that constructs the activity,
	 * normally the main thread. Network tasks and this class post their results and UI requests
	 * here, keyed by msg.what.
	 */
	protected Handler dxHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
			// The bundle carries errorMessage and errorCode. Code "600" with a message opens a
			// dialog that offers password recovery. Otherwise a non-empty message, or code "300"
			// even without one, opens the error dialog.
			case 8:
				if (bundle != null) {
					String errMessage = bundle.getString("errorMessage");
					mErrorCode = bundle.getString("errorCode");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("mErrorCode === " + mErrorCode);
					}
					if (!TextUtils.isEmpty(errMessage)
							&& "600".equals(mErrorCode)) {
						// 错误码为600时，弹出带找回密码按钮的提示框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DXActivity.this);
						builder.setMessage(errMessage);
						builder.setTitle(getResources().getString(
								R.string.str_detail_hint_title));
						builder.setPositiveButton(
								getResources().getString(
										R.string.order_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();

									}
								});
						builder.setNegativeButton(
								getResources().getString(
										R.string.str_retrieve_password),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										Intent intent = new Intent();
										intent.putExtra("from", "chuJianLogin");
										ActivityNavigate.startActivity(
												DXActivity.this,
												"com.gardavik.ui.user.RetrievePasswordActivity",
												intent);
									}
								});
						builder.create().show();
					} else if (!TextUtils.isEmpty(errMessage)
							|| "300".equals(mErrorCode)) {
						mErrMessage = errMessage;
						showMessageDialog(DIALOG_SHOW_ERRORMESSAGE);
					}
				}
				break;
			case 11:
				if (bundle != null) {
					notifCode = bundle.getString("notification_code");
					String notifInfo = bundle.getString("notification_info");
					mNotifTitle = bundle.getString("notification_title");
					mNotifButtonText = bundle
							.getString("notification_buttonText");
					mAction = bundle.getString("action");
					mListActionParm = (ArrayList<String>) bundle
							.getSerializable("listActionParm");
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("title " + mNotifTitle + ", buttonText "
								+ mNotifButtonText + ", Code " + notifCode
								+ ", 提醒内容：" + notifInfo);
					}
					// Codes 200, 210, 220, 230 and 240 become a status-bar notice through
					// startNoteService, and 200 first deletes the cached private-message list.
					// Other codes with empty info show nothing.
					if ("200".equals(notifCode)
							|| "210".equals(notifCode)
							|| "220".equals(notifCode)
							|| "230".equals(notifCode)
							|| "240".equals(notifCode)) {
						if ("200".equals(notifCode)) {
								FileHelper.deleteFile(DXAPIDataMode.cacheMyPrivateMessageListPath);
						} else if ("210".equals(notifCode)
								|| "220".equals(notifCode)) {
						} else if ("230".equals(notifCode)
								|| "240".equals(notifCode)) {
						}

						// 启动Service
						startNoteService(notifInfo, true);
					} else {
						if (!TextUtils.isEmpty(notifInfo)) {
							mNotifInfo = notifInfo;
							// "1006" opens the password-error dialog, "103" opens
							// MapUrlCustomDialog with the info, and any other code opens the
							// notification dialog.
							if ("1006".equals(notifCode)) {
								showMessageDialog(DIALOG_SHOW_PASSWROD_ERROR);
							} else if ("103".equals(notifCode)) {
								MapUrlCustomDialog dialog = new MapUrlCustomDialog(
										DXActivity.this, mNotifInfo);
								dialog.show();
							} else {
								showMessageDialog(DIALOG_SHOW_NOTIFICATION);
							}
						}
					}
				}
				break;
			case 34:
				// The task reports back through bindData with tag 24.
				new NetWorkTask().execute(DXActivity.this,
						24, this);
				break;
			case 35:

				// Both requests use the stored coordinates. Tag 98 reaches bindData, which
				// broadcasts "analysisAddress". Tag 91 also receives the handler and the cache.
				String latitude = pref.getLatitude();
				String longitude = pref.getLongitude();
				new NetWorkTask().execute(DXActivity.this,
						98, latitude,
						longitude);
				new NetWorkTask().execute(DXActivity.this,
						91,
						latitude, longitude, dxHandler, cache);
				break;
			case 36:
				new NetWorkTask().execute(DXActivity.this,
						19, dxHandler,
						pref.getUserName(), pref.getPassword());
				break;
			case 38:// 强制升级
				// Messages 37 and 38 come from checkVersionUpdate, which always attaches a bundle.
				mUrl = bundle.getString("url");
				mUpdateInfo = bundle.getString("updateInfo");
				showMessageDialog(DIALOG_FORCE_UPDATE);
				break;
			case 37:// 提示升级
				mUrl = bundle.getString("url");
				mUpdateInfo = bundle.getString("updateInfo");
				showMessageDialog(DIALOG_SUGGEST_UPDATE);
				break;
			case 28:
				DXUtils.showToast(DXActivity.this, R.string.str_http_failed);
				break;
			case 33:
				mErrMessage = getString(R.string.str_http_failed);
				showMessageDialog(DIALOG_SHOW_ERRORMESSAGE);
				break;
			case 41:
				// The first message only closes the loading dialog and opens the upload dialog,
				// and its arg1 is not added. Later messages add arg1 to the progress. For example,
				// arg1 values 20, 30 and 30 leave the bar at 60. An arg1 of 100 or more removes
				// the dialog.
				int fileSize = msg.arg1;
				if (mProgressDialog == null) {
					dismissProgressDialog();
					showDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
				} else {
					if (fileSize >= MAX_PROGRESS) {
						removeDialog(SHOW_UPLOAD_DIALOG_PROGRESS);
						mProgressDialog = null;
					} else {
						mProgressDialog.incrementProgressBy(fileSize);
					}
				}
				break;
			case 6:
				// An empty message uses the managed showDialog path, which the Activity caches
				// until removeDialog is called. A custom message calls onCreateDialog directly so
				// the text can be set on the returned dialog. Message 5 closes it either way.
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
			case 5:
				dismissProgressDialog();
				break;
			case 42:
				showMerchantDetailDialog(DIALOG_TRANSPARENT_PROGRESS_ID);
				break;
			case 43:
				dismissMerchantDetailDialog();
				break;
			case 44:
				refreshCurrentPosition();
				break;
			// Same as message 6, but for the code-loading dialog.
			case 45:
				String messageForMyCode = "";
				if (msg.obj instanceof String) {
					messageForMyCode = (String) msg.obj;
				}

				if (TextUtils.isEmpty(messageForMyCode)) {
					showDialog(DIALOG_CODE_ID);
				} else {
					progressDialog = (ProgressDialog) onCreateDialog(DIALOG_CODE_ID);
					if (progressDialog != null) {
						progressDialog.setMessage(messageForMyCode);
					}
				}
				break;
			}
		}
	};

	/**
	 * Created lazily by refreshCurrentPosition and stopped in onDestroy.
	 */
	private LocationClient mLocationClient = null;

	/**
	 * Asks for GPS, gcj02 coordinates, the full address and no cached fix, with a scan span of
	 * 600000 ms. It creates the client only if one does not exist yet.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		option.setPriority(2);
		option.setProdName("初见吃喝玩聚");
		option.setScanSpan(600000);
		option.setAddrType("all");
		option.disableCache(true);

		if (null == mLocationClient) {
			mLocationClient = new LocationClient(getApplicationContext());
		}
		mLocationClient.setLocOption(option);
	}

	/**
	 * Sets a one-shot RTC alarm interval seconds from now, for example 60 gives now plus 60000 ms.
	 * The pending intent uses request code 0 and FLAG_UPDATE_CURRENT, so a later call with the
	 * same action replaces the earlier alarm. interval * 1000 is computed in int, so values above
	 * 2147483 wrap around.
	 */
	public void schedulePushAlarm(int interval) {
		Intent intent = new Intent();
		intent.setClass(this, AlarmReceiver.class);
		// Copies the action string into the receiver's static field so the receiver compares
		// against the same value this intent carries.
		AlarmReceiver.ACTION_PUSH_REQUEST = getString(R.string.action_push_request);
		intent.setAction(AlarmReceiver.ACTION_PUSH_REQUEST);
		intent.putExtra("is_loop", false);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
				+ (interval * 1000), pendingIntent);
	}

	protected MDialog dialog;

	/**
	 * In debug builds it logs the caller's file, method and line. When location is available, the
	 * first call creates the client, applies the options and registers the listener. Each call
	 * then saves the location currently in use as the last one and restarts the client. Otherwise
	 * every screen except the loading screen shows the enable-GPS dialog.
	 */
	protected void refreshCurrentPosition() {
		if (DXLogUtil.DEBUG) {
			StackTraceElement[] elementArrays = new Throwable().getStackTrace();
			StringBuilder builder = new StringBuilder();
			builder.append(elementArrays[1].getFileName());
			builder.append("->");
			builder.append(elementArrays[1].getMethodName());
			builder.append("->");
			builder.append(elementArrays[1].getLineNumber());
			builder.append(":");
			String format = "[%s] %s";
			String message = String.format(format, builder.toString(),
					"refreshCurrentPosition");
			DXLogUtil.v(message);
		}
		lbsLocation = new LBSLocation(this);
		if (lbsLocation.isLocationAvailable()) {
			if (null == mLocationClient) {
				mLocationClient = new LocationClient(getApplicationContext());
				// 通过LocationClientOption设置LocationClient相关参数
				setLocationOption();
				// 注册监听函数
				mLocationClient
						.registerLocationListener(new BDLocationListener() {

							@Override
							public void onReceiveLocation(BDLocation location) {
								if (DXLogUtil.DEBUG) {
									DXLogUtil
									.w("DXActivity locationChanged "
											+ location);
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
											sb.append(location
													.getSatelliteNumber());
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
									double lat = location.getLatitude();
									double lng = location.getLongitude();
									// A result counts only when both coordinates are nonzero and
									// an address is present. Otherwise the broadcast carries a
									// null location, so receivers still learn that the attempt
									// ended.
									if (0 != lat && 0 != lng
											&& !TextUtils.isEmpty(address)) {
										locationInfo = new DXLocationInfo();
										locationInfo.setCurrentLat(lat + "");
										locationInfo.setCurrentLog(lng + "");
										locationInfo
										.setLocationAddress(StringUtils
												.filterCityAndPostalCode(location
														.getAddrStr()));
										locationInfo.setRadius(location
												.getRadius());
										locationInfo.setCoordinate(true);
										locationInfo
										.setCurrentUsedLocation(true);
									}
								}
								// 通知其他activity定位结果
								String receiverNotify = getString(R.string.receiver_notify_positioning_state);
								if (!TextUtils.isEmpty(receiverNotify)) {
									Intent intent = new Intent();
									intent.setAction(receiverNotify);
									intent.putExtra("location", locationInfo);
									sendBroadcast(intent);
								}
								// 停止定位
								if (mLocationClient != null
										&& mLocationClient.isStarted()) {
									mLocationClient.stop();
								}
							}

							@Override
							public void onReceivePoi(BDLocation location) {

							}
						});
			}

			DXLocationInfo info = cache.getUsedLocationInfo();
			if (info != null) {
				cache.setLastLocationInfo(info);
			}

			// Stopping before starting restarts the request even when one is already running.
			if (mLocationClient != null) {
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
				mLocationClient.start();
			}
		} else {
			if (!(this instanceof LoadingActivity)) {
				showDialog(DIALOG_NOT_OPEN_GPS);
			}
		}
	}

	/**
	 * Stops the GPS listening of the helper created by refreshCurrentPosition and drops the
	 * reference.
	 */
	protected void closeLbsLocation() {
		if (null != lbsLocation) {
			lbsLocation.stopGpsListen();
			lbsLocation = null;
		}
	}

	/**
	 * Does nothing unless a subclass has assigned edit_search.
	 */
	private void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (edit_search != null) {
			m.hideSoftInputFromWindow(
					edit_search.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Depth first, it recycles the bitmaps of ImageView drawables and of every child's background,
	 * then removes the children unless the group is an AdapterView, whose removeAllViews is not
	 * supported. A recycled bitmap cannot be drawn again, and this includes bitmaps shared with
	 * other views.
	 */
	protected void destroyViewGroup(ViewGroup viewGroup) {
		int count = viewGroup.getChildCount();
		DXLogUtil.e("***************** viewGroup = " + viewGroup + ", count = " + count);
		// m only counts recycled ImageViews for the log.
		for (int i = 0, m = 0; i < count; ++i) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof ViewGroup) {
				DXLogUtil.e("***************** viewGroup = " + viewGroup);
				destroyViewGroup((ViewGroup) view);
			} else {
				if (view instanceof ImageView) {
					destroyDrawable(((ImageView) view).getDrawable());
					DXLogUtil.e("***************** recycled m = " + m);
					++m;
				}
			}
			
			destroyDrawable(view.getBackground());
		}
		
		if (!(viewGroup instanceof AdapterView)) {
			viewGroup.removeAllViews();
		}
	}

	/**
	 * An instance that is showing is dismissed and then shown again below. A hidden instance is
	 * shown twice. With no instance, one is obtained using this activity as the context. A cancel
	 * reported with true stops the running NetWorkTask.
	 */
	protected void showLoadingDialog(int id) {
		switch (id) {
		case DIALOG_TRANSPARENT_PROGRESS_ID:
			if (loadingDialog != null) {
				if (loadingDialog.isVisible()) {
					loadingDialog.dismiss();
				} else {
					loadingDialog.show();
				}
			} else {
				loadingDialog = LoadingDialog.getInstance(DXActivity.this);
			}
			loadingDialog
					.setOnCanelListener(new LoadingDialog.ICancelProgressDailogListener() {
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

	/**
	 * Drops the reference only when the dialog was showing, so the next showLoadingDialog obtains
	 * a fresh instance.
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isVisible()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void destroyDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			if (bmpDrawable != null) {
				Bitmap bitmap = bmpDrawable.getBitmap();
				DXLogUtil.e("***************** bitmap = " + bitmap);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
	 * Posts System.gc 100 ms later on the current thread's looper, after the caller's cleanup has
	 * finished.
	 */
	protected void gc() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.gc();
			}
		}, 100);
	}
	
	/**
	 * A null group is ignored. Otherwise it frees the tree and then requests a collection.
	 */
	protected void destroyViewGroupAndGC(ViewGroup viewGroup) {
		if (viewGroup != null) {
			destroyViewGroup(viewGroup);
			gc();
		}
	}

	/**
	 * The reusable loading dialog. It is null until showLoadingDialog first runs, and again after
	 * dismissLoadingDialog closes a visible one.
	 */
	protected LoadingDialog loadingDialog;

}
