package com.gardavik.ui.periphery;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardavik.R;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.Dish;
import com.gardavik.model.FavoriteDish;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.adapter.FootprintAdapter;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.listener.IShareBindOnFinishListener;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

/**
 * Place detail screen. Network results for the place, favorites, footprints, activities and dishes
 * all arrive through bindData, keyed by tag.
 */
public class DXDealerDescribeActivity extends DXActivity implements InsertionPictureOnFinishListener,DXActivity.IBindMicroBlogListener{

	private String mBindSyncId;
	private DXPlace place;
	private String placeID;
	private boolean isfavorite = false;
	private ArrayList<IPageList> pageLists;
	private int totalPageCount = -1;
	private int index = 1;
	private int footmarkCount = 0;
	private int size = 10;
	private boolean cancelFavoriteSuccess = false;
	private FootprintAdapter adapter;
	private boolean isInitFootmarkListData;
	private boolean isFirstLoadingEnd;
	private boolean isRefreshFootmark;
	private View mainHeadView;
	private int total;
	private boolean isHasMore;
	private long currentID;
	private int actionType;
	private GalleryFlowAdapter galleryFlowAdapter;
	private boolean isLoadingDataPlace;
	private boolean isOnClickFavorite;
	private ProgressBar progressBar;
	private ImageView menuView;
	private boolean isGetPlaceDeatil;
	final BtnMoreOnClickListener btnMoreOnClickListener;

	private RecommandDishAdapter recommandDishAdapter;
	private ArrayList<String> cancelCollectDishList;
	private ImageView collectImageView;
	private ProgressBar pbCollect;
	private long dishID;
	private int postion;
	private int operation;
	private IShareBindOnFinishListener shareBindListener;


	@Override
	public void bindData(int tag, Object viewObject) {
		// Results that arrive after the activity is destroyed are ignored, so no views are
		// touched.
		if (!super.hasDetroy()) {
			if (tag == 83) {
				if (viewObject instanceof DXPlace) {
					isGetPlaceDeatil = true;
					place = (DXPlace) viewObject;
					if (place != null) {

						if(DXLogUtil.DEBUG) DXLogUtil.e("商户收藏状态："+place.getFavoriteStatus());
						// Only "1" and "2" change the flag. Any other status keeps the previous
						// value.
						if ("1".equals(place.getFavoriteStatus())) {
							isfavorite = true;
						} else if ("2".equals(place.getFavoriteStatus())) {
							isfavorite = false;
						}
						
						refreshFavoriteStatus();
						setDealerDescribeTitle();
						isLoadingDataPlace = true;
					}
				}
				dismissProgressDialog();
			} else if (tag == 84) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					DXUtils.showToast(this, R.string.str_succeed_feedback);
				}

			} else if (tag == 124) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					int favoriteUsers = 0;
					if (place != null) {
						String strFavoriteUsers = place.getFavoriteUsers();
						if (!StringUtils.isEmpty(strFavoriteUsers)) {
							favoriteUsers = Integer.parseInt(strFavoriteUsers);
						}
					}
					// The toggle direction comes from the state before the request. A count of
					// "12" becomes 13 when adding and 11 when removing, and an empty count starts
					// from 0.
					if (!isfavorite) {
						favoriteUsers++;
						isfavorite = true;
						DXUtils.showToast(
								this,
								"收藏成功，您可以在 “浏览收藏 ”中查看",
								1);
					} else {
						favoriteUsers--;
						isfavorite = false;
						DXUtils.showToast(this, "取消收藏成功",
								1);
						cancelFavoriteSuccess = true;
					}

					if (place != null) {
						place.setFavoriteUsers(String.valueOf(favoriteUsers));
					}

					// 刷新收藏图标
					refreshFavoriteStatus();

					setFavoriteCount(favoriteUsers);
				}

				// The menu button comes back and the spinner hides whether or not the request
				// succeeded.
				isOnClickFavorite = true;
				menuView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

				 dismissProgressDialog();
				 
			} else if (tag == 187) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					DXUtils.showToast(this, "微博分享商家成功");
				}
				// The bind id is cleared after every microblog share result, successful or not.
				mBindSyncId = "";
				dxHandler.sendEmptyMessage(5);
			} else if (tag == 39) {

				if (viewObject != null && viewObject instanceof DXActivityItem) {
					DXActivityItem dxActivityItem = (DXActivityItem) viewObject;
					if (actionType == 2) {
						if (dxActivityItem.isSucceed()) {
							DXUtils.showToast(this, "发送成功");
						} else {
							DXUtils.showToast(this, "发送失败");
						}
						galleryFlowAdapter.notifyDataSetChanged();
					} else if (actionType == 3) {
						writeDXActivityCache(dxActivityItem);

						if (!dxActivityItem.isSucceed()) {
							DXUtils.showToast(this, "收藏失败", 1);
						} else {
							DXUtils.showToast(this, "收藏成功，请到我的收藏中查看",
									1);
							// Deleting a footprint first removes every cached image of that
							// message from disk. Each file is named entityType_entityID_imageID
							// under the imgfiles1.95 folder, e.g. "2_55_9".
							if (currentID > -1
									&& currentID < galleryFlowAdapter.iPageLists
											.size()) {
								DXActivityItem item = (DXActivityItem) galleryFlowAdapter.iPageLists
										.get((int) currentID);
								// The slot is replaced in place by remove plus add at the same
								// index, so the gallery order stays the same.
								galleryFlowAdapter.iPageLists.remove((int) currentID);
								galleryFlowAdapter.iPageLists.add(
										(int) currentID, dxActivityItem);
								item.setSucceed(true);
							}
						}
						galleryFlowAdapter.notifyDataSetChanged();
					} else if (actionType == 1) {
						if (dxActivityItem.isSucceed()) {
							String itemID = dxActivityItem.getId();
							if (currentID > -1
									&& currentID < galleryFlowAdapter.iPageLists
											.size()) {
								DXActivityItem item = (DXActivityItem) galleryFlowAdapter.iPageLists
										.get((int) currentID);
								if (item != null
										&& item.getId().equals(itemID)) {
									galleryFlowAdapter.iPageLists.remove(item);
									galleryFlowAdapter.iPageLists.add(
											(int) currentID, dxActivityItem);
									galleryFlowAdapter.notifyDataSetChanged();
									String fileCachePath;
									if (FileHelper.isSDcardExist()) {
										// This is the activity's cache field. The DXPage named
										// cache is only declared below.
										fileCachePath = cache
												.getCacheFileDirPath();
										// Cuts the last path segment off the cache directory, e.g.
										// "/sd/app/cache" becomes "/sd/app". This local index
										// shadows the page-index field, which stays untouched.
										char separator = '/';
										int index = fileCachePath
												.lastIndexOf(separator);
										fileCachePath = fileCachePath
												.substring(0, index);
									} else {
										fileCachePath = FileHelper
												.getAppFilesDir(getApplicationContext());
									}
									if(DXLogUtil.DEBUG) DXLogUtil.v("fileCachePath ====领取后添加到我的优惠券========  "+fileCachePath);
									DXPage cache = FileCacheUtils
											.readDXActivity(fileCachePath);
									if (cache == null) {
										cache = new DXPage();
									}
									ArrayList<IPageList> cacheList = cache
											.getList();
									if (cacheList == null) {
										cacheList = new ArrayList<IPageList>();
									}
									// A newly claimed item goes to the front of the cached
									// activity list, ahead of older entries.
									cacheList.add(0, dxActivityItem);
									cache.setList(cacheList);
									FileCacheUtils.writerDXActivity(cache,
											fileCachePath);
								}

							}
						} else {
							DXUtils.showToast(this, "领取失败.");
							galleryFlowAdapter.notifyDataSetChanged();
						}
					}
				} else {
					galleryFlowAdapter.notifyDataSetChanged();
				}
				// Resets actionType so a later tag 39 result is not treated as the same action
				// again.
				actionType = -1;
				dxHandler.sendEmptyMessage(5);
			}else if(tag == 59 || tag == 210){
				if (viewObject instanceof DXPage) {
					DXPage page = (DXPage) viewObject;
					if (page != null && page.getList() != null) {
						if (isRefreshFootmark) {
							if (pageLists != null) {
								pageLists.clear();
							}
						}
						if (pageLists == null) {
							pageLists = new ArrayList<IPageList>();
						}
						// Tag 59 replaces the whole list with the returned page, while tag 210
						// (getMore) appends to what is already loaded.
						if (tag == 59) {
							pageLists.clear();
						}

						pageLists.addAll(page.getList());
						total = page.getTotal();
						totalPageCount = page.getTotalPageCount();
						if(DXLogUtil.DEBUG) DXLogUtil.e("足迹列表总数 " +total);
						
						if (adapter != null) {
							adapter.setData(pageLists);
							if (isRefreshFootmark) {
								isRefreshFootmark = false;
								adapter.notifyDataSetChanged();
							} else {
								adapter.notifyDataSetChanged();
							}
							isFirstLoadingEnd = false;
							isInitFootmarkListData = true;
						}
						isHasMore = false;
						// More pages remain while the last loaded page is below the total. For
						// example, index 1 of 3 shows "check more" and index 3 of 3 shows "no
						// more".
						if (index < totalPageCount) {
							showStatusFooterView(
									getString(R.string.str_check_more),
									btnMoreOnClickListener);
							isHasMore = true;
						} else {
							showStatusFooterView(getString(R.string.str_not_more_content));
						}
					} else {
						showStatusFooterView(getString(R.string.str_not_more_content));
					}
				} else {
					showStatusFooterView(getString(R.string.str_not_more_content));
				}
				dxHandler.sendEmptyMessage(5);
                                
			}else if (tag == 8) {
				if (viewObject instanceof MessageComment) {
					MessageComment messageComment = (MessageComment) viewObject;
					if (adapter != null) {
						DXMessage entity = null;
						ArrayList<IPageList> iPageLists = adapter.getData();
						if (iPageLists == null) {
							iPageLists = new ArrayList<IPageList>();
							entity = new DXMessage();
						} else {
							if (iPageLists.size() > 0) {
								entity = (DXMessage) iPageLists
										.get(adapter.posid);
							}
						}
						ArrayList<MessageComment> list = entity
								.getListMessageComment();
						if (list == null) {
							list = new ArrayList<MessageComment>();
						}

						// The new comment is inserted first in the comment list of the message at
						// adapter.posid.
						list.add(0, messageComment);
						entity.setListMessageComment(list);
						adapter.notifyDataSetChanged();
						
						if(DXLogUtil.DEBUG) DXLogUtil.v("地点详情页面-----------------------------更新评论成功");
					}
				}
			} else if (tag == 168) {
				if (viewObject instanceof Boolean
						&& (Boolean) viewObject == true) {
					
					if(DXLogUtil.DEBUG) DXLogUtil.e("adapter.posid " + adapter.posid + ", adapter.messageID " +adapter.messageID);
					if (adapter != null && adapter.posid != -1) {

						DXMessage message = (DXMessage) adapter
								.getItem(adapter.posid);
						if (message != null) {
							ArrayList<ImageUrl> imagesUrl = message
									.getListImageUrl();
							if (imagesUrl != null && imagesUrl.size() > 0) {

								for (int i = 0; i < imagesUrl.size(); i++) {
									ImageUrl imageUrl = imagesUrl.get(i);
									if (imageUrl != null) {
										String filename = message.getEntityType() + "_"
												+ message.getEntityID() + "_" + imageUrl.getImageID();
										String imgDirPath = FileHelper
												.getAppFilesDir(this)
												+ "/imgfiles1.95/";
										String img_url = imgDirPath + filename;
										// 删除图片缓存
										FileHelper.deleteFile(img_url);
										if(DXLogUtil.DEBUG) DXLogUtil.v("FileHelper.deleteFile(cacheImagePath)======= "+
												img_url);
									}

								}
							}
						}
						// The list removal and the cache rewrite run off the UI thread. Only the
						// counters and the adapter refresh are posted back through runOnUiThread.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								ArrayList<IPageList> iPageLists = adapter
										.getData();
								int dxPageListSize = 0;
								if (iPageLists != null) {
									int size = iPageLists.size();
									for (int i = 0; i < size; i++) {

										DXMessage message = (DXMessage) iPageLists
												.get(i);
										if (adapter.messageID.equals(message
												.getId())) {
											int imgSize = message.getListImageUrl()==null?0:
												message.getListImageUrl().size();
											// Footmark count drops by the number of images in the
											// removed message, e.g. 5 - 3 = 2. It is clamped back
											// to 0 later on the UI thread.
											footmarkCount -= imgSize;
											iPageLists.remove(i);

											// 重新缓存
											ArrayList<DXPage> dxPageList = new ArrayList<DXPage>();
											DXPage dxPage = new DXPage();
											dxPage.setList(iPageLists);
											dxPage.setTotal(iPageLists.size());
											dxPageList.add(dxPage);
											FileCacheUtils
													.writeFriendsCircle(dxPageList);
											if(DXLogUtil.DEBUG) DXLogUtil.v("删除足迹之后，刷新缓存成功");
											
											total--;
											// Stops at the first match, so only one message with
											// messageID is removed from the list.
											break;
										}

									}
								}
								if (pageLists != null) {
									dxPageListSize = pageLists.size();

									for (int i = 0; i < dxPageListSize; i++) {
										if(DXLogUtil.DEBUG) DXLogUtil.e("remove dxPageList message i " + i);
										DXMessage message = (DXMessage) pageLists
												.get(i);
										if (adapter.messageID.equals(message
												.getId())) {
											pageLists.remove(i);
											break;
										}
									}
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (pageLists == null
												|| pageLists.size() == 0) {
											if (isHasMore) {
												showLoadingFooterView();
												// Resetting to 0 makes getMore's pre-increment
												// request page 1 again, so an emptied list is
												// refilled from the start.
												index = 0;
												getMore();
											}

										}

										if (footmarkCount < 0) {
											footmarkCount = 0;
										}
										setFootmarkCount(footmarkCount);
										adapter.notifyDataSetChanged();
									}
								});
							}
						});
						thread.start();
					}
				} else {
					DXUtils.showToast(getApplicationContext(), "删除足迹失败");
				}

			} else if (tag == 140) {
				if (viewObject instanceof FavoriteDish) {
					FavoriteDish dish = (FavoriteDish) viewObject;
					if (dish != null && dish.isSucceed()) {
						if (recommandDishAdapter != null) {
							ArrayList<Dish> dishList = recommandDishAdapter
									.getData();
							if (dishList != null) {
								Dish dxDish = dishList.get(postion);
								if (dxDish != null && dxDish.getId() == dishID) {
									dishList.remove(postion);
									// Remove plus add at the same position keeps the dish's place
									// in the list. Collect count is parsed as an integer, e.g. "4"
									// becomes "5" on collect and "3" on cancel.
									dishList.add(postion, dxDish);
									if (operation == 1) {
										dxDish.setCollectnum((Integer
												.parseInt(dxDish
														.getCollectnum()) + 1)
												+ "");
										DXUtils.showToast(
												this,
												"收藏成功，您可以在“浏览收藏”中查看",
												1);
									} else if (operation == 2) {
										dxDish.setCollectnum((Integer
												.parseInt(dxDish
														.getCollectnum()) - 1)
												+ "");
										DXUtils.showToast(this, "取消收藏成功",
												1);
										// Ids of cancelled dishes are kept as strings in
										// cancelCollectDishList.
										cancelCollectDishList
												.add(dishID + "");
									}
									// The stored status becomes the operation code itself, either
									// "1" or "2".
									dxDish.setFavoriteStatus(operation + "");
									recommandDishAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				// The collect icon returns and its spinner hides for every tag 140 result,
				// including failures.
				if (collectImageView != null) {
					collectImageView.setVisibility(View.VISIBLE);
				}
				if (pbCollect != null) {
					pbCollect.setVisibility(View.GONE);
				}
			} else if (tag == 135){
				if(viewObject instanceof ArrayList<?>){
					ArrayList<DXSyncService> objList = (ArrayList<DXSyncService>)viewObject;
					if(objList != null && objList.size() > 0){
						if(shareBindListener != null){
							shareBindListener.onBindFinish();
						}
						// The returned sync services are stored on the cached current member so
						// later screens see the new binding.
						if (cache != null && cache.getCurrentDxMember() != null) {
							DXMember member = cache.getCurrentDxMember();
									member.setSyncServices(objList);
									cache.setCurrentDxMember(member);
						}	
						if (mBindSyncId =="101"){
							// Records the share event with the place id, then opens the WeChat
							// entry screen with the place and share URL.
							ArrayList<String> entityIds = new ArrayList<String>();
							entityIds.add(placeID);
							DXUtils.addAddRecord(this,"shareToWeixinInPlaceDetail",entityIds);
							startActivity(new Intent(this,
									WXEntryActivity.class).putExtra("place", place)
									.putExtra("url", "http://share.example/w"));
						}
					}
				}
				dxHandler.sendEmptyMessage(5);
			}
		}
	}

	private void getMore() {
		// index is pre-incremented, so it always holds the last page asked for. From index 1 this
		// requests page 2 with size 10.
		new ArroundNetWorkTask()
				.execute(this, 210, placeID,
						++index, size, dxHandler, false);
	}

	
	
	
	private void refreshFavoriteStatus() {
		// The button is looked up in mainHeadView on every call, so mainHeadView must be set
		// before tag 83 or 124 arrives. This local menuView shadows the field.
		ImageView menuView = (ImageView) mainHeadView
				.findViewById(R.id.btn_favorite);
		if (!isfavorite) {
			menuView.setBackgroundResource(R.drawable.place_collect_image_favorite);
		} else {
			menuView.setBackgroundResource(R.drawable.place_collect_image);
		}
	}
}
