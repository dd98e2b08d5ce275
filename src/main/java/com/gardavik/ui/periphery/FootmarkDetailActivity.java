/*
 * Shows one footprint message in detail: a header with its author, place, text, time and images, a
 * list of its comments, and an input bar with a smiley panel for posting new ones. onCreate fills
 * the header from the message passed in the intent, then requests fresh data; bindData receives
 * each network result by its tag and updates the message or comment list, or closes the screen.
 * Images that have no remote URL are read from local files, and when any are found a re-upload
 * button hands the local ones to ImageToUpYunService, whose broadcast reports them back. back()
 * and the back key pass what changed to the caller through setResult before finishing.
 */
package com.gardavik.ui.periphery;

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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MessageComment;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.service.ImageToUpYunService;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.adapter.FootmarkCommentAdapter;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.ui.widget.SmileyView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IBindData so the network tasks started here deliver their results to bindData, keyed
 * by the same numeric tag that was passed to execute.
 */
public class FootmarkDetailActivity extends DXActivity implements IBindData
{
	private DXMessage dxMessage = null;
	private BasicListView basicListView;
	private View headView = null;
	private FootmarkCommentAdapter adapter;
	/**
	 * Keeps "-1" unless setCurrentFlag finds a message or a "messageID" extra; the fetch, comment
	 * and delete requests all send this value.
	 */
	private String messageId = "-1";
	private ArrayList<MessageComment> comments = null;
	/**
	 * True while the smiley panel replaces the soft keyboard; the switch icon and a tap on the
	 * input field both flip it back.
	 */
	private boolean mIsShowSmileyView = false;
	private ImageView mEditSwitchView = null;
	private EditText mEditText = null;
	private Button mSendComment = null;
	private SmileyView mSmileyView = null;
	private InputMethodManager manager = null;
	/**
	 * Request code for the login screen; onActivityResult treats a RESULT_OK under this code as
	 * permission to send the pending comment.
	 */
	private final int REQUEST_CODE_USE_COUPON = 2012;
	@Override
	protected View getCenterView()
	{
		return inflater.inflate(R.layout.footmark_detail, null);
	}
	
	/**
	 * Set once a comment has been posted here, so the exit code sends the updated comment list
	 * back to the caller.
	 */
	private boolean isRefreshComment = false;
	
	/**
	 * Set by the exit code once every image has an uploaded or remote entry, so the rebuilt image
	 * list is returned.
	 */
	private boolean isAgainUpload = false;
	
	/**
	 * Holds the "from" extra; when it is non-empty, the fetched message does not rebuild the
	 * header.
	 */
	private String tag = "";
	
	private LinearLayout againFootmarkLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTopTitle("详情");
		hideNextBtn();
		changeBackImage(R.drawable.search_arrow_left);
		basicListView = (BasicListView) findViewById(R.id.sign_list);
		
		headView = inflater.inflate(R.layout.check_in_comment_listview_head, null);
		basicListView.addHeaderView(headView);
		basicListView.setHeaderDividersEnabled(false);
		// progressView comes from the base activity; showLoadingFooterView and
		// showStatusFooterView switch what this footer shows.
		basicListView.addFooterView(progressView);
		
		againFootmarkLayout = (LinearLayout) findViewById(R.id.again_footmark_layout);
		againFootmarkLayout.setVisibility(View.GONE);
		
		// Fills the header at once from the message passed in the intent, before the fresh copy
		// arrives.
		inint();
		initEditViews();
		// The adapter must exist before the fetch starts, because bindData adds comments to it
		// without a null check.
		adapter = new FootmarkCommentAdapter(this, getDownloadImage());
		if (comments == null)
		{
			comments = new ArrayList<MessageComment>();
		}
		adapter.setData(comments);
		basicListView.setAdapter(adapter);
		// Its DXMessage result comes back to bindData under tag 157, which replaces dxMessage and
		// its comments.
		new ArroundNetWorkTask().execute(this, 157, messageId, dxHandler);
		
		if (!TextUtils.isEmpty(messageId))
		{
			ArrayList<String> listTag = new ArrayList<String>();
			listTag.add(messageId);
			// A separate task with code 26 and a string label; sendComment uses the same code with
			// another label.
			new NetWorkTask().execute(this, 26, "watchFootprintOfFriend", listTag);
		}
		
	}
	
	/**
	 * Binds dxMessage to the header view and sets up the re-upload and delete controls; with no
	 * message only the loading footer is shown. It runs again after the fetch, so every view is
	 * set to a definite state each time.
	 */
	private void inint()
	{
		if (headView != null)
		{
			headView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
				}
			});
		}
		
		showLoadingFooterView();
		// When onCreate runs without a "message" extra, everything below is skipped until bindData
		// supplies a message.
		if (dxMessage != null)
		{
			String url = dxMessage.getMemberImage();
			ImageView useImageView = (ImageView) headView.findViewById(R.id.user_icon);
			if (!StringUtils.isEmpty(url))
			{
				getDownloadImage().addTask(url, useImageView);
				getDownloadImage().doTask();
			}
			if (DXLogUtil.DEBUG)
				DXLogUtil.v("用户头像 -----url =======  " + url);
			// Tapping the avatar opens the author's profile screen, passing the member ID as a
			// string and the nickname.
			useImageView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.putExtra("memberID", String.valueOf(dxMessage.getMemberID()));
					intent.putExtra("name", dxMessage.getMemberNick());
					ActivityNavigate.startActivity(FootmarkDetailActivity.this, "com.gardavik.ui.home.PersonDetailActivity", intent);
					
				}
			});
			
			ImageView bigGunSayIcon = (ImageView) headView.findViewById(R.id.big_gun_say_icon);
			if (dxMessage.isMemberIsDaren())
				bigGunSayIcon.setVisibility(View.VISIBLE);
			else
				bigGunSayIcon.setVisibility(View.GONE);
			
			String nick = dxMessage.getMemberNick();
			TextView nickTextView = (TextView) headView.findViewById(R.id.name);
			if (!StringUtils.isEmpty(nick))
				nickTextView.setText(nick);
			else
				nickTextView.setText("");
			if (DXLogUtil.DEBUG)
				DXLogUtil.v("昵称 -----nick =======  " + nick);
			
			TextView merchantnameTextView = (TextView) headView.findViewById(R.id.merchant_name);
			final String placeName = dxMessage.getPlaceName();
			if (!StringUtils.isEmpty(placeName))
			{
				merchantnameTextView.setText(placeName);
				// The place link is wired only when a place name exists; it builds a DXPlace from
				// the message's place ID, name and image.
				merchantnameTextView.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						String placeId = dxMessage.getPlaceID();
						DXPlace dxPlace = new DXPlace();
						dxPlace.setId(placeId);
						dxPlace.setName(placeName);
						dxPlace.setImage(dxMessage.getPlaceImage());
						startActivity(new Intent(FootmarkDetailActivity.this, DXDealerDescribeActivity.class).putExtra("place", dxPlace));
					}
				});
			}
			else
			{
				merchantnameTextView.setText("");
			}
			if (DXLogUtil.DEBUG)
				DXLogUtil.v("商户名称 -----placeName =======  " + placeName);
			
			TextView checkContentTextView = (TextView) headView.findViewById(R.id.check_in_info);
			String checkContent = dxMessage.getContent();
			if (!StringUtils.isEmpty(checkContent))
				checkContentTextView.setText(SmileyParser.getInstance(getApplicationContext()).addSmileySpans(checkContent));
			else
				checkContentTextView.setVisibility(View.GONE);
			if (DXLogUtil.DEBUG)
				DXLogUtil.v("签到内容 -----checkContent =======  " + checkContent);
			
			TextView checkInTimeTextView = (TextView) headView.findViewById(R.id.check_in_time);
			String time = dxMessage.getCreateDate();
			if (!StringUtils.isEmpty(time))
				checkInTimeTextView.setText(DateUtils.getTimeDisplay(time, this));
			else
				checkInTimeTextView.setText("");
			if (DXLogUtil.DEBUG)
				DXLogUtil.v("签到时间 -----time =======  " + time);
			
			ImageView imgPic = (ImageView) headView.findViewById(R.id.check_in_image);
			ArrayList<ImageUrl> imaUrls = dxMessage.getListImageUrl();
			// Both the single image and every grid cell start hidden, so a second call does not
			// leave views shown from the first message.
			imgPic.setVisibility(View.GONE);
			RelativeLayout relativeLayout = (RelativeLayout) headView.findViewById(R.id.check_in_images_layout);
			for (int i = 0; i < relativeLayout.getChildCount(); i++)
			{
				relativeLayout.getChildAt(i).setVisibility(View.GONE);
			}
			if (imaUrls != null && imaUrls.size() > 0)
			{
				// A fresh list per call; moerPicReadLocation adds each local file it finds, and a
				// non-empty list later turns on the re-upload button.
				imagePath = new ArrayList<String>();
				if (imaUrls.size() == 1)
				{
					ImageUrl imaUrl = imaUrls.get(0);
					String imgPicUrl = null;
					if (imaUrl != null)
					{
						imgPicUrl = imaUrl.getThumbnail();
						if (DXLogUtil.DEBUG)
							DXLogUtil.v("getThumbnail =========  " + imgPicUrl);
						// Falls back to the full image URL when no thumbnail is set.
						if (StringUtils.isEmpty(imgPicUrl))
							imgPicUrl = imaUrl.getImageUrl();
					}
					String width = imaUrl.getImageWidth();
					String height = imaUrl.getImageHeight();
					if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height))
					{
						float w = Float.parseFloat(width);
						float h = Float.parseFloat(height);
						// Scales the image to fit a 300 by 300 box while keeping its aspect ratio:
						// 600 by 400 becomes 300 by 200, and 200 by 900 becomes 66 by 300 after
						// the int cast. Zero, negative or missing sizes give a fixed 150 by 150.
						if (w > 0 && h > 0)
						{
							if (w > 300)
							{
								h = h * (300 / w);
								w = 300;
							}
							if (h > 300)
							{
								w = w * (300 / h);
								h = 300;
							}
							imgPic.getLayoutParams().width = (int) (1 * w);
							imgPic.getLayoutParams().height = (int) (1 * h);
						}
						else
						{
							imgPic.getLayoutParams().width = 150;
							imgPic.getLayoutParams().height = 150;
						}
					}
					else
					{
						imgPic.getLayoutParams().width = 150;
						imgPic.getLayoutParams().height = 150;
					}
					if (!TextUtils.isEmpty(imgPicUrl))
					{
						imgPic.setVisibility(View.VISIBLE);
						// Only http and https URLs are downloaded; any other value, including an
						// empty one, is looked up among local files.
						if (imgPicUrl.startsWith("http://") || imgPicUrl.startsWith("https://"))
						{
							getDownloadImage().taskRestart();
							getDownloadImage().addTask(imgPicUrl, imgPic);
							imgPic.setOnClickListener(new FootImageViewListener(0, imaUrls));
						}
						else
						{
							moerPicReadLocation(imaUrls, 0, imaUrl, imgPic);
						}
					}
					else
					{
						moerPicReadLocation(imaUrls, 0, imaUrl, imgPic);
					}
				}
				else
				{
					relativeLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < imaUrls.size(); i++)
					{
						ImageUrl imageUrl = imaUrls.get(i);
						if (imageUrl != null)
						{
							String url2 = imageUrl.getThumbnail();
							// getChildAt returns null when there are more images than grid
							// children; moerPicReadLocation then skips all view work for that
							// image.
							ImageView imageView = (ImageView) relativeLayout.getChildAt(i);
							if (StringUtils.isEmpty(url2) || imageView == null)
							{
								moerPicReadLocation(imaUrls, i, imageUrl, imageView);
							}
							else
							{
								if (url2.startsWith("http://") || url2.startsWith("https://"))
								{
									imageView.setVisibility(View.VISIBLE);
									getDownloadImage().addTask(url2, imageView);
									imageView.setOnClickListener(new FootImageViewListener(i, imaUrls));
								}
								else
								{
									moerPicReadLocation(imaUrls, i, imageUrl, imageView);
								}
							}
						}
						
					}
				}
			}
			// Starts the image loads that moerPicReadLocation queued on loadImage.
			loadImage.doTask();
			if (imagePath != null && imagePath.size() > 0)
			{
				// Registered only once, so repeated header rebuilds do not add more receivers;
				// onDestroy unregisters it.
				if (footmarkBroadcast == null)
				{
					footmarkBroadcast = new AgainFootmarkBroadcast();
					registerReceiver(footmarkBroadcast, new IntentFilter("com.gardavik.ui.FOOTMARKDETAIL"));
				}
				
				againFootmarkLayout.setVisibility(View.VISIBLE);
				Button button = (Button) findViewById(R.id.again_footmark);
				// Re-upload: images whose URL starts with "/" are local files and go to the
				// service, while all others are copied straight into the arrayList field, which
				// the broadcast later fills with the uploaded entries.
				button.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						againFootmarkLayout.setVisibility(View.GONE);
						if (arrayList == null)
						{
							arrayList = new ArrayList<ImageUrl>();
						}
						// 异步加载上传足迹的图片
						if (cache != null)
						{
							DXMember dxMember = cache.getCurrentDxMember();
							if (dxMember != null)
							{
								long currentMenberID = dxMember.getId();
								if (imageUrls != null)
								{
									// This local list shadows the field of the same name; only the
									// local-file entries in it are sent to the service.
									ArrayList<ImageUrl> arrayList = new ArrayList<ImageUrl>();
									for (int i = 0; i < imageUrls.size(); i++)
									{
										ImageUrl imageUrl = imageUrls.get(i);
										if (imageUrl != null)
										{
											if (!StringUtils.isEmpty(imageUrl.getImageUrl()) && imageUrl.getImageUrl().startsWith("/"))
											{
												arrayList.add(imageUrl);
											}
											else
											{
												FootmarkDetailActivity.this.arrayList.add(imageUrl);
											}
										}
									}
									// The intent's action matches the receiver's filter, so the
									// service's broadcast with the uploaded images reaches
									// AgainFootmarkBroadcast.
									startService(new Intent("com.gardavik.ui.FOOTMARKDETAIL", null, FootmarkDetailActivity.this, ImageToUpYunService.class).putExtra("mSynIds",
											new ArrayList<String>()).putExtra("message", dxMessage).putExtra("listImage", arrayList).putExtra("from", "FootmarkDetailActivity")
											.putExtra("mebId", currentMenberID).putExtra("isSendImageDelay", true));
								}
							}
						}
						
					}
				});
			}
			TextView deleteImageView = (TextView) headView.findViewById(R.id.delete_check_in);
			// Only the message's own author gets a working delete control; for anyone else it is
			// hidden.
			if (cache.getCurrentDxMember() != null && cache.getCurrentDxMember().getId() == dxMessage.getMemberID())
			{
				deleteImageView.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						new AlertDialog.Builder(FootmarkDetailActivity.this).setItems(R.array.delete_and_cancel, new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Item 0 confirms: it records the event, shows the progress dialog
								// and sends request 168, handled in bindData. Item 1 only closes
								// the dialog.
								switch (which)
								{
									case 0:
									{
										DXUtils.addAddRecord(FootmarkDetailActivity.this, "deleteFootprintDetail", null);
										showDialog(DIALOG_PROGRESS_ID);
										new ArroundNetWorkTask().execute(FootmarkDetailActivity.this, 168, messageId, dxHandler);
										dialog.dismiss();
									}
										break;
									
									case 1:
										dialog.dismiss();
										break;
									
									default:
										break;
								}
							}
						}).create().show();
					}
				});
			}
			else
			{
				deleteImageView.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/**
	 * Shows image i from a local file when one exists, otherwise from the upload cache. A found
	 * file rewrites entry i's thumbnail and URL to the local path, so later previews and the
	 * re-upload step treat it as local.
	 */
	private void moerPicReadLocation(ArrayList<ImageUrl> imgUrls, int i, ImageUrl imageUrl, ImageView imageView)
	{
		// The file name joins entity type, entity ID and image ID with underscores; values 2, 15
		// and 7 give 2_15_7.
		String imageName = imageUrl.getEntityType() + "_" + imageUrl.getEntityID() + "_" + imageUrl.getImageID();
		String cacheImagePath;
		if (FileHelper.isSDcardExist())
		{
			cacheImagePath = cache.getCacheFileDirPath();
			// On external storage the name is appended directly to the cache directory path,
			// whereas the internal path joins them with a slash.
			cacheImagePath += imageName;
		}
		else
		{
			cacheImagePath = FileHelper.getAppFilesDir(getApplicationContext()) + "/" + imageName;
		}
		// Decodes the file bounded to 300 by 300; a null result means no usable local copy.
		Bitmap bitmap = ImageUtil.getBitmapFromFile(cacheImagePath, 300, 300);
		if (bitmap != null && imageView != null)
		{
			imgUrls.get(i).setThumbnail(cacheImagePath);
			imgUrls.get(i).setImageUrl(cacheImagePath);
			// Points the imageUrls field at this list, which the re-upload button and the exit
			// code read.
			imageUrls = imgUrls;
			imagePath.add(cacheImagePath);
			// Lays a semi-transparent black layer over the bitmap to mark images that are stored
			// only locally.
			Drawable[] layers = new Drawable[] { new BitmapDrawable(bitmap), new PaintDrawable(Color.parseColor("#90000000")) };
			LayerDrawable ld = new LayerDrawable(layers);
			imageView.setImageDrawable(ld);
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new FootImageViewListener(i, imgUrls));
		}
		else if (cache != null)
		{
			HashMap<String, DXUploadImage> map = cache.getUploadImageMap();
			if (map != null)
			{
				// This key uses the message's entity type and ID, not the ImageUrl's, together
				// with the image ID.
				String imageName1 = dxMessage.getEntityType() + "_" + dxMessage.getEntityID() + "_" + imageUrl.getImageID();
				DXUploadImage uploadImage = map.get(imageName1);
				if (uploadImage != null)
				{
					ImageUrl imaUrl2 = uploadImage.getImageUrl();
					if (imaUrl2 != null)
					{
						String locationUrl = imaUrl2.getThumbnail();
						if (DXLogUtil.DEBUG)
							DXLogUtil.e("locationUrl ===>>>>>>>> i == " + i + "  <<<<<===>>>>>>>> " + locationUrl);
						if (!StringUtils.isEmpty(locationUrl))
						{
							// Only an entry with a non-empty thumbnail is used; it copies the
							// cached full URL into this ImageUrl and loads the thumbnail.
							imageUrl.setImageUrl(imaUrl2.getImageUrl());
							if (imageView != null)
							{
								imageView.setVisibility(View.VISIBLE);
								imageView.setOnClickListener(new FootImageViewListener(i, imgUrls));
								loadImage.addTask(locationUrl, imageView);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Wires the comment bar: the keyboard and smiley toggle, smiley insertion and deletion,
	 * sending, and closing the panel when the input is tapped.
	 */
	private void initEditViews()
	{
		mEditSwitchView = (ImageView) findViewById(R.id.keyboard_switch_image);
		mEditText = (EditText) findViewById(R.id.comment_input);
		mSendComment = (Button) findViewById(R.id.send_comment);
		mSmileyView = (SmileyView) findViewById(R.id.smiley_view);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditSwitchView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!mIsShowSmileyView)
				{
					mIsShowSmileyView = true;
					mSmileyView.setVisibility(View.VISIBLE);
					mEditSwitchView.setImageResource(R.drawable.keyboard_icon);
					manager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0); // 隐藏键盘
				}
				else
				{
					mIsShowSmileyView = false;
					mSmileyView.setVisibility(View.GONE);
					mEditSwitchView.setImageResource(R.drawable.smiley_icon);
					manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		
		final SmileyParser parser = SmileyParser.getInstance(this);
		
		mSmileyView.setOnItemClickListener(new SmileyView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 23 acts as backspace: if the text ends with one of the first 23 smiley
				// codes, that whole code is removed, otherwise one character is. The text is then
				// re-parsed so the remaining smileys keep their images.
				if (position == 23)
				{
					String text1 = mEditText.getText().toString();
					if (text1.length() > 0)
					{
						int subLength = 1;
						for (int i = 0; i < 23; i++)
						{
							if (text1.endsWith(parser.getmSmileyTexts()[i]))
							{
								subLength = parser.getmSmileyTexts()[i].length();
								break;
							}
						}
						
						text1 = text1.substring(0, text1.length() - subLength);
						mEditText.setText(parser.addSmileySpans(text1));
						mEditText.setSelection(text1.length());
					}
				}
				else
				{
					// Adds a smiley only if the result stays within 140 characters; with a
					// 4-character code, text of 137 characters exceeds 136 and nothing is added.
					if (mEditText.getText().toString().length() > 140 - parser.getmSmileyTexts()[position].length())
					{
					}
					else
					{
						String text1 = mEditText.getText().toString() + parser.getmSmileyTexts()[position];
						mEditText.setText(parser.addSmileySpans(text1));
						mEditText.setSelection(text1.length());
					}
				}
			}
		});
		
		mSendComment.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Users who fail isCheckMemberInfo are sent to login first; the typed text stays
				// in the field and is sent from onActivityResult.
				if (isCheckMemberInfo())
				{
					sendComment();
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("requestCode", REQUEST_CODE_USE_COUPON);
					ActivityNavigate.startActivityForResult(FootmarkDetailActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, REQUEST_CODE_USE_COUPON);
				}
			}
		});
		
		mEditText.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mIsShowSmileyView)
				{
					mEditSwitchView.setImageResource(R.drawable.smiley_icon);
					mSmileyView.setVisibility(View.GONE);
					mIsShowSmileyView = false;
					mEditText.setFocusableInTouchMode(true);
				}
			}
		});
	}
	
	/**
	 * Reads the intent extras. A "messageID" extra is read last, so it overrides the ID taken from
	 * a "message" extra when both are present.
	 */
	@Override
	protected void setCurrentFlag()
	{
		super.setCurrentFlag();
		if (getIntent().hasExtra("message"))
		{
			dxMessage = (DXMessage) getIntent().getSerializableExtra("message");
			if (dxMessage != null)
			{
				messageId = dxMessage.getId();
				entityID = dxMessage.getEntityID();
				if (DXLogUtil.DEBUG)
				{
					DXLogUtil.v("entityID ============= " + entityID);
				}
			}
		}
		if (getIntent().hasExtra("from"))
		{
			tag = getIntent().getStringExtra("from");
		}
		
		if (getIntent().hasExtra("messageID"))
		{
			messageId = (String) getIntent().getSerializableExtra("messageID");
		}
	}
	
	/**
	 * Empty text only shows a toast. Otherwise request 8 posts the comment, and its MessageComment
	 * result is handled in bindData.
	 */
	private void sendComment()
	{
		showLoadingFooterView();
		String content = mEditText.getText().toString();
		if (!TextUtils.isEmpty(content))
		{
			new NetWorkTask().execute(this, 26, "feedBackFootprint", null);
			showDialog(DIALOG_PROGRESS_ID);
			new ArroundNetWorkTask().execute(this, 8, messageId, content, dxHandler, new MessageComment(), new ArrayList());
		}
		else
		{
			DXUtils.showToast(this, R.string.str_not_comments);
		}
	}
	
	@Override
	protected void next()
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_USE_COUPON:
					sendComment();
					break;
			}
		}
	}
	
	/**
	 * Reports changes to the caller through one of three extra keys, depending on whether comments
	 * changed, images were re-uploaded, or both; with neither flag set no result is set.
	 */
	@Override
	protected void back()
	{
		if (imageUrls != null && arrayList != null)
		{
			// The image list is replaced only when every image has an entry: with 3 images, 1
			// remote copied on click and 2 received in the broadcast, the counts match at 3.
			if (arrayList.size() == imageUrls.size() && !isAgainUpload)
			{
				dxMessage.setListImageUrl(arrayList);
				isAgainUpload = true;
			}
			
		}
		if (isRefreshComment && !isAgainUpload)
		{
			// Inside this branch isRefreshComment is true, so the "boolean" extra is false.
			setResult(RESULT_OK, new Intent().putExtra("boolean", isRefreshComment ? false : true).putExtra("messageID", messageId).putExtra("listMessageComment", dxMessage));
		}
		else if (isAgainUpload && !isRefreshComment)
		{
			setResult(RESULT_OK, new Intent().putExtra("boolean", isAgainUpload ? false : true).putExtra("messageID", messageId).putExtra("againUplaod", dxMessage));
		}
		else if (isRefreshComment && isAgainUpload)
		{
			setResult(RESULT_OK, new Intent().putExtra("boolean", isRefreshComment ? false : true).putExtra("messageID", messageId)
					.putExtra("listmessagecomment_isagainupload", dxMessage));
		}
		finish();
	}
	
	/**
	 * Runs only while the activity is alive. Tag 157 replaces the message and adds its comments,
	 * tag 8 prepends a new comment, and a true result under tag 168 returns to the caller and
	 * closes the screen.
	 */
	@Override
	public void bindData(int tag, final Object object)
	{
		super.bindData(tag, object);
		if (!super.hasDetroy())
		{
			if (tag == 157)
			{
				if (object != null && object instanceof DXMessage)
				{
					dxMessage = (DXMessage) object;
					if (dxMessage != null)
					{
						comments = dxMessage.getListMessageComment();
						// The header is rebuilt only when the screen was opened without a
						// "from" extra.
						if (StringUtils.isEmpty(this.tag))
							inint();
						if (comments != null && comments.size() > 0)
						{
							// addData is given the list the fetched message carries, which holds
							// the comments shown after the fetch.
							adapter.addData(comments);
							adapter.notifyDataSetChanged();
						}
						showStatusFooterView(getString(R.string.str_not_more_content));
					}
				}
			}
			else if (tag == 8)
			{
				if (object != null && object instanceof MessageComment)
				{
					mEditText.setText("");
					DXUtils.showToast(this, R.string.str_send_commtent_success);
					final MessageComment comment = (MessageComment) object;
					if (manager != null && mEditText != null)
						manager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
					if (mSmileyView != null)
					{
						if (mSmileyView.getVisibility() == View.VISIBLE)
							mSmileyView.setVisibility(View.GONE);
					}
					if (adapter != null && dxMessage != null)
					{
						ArrayList<MessageComment> list = dxMessage.getListMessageComment();
						if (list == null)
							list = new ArrayList<MessageComment>();
						// The new comment goes first and the list scrolls to the top; the list is
						// stored back on dxMessage so the exit code returns it.
						list.add(0, comment);
						adapter.setData(list);
						adapter.notifyDataSetChanged();
						basicListView.setSelection(0);
						dxMessage.setListMessageComment(list);
						isRefreshComment = true;
						showStatusFooterView(getString(R.string.str_not_more_content));
					}
				}
			}
			else if (tag == 168)
			{
				if (object != null && object instanceof Boolean)
				{
					if (DXLogUtil.DEBUG)
						DXLogUtil.v("在足迹详情页面删除足迹成功!!!!!!!!");
					if (((Boolean) object))
					{
						// A successful delete returns "boolean" true with the message ID; a false
						// result keeps the screen open.
						setResult(RESULT_OK, new Intent().putExtra("boolean", true).putExtra("messageID", messageId));
						finish();
					}
				}
			}
			
			// Sent after every result under any tag, including ones that were not handled or
			// carried null.
			dxHandler.sendEmptyMessage(5);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same exit handling as back(), run for the back key.
		if (keyCode != KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyDown(keyCode, event);
		}
		// Mirrors back() step by step, so a change to the result extras must be made in both
		// methods.
		if (imageUrls != null && arrayList != null)
		{
			if (arrayList.size() == imageUrls.size() && !isAgainUpload)
			{
				dxMessage.setListImageUrl(arrayList);
				isAgainUpload = true;
			}
			
		}
		if (isRefreshComment && !isAgainUpload)
		{
			setResult(RESULT_OK, new Intent().putExtra("boolean", isRefreshComment ? false : true).putExtra("messageID", messageId).putExtra("listMessageComment", dxMessage));
		}
		else if (isAgainUpload && !isRefreshComment)
		{
			setResult(RESULT_OK, new Intent().putExtra("boolean", isAgainUpload ? false : true).putExtra("messageID", messageId).putExtra("againUplaod", dxMessage));
		}
		else if (isRefreshComment && isAgainUpload)
		{
			setResult(RESULT_OK, new Intent().putExtra("boolean", isRefreshComment ? false : true).putExtra("messageID", messageId)
					.putExtra("listmessagecomment_isagainupload", dxMessage));
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Local file paths of images found by moerPicReadLocation; a non-empty list shows the
	 * re-upload button.
	 */
	private ArrayList<String> imagePath = null;
	
	/**
	 * Final image entries: remote ones copied when the re-upload button is pressed, plus uploaded
	 * ones from the broadcast; the exit code compares its size with imageUrls.
	 */
	private ArrayList<ImageUrl> arrayList = null;
	
	/**
	 * Receives the service's broadcast, adds the uploaded ImageUrl entries to arrayList and shows
	 * a finished toast.
	 */
	public class AgainFootmarkBroadcast extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (DXLogUtil.DEBUG)
			{
				DXLogUtil.v("onReceive =======接收足迹重传后更新数据的广播=== " + intent + "  context == " + context);
				DXLogUtil.v("intent.getAction() ==== " + intent.getAction());
			}
			// The action is compared again because this receiver is registered under that one
			// action string.
			if (intent != null && intent.getAction().equals("com.gardavik.ui.FOOTMARKDETAIL"))
			{
				ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) intent.getSerializableExtra("imageList");
				if (imageUrls != null)
				{
					arrayList.addAll(imageUrls);
				}
				DXUtils.showToast(getApplicationContext(), R.string.str_upload_finish);
			}
		}
	}
	
	private String cacheImagePath = "";
	
	private String entityID = "0";
	
	/**
	 * Unregisters the receiver registered in inint so it does not outlive the activity, then drops
	 * references to views and data.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (footmarkBroadcast != null)
		{
			unregisterReceiver(footmarkBroadcast);
			footmarkBroadcast = null;
		}
		if (dxMessage != null)
		{
			dxMessage = null;
		}
		if (imageUrls != null)
		{
			// The list is cleared before release; it can be the same list the message and image
			// listeners hold.
			imageUrls.clear();
			imageUrls = null;
		}
		if (basicListView != null)
		{
			basicListView = null;
		}
		if (adapter != null)
		{
			adapter = null;
		}
		if (headView != null)
		{
			headView = null;
		}
		if (messageId != null)
		{
			messageId = null;
		}
		if (comments != null)
		{
			comments = null;
		}
		if (mEditSwitchView != null)
		{
			mEditSwitchView = null;
		}
		if (mEditText != null)
		{
			mEditText = null;
		}
		if (mSmileyView != null)
		{
			mSmileyView = null;
		}
		if (manager != null)
		{
			manager = null;
		}
		if (tag != null)
		{
			tag = null;
		}
		if (againFootmarkLayout != null)
		{
			againFootmarkLayout = null;
		}
		if (cacheImagePath != null)
		{
			cacheImagePath = null;
		}
		if (entityID != null)
		{
			entityID = null;
		}
	}
	
	private AgainFootmarkBroadcast footmarkBroadcast;
	
	/**
	 * The message's image list, set by moerPicReadLocation once a local file is found, with those
	 * entries rewritten to local paths.
	 */
	private ArrayList<ImageUrl> imageUrls = null;
	
	/**
	 * Opens the image preview at a given position; it holds the list reference, so paths rewritten
	 * later are the ones sent to the preview.
	 */
	public class FootImageViewListener implements OnClickListener
	{
		private int mCurPos = 0;
		private ArrayList<ImageUrl> mImageUrls = null;
		
		public FootImageViewListener(int curPos, ArrayList<ImageUrl> imageUrls)
		{
			mCurPos = curPos;
			mImageUrls = imageUrls;
		}
		
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(FootmarkDetailActivity.this, DXImagePreview.class);
			intent.putExtra(PeripheryConstants.KEY_CURRENT_POSITION, mCurPos);
			intent.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS, mImageUrls);
			startActivity(intent);
		}
		
	}
	
}
