/*
 * Launch screen that prepares local files and session state, then chooses the first real screen.
 * onCreate sets up cache directories, deletes old cache data, clears notifications, loads notices
 * from a cached file or a bundled asset, and keeps an optional "url" extra as the barcode. After
 * LOGIN_WAITING_TIME, or on a "notOpenLocation" broadcast, login opens the guide, sends the url
 * for an online check, or goes to the search screen. The check's result comes back through
 * bindData, which routes by action ID. isStartRun is shared by the timer, the receiver, Back and
 * onPause, and any pause finishes this activity.
 */
package com.gardavik.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.gardavik.R;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.CheckBarcode;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.NoticeItem;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.map.LBSLocation;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileConstants;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class LoadingActivity extends DXActivity implements IBindData, DXReceiverListener.ILoginConfigurationFinishListener {

    /**
     * Starts true and is set false by the first login call, by Back or by onPause; login does
     * nothing once it is false.
     */
    private boolean isStartRun = true;

    /**
     * Delay in milliseconds passed to Handler.postDelayed before login is called.
     */
    private int LOGIN_WAITING_TIME = 1000;

    /**
     * Holds the "url" intent extra, which is null when the launching intent has none; login and
     * bindData both read it.
     */
    private String url = "";

    private int channelId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileHelper.initCacheFile(getApplicationContext());
        FileHelper.checkFileDirectory(getApplicationContext());
        pref.setAppRunning(true);
        pref.setLogOut(false);
        // The channel ID check selects one of two push setups: broadcasting a registration
        // request, or scheduling the push alarm with 30.
        if (DXUtils.isCheckHWVersion(cache.getChannelID())) {
            requestDeviceToken();
        } else {
            schedulePushAlarm(30);
        }
        DXUtils.initDevice(LoadingActivity.this);
        hideBackBtn();
        hideNextBtn();
        hideTitle();
        hideTitleView();
        initHomeIndex();
        // Old cache files are deleted before initNotice reads the notice file.
        checkVersionLastCache();
        cache.cleanUserInfo();
        // 清空所有通知
        NotificationManager mn = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mn.cancelAll();
        // Stores the network type in a static field on DXUtils, where other code reads it.
        DXUtils.CURRECT_NET_WORK_TYPE = DXUtils.checkNetworkType(this.getApplicationContext());
        cache.getChannelID();

        if (DXLogUtil.DEBUG) {
            DXLogUtil.e("LoadingActivity 调用用isCheckSessionAvailable " + cache.getConfigurationState());
        }
        // Only a state of 0 is changed, to -1; every other value is kept.
        if (cache.getConfigurationState() == 0) {
            cache.setConfigurationState(-1);
        }

        pref.setFriendsCircle(true);
        pref.setFirstToScanResult(true);
        DXUtils.initLoginConfiguration(getApplicationContext());

        url = getIntent().getStringExtra("url");
        if (DXLogUtil.DEBUG) {
            DXLogUtil.v("authority ==url= " + url);
        }
        // Only a non-empty url is stored as the barcode, so a plain launch leaves the cached
        // barcode as it was.
        if (!StringUtils.isEmpty(url)) {
            cache.setBarcode(url);
        }
        dxHandler.sendEmptyMessage(36);
        // Registered here and unregistered in onDestroy; its only job is to call login early.
        registerReceiver(mReceiver, new IntentFilter("notOpenLocation"));
        refreshCurrentPosition();
        // login() is reached both from this one-second timer and from the "notOpenLocation"
        // broadcast. isStartRun is the only check between the two paths; login, onPause and Back clear it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                login();
            }
        }, LOGIN_WAITING_TIME);
        initNotice();
        // The splash image is decoded from resources and set as the background of the center
        // layout.
        Bitmap bitmap = ImageUtil.readDrawableBitmap(getApplicationContext(), R.drawable.splash);
        layout_center.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    private void initHomeIndex() {
        cache.getGrids();
    }

    /**
     * Skipped entirely when isCheckCjLifeVersion is true for this package. Otherwise the file
     * under the files directory wins; the bundled asset is used only when that file is empty or
     * missing, and setCacheNotice is then told the data came from the asset.
     */
    private void initNotice() {
        if (!DXUtils.isCheckCjLifeVersion(this.getPackageName())) {
            String cacheNoticePath = FileHelper.getAppFilesDir(getApplicationContext()) + "/dxFiles1.95/"
                    + "notice.dat";
            String noticeContent = FileHelper.ReadStringFromFile(cacheNoticePath);
            if (!TextUtils.isEmpty(noticeContent)) {
                setCacheNotice(noticeContent, false);
            } else {
                noticeContent = FileHelper.getFromAssets(getApplicationContext(), "notice.dat", false);
                if (!TextUtils.isEmpty(noticeContent)) {
                    setCacheNotice(noticeContent, true);
                }
            }
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e("广告内容：" + noticeContent);
            }
        }
    }

    /**
     * Parses the text with DXAPIDataMode.analysisGetNotice and replaces the notices held in cache
     * with the resulting list.
     */
    private void setCacheNotice(String content, boolean isCacheData) {
        DXAPIDataMode apiMode = new DXAPIDataMode(getApplicationContext());
        ArrayList<NoticeItem> notice = apiMode.analysisGetNotice(content, isCacheData);
        cache.setNotices(notice);
    }

    /**
     * First deletes files ending in "dat" from the app files directory. Then each entry of
     * FileConstants.oldCacheVersion is appended to that directory and everything under the
     * resulting path is deleted.
     */
    private void checkVersionLastCache() {
        FileHelper.deleteEndFile(FileHelper.getAppFilesDir(getApplicationContext()), "dat");
        int size = FileConstants.oldCacheVersion.length;
        String filesDir = FileHelper.getAppFilesDir(getApplicationContext());
        for (int i = 0; i < size; i++) {
            String path = filesDir + FileConstants.oldCacheVersion[i];
            FileHelper.deleteAllFile(path);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action triggers login; the isStartRun check inside login means a broadcast
            // after the timer has fired does nothing.
            if (action.equals("notOpenLocation")) {
                LoadingActivity.this.login();
            }
        }
    };

    /**
     * Does nothing once isStartRun has been cleared, so it runs at most once. The first-run guide takes precedence and
     * receives the url. Otherwise a non-empty url is checked online, and any other case goes home.
     */
    private void login() {
        if (isStartRun) {
            isStartRun = false;
            boolean isFirstLoginAndAnimation = pref.isFirstLoginAndAnimationLife();
            if (isFirstLoginAndAnimation) {
                // This activity is not finished on this path; onPause finishes it once the guide
                // covers it.
                startActivity(new Intent(this, AnimationGuideActivity.class).putExtra("url", url));
            } else if (!StringUtils.isEmpty(url)) {
                if (DXUtils.isAvailable(getApplicationContext())) {
                    // The dialog stays up until the task result reaches bindData.
                    showDialog(DIALOG_PROGRESS_ID);
                    // 211: check the scanned barcode url
                    new ArroundNetWorkTask().execute(LoadingActivity.this, 211, url, dxHandler, 0);
                } else {
                    DXUtils.showToast(getApplicationContext(), "您的网络不可用");
                    // Without a network the barcode check is skipped and the user lands on the
                    // home screen.
                    gotoHomeActivity();
                }
            } else {
                gotoHomeActivity();
            }
        }
    }

    
    /**
     * Opens the search screen by class name through ActivityNavigate, then finishes this launch
     * screen.
     */
    private void gotoHomeActivity() {
        ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity", null);
        finish();
    }

    private void gotoDXDealerDescribeActivity(String placeID) {
        // The "from" extra tells the place screen it was opened from this launch screen.
        startActivity(new Intent(this, DXDealerDescribeActivity.class).putExtra("placeID", placeID).putExtra("from", "LoadingActivity"));
    }

    @Override
    protected void back() {

    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        View v = inflater.inflate(R.layout.launcher, null);
        return v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evnet) {
        // With the dialog hidden, Back clears isStartRun so the pending timer does nothing, resets
        // LBSLocation.lastLocationTime to 0, cancels running network tasks and finishes. With the
        // dialog visible, the key goes to the superclass. Other keys return false and are not
        // consumed.
        boolean ret = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!dialog.isVisible()) {
                isStartRun = false;
                LBSLocation.lastLocationTime = 0;
                NetWorkTask.cancelCurrentAllTask(this);
                finish();
            } else {
                ret = super.onKeyDown(keyCode, evnet);
            }
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen before the timer fires means login never runs, because isStartRun is
        // already false.
        isStartRun = false;
        finish();
        removeDialog(DIALOG_SHOW_ERRORMESSAGE);
        removeDialog(DIALOG_LOGO_HTTP_FAILED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DXLogUtil.DEBUG)
            DXLogUtil.v("onDestroyonDestroyonDestroyonDestroyonDestroyonDestroyonDestroyonDestroy");
        removeDialog(DIALOG_SHOW_ERRORMESSAGE);

        // The update dialogs are removed only when the cache holds an update item.
        DXUpdateItem updateItem = cache.getUpdateItem();
        if (updateItem != null) {
            removeDialog(DIALOG_SUGGEST_UPDATE);
            removeDialog(DIALOG_FORCE_UPDATE);
        }
        // The null check plus clearing the field keep a second onDestroy from unregistering the
        // receiver again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        destroyViewGroupAndGC(layout_center);
        DXReceiverListener.removeLoginConfigurationFinishListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onDestroy.
        DXReceiverListener.addLoginConfigurationFinishListener(this);
    }

    @Override
    public void onExecutLoginConfigurationFinish() {
        // When login configuration finishes, the version update check starts.
        checkVersionUpdate();
    }

    private void requestDeviceToken() {
        // Broadcasts a registration intent that carries this package name under "pkg_name".
        Intent intent = new Intent("com.huawei.android.push.intent.REGISTER");
        intent.setFlags(32);
        intent.putExtra("pkg_name", this.getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Handles the task 211 result. Action 2 records the visit with [parameter, url, "0"] and opens
     * the place named by parameter. Action 3 opens the url in a web page. Action 1 and other ids
     * go home, as does a null or non-CheckBarcode result. Actions 2 and 3 rely on
     * onPause to finish this screen.
     */
    @Override
    public void bindData(int tag, Object object) {
        super.bindData(tag, object);
        // Message 5 goes to dxHandler before any tag is examined.
        dxHandler.sendEmptyMessage(5);
        switch (tag) {
            case 211:
                // A null result or one of another type shows a network-failure toast and goes
                // home.
                if (object != null && object instanceof CheckBarcode) {
                    CheckBarcode checkBarcode = (CheckBarcode) object;
                    int actionID = checkBarcode.getActionID();
                    String parameter = checkBarcode.getParameter();
                    ArrayList<String> listTag = new ArrayList<String>();
                    listTag.add(parameter);
                    listTag.add(url);
                    listTag.add("0");
                    // For example, action 2 with parameter "P1" records
                    // "enterPlaceDetailByBarCode" with ["P1", url, "0"] and opens the place screen
                    // with placeID "P1".
                    switch (actionID) {
                        case 1:
                            gotoHomeActivity();
                            break;
                        case 2:
                            DXUtils.addAddRecord(LoadingActivity.this,"enterPlaceDetailByBarCode", listTag);
                            gotoDXDealerDescribeActivity(parameter);
                            break;
                        case 3:
                            Intent bannerIntent = new Intent();
                            bannerIntent.setClass(this, ShowWapActivity.class);
                            bannerIntent.putExtra("url", url);
                            bannerIntent.putExtra("from", "code");
                            startActivity(bannerIntent);
                            break;
                        default:
                            gotoHomeActivity();
                            break;
                    }
                } else {
                    DXUtils.showToast(this.getApplicationContext(), "联网失败，请稍后再试");
                    gotoHomeActivity();
                }
                break;
        }
    }
}
