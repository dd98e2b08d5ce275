/*
 * A screen that lists the messages posted at one place. The first page comes from the starting
 * intent or from ArroundNetWorkTask request 210, and later pages come from the same request, all
 * handled in bindData. The adapter builds each row from a DXMessage and keeps row views in a
 * per-position weak map. The owner of a message can delete it with request 168. Local images whose
 * upload status is false are dimmed, and a retry control hands them to ImageToUpYunService. A
 * broadcast carrying updated image entries is passed through the handler, which replaces the
 * matching entries and redraws the list.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.service.ImageToUpYunService;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.widget.PullToRefreshListView;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class BigGunSayListActivity extends DXActivity {
	/**
	 * Page size sent with each request and used in bindData's index * size < total test that
	 * decides whether more pages exist.
	 */
	private int size = 10;
	private PullToRefreshListView listView;
	/**
	 * Number of the last page requested or received. getMore pre-increments it, so the first
	 * request asks for page 1. bindData overwrites it with the server's index, or steps it back on
	 * failure.
	 */
	private int index;
	/**
	 * Set by getMore and cleared when result 210 arrives, so the scroll listener never starts a
	 * second request while one is pending.
	 */
	private boolean isLoading = false;
	private int total;
	private String placeID;
	private BigGunSayAdapter adapter;
	/**
	 * First visible position plus visible count, as reported by onScroll. It equals
	 * listView.getCount() only when the last row, footer included, is on screen.
	 */
	private int lastItemCount;
	private SmileyParser mSmileyParser = null;
	/**
	 * Id of the message whose delete is in flight. The 168 result removes the row whose id equals
	 * it.
	 */
	private String currMessageId = "";
	/**
	 * Stays 0 when no current member is cached. Rows whose member id equals it get the delete
	 * control.
	 */
	private long currdxMemberID ;
	private UpyunImageBroadcast broadcast;
	/**
	 * Row views keyed by position. getView uses this instead of convertView, and the recycler
	 * listener empties it once it holds more than 3 entries.
	 */
	private WeakHashMap<Integer, View> map;
	/**
	 * Lets onScroll restart image downloads once, the first time items become visible.
	 */
	private boolean isFirstLoadingEnd = false;
	/**
	 * Ensures taskPause is called once per fling and not on every fling state change.
	 */
	private boolean isScrollFling = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.str_big_gun_say);
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		if (map == null) {
			map = new WeakHashMap<Integer, View>();
		}
		DXMember dxMember = cache.getCurrentDxMember();
		if (dxMember != null) {
			currdxMemberID = dxMember.getId();
		}
		mSmileyParser = SmileyParser.getInstance(this);
		listView = (PullToRefreshListView) findViewById(R.id.big_gun_listview);
		Intent intent = getIntent();
		// A non-empty list from the caller is shown without any request. total then stays 0, so
		// scrolling never pages further; only a pull-to-refresh fetches from the server.
		ArrayList<IPageList> iPageLists = (ArrayList<IPageList>) intent.getSerializableExtra("listMessage");
		placeID = intent.getStringExtra("pageID");
		if (adapter == null) {
			adapter = new BigGunSayAdapter();
		}
		if (iPageLists != null && iPageLists.size() > 0) {
			adapter.setData(iPageLists);
			showStatusFooterView("没有更多");
		} else {
			getMore();
		}
		// The footer is added before setAdapter, since ListView on older platform releases only
		// accepts footers before an adapter is set.
		listView.addFooterView(progressView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: 10 rows plus the footer make getCount 11. With the first visible at 5
				// and 6 visible, lastItemCount is 11, so stopping the scroll there loads the next
				// page if fewer than total rows are held.
				if (lastItemCount == listView.getCount() && scrollState == SCROLL_STATE_IDLE) {
					if (adapter != null && adapter.getCount() < total && !isLoading) {
						showLoadingFooterView();
						getMore();
					}
				}

				// Image downloads pause while flinging and resume when scrolling stops, so
				// decoding does not compete with fast scrolling.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
					isScrollFling = false ;
					getDownloadImage().taskRestart() ;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动
					if( !isScrollFling )
					{
						isScrollFling = true ;
						getDownloadImage().taskPause() ;
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItemCount = firstVisibleItem + visibleItemCount;
				if (visibleItemCount > 0 && !isFirstLoadingEnd) {
					isFirstLoadingEnd = true;
					getDownloadImage().taskRestart();
				}
			}
		});
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {

			@Override
			public void onMovedToScrapHeap(View view) {
				// Clears every image and the user icon of a row going to the scrap heap, so
				// scrapped rows release their bitmaps.
				if ( view != null) {
					BigGunSayAdapter.ViewHolder holder = (BigGunSayAdapter.ViewHolder) view.getTag();
					for(int i = 0; i < holder.imagesLayout.getChildCount(); i++){
						ImageView imageView = (ImageView) holder.imagesLayout.getChildAt(i);
						imageView.setVisibility(View.GONE);
						imageView.setImageBitmap(null);
						imageView.setBackgroundDrawable(null);
					}
					holder.userIcon.setImageBitmap(null);
				}
				if(map != null && map.size() > 3)
					map.clear();
			}
		});
		listView.setScrollingCacheEnabled(false);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 0 makes getMore ask for page 1, which bindData treats as a full
				// replacement of the list.
				index = 0;
				showLoadingFooterView();
				getMore();
			}
		});

		if (broadcast == null) {
			broadcast = new UpyunImageBroadcast();
		}
		// The action string is the same one UpyunImageBroadcast checks before reading extras.
		registerReceiver(broadcast, new IntentFilter("com.gardavik.ui.FOOTMARKBROADCASTACTION"));
	}

	/**
	 * The result of request 210 comes back through dxHandler into bindData, which clears isLoading
	 * and updates index.
	 */
	private void getMore() {
		isLoading = true;
		new ArroundNetWorkTask().execute(this, 210, placeID, ++index, size, dxHandler, true);
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.big_gun_say_listview, null);
	}

	/**
	 * Tag 210 carries a page of messages and tag 168 carries a delete result. Unless the activity
	 * is destroyed, message 5 is sent to dxHandler after either tag.
	 */
	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		if (hasDetroy()) {
			return;
		}
		if (tag == 210) {
			isLoading = false;
			if (object != null && object instanceof DXPage) {
				DXPage dxPage = (DXPage) object;
				index = dxPage.getIndex();
				total = dxPage.getTotal();
				ArrayList<IPageList> iPageLists = dxPage.getList();
				if (iPageLists != null && iPageLists.size() > 0 && adapter != null) {
					// Page 1 replaces the adapter data and rebinds the adapter. Any later page is
					// appended to what is held.
					if (index == 1) {
						adapter.setData(iPageLists);
						listView.setAdapter(adapter);
					} else {
						adapter.addData(iPageLists);
						adapter.notifyDataSetChanged();
					}
				} else {
					showStatusFooterView("没有更多");
				}
				// This footer replaces the one set above. Example: size 10 and total 25 give 20 <
				// 25 at page 2, so a "get more" button appears; at page 3, 30 >= 25 shows "no
				// more".
				if (index * size < total) {
					showStatusFooterView("获取更多", new BtnMoreOnClickListener() {

						@Override
						public void onClick(View v) {
							showLoadingFooterView();
							getMore();
						}
					});
				} else {
					showStatusFooterView("没有更多");
				}
			} else {
				// A missing or non-page result undoes getMore's pre-increment, so the next request
				// asks for the same page again.
				index--;
				showStatusFooterView("没有更多");
			}
			listView.setKeyTIme(210);
			listView.onRefreshComplete(210);
		} else if (tag == 168) {
			// Any Boolean result removes the row whose id equals currMessageId; any other result
			// shows a failure toast.
			if (object != null && object instanceof Boolean) {
				if (adapter != null) {
					if (adapter.iPageLists != null) {
						int count = adapter.iPageLists.size();
						for (int i = 0; i < count; i++) {
							DXMessage dxMessage = (DXMessage) adapter.iPageLists.get(i);
							if (dxMessage != null) {
								String msgId = dxMessage.getId();
								if (currMessageId.equals(msgId)) {
									// The loop stops right after the removal, since the indices
									// past i have shifted.
									adapter.iPageLists.remove(i);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			} else {
				DXUtils.showToast(getApplicationContext(), "删除失败.");
			}
		}
		dxHandler.sendEmptyMessage(5);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listView != null) {
			listView = null;
		}
		if (placeID != null) {
			placeID = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		if (mSmileyParser != null) {
			mSmileyParser = null;
		}
		if (currMessageId != null) {
			currMessageId = null;
		}
		if (map != null) {
			map.clear();
			map = null;
		}
		// Unregisters the receiver that onCreate registered; other fields are just dropped.
		if (broadcast != null) {
			unregisterReceiver(broadcast);
			broadcast = null;
		}
	}

	class BigGunSayAdapter extends BaseAdapter {

		/**
		 * Every entry is cast to DXMessage wherever it is read, so the list must hold only
		 * DXMessage items.
		 */
		private ArrayList<IPageList> iPageLists;

		/**
		 * Keeps the caller's list itself, so removals in bindData and replacements in the handler
		 * change this list directly.
		 */
		public void setData(ArrayList<IPageList> iPageLists) {
			this.iPageLists = iPageLists;
		}

		/**
		 * Creates the list on first use, so appending works even when setData was never called.
		 */
		public void addData(ArrayList<IPageList> iPageLists) {
			if (this.iPageLists == null)
				this.iPageLists = new ArrayList<IPageList>();
			this.iPageLists.addAll(iPageLists);
		}

		@Override
		public int getCount() {
			if (iPageLists != null && iPageLists.size() > 0) {
				return iPageLists.size();
			}
			return 0;
		}

		/**
		 * Opens the footmark screen of the message's author, passing the member id as a string
		 * together with the nickname, and records a usage event.
		 */
		class UserIconViewListener implements View.OnClickListener {

			private DXMessage dxMessage;

			public UserIconViewListener(DXMessage dxMessage) {
				this.dxMessage = dxMessage;
			}

			@Override
			public void onClick(View v) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("dxMessage.getMemberID() === " + dxMessage.getMemberID());
				}

				Intent intent = new Intent();
				intent.putExtra("memberID",  "" + dxMessage.getMemberID());
				intent.putExtra("name", dxMessage.getMemberNick());
				ActivityNavigate.startActivity(BigGunSayListActivity.this, "com.gardavik.ui.home.MyFootmarkItemActivity", intent);
				DXUtils.addAddRecord(BigGunSayListActivity.this, "enterDarenInDarenSayList", null);
			}
		}

		@Override
		public Object getItem(int position) {
			if (iPageLists != null && iPageLists.size() > 0) {
				return iPageLists.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cached view for this position is used when present, so a row is inflated only
			// once while its entry survives in the weak map.
			View view = map.get(position);
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.big_gun_say_item, null);
				
				holder.userIcon = (ImageView) view.findViewById(R.id.user_icon);
				holder.imagesLayout = (RelativeLayout) view.findViewById(R.id.check_in_images_layout);
				holder.checkIntimeTextView = (TextView) view.findViewById(R.id.check_in_time);
				holder.deleteCheckInTextView = (TextView) view.findViewById(R.id.delete_check_in);
				
				holder.nameTextView = (TextView) view.findViewById(R.id.name_tv);
				holder.descTextView = (TextView) view.findViewById(R.id.desc);
				holder.uploadFailedLayout = (LinearLayout) view.findViewById(R.id.upload_failed_layout);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (iPageLists != null && iPageLists.size() > 0) {
				final DXMessage dxMessage = (DXMessage) iPageLists.get(position);
				if (dxMessage != null) {
					String memberNick = dxMessage.getMemberNick();
					if (!StringUtils.isEmpty(memberNick)) {
						holder.nameTextView.setText(memberNick);
					}
					CharSequence content = mSmileyParser.addSmileySpans(dxMessage.getContent());
					if (!StringUtils.isEmpty(content)) {
						holder.descTextView.setText(content);
						holder.descTextView.setVisibility(View.VISIBLE);
					} else {
						holder.descTextView.setVisibility(View.GONE);
					}
					String userUrl = dxMessage.getMemberImage();
					// The default icon is set before queuing a download, so a reused row never
					// shows the previous user's picture.
					holder.userIcon.setImageResource(R.drawable.img_user);
					if (!TextUtils.isEmpty(userUrl)) {
						getDownloadImage().addTask(userUrl, holder.userIcon);
					}
					holder.userIcon.setOnClickListener(new UserIconViewListener(dxMessage));
					String createDate = dxMessage.getCreateDate();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("createDate =发布时间== " + createDate);
					}
					holder.checkIntimeTextView.setText(DateUtils.getTimeDisplay(createDate, BigGunSayListActivity.this));
					// The delete control appears only on messages whose member id equals the
					// current member's.
					if (currdxMemberID == dxMessage.getMemberID()) {
						holder.deleteCheckInTextView.setVisibility(View.VISIBLE);
						holder.deleteCheckInTextView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(BigGunSayListActivity.this).setItems(R.array.delete_and_cancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											// Sends a request tagged 26 labelled "deleteFootPrint"
											// and then the delete request 168. currMessageId is
											// set before 168 starts, so bindData can find the row.
											new NetWorkTask().execute(BigGunSayListActivity.this, 26, "deleteFootPrint", null);
											showDialog(DIALOG_PROGRESS_ID);
											currMessageId = dxMessage.getId();
											new ArroundNetWorkTask().execute(BigGunSayListActivity.this, 168, dxMessage.getId(), dxHandler);
											break;
										case 1:
											dialog.dismiss();
											break;
										}
									}
								}).create().show();
							}
						});
					} else {
						holder.deleteCheckInTextView.setVisibility(View.GONE);
					}
					ArrayList<ImageUrl> imageUrls = dxMessage.getListImageUrl();
					// All image slots and their layout start hidden. The layout is shown again
					// only when the message has at least one URL.
					for(int i = 0 ; i< holder.imagesLayout.getChildCount() ; i++){
						ImageView imageView = (ImageView) holder.imagesLayout.getChildAt(i) ;
						imageView.setVisibility(View.GONE);
						imageView.setImageBitmap(null);
						holder.imagesLayout.setVisibility(View.GONE) ;
					}
					// Gets one entry for each local image whose upload status is false; a
					// non-empty list shows the retry layout.
					ArrayList<Boolean> booleans = new ArrayList<Boolean>();
					if(imageUrls!=null){
						int size = imageUrls.size() ;
						if(size>0) {
							holder.imagesLayout.setVisibility(View.VISIBLE);
						}
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("size === " + size + " ===position === " + position);
						}
						
						// URL i goes into child i of imagesLayout, so the layout needs at least as
						// many ImageView children as a message has images.
						for(int i=0 ; i<size ; i++){
							ImageUrl imageUrl = imageUrls.get(i);
							ImageView imageView = (ImageView) holder.imagesLayout.getChildAt(i) ;
							showImages(imageUrl,imageView,imageUrls,i,booleans);
						}
					} 
					if(booleans!=null && booleans.size() >0){
						holder.uploadFailedLayout.setVisibility(View.VISIBLE);
						holder.uploadFailedLayout.setOnClickListener(new UploadFailedOnclick(dxMessage, currdxMemberID, holder.uploadFailedLayout));
					}else{
						holder.uploadFailedLayout.setVisibility(View.GONE) ;
					}
					
					// Set by the handler after an upload broadcast; the downloader is restarted
					// once and the flag cleared.
					if( dxMessage.isRefreshImage() )
					{
						getDownloadImage().taskRestart() ;
						dxMessage.setRefreshImage( false ) ;
					}
				}
			}
			
			map.put(position, view);
			return view;
		}
		
		/**
		 * Parses the width and height strings as floats and truncates them into the layout params.
		 * A non-numeric string throws NumberFormatException.
		 */
		private void setLayoutParams(ImageView imageView,String imageWidth,String imageHeight){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
			if(params != null){
				float width = Float.parseFloat(imageWidth);
				float height = Float.parseFloat(imageHeight);
				width = width * 1f ;
				height = height * 1f;
				params.width = (int) width ;
				params.height = (int) height ;
			}
			
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("params ==== >>>>>>>>>>>>>>>>  " + params);
			}
		}
		
		/**
		 * Uses the thumbnail, falling back to the full URL. An http or https URL is downloaded,
		 * and a path starting with "/" is read from local storage. With neither, the image is
		 * looked up as a cached file.
		 */
		private void showImages(ImageUrl imageUrl,ImageView imageView,ArrayList<ImageUrl> imageUrls,int i,ArrayList<Boolean> booleans){
			if(imageUrl != null){
				String checkInUrl = imageUrl.getThumbnail();
				if(StringUtils.isEmpty(checkInUrl)){
					checkInUrl = imageUrl.getImageUrl();
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("checkInUrl =======图片===>>>>>>>>>>>>>  " + checkInUrl);
				}
				// The placeholder colour shows until a download or local read replaces it.
				imageView.setImageResource(R.color.list_default_image);
				if(!StringUtils.isEmpty(checkInUrl)){
					imageView.setVisibility(View.VISIBLE);
					imageView.setOnClickListener(new FootImageViewListener(i,imageUrls));
					if (checkInUrl.startsWith("http://") || checkInUrl.startsWith("https://")) {
						getDownloadImage().addTask(checkInUrl, imageView);
					}else if(checkInUrl.startsWith("/")){
						// The file name after the last slash is the key for the upload status; for
						// example "/a/b/c.jpg" gives "c.jpg".
						String name = checkInUrl.substring(checkInUrl.lastIndexOf("/")+1,checkInUrl.length());
						boolean b = pref.getImageUrlsucceedStatus(name);
						if (!b) {
							booleans.add(b);
						}
						readLocationImage(checkInUrl, imageView, b);
					}
				}else{
					// Example: entity type 3, entity 12 and image 7 give the cache file name
					// "3_12_7". It sits in the cache directory when an SD card exists, otherwise
					// in the app files directory.
					String imageName = imageUrl.getEntityType() + "_" + imageUrl.getEntityID() + "_" + imageUrl.getImageID();
					String acheImagePath = FileHelper.isSDcardExist() ? cache.getCacheFileDirPath() + imageName : FileHelper.getAppFilesDir(BigGunSayListActivity.this) + "/" + imageName;
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("acheImagePath =======图片===>>>>>>>>>>>>>  " + acheImagePath);
					}
					File file = new File(acheImagePath);
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("判断文件是否存在 =======图片===>>>>>>>>>>>>>  " + file.exists());
						DXLogUtil.v("pref.getImageUrlsucceedStatus(" + imageName + "); =======图片===>>>>>>>>>>>>>  " + pref.getImageUrlsucceedStatus(imageName));
					}
					// A cached file that is missing leaves the slot showing the placeholder
					// colour.
					if(file.exists()){
						boolean b = pref.getImageUrlsucceedStatus(imageName);
						if (!b) {
							booleans.add(b);
						}
						readLocationImage(acheImagePath, imageView, b);
					}
				}
			}
		}

		/**
		 * Reads the file bytes and decodes them to a bitmap bounded by half the compress width and
		 * the full compress height. An image not yet uploaded gets a translucent black layer on
		 * top. An empty read or a failed decode hides the slot.
		 */
		private void readLocationImage(String checkInUrl, ImageView imageView, boolean b) {
			byte[] bt = ImageUtil.getImgCacheFromLocal2Byte(checkInUrl) ;
			if(bt!=null && bt.length>0){
				Bitmap bitmap = ImageUtil.getBitmapByteArray(bt,Constants.IMAGE_COMPRESS_WIDTH / 2, Constants.IMAGE_COMPRESS_HEIGHT);
				
				if (bitmap != null) {
					if (!b) {
						Drawable[] layers = new Drawable[2];
						layers[0] = new BitmapDrawable( bitmap) ;
						layers[1] = new PaintDrawable(Color.parseColor("#90000000"));
						LayerDrawable ld = new LayerDrawable(layers);
						imageView.setImageDrawable(ld );
					}else{
						imageView.setImageBitmap(bitmap);
					}
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setImageBitmap(null);
					imageView.setVisibility(View.GONE);
				}
			}else{
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("本地图片和网络图片都没有   checkInUrl === " + checkInUrl);
				}
				imageView.setImageBitmap(null);
				imageView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Opens the image preview at this image's index within the message's full image list.
		 */
		public class FootImageViewListener implements View.OnClickListener{
			private int mCurPos = 0;
			private ArrayList<ImageUrl> mImageUrls = null;
			
			public FootImageViewListener(int cutPos,ArrayList<ImageUrl> imageUrls){
				mCurPos = cutPos;
				mImageUrls = imageUrls;
			}
			 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BigGunSayListActivity.this,DXImagePreview.class);
				intent.putExtra(PeripheryConstants.KEY_CURRENT_POSITION, mCurPos);
				intent.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS, mImageUrls);
				BigGunSayListActivity.this.startActivity(intent);
			}
			
		}

		/**
		 * Child views found once at inflation and stored as the row's tag; the recycler listener
		 * reads them back through that tag.
		 */
		class ViewHolder {
			ImageView userIcon;
			TextView nameTextView;
			TextView descTextView;
			TextView checkIntimeTextView;
			TextView deleteCheckInTextView;
			RelativeLayout imagesLayout;
			LinearLayout uploadFailedLayout;
		}
	}
	
	/**
	 * Retries the uploads of one message's local images and hides the retry layout as soon as it
	 * is tapped.
	 */
	private class UploadFailedOnclick implements View.OnClickListener{
		private DXMessage dxMessage;
		private long currentMenberID;
		private ArrayList<String> imgPaths;
		private LinearLayout linearLayout;
		
		public UploadFailedOnclick(DXMessage dxMessage,long currentMenberID,LinearLayout layout) {
			this.dxMessage = dxMessage;
			this.currentMenberID = currentMenberID;
			linearLayout = layout;
		}

		@Override
		public void onClick(View v) {
			linearLayout.setVisibility(View.GONE);
			//判断该图片是否已经传过
			String acheImagePath = FileHelper.isSDcardExist() ? cache.getCacheFileDirPath() : FileHelper.getAppFilesDir(BigGunSayListActivity.this.getApplicationContext()) + "/";
			
			// An entry is retried only when it has no thumbnail, its cached file exists and its
			// upload status is false. The directory is chosen the same way showImages chooses it,
			// so file names line up.
			ArrayList<ImageUrl> imageUrls = dxMessage.getListImageUrl();
			ArrayList<ImageUrl> imageUrls2 = new ArrayList<ImageUrl>() ; 
			if(imageUrls!=null && imageUrls.size()>0){
				for(int i=0 ; i<imageUrls.size() ; i++){
					ImageUrl imageUrl = imageUrls.get(i);
					
					if(imageUrl != null){

						String url = imageUrl.getThumbnail();
						if(StringUtils.isEmpty(url)){
							String imageName = imageUrl.getEntityType() + "_" + imageUrl.getEntityID() + "_" + imageUrl.getImageID();
							String locaUrl = acheImagePath + imageName ;
							File file = new File(locaUrl) ;
							// The entry's URL is pointed at the local file before it is handed to
							// the upload service.
							if(file.exists()){
								boolean b = pref.getImageUrlsucceedStatus(imageName);
								if(!b){
									imageUrl.setImageUrl(locaUrl); 
									imageUrls2.add(imageUrl);
								}
							}
						}
					}
				}
			}
			
			// The service is started only when at least one image qualifies. It receives the
			// message, the images, the member id and a delay flag.
			if(imageUrls2 != null && imageUrls2.size()>0){
				Intent intent = new Intent("com.gardavik.service.STOPSERVICE", null,
						BigGunSayListActivity.this, ImageToUpYunService.class);
				startService(
						intent.putExtra(
								"mSynIds",
								new ArrayList<String>()).putExtra(
										"message",
								dxMessage).putExtra("listImage",
								imageUrls2).putExtra(
								"mebId",
								currentMenberID).putExtra(
								"isSendImageDelay", true));
			}
		}
	
	}
	
	class UpyunImageBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onCreate is handled. A failed cast, a non-ImageUrl
			// element or a non-numeric message id all end the call silently.
			if(intent != null && intent.getAction().equals("com.gardavik.ui.FOOTMARKBROADCASTACTION")){
				ArrayList<ImageUrl> imageUrls = null;
				try {
					imageUrls = (ArrayList<ImageUrl>) intent.getSerializableExtra("imageList");
				} catch (RuntimeException e) {
					return;
				}
				if(imageUrls!=null){
					// Each element is checked, because the list's generic type is not enforced at
					// runtime after the cast.
					for (Object item : imageUrls) {
						if (item != null && !(item instanceof ImageUrl)) {
							return;
						}
					}
					String dxMessageID = intent.getStringExtra("messageID");
					int messageID;
					try {
						messageID = Integer.parseInt(dxMessageID);
					} catch (NumberFormatException e) {
						return;
					}
					Message msg = Message.obtain() ;
					msg.arg1 = messageID ;
					msg.obj = imageUrls ;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so messages run on
	 * the main thread, where the adapter list can be changed. arg1 is the message id and obj is
	 * the uploaded image list.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg != null){
				ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) msg.obj;
				// The numeric id is turned back into decimal text for comparison with the string
				// ids; for example 42 becomes "42".
				String dxMessageID = msg.arg1 + "" ;
				if(!StringUtils.isEmpty(dxMessageID)){
					int index = 0 ;
					DXMessage dxMessage = null ;
					ArrayList<ImageUrl> urls = null ;
					// dxMessage ends on the last item checked, but it is used only when urls is
					// set, which happens only on a match.
					ArrayList<IPageList> arrayList = adapter.iPageLists ;
					if(arrayList != null && arrayList.size()>0){
						int size = arrayList.size();
						
						for(int i=0 ; i<size ; i++){
							IPageList iPageList = arrayList.get(i) ;
							dxMessage = (DXMessage) iPageList ;
							if(dxMessage != null){
								String id = dxMessage.getId();
								if(dxMessageID.equals(id)){
									urls = dxMessage.getListImageUrl();
									if (DXLogUtil.DEBUG) {
										DXLogUtil.v("urls === " + urls);
									}
									
									index = i ;
									break ;
								}
							}
						}
						
						// When no message matched, urls stays null and nothing changes.
						if(urls!=null && urls.size()>0){
							
							
							for(int i=0 ; i<urls.size() ; i++){
								ImageUrl imageUrl = urls.get(i) ;
								if(imageUrl != null){
									String imgID = imageUrl.getImageID() ;
									for(int k=0 ; k<imageUrls.size() ; k++){
										ImageUrl currImageUrl = imageUrls.get(k) ;
										if(currImageUrl != null){
											String imageID = currImageUrl.getImageID();
											if (DXLogUtil.DEBUG) {
												DXLogUtil.v("imageID === " + imageID + " ==== i === " + i +" === imgID ==== " + imgID);
											}
											
											if(imageID != null && imageID.equals(imgID)){
												// Each entry whose image id equals an incoming one
												// is replaced at the same position, keeping the
												// order of the message's images.
												urls.remove(i) ;
												urls.add(i,currImageUrl) ;
												break;
											}
										}
									}
								}
							}
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("urls ===>>>>>>>>>>> " + urls);
							}
							
							// The refresh flag makes getView restart the downloader when this row
							// is redrawn.
							dxMessage.setListImageUrl(urls);
							dxMessage.setRefreshImage( true ) ;
							arrayList.remove(index) ;
							arrayList.add(index,dxMessage);

							adapter.notifyDataSetChanged() ;
							if(DXLogUtil.DEBUG){
								DXLogUtil.v("重传更新数据 === " + dxMessageID);
							}
						}
					}
				}
			}
		}
	};
}
