/*
 * Shows a swipeable gallery of images passed in through the Intent, with a "current/total" title,
 * and in "deleteImage" mode lets the user delete images. initData, which runs from setCurrentFlag,
 * fills imageList from the first image source present in the Intent, and onCreate hands that same
 * list object to GalleryAdapter. Deletions in next() therefore show up in the adapter once
 * notifyDataSetChanged runs. Deleted positions are collected in integers and returned to the
 * caller from back(), the back key or a single-image delete. GalleryAdapter loads http/https URLs
 * through the shared DownloadImage queue and decodes local paths directly.
 */
package com.gardavik.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.model.DXImage;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.Dish;
import com.gardavik.model.DownloadImageUtil;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.RecommandDetail;
import com.gardavik.ui.periphery.FootmarkDetailActivity;
import com.gardavik.ui.widget.MGallery;
import com.gardavik.ui.widget.MImageView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片展示的Activity
 *
 *
 */
public class DXImagePreview extends DXActivity {

	/**
	 * Shows imageList through GalleryAdapter; its selection listener keeps imageCurrentPosition
	 * and the title in step.
	 */
	private MGallery gallery;																		// 图片容器
	/**
	 * Holds the same list object as imageList, so removals made in next() need only
	 * notifyDataSetChanged.
	 */
	GalleryAdapter mGalleryAdapter;																		// 适配器
	private ArrayList<String> imageList = null;																	// 图片地址集合
	/**
	 * Starts from the Intent's KEY_CURRENT_POSITION (default 0) and then follows the gallery
	 * selection.
	 */
	private int imageCurrentPosition = 0;																	// 当前图片position
	/**
	 * Total shown by the no-argument refreshTitleText; with a Dish source it counts all details,
	 * even those without an image.
	 */
	private int imageAllNumber;
	/**
	 * Shared download queue: getNetPic adds tasks and getView calls doTask after binding each
	 * item.
	 */
	private DownloadImage mDownloadImage;																	// 异步加载
	/**
	 * Holds only the cached clip picture decoded in initData, so onDestroy can recycle it.
	 */
	private Bitmap bitmap = null;
	/**
	 * Value of the "from" extra; it selects delete mode ("deleteImage") or the failed-upload bar
	 * ("MyFootmarkItemActivity").
	 */
	private String tag = "";
	/**
	 * True when this screen switched off ImageUtil.isComputeSampleSize, so onDestroy switches it
	 * back on.
	 */
	private boolean isDownloadCompress = false;
	/**
	 * Positions deleted in next(), in the order of deletion, returned under KEY_CURRENT_POSITION.
	 */
	private ArrayList<Integer> integers = null;
	private LinearLayout uploadFailedLayout = null;
	private boolean uploadFailedImgeTag = false; // 传进来是否为上传失败的图片的标记
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeBackImage(R.drawable.search_arrow_left);
		tag = getIntent().getStringExtra("from");
		if ("deleteImage".equals(tag)) {
			setNextBtnText("删除");
		} else {
			hideNextBtn();
		}
		// Turns the static sample-size flag off while this screen is open and records that, so
		// only this screen's onDestroy restores it.
		if (ImageUtil.isComputeSampleSize) {
			ImageUtil.isComputeSampleSize = false;
			isDownloadCompress = true;
		}
		mDownloadImage = new DownloadImage(3);
		if(!StringUtils.isEmpty(tag) && tag.equals("MyFootmarkItemActivity")){
			final DXMessage dxMessage = (DXMessage) getIntent().getSerializableExtra("message");
			uploadFailedLayout = (LinearLayout)findViewById(R.id.upload_failed_linearlayout);
			// uploadFailedImgeTag is set only in initData, so the failed-upload bar appears only
			// if initData ran before this check.
			if(uploadFailedImgeTag){
				uploadFailedLayout.setVisibility(View.VISIBLE);
				uploadFailedLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dxMessage != null){
							// Request code 111 is handled in onActivityResult, which passes the
							// detail screen's result on to this screen's caller.
							startActivityForResult(new Intent(DXImagePreview.this,FootmarkDetailActivity.class)
							.putExtra("message",dxMessage)
							.putExtra("from", "MyFootmarkItemActivity")
							, 111);
						}
					}
				});
			}
		}
		gallery = (MGallery) findViewById(R.id.mygallery);
		gallery.setVerticalFadingEdgeEnabled(false);

		// 设置水平边缘是否应该是消退的
		gallery.setHorizontalFadingEdgeEnabled(false);
		mGalleryAdapter = new GalleryAdapter();
		// Passes the list reference rather than a copy; getCount and getView read whatever
		// imageList holds at that moment.
		mGalleryAdapter.setData(imageList);
		gallery.setAdapter(mGalleryAdapter);
		gallery.setSelection(imageCurrentPosition);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps imageCurrentPosition equal to the selected item, so next() deletes the
				// image that is showing.
				refreshTitleText(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void back() {
		// With no deletions, no result is set and the caller receives the default canceled result.
		if (integers != null && integers.size() > 0) {
			setResult(
					RESULT_OK,
					new Intent().putExtra(PeripheryConstants.KEY_CURRENT_POSITION,
							integers));
		}
		finish();
	}

	@Override
	protected void next() {
		// Deleting the only image ends the screen at once, because there is nothing left to show.
		if (imageList != null && imageList.size() == 1) {
			if (integers == null) {
				integers = new ArrayList<Integer>();
			}
			// Each recorded position is an index into the list as it stood at that deletion. For
			// example, deleting index 1 twice from three images records [1, 1].
			integers.add(imageCurrentPosition);
			FileHelper.deleteFile(imageList.get(imageCurrentPosition));
			setResult(
					RESULT_OK,
					new Intent().putExtra(PeripheryConstants.KEY_CURRENT_POSITION,
							integers));
			finish();
		} else {
			if (imageList != null && imageList.size() > 1) {
				if (imageCurrentPosition >= 0
						&& imageList.size() > imageCurrentPosition) {
					FileHelper.deleteFile(imageList.get(imageCurrentPosition));
					imageList.remove(imageCurrentPosition);
					if (integers == null) {
						integers = new ArrayList<Integer>();
					}
					integers.add(imageCurrentPosition);
				}
				// Keeps the count used by the no-argument title in step with the shortened list.
				imageAllNumber = imageList.size();
			}
		}
		// Redraws the title from the list's new size. For example, removing index 1 of 3 gives
		// "2/2".
		refreshTitleText(imageCurrentPosition);
		mGalleryAdapter.notifyDataSetChanged();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.image_gallery, null);
	}

	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
		// initData runs here, so it reads the Intent of whichever launch triggers setCurrentFlag.
		initData();
	}

	/**
	 * 初始化数据
	 */

	private void initData() {
		// Reuses an existing list so the adapter, which shares this reference, sees the added
		// items.
		if(imageList == null){
			imageList = new ArrayList<String>();
		}
		//上传失败标记
		uploadFailedImgeTag = getIntent().getBooleanExtra(PeripheryConstants.KEY_UPLOADFAILEDIMGE, false);
		String imageUrl = getIntent().getStringExtra(
				PeripheryConstants.KEY_IMAGEURI);
		ArrayList<DXMessage> messageImageList = null;
		if(getIntent().getSerializableExtra(PeripheryConstants.KEY_LIST_MESSAGE_IMAGE_URL) != null){
			messageImageList = (ArrayList<DXMessage>) getIntent()
					.getSerializableExtra(
							PeripheryConstants.KEY_LIST_MESSAGE_IMAGE_URL);
		}
		ArrayList<DXImage> hotelImageList = null;
		if(getIntent().getSerializableExtra(PeripheryConstants.KEY_LIST_HOTEL_IMAGE_URL) != null){
			hotelImageList = (ArrayList<DXImage>) getIntent()
					.getSerializableExtra(
							PeripheryConstants.KEY_LIST_HOTEL_IMAGE_URL);
		}
		ArrayList<ImageUrl> imageUrlList = (ArrayList<ImageUrl>) getIntent()
				.getSerializableExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS);
		// 接收传过来的当前页图片下标
		
		imageCurrentPosition = getIntent().getIntExtra(
				PeripheryConstants.KEY_CURRENT_POSITION, 0);
		// Read from KEY_LIST_IMAGE_URL; it is checked before the KEY_LIST_HOTEL_IMAGE_URL list
		// that is read above.
		ArrayList<DXImage> hotelImageUrlList = (ArrayList<DXImage>) getIntent()
				.getSerializableExtra(PeripheryConstants.KEY_LIST_IMAGE_URL);
		Dish dish = (Dish) getIntent().getSerializableExtra("Dish");
		// Sources are tried in a fixed order: single URL, message list, ImageUrl list, the two
		// DXImage lists, Dish, then the cached clip picture. Only the first one present is used.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageList.add(imageUrl);
			imageAllNumber = 1;
		} else {
			if (messageImageList != null) {
				for (DXMessage dxMessage : messageImageList) {
					String url = "";
					// A message's ImageUrl takes precedence over its plain image string, so
					// messages without one still add an entry.
					ImageUrl imaUrl = dxMessage.getImageUrl();
					if (imaUrl != null) {
						url = imaUrl.getImageUrl();
					} else {
						url = dxMessage.getImage();
					}
					imageList.add(url);
				}

				imageAllNumber = messageImageList.size();

				return;
			}
			if (imageUrlList != null) {
				for (ImageUrl mImageUrl : imageUrlList) {
					imageList.add(mImageUrl.getImageUrl());
				}
				imageAllNumber = imageUrlList.size();
				return;
			}
			if (hotelImageUrlList != null) {
				for (DXImage url : hotelImageUrlList) {
					imageList.add(url.getImage());
				}
				imageAllNumber = hotelImageUrlList.size();
				return;
			}
			if (hotelImageList != null) {
				for (DXImage url : hotelImageList) {
					imageList.add(url.getImage());
				}
				imageAllNumber = hotelImageList.size();
				return;
			}
			if (dish != null) {
				ArrayList<RecommandDetail> details = dish.getListRecommandDetail();
				if (details != null && details.size() > 0) {
					// Counts every detail, but only non-empty URLs are added. For example, three
					// details with one empty image give imageAllNumber 3 and a list of 2.
					imageAllNumber = details.size();
					for (int i = 0; i < details.size(); i++) {
						RecommandDetail detail = details.get(i);
						if (detail != null) {
							String url = detail.getImage();
							if (!StringUtils.isEmpty(url))
								imageList.add(url);
						}
					}
				}
			}else{
				
				// With no dish, this loads the cached clip picture into the bitmap field, which
				// onDestroy recycles. When that picture exists, its path is also added to imageList
				// so the gallery shows it.
				String cacheImagePath = FileHelper.getAppFilesDir(this) + "/imgfiles1.95/" + "clipPicture";
				bitmap = ImageUtil.getImgCacheFromLocal2Bitmap(cacheImagePath);
				if (bitmap != null) {
					imageList.add(cacheImagePath);
					imageAllNumber = 1;
				}
			}
		}
	}

	/**
	 * Views each string in images as either a web URL or a local file path; getItem returns null,
	 * so callers can only rely on positions.
	 */
	public class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();

		}

		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Reuses the recycled row's ViewHolder so the inflate and findViewById calls happen
			// once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_item, null);
				holder = new ViewHolder();
				holder.imageview = (MImageView) convertView
						.findViewById(R.id.my_image_view);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each bind starts in the loading state; the image becomes visible only once a bitmap
			// is actually set.
			holder.imageview.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			if (position < images.size()) {
				String url = images.get(position);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("url =======>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "
							+ url);
				}
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("http://") || url.startsWith("https://")) {
						getNetPic(holder, url);
					} else {
						// A local path that decodes shows at once; if it does not decode, the
						// path's file name is looked up in the upload cache.
						Bitmap bitmap = ImageUtil
								.getImgCacheFromLocal2Bitmap(url);
						if (bitmap != null) {
							holder.imageview.setVisibility(View.VISIBLE);
							holder.imageview.setImageBitmap(bitmap);
							holder.progressBar.setVisibility(View.GONE);
						}else{
							if(cache != null){
								HashMap<String, DXUploadImage> map = cache.getUploadImageMap();
								if(map != null){
									// Takes the text after the last '/', so "/dir/abc.jpg" becomes
									// the key "abc.jpg"; a path with no '/' is used whole.
									String imageName = url.substring(url.lastIndexOf("/") + 1,url.length());
									DXUploadImage uploadImage = map.get(imageName);
									if(uploadImage != null){
										ImageUrl imaUrl2 = uploadImage.getImageUrl();
										if(imaUrl2 != null){
											// The cached upload's ImageUrl holds a remote address,
											// so the image is fetched from the network in place of
											// the missing local file.
											String locationUrl = imaUrl2.getImageUrl();
											if(!StringUtils.isEmpty(locationUrl)){
												//获取网络图片
												getNetPic(holder, locationUrl);
											}
										}
									}
								}
							}
						}
					}

				}
			}
			
			// Runs on every bind, even when nothing was queued, so each queued download is started
			// by a later getView call.
			mDownloadImage.doTask();
			return convertView;
		}
		/**
		 * 获取网路图片
		 * @param holder
		 * @param url
		 */
		private void getNetPic(final ViewHolder holder, String url) {
			// Only the DownloadImageUtil overload of the callback updates the row; it shows the
			// bitmap and hides the progress bar when the bitmap is not null.
			mDownloadImage.addTask(url, holder.imageview,
					new DownloadImage.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
						}

						@Override
						public void imageLoaded(Bitmap imageBitmap,
								DownloadImageUtil callBackTag) {
									if (imageBitmap != null) {
										holder.imageview
												.setVisibility(View.VISIBLE);
										holder.imageview
												.setImageBitmap(imageBitmap);
										holder.progressBar
												.setVisibility(View.GONE);
									}

								}
							}, null);
		}

		class ViewHolder {
			MImageView imageview;
			ProgressBar progressBar;
		}

		ArrayList<String> images = new ArrayList<String>();

		/**
		 * Keeps the reference passed in; when it is null, getCount throws.
		 */
		public void setData(ArrayList<String> images) {
			this.images = images;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the screen here, and the event is consumed. Deleted
		// positions are returned just as in back(). Other keys keep their normal handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (integers != null && integers.size() > 0) {
			setResult(
					RESULT_OK,
					new Intent().putExtra(PeripheryConstants.KEY_CURRENT_POSITION,
							integers));
		}
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with RESULT_OK are handled; on any other result this screen stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 111:
				if(data != null){
					// Copies only the listed extras that the detail screen set, then closes this
					// screen so its caller receives them.
					Intent intent = new Intent();
					if(data.hasExtra("boolean")){
						intent.putExtra("boolean", data.getBooleanExtra("boolean", false));
					}
					if(data.hasExtra("messageID")){
						intent.putExtra("messageID", data.getStringExtra("messageID"));
					}
					if(data.hasExtra("listMessageComment")){
						intent.putExtra("listMessageComment", data.getSerializableExtra("listMessageComment"));
					}
					if(data.hasExtra("againUplaod")){
						intent.putExtra("againUplaod", data.getSerializableExtra("againUplaod"));
					}
					if(data.hasExtra("listmessagecomment_isagainupload")){
						intent.putExtra("listmessagecomment_isagainupload", data.getSerializableExtra("listmessagecomment_isagainupload"));
					}
					setResult(RESULT_OK,intent);
				}
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the static flag only if onCreate turned it off.
		if (isDownloadCompress) {
			ImageUtil.isComputeSampleSize = true;
		}
		if (bitmap != null) {
			// Recycles the clip picture decoded in initData; bitmaps decoded in getView are not
			// kept here.
			if (!bitmap.isRecycled())
				bitmap.recycle();
			bitmap = null;
		}
		if (integers != null) {
			integers = null;
		}
	}

	/**
	 * Titles use a 1-based index over the live list size. For example, index 2 of 5 shows "3/5".
	 */
	public void refreshTitleText(int index) {
		imageCurrentPosition = index;
		String titleText = (imageCurrentPosition + 1) + "/" + imageList.size();
		setTopTitle(titleText);
		DXLogUtil.s(titleText);
	}

	public void refreshTitleText() {
		// In delete mode an emptied list still shows "1/1", not "1/0".
		if ("deleteImage".equals(tag)) {
			if (imageList != null && imageList.size() > 0) {
				setTopTitle((imageCurrentPosition + 1) + "/" + imageAllNumber);
			} else {
				setTopTitle("1/1");
			}
		} else {
			setTopTitle((imageCurrentPosition + 1) + "/" + imageAllNumber);
		}
	}

}
