package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.PrivilegeNetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.Dish;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.widget.GalleryFlow;
import com.gardavik.ui.widget.RotateAnimation;
import com.gardavik.ui.widget.RoundedCornersImage;
import com.gardavik.ui.widget.TextViewEllipseEndFixed;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class DXDealerDescribeActivity extends DXActivity implements
		InsertionPictureOnFinishListener, DXActivity.IBindMicroBlogListener {

	private ImageView collectImageView;
	private ImageView imageView;
	private RelativeLayout mainLayout;
	private ProgressBar pbCollect;
	/** 当前点击收藏的菜 **/
	private Dish setOnClickListenerDish;
	private int size = 10;
	private GalleryFlow galleryFlow;
	private ProgressBar progressBar;
	/** 当前点击收藏的菜所在位置 **/
	private int postion;

	class GalleryFlowAdapter extends BaseAdapter {

		/**
		 * Without a holder, no progress or status views change. Only the request is sent.
		 */
		private void useMyActivity(DXActivityItem activityItem, int actionType, String mobile) {
			useMyActivity(null, activityItem, actionType, mobile);
		}

		private void useMyActivity(ViewHolder holder, DXActivityItem activityItem, int actionType, String mobile) {
			// Action 3 swaps the collect text and mobile text for a spinner. Action 1 shows the
			// status layout with a spinner. Any other action only sends the request.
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
			// An empty or missing code is sent as an empty string, so the task never gets null
			// here.
			if (StringUtils.isEmpty(activityCode)) {
				activityCode = "";
			}
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("activityCode ==== " + activityCode);
			}
			String merchantID = activityItem.getMerchantID();
			// A missing merchant ID is sent as "-1".
			if (StringUtils.isEmpty(merchantID)) {
				merchantID = "-1";
			}
			new PrivilegeNetWorkTask().execute(DXDealerDescribeActivity.this, 39,
					activityItem.getId(), merchantID, mobile, dxHandler, actionType, activityCode);
		}

		/** 点击弹出活动说明 **/
		class DescriptionOnClickListener implements View.OnClickListener {
			private String description;

			public DescriptionOnClickListener(String description) {
				this.description = description;
			}

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DXDealerDescribeActivity.this);
				View view = inflater.inflate(R.layout.view_user_terms, null);
				TextView tx = (TextView) view.findViewById(R.id.terms);
				tx.setText(description);
				builder.setView(view);
				builder.setNegativeButton(R.string.str_ok, null);
				builder.create();
				builder.show();
			}
		}

		/** 点击查看大图 **/
		class LookBigPictrue implements View.OnClickListener {
			private String url;

			public LookBigPictrue(String url) {
				this.url = url;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DXDealerDescribeActivity.this, DXImagePreview.class);
				intent.putExtra(PeripheryConstants.KEY_IMAGEURI, url);
				intent.putExtra("from", "barCodeUrl");
				startActivity(intent);
			}
		}

		/** 点击翻转卡片，切换正面与活动详情 **/
		public class MyOnClickListener implements View.OnClickListener {
			private View convertView;
			private ViewHolder holder;

			public MyOnClickListener(View convertView, ViewHolder holder) {
				this.convertView = convertView;
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				float cX = 0.0f;
				if (galleryFlow != null && galleryFlow.getCount() > 0) {
					View firstChild = galleryFlow.getChildAt(0);
					cX = firstChild.getWidth() / 2.0f;
				}
				// The pivot X is half the width of the gallery's first child, so a 300-pixel card
				// turns around x = 150. With no gallery or an empty one, the pivot stays at 0.
				final RotateAnimation rotateAnim = new RotateAnimation(cX, 0.0f, false);
				rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
					@Override
					public void interpolatedTime(float interpolatedTime) {
						// 翻转过半时切换显示的内容
						if (interpolatedTime > 0.5f) {
							// Only one of the two layouts is expected to be hidden. If both are
							// visible, neither branch runs and the card keeps its content.
							if (holder.activityDetailLayout.getVisibility() == View.GONE) {
								holder.activityDetailLayout.setVisibility(View.VISIBLE);
								holder.mainLayout.setVisibility(View.GONE);
								new NetWorkTask().execute(DXDealerDescribeActivity.this, 26,
										"watchBackOfActivityDetail", null);
							} else if (holder.mainLayout.getVisibility() == View.GONE) {
								holder.mainLayout.setVisibility(View.VISIBLE);
								holder.activityDetailLayout.setVisibility(View.GONE);
							}
							// Dropping the listener once the swap is done makes it happen once per
							// flip. Otherwise every later frame past the halfway point would
							// toggle the two layouts again.
							rotateAnim.setInterpolatedTimeListener(null);
						}
					}
				});
				// Any running flip on this card is cleared before the new one starts, so two
				// rotations never overlap.
				convertView.clearAnimation();
				// Keeps the end transform after the animation finishes, so the card does not snap
				// back to its start angle.
				rotateAnim.setFillAfter(true);
				convertView.startAnimation(rotateAnim);
			}
		}

		class ViewHolder {
			ImageView activityBackImageView;
			ImageView activityBigImageView;
			TextView activityCodeTextView;
			View activityDetailLayout;
			TextView activityDetailTimeTextView;
			ImageView activityImageView;
			TextView activityNameTextView;
			TextView activityTimeTextView;
			TextView activityUsedCountTextView;
			TextView collectTextView;
			TextView daysTextView;
			ImageView imgInfoImageView;
			LinearLayout img_infoLinearLayout;
			LinearLayout listItem;
			RelativeLayout mainLayout;
			ImageView more_arr;
			ProgressBar progressBar;
			TextView sendMobileTextView;
			LinearLayout statusLayout;
			TextView statusTextView;
			TextView statusTipsTextView;
			TextView subbranchMerchantTextView;
			TextViewEllipseEndFixed useRuleTextView;
			View viewSelpView;
		}
	}

	public interface IForcedLoginListener {
		void onLoginComplete(int requestCode);
	}

	/**
	 * Binds each activity's name and icon to a discount row.
	 */
	private class MerchantActivityListAdapter extends BaseAdapter {

		public ArrayList<DXActivityItem> activityItems;

		public void setDataActivity(ArrayList<DXActivityItem> activityItems) {
			this.activityItems = activityItems;
		}

		@Override
		public int getCount() {
			// A list that was never set counts as zero rows.
			return activityItems != null ? activityItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when no list has been set.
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
			// An image download is queued only for a non-empty icon URL, and the download queue is
			// restarted after adding it.
			if (!TextUtils.isEmpty(url)) {
				getDownloadImage().addTask(url, holder.imageView);
				getDownloadImage().taskRestart();
			}

			return convertView;
		}

		/**
		 * Even rows use merchant_image_bg and odd rows use merchant_details_bg, so position 0 gets
		 * the first and position 3 gets the second.
		 */
		private int getBackground(int position) {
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
		 * Both backgrounds are loaded once here and shared by every row.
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
				// The last row gets the bottom-edge background, and every other row gets the
				// middle one. With 4 dishes, position 3 gets listBelow and positions 0–2 get
				// listMid.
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
						// Cleared explicitly so a recycled row does not keep the previous dish's
						// name.
						holder.nameTextView.setText("");
					}
					String collectnum = dish.getCollectnum();
					if (!TextUtils.isEmpty(collectnum)) {
						holder.loveTextView.setText(collectnum + "人收藏");
					}else {
						// A missing count is shown as zero.
						holder.loveTextView.setText("0人收藏");
					}
					final String price = dish.getPrice();
					// The price line is hidden when the price is empty or exactly "0".
					if (!StringUtils.isEmpty(price) && !"0".equals(price)) {
						String format = getString(R.string.str_costPerPerson_format3);
						holder.priceTextView.setText(String.format(format, price));
						holder.priceTextView.setVisibility(View.VISIBLE);
					}else {
						holder.priceTextView.setVisibility(View.GONE);
					}
					String favoriteStatus = dish.getFavoriteStatus();
					// The collect button is wired only when a favourite status is present. "1" and
					// "2" pick the two images. Any other value leaves the current image as it is.
					if (!TextUtils.isEmpty(favoriteStatus)) {
						// The dish rides on the button's tag, and the click reads it back from the
						// view. This way the click uses whatever dish the row holds at click time.
						holder.collectImageView.setTag(dish);
						final ViewHolder clickHolder = holder;
						holder.collectImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The dish and position are recorded before the login check, so
								// they are set whether or not the user must log in first.
								setOnClickListenerDish = (Dish) clickHolder.collectImageView.getTag();
								postion = position;
								if (isCheckMemberInfo()) {
									// The clicked row's button and spinner are kept in activity
									// fields so they outlive this listener.
									collectImageView = clickHolder.collectImageView;
									collectImageView.setVisibility(View.GONE);
									pbCollect = clickHolder.pbCollect;
									pbCollect.setVisibility(View.VISIBLE);
									sendAddOrCancelFavoriteDish();
								}else {
									// 去登录界面
									Intent intent2 = new Intent();
									// The same code, 2014, is set both as an extra and as the
									// request code.
									intent2.putExtra("requestCode", 2014);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this,
											"com.gardavik.ui.user.DXLoginActivity", intent2, 2014);
								}
							}
						});
						if (favoriteStatus.equals("1")) {
							holder.collectImageView.setImageResource(R.drawable.place_collect_image);
						}else if (favoriteStatus.equals("2")) {
							holder.collectImageView.setImageResource(R.drawable.place_collect_image_favorite);
						}
					}
					
					// 显示图片
					final String url = dish.getThumbnail();
					// With no thumbnail URL, no download is queued and no preview click is set.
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
