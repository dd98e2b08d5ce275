/*
 * Main menu screen that links to search, the friends circle, latest activities, the wallet,
 * history, sharing and settings. onCreate finds each row, gives the item rows a pressed highlight
 * and registers click listeners. When a member is logged in it fills the header (icon and
 * nickname), the unread badge and the rebate marker; otherwise it waits for the
 * login-configuration-finished callback to do so. onResume and that callback refresh the same
 * views, and onResume also posts statistics task 26. Rows that need a member send the user to
 * DXLoginActivity with a request code, and onActivityResult uses that code to continue to the
 * chosen screen.
 */
package com.gardavik.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.receiver.DXReceiverListener;
import com.gardavik.ui.friend.FriendsCircleActivity;
import com.gardavik.ui.home.MyWalletActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

public class MenuActivity extends DXActivity implements View.OnClickListener,DXReceiverListener.ILoginConfigurationFinishListener{
    /**
     * Request codes sent to DXLoginActivity both as the "requestCode" extra and as the
     * startActivityForResult code. onActivityResult matches them against requestCode when the
     * result is RESULT_OK, and against resultCode otherwise.
     */
    public static final int ENTER_HOME_PAGE_REQUEST_CODE = 1111;

    public static final int ENTER_PARTY_LIST_REQUEST_CODE = 1112;

    public static final int ENTER_FRIEND_REQUEST_CODE = 1113;

    public static final int ENTER_FRIENDS_CIRCLE_REQUEST_CODE = 1116;
    
    public static final int ENTER_APPLY_REQUEST_CODE = 1117;

    public static final int MENU_HEADER_REQUEST_CODE = 1115;

    /**
     * Holds the menu rows; every child from index 1 on gets the pressed-highlight touch listener.
     */
    private LinearLayout mMenuItemLayout = null;

    //搜索按钮
    private RelativeLayout mSearchLayout = null;

    private RelativeLayout mAppointLayout = null;

    // 最近活动
    private RelativeLayout mActivityLayout = null;

    private RelativeLayout mApplyLayout = null;

    // 最近浏览
    private RelativeLayout mHistoryLayout = null;

    private RelativeLayout mScanningLayout = null;

    private RelativeLayout mSettingLayout = null;

    private ImageView mUserIcon = null;

    private TextView mUserNickname = null;

    /**
     * Unread badge inside the appoint row; checkNewInfo sizes it as a numbered badge or as a plain
     * dot.
     */
    private TextView mMsgCountText = null;

    private ImageView photographCountText;

    /**
     * Screen metrics whose density turns the badge sizes from dp into pixels.
     */
    private DisplayMetrics mDisplayMetrics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mainPackgae=this.getPackageName();
        if(DXLogUtil.DEBUG){
            DXLogUtil.e("当前工程主包名：" + mainPackgae);
        }
        hideTitleView();
        
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        mMenuItemLayout = (LinearLayout) findViewById(R.id.menu_items_layout);

        int count = mMenuItemLayout.getChildCount();
        // The loop starts at 1, so child 0 gets no highlight listener.
        for (int i = 1; i < count; i++) {
            mMenuItemLayout.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    ViewGroup viewGroup = (ViewGroup) v;
                    if (action == MotionEvent.ACTION_DOWN) {
                        viewGroup.setBackgroundResource(R.drawable.menu_item_selected);
                    } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                        viewGroup.setBackgroundResource(R.drawable.menu_item_normal);
                    }
                    // Returning false leaves the event unconsumed, so the rows' click listeners
                    // still fire.
                    return false;
                }
            });
        }
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout2);
        mSearchLayout.setOnClickListener(this);
        

        mAppointLayout = (RelativeLayout) findViewById(R.id.appoint_layout);
        mMsgCountText = (TextView) mAppointLayout.findViewById(R.id.msg_count_text);
        mAppointLayout.setOnClickListener(this);

        mActivityLayout = (RelativeLayout) findViewById(R.id.menu_activity_layout);
        mActivityLayout.setOnClickListener(this);
        
        mApplyLayout = (RelativeLayout) findViewById(R.id.menu_apply_layout);
        mApplyLayout.setOnClickListener(this);
        
        mHistoryLayout = (RelativeLayout) findViewById(R.id.history_layout);
        mHistoryLayout.setOnClickListener(this);
        
        mScanningLayout = (RelativeLayout) findViewById(R.id.code_scanning_layout);
        mScanningLayout.setOnClickListener(this);
        
        mSettingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        mSettingLayout.setOnClickListener(this);
        
        mUserIcon = (ImageView) findViewById(R.id.user_icon);
        mUserNickname = (TextView) findViewById(R.id.user_nickname);
        mUserNickname.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        
        checkNewVersion();
        // setMenuHeader reads the current member without a null check, so it is only called after
        // this test.
        if(cache.getCurrentDxMember()!=null){
            setMenuHeader();
            checkNewInfo();
            checkNewRebate();
            checkShootCount();
        }else{
            // With no member yet, the header is filled later by onExecutLoginConfigurationFinish.
            DXReceiverListener.addLoginConfigurationFinishListener(this);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        checkNewVersion();
        if(cache.getCurrentDxMember()!=null){
            setMenuHeader();
            checkNewInfo();
            checkNewRebate();
            checkShootCount();
        }else{
            // With no member, the header goes back to the login prompt, which covers a logout made
            // on another screen.
            resetMenuHeader();
        }
        // Statistics task 26 is posted with "clickMainNavi" on every resume.
        new NetWorkTask().execute(this,26,"clickMainNavi",null); //主菜单页面统计
    }
    
    @Override
    protected void back() {
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        View v = getLayoutInflater().inflate(R.layout.menu, null);
        return v;
    }

    /**
     * Requires a non-null current member. The cover path is the cache directory when the SD card
     * exists, or an empty prefix otherwise, followed by "<id>_coverImage"; for example, member 42
     * with directory "/c/" gives "/c/42_coverImage". Locally cached bytes that decode are shown
     * directly. If there are no bytes, or they fail to decode, the member's cover URL is queued
     * for download into the icon, and an empty URL shows the default icon.
     */
    private void setMenuHeader() {
        String headerUrl = null;
        String cacheImagePath = "";
        if (FileHelper.isSDcardExist()) {
            cacheImagePath = cache.getCacheFileDirPath();
        }
    
        cacheImagePath += (String.valueOf(cache.getCurrentDxMember().getId() != -1L ? cache.getCurrentDxMember().getId() : -1L))
                                                                        + "_coverImage";
        if (DXLogUtil.DEBUG)
            DXLogUtil.e("菜单页本地缓存封面:" + cacheImagePath);
        byte[] imgCacheBytes = ImageUtil.getImgCacheFromLocal2Byte(cacheImagePath);

        if (imgCacheBytes != null) {
            Bitmap b = ImageUtil.bytes2Bimap(imgCacheBytes);
            if (b != null) {
                mUserIcon.setImageBitmap(b);
            } else if(cache!=null && cache.getCurrentDxMember()!=null){
                headerUrl = cache.getCurrentDxMember().getCoverImage();
                if (!StringUtils.isEmpty(headerUrl)) {
                    getDownloadImage().addTask(headerUrl, mUserIcon);
                    getDownloadImage().taskRestart();
                } else {
                    mUserIcon.setImageResource(R.drawable.user_icon_default);
                }
            }
        } else if(cache!=null && cache.getCurrentDxMember()!=null){
            headerUrl = cache.getCurrentDxMember().getCoverImage();
            if (!StringUtils.isEmpty(headerUrl)) {
                getDownloadImage().addTask(headerUrl, mUserIcon);
                getDownloadImage().taskRestart();
            } else {
                mUserIcon.setImageResource(R.drawable.user_icon_default);
            }
        } else {
            mUserIcon.setImageResource(R.drawable.user_icon_default);
        }
        if (DXLogUtil.DEBUG) {
            DXLogUtil.v("headerUrl ========= " + headerUrl);
        }
        // As written, nikeName starts empty, so the member's nick is shown and the view's tag is
        // set to false.
        String nikeName = "";
        if (StringUtils.isEmpty(nikeName)) {
            nikeName = cache.getCurrentDxMember().getNick();
            mUserNickname.setTag(false);
        } else {
            mUserNickname.setTag(true);
        }
        mUserNickname.setText(nikeName);
    }

    /**
     * Clears the icon and shows the login prompt as the nickname, for the logged-out state.
     */
    private void resetMenuHeader() {
        mUserIcon.setImageBitmap(null);
        mUserNickname.setText("登录");
    }

    private void checkShootCount(){
        
    }
    /**
     * A total unread count above 0 shows an 18dp badge with the number; at density 2.0 that is 36
     * px square. Otherwise, unread footprints show a 12dp dot with no text (24 px at density 2.0).
     * With neither, the badge becomes INVISIBLE, which keeps its space in the layout.
     */
    private void checkNewInfo() {
        int unReadCount = pref.getTotalUnRead();
        if (unReadCount > 0) {
            mMsgCountText.setVisibility(View.VISIBLE);
            mMsgCountText.getLayoutParams().width = (int) (18.0f * mDisplayMetrics.density);
            mMsgCountText.getLayoutParams().height = (int) (18.0f * mDisplayMetrics.density);
            // The row is laid out again so that the new badge size takes effect.
            mAppointLayout.requestLayout();
            mMsgCountText.setText("" + unReadCount);
        } else if (pref.getUnReadCountFootprints() > 0) {
            mMsgCountText.setVisibility(View.VISIBLE);
            mMsgCountText.getLayoutParams().width = (int) (12.0f * mDisplayMetrics.density);
            mMsgCountText.getLayoutParams().height = (int) (12.0f * mDisplayMetrics.density);
            mAppointLayout.requestLayout();
            mMsgCountText.setText("");
        } else {
            mMsgCountText.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * The last child of the apply row is the new-rebate marker, shown or hidden to match the
     * stored flag.
     */
    private void checkNewRebate(){
        if(pref.isNewRebate()){
            mApplyLayout.getChildAt(mApplyLayout.getChildCount()-1).setVisibility(View.VISIBLE);
        }else{
            mApplyLayout.getChildAt(mApplyLayout.getChildCount()-1).setVisibility(View.INVISIBLE);
        }
    }
    
    private void checkNewVersion(){
        
    }
    
    @Override
    public void bindData(int tag, Object object) {
        // Returns at once after destruction; no tag is handled here.
        if (super.hasDetroy()) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if(v==mSearchLayout){
            Intent intent = new Intent();
            // REORDER_TO_FRONT brings an existing search screen forward instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity",intent);
            DXUtils.addAddRecord(MenuActivity.this,"clickHomeInMainMenu", null);
        }else if(v==mAppointLayout){
            if(isCheckMemberInfo()){
                startActivity(new Intent(this, FriendsCircleActivity.class).putExtra("from", "MenuActivity"));
            }else{
                Intent intent = new Intent();
                intent.putExtra("requestCode", ENTER_FRIENDS_CIRCLE_REQUEST_CODE);
                ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent,ENTER_FRIENDS_CIRCLE_REQUEST_CODE);
            }
            // The click is recorded whether or not the user is logged in.
            DXUtils.addAddRecord(MenuActivity.this,"clickPartyInMainMenu", null);
        }else if(v==mSettingLayout){
            ActivityNavigate.startActivity(this, "com.gardavik.ui.home.SettingActivity", null);
            DXUtils.addAddRecord(MenuActivity.this,"clickSetInMainMenu", null);
            // Besides the click record, statistics task 26 is posted with "setting".
            new NetWorkTask().execute(this,26,"setting",null); //设置页统计
        }else if(v==mActivityLayout){
            DXUtils.addAddRecord(MenuActivity.this,"clickLatestActivityInMainMenu", null);
            // Hides the row's last child and sets a positive notice count on the cached update
            // item back to 0 before opening the latest list.
            mActivityLayout.getChildAt(mActivityLayout.getChildCount()-1).setVisibility(View.INVISIBLE);
            if(cache.getUpdateItem()!=null && cache.getUpdateItem().getNoticeNum()>0){
                cache.getUpdateItem().setNoticeNum(0);
            }
            ActivityNavigate.startActivity(this, "com.gardavik.ui.other.LatestActivity", null);
        }else if(v==mApplyLayout){
            // The marker and the stored flag are cleared before the login check, so they stay
            // cleared even if login is abandoned.
            mApplyLayout.getChildAt(mApplyLayout.getChildCount()-1).setVisibility(View.INVISIBLE);
            pref.setNewRebate(false);
            if(this.isCheckMemberInfo()){
                startActivity(new Intent(this, MyWalletActivity.class).putExtra("from", "MenuActivity"));
            }else{
                Intent intent = new Intent();
                intent.putExtra("requestCode", ENTER_APPLY_REQUEST_CODE);
                ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent,ENTER_APPLY_REQUEST_CODE);
            }
        }else if(v == mUserNickname || v == mUserIcon){
            DXUtils.addAddRecord(MenuActivity.this,"clickPersonHeadImage", null);
            // A logged-out tap goes to login with MENU_HEADER_REQUEST_CODE; a logged-in tap opens
            // the friends circle.
            if(!isCheckMemberInfo()){
                Intent intent = new Intent();
                intent.putExtra("requestCode", MENU_HEADER_REQUEST_CODE);
                ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.user.DXLoginActivity", intent,MENU_HEADER_REQUEST_CODE);
            }else{
                startActivity(new Intent(this, FriendsCircleActivity.class).putExtra("from", "MenuActivity"));
            }
        }else if(v==mHistoryLayout){
            ActivityNavigate.startActivity(this,"com.gardavik.ui.home.CollectAndLastBrowseActivity", null);
            DXUtils.addAddRecord(MenuActivity.this,"clickLikeInMainMenu", null);
        }else if(v==mScanningLayout){
            
            // Shares the invitation text as plain text through the system chooser.
            String sendMessagePrompt = this.getString(R.string.str_sms_invitation_content);
            Intent returnIt = new Intent(Intent.ACTION_SEND);
            returnIt.putExtra(Intent.EXTRA_TEXT, sendMessagePrompt);
            returnIt.setType("text/plain");
            startActivity(Intent.createChooser(returnIt, "请选择分享方式"));
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, RESULT_OK with requestCode 1117 opens the wallet, and a resultCode of 1117
        // also opens the wallet.
        if (resultCode == RESULT_OK) {
            if(requestCode == ENTER_FRIENDS_CIRCLE_REQUEST_CODE){
                startActivity(new Intent(this, FriendsCircleActivity.class).putExtra("from", "MenuActivity"));
            }else if(requestCode == ENTER_APPLY_REQUEST_CODE){
                startActivity(new Intent(this, MyWalletActivity.class).putExtra("from", "MenuActivity"));
            } else if (requestCode == MENU_HEADER_REQUEST_CODE) {
                // The header case checks the member again, because login may have ended without
                // one; in that case the header is reset and nothing opens.
                if (cache.getCurrentDxMember() != null) {
                    setMenuHeader();
                    checkNewInfo();
                    checkShootCount();
                    startActivity(new Intent(this, FriendsCircleActivity.class).putExtra("from", "MenuActivity"));
                } else {
                    resetMenuHeader();
                }
            }
        }else if(resultCode == ENTER_FRIENDS_CIRCLE_REQUEST_CODE){
            startActivity(new Intent(this, FriendsCircleActivity.class).putExtra("from", "MenuActivity"));
        }else if(resultCode == ENTER_APPLY_REQUEST_CODE){
            startActivity(new Intent(this, MyWalletActivity.class).putExtra("from", "MenuActivity"));
        }else if (resultCode == MENU_HEADER_REQUEST_CODE) {
            if (cache.getCurrentDxMember() != null) {
                setMenuHeader();
                checkNewInfo();
                checkShootCount();
                startActivity(new Intent(this, FriendsCircleActivity.class).putExtra("from", "MenuActivity"));
            } else {
                resetMenuHeader();
            }
        }
    }
    
    @Override
    public void onExecutLoginConfigurationFinish() {
        // Refreshes the header in the same way as onResume, because this callback can arrive after
        // onCreate ran with no member.
        if(cache.getCurrentDxMember()!=null){
            setMenuHeader();
            checkNewInfo();
            checkNewRebate();
            checkShootCount();
        }else{
            resetMenuHeader();
        }
        checkNewVersion();
    }
    
}
