/*
 * Builds a screen where the signed-in member writes a short text post about a place, attaches up
 * to nine images, optionally picks comment tags and optionally shares to linked services, then
 * submits it. onCreate loads the first image from the "bitmap" extra into three parallel lists:
 * raw bytes for upload, ImageUrl entries for preview, and scaled thumbnails for the grid, whose
 * last cell is an add icon. next() validates the input and starts an ArroundNetWorkTask with tag
 * 5. Its result returns through bindData, which saves the images under server-derived names, may
 * open WXEntryActivity, starts ImageToUpYunService, sets the result and finishes. Share choices
 * live in mSynIds, which initSyncServiceInfo fills from the member's bound services and the share
 * dialog rewrites.
 */
package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.constants.Constants;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.DXAPIDataMode;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.model.CommentTag;
import com.gardavik.model.CommentTagState;
import com.gardavik.model.DXCheckIn;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.Tag;
import com.gardavik.receiver.SDcardMonitor;
import com.gardavik.service.ImageToUpYunService;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.widget.BasicGridView;
import com.gardavik.ui.widget.ShareListDialog;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.ui.widget.SmileyView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.IShareBindOnFinishListener;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 驻店点评界面
 * 
 */
public class RegistrationActivity extends DXActivity implements IBindData,
		SDcardMonitor.ISDcardStateListener, DXActivity.IBindMicroBlogListener,
		DXActivity.IDialogBackParessListener, InsertionPictureOnFinishListener {
	private ImageButton mImageButton;
	private ImageView mShareButton;
	private EditText editText;
	private DXMember dxMember;
	private String placeId;
	private TextView tagName;
	private ArrayList<HashMap<String, Object>> mSynList;
	/**
	 * PIC_ADD is the only value mCurrentPicState takes; the delete-dialog item resets the state to
	 * it.
	 */
	private final int PIC_ADD = 0;// 添加图片
	private int mCurrentPicState = PIC_ADD; // 记录当前状态
	/**
	 * Used as the dialog id that onCreateDialog answers with the delete-picture dialog.
	 */
	private final int DELETE_PICTURE = 2; // 删除图片
	/**
	 * Ids of the sync services chosen for sharing ("1", "100" or "101"). initSyncServiceInfo and
	 * changeShareImageViewStatus rebuild it, next() sends it and uses its first entry to pick a
	 * bind listener, and bindData checks it for "101". onDestroy sets it to null.
	 */
	private ArrayList<String> mSynIds = new ArrayList<String>();
	/**
	 * Suffix passed with every byte array that uplaodImage sends to task 165.
	 */
	private String mImageFileSuffix = "jpg";
	private HashMap<String, String> idMap = new HashMap<String, String>();
	private HashMap<String, Boolean> stateMap = null;
	/**
	 * latitude and longitude are strings filled by setCurrentFlag from preferences, the cached
	 * location or the intent extras, and next() forwards them as they are.
	 */
	private String latitude;
	private String longitude;
	private boolean isSupport = false;
	/**
	 * next() sends this as location mode 0 when true and 3 when false.
	 */
	private boolean isMapLocation = true;
	/**
	 * Set by next() when image bytes exist; uplaodImage does nothing unless it is true, and it is
	 * also forwarded to ImageToUpYunService.
	 */
	private boolean isSendImageDelay = false;
	/**
	 * Time of the last accepted "release" tap, used by next() to ignore repeats within 3 seconds.
	 */
	private long mOnClickIntervalTime = 0l; // 连续点击的间隔时间
	private boolean mOnClickState = true; // 是否连点
	private ImageView sendImageIv; // 表情图标
	private boolean isShowSmileyView = false; // 默认不显示表情View
	private SmileyView smileyView;
	private boolean isHasCommentTag = false; // 是否有评论标签
	private ArrayList<String> listTagId = new ArrayList<String>();
	/**
	 * 140 minus the current text length. It can go negative, which next() treats as too long.
	 */
	private int totalCount;
	private boolean isDarenSay = false; // 是否达人说
	/**
	 * Request code for ClipPictureActivity, whose result adds an image in onActivityResult.
	 */
	public final int PICTURE_ROTATE_FRIEND = 2005; // 图片剪切
	/**
	 * imagesByte, arrayListUrl and bitmaps are kept index-aligned: the i-th bytes, preview path
	 * and thumbnail belong to the same picture, and bitmaps also carries the add icon as its last
	 * entry.
	 */
	private ArrayList<byte[]> imagesByte = null; // 装图片byte的集合
	private BasicGridView gridView;
	private ArrayList<ImageUrl> arrayListUrl = null;
	private ArrayList<Bitmap> bitmaps = null;
	private Bitmap finalBitmap;
	private MyGridViewAdapter gridViewAdapter = null;
	/**
	 * Counts taps on the add cell and is passed to ClipPictureActivity as KEY_CURRENT_POSITION.
	 */
	private int dxPostion = 0;
	private IShareBindOnFinishListener shareBindListener = null;
	private String placeName = "";
	private String orderdetailactivity; // 从OrderDetailActivity跳转进来
	private String booksuccessactivity;
	private ArrayList<String> locationImageUrl = null;
	/**
	 * The isCheck* flags mark services currently ticked in the share dialog, and the isBind* flags
	 * mark services the member has bound. initSyncServiceInfo only ever sets these flags to true.
	 */
	private boolean isCheckSina = false;
	private boolean isCheckQQ = false;
	private boolean isCheckWX = false;
	private boolean isBindSina = false;
	private boolean isBindQQ = false;
	private boolean isBindWX = false;
	private boolean isWXInstall = false;
	/**
	 * Created on the first showShareDialog call and reused afterwards.
	 */
	private ShareListDialog shareListDialog;

	// 置绑定完回调事件监听者
	public void setShareBindOnFinishListener(
			IShareBindOnFinishListener shareBindListener) {
		this.shareBindListener = shareBindListener;
	}

	/**
	 * Sets up the title bar, reads the current member from the cache, wires the views with init(),
	 * reads the intent, and builds the share_layout buttons. It then loads the image passed in. If
	 * no thumbnail can be decoded, a message dialog is shown and no adapter is created, so next()
	 * later returns at its first check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.str_publish_commernt_title);
		changeBackImage(R.drawable.search_arrow_left);
		changeNextImage(R.drawable.btn_blue_normal);
		this.mIsBackable = true;
		setNextBtnText(R.string.str_release);
		if (cache != null && cache.getCurrentDxMember() != null) {
			dxMember = cache.getCurrentDxMember();
		}
		// init() must run first because it finds gridView, which receives the adapter further
		// down.
		init();
		getIntentData();
		setDialogBackPressedListener(this);
		LinearLayout shareLayout = (LinearLayout) RegistrationActivity.this
				.findViewById(R.id.share_layout);
		boolean isDaren = false; // 默认是非达人
		// Index 0 is the expert-say toggle. It starts highlighted and sets isDarenSay only for a
		// member whose isDaren() is true, and it is added to the layout only in that case. Index 1
		// is the share button: initSyncServiceInfo preselects bound services, so the icon is blue
		// when at least one service is bound.
		for (int i = 0; i < 2; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setAdjustViewBounds(true);
			if (i == 0) {
				if (dxMember != null) {
					isDaren = dxMember.isDaren();
					if (isDaren) {
						isDarenSay = true;
						imageView.setImageResource(R.drawable.big_gun_say_blue);
					}
				}
			} else if (i == 1) {
				initSyncServiceInfo();
				if (isBindSina || isBindQQ || isBindWX) {
					imageView.setImageResource(R.drawable.shared_blue);
				} else {
					imageView.setImageResource(R.drawable.shared_gray);
				}
			}
			imageView.setOnClickListener(new ImageViewOnClick(i, imageView));
			layoutParams.setMargins(16, 0, 0, 0);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("isDaren ===========>>>>>>>>  " + isDaren);
			}
			// Because the expert button may be left out, share_layout holds one child (share only)
			// or two; onClickDialog relies on that count to find the share button.
			if (isDaren && i == 0) {
				shareLayout.addView(imageView, layoutParams);
			} else if (i == 1) {
				shareLayout.addView(imageView, layoutParams);
			}
		}
		// The "bitmap" extra is a local file path. Its bytes are queued for upload, the path
		// becomes the first preview URL, and the thumbnail is decoded at half the compress width.
		String bitmapPath = getIntent().getStringExtra("bitmap");
		byte[] bt = ImageUtil.getImgCacheFromLocal2Byte(bitmapPath); // 要上传微信分享的图片
		if (arrayListUrl == null) {
			arrayListUrl = new ArrayList<ImageUrl>();
		}
		if (bt != null) {
			if (imagesByte == null) {
				imagesByte = new ArrayList<byte[]>();
			}
			imagesByte.add(bt); // 保存用来后台异步上传的byte

			ImageUrl imageUrl = new ImageUrl();
			imageUrl.setImageUrl(bitmapPath);
			arrayListUrl.add(imageUrl);
			finalBitmap = ImageUtil.getBitmapByteArray(bt,
					Constants.IMAGE_COMPRESS_WIDTH / 2, Constants.IMAGE_COMPRESS_HEIGHT);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e(bitmapPath + " 图片：" + finalBitmap);
			}
		}

		if (finalBitmap != null) {
			if (bitmaps == null) {
				bitmaps = new ArrayList<Bitmap>();
			}
			// The thumbnail comes first and the add icon last, so the grid count is the number of
			// images plus one. next() needs at least 2 cells, and the grid's click handler stops
			// at 10 cells, which is nine images.
			bitmaps.add(finalBitmap);
			Bitmap bitmap = ImageUtil.readDrawableBitmap(getApplicationContext(), R.drawable.add_merchant_icon);
			bitmaps.add(bitmap);
			if (gridViewAdapter == null) {
				gridViewAdapter = new MyGridViewAdapter();
			}
			gridView.setHaveScrollbar(false);
			gridViewAdapter.setData(bitmaps);
			gridView.setAdapter(gridViewAdapter);
		} else {
			// Reported through dxHandler as a message dialog with code "107".
			DXUtils.showMessageDialog("107", "", "添加图片失败请重新选择图片上传", "",
					dxHandler);
		}
	}

	/**
	 * Click handler for the share_layout buttons, chosen by index i. Index 0 flips isDarenSay and
	 * swaps the icon. Index 1 opens the share dialog. Only on this listener's first click does it
	 * rerun initSyncServiceInfo, which refills mSynIds from the bound services; later clicks keep
	 * whatever the dialog last chose.
	 */
	class ImageViewOnClick implements View.OnClickListener {
		public int i;
		private int clickCount;
		private ImageView imageView;

		public ImageViewOnClick(int index, ImageView imageView) {
			this.i = index;
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			if (i == 0) {
				if (isDarenSay) {
					isDarenSay = false;
					imageView.setImageResource(R.drawable.big_gun_say);
				} else {
					isDarenSay = true;
					imageView.setImageResource(R.drawable.big_gun_say_blue);
				}
			} else if (i == 1) {
				clickCount++;
				if (clickCount < 2) {
					initSyncServiceInfo();
				}
				showShareDialog(isWXInstall, isBindWX, sinaSyncService,
						isBindSina, qqSyncService, isBindQQ);
			}

		}

	}

	/**
	 * 删除分享
	 * 
	 * @param id
	 */
	private void removeSyncId(String id) {
		// Only the first match is removed. Returning right after remove keeps the loop from
		// reading the shortened list with the old size.
		int size = mSynIds.size();
		for (int i = 0; i < size; i++) {
			String syncId = mSynIds.get(i);
			if (syncId.equals(id)) {
				mSynIds.remove(i);
				return;
			}
		}
	}

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.registration, null);
	}

	@Override
	protected void next() {
		// Returns silently when there is no place id, no image bytes, or no adapter (the first
		// thumbnail failed to decode in onCreate).
		if (TextUtils.isEmpty(placeId) || imagesByte == null || gridViewAdapter == null) {
			return;
		}
		if (totalCount < 0) {
			DXUtils.showToast(this,
					getResources().getString(R.string.str_provision_character_numble));
			return;
		}
		// A count below 2 means only the add icon is left, so no image is attached.
		if (gridViewAdapter.getCount() < 2) {
			DXUtils.showToast(getApplicationContext(), "请选择图片上传");
			return;
		}
		String content = editText.getText().toString().trim();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("totalCount =========================>>>>>>>>>>>>> "
					+ totalCount);
		}
		// For an expert post, the empty check uses the trimmed text, while the 40-character
		// minimum uses editContentLength, the untrimmed length kept by the TextWatcher.
		if (isDarenSay) {
			if (StringUtils.isEmpty(content)) {
				DXUtils.showToast(getApplicationContext(), "达人说的内容至少需要40个文字，再写40个吧");
				return;
			}
			// Lengths of 40 and up pass. The hint counts up to 40, e.g. 25 characters gives
			// "再写15个吧".
			if (editContentLength < 40) {
				DXUtils.showToast(getApplicationContext(), "达人说的内容至少需要40个文字，再写"
						+ (40 - editContentLength) + "个吧");
				return;
			}
		}
		// Only accepted taps move the timestamp. For example, with an accepted tap at 0 s, a tap
		// at 2 s is ignored, and a tap at 4 s is accepted because 4000 − 0 ≥ 3000.
		if (System.currentTimeMillis() - mOnClickIntervalTime < 3 * 1000) {
			mOnClickState = false;
		} else {
			mOnClickState = true;
			mOnClickIntervalTime = System.currentTimeMillis();
		}
		if (mOnClickState) {
			showDialog(DIALOG_PROGRESS_ID);
			if (imagesByte != null && imagesByte.size() > 0) {
				isSendImageDelay = true;
			} else {
				isSendImageDelay = false;
			}
			// Clears any earlier bind listener before registering one. A first id of "1" uses
			// sinaSyncService; any other first id, "101" included, uses qqSyncService.
			unBindMicroBlogListener();
			int size = mSynIds.size();
			if (size > 0) {
				// 只按第一个分享服务设置绑定监听
				String id = mSynIds.get(0);
				if ("1".equals(id)) {
					if (sinaSyncService != null) {
						setBindMicroBlogListener(this, sinaSyncService);
					}
				} else {
					if (qqSyncService != null) {
						setBindMicroBlogListener(this, qqSyncService);
					}
				}
			}
			// The tag 5 result returns to bindData. Arguments: place id, a false flag, chosen sync
			// ids, the trimmed text or "", the handler, isSupport, the delay flag, coordinates,
			// location mode 0 or 3, selected tag ids, the expert flag and the image count.
			new ArroundNetWorkTask().execute(this, 5, this.placeId,
					false, mSynIds, TextUtils.isEmpty(content) ? "" : content,
					dxHandler, isSupport, isSendImageDelay, latitude,
					longitude, isMapLocation ? 0 : 3, listTagId, isDarenSay,
					imagesByte.size());
		}
	}

	/**
	 * placeId is the value next() requires; the origin markers are stored only when present.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.hasExtra("placeID")) {
			placeId = intent.getStringExtra("placeID");
		}
		if (intent.hasExtra("placeID")) {
			placeName = intent.getStringExtra("placeName");
		}
		if (intent.hasExtra("orderdetailactivity")) {
			orderdetailactivity = intent.getStringExtra("orderdetailactivity");
		}
		if (intent.hasExtra("booksuccessactivity")) {
			booksuccessactivity = intent.getStringExtra("booksuccessactivity");
		}
	}

	private void init() {
		tagName = (TextView) findViewById(R.id.tag_name_view);
		smileyView = (SmileyView) findViewById(R.id.smiley_view);
		final TextView tvnum = (TextView) findViewById(R.id.word_count);
		editText = (EditText) this.findViewById(R.id.content);
		editText.requestFocus();
		editText.setFocusable(true);
		// Keeps editContentLength and totalCount current on every edit. The counter never shows
		// below 0: with 150 characters, totalCount is −10 and the view shows "0", and next()
		// refuses to send.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				editContentLength = s.toString().length();
				totalCount = 140 - editContentLength;
				if (totalCount < 0) {
					tvnum.setText("0");
				} else {
					tvnum.setText("" + totalCount);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		TextView tvname = (TextView) this.findViewById(R.id.merchant_name);
		String placeName = getIntent().getStringExtra("placeName");
		tvname.setText(placeName);
		// The place name is set on merchant_name, but the view is hidden.
		tvname.setVisibility(View.GONE);
		final SmileyParser parser = SmileyParser
				.getInstance(RegistrationActivity.this);
		smileyView
				.setOnItemClickListener(new SmileyView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 23 of the smiley grid is the delete key, and positions 0 to 22
						// map to smiley codes. If the text ends with one of those codes, the whole
						// code is removed; otherwise one character is removed. For example, a
						// trailing 4-character code is cut in one tap.
						if (position == 23) {
							// 删除键，去掉末尾的表情或字符
							String text = editText.getText().toString();
							if (text.length() > 0) {
								int subLength = 1;
								for (int i = 0; i < 23; i++) {
									if (text.endsWith(parser.getmSmileyTexts()[i])) {
										subLength = parser
												.getmSmileyTexts()[i].length();
										break;
									}
								}
								text = text.substring(0, text.length()
										- subLength);
								// setText replaces the whole content with rendered spans, so the
								// cursor is put back at the end.
								editText.setText(parser.addSmileySpans(text));
								editText.setSelection(text.length());
							}
						} else {
							// A code is appended only if the result stays within 140 characters.
							// With a 4-character code, text of length 136 is accepted and reaches
							// 140, while 137 is refused.
							if (editText.getText().toString().length() <= (140 - parser
									.getmSmileyTexts()[position].length())) {
								// 如果添加的图片字符长度不超过140个字符
								String text = editText.getText().toString();
								text += parser.getmSmileyTexts()[position];
								editText.setText(parser.addSmileySpans(text));
								editText.setSelection(text.length());
							}
						}
					}
				});

		sendImageIv = (ImageView) findViewById(R.id.sendImageIv);

		// 获取输入法管理器
		final InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Switches between the smiley panel and the keyboard. It hides the keyboard when showing
		// the panel and toggles the keyboard back when hiding it.
		sendImageIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.requestFocus();
				if (!isShowSmileyView) {
					// 显示表情View
					isShowSmileyView = true;
					smileyView.setVisibility(View.VISIBLE);
					sendImageIv.setImageResource(R.drawable.keyboard_icon);
					manager.hideSoftInputFromWindow(editText
							.getApplicationWindowToken(), 0);
				} else {
					// 隐藏表情View
					isShowSmileyView = false;
					smileyView.setVisibility(View.GONE);
					sendImageIv.setImageResource(R.drawable.smiley_icon);
					manager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 再点击输入框就隐藏表情View并处理其他状态
				if (isShowSmileyView) {
					sendImageIv.setImageResource(R.drawable.smiley_icon);
					smileyView.setVisibility(View.GONE);
					sendImageIv.setImageResource(R.drawable.smiley_icon);
					isShowSmileyView = false;
					editText.setFocusableInTouchMode(true);
				}
			}
		});

		gridView = (BasicGridView) findViewById(R.id.mygridview);
		// Tapping any cell before the last opens DXImagePreview in delete mode (request 104) with
		// all preview URLs. Tapping the last cell, the add icon, opens the insert dialog unless
		// the grid already has 10 cells.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (gridViewAdapter != null && imagesByte != null) {
					if (position < gridViewAdapter.getCount() - 1) {
						startActivityForResult(
								new Intent(RegistrationActivity.this,
										DXImagePreview.class)
										.putExtra("from", "deleteImage")
										.putExtra(PeripheryConstants.KEY_CURRENT_POSITION, position)
										.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS, arrayListUrl),
								104);
					} else {
						if (gridViewAdapter.getCount() == 10) {
							DXUtils.showToast(getApplicationContext(),"最多只能上传9张图片!");
						} else {
							manager.hideSoftInputFromWindow(
									editText.getApplicationWindowToken(), 0);
							dxPostion++;
							showDialog(INSERT_PICTURE_DIALOG);
							// IMAGE_COMPRESS_HEIGHT is a static field, so this changes it for
							// every later reader in the process, including the decode in
							// onActivityResult.
							Constants.IMAGE_COMPRESS_HEIGHT=640;
							// Registers this activity so that the picked image arrives in
							// onAddImageFinish.
							setOnFinishListener(RegistrationActivity.this);
						}
					}
				}
			}
		});
	}

	/**
	 * Written only by the TextWatcher in init(); it holds the raw, untrimmed length.
	 */
	private int editContentLength;

	/**
	 * Only DELETE_PICTURE is built here: its single item resets mCurrentPicState and recycles and
	 * clears finalBitmap. Every other id goes to DXActivity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DELETE_PICTURE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.str_delete_pic)
					.setItems(
							new String[] { getString(R.string.str_delete_pic) },
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mCurrentPicState = PIC_ADD;
									if (finalBitmap != null
											&& !finalBitmap.isRecycled()) {
										finalBitmap.recycle();
									}
									finalBitmap = null;
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int positon) {
									dialog.dismiss();
								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Only RESULT_OK is handled. Code 20 reports a finished bind, 111 passes OK back and finishes,
	 * 104 applies deletions from the preview, and PICTURE_ROTATE_FRIEND adds a clipped image.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK: {
			if (requestCode == 20) {
				if (shareBindListener != null) {
					shareBindListener.onBindFinish(); // 回调处理已经绑定
				}
				return;
			}
			if (requestCode == 111) {
				 setResult(RESULT_OK); 
				finish();
				return;
			}
			if (requestCode == 104) {
				if (data != null) {
					ArrayList<Integer> integers = (ArrayList<Integer>) data
							.getSerializableExtra(PeripheryConstants.KEY_CURRENT_POSITION);
					if (integers != null && integers.size() > 0) {
						int size = integers.size();
						for (int i = 0; i < size; i++) {
							// Indexes are applied in the order returned, each on lists already
							// shortened by earlier removals. For example, [0, 1] on images A, B, C
							// removes A and then C. Indexes past a list's end are skipped for that
							// list.
							int index = integers.get(i);
							if (index > -1) { // 处理删除的图片
								if (index < imagesByte.size()) {
									imagesByte.remove(index);
								}
								if (index < arrayListUrl.size()) {
									arrayListUrl.remove(index);
								}
								if (index < bitmaps.size()) {
									bitmaps.remove(index);
								}
							}
						}
						// The adapter already shares this list, so notifyDataSetChanged is what
						// redraws the grid.
						gridViewAdapter.setData(bitmaps);
						gridViewAdapter.notifyDataSetChanged();
					}
				}
				return;
			}
			if (requestCode == PICTURE_ROTATE_FRIEND) {
				if (data != null) {
					String addCacheImagePath=data.getStringExtra("url");
					// Nothing is added unless the bytes can be read and decoded, so the byte, url
					// and thumbnail lists stay in step.
					if (!StringUtils.isEmpty(addCacheImagePath)) { // 添加其他图片
						byte[] bt=ImageUtil.getImgCacheFromLocal2Byte(addCacheImagePath);
						if (bt == null || bt.length == 0) {
							return;
						}
						finalBitmap = ImageUtil.getBitmapByteArray(bt,Constants.IMAGE_COMPRESS_WIDTH / 2,Constants.IMAGE_COMPRESS_HEIGHT);
						if (finalBitmap == null) {
							return;
						}
						if (bt != null && bt.length > 0) {
							if (imagesByte == null) {
								imagesByte = new ArrayList<byte[]>();
							}
							imagesByte.add(bt); // 保存用来后台异步上传的byte
						}
						if (arrayListUrl == null) {
							arrayListUrl = new ArrayList<ImageUrl>();
						}
						ImageUrl imageUrl = new ImageUrl();
						imageUrl.setImageUrl(addCacheImagePath);
						arrayListUrl.add(imageUrl);
						
						if (gridViewAdapter != null) {
							// The new thumbnail goes at count − 1, just before the add icon. With
							// two images and the icon (count 3), it lands at index 2 and the icon
							// moves to 3.
							if (gridViewAdapter.getCount() < 11 && finalBitmap != null) {
								bitmaps.add(gridViewAdapter.getCount() - 1, finalBitmap);
								gridViewAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			return;
		}
		}
	}

	/**
	 * Uses the preference coordinates when both are non-empty and not "0". Otherwise it uses the
	 * cached used location, or, if there is none, the intent extras. isMapLocation ends true only
	 * when the location is not a coordinate and isCurrentUsedLocation() is true; for example,
	 * false from the latter makes next() send mode 3.
	 */
	@Override
	protected void setCurrentFlag() {
		latitude = pref.getLatitude();
		longitude = pref.getLongitude();
		if (StringUtils.isEmpty(latitude) || "0".equals(latitude)
				|| StringUtils.isEmpty(longitude) || "0".equals(longitude)) {
			DXLocationInfo locationInfo = cache.getUsedLocationInfo();
			if (locationInfo != null) {
				latitude = locationInfo.getCurrentLat();
				longitude = locationInfo.getCurrentLog();
				isMapLocation = locationInfo.isCoordinate() ? false : true;
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("isMapLocation 1 " + isMapLocation);
				}
				if (isMapLocation) {
					isMapLocation = locationInfo.isCurrentUsedLocation();
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("isMapLocation 2 " + isMapLocation);
				}
			} else {
				latitude = getIntent().getStringExtra("latitude");
				longitude = getIntent().getStringExtra("longitude");
				isMapLocation = getIntent().getBooleanExtra("isMapLocation",
						true);
			}
		} else {
			DXLocationInfo locationInfo = cache.getGpsLocationInfo();
			if (locationInfo != null) {
				isMapLocation = locationInfo.isCoordinate() ? false : true;
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("isMapLocation 1 " + isMapLocation);
				}
				if (isMapLocation) {
					isMapLocation = locationInfo.isCurrentUsedLocation();
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("isMapLocation 2 " + isMapLocation);
				}
			}
		}
	}

	/**
	 * Adapter over the list handed to setData. The activity passes its own bitmaps list, so
	 * changes made to that field show up after notifyDataSetChanged. getView reuses rows through
	 * ViewHolder and shows the list_default_image color for a null bitmap.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private ArrayList<Bitmap> bitmaps = null;

		public void setData(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (bitmaps != null) {
				Bitmap bm = bitmaps.get(position);
				if (bm != null) {
					holder.imageView.setImageBitmap(bm);
				} else {
					holder.imageView.setImageResource(R.color.list_default_image);
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
		}
	}

	/**
	 * Callback for network results, ignored once the activity is destroyed. Tag 5 handles the
	 * check-in reply and tag 135 a list of sync services. Every path except the "401" return ends
	 * by sending message 5 to dxHandler.
	 */
	@Override
	public void bindData(int tag, Object object) {
		if (!super.hasDetroy()) {
			switch (tag) {
			case 5:
				if (object instanceof DXCheckIn) {
					DXCheckIn checkIn = (DXCheckIn) object;
					// Kept for onBindMicroBlogFinish and onDialogBackPressed, which finish the
					// post after a bind prompt.
					this.mCheckIn = checkIn;
					DXMessage dxMessage = checkIn.getMessage();
					String acheImagePath = "";
					// Images go to the cache directory when an SD card is present, and to the app
					// files directory otherwise.
					if (FileHelper.isSDcardExist()) {
						acheImagePath = cache.getCacheFileDirPath();
					} else {
						acheImagePath = FileHelper
								.getAppFilesDir(getApplicationContext())
								+ "/";
					}
					String weixinCacheImgUrl = "";
					if (dxMessage != null) {
						ArrayList<ImageUrl> imageUrls = dxMessage
								.getListImageUrl();
						if (imageUrls != null && imageUrls.size() > 0) {
							int size = imageUrls.size();
							// Each returned URL gets the local name entityType_entityID_imageID.
							// Its url and thumbnail are pointed at that file, and the bytes at the
							// same index are saved there, which relies on the server list being in
							// the same order as imagesByte. The first path is kept for the WeChat
							// share.
							for (int i = 0; i < size; i++) {
								ImageUrl imageUrl = imageUrls.get(i);
								if (imageUrl != null) {
									String imageName = imageUrl.getEntityType()
											+ "_" + imageUrl.getEntityID()
											+ "_" + imageUrl.getImageID();
									String locaUrl = acheImagePath + imageName;
									// 传微信的路径
									if (i == 0) {
										weixinCacheImgUrl = acheImagePath
												+ imageName;
									}
									if (!StringUtils.isEmpty(locaUrl)) {
										imageUrl.setThumbnail(locaUrl);
										imageUrl.setImageUrl(locaUrl);
										// Removing and re-inserting at i replaces the element
										// while keeping its position in the list.
										imageUrls.remove(i);
										imageUrls.add(i, imageUrl);
										if (imagesByte != null) {
											byte[] bt = imagesByte.get(i);
											if (bt != null) {
												ImageUtil.saveImage(bt, locaUrl);
												if (DXLogUtil.DEBUG) {
													DXLogUtil.v("多张图片上传保存 ==========>>>>>>>>"
															+ "locaUrl === " + i
															+ "  ===  "
															+ locaUrl);
												}
											}
										}
									}
								}
							}
							dxMessage.setListImageUrl(imageUrls);
						}
					}

					String notifCode = checkIn.getNotifCode();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("notifCode bindData : " + notifCode);
					}
					// Code "401" only marks the thread lists for refresh, deletes their cached
					// files and stops, so no share, upload service, result or finish follows.
					if ("401".equals(notifCode)) {
						pref.setThreadListByRallyPointUpdate(true);
						FileHelper.deleteFile(DXAPIDataMode.cacheThreadListPath);
						pref.setMyThreadListUpdate(true);
						FileHelper
								.deleteFile(DXAPIDataMode.cacheMyThreadListPath);
						dxHandler.sendEmptyMessage(5);
						return;
					}
					if (DXLogUtil.DEBUG) {
						DXLogUtil.v("mSynIds ============= " + mSynIds);
					}
					// Id "101" in mSynIds starts WXEntryActivity, but only when the WeChat app is
					// installed and reports a support level of at least the constant. The DXPlace
					// carries the place id, the name, the text plus the tag line as its address,
					// and the first image path.
					if (mSynIds != null && mSynIds.size() > 0) {
						int size = mSynIds.size();
						for (int i = 0; i < size; i++) {
							String synID = mSynIds.get(i);
							if (synID.equals("101")) {
								IWXAPI api = WXAPIFactory.createWXAPI(this,
										pref.getWeixinKey(), false);
								boolean installed = DXUtils
										.isCheckAppInstalled(
												getApplicationContext(),
												"com.tencent.mm");
								if (installed
										&& api.getWXAppSupportAPI() >= 0x21020001) {
									DXPlace dxPlace = new DXPlace();
									dxPlace.setId(placeId);
									String content = editText.getText()
											.toString().trim();
									if (StringUtils.isEmpty(content)) {
										content = " ";
									}
									String tagString = tagName.getText()
											.toString();
									if (!StringUtils.isEmpty(tagString)) {
										content = content + "\n " + tagString;
									}
									if (DXLogUtil.DEBUG) {
										DXLogUtil
												.v("content =====微信======= "
														+ content);
									}
									dxPlace.setName(placeName);
									dxPlace.setAddress(content);
									File file = new File(weixinCacheImgUrl);
									// When the first image file is missing, a fixed file name in
									// the same directory is used instead.
									if (!file.exists()) {
										weixinCacheImgUrl = acheImagePath
												+ String.valueOf(0) + "_IAMGE";
									}
									dxPlace.setImage(weixinCacheImgUrl);
									String url = "http://share.example/f";
									Intent intent = new Intent(
											RegistrationActivity.this,
											WXEntryActivity.class).putExtra(
											"place", dxPlace).putExtra("url",
											url);
									startActivity(intent);
								}
							}
						}
					}

					// Hands the sync ids, message, member id and delay flag to ImageToUpYunService
					// with the STOPSERVICE action.
					Intent intent = new Intent(RegistrationActivity.this,
							ImageToUpYunService.class);
					intent = intent.setAction("com.gardavik.service.STOPSERVICE");
					
					startService(intent.putExtra("mSynIds", mSynIds)
							.putExtra("message", dxMessage)
							.putExtra("mebId", dxMember.getId())
							.putExtra("isSendImageDelay", isSendImageDelay));
					// The caller receives the new message and the expert flag, and the cached
					// thread lists are invalidated as in the "401" branch.
					intent = new Intent();
					intent.putExtra("NewMessage", dxMessage);
					intent.putExtra("isDarenSay", isDarenSay);
					setResult(RESULT_OK, intent);
					pref.setThreadListByRallyPointUpdate(true);
					FileHelper.deleteFile(DXAPIDataMode.cacheThreadListPath);
					pref.setMyThreadListUpdate(true);
					FileHelper.deleteFile(DXAPIDataMode.cacheMyThreadListPath);
					finish();
				} else {
					DXUtils.showToast(this, R.string.str_registration_failed);
				}
				break;
			// Finding a service with the name checked here notifies shareBindListener and stops
			// the scan. The whole list is then stored on the member and in the cache.
			case 135:
				if (object instanceof ArrayList) {
					ArrayList<DXSyncService> syncServices = (ArrayList<DXSyncService>) object;
					if (syncServices != null && syncServices.size() > 0) {
						int si = syncServices.size();
						for (int i = 0; i < si; i++) {
							DXSyncService dxSyncService = syncServices.get(i);
							if (dxSyncService != null) {
								String name = dxSyncService.getName();
								if (DXLogUtil.DEBUG) {
									DXLogUtil
											.v("name ====TAG_BINDSYNCSERVICE====>>>>> "
													+ name);
								}
								if (!StringUtils.isEmpty(name)
										&& name.equals("微信")) {
									if (shareBindListener != null) {
										shareBindListener.onBindFinish(); // 回调已经绑定
									}
									break;
								}
							}
						}

						if (dxMember != null) {
							dxMember.setSyncServices(syncServices);
							cache.setCurrentDxMember(dxMember);
						}
					}
				}
				break;
			}
			dxHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * 上传图片到云存储
	 * 
	 * @param checkIn
	 */
	public void uplaodImage(DXCheckIn checkIn) {
		// Runs only when next() flagged delayed images. For each byte array i, the file name uses
		// the check-in's entity type and id and the i-th URL's image id. The bytes are saved there
		// and sent with task 165.
		if (checkIn != null && isSendImageDelay) {
			if (imagesByte != null && imagesByte.size() > 0) {
				DXMessage dxMessage = checkIn.getMessage();
				int size = imagesByte.size();
				for (int i = 0; i < size; i++) {
					byte[] bt = imagesByte.get(i);
					if (bt != null && dxMessage != null) {
						ArrayList<ImageUrl> imageUrls = dxMessage
								.getListImageUrl();
						if (imageUrls != null && imageUrls.size() > 0) {
							String imageName = checkIn.getEntityType() + "_"
									+ checkIn.getEntityID() + "_"
									+ imageUrls.get(i).getImageID();
							String cacheImagePath = "";
							if (FileHelper.isSDcardExist()) {
								cacheImagePath = cache.getCacheFileDirPath()
										+ imageName;
							} else {
								cacheImagePath = FileHelper
										.getAppFilesDir(getApplicationContext())
										+ "/" + imageName;
							}
							ImageUtil.saveImage(bt, cacheImagePath);
							if (DXLogUtil.DEBUG) {
								DXLogUtil
										.v("多张图片上传保存 ==========>>>>>>>>"
												+ "cacheImagePath === " + i
												+ "  ===  " + cacheImagePath);
							}
							// Each task gets its own copy of mSynIds, so later changes to the
							// field, such as clearing it in onDestroy, do not reach it.
							ArrayList<String> temp = new ArrayList<String>(0);
							for (int k = 0; k < mSynIds.size(); k++) {

								if (DXLogUtil.DEBUG) {
									DXLogUtil.e("bindData listSyncService "
											+ mSynIds.get(k));
								}

								temp.add(mSynIds.get(k));
							}
							new ArroundNetWorkTask().execute(RegistrationActivity.this, 165,
									temp, bt, this.mImageFileSuffix,
									dxHandler, "", checkIn.getEntityType(),
									checkIn.getEntityID(), cacheImagePath,
									imageUrls.get(i).getImageID());
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化标签
	 * 
	 * @param listCommentTag
	 */
	private void initCommentTagLayout(ArrayList<CommentTag> listCommentTag) {
		if (listCommentTag != null) {
			int size = listCommentTag.size();
			if (size > 0) {
				// Marks the smiley panel as shown and sets the keyboard icon, so the next icon tap
				// takes the hide branch.
				isShowSmileyView = true;
				isHasCommentTag = true;
				sendImageIv.setImageResource(R.drawable.keyboard_icon);
				LayoutInflater layoutInflater = LayoutInflater
						.from(getApplicationContext());
				for (int i = 0; i < size; i++) {
					View view = layoutInflater.inflate(
							R.layout.comment_tag_item, null);
					CommentTag commentTag = listCommentTag.get(i);
					if (commentTag != null) {
						ArrayList<Tag> listTag = commentTag.getListTag();
						if (listTag != null) {
							int tagSize = listTag.size();
							for (int j = 0; j < tagSize; j++) {
								Tag tag = listTag.get(j);
								if (tag != null) {
									TextView groupId = null;
									if (j == 0) {
										groupId = (TextView) view
												.findViewById(R.id.group_id_one);
									} else if (j == 1) {
										groupId = (TextView) view
												.findViewById(R.id.group_id_two);
									} else if (j == 2) {
										groupId = (TextView) view
												.findViewById(R.id.group_id_three);
									}
									if (groupId != null) {
										CommentTagState state = new CommentTagState();
										state.setId(tag.getTagID());
										state.setFocus(false);
										state.setParentLayout(view);
										state.setName(tag.getTagName());
										state.setFocusBgColor(tag.getTagColor());
										groupId.setTag(state);
										groupId.setId(tag.getTagID());
										groupId.setText(tag.getTagName());
										groupId.setTextColor(Color.BLACK);
										groupId.setBackgroundColor(Color
												.parseColor(tag.getTagColor()));
										groupId.setVisibility(View.VISIBLE);
										groupId
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Object viewTag = v
																.getTag();
														if (viewTag instanceof CommentTagState) {
															CommentTagState commentTagState = (CommentTagState) viewTag;
															setCommentTagFocus(commentTagState);
														}
													}
												});
									}
								}
								view.setId(commentTag.getGroupID()); // 设置该标签其所有的标签都有的组ID
								view.setTag(commentTag.getOptionGroup()); // 设置该标签是多选还是单选
							}
						}
					}
				}
			} else {
				sendImageIv.setImageResource(R.drawable.keyboard_icon);
			}
		} else {
			sendImageIv.setImageResource(R.drawable.keyboard_icon);
		}
	}

	/**
	 * 设置标签焦点处理
	 * 
	 * @param state
	 */
	private void setCommentTagFocus(CommentTagState state) {
		// Toggles the tapped tag within its group, whose parent tag holds the option group
		// (default 1). tagName holds quoted names: the first is written as "A" and later ones are
		// appended as two tabs plus "B". An indexOf of 1 means the name follows the opening quote,
		// so it is removed with its quotes and trimmed; otherwise it is removed with its leading
		// tabs.
		if (state != null) {
			View parentView = state.getParentLayout();
			if (parentView instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) parentView;
				int size = layout.getChildCount();
				Object viewTag = parentView.getTag();
				int optionGroup = 1;
				if (viewTag instanceof Integer) {
					optionGroup = (Integer) viewTag;
				}
				for (int i = 0; i < size; i++) {
					View view = layout.getChildAt(i);
					if (view instanceof TextView) {
						TextView textView = (TextView) view;
						if (textView.getVisibility() == View.VISIBLE) {
							// 有显示才设置相关状态
							if (tagName != null) {
								String tag = tagName.getText().toString();
								if (!TextUtils.isEmpty(tag)) {
									int index = tag.indexOf(state.getName());
									if (index == 1) { // 已经存在，就去掉原来的内容
										tag = tag.replace("\"" + state.getName()
												+ "\"", "");
										tagName.setText(tag.trim());
									} else if (index > -1) {
										tag = tag.replace("\t\t\""
												+ state.getName() + "\"", "");
										tagName.setText(tag);
									} else { // 不存在，就加入
										tagName.append("\t\t\""
												+ state.getName() + "\"");
									}
								} else {
									tagName.setText("\"" + state.getName()
											+ "\"");
								}
							}
							// Views are matched by id, which initSyncServiceInfo does not touch;
							// initCommentTagLayout set each id from the tag id. Selecting a tag
							// adds its id string to listTagId, which next() sends.
							if (state.getId() == textView.getId()) {
								if (!state.isFocus()) {
									textView.setTextColor(Color.WHITE);
									textView.setBackgroundColor(Color
											.parseColor("#9c9c9c"));
									state.setFocus(true); // 获取焦点
									listTagId.add("" + state.getId());
								} else { // 取消当前的选择状态
									textView.setTextColor(Color.BLACK);
									textView.setBackgroundColor(Color
											.parseColor(state.getFocusBgColor()));
									state.setFocus(false); // 失去焦点
									if (listTagId.size() > 0) {
										listTagId.remove("" + state.getId());
									}
								}
							} else { // 去掉所有其他的选择状态
								// In an option group of 1, every other child goes back to black
								// text on the tapped tag's base color, and its id and name are
								// dropped from listTagId and tagName.
								if (optionGroup == 1) {
									textView.setTextColor(Color.BLACK);
									textView.setBackgroundColor(Color
											.parseColor(state
													.getFocusBgColor()));
									viewTag = textView.getTag();
									if (viewTag instanceof CommentTagState) {
										CommentTagState tempState = (CommentTagState) viewTag;
										tempState.setFocus(false);
										if (listTagId.size() > 0) {
											listTagId.remove(""
													+ tempState.getId());
										}
										if (tagName != null) {
											String tag = tagName.getText()
													.toString();
											if (!TextUtils.isEmpty(tag)) {
												int index = tag
														.indexOf(tempState
																.getName());
												if (index == 1) { // 已经存在，就去掉原来的内容
													tag = tag
															.replace(
																	"\""
																			+ tempState
																					.getName()
																			+ "\"",
																	"");
													tagName.setText(tag.trim());
												} else if (index > -1) {
													tag = tag
															.replace(
																	"\t\t\""
																			+ tempState
																					.getName()
																			+ "\"",
																	"");
													tagName.setText(tag);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume so that SD card events reach this screen.
		SDcardMonitor.setSDcardStateListener(this);
	}

	@Override
	public void onMediaUnavailable() {
		DXUtils.showToast(RegistrationActivity.this, R.string.str_no_sdcard);
	}

	@Override
	public void onScanFinish() {
	}

	/**
	 * Empties the lists and drops view and data references. bindData checks hasDetroy, so late
	 * network results after this point are ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSynList != null) {
			mSynList.clear();
			mSynList = null;
		}
		if (mSynIds != null) {
			mSynIds.clear();
			mSynIds = null;
		}
		if (imagesByte != null) {
			imagesByte = null;
		}
		if (finalBitmap != null) {
			if (!finalBitmap.isRecycled()) {
				finalBitmap.recycle();
			}
			finalBitmap = null;
		}
		if (mImageButton != null) {
			mImageButton.setImageBitmap(null);
			mImageButton = null;
		}
		if (mShareButton != null) {
			mShareButton.setImageBitmap(null);
			mShareButton = null;
		}
		if (idMap != null) {
			idMap.clear();
			idMap = null;
		}
		if (stateMap != null) {
			stateMap.clear();
			stateMap = null;
		}
		if (editText != null) {
			editText = null;
		}
		if (sendImageIv != null) {
			sendImageIv = null;
		}
		if (arrayListUrl != null) {
			arrayListUrl.clear();
			arrayListUrl = null;
		}
		if (bitmaps != null) {
			bitmaps.clear();
			bitmaps = null;
		}
		if (gridViewAdapter != null) {
			gridViewAdapter = null;
		}
		if (gridView != null) {
			gridView = null;
		}
		if (sendImageIv != null) {
			sendImageIv = null;
		}
		if (tagName != null) {
			tagName = null;
		}
		if (listTagId != null) {
			listTagId.clear();
			listTagId = null;
		}
		if (sinaSyncService != null) {
			sinaSyncService = null;
		}
		if (mCheckIn != null) {
			mCheckIn = null;
		}
	}

	/**
	 * Set from the tag 5 reply; onBindMicroBlogFinish and onDialogBackPressed use it to upload the
	 * delayed images and return the message.
	 */
	private DXCheckIn mCheckIn; // 用来分享回调时使用

	/**
	 * Called after the bind registered in next() completes: it uploads the delayed images and
	 * finishes with NewMessage only.
	 */
	@Override
	public void onBindMicroBlogFinish(DXSyncService service) {
		if (mCheckIn != null) {
			uplaodImage(mCheckIn);
			Intent intent = new Intent();
			intent.putExtra("NewMessage", mCheckIn.getMessage());
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onDialogBackPressed() {
		// Back on the progress dialog after the reply arrived: id "1" is removed from mSynIds
		// before uploading, so the task copies no longer include it.
		if (mCheckIn != null) {
			showDialog(DIALOG_PROGRESS_ID);
			removeSyncId("1"); // 去掉分享
			uplaodImage(mCheckIn);
			Intent intent = new Intent();
			intent.putExtra("NewMessage", mCheckIn.getMessage());
			setResult(RESULT_OK, intent);
			finish();
			dxHandler.sendEmptyMessage(5);
		}
	}
	
	// 监听添加图片获取
	@Override
	public void onAddImageFinish(Uri uri, Bitmap bitmap) {
		if (uri != null) {
			startActivityForResult(new Intent(this, ClipPictureActivity.class).putExtra("from","RegistrationActivity").
					putExtra("imageUrl", uri.toString()).
					putExtra(PeripheryConstants.KEY_CURRENT_POSITION, dxPostion != -1 ? dxPostion:0),PICTURE_ROTATE_FRIEND);
		}
	}

	/**
	 * 显示各类服务选择分享
	 */
	public void showShareDialog(boolean isWXInstall, Boolean isBindWX,
			DXSyncService sinaSyncService, boolean isBindSina,
			DXSyncService qqSyncService, boolean isBindQQ) {
		// Bind data is set only when the dialog is created, but the click listener is replaced on
		// every call.
		if (shareListDialog == null) {
			shareListDialog = new ShareListDialog(this, R.style.dialog);
			shareListDialog.setShareBindData(dxHandler, isWXInstall, isBindWX,
					sinaSyncService, isBindSina, qqSyncService, isBindQQ);
		}
		shareListDialog.show();
		shareListDialog
				.setShareListOnClickListener(new ShareListDialog.IShareListOnClickListener() {
					@Override
					public void onClickDialog(ArrayList<String> syncIds) {
						LinearLayout shareLayout = (LinearLayout) RegistrationActivity.this
								.findViewById(R.id.share_layout);
						if (shareLayout != null) {
							int size = shareLayout.getChildCount();
							// With one child the share button is at index 0, and with two it is at
							// index 1, matching how onCreate filled share_layout.
							if (size == 1) {
								changeShareImageViewStatus(shareLayout, 0,
										syncIds);
							} else if (size == 2) {
								changeShareImageViewStatus(shareLayout, 1,
										syncIds);
							}
						}
					}
				});

	}

	/**
	 * Replaces mSynIds with the dialog's choice and recomputes the check flags. The icon turns
	 * blue when any id is chosen and gray otherwise, and the flags are pushed back to the dialog.
	 */
	private void changeShareImageViewStatus(LinearLayout shareLayout, int i,
			ArrayList<String> syncIds) {
		ImageView imageView = (ImageView) shareLayout.getChildAt(i);
		mSynIds.clear();
		isCheckSina = false;
		isCheckQQ = false;
		isCheckWX = false;
		if (syncIds != null && syncIds.size() > 0) {
			for (String id : syncIds) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil
							.v("id ========>>>>>>>showShareDialog>>>>>>>>>>>>>>>> "
									+ id);
				}
				if ("1".equals(id)) {
					isCheckSina = true;
				} else if ("100".equals(id)) {
					isCheckQQ = true;
				} else if ("101".equals(id)) {
					isCheckWX = true;
				}
				mSynIds.add(id);
				imageView.setImageResource(R.drawable.shared_blue);
			}
		} else {
			imageView.setImageResource(R.drawable.shared_gray);
		}
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("isCheckSina === " + isCheckSina + " ==== isCheckWX === + "
					+ isCheckWX + " === isCheckQQ == " + isCheckQQ);
		}
		shareListDialog.setIsCheck(isCheckSina, isCheckWX, isCheckQQ);
	}

	private DXSyncService sinaSyncService;
	private DXSyncService qqSyncService;

	/**
	 * Sets isWXInstall when the WeChat app is installed and reports a high enough support level;
	 * it is never reset to false. When the member has services, mSynIds is cleared and refilled
	 * with the ids of bound services, and the service objects for "1" and "100" are kept for the
	 * share dialog.
	 */
	private void initSyncServiceInfo() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);
		boolean installed = DXUtils.isCheckAppInstalled(
				getApplicationContext(), "com.tencent.mm");
		if (installed&& api.getWXAppSupportAPI() >= 0x21020001) {
			isWXInstall = true;
		}
		if (dxMember != null) {
			ArrayList<DXSyncService> syncServices = dxMember.getSyncServices();
			if (syncServices != null) {
				if (mSynIds != null && mSynIds.size() > 0) {
					mSynIds.clear();
				}
				int syncSize = syncServices.size();
				for (int i = 0; i < syncSize; i++) {
					DXSyncService service = syncServices.get(i);
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("id = " + service.getId());
						DXLogUtil.e("name = " + service.getName());
						DXLogUtil.e("isBinded = " + service.isBinded());
					}
					String syncId = service.getId();
					if ("1".equals(syncId)) {
						sinaSyncService = service;
						if (service.isBinded()) {
							isBindSina = true;
							isCheckSina = true;
							mSynIds.add(service.getId());
						}
					} else if ("100".equals(syncId)) {
						qqSyncService = service;
						if (service.isBinded()) {
							mSynIds.add(service.getId());
							isBindQQ = true;
							isCheckQQ = true;
						}
					} else if ("101".equals(syncId)) {
						if (service.isBinded()) {
							mSynIds.add(service.getId());
							isBindWX = true;
							isCheckWX = true;
						}
					}
				}
			}
		}
	}
}
