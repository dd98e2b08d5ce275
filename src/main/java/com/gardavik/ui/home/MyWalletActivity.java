/*
 * Shows the member's wallet as a paged list of cashback records, fetched by network request 206.
 * onCreate either builds the list and loads the first page, or opens a login screen and waits for
 * its result before doing so. Responses arrive in bindData, which fills the header tips and
 * appends each page to rightPageLists, the same list the adapter reads. It also sets the footer
 * status. The scroll listener asks for the next page when the last row is visible and scrolling
 * has stopped. Tapping a row opens a detail screen, and the record it returns replaces the
 * matching entry.
 */
package com.gardavik.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.Cashback;
import com.gardavik.model.MyWallet;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.TrunkActivity;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class MyWalletActivity extends TrunkActivity {

    /**
     * Request code for the detail screen; onActivityResult uses it to merge the returned record
     * back into the list.
     */
    private static final int REQUEST_CODE_CASHBACK_DETAIL = 77;
    /**
     * Used as the request code for the login screen, and also checked as a result code in
     * onActivityResult; either way it triggers init and the first load.
     */
    private static final int REQUEST_CODE_MY_WALLET = 1027;// 判断跳转是否到钱包界面
    /**
     * Taken from the latest wallet response and forwarded to each detail screen opened from a row.
     */
    private String activityComplaintMessage;
    // 滑动到最后一项数据
    private int lastItemCount;

    private BasicListView wallet_listview = null;
    private MyWalletAdapter myWalletAdapter = null;

    // 右边列表数据
    private ArrayList<IPageList> rightPageLists = new ArrayList<IPageList>();
    /**
     * total is the record count from the last non-empty response; index is the last requested page
     * number, starting at 0 so the first request asks for page 1.
     */
    private int total, index;
    /**
     * Set while a request is in flight so the scroll listener does not start a second one; cleared
     * when result 206 arrives.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.str_myWallet);
        setNextBtnText(R.string.title_recharge_detail);//跳转充值详情页面
        // The caller's "from" extra picks the back icon here and the back behaviour in back() and
        // onKeyDown.
        if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
            changeBackImage(R.drawable.btn_icon_9grids);
        } else {
            changeBackImage(R.drawable.search_arrow_left);
            mRedPointView = null;
        }

        // Without member info the list is not built yet; init and the first load wait for the
        // login screen's result.
        if (isCheckMemberInfo()) {
            init();
            initData();
        } else {

            Intent intent = new Intent();
            intent.putExtra("requestCode", REQUEST_CODE_MY_WALLET);
            // The literal 1027 equals REQUEST_CODE_MY_WALLET, so the result lands in that case of
            // onActivityResult.
            ActivityNavigate.startActivityForResult(
                    this, "com.gardavik.ui.user.DXLoginActivity",
                    intent, 1027);

        }
    }

    public void init() {
        wallet_listview = (BasicListView) findViewById(R.id.wallet_listview);
        wallet_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row added with addFooterView carries no data, so tapping it yields
                // null and opens nothing.
                Cashback cashback = (Cashback) parent.getItemAtPosition(position);
                if (cashback != null) {

                    Intent intent = new Intent(MyWalletActivity.this, CashbackDetailActivity.class);
                    intent.putExtra("cashback", cashback);
                    intent.putExtra("activityComplaintMessage", activityComplaintMessage);

                    startActivityForResult(intent, REQUEST_CODE_CASHBACK_DETAIL);
                }
            }
        });

        wallet_listview.setOnScrollListener(scrollListener);
        wallet_listview.addFooterView(progressView);

        // The adapter is reused if init runs again, keeping any rows it already holds.
        if (myWalletAdapter == null) {
            myWalletAdapter = new MyWalletAdapter(this);
        }
        wallet_listview.setAdapter(myWalletAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Three outcomes: RESULT_OK with a known request code, a result code equal to
        // REQUEST_CODE_MY_WALLET, or a cancelled login screen, which closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CASHBACK_DETAIL:
                    if (data != null) {
                        // After setData this is rightPageLists itself, so replacing an element
                        // here updates both.
                        ArrayList<IPageList> listCashback = myWalletAdapter.getData();
                        Cashback cashback = (Cashback) data.getSerializableExtra("cashback");
                        if (cashback != null) {
                            int size = listCashback.size();
                            // Matching is by member activity id; only the first match is replaced.
                            // Example: three rows, and the returned record shares row 1's id, so
                            // row 1 is swapped and the loop stops. With no match, nothing changes
                            // but the list is still refreshed.
                            for (int i = 0; i < size; i++) {
                                Cashback dxReservation = (Cashback) listCashback.get(i);
                                if (dxReservation.getMemberActivityId().equals(cashback.getMemberActivityId())) {
                                    listCashback.set(i, cashback);
                                    break;
                                }
                            }
                            if (size > 0 && myWalletAdapter != null) {
                                myWalletAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_MY_WALLET:
                    init();
                    initData();
                    break;
                default:
                    break;
            }
        } else if (resultCode == REQUEST_CODE_MY_WALLET) {
            init();
            initData();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling login means nothing was loaded, so the wallet screen is closed.
            if (requestCode == REQUEST_CODE_MY_WALLET) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the list and adapter; bindData checks hasDetroy first, so a late response does
        // not reach these nulled fields.
        if (wallet_listview != null) {
            wallet_listview = null;
        }

        if (rightPageLists != null) {
            rightPageLists.clear();
            rightPageLists = null;
        }
        if (myWalletAdapter != null) {
            if (myWalletAdapter.items != null) {
                myWalletAdapter.items.clear();
                myWalletAdapter.items = null;
            }
            myWalletAdapter = null;
        }
    }

    public void initData() {
        // index is advanced before each request, so successive calls ask for pages 1, 2, 3 and so
        // on; bindData steps it back when a response is not a MyWallet, so that page is requested
        // again.
        index++;
        isLoading = true;
        // 206 is also the what value bindData receives for this response.
        new UserNetWorkTask().execute(this, 206, index, 20, dxHandler);
    }

    /*加载数据*/
    @Override
    public void bindData(int what, Object object) {
        // Returns once the screen is destroyed, because onDestroy has released the views' data.
        if (super.hasDetroy()) {
            return;
        }
        super.bindData(what, object);
        if (what == 206) {
            isLoading = false;
            if (object != null && object instanceof MyWallet) {
                MyWallet myWallet = (MyWallet) object;
                if (myWallet != null) {
                    String tips = myWallet.getTips();
                    // Tips and comment only change when non-empty; an empty value leaves earlier
                    // text and visibility as they were.
                    if (!StringUtils.isEmpty(tips)) {
                        findViewById(R.id.wallet).setVisibility(View.VISIBLE);
                        TextView tv_wallet = (TextView) findViewById(R.id.tv_wallet);
                        tv_wallet.setText(tips);
                    }

                    String comment = myWallet.getComment();
                    if (!StringUtils.isEmpty(comment)) {
                        TextView tv_comment = (TextView) findViewById(R.id.tv_comment);
                        tv_comment.setText(comment);
                        tv_comment.setVisibility(View.VISIBLE);
                    }
                    activityComplaintMessage = myWallet.getActivityComplaintMessage();
                    DXPage dxPage = myWallet.getPage();
                    // A non-empty page updates total and appends to the rows from earlier pages.
                    // Example: total 45 with responses of 20, 20 and 5 rows; after the third, size
                    // 45 >= 45 shows the no-more-content footer.
                    if (dxPage.getList() != null && dxPage.getList().size() > 0) {
                        total = dxPage.getTotal();
                        rightPageLists.addAll(dxPage.getList());
                        myWalletAdapter.setData(rightPageLists);
                        myWalletAdapter.notifyDataSetChanged();
                        if (rightPageLists.size() >= total) {
                            showStatusFooterView(getString(R.string.str_not_more_content));
                        }
                    } else if (rightPageLists.size() == 0) {
                        showStatusFooterView(getString(R.string.str_no_wallet));
                    }
                }
            } else {
                // Any other response undoes the page advance from initData.
                index--;
                if (rightPageLists.size() == 0) {
                    showStatusFooterView(getString(R.string.str_no_wallet));
                }
            }
        }
    }

    public void backToHome() {
        // CLEAR_TOP with SINGLE_TOP brings an existing search screen forward and drops the screens
        // above it instead of stacking a new copy.
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity", intent);
    }

    @Override
    protected void back() {
        // Same three-way choice as the hardware back key in onKeyDown.
        if ("Notification".equals(getIntent().getStringExtra("from"))) {
            backToHome();
        } else if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
            backToMenu();
        } else {
            finish();
        }
    }

    @Override
    protected void next() {
        Intent intent = new Intent(this, MyRechargeDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 监听手机物理键
     * 回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and the event still goes to super afterwards, so the base
        // class's handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("Notification".equals(getIntent().getStringExtra("from"))) {
                backToHome();
            } else if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
                backToMenu();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取中间布局
     */
    @Override
    protected View getCenterView() {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.mywallet_list, null);
    }

    // listview滚动监听事件
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // 停止滚动时加载图片
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Image work runs only once scrolling stops.
                    getDownloadImage().doTask();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                default:
                    break;
            }

            // 滑动到最后一项数据，加载更多的数据
            if (wallet_listview != null && lastItemCount == wallet_listview.getCount()
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && wallet_listview.getCount() - 1 < total && !isLoading) {
                showLoadingFooterView();
                initData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Number of rows up to and including the last visible one, compared with getCount when
            // scrolling stops.
            lastItemCount = firstVisibleItem + visibleItemCount;
        }
    };

    // 返现列表适配器
    class MyWalletAdapter extends BaseAdapter {
        Context context;
        public ArrayList<IPageList> items;

        public MyWalletAdapter(Context _context) {
            context = _context;
        }

        /**
         * Keeps the caller's list reference, so rows appended to rightPageLists show up after
         * notifyDataSetChanged.
         */
        public void setData(ArrayList<IPageList> _items) {
            items = _items;
        }

        public ArrayList<IPageList> getData() {
            return items;
        }

        /**
         * Replaces rather than appends: the list is created if absent, cleared, then filled from
         * pageLists.
         */
        public void addListData(ArrayList<IPageList> pageLists) {
            if (items == null) {
                items = new ArrayList<IPageList>();
            }
            items.clear();
            items.addAll(pageLists);

        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return items != null && items.size() > 0 ? items.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are bound only when items exist; otherwise the given view is returned
            // unchanged.
            if (items != null && items.size() > 0) {
                MyWalletHolder holder = null;
                // New rows look up their TextViews once and store them in a tag; recycled rows
                // reuse that holder.
                if (view == null) {
                    view = inflater.inflate(R.layout.mywallet_item, null);
                    holder = new MyWalletHolder();
                    holder.tvName = (TextView) view.findViewById(R.id.tvName);// 商户名
                    holder.tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
                    holder.tvBill = (TextView) view.findViewById(R.id.tvBill);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                    view.setTag(holder);

                } else {
                    holder = (MyWalletHolder) view.getTag();
                }
                Cashback cashback = (Cashback) getItem(i);
                if (cashback != null) {
                    holder.tvName.setText(cashback.getMerchantName());    //商户名
                    // The tvDiscount view receives the apply time.
                    holder.tvDiscount.setText(cashback.getApplyTime());
                    holder.tvBill.setText(cashback.getBillNumOrDes());     //单号
                    holder.tvStatus.setText(cashback.getDescription());            //描述、理由
                    // The colour is set on every bind, so a recycled row does not keep the
                    // previous record's colour.
                    showStatusTextColor(cashback.getStatus(), holder.tvStatus);
                    holder.tvTime.setText(cashback.getReviewTime());            //时间
                }
            }
            return view;
        }


        public void showStatusTextColor(int status, TextView tvStatus) {// 描述颜色
            // Status values pair up by colour: 0 and 6 blue, 1 and 4 black, 2 and 5 orange, 3 and
            // 7 green; any other value is black.
            switch (status) {
                case 0:
                case 6:
                    tvStatus.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 1:
                case 4:
                    tvStatus.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 2:
                case 5:
                    tvStatus.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                case 7:
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    tvStatus.setTextColor(getResources().getColor(R.color.black));
                    break;
            }
        }

        class MyWalletHolder {
            TextView tvName, tvDiscount, tvBill, tvStatus, tvTime;

        }
    }
}
