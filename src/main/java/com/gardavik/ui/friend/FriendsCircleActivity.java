/*
 * Shows a paged feed of footprint messages, with a header that carries the cover image, the
 * owner's nick and avatar, and an unread-reply banner. onCreate first shows the cached first page
 * from FileCacheUtils, then asks the network for page `index`: tag 174 through HomeNetWorkTask, or
 * tag 60 through ArroundNetWorkTask when the member isDaren. Every reply lands in bindData, which
 * updates the shared iPageLists, the adapter, the paging footer and the cache. A cover change runs
 * from a dialog to the picture picker, then ClipPictureActivity, then uploadImage (tag 224) and a
 * server notice (tag 223), and the cached pages are rewritten after it. Deletions and returned
 * comments change both the in-memory list and the cached pages, and the cache writes run on
 * background threads.
 */
package com.gardavik.ui.friend;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UploadImageTask;
import com.gardavik.model.Cover;
import com.gardavik.model.CoverImage;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.adapter.FootprintAdapter;
import com.gardavik.ui.periphery.FootmarkDetailActivity;
import com.gardavik.ui.widget.FriendsCirclePullListView;
import com.gardavik.ui.widget.SmileyView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.YunSave;

import java.util.ArrayList;

/**
 * Network tasks hand their results back through the IBindData callback bindData. The picture
 * picker reports a chosen cover image through onAddImageFinish.
 */
public class FriendsCircleActivity extends ImTabActivity implements IBindData, InsertionPictureOnFinishListener{

	private FriendsCirclePullListView listView;
	/**
	 * Total item count from the last server page; bindData compares it with index * SIZE to decide
	 * whether a "more" footer is shown.
	 */
	private int total = 0;
	/**
	 * Page size sent with every request and used in the more-content check.
	 */
	private int SIZE = 10;
	private FootprintAdapter adapter;
	/**
	 * One-based page number of the next or last request. It is reset to 1 on refresh and on a new
	 * check-in, and after each reply bindData overwrites it with the page's own index.
	 */
	private int index = 1;
	private DXMember dxMember;
	private AgainFootmarkBroadcast footmarkBroadcast;
	private String latitude = "0", longitude = "0";// 经纬度
	private String currentNick = "";// 当前登录的用户名
	/**
	 * Cleared after each bind of new data so that the next onScroll showing more than one row
	 * restarts the image queue exactly once.
	 */
	private boolean isFirstLoadingEnd = false;// 为了在拉动时不调用图片重载
	private boolean isReadCache = false;// 本次获取数据是否是从本地缓存读取的数据
	/**
	 * Set by pull-to-refresh; at the end of bindData it is cleared and onRefreshComplete is
	 * called, whatever tag arrived.
	 */
	private boolean isOnRefresh = false;// 本次操作是否为刷新操作
	private ProgressBar footmarkProgressBar;
	private RelativeLayout footCommentEditLayout;
	private SmileyView mSmileyView = null;
	private View headView = null;
	private YunSave yunSave;
	private String upYunUrl;
	/**
	 * Request code for MessageListActivity, which is opened from the unread-reply banner; its
	 * result hides the banner.
	 */
	private final int readCountReplyCode = 100;
	/**
	 * Request code for the cover crop screen; onActivityResult reads the cropped file path under
	 * it.
	 */
	public final int PICTURE_ROTATE_FRIEND = 2005;
	private byte[] mImageBytes = null;
	/**
	 * Makes a fling pause the download queue only once, until the list goes idle again.
	 */
	private boolean isScrollFling = false;
	/**
	 * This also gates scroll-to-bottom loading: it is cleared when a load starts and set again by
	 * the feed reply, so at most one page request runs from scrolling at a time.
	 */
	private boolean isReadDataComplete;// 读取数据是否成功了
	/**
	 * The list handed to the adapter through setData; pages are appended to it and items are
	 * removed from it in place.
	 */
	private ArrayList<IPageList> iPageLists;
	/**
	 * For isDaren members a fresh empty page is passed to ArroundNetWorkTask to fill, and bindData
	 * reads it back under tag 60. Under tag 174, bindData replaces it with the returned object.
	 */
	private DXPage dxPage;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<String> listTag = new ArrayList<String>();
		listTag.add(String.valueOf(3));
		DXUtils.addAddRecord(this, "enterFootprintPage", listTag);

		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// The header is inflated without a parent because it is attached later through
		// addHeaderView.
		headView = inflater.inflate(R.layout.foormark_header, null);

		ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
		// A bundled placeholder stays as the cover background until a cached or downloaded cover
		// is drawn over it.
		Bitmap coverBmp = ImageUtil.readDrawableBitmap(getApplicationContext(), R.drawable.none_cover);
		coverImageView.setBackgroundDrawable(new BitmapDrawable(coverBmp));
		yunSave = DXUtils.yunSaveData(false);

		if (footmarkBroadcast == null) {
			footmarkBroadcast = new AgainFootmarkBroadcast();
		}
		// The receiver registered here is unregistered in onDestroy.
		registerReceiver(footmarkBroadcast, new IntentFilter("com.gardavik.ui.FOOTMARKBROADCASTACTION"));
		hideNextBtn();
		hideTitle();
		changeBackImage(R.drawable.btn_icon_9grids);
		setTopTitle("足迹");
		/** menuActivity进入 */
		if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
			changeBackImage(R.drawable.btn_icon_9grids);
		} else {
			changeBackImage(R.drawable.search_arrow_left);
			mRedPointView = null;// 右上角不显示红点
		}

		footmarkProgressBar = (ProgressBar) headView.findViewById(R.id.footmark_progressbar);

		footCommentEditLayout = (RelativeLayout) findViewById(R.id.edit_container_layout);
		mSmileyView = (SmileyView) findViewById(R.id.smiley_view);

		listView = (FriendsCirclePullListView) findViewById(R.id.friendscircle_listview);

		// Pull-to-refresh restarts at page 1, so bindData clears the list before appending the new
		// first page.
		listView.setOnRefreshListener(new FriendsCirclePullListView.OnRefreshListener() {
			public void onRefresh() {
				isOnRefresh = true;
				index = 1;
				getNetData(false);
			}
		});
		// The footer and header are both added before setAdapter is called further down, the order
		// that ListView needs for its added rows.
		listView.addFooterView(progressView);
		listView.setOnScrollListener(scrollListener);
		listView.addHeaderView(headView);
		listView.setHeaderDividersEnabled(false);

		// Releases bitmaps held by recycled rows. The cast expects every recycled row to carry a
		// FootprintAdapter.ViewHolder tag. Once the adapter's map holds more than 5 entries it is
		// emptied on the next recycle.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				if (view != null) {
					FootprintAdapter.ViewHolder holder = (FootprintAdapter.ViewHolder) view.getTag();
					for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {

						ImageView imageView = (ImageView) holder.imageLayout.getChildAt(i);

						imageView.setVisibility(View.GONE);
						imageView.setImageBitmap(null);
						imageView.setBackgroundDrawable(null);
					}
					holder.userIconImageView.setImageBitmap(null);
				}
				if (adapter != null && adapter.map != null) {
					int size = adapter.map.size();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("size ===========>>>>>>>>>>>>>>>>>>>>>>>>>> " + size);
					}
					if (size > 5) {
						adapter.map.clear();
					}
				}
			}
		});

		// Coordinates stay "0" when no location is known; they are only passed on to the detail
		// screen.
		DXLocationInfo locationInfo = cache.getUsedLocationInfo();
		if (locationInfo != null) {
			latitude = locationInfo.getCurrentLat();
			longitude = locationInfo.getCurrentLog();
		}
		if (cache != null) {
			if (cache.getCurrentDxMember() != null) {
				dxMember = cache.getCurrentDxMember();
				if (dxMember != null) {
					currentNick = dxMember.getNick();
				}
				// True when a locally saved cover file was found and shown; in that case the cover
				// from the cached page is not applied below.
				boolean b = getCoverImageCacshe();
				if (adapter == null) {
					adapter = new FootprintAdapter(this, inflater, getDownloadImage(), cache, footCommentEditLayout, manager, dxHandler);
				}
				long startTime = System.currentTimeMillis();
				// The cached first page is read synchronously so rows appear before the network
				// answers. With no cache an empty list is used, so the adapter always gets a
				// non-null list.
				ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsCircle();
				if (dxPages != null && dxPages.size() > 0) {
					DXPage dxPage = dxPages.get(0);
					if (dxPage != null) {
						iPageLists = dxPage.getList();
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("读取缓存成功");
						}
					}
				}
				long endTime = System.currentTimeMillis();
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("读取缓存成功的时间 ========= " + (endTime - startTime));
				}
				if (iPageLists == null) {
					iPageLists = new ArrayList<IPageList>();
				}

				adapter.setData(iPageLists);
				listView.setAdapter(adapter);

				// The header nick, avatar and unread banner are taken from the cached page.
				if (dxPages != null && dxPages.size() > 0) {
					DXPage dxPage = dxPages.get(0);
					if (dxPage != null) {
						getCoerImageData(dxPage);
						if (!b) {
							setCoverImageData(dxPage.getCover());
						}
					}
				}
				// The progress bar and refresh unlock are used only when cached rows are already
				// visible; bindData slides the bar away and locks refresh again.
				if (iPageLists != null && iPageLists.size() > 0) {
					if (footmarkProgressBar != null) {
						if (listView != null) {
							listView.setLockRefresh(false);
						}
						footmarkProgressBar.setVisibility(View.VISIBLE);
					}
				}
				// A network fetch of page `index` follows the cache display, and its reply
				// replaces the cached rows.
				getNetData(false);// 立即执行从网络获取数据
			}
		}
		// Clears the stored unread footprint count and rebuilds the reply banner from stored
		// preferences.
		pref.setUnReadCountFootprints(0);
		getFootmarkCount(pref.getCommentUserImage(), pref.getUnReadCountReply());
		initTabMenu(18);
	}

	/**
	 * Chooses the request by member type. Both requests carry the member jid, the current index
	 * and SIZE, for example page 2 of size 10. With no current member nothing is sent, and
	 * bindData is never reached for the feed.
	 */
	private void getNetData(boolean isReadCache) {
		this.isReadCache = isReadCache;
		if (dxMember != null) {
			if (dxMember.isDaren()) {
				dxPage = new DXPage();
				new ArroundNetWorkTask().execute(FriendsCircleActivity.this, 60, dxMember.getJid(), Integer.valueOf(index),
						Integer.valueOf(SIZE), dxHandler, dxPage);
			} else {
				new HomeNetWorkTask().execute(FriendsCircleActivity.this, 174, dxMember.getJid(), String.valueOf(index),
						String.valueOf(SIZE), dxHandler);
			}
		}
	}

	/**
	 * 获取未读信息
	 * 
	 * @param msgUrl
	 * @param nocommentCount
	 */
	@SuppressWarnings("deprecation")
	private void getFootmarkCount(String msgUrl, int nocommentCount) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("nocommentCount  =====未读回复======== " + nocommentCount + " ,,,,,,,,,,, msgUrl  ===评论url==== " + msgUrl);
		}
		if (nocommentCount > 0) {
			final RelativeLayout msgLayout = (RelativeLayout) headView.findViewById(R.id.msg_layout);
			msgLayout.setVisibility(View.VISIBLE);
			TextView msgTextView = (TextView) headView.findViewById(R.id.msg_text);
			msgTextView.setText(String.valueOf(nocommentCount) + "条新消息");
			if (!StringUtils.isEmpty(msgUrl)) {
				ImageView msgheaderImageView = (ImageView) headView.findViewById(R.id.msg_album_header);
				getDownloadImage().addTask(msgUrl, msgheaderImageView);
			}
			msgLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigate.startActivityForResult(FriendsCircleActivity.this, "com.gardavik.ui.home.MessageListActivity", //
							new Intent().putExtra("nocommentCount", String.valueOf(pref.getUnReadCountReply())).putExtra("from", FriendsCircleActivity.class.getSimpleName()), readCountReplyCode);

				}
			});
			// Starts the queued header image download.
			getDownloadImage().doTask();
		}

	}

	@Override
	protected void back() {
		// Puts back the compression height that the cover picker raised to 640.
		Constants.IMAGE_COMPRESS_HEIGHT = 480;
		/** menuActivity进入 */
		if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
			backToMenu();
		} else {
			backToHome();
		}
	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP returns to an existing NSearchActivity instance instead of
	 * stacking a new one.
	 */
	public void backToHome(){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity", intent);
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		// Inflates the body layout with no parent.
		return inflater.inflate(R.layout.friendscircle_list, null);

	}

	@Override
	public void bindData(int tag, Object object) {
		super.bindData(tag, object);
		if (super.hasDetroy()) {
			return;
		}
		if (tag == 174 || tag == 60) {
			// Any feed reply opens the scroll-to-load gate again, even when it carries no page.
			isReadDataComplete = true;
			// Only tag 174 delivers the page as its object; under tag 60 the task filled the
			// dxPage that getNetData passed in.
			if (tag == 174) {
				if (object != null && object instanceof DXPage) {
					DXPage dxPage = (DXPage) object;
					this.dxPage = dxPage;
				}
			}
			// Only the first page updates the stored member cover, the header and the cache. It is
			// written as the single cached page, so later pages are never cached.
			if (index == 1 && this.dxPage != null) {
				Cover cover = this.dxPage.getCover();
				if (cover != null) {
					CoverImage coverImage = cover.getCoverImage();
					if (coverImage != null) {
						String coverUrl = coverImage.getImage();
						if (!StringUtils.isEmpty(coverUrl)) {
							dxMember.setCoverImage(coverUrl);
							dxMember.setCoverImageThumbs(coverUrl);
							cache.setCurrentDxMember(dxMember);
						}
					}
				}
				setCoverImageData(cover);
				getCoerImageData(this.dxPage);
				ArrayList<DXPage> dxPages = new ArrayList<DXPage>();
				dxPages.add(this.dxPage);
				// 首次获取数据，缓存数据
				FileCacheUtils.writeFriendsCircle(dxPages);
			}

			if (this.dxPage != null) {
				if (this.dxPage.getList() != null) {
					total = this.dxPage.getTotal();
					index = this.dxPage.getIndex();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("total === " + total + "  ,,,,index ======= " + index);
					}
					if (iPageLists == null) {
						iPageLists = new ArrayList<IPageList>();
					}
					// A network first page replaces whatever was shown, including cached rows,
					// instead of being appended after them.
					if (!isReadCache && index == 1) {
						if (adapter != null) {
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("网络数据已经把缓存更新");
							}
							if (iPageLists != null && iPageLists.size() > 0) {
								iPageLists.clear();// 如果不是缓存数据,情况缓存，重新添加数据
							}
						}
					}
					// Later pages append. For example, page 1 with 10 items and page 2 with 10
					// items leave 20 rows in the list.
					iPageLists.addAll(this.dxPage.getList() != null ? this.dxPage.getList() : new ArrayList<IPageList>());
					if (iPageLists != null && iPageLists.size() > 0) {
						// The adapter is created here only when onCreate had no current member and
						// so never built one.
						if (adapter == null && listView != null) {
							adapter = new FootprintAdapter(this, inflater, getDownloadImage(), cache, footCommentEditLayout, manager, dxHandler);
							adapter.setData(iPageLists);
							listView.setAdapter(adapter);
							isFirstLoadingEnd = false;
						} else {
							adapter.setData(iPageLists);
							adapter.notifyDataSetChanged();
							isFirstLoadingEnd = false;
						}
					}
				}
			}

			// 记录程序启动后是否第一次进来的标志，成功获取数据后置为false
			if (pref.getFriendsCircle()) {
				pref.setFriendsCircle(false);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("在程序启动后，第一次进来, isReadCache ===  " + isReadCache);
				}
			}

			// Example: with index 2, SIZE 10 and total 25, 20 < 25 shows a "more" button that
			// loads page 3; with a total of 20, "无更多内容" is shown instead.
			if ((index * SIZE) < total) {
				showStatusFooterView("更多内容", new DXActivity.BtnMoreOnClickListener() {
					@Override
					public void onClick(View v) {
						showLoadingFooterView();
						index = index + 1;
						getNetData(false);
					}
				});
			} else {
				showStatusFooterView("无更多内容");
			}
			if (isReadCache) {
				index = 1;
				getNetData(false);
			}

			// An empty first page shows the no-footprints footer, replacing the one just set.
			if (adapter != null && index == 1 && adapter.getCount() < 1) {
				showStatusFooterView("没有足迹");
			}
			// After the slide-up animation, refresh is locked again and the bar is hidden.
			if (footmarkProgressBar != null && footmarkProgressBar.getVisibility() == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_up);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (listView != null) {
							listView.setLockRefresh(true);
						}
						footmarkProgressBar.setVisibility(View.GONE);
					}
				});
				footmarkProgressBar.startAnimation(animation);
			}
		} 
		else if (tag == 168) {
			// A Boolean reply removes the adapter's current messageID from the list and from both
			// caches.
			if (object != null && object instanceof Boolean) {
				deleteRefreshData(adapter.messageID);
			}
		} else if (tag == 8) {
			if (object instanceof MessageComment) {
				// After a posted comment, the editor, input text, keyboard and smiley panel are
				// all put away.
				MessageComment comment = (MessageComment) object;
				((RelativeLayout) findViewById(R.id.comment_edit_layout)).setVisibility(View.GONE);
				((EditText) findViewById(R.id.comment_input)).setText("");
				if (manager != null) {
					if ((TextView) findViewById(R.id.comment_input) != null) {
						manager.hideSoftInputFromWindow(((TextView) findViewById(R.id.comment_input)).getApplicationWindowToken(), 0);
					}
				}
				if (mSmileyView != null && mSmileyView.getVisibility() == View.VISIBLE) {
					mSmileyView.setVisibility(View.GONE);
				}
				if (adapter != null) {
					ArrayList<IPageList> list = adapter.getData();
					if (list != null && list.size() > 0) {
						// adapter.posid marks the row being commented on; the new comment goes to
						// the front of its comment list.
						DXMessage dxMessage = (DXMessage) list.get(adapter.posid);
						ArrayList<MessageComment> arrayList = dxMessage.getListMessageComment();
						if (arrayList == null) {
							arrayList = new ArrayList<MessageComment>();
						}
						arrayList.add(0, comment);
						dxMessage.setListMessageComment(arrayList);
						adapter.setData(list);
						adapter.notifyDataSetChanged();
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("更新评论成功");
						}
						adapter.notifyDataSetChanged();
						ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsCircle();

						// Replaces the cached entry with the same id at the same position and
						// writes it back. If the message is not in the cached first page, the
						// cache stays unchanged.
						if (dxPages != null && dxPages.size() > 0) {

							DXPage dxPage = dxPages.get(0);
							if (dxPage != null) {
								ArrayList<IPageList> iPageLists = dxPage.getList();
								if (iPageLists != null && iPageLists.size() > 0) {
									int size = iPageLists.size();
									for (int i = 0; i < size; i++) {
										DXMessage dxMessage2 = (DXMessage) iPageLists.get(i);
										if (dxMessage2 != null && dxMessage2.getId().equals(dxMessage.getId())) {
											iPageLists.remove(dxMessage2);
											iPageLists.add(i, dxMessage);
											dxPage.setList(iPageLists);
											dxPages.remove(0);
											dxPages.add(dxPage);
											FileCacheUtils.writeFriendsCircle(dxPages);
											if (DXLogUtil.DEBUG) {
												DXLogUtil.v("发表评论成功后，保存评论!");
											}
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		} else if (tag == 224) {
			// The reply string is the uploaded file's path, appended to the storage base address;
			// the full URL is kept in upYunUrl for the tag 223 step.
			if (object != null && object instanceof String) {
				if (yunSave != null) {
					String cloudImageUrl = "" + yunSave.getYunSaveAddress() + ((String) object).trim();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v(" cloudImageUrl ===bindData===== " + cloudImageUrl);
						DXLogUtil.v("足迹主题图片上传到云服务器成功!!!!!!!!!");
					}
					upYunUrl = cloudImageUrl;
					uploadImageSuccessNotify(cloudImageUrl, "");
				} else {
					DXUtils.showToast(FriendsCircleActivity.this, "上传失败!!!");
				}
			} else {
				DXUtils.showToast(FriendsCircleActivity.this, "上传失败!!!");
			}
		} else if (tag == 223) {
			// On success the stored member cover becomes upYunUrl. The local file
			// "<memberId>_coverImage" is deleted so getCoverImageCacshe cannot show it over the
			// new cover.
			if (object != null && object instanceof DXUploadImage) {
				DXUploadImage dxUploadImage = (DXUploadImage) object;
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("dxUploadImage.isSucceed() =============== " + dxUploadImage.isSucceed());
				}
				if (dxUploadImage.isSucceed()) {
					TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
					coverHintTextView.setVisibility(View.GONE);

					if (dxMember != null) {

						if (!StringUtils.isEmpty(upYunUrl)) {
							dxMember.setCoverImage(upYunUrl);
							dxMember.setCoverImageThumbs(upYunUrl);
							cache.setCurrentDxMember(dxMember);
						}
						String cacheImagePath = getUrl();
						String imageName = String.valueOf((dxMember != null ? dxMember.getId() : -1)) + "_coverImage";
						cacheImagePath = cacheImagePath + imageName;
						if (DXLogUtil.DEBUG) {
							DXLogUtil.e("上传成功后删除本地缓存封面图:" + cacheImagePath);
						}
						FileHelper.deleteFile(cacheImagePath);
					}
					// The new cover URL is written into the cover of the cached friends-circle
					// page, creating Cover and CoverImage when they are missing.
					ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsCircle();
					if (dxPages != null && dxPages.size() > 0) {
						DXPage dxPage = dxPages.get(0);
						if (dxPage != null) {
							Cover cover = dxPage.getCover();
							if (cover == null) {
								cover = new Cover();
							}
							CoverImage coverImage = cover.getCoverImage();
							if (coverImage == null) {
								coverImage = new CoverImage();
							}
							coverImage.setImage(upYunUrl);
							coverImage.setThumbnail(upYunUrl);
							cover.setCoverImage(coverImage);
							dxPage.setCover(cover);

							dxPages.remove(0);
							dxPages.add(dxPage);
							FileCacheUtils.writeFriendsCircle(dxPages);
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("足迹主题图片成功后，更新缓存成功!!!!!!!!!!!!!!!!!!!!!!!!");
							}
						}
					}

					// The same cover update goes into this member's own footmark cache.
					ArrayList<DXPage> dxPages2 = FileCacheUtils.readFriendsFootmarkByMemberID(String.valueOf(dxMember != null ? dxMember.getId() : -1));
					if (dxPages2 != null && dxPages2.size() > 0) {
						DXPage dxPage2 = dxPages2.get(0);
						if (dxPage2 != null) {
							Cover cover = dxPage2.getCover();
							if (cover == null) {
								cover = new Cover();
							}
							CoverImage coverImage = cover.getCoverImage();
							if (coverImage == null) {
								coverImage = new CoverImage();
							}
							coverImage.setImage(upYunUrl);
							coverImage.setThumbnail(upYunUrl);
							cover.setCoverImage(coverImage);
							dxPage2.setCover(cover);

							dxPages2.remove(0);
							dxPages2.add(dxPage2);
							FileCacheUtils.writeFriendsFootmarkByMemberID(dxPages2, String.valueOf(dxMember != null ? dxMember.getId() : -1));
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("当前登录用户-----------------》足迹主题图片成功后，更新缓存成功!!!!!!!!!!!!!!!!!!!!!!!!");
							}
						}
					}
				} else {
					DXUtils.showToast(FriendsCircleActivity.this, "上传失败!!!");
				}
			} else {
				DXUtils.showToast(FriendsCircleActivity.this, "上传失败!!!");
			}
		}
		// Runs after every tag, so the pull-to-refresh indicator stops on whatever reply comes
		// first.
		if (isOnRefresh) {
			isOnRefresh = false;
			listView.onRefreshComplete();
		}
	}

	/**
	 * 上传图片成功以后，发请求通知服务器
	 * 
	 * @param cloudImageUrl
	 *            云服务器图片地址
	 * @param cacheImagePath
	 *            缓存图片地址
	 */
	private void uploadImageSuccessNotify(String cloudImageUrl, String cacheImagePath) {
		// Sends the cloud URL to the server under tag 223, with the fixed arguments shown;
		// bindData handles the DXUploadImage reply.
		new ArroundNetWorkTask().execute(FriendsCircleActivity.this, 223, String.valueOf(7), "", new ArrayList<Double>(),
				cloudImageUrl, "", cacheImagePath, dxHandler);
	}

	/**
	 * 获取cover数据和左上角头像图片
	 * 
	 * @param dxPage
	 */
	private void getCoerImageData(DXPage dxPage) {
		// Fills the header nick and avatar from the page cover. Tapping the avatar opens the cover
		// owner's footmark list with request code 111, which onActivityResult handles.
		final Cover cover = dxPage.getCover();
		TextView coverNickTextView = (TextView) headView.findViewById(R.id.cover_nick);
		if (cover != null && coverNickTextView != null) {
			String coverName = cover.getNick();
			if (!TextUtils.isEmpty(coverName)) {
				coverNickTextView.setText(coverName);
			} else {
				coverNickTextView.setText("");
			}
			ImageView iconImageView = (ImageView) headView.findViewById(R.id.album_header);
			iconImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityNavigate.startActivityForResult(FriendsCircleActivity.this, "com.gardavik.ui.home.MyFootmarkItemActivity", //
							new Intent().putExtra("name", cover.getNick()).putExtra("isDaren", dxMember != null ? dxMember.isDaren() : false).putExtra("memberID", cover.getMemberId()), 111);
				}
			});

			if (cover != null) {
				String url = cover.getImage();
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("url ====================用户头像======================" + url);
				}
				if (!TextUtils.isEmpty(url)) {
					if (iconImageView != null) {
						getDownloadImage().addTask(url, iconImageView);
					}
				}
			}
			// The icon is shown only for isDaren members.
			ImageView bigGunSayIcon = (ImageView) headView.findViewById(R.id.big_gun_say_icon);
			if (dxMember != null && dxMember.isDaren()) {
				bigGunSayIcon.setVisibility(View.VISIBLE);
			} else {
				bigGunSayIcon.setVisibility(View.GONE);
			}
			int nocommentCount = dxPage.getNocommentCount();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("nocommentCount ==================================" + nocommentCount);
			}
			// A page read from cache does not reset the banner or the stored reply count; only
			// network pages with a count above zero do.
			if (nocommentCount > 0) {
				if (!isReadCache) {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("nocommentCount ======  " + nocommentCount + " ===== isReadCache  " + isReadCache);
					}
					getFootmarkCount(dxPage.getCommentUserImage(), nocommentCount);
					pref.setUnReadCountReply(nocommentCount);
					initTabMenu(18);
				}

			}

		}
		// Runs even with no cover, which flushes any downloads queued elsewhere.
		getDownloadImage().doTask();
	}

	/**
	 * Picks the cover URL in this order: the cover image, then the cover's own image, then the
	 * hint shown when neither is set. With no CoverImage only the click handler is set.
	 */
	private void setCoverImageData(Cover cover) {
		if (headView != null && cover != null) {
			ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
			TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
			CoverImage coverImage = cover.getCoverImage();
			if (coverImage != null) {
				String coverUrl = coverImage.getImage();
				if (!TextUtils.isEmpty(coverUrl) && coverImageView != null) {
					coverHintTextView.setVisibility(View.GONE);
					getDownloadImage().addTask(coverUrl, coverImageView);
				} else {
					coverUrl = cover.getImage();
					if (!StringUtils.isEmpty(coverUrl) && coverImageView != null) {
						coverHintTextView.setVisibility(View.GONE);
						getDownloadImage().addTask(coverUrl, coverImageView);
					} else {
						coverHintTextView.setVisibility(View.VISIBLE);
					}
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("coverUrl ====================主题背景图片=======================" + coverUrl);
				}
			}
			coverImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The button labelled cancel only dismisses the dialog. The one labelled ok
					// opens the picker, raises the compression height to 640 and registers this
					// activity so the pick arrives in onAddImageFinish.
					new AlertDialog.Builder(FriendsCircleActivity.this).setTitle(R.string.change_footmark_cover)// 提示框标题
							.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {// 提示框的两个按钮
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									showDialog(INSERT_PICTURE_DIALOG);
									Constants.IMAGE_COMPRESS_HEIGHT = 640;
									setOnFinishListener(FriendsCircleActivity.this);
								}
							}).create().show();// 创建并显示
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The download queue follows the activity lifecycle: it resumes here and pauses in
		// onPause.
		getDownloadImage().taskRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getDownloadImage().taskPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. readCountReplyCode and unknown codes return early;
		// 111 and the crop code go on to the shared handling below.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case readCountReplyCode:
				((RelativeLayout) headView.findViewById(R.id.msg_layout)).setVisibility(View.GONE);
				pref.openFootprints();
				pref.setCommentUserImage("");
				initTabMenu(18);
				// A message returned from the message list is removed from the rows, and the cache
				// is rewritten on a worker thread with that same list object.
				if (data != null) {
					if (data.hasExtra("listMessageComment")) {
						final DXMessage dxMessage = (DXMessage) data.getSerializableExtra("listMessageComment");
						if (dxMessage != null) {
							if (adapter != null) {
								final ArrayList<IPageList> arrayList = adapter.getData();
								if (arrayList != null && arrayList.size() > 0) {
									int size = arrayList.size();
									for (int i = 0; i < size; i++) {
										DXMessage message = (DXMessage) arrayList.get(i);
										if (message != null && message.getId().equals(dxMessage.getId())) {
											arrayList.remove(i);
											adapter.notifyDataSetChanged();
											new Thread(new Runnable() {
												@Override
												public void run() {
													rewriteCacheAfterDelete(arrayList);
													if (DXLogUtil.DEBUG) {
														DXLogUtil.v("进入消息列表，在进入足迹详情页面评论后回来,删除足迹之后，刷新缓存成功");
													}
												}
											}).start();
											break;
										}
									}
								}
							}
						}
					}
				}
				return;
			case 111:
				break;
			case PICTURE_ROTATE_FRIEND:// 设置封面裁剪
				if (data != null) {
					// The cropped file path is kept in cacheImagePath and its bytes are uploaded.
					// A file that cannot be read is ignored.
					cacheImagePath = data.getStringExtra("url");
					byte[] bt = ImageUtil.getImgCacheFromLocal2Byte(cacheImagePath);
					if (bt != null) {
						uploadImage(bt, cacheImagePath);
					}
				}

				break;

			default:
				return;
			}

			// With "boolean" true, "messageID" names a deleted row, except the values "-2", which
			// hides the reply banner, and "-1", which hides the cover hint and reloads the local
			// cover. With false, the returned message's comments, content and images are copied
			// into the matching row.
			if (data != null) {
				String messageId = data.getStringExtra("messageID");
				boolean b = data.getBooleanExtra("boolean", false);
				if (b) {
					if (!messageId.equals("-1") && !messageId.equals("-2")) {
						deleteRefreshData(messageId);
					} else {
						if (messageId.equals("-2")) {
							((RelativeLayout) headView.findViewById(R.id.msg_layout)).setVisibility(View.GONE);
							pref.openFootprints();
							pref.setCommentUserImage("");
							initTabMenu(18);
						} else {
							TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
							coverHintTextView.setVisibility(View.GONE);
							getCoverImageCacshe();
						}
					}
				} else {
					DXMessage dxMessage = (DXMessage) data.getSerializableExtra("listMessageComment");
					if (dxMessage != null) {
						ArrayList<IPageList> listMessage = adapter.getData();
						int size = listMessage.size();
						for (int i = 0; i < size; i++) {
							DXMessage message = (DXMessage) listMessage.get(i);
							if (dxMessage.getId().equals(message.getId())) {
								if (dxMessage.getListMessageComment() != null) {
									message.setListMessageComment(dxMessage.getListMessageComment());
								}
								if (!StringUtils.isEmpty(dxMessage.getContent())) {
									message.setCommentCount(dxMessage.getContent());
								}
								if (dxMessage.getListImageUrl() != null) {
									message.setListImageUrl(dxMessage.getListImageUrl());
								}
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Base directory for the local cover file: the cache directory when an SD card exists,
	 * otherwise the app files directory plus "/".
	 */
	private String getUrl() {
		String cacheImagePath = "";
		if (FileHelper.isSDcardExist()) {
			cacheImagePath = cache.getCacheFileDirPath();
		} else {
			cacheImagePath = FileHelper.getAppFilesDir(getApplicationContext()) + "/";
		}
		return cacheImagePath;
	}

	/**
	 * 
	 * 获取本地缓存封面图片
	 * 
	 * @return
	 */
	private boolean getCoverImageCacshe() {
		boolean b = false;

		String cacheImagePath = getUrl();
		String imageName = String.valueOf((dxMember != null ? dxMember.getId() : -1)) + "_coverImage";
		cacheImagePath = cacheImagePath + imageName;

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("cacheImagePath =========== " + cacheImagePath);
		}

		byte[] imageBytes = ImageUtil.getImgCacheFromLocal2Byte(cacheImagePath);
		if (imageBytes != null) {
			Bitmap bitmap = ImageUtil.bytes2Bimap(imageBytes);
			ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
			coverImageView.setImageBitmap(bitmap);
			coverImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(FriendsCircleActivity.this).setTitle(R.string.change_footmark_cover)// 提示框标题
							.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {// 提示框的两个按钮
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									showDialog(INSERT_PICTURE_DIALOG);
									Constants.IMAGE_COMPRESS_HEIGHT = 640;
									setOnFinishListener(FriendsCircleActivity.this);
								}
							}).create().show();// 创建并显示
				}
			});

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("先读取当前登录用户的封面!!!!!!!111 imageName == " + imageName);
			}
			TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
			coverHintTextView.setVisibility(View.GONE);
			b = true;
		}

		return b;
	}

	/**
	 * 改写缓存数据: the cached first page gets the list left after a deletion and one less in its
	 * total; its cover stays.
	 */
	private static void rewriteCacheAfterDelete(ArrayList<IPageList> list) {
		ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsCircle();
		if (dxPages == null) {
			dxPages = new ArrayList<DXPage>();
		}
		DXPage dxPage = dxPages.size() > 0 ? dxPages.get(0) : null;
		if (dxPage != null) {
			dxPage.setTotal(dxPage.getTotal() - 1);
		} else {
			dxPage = new DXPage();
			dxPage.setTotal(list.size());
		}
		dxPage.setList(list);
		if (dxPages.size() > 0) {
			dxPages.remove(0);
		}
		dxPages.add(0, dxPage);
		// 缓存数据
		FileCacheUtils.writeFriendsCircle(dxPages);
	}

	/**
	 * Removes the first row with the given id and refreshes the adapter on the calling thread.
	 * Precondition: dxMember is set and every row is a DXMessage.
	 */
	private void deleteRefreshData(final String messageId) {

		if (iPageLists != null) {
			int zise = iPageLists.size();
			for (int i = 0; i < zise; i++) {
				DXMessage dxMessage = (DXMessage) iPageLists.get(i);
				String msgId = dxMessage.getId();
				if (!StringUtils.isEmpty(msgId)) {
					if (messageId.equals(msgId)) {
						iPageLists.remove(i);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		// The list is copied before the thread starts, so the cache is written from a snapshot
		// that later changes to the rows do not affect.
		final ArrayList<IPageList> pageListsCopy = iPageLists != null ? new ArrayList<IPageList>(iPageLists) : new ArrayList<IPageList>();
		final String memberId = String.valueOf(dxMember.getId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				rewriteCacheAfterDelete(pageListsCopy);
				
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("删除足迹之后，刷新缓存成功");
				}
				
				// The same id is also removed from this member's own footmark cache, and that
				// page's total drops by one.
				ArrayList<DXPage> dxPages3 = FileCacheUtils.readFriendsFootmarkByMemberID(memberId);
				if (dxPages3 != null && dxPages3.size() > 0) {
					
					DXPage dxPage3 = dxPages3.get(0);
					if (dxPage3 != null) {
						ArrayList<IPageList> arrayList = dxPage3.getList();
						if (arrayList != null && arrayList.size() > 0) {
							int size = arrayList.size();
							for (int k = 0; k < size; k++) {
								DXMessage dxMessage2 = (DXMessage) arrayList.get(k);
								String id = dxMessage2.getId();
								if (!StringUtils.isEmpty(id)) {
									if (messageId.equals(id)) {
										arrayList.remove(k);
										dxPage3.setList(arrayList);
										dxPage3.setTotal(dxPage3.getTotal()-1);
										dxPages3.remove(0);
										dxPages3.add(0, dxPage3);
										FileCacheUtils.writeFriendsFootmarkByMemberID(dxPages3, memberId);
										
										if (DXLogUtil.DEBUG) {
											DXLogUtil.v("删除个人足迹之后，刷新缓存成功");
										}
										break;
									}
								}
							}
						}
					}
				}
				
			}
		}).start();
	}

	/** 监听scroll的变化 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Idle restarts the download queue, a touch drag puts away the comment editor and
			// keyboard, and a fling pauses downloads.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止拖动的时候获取当前可见图片
				isScrollFling = false;
				getDownloadImage().taskRestart();
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动的时候过滤
				((RelativeLayout) findViewById(R.id.comment_edit_layout)).setVisibility(View.GONE);
				((SmileyView) findViewById(R.id.smiley_view)).setVisibility(View.GONE);
				manager.hideSoftInputFromWindow(((EditText) findViewById(R.id.comment_input)).getApplicationWindowToken(), 0);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (!isScrollFling) {
					isScrollFling = true;
					getDownloadImage().taskPause();
				}
				break;
			default:
				break;
			}
			// Loads more only when the list is idle at its last row and the rows, minus the header
			// and footer, number fewer than total. Example: 20 items give 22 rows, and 20 < 25
			// lets page `index + 1` load.
			if (listView == null || lastItemCount != listView.getCount() || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || listView.getCount() - 2 >= total) {
				return;
			}

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("isReadDataComplete ================ >>>>>>>>>>> " + isReadDataComplete);
			}
			if (isReadDataComplete) {
				isReadDataComplete = false;
				showLoadingFooterView();
				index = index + 1;
				getNetData(false);
			}

		}

		// The position just past the last visible row, set in onScroll. It equals getCount when
		// the last row is visible, for example first 12, visible 10 and count 22.
		private int lastItemCount;

		// 第一个可见的index，可见的图片的个数，总个数
		// 拖动的时候不调试过载图片的方法
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The first scroll showing more than one row after a data bind restarts the download
			// queue.
			lastItemCount = firstVisibleItem + visibleItemCount;
			if (visibleItemCount > 1 && !isFirstLoadingEnd) {
				isFirstLoadingEnd = true;
				getDownloadImage().taskRestart();
			}
		}
	};

	/**
	 * 进入足迹详情
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
			DXMessage dxMessage = (DXMessage) parent.getItemAtPosition(position);
			if (dxMessage != null) {

				Intent intent = new Intent(FriendsCircleActivity.this, FootmarkDetailActivity.class);
				intent.putExtra("from", "");
				intent.putExtra("message", dxMessage);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);

				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("dxMessage.getMemberID() === " + dxMessage.getMemberID() + ",,,dxMember.getId() === " + dxMember.getId());
				}
				if (dxMessage.getMemberID() == dxMember.getId()) {
					intent.putExtra("from", FriendsCircleActivity.class.getSimpleName());
				}
				startActivityForResult(intent, 111);
			}
		}
	};

	/** 重传更新数据广播处理 */
	public class AgainFootmarkBroadcast extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("onReceive =======接收足迹重传后更新数据的广播=== " + intent + "  context == " + context);
				DXLogUtil.v("intent.getAction() ==== " + intent.getAction());
			}
			if (intent != null) {

				if ("com.gardavik.ui.FOOTMARKBROADCASTACTION".equals(intent.getAction())) {

					Object extra;
					// Reading a Serializable extra can throw on a malformed payload; such
					// broadcasts are dropped.
					try {
						extra = intent.getSerializableExtra("imageList");
					} catch (RuntimeException e) {
						return;
					}
					// The broadcast is ignored unless the list holds only ImageUrl items or nulls
					// and "messageID" parses as an int.
					if (extra instanceof ArrayList && isImageUrlList((ArrayList<?>) extra)) {
						ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) extra;
						String dxMessageID = intent.getStringExtra("messageID");
						if (StringUtils.isEmpty(dxMessageID)) {
							return;
						}
						int messageID;
						try {
							messageID = Integer.parseInt(dxMessageID);
						} catch (NumberFormatException e) {
							return;
						}
						Message msg = Message.obtain();
						msg.arg1 = messageID;
						msg.obj = imageUrls;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * An empty list, or one with null items only, counts as an ImageUrl list.
	 */
	private static boolean isImageUrlList(ArrayList<?> list) {
		for (Object item : list) {
			if (item != null && !(item instanceof ImageUrl)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Merges re-uploaded images into the matching row. Example: a row holding images A, B and C
	 * that receives B' with B's imageID ends up as A, B', C.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {

			if (msg != null) {
				ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) msg.obj;
				// The id is compared as the string form of the int from the broadcast.
				String dxMessageID = String.valueOf(msg.arg1);
				if (!StringUtils.isEmpty(dxMessageID)) {
					ArrayList<IPageList> arrayList = adapter.getData();
					DXMessage dxMessage = null;
					ArrayList<ImageUrl> urls = null;
					if (arrayList != null && arrayList.size() > 0) {
						int size = arrayList.size();
						// A local row position, not the page field of the same name.
						int index = 0;
						for (int i = 0; i < size; i++) {
							dxMessage = (DXMessage) arrayList.get(i);
							if (dxMessage != null && dxMessageID.equals(dxMessage.getId())) {
								urls = dxMessage.getListImageUrl();
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("urls === " + urls);
								}
								index = i;
								break;
							}
						}

						// Nothing changes and no toast is shown unless the matching row already
						// has images. Each incoming imageID is compared with equals, so it must be
						// non-null.
						if (urls != null && urls.size() > 0) {
							int l = urls.size();
							for (int i = 0; i < l; i++) {
								ImageUrl imageUrl = urls.get(i);
								if (imageUrl != null) {
									String imgID = imageUrl.getImageID();
									int k = imageUrls.size();
									for (int j = 0; j < k; j++) {
										ImageUrl imageUrl2 = imageUrls.get(j);
										if (imageUrl2 != null) {
											String imageID = imageUrl2.getImageID();
											if (DXLogUtil.DEBUG) {
												DXLogUtil.v("imageID === " + imageID + " ==== i === " + i + " === imgID ==== " + imgID);
											}
											if (imageID.equals(imgID)) {
												urls.remove(i);
												urls.add(i, imageUrl2);
												break;
											}
										}
									}
								}
							}
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("urls ===>>>>>>>>>>> " + urls);
							}
							dxMessage.setListImageUrl(urls);
							// Flags the row so the adapter reloads its images, then puts it back
							// at the same position.
							dxMessage.setRefreshImage(true);
							arrayList.remove(index);
							arrayList.add(index, dxMessage);
							adapter.notifyDataSetChanged();
							if (DXLogUtil.DEBUG) {
								DXLogUtil.v("重传更新数据 === " + dxMessageID);
							}
							DXUtils.showToast(getApplicationContext(), R.string.str_upload_finish);
						}
					}
				}
			}

		};
	};

	@Override
	protected void onNewMessage(int count) {
	}

	@Override
	protected void onLoginFinish(boolean isOK) {
	}

	@Override
	protected void onNewCheckin() {
		index = 1;
		if (dxMember == null) {
			if (cache != null) {
				dxMember = cache.getCurrentDxMember();
			}
		}
		if (footmarkProgressBar != null) {
			if (listView != null) {
				listView.setLockRefresh(false);
			}
			footmarkProgressBar.setVisibility(View.VISIBLE);
		}
		getNetData(false);// 立即执行从网络获取数据
	}

	@Override
	protected void OnServiceConnectedFinish(boolean isSuccess) {
		setTabNewMessage();
	};
	
	@Override
	public void onAddImageFinish(Uri uri, Bitmap bitmap) {
		if (uri != null) {
			startActivityForResult(new Intent(FriendsCircleActivity.this, ClipPictureActivity.class).putExtra("imageUrl", uri.toString()).putExtra("from", FriendsCircleActivity.class.getSimpleName()), PICTURE_ROTATE_FRIEND);
		}
	}
	/**
	 * Path of the cropped cover file from the last crop result.
	 */
	private String cacheImagePath;

	/**
	 * 上传图片
	 * 
	 * @param b
	 *            字节数组
	 */
	private void uploadImage(byte[] b, String cacheImagePath) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("========上传图片>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>========");
		}
		if (b != null && b.length > 0) {
			Bitmap bitmap = ImageUtil.bytes2Bimap(b);
			ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
			coverImageView.setImageBitmap(bitmap);
			TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
			coverHintTextView.setVisibility(View.GONE);
			mImageBytes = b;
			if (!StringUtils.isEmpty(cacheImagePath)) {
				new UploadImageTask().execute(FriendsCircleActivity.this, 224, cacheImagePath, String.valueOf(dxMember.getId()), yunSave);
			}
		} else {
			DXUtils.showMessageDialog("107", "", "添加图片失败请重新选择图片上传", "", dxHandler);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same navigation as back(), and the key event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Constants.IMAGE_COMPRESS_HEIGHT = 480;
			/** menuActivity进入 */
			if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
				backToMenu();
			} else {
				backToHome();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping references leaves later callbacks holding nulls; bindData returns early once
		// the activity is destroyed.
		if (listView != null) {
			listView = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		if (dxMember != null) {
			dxMember = null;
		}
		if (iPageLists != null) {
			iPageLists = null;
		}
		if (currentNick != null) {
			currentNick = null;
		}
		if (footCommentEditLayout != null) {
			footCommentEditLayout = null;
		}
		if (manager != null) {
			manager = null;
		}
		if (mSmileyView != null) {
			mSmileyView = null;
		}
		if (headView != null) {
			headView = null;
		}
		if (mImageBytes != null) {
			mImageBytes = null;
		}
		if (footmarkBroadcast != null) {
			// Unregisters the receiver registered in onCreate.
			unregisterReceiver(footmarkBroadcast);
			footmarkBroadcast = null;
		}
	}
}
