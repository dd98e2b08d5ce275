/*
 * Shows one member's footmarks as a paged list under a header that holds a cover picture,
 * nickname, signature and avatar, and lets the logged-in member replace their own cover. onCreate
 * first fills the header and list from the per-member file cache and then asks ArroundNetWorkTask
 * for pages of 20, which come back to bindData under tag 60 through the shared page field. A new
 * cover goes from the picture dialog to ClipPictureActivity, then to UploadImageTask (tag 224) and
 * a follow-up request (tag 223), after which the cached member and footmark covers are rewritten
 * on a background thread. Results from FootmarkDetailActivity delete or replace rows in the
 * adapter and in both caches. Flags set along the way decide what back() and onKeyDown report to
 * the caller.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.UploadImageTask;
import com.gardavik.model.Cover;
import com.gardavik.model.CoverImage;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.adapter.MyFootmarkAdapter;
import com.gardavik.ui.periphery.FootmarkDetailActivity;
import com.gardavik.ui.widget.PullToRefreshListView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.YunSave;

import java.util.ArrayList;

@SuppressWarnings({ "unchecked", "static-access" })
public class MyFootmarkItemActivity extends DXActivity implements IBindData, InsertionPictureOnFinishListener {

	private PullToRefreshListView listView;
	private MyFootmarkAdapter adapter;
	// Page number of the list, starting at 1; getMore and the scroll listener increment it before
	// a request, and bindData overwrites it with the index the server page reports.
	private int index = 1;
	private View headView = null;
	// Id of the footmark last returned from FootmarkDetailActivity under request 111; refreshCache
	// deletes or replaces the cached item with this id.
	private String messageId = "-1";
	// 拍照回来的文件.
	private String cacheImagePath;

	// Set in setCurrentFlag from the "memberID" extra; when it equals dxMemberID the list is the
	// viewer's own and the cover can be changed.
	private int memberID;
	private String memberNick;
	// Total footmark count from the last tag 60 page, compared with the adapter count and with
	// index * 20 to decide whether more pages exist.
	private int total;
	// firstVisibleItem + visibleItemCount from onScroll; it equals listView.getCount() only when
	// the last row, footer included, is on screen.
	private int lastItemCount;
	// True while a page requested from the scroll listener has not yet been bound.
	private boolean isLoadingMore = false;
	// Set by getCoverData on page 1 or by the first onScroll that shows more than one row, so
	// onScroll restarts image downloads at most once.
	private boolean isFirstLoadingEnd = false;

	private YunSave yunSave;
	
	// Set once a clipped cover has been read back or its upload confirmed; makes back() report
	// messageID "-1" with "boolean" true.
	private boolean isUplaodImage = false;

	// Request code for ClipPictureActivity; onActivityResult reads the clipped file path from its
	// "url" extra.
	public final int PICTURE_ROTATE_FRIEND = 2005;

	// Last message received from the detail screen; it is returned to the caller under
	// "listMessageComment".
	private DXMessage dxMessage = null;
	
	// The same DXPage instance is passed to every list request, and bindData reads its cover,
	// list, total and index after a tag 60 success.
	private DXPage page;
	// Full cover URL built in bindData for tag 224; after tag 223 succeeds it is written as both
	// the image and the thumbnail into the member and footmark caches.
	private String upYunUrl;
	
	// Set when a footmark is removed after the detail screen reports deletion.
	private boolean isDeleteFootmark;
	// Set whenever the detail screen returns without deletion, so the caller is told to refresh
	// comments.
	private boolean isRefreshComment;
	// Id of the logged-in member, left at 0 when the cache holds no current member.
	private long dxMemberID;
	
	// Bytes of the new cover kept from uploadImage until the cache update thread after tag 223
	// releases them.
	private byte[] mImageBytes = null;
	// Set when the message list is opened from the next() menu; back() then reports messageID
	// "-2".
	private boolean isSeeUnReadCommentMessage = false;

	// Order matters: the header is filled from the file cache before any network data arrives, the
	// adapter starts with cached rows, and only then is the first page requested, so bindData for
	// page 1 replaces those cached rows. setCurrentFlag must have run before this point, because
	// memberID and memberNick are read here for the title and cache keys.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.changeNextImage(R.drawable.btn_party_point);
		changeBackImage(R.drawable.search_arrow_left);

		// yunSave supplies the address prefix used in bindData tag 224 and is handed to
		// UploadImageTask in uploadImage.
		yunSave = DXUtils.yunSaveData(false);

		// Its result reaches bindData under tag 26, which bindData does not handle, so nothing on
		// this screen depends on it.
		new NetWorkTask().execute(this, 26, "clickMyFootPrint", null);

		// With no cache or no current member, dxMemberID stays 0 and every ownership check below
		// compares memberID with 0.
		if (cache != null) {
			DXMember dxMember = cache.getCurrentDxMember();
			if (dxMember != null) {
				dxMemberID = dxMember.getId();
			}
		}
		
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("dxMemberID =========== " + dxMemberID + " ,,,========" + memberID + "================== " + memberID);
		}
		
		if (memberID == dxMemberID) {
			setTopTitle("我的足迹");
		} else {
			setTopTitle(memberNick);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.my_footmark_listview);
		headView = inflater.inflate(R.layout.foormark_header, null);
		
		
		ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
		// The default cover is set as the background, so a cover later set as the image, cached or
		// downloaded, is drawn over it.
		Bitmap coverBmp = ImageUtil.readDrawableBitmap(this.getApplicationContext(), R.drawable.none_cover);
		coverImageView.setBackgroundDrawable(new BitmapDrawable(coverBmp));
		
		listView.addHeaderView(headView);

		// 先读取主题信息
		ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsFootmarkByMemberID(String.valueOf(memberID));
		if (dxPages == null) {
			dxPages = new ArrayList<DXPage>();
			dxPages.add(new DXPage());
		}
		// This local page is separate from the page field, which stays null until getNetData
		// creates it.
		DXPage page = dxPages.get(0);
		
		// Local cover file path: the cache directory followed by the member id and "_coverImage",
		// e.g. member 42 gives "<dir>42_coverImage".
		String cacheImagePath = getUrl();
		String imageName = memberID != -1 ? String.valueOf(memberID) : String.valueOf(-1);
		imageName += "_coverImage";
		cacheImagePath += imageName;
		
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("先读取当前登录用户的封面!! ----MyFootmarkItemActivity----- !!!!!111 cacheImagePath == " + cacheImagePath);
		}
		
		// A cover file on disk is shown at once and hides the hint; otherwise the cover URL from
		// the cached page is queued for download.
		byte[] b = ImageUtil.getImgCacheFromLocal2Byte(cacheImagePath);
		if (b != null) {
			Bitmap bitmap = ImageUtil.bytes2Bimap(b);
			coverImageView.setImageBitmap(bitmap);
			
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("先读取当前登录用户的封面!! ----MyFootmarkItemActivity----- !!!!!111 imageName == " + imageName);
			}
			
			TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
			coverHintTextView.setVisibility(View.GONE);
			
			// Only the owner gets the dialog. The button labelled cancel just dismisses it; the
			// one labelled ok opens INSERT_PICTURE_DIALOG, raises IMAGE_COMPRESS_HEIGHT to 640
			// (back() and onKeyDown set it back to 480) and registers this activity so
			// onAddImageFinish receives the picked picture.
			coverImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (memberID == dxMemberID) {
						new AlertDialog.Builder(MyFootmarkItemActivity.this).setTitle(R.string.change_footmark_cover).setPositiveButton(R.string.str_cancel, new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.str_ok, new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showDialog(INSERT_PICTURE_DIALOG);
								Constants.IMAGE_COMPRESS_HEIGHT = 640;
								setOnFinishListener(MyFootmarkItemActivity.this);
							}
						}).create().show();
					}
				}
			});
		}else {
			// Also attaches the same cover click listener, so the cover is clickable whichever
			// branch ran.
			setCoverImageData(page.getCover());
		}

		if (adapter == null) {
			adapter = new MyFootmarkAdapter(this, getDownloadImage(), String.valueOf(dxMemberID));
			// Cached rows are shown immediately; getCoverData fills the header here because index
			// is still 1. In both branches the adapter's ID ends up as the viewed member's id.
			if (page != null && page.getList() != null && page.getList().size() > 0) {
				getCoverData(page);
				adapter.setData(page.getList());
				if (memberID == dxMemberID) {
					adapter.setID(String.valueOf(dxMemberID));
				} else {
					adapter.setID(String.valueOf(memberID));
				}
			} else {
				adapter.setData(new ArrayList<IPageList>());
				if (memberID == dxMemberID) {
					adapter.setID(String.valueOf(dxMemberID));
				} else {
					adapter.setID(String.valueOf(memberID));
				}
			}

		}

		// progressView comes from DXActivity; showLoadingFooterView and showStatusFooterView
		// switch its content later.
		listView.addFooterView(progressView);
		listView.setAdapter(adapter);
		listView.setKeyTIme(60);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a header and footer present, the list's adapter returns null for those
				// rows, so the null check limits clicks to footmark rows; the detail screen's
				// answer arrives in onActivityResult as request 111.
				DXMessage indexFoormark = (DXMessage) parent.getAdapter().getItem(position);
				if (indexFoormark != null) {
					startActivityForResult(new Intent(MyFootmarkItemActivity.this, FootmarkDetailActivity.class)
													.putExtra("message", indexFoormark)
													.putExtra("from", "MyFootmarkItemActivity"), 111);
				}
			}

		});

		// When a row leaves the screen its three image views are hidden and their bitmaps and
		// backgrounds dropped; this assumes every recycled row carries a
		// MyFootmarkAdapter.ViewHolder tag.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {

			@Override
			public void onMovedToScrapHeap(View view) {
				if (view != null) {
					MyFootmarkAdapter.ViewHolder holder = (MyFootmarkAdapter.ViewHolder) view.getTag();
					ImageView imageView = holder.footmarkSepImageView1;
					imageView.setVisibility(View.GONE);
					imageView.setImageBitmap(null);
					imageView.setBackgroundDrawable(null);
					imageView = holder.footmarkSepImageView2;
					imageView.setVisibility(View.GONE);
					imageView.setImageBitmap(null);
					imageView.setBackgroundDrawable(null);
					imageView = holder.footmarkPhotoImageView;
					imageView.setVisibility(View.GONE);
					imageView.setImageBitmap(null);
					imageView.setBackgroundDrawable(null);
				}

				// The adapter's map is emptied once it holds more than 5 entries.
				if (adapter != null && adapter.map != null && adapter.map.size() > 5) {
					adapter.map.clear();
				}

			}
		});

		listView.setOnScrollListener(scrollListener);
		// First network request; its page 1 replaces the cached rows in bindData.
		getNetData();	
		
		TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
		// On someone else's list the next button and the cover hint are hidden.
		if (memberID != dxMemberID) {
			this.hideNextBtn();
			coverHintTextView.setVisibility(View.GONE);
		}
		
	}

	private void getNetData() {
		// Created once and reused, so every tag 60 result lands in the same object that bindData
		// reads.
		if (page == null) {
			page = new DXPage();
		}

		// Asks for page index with 20 items under tag 60; the answer comes back to bindData.
		new ArroundNetWorkTask().execute(this, 60, String.valueOf(memberID), index, 20, dxHandler, page);
	}

	@Override
	protected void setCurrentFlag() {
		super.setCurrentFlag();
		// Integer.parseInt throws NumberFormatException if the "memberID" extra is missing or not
		// a number.
		memberID = Integer.parseInt(getIntent().getStringExtra("memberID"));
		memberNick = getIntent().getStringExtra("name");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK; cancelled results change nothing.
		if (-1 == resultCode) {
			switch (requestCode) {
			case PICTURE_ROTATE_FRIEND:
				// The clipped picture's path comes back under "url"; when a file can be read there
				// it becomes the new cover and is uploaded.
				if (data != null) {
					cacheImagePath = data.getStringExtra("url");
					byte[] b = ImageUtil.getImgCacheFromLocal2Byte(cacheImagePath);
					if (b != null) {
						isUplaodImage = true;
						uploadImage(b, cacheImagePath);
					}
				}
				break;
			case 111:
				if (data != null) {
					messageId = data.getStringExtra("messageID");
					// "boolean" true means the footmark was deleted in the detail screen; false
					// means it was viewed or changed, and the extra present decides how the row is
					// refreshed.
					boolean flag = data.getBooleanExtra("boolean", false);
					if (flag) {
						
						if (adapter != null) {
							ArrayList<IPageList> iPageLists = adapter.items;
							if (iPageLists != null && iPageLists.size() > 0) {
								
								for (int i=0; i<iPageLists.size(); i++) {
									DXMessage item = (DXMessage) iPageLists.get(i);
									if (item != null) {
										String msgId = item.getId();
										if (!StringUtils.isEmpty(msgId) && messageId.equals(msgId)) {
											isDeleteFootmark = true;
											// The loop stops right after removing, so the element
											// that shifts into position i is never visited.
											iPageLists.remove(i);
											adapter.notifyDataSetChanged();
											if (DXLogUtil.DEBUG) {
												DXLogUtil.v("删除足迹成功 -------------->>>>>>>>");
											}
											break;
										}
									}
										
								}
								
							}
						}
						
						// flag true with no message makes refreshCache delete the item from both
						// file caches.
						refreshCache(flag, null);
						
					} else {
						isRefreshComment = true;
						// "againUplaod" replaces the row and both cached copies,
						// "listmessagecomment_isagainupload" only replaces the row, and
						// "listMessageComment" is only kept to hand back to the caller.
						if (data.hasExtra("againUplaod")) {
							dxMessage= (DXMessage) data.getSerializableExtra("againUplaod");
							if (dxMessage != null) {
								refreshAgainUplaodAdapterData(dxMessage);
								
								refreshCache(flag, dxMessage);
							}
						} else if (data.hasExtra("listmessagecomment_isagainupload")) {
							dxMessage = (DXMessage) data.getSerializableExtra("listmessagecomment_isagainupload");
							if (dxMessage != null) {
								refreshAgainUplaodAdapterData(dxMessage);
							}
						} else if (data.hasExtra("listMessageComment")) {
							dxMessage = (DXMessage) data.getSerializableExtra("listMessageComment");
						}
						
				}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 删除或更新缓存中的某条足迹
	 */
	private void refreshCache(final boolean flag, final DXMessage successDXMessage) {
		// The id is copied on the calling thread, so the background work uses the value at call
		// time even if messageId later changes or onDestroy clears it.
		final String targetId = messageId;
		// Runs off the main thread. Only the first cached page of the member's footmarks and of
		// the friends circle is searched. In each, the first item with the target id is removed,
		// and when flag is false and a message is given, that message is put back at the same
		// position before the list is written back to file.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 个人足迹 -----更新或删除足迹评论成功后 删除评论缓存
				ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsFootmarkByMemberID(String.valueOf(memberID));
				if (dxPages != null && dxPages.size() > 0) {
					DXPage dxPage = dxPages.get(0);
					if (dxPage != null) {
						ArrayList<IPageList> arrayList = dxPage.getList();
						if (arrayList != null && arrayList.size() > 0) {
							for (int k = 0; k < arrayList.size(); k++) {
								DXMessage item = (DXMessage) arrayList.get(k);
								String msgId = item.getId();
								if (!StringUtils.isEmpty(msgId) && msgId.equals(targetId)) {
									arrayList.remove(k);
									if (!flag && successDXMessage != null) {
										arrayList.add(k, successDXMessage);
									}
									dxPage.setList(arrayList);
									dxPages.remove(0);
									dxPages.add(0, dxPage);
									dxPages.remove(0);
									dxPages.add(0, dxPage);
									FileCacheUtils.writeFriendsFootmarkByMemberID(dxPages, String.valueOf(memberID));
									if (DXLogUtil.DEBUG) {
										if (!flag && successDXMessage != null) {
											DXLogUtil.v("更新个人足迹缓存成功 !!!!!!!!!");
										} else {
											DXLogUtil.v("删除缓存中一个item成功");
										}
									}
									
									break;
								}
							}
						}
					}
				}

				// 好友足迹 -----更新或删除足迹评论成功后 删除评论缓存
				dxPages = FileCacheUtils.readFriendsCircle();
				if (dxPages != null && dxPages.size() > 0) {
					DXPage dxPage = dxPages.get(0);
					if (dxPage != null) {
						ArrayList<IPageList> arrayList = dxPage.getList();
						if (arrayList != null && arrayList.size() > 0) {
							for (int i = 0; i < arrayList.size(); i++) {
								DXMessage item = (DXMessage) arrayList.get(i);
								if (item != null) {
									String msgId = item.getId();
									if (!StringUtils.isEmpty(msgId) && msgId.equals(targetId)) {
										arrayList.remove(i);
										if (!flag && successDXMessage != null) {
											arrayList.add(i, successDXMessage);
										}
										dxPage.setList(arrayList);
										dxPages.remove(0);
										dxPages.add(0, dxPage);
										dxPages.remove(0);
										dxPages.add(0, dxPage);
										FileCacheUtils.writeFriendsCircle(dxPages);
										if (!flag && successDXMessage != null) {
											DXLogUtil.v("更新足迹缓存成功 !!!!!!!!!");
										} else {
											DXLogUtil.v("删除缓存中一个item成功");
										}
										break;
									}
								}
							}
						} else {
							return;
						}
					}
				} else {
					return;
				}
			}
		}).start();
	}

	/**
	 * 刷新正在上传的item中的数据
	 */
	private void refreshAgainUplaodAdapterData(DXMessage againuplaod) {
		// Replaces the adapter row whose id matches againuplaod's, keeping its position, then
		// redraws; againuplaod must have a non-null id.
		if (adapter != null) {
			ArrayList<IPageList> iPageLists = adapter.getData();
			if (iPageLists != null && iPageLists.size() > 0) {
				for (int i = 0; i < iPageLists.size(); i++) {
					DXMessage dx = (DXMessage) iPageLists.get(i);
					if (dx != null && againuplaod.getId().equals(dx.getId())) {
						iPageLists.remove(i);
						iPageLists.add(i, againuplaod);
						adapter.setData(iPageLists);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} else {
				return;
			}
		}
	}

	

	@Override
	protected void back() {
		// Undoes the 640 set when a new cover was chosen.
		Constants.IMAGE_COMPRESS_HEIGHT = 480;
		// Later putExtra calls overwrite earlier ones. A comment refresh alone gives messageID =
		// messageId and "boolean" false; deletion together with a refresh ends with "boolean"
		// true; opening the message list always wins with messageID "-2" and true. With no flag
		// set, no result is set and the caller gets the default cancelled result.
		if (isDeleteFootmark || isRefreshComment || isUplaodImage || isSeeUnReadCommentMessage) {
			Intent intent = new Intent();
			intent.putExtra("listMessageComment", dxMessage);
			if (isUplaodImage) {
				intent.putExtra("messageID", "-1");
				intent.putExtra("boolean", true);
			} else {
				intent.putExtra("messageID", messageId);
			}
			if (isRefreshComment) {
				intent.putExtra("boolean", false);
			}
			if (isDeleteFootmark) {
				intent.putExtra("boolean", isDeleteFootmark);
			}
			if (isDeleteFootmark && isRefreshComment) {
				intent.putExtra("boolean", true);
			}
			if (isSeeUnReadCommentMessage) {
				intent.putExtra("messageID", "-2");
				intent.putExtra("boolean", true);
			}
			MyFootmarkItemActivity.this.setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	protected void next() {
		// Two-item menu: item 0 opens the message list and marks the result for the caller; any
		// other choice cancels the dialog.
		String[] strs = { "消息列表", "取消"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(strs, new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					isSeeUnReadCommentMessage = true;
					ActivityNavigate.startActivity(MyFootmarkItemActivity.this, "com.gardavik.ui.home.MessageListActivity", new Intent());
				} else {
					dialog.cancel();
				}

			}
		});
		builder.show();
	}

	@Override
	protected View getCenterView() {
		// The inflated layout must contain my_footmark_listview, which onCreate looks up.
		return inflater.inflate(R.layout.my_footmark_listview, null);
	}

	@Override
	public void bindData(int tag, Object object) {
		// Results arriving after destruction are dropped; onDestroy has cleared the fields used
		// here by then.
		if (!super.hasDetroy()) {
			if (tag == 60) {
				// Cleared on every tag 60 result, success or not, so the scroll listener can
				// request again.
				isLoadingMore = false;
				if (object != null && (Boolean) object && page != null) {					
					setCoverImageData(page.getCover());
					
					getCoverData(page);
					if (page.getList() != null) {
						total = page.getTotal();
						index = page.getIndex();
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("total === " + total + " ,,, index ==== " + index);
						}

						if (adapter != null) {
							// Page 1 empties the rows first, so fresh data replaces what came from
							// the file cache instead of following it.
							if (index == 1) {
								if (adapter.items != null) {
									adapter.items.clear();
								}
								
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("adapter.items.size() =========" + adapter.items.size());
								}
							}
							adapter.setData(page.getList());
							adapter.notifyDataSetChanged();
						}
					
						// With total 45, index 2 gives 40 < 45 and shows the more button; index 3
						// gives 60, so the footer says there is no more content.
						if (index * 20 < total) {
							showStatusFooterView(getString(R.string.str_not_more_get), btnMoreOnClickListener);
						} else {
							showStatusFooterView(getString(R.string.str_not_more_content));
						}
					} else {
						showStatusFooterView(getString(R.string.str_not_more_content));
					}
				} else {
					showStatusFooterView(getString(R.string.str_not_more_content));
				}

			} else if (tag == 224) {
				// The upload result is a path that is trimmed and appended to the storage address;
				// the full URL is kept in upYunUrl and announced with a tag 223 request.
				if (object != null && object instanceof String) {
					
					if (yunSave != null) {
						String url = (String) object;
						String cloudImageUrl = yunSave.getYunSaveAddress() + url.trim();
						
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v(" cloudImageUrl ===bindData===== " + cloudImageUrl);
							DXLogUtil.v("足迹主题图片上传到云服务器成功!!!!!!!!!");
						}
						upYunUrl = cloudImageUrl;
						uploadImageSuccessNotify(cloudImageUrl, "");
					} else {
						DXUtils.showToast(MyFootmarkItemActivity.this, "上传失败!!!");
					}
				} else {
					DXUtils.showToast(MyFootmarkItemActivity.this, "上传失败!!!");
				}
			} else if (tag == 223) {
				if (object != null && object instanceof DXUploadImage) {
					DXUploadImage item = (DXUploadImage) object;
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("dxUploadImage.isSucceed() =============== " + item.isSucceed());
					}
					// On success the cover hint is hidden and the caches are updated on a new
					// thread, writing upYunUrl as both the image and the thumbnail.
					if (item.isSucceed()) {
						TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);
						coverHintTextView.setVisibility(View.GONE);
						isUplaodImage = true;
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("足迹主题图片上传成功!!!!!!!!!");
						}
						DXUtils.showToast(MyFootmarkItemActivity.this, "上传成功!!!");


						new Thread(new Runnable() {
							@Override
							public void run() {

								// -----更新当前登录用户信息
								DXMember dxMember = cache.getCurrentDxMember();
								upCacheData(upYunUrl, upYunUrl, dxMember);
								// -----更新个人足迹当前用户缓存
								ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsFootmarkByMemberID(String.valueOf(memberID));
								// Only the first cached page is kept; clearing and re-adding
								// writes back a list that holds just that page with its new cover.
								if (dxPages != null && dxPages.size()>0) {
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
										dxPages.clear();
										dxPages.add(dxPage);
										FileCacheUtils.writeFriendsFootmarkByMemberID(dxPages, String.valueOf(memberID));
										
										if (DXLogUtil.DEBUG) {
											DXLogUtil.v("个人足迹--------" + "当前登录用户" + "-----------------》足迹主题图片成功后，更新缓存成功!!!!!!!!!!!!!!!!!!!!!!!!");
										}
									}
								}

								// Drops the cover bytes held since uploadImage.
								if (mImageBytes != null) {
									mImageBytes = null;
								}
							}
						}).start();

					} else {
						DXUtils.showToast(MyFootmarkItemActivity.this, "上传失败!!!");
					}

				} else {
					DXUtils.showToast(MyFootmarkItemActivity.this, "上传失败!!!");
				}
			}
		}
	}

	private void uploadImageSuccessNotify(String cloudImageUrl, String local) {
		// Sends a tag 223 request with fixed arguments, the full cloud URL and the local path; the
		// result comes back to bindData under tag 223.
		new ArroundNetWorkTask().execute(this, 223, String.valueOf(7), "", new ArrayList<Long>(), cloudImageUrl, "", local, dxHandler);
	}

	/**
	 * 更新当前登录用户及好友足迹缓存中的主题图片
	 * @param uploadResult 主题图片地址
	 * @param thumbnailsResult 主题图片缩略图地址
	 * @param dxMember 当前登录用户信息
	 */
	private void upCacheData(String uploadResult, String thumbnailsResult, DXMember dxMember) {
		// 更新当前登录用户基本资料
		if (dxMember != null) {
			// Empty values leave the member's fields as they are, but the friends-circle cover
			// below is overwritten with whatever was passed.
			if (!StringUtils.isEmpty(uploadResult)) {
				dxMember.setCoverImage(uploadResult);
			}
			if (!StringUtils.isEmpty(thumbnailsResult)) {
				dxMember.setCoverImageThumbs(thumbnailsResult);
			}
			// Writes the changed member back to the cache.
			cache.setCurrentDxMember(dxMember);
		}
		// 好友足迹 -----主题图片成功后，更新缓存
		ArrayList<DXPage> dxPages = FileCacheUtils.readFriendsCircle();
		// As with the member cache, the friends-circle cache is rewritten with only its first
		// page.
		if (dxPages != null && dxPages.size()>0) {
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
				coverImage.setImage(uploadResult);
				coverImage.setThumbnail(thumbnailsResult);
				cover.setCoverImage(coverImage);
				dxPage.setCover(cover);
				dxPages.clear();
				dxPages.add(dxPage);
				FileCacheUtils.writeFriendsCircle(dxPages);
				
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("个人足迹-------------------------》足迹主题图片成功后，更新缓存成功!!!!!!!!!!!!!!!!!!!!!!!!");
				}
			}
		}
	}

	private void getCoverData(DXPage page) {
		// Runs only for page 1, so later pages never touch the header. The click listener, badge
		// and avatar download all depend on cover being non-null; after that, queued downloads are
		// started with doTask, and isFirstLoadingEnd is set so onScroll does not restart them.
		if (index == 1) {
			// 设置头像、昵称、个人签名
			Cover cover = page.getCover();
			// 设置用户名
			TextView coverNickTextView = (TextView) headView.findViewById(R.id.cover_nick);
			if (cover != null && coverNickTextView != null) {
				String coverName = cover.getNick();
				if (!TextUtils.isEmpty(coverName)) {
					coverNickTextView.setText(coverName);
				} else {
					coverNickTextView.setText("");
				}
				TextView signInTextView = (TextView) headView.findViewById(R.id.sign_in);

				String sigin = cover.getSign();
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("sigin =================>>>>>>>>>>>>>>  " + sigin);
				}
				if (!StringUtils.isEmpty(sigin)) {
					signInTextView.setText(sigin);
					signInTextView.setVisibility(View.VISIBLE);
				} else {
					signInTextView.setVisibility(View.GONE);
				}

				ImageView iconImageView = (ImageView) headView.findViewById(R.id.album_header);
				iconImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The id is passed as a string, the same form setCurrentFlag parses here.
						intent.putExtra("memberID", cover.getMemberId() + "");
						intent.putExtra("name", cover.getNick());
						intent.putExtra("from", "MyFootmarkItemActivity");
						ActivityNavigate.startActivity(MyFootmarkItemActivity.this, "com.gardavik.ui.home.PersonDetailActivity", intent);
					}
				});

				ImageView bigGunSayIcon = (ImageView) headView.findViewById(R.id.big_gun_say_icon);
				if (cover.isDaren()) {
					bigGunSayIcon.setVisibility(View.VISIBLE);
				} else {
					bigGunSayIcon.setVisibility(View.GONE);
				}

				if (cover != null) {
					String url = cover.getImage();

					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("url ====================用户头像======================" + url);
					}

					if (!TextUtils.isEmpty(url) && iconImageView != null) {
						getDownloadImage().addTask(url, iconImageView);
					}
				}
			}
			isFirstLoadingEnd = true;
			getDownloadImage().doTask();
		}
	}
	
	// Prefers the cover image URL and falls back to cover.getImage(); the hint follows whichever
	// URL was chosen. For example, an empty cover image URL with cover.getImage() "x" downloads
	// "x" and hides the hint. When getCoverImage() is null, neither a download nor the hint
	// changes, but the click listener is still attached.
	private void setCoverImageData(Cover cover) {
		if (cover != null && headView != null) {
			// 设置封面图片
			ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
			TextView coverHintTextView = (TextView) headView.findViewById(R.id.cover_hint);

			CoverImage coverImage = cover.getCoverImage();
			if (coverImage != null) {
				String coverUrl = coverImage.getImage();

				if (!TextUtils.isEmpty(coverUrl) && coverImageView != null) {
					getDownloadImage().addTask(coverUrl, coverImageView);
				} else {
					coverUrl = cover.getImage();

					if (!StringUtils.isEmpty(coverUrl) && coverImageView != null) {
						getDownloadImage().addTask(coverUrl, coverImageView);
					}
				}

				if (!StringUtils.isEmpty(coverUrl)) {
					coverHintTextView.setVisibility(View.GONE);
				} else {
					coverHintTextView.setVisibility(View.VISIBLE);
				}

				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("coverUrl ====================主题背景图片=======================" + coverUrl);
				}
			}

			coverImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (memberID == dxMemberID) {
						new AlertDialog.Builder(MyFootmarkItemActivity.this).setTitle(R.string.change_footmark_cover).setPositiveButton(R.string.str_cancel, new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.str_ok, new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showDialog(INSERT_PICTURE_DIALOG);
								Constants.IMAGE_COMPRESS_HEIGHT = 640;
								setOnFinishListener(MyFootmarkItemActivity.this);
							}
						}).create().show();
					}
				}
			});
		}
	}
	
	private void getMore() {
		// bindData later sets index to what the returned page reports.
		++index;
		new ArroundNetWorkTask().execute(this, 60, String.valueOf(memberID), index, 20, dxHandler, page);
	}
	

	final DXActivity.BtnMoreOnClickListener btnMoreOnClickListener = new DXActivity.BtnMoreOnClickListener() {

		@Override
		public void onClick(View btn) {
			// The more button loads another page only while the adapter holds fewer rows than
			// total.
			if (adapter != null && adapter.getCount() < total) {
				showLoadingFooterView();
				getMore();
			}

		}

	};


	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Image downloads restart whenever scrolling stops.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				getDownloadImage().taskRestart();
				break;

			}

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("lastItemCount === " + lastItemCount);
				DXLogUtil.v("listView.getCount() === " + listView.getCount());
				DXLogUtil.v("total === " + total);
			}

			// listView.getCount() includes the header and footer, e.g. 20 rows give 22, so first
			// visible 15 with 7 visible means the end was reached. isLoadingMore then blocks
			// further requests until bindData handles tag 60.
			if (listView != null && lastItemCount == listView.getCount()) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!isLoadingMore && (adapter != null ? adapter.getCount() : 0) < total) {
						isLoadingMore = true;
						showLoadingFooterView();
						++index;
						getNetData();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			lastItemCount = firstVisibleItem + visibleItemCount;

			// 为了避免多次下载图片
			if (visibleItemCount > 1 && !isFirstLoadingEnd) {
				isFirstLoadingEnd = true;
				getDownloadImage().taskRestart();
			}
		}
	};

	@Override
	public void onAddImageFinish(Uri uri, Bitmap bitmap) {
		// A null uri is ignored; otherwise the picture goes to ClipPictureActivity and comes back
		// in onActivityResult as PICTURE_ROTATE_FRIEND.
		if (uri != null) {
			startActivityForResult(new Intent(MyFootmarkItemActivity.this, ClipPictureActivity.class).putExtra("imageUrl", uri.toString()).putExtra("from", "MyFootmarkItemActivity"),
					PICTURE_ROTATE_FRIEND);
		}
	}

	private void uploadImage(byte[] bImage, String url) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("========上传图片>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>========");
		}
		// The new cover is shown at once, before the upload finishes; the upload itself starts
		// only when a file path is present and reports under tag 224.
		if (bImage != null && bImage.length > 0) {
			Bitmap bitmap = ImageUtil.bytes2Bimap(bImage);
			ImageView coverImageView = (ImageView) headView.findViewById(R.id.album_cover);
			coverImageView.setImageBitmap(bitmap);
			// 保存更新后、压缩后的单个图片流
			mImageBytes = bImage;
			if (!StringUtils.isEmpty(url)) {
				new UploadImageTask().execute(this, 224, url, String.valueOf(dxMemberID), yunSave);
			}
		} else {
			// Empty or null bytes show a message dialog through dxHandler instead of uploading.
			DXUtils.showMessageDialog("107", "", "添加图片失败请重新选择图片上传", "", dxHandler);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The compress height is reset on every key press, not only back.
		Constants.IMAGE_COMPRESS_HEIGHT = 480;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the dialog is visible, back returns false without finishing; otherwise the
			// result is built exactly as in back().
			if (!dialog.isVisible()) {
				if (isDeleteFootmark || isRefreshComment || isUplaodImage || isSeeUnReadCommentMessage) {
					Intent intent = new Intent();
					intent.putExtra("listMessageComment", dxMessage);
					if (isUplaodImage) {
						intent.putExtra("messageID", "-1");
						intent.putExtra("boolean", true);
					} else {
						intent.putExtra("messageID", messageId);
					}
					if (isRefreshComment) {
						intent.putExtra("boolean", false);
					}
					if (isDeleteFootmark) {
						intent.putExtra("boolean", isDeleteFootmark);
					}
					if (isDeleteFootmark && isRefreshComment) {
						intent.putExtra("boolean", true);
					}
					if (isSeeUnReadCommentMessage) {
						intent.putExtra("messageID", "-2");
						intent.putExtra("boolean", true);
					}
					MyFootmarkItemActivity.this.setResult(RESULT_OK, intent);
				}
				finish();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private String getUrl() {

		String url = null;

		// The file name is appended directly to this directory, so both paths need a trailing
		// separator.
		if (FileHelper.isSDcardExist()) {
			url = cache.getCacheFileDirPath();
		} else {
			url = FileHelper.getAppFilesDir(getApplicationContext()) + "/";
		}
		return url;
	}

	@Override
	protected void onDestroy() {
		// Drops references to views, data and bytes; the refreshCache thread keeps working from
		// the id it copied.
		super.onDestroy();
		if (memberNick != null) {
			memberNick = null;
		}
		if (listView != null) {
			listView = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		if (headView != null) {
			headView = null;
		}
		if (page != null) {
			page = null;
		}
		if (messageId != null) {
			messageId = null;
		}
		if (mImageBytes != null) {
			mImageBytes = null;
		}
		if(dxMessage!=null)dxMessage=null;
	}

}
