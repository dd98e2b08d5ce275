package com.gardavik.ui.periphery;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gardavik.R;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXRecentlyViewed;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.adapter.FootprintAdapter;
import com.gardavik.ui.widget.TabLayout;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.listener.IShareBindOnFinishListener;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

/**
 * Place detail screen: favourites, footprints, comments, sharing and results coming back from
 * child screens.
 */
public class DXDealerDescribeActivity extends DXActivity implements InsertionPictureOnFinishListener,DXActivity.IBindMicroBlogListener {

	private FootprintAdapter adapter;
	private ArrayList<String> cancelCollectDishList;
	private View footmarkHeaderView;
	private DXRecentlyViewed mDXRecentlyViewed;

	private boolean isfavorite = false;
	private int footmarkCount = 0;
	private int size = 10;
	private boolean cancelFavoriteSuccess = false;
	private String placeID;
	private boolean isMapLocation = true;
	private String latitude;
	private String longitude;
	private TabLayout mTabLayout;
	private DXPlace place;

	private boolean isBindSina;
	private boolean isBindQQ;
	private boolean isBindWX;
	private DXSyncService sinaSyncService;
	private DXSyncService qqSyncService;
	private String mBindSyncId;
	private String mSendBlogContent;
	private boolean isInitFootmarkListData;
	private RelativeLayout footCommentEditLayout;
	private View viewDailog;
	private EditText mobileEdit;
	private boolean isWXInstall;
	private int collectType;
	private int listId;
	
	private void shareWeixinScene() {
		// Without a WeChat binding, binding is requested for sync id "101" and sharing does not go
		// ahead.
		if (isBindWX) {
			ArrayList<String> listTag = new ArrayList<String>();
			listTag.add(placeID);
			DXUtils.addAddRecord(DXDealerDescribeActivity.this, "shareToWeixinInPlaceDetail", listTag);
			
			Intent weixinIntent =new Intent(DXDealerDescribeActivity.this, WXEntryActivity.class);
			weixinIntent.putExtra("place", place);
			weixinIntent.putExtra("url","http://q.placeshare.example/w");
			startActivity(weixinIntent);
		}else{
			// Kept so the bind result handled later knows which service was bound.
			mBindSyncId = "101";
			showDialog(1000);
			new HomeNetWorkTask().execute(this,135,
					"101","","",dxHandler);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A visible progress dialog is dismissed first and the back press ends there.
			if (transparentProgressDialog != null) {
				if (transparentProgressDialog.isVisible()) {
					transparentProgressDialog.dismiss();
					return false;
				}
			}
			
			// When the dialog is hidden, back first closes the guide window, and only a second
			// press leaves the screen.
			if(!dialog.isVisible()){
				if(isGuideWindowShown()){
					dismissGuideWindow();
				}else{
					doBack();
				}
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
			
			
		}

		// Keys other than back are not consumed.
		return false;
	}

	private void doBack() {
		if(!cancelFavoriteSuccess){
			
			// Screens opened from a notification or from loading have nothing to return to, so the
			// search screen is opened before finishing.
			if("Notification".equals(getIntent().getStringExtra("from"))){
				backToHome();
			}else if("LoadingActivity".equals(getIntent().getStringExtra("from"))){
				backToHome();
			}
		}else {
			// The caller gets the place and list IDs back only when cancelling the favourite
			// succeeded.
			Intent intent = new Intent();
			intent.putExtra("placeID", placeID);
			intent.putExtra("listID", listId);
			setResult(2011, intent);
		}
		
		// Any earlier result is replaced here, because only the last setResult call before finish
		// is delivered.
		if(collectType == 2){
			Intent intent = new Intent();
			intent.putExtra("cancelCollectDishList", cancelCollectDishList);
			setResult(2051, intent);
		}
		finish();
	}
	
	private void backToHome(){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		ActivityNavigate
				.startActivity(this,
						"com.gardavik.ui.periphery.NSearchActivity",
						null);
	}

	/*
	 * 加入/取消收藏
	 */
	private void setAddFavorite() {
		// Operation 1 adds the favourite and 2 cancels it. The record tag is the reverse, "1" for
		// add and "0" for cancel.
		int operation = 1;
		if (isfavorite) {
			operation = 2;
		}
		new ArroundNetWorkTask().execute(this,
				124, placeID,
				Integer.valueOf(operation), dxHandler);
		ArrayList<String> listTag = new ArrayList<String>();
		if(operation == 2){
			listTag.add("0");
		}else{
			listTag.add("1");
		}
		DXUtils.addAddRecord(DXDealerDescribeActivity.this, "favoriteinMerchantDetail", listTag);
	}

	public void setShareBindOnFinishListener(IShareBindOnFinishListener shareBindListener) {
		this.shareBindListener = shareBindListener;
	}

	private IForcedLoginListener loginListener;
	private IShareBindOnFinishListener shareBindListener;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("resultCode ============>>> " + resultCode
					+ "   requestCode ==== " + requestCode);
		}
		
		// With RESULT_OK the request code picks the action. Otherwise the child's result code
		// itself is read as the action code, so most actions can be reached both ways.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 14:
				showDialog(1010);
				setOnFinishListener(this);
				break;
			case 2050:// 发表脚印，成功后刷新脚印页面
					if (data != null) {
						String bitMapURL = data.getStringExtra("url");
						Intent refreshView = new Intent(this,
								RegistrationActivity.class);
						NetWorkTask netWorkTask = new NetWorkTask();
						// Records the check-in click before the registration screen opens, which
						// reports back under request 11.
						netWorkTask.execute(this,
								26,
								"clickAroundCheckIn", null);

						refreshView.putExtra("bitmap", bitMapURL);
						String name = "";
						if (place != null) {
							name = place.getName();
						}
						// Falls back to the recently viewed name when the place has no name or has
						// not loaded yet.
						if (StringUtils.isEmpty(name) && mDXRecentlyViewed != null) {
							name = mDXRecentlyViewed.getName();
						}
						refreshView.putExtra("placeName",
								name);
						refreshView.putExtra("placeID",
								placeID);
						if (place != null) {
							refreshView.putExtra("listCommentTag",
							place.getListCommentTag());
						}
						refreshView.putExtra("latitude",
								latitude);
						refreshView.putExtra("longitude",
								longitude);
						refreshView.putExtra("isMapLocation",
								isMapLocation);
						startActivityForResult(refreshView, 11);
					}
				break;
			case 11:// 刷新脚印
					
					if (data != null && adapter != null) {
						if(!data.getBooleanExtra("isDarenSay", false)){//darenSay flag
							boolean isNeedFoot = false;
							if(mTabLayout != null){
								if(!mTabLayout.isTabTitleVisible(20002)){
									mTabLayout.setTabTitleVisible(20002, View.VISIBLE);
								}
								if(mTabLayout.getFocusViewId() != 20002){
									if(isInitFootmarkListData){
										isInitFootmarkListData = false;
									}
									// Set when focus moves to the footprint tab now, so a null
									// list is not seeded with just this one message below.
									isNeedFoot = true;
									mTabLayout.setFocusView(20002);
								}
							}
							ArrayList<IPageList> list = adapter.getData();
							DXMessage message = (DXMessage) data
									.getSerializableExtra("NewMessage");
							if (list != null) {
								// The new footprint goes to the top, matching the scroll to the
								// top row below.
								list.add(0, message);
							} else if(mTabLayout.getFocusViewId() == 20002 && !isNeedFoot){
								ArrayList<IPageList> dataList = new ArrayList<IPageList>();
								dataList.add(message);
								adapter.setData(dataList);
								setNoCheckIn();
							}
							adapter.notifyDataSetChanged();
							// The footprint count goes up by the message's image count, e.g. 5
							// plus 3 images gives 8.
							int imageCount = message.getListImageUrl() != null ? message.getListImageUrl().size() : 0;
							footmarkCount += imageCount;
							setFootmarkCount(footmarkCount);
							if(mTabLayout != null){
								mTabLayout.setSelectionFromTop(1, 0);
							}
						}else{
							if(mTabLayout != null && mTabLayout.getFocusViewId() != 20000){
								mTabLayout.setFocusView(20000);
							}
							DXMessage message = (DXMessage) data
									.getSerializableExtra("NewMessage");
							
							if(place != null&& message != null){
								ArrayList<DXMessage> listMessage = place.getListMessage();
								if(listMessage == null){
									listMessage = new ArrayList<DXMessage>();
									place.setListMessage(listMessage);
								}
								// The new message goes to the head of the place's own message
								// list, which is created when it is absent.
								listMessage.add(0, message);
								setDarenSayList(listMessage);
							}
							
							// Posting this kind of message also marks the place as a favourite,
							// raising the shown count by one only on that first change.
							if(!isfavorite){
								isfavorite = true;
								refreshFavoriteStatus();
								if(place != null){
									int addFavoriteUsers = 0;
									String favoriteUsers = place.getFavoriteUsers();
									if(!StringUtils.isEmpty(favoriteUsers)){
										// An empty count counts as 0, so "12" becomes 13 and ""
										// becomes 1. Non-numeric text throws
										// NumberFormatException.
										addFavoriteUsers = Integer.parseInt(favoriteUsers);
									}
									addFavoriteUsers++;
									setFavoriteCount(addFavoriteUsers);
								}
							}
						}
						
					}
					break;
				case 16:
					showDialog(1000);
					setAddFavorite();
					break;
				case 21:
					initSyncServiceInfo();
					showShareDialog(isWXInstall, isBindWX, sinaSyncService, isBindSina, qqSyncService, isBindQQ);
					break;
				case 19:
					initSyncServiceInfo();
					shareMerchantToBlog();
					break;
				case 20:
					sendBlogShareMessage(mBindSyncId,mSendBlogContent);
					if ("1".equals(mBindSyncId)) {//新浪微博绑定结果
						isBindSina = true;
					}else if ("100".equals(mBindSyncId)){//qq微博绑定结果
						isBindQQ = true ;
					}
					break;
				case 2016:
					if(loginListener != null)
						loginListener.onLoginComplete(2);
					break;
				case 2017:
					if(loginListener != null)
						loginListener.onLoginComplete(1);
				break;
				case 2019:
					shareWeixinFriend();
				break;
				case 2020:
					shareWeixinScene();
				break;
			case 100:
				gotoApplyForCashBack();
				break;
			case 2012:
				showCommentView();
				break;
			case 10022:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						long contactId = ContentUris.parseId(uri);
						Cursor cursor = getPhoneByTypeAndContactId(String.valueOf(contactId), Phone.TYPE_MOBILE);
						// Only the first non-empty mobile number is used, with its spaces removed,
						// e.g. "138 0000 0000" becomes "13800000000".
						while (cursor.moveToNext()) {
							int columnIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
							String phoneString = cursor.getString(columnIndex);
							if (!StringUtils.isEmpty(phoneString)) {
								if (phoneString.contains(" ")) {
									phoneString = phoneString.replace(" ", "");
								}
								if (requestCode == 10022) {
									if (mobileEdit != null) {
										mobileEdit.setText(phoneString);
									}
								}else if (requestCode == 1023) {
									if (viewDailog != null) {
										EditText inputText = (EditText) viewDailog.findViewById(R.id.privilege_ticket_details_dialog_edit);
										inputText.setText(phoneString);
									}
								}
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("mobilePhone ======================= " + phoneString);
								}
								break;
							}
						}
					}
				}
				break;
			case 111:
				if (data != null) {
					String messageID = data.getStringExtra("messageID");
					if (data.hasExtra("boolean")) {
						//删除足迹
						ArrayList<IPageList> listFootMark = adapter.getData();
						// The size is read once, so the loop must stop right after a removal;
						// going on would step past the shortened list.
						int size = listFootMark.size();
						for (int i = 0; i < size; i++) {
							DXMessage footMark = (DXMessage)listFootMark.get(i);
							if (messageID.equals(footMark.getId())) {
								listFootMark.remove(i);
								adapter.notifyDataSetChanged();
								int imageCount = footMark.getListImageUrl() != null ? footMark.getListImageUrl().size() : 0;
								// The footprint count goes down by the removed footprint's image
								// count and never below zero, e.g. 2 minus 3 images stays at 0.
								footmarkCount -= imageCount;
								if (footmarkCount < 0) {
									footmarkCount = 0;
								}
								setFootmarkCount(footmarkCount);
								break;
							}
						}
						
					}else {
						@SuppressWarnings("unchecked")
						ArrayList<MessageComment> listMessageComment = (ArrayList<MessageComment>) data.getSerializableExtra("listMessageComment");
						ArrayList<IPageList> listFootMark = adapter.getData();
						String messageCommentCount = data.getStringExtra("messageCommentCount");
						int size = listFootMark.size();
						for (int i = 0; i < size; i++) {
							DXMessage footMark = (DXMessage)listFootMark.get(i);
							if (messageID.equals(footMark.getId())) {
								footMark.setListMessageComment(listMessageComment);
								footMark.setCommentCount(messageCommentCount);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				break;
			case 2013:
				gotoApplyForCashBack();
				break;
			case 2014:
				sendAddOrCancelFavoriteDish();
				break;
			}
		}else if (resultCode == 14) {
			showDialog(1010);
			setOnFinishListener(this);
		} else if (resultCode == 16) {
			showDialog(1000);
			setAddFavorite();
		} else if (resultCode == 11) {
			if (data != null && adapter != null) {
				if(!data.getBooleanExtra("isDarenSay", false)){//darenSay flag
					boolean isNeedFoot = false;
					if(mTabLayout != null){
						if(!mTabLayout.isTabTitleVisible(20002)){
							mTabLayout.setTabTitleVisible(20002, View.VISIBLE);
						}
						if(mTabLayout.getFocusViewId() != 20002){
							if(isInitFootmarkListData){
								isInitFootmarkListData = false;
							}
							isNeedFoot = true;
							mTabLayout.setFocusView(20002);
						}
					}
					ArrayList<IPageList> list = adapter.getData();
					DXMessage message = (DXMessage) data
							.getSerializableExtra("NewMessage");
					if (list != null) {
						list.add(0, message);
					} else if(mTabLayout.getFocusViewId() == 20002 && !isNeedFoot){
						ArrayList<IPageList> dataList = new ArrayList<IPageList>();
						dataList.add(message);
						adapter.setData(dataList);
						setNoCheckIn();
					}
					adapter.notifyDataSetChanged();
					int imageCount = message.getListImageUrl() != null ? message.getListImageUrl().size() : 0;
					footmarkCount += imageCount;
					setFootmarkCount(footmarkCount);
					if(mTabLayout != null){
						mTabLayout.setSelectionFromTop(1, 0);
					}
				}else{
					if(mTabLayout != null && mTabLayout.getFocusViewId() != 20000){
						mTabLayout.setFocusView(20000);
					}
					DXMessage message = (DXMessage) data
							.getSerializableExtra("NewMessage");
					
					if(place != null&& message != null){
						ArrayList<DXMessage> listMessage = place.getListMessage();
						if(listMessage == null){
							listMessage = new ArrayList<DXMessage>();
							place.setListMessage(listMessage);
						}
						listMessage.add(0, message);
						setDarenSayList(listMessage);
					}
					
					if(!isfavorite){
						isfavorite = true;
						refreshFavoriteStatus();
						if(place != null){
							int addFavoriteUsers = 0;
							String favoriteUsers = place.getFavoriteUsers();
							if(!StringUtils.isEmpty(favoriteUsers)){
								addFavoriteUsers = Integer.parseInt(favoriteUsers);
							}
							addFavoriteUsers++;
							setFavoriteCount(addFavoriteUsers);
						}
					}
				}
					
				}
		} else if (resultCode == 21) {
			initSyncServiceInfo();
			showShareDialog(isWXInstall, isBindWX, sinaSyncService, isBindSina, qqSyncService, isBindQQ);
		}else if (resultCode == 19) {
			initSyncServiceInfo();
			shareMerchantToBlog();
		} else if (resultCode == 2018) {
			if (data != null) {
				showDialog(1000);
				DXActivityItem activityItem = (DXActivityItem) data.getSerializableExtra("activity");
				ArrayList<DXActivityItem> arrayList = place.getListActivity();
				if (arrayList != null && activityItem != null) {
					int length = arrayList.size();
					if (length > 0) {
						for (int i = 0 ; i < length ; i++) {
							DXActivityItem activityItem1 = arrayList.get(i);
							// The matching activity is put back at the same index with the
							// returned copy, so the order stays the same.
							if (activityItem.getId().equals(activityItem1.getId())) {
								arrayList.remove(activityItem1);
								arrayList.add(i, activityItem);
								if (DXLogUtil.DEBUG) {
									DXLogUtil.v("地点详情页面的修改优惠");
								}
								break;
							}
						}
					}
					

				}
				// Sent even when nothing matched, once the progress dialog has been shown.
				dxHandler.sendEmptyMessage(5);
			}
		}else if (resultCode == 2012) {
			showCommentView();
		}else if (resultCode == 2014) {
			sendAddOrCancelFavoriteDish();
		}else if (requestCode == 2013 && resultCode == 2013) {
			gotoApplyForCashBack();
		}else if (resultCode == 2016) {
			if(loginListener != null)
				loginListener.onLoginComplete(2);
		}else if (resultCode == 2017) {
			if(loginListener != null)
				loginListener.onLoginComplete(1);
	
		}else if (resultCode == 2019) {
			shareWeixinFriend();
		}else if (resultCode == 2020) {
			shareWeixinScene();
		}
	}


	/*
	 * 显示评论输入框，点击发送后提交对当前脚印的评论
	 */
	private void showCommentView() {
		RelativeLayout commentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
		commentEditLayout.setVisibility(View.VISIBLE);
		footCommentEditLayout.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		final EditText editText = (EditText) findViewById(R.id.comment_input);
		 Button sendButton = (Button) findViewById(R.id.send_comment);
		 sendButton.setOnClickListener(new View.OnClickListener() {
			 
		        @Override
		        public void onClick(View v) {
		            String commentString = editText.getText().toString();
		            if (!StringUtils.isEmpty(commentString)) {
		            	
		            	// The input is cleared and hidden before the request is sent, so a second
		            	// tap does not send the same text again.
		            	editText.setText("");
		                RelativeLayout commentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
		        		commentEditLayout.setVisibility(View.GONE);
		        		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		        		footCommentEditLayout.setVisibility(View.GONE);
		        		if (adapter != null) {
							ArrayList<IPageList> listFootMark = adapter.getData();
							if (listFootMark != null && listFootMark.size() > 0) {
								// The comment goes to the footprint at the adapter's posid, so
								// posid must be a valid index into the list.
								DXMessage footMark = (DXMessage)listFootMark.get(adapter.posid);
								if (footMark!= null) {
									String messageID = footMark.getId();
									NetWorkTask netWorkTask = new NetWorkTask();
									netWorkTask.execute(DXDealerDescribeActivity.this, 26, "feedBackFootprint", null);
									ArroundNetWorkTask arroundNetWorkTask = new ArroundNetWorkTask();
									arroundNetWorkTask.execute(DXDealerDescribeActivity.this,
											8, messageID , commentString, dxHandler,new MessageComment(),new ArrayList<MessageComment>());
								}
							}
		        		}
		        		
					}else {
						// An empty comment leaves the input open and shows a toast.
						DXUtils.showToast(DXDealerDescribeActivity.this, R.string.str_not_comments);
					}
		        }
		    });
	}

	/*
	 * 设置“没有记录”的布局
	 */
	private void setNoCheckIn() {
		// The "no more content" footer is shown only once the footprint header exists.
		if(footmarkHeaderView != null)
			showStatusFooterView(getString(R.string.str_not_more_content));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes image download tasks when the screen returns to the foreground.
		getDownloadImage().taskRestart();
	}
	
}
