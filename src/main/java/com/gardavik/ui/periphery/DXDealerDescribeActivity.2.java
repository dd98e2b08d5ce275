package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.Dish;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.Merchant;
import com.gardavik.model.TabTitleMode;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.widget.GalleryFlow;
import com.gardavik.ui.widget.ShareListDialog;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.ui.widget.TabLayout;
import com.gardavik.ui.widget.TextViewEllipseEndFixed;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.listener.OnFlingListener;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DXDealerDescribeActivity extends DXActivity implements InsertionPictureOnFinishListener,DXActivity.IBindMicroBlogListener {
    private int size = 10;

    private String placeID;

    //绑定token
    private String mBindSyncId;

    private TabLayout mTabLayout;

    private DXPlace place;
    private int moreMaxlines;
    private View merchantDetailView;
    private View footmarkHeaderView;
    private GalleryFlow galleryFlow;
    private GalleryFlowAdapter galleryFlowAdapter;

    //是否获取到详情页面数据
    private boolean isGetPlaceDeatil;
    //特色菜tab是否为焦点
    boolean isTempDishFocus;
    //评论tab是否为焦点
    boolean isFootmarkFocus;
    //详情tab是否为焦点(非收藏页面)
    boolean isDetailFocus;
    private boolean isInitFootmarkListData;
    //返利tab是否为焦点
    private boolean isDiscountFocus;
    private boolean isFeatureDishFocus;
    private String tag;
    private String collectId;
    //是否加载到详情数据
    private boolean isLoadingDataPlace;
    //分享成功时要发送给好友的分享内容
    private String mSendBlogContent;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null){
        // The place is stored under the key "place" as a Serializable.
        outState.putSerializable("place", place);
        }
    }

    private ArrayList<TabTitleMode> createTabTitle() {
        // place must be non-null here, because it is dereferenced without a check.
        ArrayList<DXActivityItem> listActivity = place.getListActivity();
        int sizeActivity = 0;
        if(listActivity!=null){
            sizeActivity = listActivity.size();
            if(sizeActivity>0){
                // Rebate focus is set only when activities exist and the featured-dish flag is not
                // set.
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
                // When dishes are present, dish focus starts from the featured-dish flag.
                isTempDishFocus = isFeatureDishFocus;
            }
        }
        // On a non-collect page with loaded details and no rebate focus, the first section found
        // among images, store description and reviews takes focus away from featured dishes, and
        // any later one sets detail focus. With dishes and only images, the detail tab ends up
        // focused, because tab one is focused whenever no other flag is set.
        if (!"Collect".equals(tag) && isGetPlaceDeatil) {//非收藏页面
            if (!isDiscountFocus) {
                if(sizeDish>0){
                    isTempDishFocus = true;
                }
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
                // Reviews get focus only when there are no dishes and none of images, description
                // or reviews has set detail focus.
                if (sizeDish == 0 && !isDetailFocus) {//无折扣，无特色菜，无店铺描述
                    isFootmarkFocus = true;
                }
            }
        } else {
            // On the collect page without an activityID extra, rebate focus is cleared so that
            // another tab takes focus.
            if("Collect".equals(tag)){
                String activityID = this.getIntent().getStringExtra("activityID");
                if(StringUtils.isEmpty(activityID)){
                    if( isDiscountFocus){
                        isDiscountFocus =false;
                    }
                }
            }
        }
        // Tab ids are 20000 for detail, 20001 for rebate, 20003 for dishes and 20002 for reviews.
        // setDarenSayList jumps to 20002, so these ids must stay in step with it.
        ArrayList<TabTitleMode> listTabTitleMode = new ArrayList<TabTitleMode>();
        // Tab one is focused only when the rebate, dish and review flags are all false, so those
        // flags must be final before this point. This call to initMerchantDetailTabView() also
        // creates merchantDetailView, which refreshMerchantDescLayout and setDarenSayList both
        // read.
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
        // Java evaluates arguments left to right, so footmarkHeaderView is read after
        // initFootmarkAdapter() has run.
        TabTitleMode tabFour = new TabTitleMode(20002, "评论",
                isFootmarkFocus, initFootmarkAdapter(),place.isHaveMessageList(),true,footmarkHeaderView);
        listTabTitleMode.add(tabFour);
        // These side effects happen only when reviews open first and details are loaded: a click
        // tag is logged, the progress footer is added, and review data is loaded once, guarded by
        // isInitFootmarkListData.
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
        // With no store description, the layout stays as inflated and no more listener is set.
        if (StringUtils.isEmpty(description)) {
            return;
        }
        LinearLayout merchantDescLayout = (LinearLayout)merchantDetailView.findViewById(R.id.merchant_desc_layout);
        final TextViewEllipseEndFixed merchantDescView = (TextViewEllipseEndFixed)merchantDetailView.findViewById(R.id.merchant_desc);
        merchantDescView.setText(description);
        merchantDescLayout.setVisibility(View.VISIBLE);
        final TextView merchantDescMoreView = (TextView)merchantDetailView.findViewById(R.id.merchant_desc_more);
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

        // The line count is known only after layout, so it is read in a posted runnable.
        // moreMaxlines keeps the full count, and text longer than 4 lines is clamped to 4 with the
        // more button shown. For example, 7 lines shows 4, and tapping more sets max lines back to
        // 7.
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
    private void showMerchantImage(String url,ImageView image,
                                   final int position) {
        getDownloadImage().addTask(url, image);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image list is read at click time, and position tells the preview which image
                // to open first.
                ArrayList<ImageUrl> listImageUrls = place.getListImageUrl();
                Intent intent = new Intent(DXDealerDescribeActivity.this,DXImagePreview.class);
                intent.putExtra(PeripheryConstants.KEY_CURRENT_POSITION, position);
                intent.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS, listImageUrls);
                startActivity(intent);
            }
        });
    }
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
                    // One, two or three views are shown; any count of three or more shows all
                    // three.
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
                    // Only the first three thumbnails are loaded. A null entry or an empty URL
                    // leaves its view visible but without a downloaded image.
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
                    // The downloader is restarted once, after all thumbnails are queued.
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
                    // The error dialog opens only after place data has loaded.
                    if(isLoadingDataPlace){
                        showAddressErrorDialog();
                    }
                }
            });
        }
        return merchantDetailView;
    }
    public void setDarenSayList(ArrayList<DXMessage> listMessage) {
        LinearLayout merchantDarenLayout = (LinearLayout)merchantDetailView.findViewById(R.id.merchant_daren_layout);
        if(listMessage!=null&&listMessage.size()>0){
            merchantDarenLayout.setVisibility(View.VISIBLE);
            int size = listMessage.size();
            LinearLayout merchantDarenListLayout = (LinearLayout) merchantDetailView
                    .findViewById(R.id.merchant_daren_list);
            // The list is cleared first so that repeated calls replace items rather than append
            // them.
            merchantDarenListLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                // At most two reviews are shown, and a null entry still counts toward the two.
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
                // The placeholder is set first so the view is not empty while the avatar downloads
                // or when there is no URL.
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

                        // Source 0 opens the member's footmark page; any other source shows a
                        // dialog instead.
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
            // Tapping the list or the more link jumps to the review tab, id 20002.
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

    public void showShareDialog(boolean isWXInstall, Boolean isBindWX, DXSyncService sinaSyncService,boolean isBindSina,DXSyncService qqSyncService,boolean isBindQQ) {
        ShareListDialog shareListDialog = new ShareListDialog(DXDealerDescribeActivity.this,R.style.dialog);
        shareListDialog.setShareBindData(dxHandler, isWXInstall, isBindWX, sinaSyncService, isBindSina, qqSyncService, isBindQQ);
        shareListDialog.show();
        shareListDialog.setShareListOnClickListener(new ShareListDialog.IShareListOnClickListener() {
            @Override
            public void onClickDialog(ArrayList<String> syncIds) {
                if (syncIds != null) {
                    for (String id : syncIds) {
                        // Id "101" writes a share record and opens WXEntryActivity with the place,
                        // but only once data is loaded. Every other id goes through the blog share
                        // flow.
                        if ("101".equals(id)) {
                            ArrayList<String> listTag = new ArrayList<String>();
                            listTag.add(placeID);
                            DXUtils.addAddRecord(DXDealerDescribeActivity.this, "shareToWeixinInPlaceDetail", listTag);
                            if (isLoadingDataPlace) {
                                startActivity(new Intent(DXDealerDescribeActivity.this,
                                        WXEntryActivity.class).putExtra("place",
                                        place).putExtra("url",
                                        "http://share.example/w"));
                            }

                        } else {
                            // When several blog ids are selected, each one overwrites mBindSyncId
                            // before shareMerchantToBlog runs.
                            mBindSyncId = id;
                            shareMerchantToBlog();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onBindMicroBlogFinish(DXSyncService service) {
        // When binding returns no service, the id stored at share time is used.
        String syncId = mBindSyncId;
        if (service != null) {
            syncId = service.getId();
        }
        sendBlogShareMessage(syncId, mSendBlogContent);
    }
    private View initDiscountView() {
        View view;
        if(place!=null){
            List<DXActivityItem> listActivity = place.getListActivity();
            String activityID = this.getIntent().getStringExtra("activityID");
            // With an activityID extra, the place's own activity list is cut down in place to the
            // matching item. If nothing matches, the list is left unchanged.
            if(!StringUtils.isEmpty(activityID)){
                Iterator<DXActivityItem> iterator = listActivity.iterator();
                while (iterator.hasNext()){
                    DXActivityItem item = iterator.next();
                    if(item!=null){
                        if(activityID.equals(item.getId())){
                            listActivity.clear();
                            // A non-empty collectId marks the kept item as succeeded.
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
                int height = (int) getResources().getDimension(R.dimen.discount_item_height);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) galleryFlow.getLayoutParams();
                // The height comes from discount_item_height, and a new params object is built
                // only when the gallery has none.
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
                galleryFlow.setOnFlingListener(new OnFlingListener() {
                    @Override
                    public void onFling() {
                        // A fling scrolls the tab list so that item 1 sits at the top with no
                        // offset.
                        mTabLayout.setSelectionFromTop(1,0);
                    }
                });
                return view;
            }
        }
        // When there is no place or no activity, a centred no-discount text fills the tab instead.
        TextView moreTip = new TextView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        moreTip.setLayoutParams(layoutParams);
        moreTip.setGravity(Gravity.CENTER);
        moreTip.setText(R.string.str_not_discount);
        return moreTip;
    }
}
