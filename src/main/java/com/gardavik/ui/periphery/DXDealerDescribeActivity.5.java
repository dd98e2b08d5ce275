package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXPhone;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.Merchant;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.widget.TabLayout;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class DXDealerDescribeActivity extends DXActivity implements
		InsertionPictureOnFinishListener, DXActivity.IBindMicroBlogListener {

	/** 根据placeID传过来的场所ID，请求返回每个场所的详细信息 **/
	private String placeID;

	/** 场所描述-基础 **/
	private View mainHeadView;

	/** 统一管理tab **/
	private TabLayout mTabLayout;

	private String longitude, latitude;

	private String tag;

	private String mSendBlogContent;
	private String mBindSyncId;
	// 足迹Header
	private View footmarkHeaderView;

	private DXPlace place;

	/**
	 * 控制用户只能去仓储一次
	 */
	private boolean isOnClickFavorite;

	private ProgressBar progressBar;
	private ImageView menuView;

	private String merchantId;

	private int cityId = -1;
	private int size = 10;

	private AlertDialog addresErrDialog;
	private Dialog phoneDialog;

	private int arrayResId;

	private boolean isWXInstall;

	/**
	 * 场所的收藏个数
	 * 
	 * @param favoriteUsers
	 */
	private void setFavoriteCount(int favoriteUsers) {

		if (footmarkHeaderView != null) {

			// Negative counts are shown as 0.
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
		if (footmarkHeaderView != null) {
			TextView txtFootmarkCount = (TextView) footmarkHeaderView
					.findViewById(R.id.footmark_count_text);
			txtFootmarkCount.setVisibility(View.VISIBLE);
			String textFootmarkCount = getString(R.string.str_come_to);
			txtFootmarkCount.setText(String.format(textFootmarkCount,
					footmarkCount));

			if (place != null) {
				// This keeps the model's check-in total in step with the number displayed.
				place.setTotalCheckIn(footmarkCount);
			}
		}
	}

	/**
	 * 场所的基础信息
	 */
	private void setDealerDescribeTitle() {

		if (place != null) {

			Merchant merchant = place.getMerchant();
			// A missing merchant or city leaves the previous merchantId, or the cityId of -1,
			// unchanged.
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

			// A cost of "0" is treated like a missing cost, and the view stays hidden.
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
					// A value already ending in "m" is treated as formatted; anything else goes
					// through DXUtils.getDistance().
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
					if (isCheckMemberInfo()) {// 用户已登陆
						// The flag lets only one favorite request run: it is cleared before the
						// request starts, so further taps do nothing until something sets it true
						// again. The button is hidden and the spinner shown meanwhile.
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
			
			// The address row only becomes clickable when both place coordinates are present.
			if (!StringUtils.isEmpty(placeLat) && !StringUtils.isEmpty(placeLng)) {

				lbsLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(
							View v) {
						DXUtils.addAddRecord(DXDealerDescribeActivity.this, "clickPlaceNavi", null);
						// If a map app is installed, the user and place coordinates go to it.
						// Otherwise the in-app map opens with a one-place list.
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
				// This local size hides the field of the same name inside the loop.
				int size = phones.size();
				for (int i = 0; i < size; i++) {
					phoneStr = phones.get(i).getNumber();
					if (i == 0) {
						// The label shows the first entry exactly as received, spaces included,
						// while the tag and the dialog use the filtered list.
						defaultPhone = phoneStr;

					}
					if (DXLogUtil.DEBUG)
						DXLogUtil.e("phones : " + phoneStr);

					// 含空格的号码只保留长度大于7的部分
					if (phoneStr.indexOf(" ") > -1) {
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
				// The space-separated list is stored as the view's tag. nextTwo() reads it back
				// for the share text, where it is null if no phones were shown.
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
			// Viewing a place also records it as recently viewed, when the conversion yields a
			// record.
			DXAPIDataMode mode = new DXAPIDataMode(this);
			DXRecentlyViewed temp = mode.dXPlace2DXRecentlyViewed(place);
			if (temp != null)
				mode.addDXRecentlyViewed(temp);

			mTabLayout.onCreateTabTitle(createTabTitle());

		}

		// The tab focus step needs both a non-empty tag other than "Collect" and a loaded place.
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

		// The error dialog is built once and reused. Later calls dismiss it before showing it
		// again.
		if (addresErrDialog == null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setItems(R.array.address_err,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// List positions 0 to 2 map to feedback types "1" to "3"; any other
							// position sends nothing.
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

		NetWorkTask networkTask = new NetWorkTask();
		networkTask.execute(this, Integer.valueOf(84),
				feedbackType, "", placeID, dxHandler);

	}
	
	private void showPhoneDialog(final String phone) {

		// Any earlier phone dialog is cancelled before a new one is built, so at most one is open.
		if (phoneDialog != null) {
			phoneDialog.cancel();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle(R.string.str_lab_phone);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// This applies the same split and the same over-7-characters rule as the list builder, so
		// the dialog offers the same numbers as the tag.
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

		// The progress dialog is closed before leaving so it does not outlive the screen.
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

		dismissMerchantDetailDialog();

		// Only a logged-in user reaches dialog 1010. Others are sent to login with request code
		// 14, which is passed both as an extra and as the result code.
		if (isCheckMemberInfo()) {// 用户已登陆
			showDialog(1010);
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

		IWXAPI api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);

		// 判断微信是否安装
		if (DXUtils.isCheckAppInstalled(getApplicationContext(),
				"com.tencent.mm")
				&& api.getWXAppSupportAPI() >= 0x21020001) {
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
		// This needs place to be non-null.
		StringBuffer sb = new StringBuffer(String.format(blogContentFormat,
				place.getName()));

		String address = place.getAddress();
		if (!StringUtils.isEmpty(address)) {

			String addressFormat = getString(R.string.str_address_format);
			sb.append("；").append(String.format(addressFormat, address));
		}

		// The phone part is added only when the tag holds numbers.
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
							// With the app installed, positions 1 and 2 share to a friend or the
							// timeline. Without it, they behave like positions 3 and 4 and set
							// sync ids "1" or "100".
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
								// The sync id is stored before the login check, so it is set
								// whether sharing starts now or the user is sent to log in.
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

						// The chooser closes after any choice, including ones that do nothing.
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void shareWeixinFriend(){
		
		String shareWebUrl = "http://q.share-site.example/w";
		
		Intent intent = new Intent(this, WXEntryActivity.class)
		.putExtra("place", place)
		.putExtra("url", shareWebUrl).putExtra("WXScene", "0");
		
		startActivity(intent);
		
		DXUtils.addAddRecord(this, "PlaceDetailShareToWXFriend", null);
	}
	
}
