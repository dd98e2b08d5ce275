package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.Dish;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.home.ModifyPhoneActivity;
import com.gardavik.ui.privilege.ApplyForCashBack;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家活动详情
 */
public class DXDealerDescribeActivity extends DXActivity implements DXActivity.IBindMicroBlogListener,
		InsertionPictureOnFinishListener {

	private DXPlace place;

	private Dish setOnClickListenerDish;

	private long dishID;

	private String branchId;

	private int size = 10;

	private String currCityId;

	private String latitude;

	private String longitude;

	private TextView descriptionInfoView, introductionView, merchantInfoView;

	private ImageView imageView;

	private String placeID;

	private String merchantId;

	private Dialog phoneDialog;

	private AlertDialog addresErrDialog;

	// 添加或取消喜欢
	private int operation;

	private DXRecentlyViewed mDXRecentlyViewed;

	private long currentID;

	private GalleryFlowAdapter galleryFlowAdapter;

	private IForcedLoginListener loginListener;

	public interface IForcedLoginListener {

		public void onLoginComplete(int loginFlag);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Downloads are paused and popups closed here, so no window stays attached to the activity
		// once it leaves the foreground.
		getDownloadImage().taskPause();
		dismissGuideWindow();
		dismissMerchantDetailDialog();
	}

	@Override
	protected void onDestroy() {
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

		// The upload image map is held in the shared cache, so it is cleared and set to null.
		// Otherwise the images would outlive this screen.
		HashMap<String, DXUploadImage> map = cache.getUploadImageMap();
		if (map != null) {
			map.clear();
			cache.setUploadImageMap(null);
		}
		// This stops the download task, where onPause only paused it.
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
			// A null Uri starts no crop. The result returns with request code 2050 at position 0.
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
		this.loginListener = listener;
	}

	/**
	 * 发送收藏喜欢菜品
	 */

	private void sendAddOrCancelFavoriteDish() {
		if (setOnClickListenerDish != null) {
			dishID = setOnClickListenerDish.getId();

			int operation = 0;

			// Status "1" sends operation 2 and status "2" sends operation 1. Any other status
			// sends no request.
			if (setOnClickListenerDish.getFavoriteStatus().equals("1")) {
				operation = 2;
			} else if (setOnClickListenerDish.getFavoriteStatus().equals("2")) {
				operation = 1;
			}

			if (operation != 0) {

				// The local variable shadows the field, so the chosen operation is copied into the
				// field here.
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

		// contact_id is concatenated into the selection text, and data2 holds the phone type. The
		// caller owns the returned Cursor and must close it. It may be null.
		Cursor phone = getContentResolver()
				.query(Uri.withAppendedPath(Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "data"),
						"phones"), null, "contact_id = " + contactId + " AND data2=" + type, null, null);
		return phone;
	}

	/**
	 * 获取缓存路径
	 */

	private String getDXActivityCachePath() {

		String fileCachePath = "";

		if (FileHelper.isSDcardExist()) {// 判断SD卡是否存在
			fileCachePath = cache.getCacheFileDirPath();
			// This drops the last path segment, e.g. "/sdcard/app/cache" becomes "/sdcard/app".
			// The cache dir path must contain a "/".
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

		// File read and write run on a new thread each call. Two calls close together can
		// interleave their read-modify-write of the same file.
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

				// This loop removes the cached entry with the same memberActivityId, so each
				// activity appears at most once. The break after remove() stops iteration before
				// indexes shift.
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

				// The newest item always goes first, e.g. cache [A, B, C] with a new B gives [B,
				// A, C].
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

		// The bounds check keeps the cast to int and the get() inside the adapter's list. A
		// currentID of -1 or past the end does nothing.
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

		// A member without a valid mobile number is sent to ModifyPhoneActivity (request code 100)
		// instead of the cash-back form.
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
	 * 活动画廊适配器
	 */
	class GalleryFlowAdapter extends BaseAdapter {

		private List<DXActivityItem> iPageLists = null;

		public void setData(List<DXActivityItem> iPageLists) {
			this.iPageLists = iPageLists;

		}

		@Override
		public int getCount() {
			return iPageLists != null ? iPageLists.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// An empty or unset list yields null rather than throwing. A position past the end of
			// a non-empty list still throws.
			return iPageLists != null && iPageLists.size() > 0 ? iPageLists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, and gotoApplyForCashBack() relies on currentID being
			// a list index.
			return position;
		}

	}

}
