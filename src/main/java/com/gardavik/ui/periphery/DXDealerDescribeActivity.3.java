package com.gardavik.ui.periphery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.Dish;
import com.gardavik.model.PlaceMini;
import com.gardavik.model.RecommandDetail;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.adapter.FootprintAdapter;
import com.gardavik.ui.widget.TabLayout;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.listener.ForceLoginInterface;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class DXDealerDescribeActivity extends DXActivity implements InsertionPictureOnFinishListener,
        DXActivity.IBindMicroBlogListener {
    private RecommandDishAdapter recommandDishAdapter;
    private FootprintAdapter adapter;

    private DXPlace place;
    private String latitude;
    private String longitude;
    private String currCityId;
    private int footmarkCount = 0;
    private int size = 10;

    private boolean isMapLocation = true;

    private DXSyncService sinaSyncService;
    private DXSyncService qqSyncService;
    private boolean isBindSina;
    private boolean isBindQQ;
    private boolean isBindWX;

    private String mSendBlogContent;

    private DXRecentlyViewed mDXRecentlyViewed;

    private String placeID;

    private boolean isInitFootmarkListData;

    private View footmarkHeaderView;
    private String mBindSyncId;
    private RelativeLayout footCommentEditLayout;

    private String tag;
    private boolean isCurrenCity;

    private boolean isInitRecommendDishListData;

    private boolean isFeatureDishFocus;

    // 收藏
    private String collectId;
    private int collectType;
    private int listId;

    private TabLayout mTabLayout;

    private AbsListView.OnScrollListener scrollListener;

    /**
     * 初始化招牌菜适配器
     */
    private BaseAdapter initFeatureDescAdapter() {
        recommandDishAdapter = new RecommandDishAdapter();
        ArrayList<Dish> listDish = place.getListDish();
        recommandDishAdapter.setData(listDish);

        // This replaces any click, recycler and scroll listeners set by initFootmarkAdapter on the
        // same TabLayout. Whichever adapter was initialised last owns them.
        mTabLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickDishList", null);
                Dish food = (Dish) parent.getItemAtPosition(position);

                if (null != food) {
                    ArrayList<RecommandDetail> listRecommandDetail = food.getListRecommandDetail();

                    // Only dishes that have recommendation details open the preview. Taps on other
                    // dishes are recorded but otherwise ignored.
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
        isInitRecommendDishListData = false;
        return recommandDishAdapter;
    }

    private BaseAdapter initFootmarkAdapter() {
        footmarkHeaderView = inflater.inflate(R.layout.merchant_footmarklist_headerview, null);

        int totalCheckIn = place.getTotalCheckIn();
        // footmarkCount always mirrors the place's total check-ins when the footmark adapter is
        // built.
        footmarkCount = totalCheckIn;
        this.setFootmarkCount(footmarkCount);
        String favoriteUsers = place.getFavoriteUsers();
        // favoriteUsers must be numeric text here. Empty or null falls back to 0.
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
        adapter.setForceLoginInterface(new ForceLoginInterface() {

            @Override
            public void forceLoginCallback() {
                // The same request code goes into the extras and into startActivityForResult.
                Intent intent2 = new Intent();
                intent2.putExtra("requestCode", 2012);
                ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this,
                        "com.gardavik.ui.user.DXLoginActivity", intent2, 2012);
            }
        });

        // The footmark list keeps a no-op item click, which overrides the dish preview click set
        // by initFeatureDescAdapter.
        mTabLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mTabLayout.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // 回收的view较多时清理缓存的图片
                if (adapter != null && adapter.map != null && adapter.map.size() > 5) {
                    adapter.map.clear();
                }
            }
        });
        mTabLayout.setOnScrollListener(scrollListener);
        isInitFootmarkListData = false;

        return adapter;
    }

    /**
     * Bind flags are only ever set to true here and never reset, so calling this again cannot
     * clear an earlier binding. If two services share an id, the last one in the list is kept.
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
     * An unbound account starts the bind flow instead of sending, so nothing is posted during this
     * call. Ids other than "1" and "100" do nothing.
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
        // Unbind first so that only the listener for the service being posted to is registered. A
        // blogType other than "1" or "100" still sends the request, with no listener set.
        this.unBindMicroBlogListener();
        if ("1".equals(blogType)) { // 新浪微博
            this.setBindMicroBlogListener(this, sinaSyncService);
            DXUtils.addAddRecord(this, "placeDetailShareSinaWeibo", listTag);
        } else if ("100".equals(blogType)) { // 腾讯微博
            this.setBindMicroBlogListener(this, qqSyncService);
            DXUtils.addAddRecord(this, "placeDetailShareQQWeibo", listTag);
        }
        // The dialog is shown before the request starts. placeID serves both as the statistics tag
        // and as a request argument.
        this.showDialog(1000);
        new UserNetWorkTask().execute(this, 187, text, blogType, 1, placeID,
                dxHandler, "");
    }

    private void bindMicroBlog(DXSyncService service) {
        String serviceID = service.getId();
        Intent intent = new Intent();
        String microBlogName = "";
        String formatBinded = this.getString(R.string.str_format_bind_account);
        // Only ids "1" and "100" get the formatted bind title. Any other service uses its own name
        // as it is.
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

    @Override
    protected void setCurrentFlag() {
        Bundle bundle = this.getIntent().getExtras();

        if (null != bundle) {
            PlaceMini mini = (PlaceMini) bundle.getSerializable("PlaceMini");
            place = (DXPlace) bundle.getSerializable("place");

            // A full "place" extra always wins. PlaceMini only fills in a minimal DXPlace (id,
            // name, address, cost, category) when no full place was passed.
            if (mini != null && place == null) {
                place = new DXPlace();
                place.setId(mini.getId());
                place.setName(mini.getName());
                place.setAddress(mini.getAddress());
                place.setCostPerPerson(mini.getCostPerPerson());
                place.setSubCategoryName(mini.getSubCategoryName());
            }

            placeID = bundle.getString("placeID");

            // An explicit "placeID" extra takes precedence. The place id is only the fallback, so
            // placeID can still be null if neither extra was passed.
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

                // isMapLocation ends up true only if the location is not a coordinate and
                // isCurrentUsedLocation() also returns true.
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

    private void initNetPlace() {
        showDialog(1000);
        // The location mode passed is 0 when isMapLocation is true and 3 otherwise. collectId may
        // be null when no "collectId" extra was passed.
        new ArroundNetWorkTask().execute(this, 83, placeID, dxHandler, latitude,
                longitude, isMapLocation ? 0 : 3, collectId);

    }
}
