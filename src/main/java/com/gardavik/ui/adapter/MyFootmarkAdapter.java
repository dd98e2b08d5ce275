/*
 * Feeds a list widget with rows built from DXMessage entries in the shared items list, grouping
 * them by the date part of each creation time. The owner fills the list with setData, may append
 * with adddData, and calls setID so rows can tell whether the list belongs to currID. getView
 * builds or reuses a row per position and sets date labels by comparing each entry with its
 * neighbours and with today. It then binds the place name, smiley-parsed text and a photo, taken
 * from a remote URL queued on DownloadImage or from a local file. Images with no remote URL whose
 * upload is not marked succeeded open DXImagePreview for a result.
 */
package com.gardavik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;

/**
 * 我的足迹适配器
 * 
 * 
 */
public class MyFootmarkAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * getView casts every entry to DXMessage, so entries must be DXMessage instances or binding
	 * throws ClassCastException.
	 */
	public ArrayList<IPageList> items;
	private SmileyParser mSmileyParser = null;
	private DownloadImage loadImage;
	/**
	 * Stays "" until setID is called; rows compare it with currID to decide whether pending-upload
	 * images are looked up and offered for retry.
	 */
	private String dxMemberID = "";
	private DXCacheApplication cache = null;
	private String currID;
	/**
	 * Keys are boxed positions held weakly, so an entry can be dropped once its key object is
	 * unreferenced elsewhere; getView then inflates a fresh row for that position.
	 */
	public WeakHashMap<Integer, View> map;

	public MyFootmarkAdapter(Context context, DownloadImage loadImage,
			String currID) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.loadImage = loadImage;
		mSmileyParser = SmileyParser.getInstance(mContext);
		this.currID = currID;
		cache = ((DXCacheApplication) mContext.getApplicationContext());
		if (map == null) {
			map = new WeakHashMap<Integer, View>();
		}
	}

	/**
	 * Only swaps the reference; rows already cached in map stay under their positions and are
	 * rebound to the new entries on the next getView call.
	 */
	public void setData(ArrayList<IPageList> items) {
		this.items = items;
	}

	/**
	 * 添加数据
	 * 
	 * @param items2
	 */
	public void adddData(ArrayList<IPageList> items2) {
		// Needs a prior setData with a non-null list, otherwise this throws NullPointerException;
		// the list is changed in place and the caller must notify the adapter.
		items.addAll(items2);
	}

	public ArrayList<IPageList> getData() {
		return this.items;
	}

	/**
	 * 设置当前用户ID
	 * 
	 * @param id
	 */
	public void setID(String id) {
		// Call before rows are bound: a value equal to currID enables the pending-upload lookup
		// and the retry preview in getView.
		this.dxMemberID = id;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is not asked for positions in that case.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Item views are cached per position instead of recycling convertView
		View view = map.get(position);

		// The failure marker starts hidden on a new row and is shown again only by the
		// pending-upload check further down.
		if (view == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_footmark_item, null);
			holder.dayTimeTextView = (TextView) convertView
					.findViewById(R.id.day_time);
			holder.morthTimeTextView = (TextView) convertView
					.findViewById(R.id.morth_time);
			holder.yearTimeTextView = (TextView) convertView
					.findViewById(R.id.year_time);
			holder.merchantNameTextView = (TextView) convertView
					.findViewById(R.id.merchant_name);
			holder.footmarkTextTextView = (TextView) convertView
					.findViewById(R.id.footmark_text);
			holder.footmarkCountTextView = (TextView) convertView
					.findViewById(R.id.footmark_count);
			holder.footmarkPhotoImageView = (ImageView) convertView
					.findViewById(R.id.footmark_photo);
			holder.footmarkSepImageView1 = (ImageView) convertView
					.findViewById(R.id.footmark_sep1);
			holder.footmarkSepImageView2 = (ImageView) convertView
					.findViewById(R.id.footmark_sep2);
			holder.showUploadFailedImageView = (ImageView) convertView
					.findViewById(R.id.show_upload_failed_img);
			holder.showUploadFailedImageView.setVisibility(View.GONE);
			holder.myfootmarkLayout = (LinearLayout) convertView
					.findViewById(R.id.myfootmark_layout);

			convertView.setTag(holder);
		} else {
			// The holder was attached with setTag when this row was first inflated; every field
			// below is set again because the row may have shown other data.
			convertView = view;
			holder = (ViewHolder) convertView.getTag();
		}

		if (items != null && items.size() > 0) {
			final DXMessage message = (DXMessage) items.get(position);

			final ViewHolder holderForClick = holder;
			final ArrayList<ImageUrl> imageUrls;
			ImageUrl imgUrl;

			if (message != null) {
				String time = message.getCreateDate();
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("time ========发布时间============== " + time);
				// Calendar.MONTH is zero-based, so mMonth is one less than the month written in
				// the creation time and gets +1 before comparing.
				Calendar c = Calendar.getInstance();
				int mYear = 0, mMonth = 0, mDay = 0;
				if (c != null) {
					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);
				}

				if (DXLogUtil.DEBUG)
					DXLogUtil.e("mYear ==  " + mYear + " ----------mMonth ======== "
							+ mMonth + "------------mDay === " + mDay);

				// The parsing below assumes a creation time shaped like yyyy-MM-ddT...; with no
				// 'T', indexOf returns -1 and substring throws.
				if (!StringUtils.isEmpty(time)) {
					// Separators depend on the following entry: the same day shows footmark_sep2,
					// a different day footmark_sep1. The last row has no follower, so its
					// separators keep whatever state the row already had.
					if (items.size() > 1 && items.size() > (position + 1)) {
						DXMessage message1 = (DXMessage) items.get(position + 1);
						if (message1 != null) {
							String time1 = message1.getCreateDate();
							if (DXLogUtil.DEBUG)
								DXLogUtil
										.e("time1 ========发布时间============== "
												+ time1);

							if (!StringUtils.isEmpty(time1)) {
								// Both strings are cut at the index of 'T' in this row's time, so
								// the two date parts have equal length only when the creation
								// times share one format.
								String t = time.substring(0,time.indexOf("T"));
								String t1 = time1.substring(0,time.indexOf("T"));
								if(t.equals(t1)){
									holder.footmarkSepImageView2.setVisibility(View.VISIBLE);
									holder.footmarkSepImageView1.setVisibility(View.GONE);
								}else{
									holder.footmarkSepImageView2.setVisibility(View.GONE);
									holder.footmarkSepImageView1.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					// Day and month labels depend on the previous entry: the same date hides them
					// with INVISIBLE, which keeps their space so text stays aligned under one date
					// heading.
					if (items.size() > 0 && position > 0) {
						DXMessage messag2 = (DXMessage) items.get(position - 1);
						if (messag2 != null) {
							String time2 = messag2.getCreateDate();
							if (DXLogUtil.DEBUG)
								DXLogUtil
										.e("time2 ========发布时间============== "
												+ time2);

							if (!StringUtils.isEmpty(time2)) {
								if (time.substring(0, time.indexOf("T")).equals(
										time2.substring(0, time.indexOf("T")))) {
									holder.dayTimeTextView
											.setVisibility(View.INVISIBLE);
									holder.morthTimeTextView
											.setVisibility(View.INVISIBLE);
								} else {
									holder.dayTimeTextView
											.setVisibility(View.VISIBLE);
									holder.morthTimeTextView
											.setVisibility(View.VISIBLE);
								}

								// The year label appears only where the year differs from the
								// previous entry, marking the first row of each older year.
								if (time.substring(0, 4).equals(
										time2.substring(0, 4))) {
									holder.yearTimeTextView
											.setVisibility(View.GONE);
								} else {
									holder.yearTimeTextView.setText(time
											.substring(0, 4));
									holder.yearTimeTextView
											.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					// The first row has no previous entry, so its day and month are shown and its
					// year is compared with the current year instead.
					if (position == 0) {
						holder.dayTimeTextView.setVisibility(View.VISIBLE);
						holder.morthTimeTextView.setVisibility(View.VISIBLE);
						String cuttentYear = String.valueOf(mYear);
						if (time.substring(0, 4).equals(
								cuttentYear.substring(0, 4))) {
							holder.yearTimeTextView.setVisibility(View.GONE);
						} else {
							holder.yearTimeTextView
									.setText(time.substring(0, 4));
							holder.yearTimeTextView.setVisibility(View.VISIBLE);
						}
					}

					// Takes the text between index 5 and 'T', the "MM-dd" part, and splits it;
					// Integer.valueOf drops leading zeros, so "03" becomes "3", matching the
					// unpadded values built from Calendar.
					String tempTime = time.substring(5,
							time.indexOf("T"));
					String[] timeArray = tempTime.split("-");

					if (timeArray != null && timeArray.length > 0) {

						String morthTime = String.valueOf(Integer.valueOf(
								timeArray[0]).intValue());
						String dayTime = String.valueOf(Integer.valueOf(
								timeArray[1]).intValue());

						// Adds 1 to the zero-based month, so Calendar's 2 becomes "3" and can
						// equal a parsed "03".
						String stringMonth = String.valueOf(Integer.valueOf(
								mMonth).intValue() + 1);
						String stringDay = String.valueOf(Integer.valueOf(mDay));

						if (DXLogUtil.DEBUG)
							DXLogUtil
									.e("stringMonth ========stringMonth========== "
											+ stringMonth);

						if (DXLogUtil.DEBUG)
							DXLogUtil
									.e("morthTime ========morthTime========== "
											+ morthTime);

						// A matching year, month and day shows "今天" and hides the month.
						if (stringMonth.equals(morthTime)
								&& stringDay.equals(dayTime)
								&& time.substring(0, 4).equals(
										String.valueOf(mYear))) {
							holder.dayTimeTextView.setText("今天");
							holder.morthTimeTextView.setVisibility(View.GONE);
						} else {
							// Any other date shows the day number and the month with the 月 suffix.
							holder.dayTimeTextView.setText(dayTime);
							holder.morthTimeTextView.setText(morthTime + "月");
						}
					}

				}

				final String placeName = message.getPlaceName();
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("placeName ========商户名称============= "
							+ placeName);
				// The row keeps its message as a tag so the click handler reads the entry bound
				// last to this reused view.
				if (!StringUtils.isEmpty(placeName)) {
					holder.merchantNameTextView.setTag(message);
					holder.merchantNameTextView.setText(placeName);
					holder.merchantNameTextView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DXMessage message = (DXMessage) holderForClick.merchantNameTextView
											.getTag();

									if (message != null) {
										// Builds a DXPlace from the message's place ID and image
										// plus the shown name and passes it to the dealer screen
										// as the "place" extra.
										DXPlace place = new DXPlace();
										place.setId(message.getPlaceID());
										place.setName(placeName);
										place.setImage(message.getPlaceImage());
										mContext.startActivity(new Intent(
												mContext,
												DXDealerDescribeActivity.class)
												.putExtra("place", place));
									}
								}
							});
				}

				// Converts smiley codes in the content into image spans; empty results clear the
				// text so a reused row does not keep old content.
				CharSequence content = mSmileyParser.addSmileySpans(message
						.getContent());
				if (DXLogUtil.DEBUG)
					DXLogUtil.e("content ========评论内容============ " + content);

				if (!android.text.TextUtils.isEmpty(content)) {
					holder.footmarkTextTextView.setText(content);
				} else {
					holder.footmarkTextTextView.setText("");
				}

				// Resets the photo to the placeholder colour before any image is chosen, so a
				// cached row does not briefly show the previous entry's picture.
				holder.footmarkPhotoImageView
						.setImageResource(R.color.list_default_image);
				imageUrls = message.getListImageUrl();

				ArrayList<ImageUrl> uploadImageUrls = new ArrayList<ImageUrl>();

				if (imageUrls != null && imageUrls.size() > 0) {

					// The count shows only for two or more images, for example 3 images gives 共3张;
					// INVISIBLE keeps its space for a single image.
					if (imageUrls.size() > 1) {
						holder.footmarkCountTextView.setText("共"
								+ String.valueOf(imageUrls.size()) + "张");
						holder.footmarkCountTextView
								.setVisibility(View.VISIBLE);
					} else {
						holder.footmarkCountTextView
								.setVisibility(View.INVISIBLE);
					}

					String url = "";

					// URL fallback order: thumbnail of the message's main image, then that image's
					// full URL, then getImage, then the thumbnail or full URL of the first listed
					// image.
					imgUrl = message.getImageUrl();

					if (imgUrl != null) {
						url = imgUrl.getThumbnail();
						if (StringUtils.isEmpty(url)) {
							url = imgUrl.getImageUrl();

							if (StringUtils.isEmpty(url)) {
								url = message.getImage();
							}
						}
					} else {
						url = message.getImage();
					}

					if (DXLogUtil.DEBUG)
						DXLogUtil.e("url ==========签到图片===1=======  " + url);
					if (StringUtils.isEmpty(url)) {
						ArrayList<ImageUrl> imageUrls1 = message
								.getListImageUrl();

						if (imageUrls1 != null && imageUrls1.size() > 0) {
							ImageUrl firstImageUrl = imageUrls1.get(0);
							if (firstImageUrl != null) {
								url = firstImageUrl.getThumbnail();

								if (StringUtils.isEmpty(url)) {
									url = firstImageUrl.getImageUrl();
								}
							}
						}
					}
					if (DXLogUtil.DEBUG)
						DXLogUtil.e("url ==========签到图片======2====  " + url);

					boolean isHasPic = false;
					if (!StringUtils.isEmpty(url)) {
						holder.footmarkPhotoImageView
								.setVisibility(View.VISIBLE);
						holder.footmarkPhotoImageView
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,
												DXImagePreview.class);

										intent.putExtra(
												PeripheryConstants.KEY_CURRENT_POSITION,
												0);
										intent.putExtra(
												PeripheryConstants.KEY_LIST_IMAGE_URLS,
												imageUrls);
										mContext.startActivity(intent);
									}
								});
						// Queues the download into the photo view; the click handler above opens
						// the preview at index 0 with the whole image list.
						loadImage.addTask(url, holder.footmarkPhotoImageView);

						// When a main image exists, a copy carrying its size, full URL and the
						// chosen thumbnail is put first in the list offered to the retry preview.
						ImageUrl imageUrl = new ImageUrl();

						if (imgUrl != null) {
							imageUrl.setImageHeight(imgUrl.getImageHeight());
							imageUrl.setImageWidth(imgUrl.getImageWidth());
							imageUrl.setImageUrl(imgUrl.getImageUrl());
							imageUrl.setThumbnail(url);
							uploadImageUrls.add(imageUrl);
						}

					} else {
						// With no remote URL, the image is looked up locally under
						// entityType_entityID_imageID, in the cache directory when an SD card
						// exists and in the app files directory otherwise.
						String imageName = message.getEntityType() + "_"
								+ message.getEntityID() + "_"
								+ imageUrls.get(0).getImageID();

						if (FileHelper.isSDcardExist()) {
							url = cache.getCacheFileDirPath();
							url = url + imageName;
						} else {
							url = FileHelper.getAppFilesDir(mContext) + "/"
									+ imageName;
						}

						// Loads the file with 300 and 300 passed as size limits; a missing or
						// unreadable file gives null and hides the photo.
						Bitmap bitmap = ImageUtil
								.getBitmapFromFile(url, 300, 300);

						if (bitmap != null) {
							holder.footmarkPhotoImageView
									.setVisibility(View.VISIBLE);
							holder.footmarkPhotoImageView.setImageBitmap(bitmap);
						} else {
							holder.footmarkPhotoImageView.setImageBitmap(null);
							holder.footmarkPhotoImageView
									.setVisibility(View.GONE);
						}
					}

					// Collects local paths of listed images that have no remote URL yet; each one
					// found adds a local-file ImageUrl to uploadImageUrls and sets isHasPic.
					final ArrayList<String> imageUrlList = new ArrayList<String>();

					for (int i = 0; i < imageUrls.size(); i++) {
						ImageUrl imageUrl = imageUrls.get(i);

						if (imageUrl != null) {
							String imageUrlValue = imageUrl.getImageUrl();
							if (StringUtils.isEmpty(imageUrlValue)) {
								String imageName = message.getEntityType()
										+ "_" + message.getEntityID() + "_"
										+ imageUrl.getImageID();

								if (FileHelper.isSDcardExist()) {
									url = cache.getCacheFileDirPath();
									url = url + imageName;
								} else {
									url = FileHelper.getAppFilesDir(mContext)
											+ "/" + imageName;
								}

								// Pending uploads are only looked up on the user's own list; for
								// other users this loop adds nothing.
								if (dxMemberID.equals(currID)) {
									boolean succeeded = DXPreferences
											.getInstance(mContext)
											.getImageUrlsucceedStatus(imageName);

									if (!succeeded) {
										imageUrlList.add(url);
										ImageUrl imgUrlTemp = new ImageUrl();
										imgUrlTemp.setEntityID(imageUrl
												.getEntityID());
										imgUrlTemp.setEntityType(imageUrl
												.getEntityType());
										imgUrlTemp.setImageID(imageUrl
												.getImageID());
										imgUrlTemp.setImageUrl(url);
										imgUrlTemp.setThumbnail(url);
										uploadImageUrls.add(imgUrlTemp);
										isHasPic = true;
									}
								}
							}
						}
					}

					if (DXLogUtil.DEBUG)
						DXLogUtil.v("imageUrlList.size() =====position=="
								+ position + "====== " + imageUrlList.size());

					// With pending images, the photo click opens the preview for a result instead,
					// with request code 111; the cast needs mContext to be an Activity or the
					// click throws ClassCastException.
					if (imageUrlList != null && imageUrlList.size() > 0) {
						holder.footmarkPhotoImageView
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										((Activity) mContext).startActivityForResult(
												new Intent(
														mContext,
														DXImagePreview.class)
														.putExtra(
																PeripheryConstants.KEY_UPLOADFAILEDIMGE,
																true)
														.putExtra("message",
																message)
														.putExtra(
																PeripheryConstants.KEY_CURRENT_POSITION,
																0)
														.putExtra("from",
																"MyFootmarkItemActivity")
														.putExtra(
																PeripheryConstants.KEY_LIST_IMAGE_URLS,
																dxMemberID
																		.equals(currID) ? uploadImageUrls
																		: null),
												111);

									}
								});

						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("dxMemberID ===" + dxMemberID
									+ "====currID== " + currID);
							DXLogUtil
									.v("holder.footmarkPhotoImageView.isShown()  ==="
											+ holder.footmarkPhotoImageView
													.isShown());
							DXLogUtil.v("isHasPic ======== " + isHasPic);
						}
						// The failure marker shows only on the user's own list, when the photo is
						// not shown and a pending image was found. The photo's own visibility is
						// checked, so the result does not depend on the row being attached.
						// Otherwise the marker is hidden; the upload click listener is kept on the
						// user's own list and removed on others.
						if (dxMemberID.equals(currID)) {
							if (holder.footmarkPhotoImageView.getVisibility() != View.VISIBLE
									&& isHasPic) {
								holder.showUploadFailedImageView
										.setVisibility(View.VISIBLE);
							} else {
								holder.showUploadFailedImageView
										.setVisibility(View.GONE);
							}
						} else {
							holder.showUploadFailedImageView
									.setVisibility(View.GONE);
							holder.footmarkPhotoImageView
									.setOnClickListener(null);
						}

					}
					else {
						// No pending images, so the failure marker stays hidden.
						holder.showUploadFailedImageView
								.setVisibility(View.GONE);
					}
				} else {
					// A message without images hides the photo and keeps the count's space empty.
					holder.footmarkPhotoImageView.setVisibility(View.GONE);
					holder.footmarkCountTextView.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Stores the row under its position so later calls for that position reuse it instead of
		// inflating again.
		map.put(position, convertView);

		return convertView;
	}

	/**
	 * Holds the row's child views so a reused row is rebound without further findViewById lookups.
	 */
	public class ViewHolder {
		public TextView dayTimeTextView;
		public TextView morthTimeTextView;
		public TextView yearTimeTextView;
		public TextView merchantNameTextView;
		public TextView footmarkTextTextView;
		public LinearLayout myfootmarkLayout;
		public TextView footmarkCountTextView;
		public ImageView footmarkPhotoImageView;
		public ImageView footmarkSepImageView1;
		public ImageView footmarkSepImageView2;
		public ImageView showUploadFailedImageView;
	}
}
