/*
 * Binds a list of check-in messages, held as IPageList entries and cast to DXMessage, to list rows
 * that show the author's avatar, nick, time, smiley-rendered text, place, comments and pictures.
 * getView builds one row per position, keeps it in a WeakHashMap, resets the row's image and
 * comment areas, and then fills them from the message. Pictures go through showImages, which hands
 * http(s) URLs to DownloadImage and reads local paths from disk. It dims a picture whose upload is
 * not recorded as succeeded and collects its path for the retry bar. Inner listeners open member
 * pages, the place page and the image preview, and run the delete dialog, a retry-upload service
 * and the comment editor, which lives in a layout the host screen supplies. The editor, delete
 * dialog and send button work through the public fields posid, messageID, editText and
 * commentEditLayout.
 */
package com.gardavik.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.MessageComment;
import com.gardavik.model.page.IPageList;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.service.ImageToUpYunService;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.widget.SmileyParser;
import com.gardavik.ui.widget.SmileyView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.date.DateUtils;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.ForceLoginInterface;
import com.gardavik.util.string.ILinkOnClickListener;
import com.gardavik.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * <p>
 * Description: 签到item的adapter
 * </p>
 * 
 */
public class FootprintAdapter extends BaseAdapter {

	/**
	 * Backing list set by setData and kept by reference, so entries changed elsewhere show on the
	 * next getView; every entry is cast to DXMessage when bound.
	 */
	private ArrayList<IPageList> items;

	private Context mContext;

	private LayoutInflater mInflater;

	private DownloadImage loadImage;

	/** 自定义文字图片转换器 **/
	private SmileyParser mSmileyParser = null;

	/**
	 * Id of the logged-in member, read once in the constructor and left at -1 when the cache or
	 * member is null; it is compared with each message's member id to decide whether the delete
	 * link shows and whether cached local image files are used.
	 */
	private long currentMenberID = -1l;

	/** 要删除的消息ID **/
	public String messageID = "-1";

	/**
	 * Position of the row last acted on; CommentOnclick sets it when the editor opens, and on the
	 * dealer screen the delete dialog parses it from the delete tag.
	 */
	public int posid = -1;

	/**
	 * Row views keyed by list position; getView looks a row up here instead of using the
	 * convertView the list passes in, so each position reuses the view built for it earlier.
	 */
	public WeakHashMap<Integer, View> map;

	/**
	 * Found inside footCommentEditLayout by CommentOnclick and hidden by SendButtonOnclick, so it
	 * stays null until a comment button is tapped; editText below follows the same rule.
	 */
	public RelativeLayout commentEditLayout;

	private ImageView imageView;

	public EditText editText;

	private Button sendButton;

	private DXCacheApplication cache;

	/**
	 * Editor area supplied by the host screen; CommentOnclick shows it and finds the input, smiley
	 * grid, keyboard toggle and send button inside it.
	 */
	private RelativeLayout footCommentEditLayout;

	/**
	 * When true every bound row hides its divider; when false the divider shows and the row's
	 * background drawable is cleared.
	 */
	private boolean isSetBackground = false;

	private InputMethodManager manager;

	/** 再来一条的点击次数 **/
	private int againCount;

	/**
	 * Optional callback run by CommentOnclick when no member with a real id is logged in; while it
	 * is null such taps do nothing.
	 */
	private ForceLoginInterface forceLoginInterface;

	/**
	 * Passed to ArroundNetWorkTask with the delete and comment requests, so the results of those
	 * requests arrive on this handler and not in the adapter.
	 */
	private Handler dxHandler;

	/** 不同分辨率的图片的默认宽和高 **/
	private float defaultImageHeight = 150f;

	/**
	 * Text size for the commenter-nick span built by StringUtils.setKeywordColor; the constructor
	 * replaces it with a resource value.
	 */
	private float commentNickSize = 13f;

	/**
	 * Largest side that a single picture is scaled to in setImageViewLayoutParams, and the square
	 * size used when its reported size is missing or not positive.
	 */
	private float defaultImageWidth = 150f;

	/**
	 * Keeps every collaborator for the adapter's lifetime; getView calls the inflater and
	 * loadImage without null checks, so both have to be non-null before the first bind.
	 */
	public FootprintAdapter(Context context, LayoutInflater mInflater,
			DownloadImage loadImage, DXCacheApplication cache,
			RelativeLayout footCommentEditLayout, InputMethodManager manager,
			Handler dxHandler) {
		this.mContext = context;
		this.mInflater = mInflater;
		this.loadImage = loadImage;
		this.mSmileyParser = SmileyParser.getInstance(context);
		this.cache = cache;
		this.footCommentEditLayout = footCommentEditLayout;
		this.manager = manager;
		this.dxHandler = dxHandler;

		// The member id is read once here, so a login or logout after construction does not change
		// which rows get a delete link until a new adapter is built.
		if (cache != null) {
			DXMember dxMember = cache.getCurrentDxMember();
			if (dxMember != null) {
				currentMenberID = dxMember.getId();
			}
		}

		// getDimension returns pixel sizes already scaled for screen density; they overwrite the
		// field defaults of 150 and 13.
		Resources res = mContext.getResources();
		this.defaultImageHeight = res
				.getDimension(R.dimen.footmark_item_image_default_height);
		this.commentNickSize = res.getDimension(R.dimen.comment_nick_text_size);
		this.defaultImageWidth = res.getDimension(R.dimen.default_image_width);

		if (map == null) {
			map = new WeakHashMap<Integer, View>();
		}
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged. Rows already cached in map
	 * for a position are bound again with the new data on the next getView.
	 */
	public void setData(ArrayList<IPageList> items) {
		this.items = items;
	}

	public ArrayList<IPageList> getData() {
		return items;
	}

	public void setBackground(boolean isSetBackground) {
		this.isSetBackground = isSetBackground;
	}

	/**
	 * A null list counts as empty.
	 */
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	/**
	 * Returns null instead of throwing for a position at or past the end of the list.
	 */
	public Object getItem(int position) {
		if (items != null && items.size() > position) {
			return items.get(position);
		}
		return null;
	}

	/**
	 * The position doubles as the id, so an id names a slot and not a message, and it changes when
	 * the data shifts.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds in fixed steps: clear the pictures, then avatar and badge, nick and time, text, place
	 * and source, delete link, comments, pictures, retry bar, and a one-shot loader restart. Each
	 * step sets or hides every view it touches, because a cached row may still show what an
	 * earlier bind left in it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The convertView passed in is replaced by the view cached for this position; the first
		// call for a position inflates a new row.
		convertView = map.get(position);
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated without a parent, so the layout_ attributes on the row layout's root are
			// not applied.
			convertView = mInflater.inflate(R.layout.check_in_item_new, null);

			holder.userIconImageView = (ImageView) convertView
					.findViewById(R.id.user_icon);

			holder.sendCommnentImageView = (ImageView) convertView
					.findViewById(R.id.send_commnent_image);

			holder.nameTextView = (TextView) convertView.findViewById(R.id.name);

			holder.merchantNameTextView = (TextView) convertView
					.findViewById(R.id.merchant_name);

			holder.checkInInfoTextView = (TextView) convertView
					.findViewById(R.id.check_in_info);

			holder.checkInTimeTextView = (TextView) convertView
					.findViewById(R.id.check_in_time);

			holder.deleteCheckInTextView = (TextView) convertView
					.findViewById(R.id.delete_check_in);

			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);

			holder.uploadFailedLayout = (LinearLayout) convertView
					.findViewById(R.id.upload_failed_layout);

			holder.placeNameLayout = (LinearLayout) convertView
					.findViewById(R.id.place_name_layout);

			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.check_in_images_layout);

			holder.messageSourceTextView = (TextView) convertView
					.findViewById(R.id.message_source_id);

			holder.bigGunSayIcon = (ImageView) convertView
					.findViewById(R.id.big_gun_say_icon);

			holder.divider = convertView.findViewById(R.id.divider);

			// The holder rides on the view's tag, so a cached row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isSetBackground) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			convertView.setBackgroundDrawable(null);
		}

		// 先恢复默认值
		holder.imageLayout.setVisibility(View.GONE);
		// Every child of imageLayout is cast to ImageView. Clearing all of them stops an earlier
		// message's pictures from showing in slots this message does not use.
		for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
			ImageView imgView = (ImageView) holder.imageLayout.getChildAt(i);
			imgView.setImageBitmap(null);
			imgView.setVisibility(View.GONE);
		}

		// A row with no data is still cached for its position, with its pictures already cleared
		// above.
		if (items == null || items.size() <= 0) {
			map.put(position, convertView);
			return convertView;
		}

		// Each entry must be a DXMessage; any other IPageList type throws ClassCastException here.
		DXMessage recordItem = (DXMessage) items.get(position);
		if (recordItem == null) {
			map.put(position, convertView);
			return convertView;
		}

		String userIconUrl = recordItem.getMemberImage();
		// The placeholder is set before the download is queued, so a reused row does not show an
		// earlier author's avatar while the new one loads.
		holder.userIconImageView.setImageResource(R.drawable.img_user);
		if (!TextUtils.isEmpty(userIconUrl)) {
			loadImage.addTask(userIconUrl, holder.userIconImageView);
		}
		holder.userIconImageView.setOnClickListener(new UserIconOnclick(
				recordItem));

		final boolean isMemberIsDaren = recordItem.isMemberIsDaren();

		if (DXLogUtil.DEBUG) {
			DXLogUtil
					.v("isMemberIsDaren ===============>>>>>>>>>>>>>>>>  "
							+ isMemberIsDaren);
		}

		if (isMemberIsDaren) {
			holder.bigGunSayIcon.setVisibility(View.VISIBLE);
		} else {
			holder.bigGunSayIcon.setVisibility(View.GONE);
		}

		String name = recordItem.getMemberNick();
		if (!TextUtils.isEmpty(name)) {
			holder.nameTextView.setText(name);
		}

		String createDate = recordItem.getCreateDate();
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("createDate =发布时间== " + createDate);
		}
		holder.checkInTimeTextView.setText(DateUtils.getTimeDisplay(
				createDate, mContext));

		// Smiley codes in the content become image spans; the emptiness check below runs on this
		// spanned result.
		CharSequence content = mSmileyParser.addSmileySpans(recordItem
				.getContent());

		if (DXLogUtil.DEBUG) {
			DXLogUtil.e(position + " content =======签到内容====== " + content);
		}

		if (!TextUtils.isEmpty(content)) {
			holder.checkInInfoTextView.setVisibility(View.VISIBLE);
			holder.checkInInfoTextView.setText(content);
		} else {

			holder.checkInInfoTextView.setVisibility(View.GONE);
		}

		// With an empty place name the listener is cleared as well, so a reused row cannot open an
		// earlier message's place.
		String placeName = recordItem.getPlaceName();
		if (!TextUtils.isEmpty(placeName)) {
			holder.merchantNameTextView.setText(placeName);
			holder.merchantNameTextView.setOnClickListener(new PlaceNameOnclick(
					recordItem));
		} else {
			holder.merchantNameTextView.setText("");
			holder.merchantNameTextView.setOnClickListener(null);
		}

		// On the place detail screen the place line is hidden. Source 1 or 2 each show a fixed
		// source label instead of the comment button, and source 0 shows the button; any other
		// value keeps the label visible and the button hidden.
		if (mContext instanceof DXDealerDescribeActivity) {
			holder.placeNameLayout.setVisibility(View.GONE);

			int messageSource = recordItem.getMessageSource();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("messageSource =========>>>>>>>>>>>> "
						+ messageSource);
			}
			holder.sendCommnentImageView.setVisibility(View.GONE);
			holder.messageSourceTextView.setVisibility(View.VISIBLE);
			if (messageSource == 1) {
				holder.messageSourceTextView.setText("来自:腾讯微博");
			} else if (messageSource == 2) {
				holder.messageSourceTextView.setText("来自:新浪微博");
			} else if (messageSource == 0) {
				holder.messageSourceTextView.setVisibility(View.GONE);
				holder.sendCommnentImageView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.messageSourceTextView.setVisibility(View.GONE);
			holder.sendCommnentImageView.setVisibility(View.VISIBLE);
		}

		// The listener captures this position and message, so the editor it opens posts its
		// comment to the message bound at this moment.
		holder.sendCommnentImageView.setOnClickListener(new CommentOnclick(
				position, recordItem));

		// A final copy for the dialog listener, which reads the delete tag only when a dialog item
		// is tapped.
		final ViewHolder holderForDelete = holder;

		// Only the author's own messages get a delete link. On the dealer screen the tag is
		// position_id, for example position 3 and id 57 give 3_57; elsewhere it is the id alone.
		if (currentMenberID == recordItem.getMemberID()) {
			if (mContext instanceof DXDealerDescribeActivity) {
				holder.deleteCheckInTextView.setTag(position + "_"
						+ recordItem.getId());
			} else {
				holder.deleteCheckInTextView.setTag(recordItem.getId());
			}
			holder.deleteCheckInTextView.setVisibility(View.VISIBLE);
			holder.deleteCheckInTextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The dialog items come from R.array.delete_and_cancel; index 0
							// deletes and index 1 only closes the dialog.
							new AlertDialog.Builder(mContext).setItems(
									R.array.delete_and_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												// Records a deleteFootPrint event with task code 26
												// before the delete request itself is sent.
												new NetWorkTask().execute(
														mContext, 26,
														"deleteFootPrint", null);

												// Splitting 3_57 gives posid 3 and messageID 57. A
												// tag that does not split into exactly two parts
												// leaves both fields at their earlier values. A
												// non-numeric position keeps the old posid, but
												// messageID is still taken.
												if (mContext instanceof DXDealerDescribeActivity) {
													String[] str = ((String) holderForDelete.deleteCheckInTextView
															.getTag())
															.split("_");
													if (str != null
															&& str.length == 2) {
														try {
															posid = Integer
																	.valueOf(str[0]);
														} catch (NumberFormatException e) {
															if(DXLogUtil.DEBUG){
																e.printStackTrace();
															}
														}
														messageID = str[1];
													}
												} else {
													messageID = (String) holderForDelete.deleteCheckInTextView
															.getTag();
												}

												// Task code 168 sends the delete for messageID. The
												// result goes to dxHandler, so the row is not
												// removed from the list here.
												new ArroundNetWorkTask()
														.execute(
																mContext,
																168,
																messageID,
																dxHandler);
												dialog.dismiss();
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
		} else {
			// INVISIBLE keeps the link's space in the layout, so the row's layout does not change
			// between own messages and other members' messages.
			holder.deleteCheckInTextView.setVisibility(View.INVISIBLE);
		}

		// 添加评论
		ArrayList<MessageComment> listMessageComment = recordItem
				.getListMessageComment();
		// 先恢复默认值
		holder.commentLayout.setVisibility(View.GONE);
		// The comment rows are rebuilt on each bind. Old children are removed and one
		// footprint_comment view is inflated per comment; a null comment still adds an empty view.
		if (listMessageComment != null) {
			int size = listMessageComment.size();
			if (size > 0) {
				if (holder.commentLayout.getChildCount() > 0) {
					holder.commentLayout.removeAllViews();
				}
				holder.commentLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < size; i++) {
					View commentItemView = mInflater.inflate(
							R.layout.footprint_comment, null);
					holder.commentLayout.addView(commentItemView);

					final MessageComment comment = listMessageComment.get(i);
					if (comment != null) {
						String memberNick = comment.getMemberNick();
						String memberContent = comment.getContent();
						TextView commentContentTextView = (TextView) commentItemView
								.findViewById(R.id.comment_content);
						// LinkMovementMethod lets the clickable nick span from setKeywordColor
						// receive taps.
						commentContentTextView
								.setMovementMethod(LinkMovementMethod
										.getInstance());

						// The text is nick, colon and content, with smileys turned into spans
						// first. The nick is then colored at commentNickSize and made clickable;
						// for example nick Ann and content hi show Ann: hi with Ann tappable.
						commentContentTextView
								.setText(
										StringUtils
												.setKeywordColor(
														mSmileyParser
																.addSmileySpans(memberNick
																		+ ": "
																		+ memberContent),
														new ILinkOnClickListener() {

															public void onLinkClick(
																	View widget,
																	String listenerTag) {
																// 点击评论人昵称，进入评论人的主页
																if (DXLogUtil.DEBUG) {
																	DXLogUtil
																			.v("//评论人的内容");
																}
																// Uses the same class-name target and request code
																// 111 as UserIconOnclick; the cast requires mContext
																// to be an Activity.
																Intent intent = new Intent();
																intent.putExtra(
																		"memberID",
																		comment.getMemberID()
																				+ "");
																intent.putExtra(
																		"name",
																		comment.getMemberNick());
																ActivityNavigate
																		.startActivityForResult(
																				(Activity) mContext,
																				"com.gardavik.ui.home.MyFootmarkItemActivity",
																				intent,
																				111);
															}
														}, memberNick,
												commentNickSize),
										TextView.BufferType.SPANNABLE);
					}
				}
			}
		}

		String image;
		// Local paths of pictures not yet recorded as uploaded; showImages fills it and the retry
		// bar below gets it.
		ArrayList<String> imagePaths = new ArrayList<String>();
		ArrayList<ImageUrl> imageUrls = recordItem.getListImageUrl();
		if (imageUrls != null) {
			int size = imageUrls.size();
			if (size > 0) {
				holder.imageLayout.setVisibility(View.VISIBLE);

				for (int i = 0; i < size; i++) {
					final ImageUrl imgUrl = imageUrls.get(i);

					if (imgUrl != null) {
						// Takes the first non-empty of thumbnail, full URL and the message's own
						// image, and a null entry goes straight to the message image. This value
						// only chooses the branch below; showImages reads the URL fields again
						// itself.
						image = imgUrl.getThumbnail();
						if (StringUtils.isEmpty(image)) {
							image = imgUrl.getImageUrl();
							if (StringUtils.isEmpty(image)) {
								image = recordItem.getImage();
							}
						}
					} else {
						image = recordItem.getImage();
					}

					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("getImage ========  " + image);
					}

					// The i-th child of imageLayout is the slot for the i-th picture.
					ImageView imageView = (ImageView) holder.imageLayout
							.getChildAt(i);
					// A lone picture is sized from its reported width and height. With several,
					// each gets a square of defaultImageHeight, for example 150 by 150 with the
					// field's fallback.
					if (size == 1) { //只有一张图片的时候
						if (imgUrl != null) {
							String width = imgUrl.getImageWidth();
							String height = imgUrl.getImageHeight();
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("width ========  " + width + "*"
										+ height);
							}
							ViewGroup.LayoutParams layoutParams = imageView
									.getLayoutParams();
							//根据宽和高设置图片控件的大小
							setImageViewLayoutParams(layoutParams, width, height);
						}
					} else {
						ViewGroup.LayoutParams layoutParams = imageView
								.getLayoutParams();
						//多张图片的时候
						layoutParams.width = (int) (defaultImageHeight);
						layoutParams.height = (int) (defaultImageHeight);
					}

					if (!TextUtils.isEmpty(image)) {
						// showImages always returns false, so while cache is set the upload image
						// map below is searched for every such image with a non-null entry. A matching upload entry's
						// ImageUrl is then shown in the same view.
						if (!showImages(imgUrl, imageView, imageUrls, i,
								imagePaths)) {
							// The upload map is keyed by entityType_entityID_imageID, for example
							// 2_88_5, the same name used for cache files.
							if (cache != null && imgUrl != null) {
								String imageName = imgUrl.getEntityType() + "_"
										+ imgUrl.getEntityID() + "_"
										+ imgUrl.getImageID();
								HashMap<String, DXUploadImage> uploadImageMap = cache
										.getUploadImageMap();
								if (uploadImageMap != null) {
									// 上传图片 没有成功
									DXUploadImage uploadImage = uploadImageMap
											.get(imageName);
									if (DXLogUtil.DEBUG) {
										DXLogUtil.e("uploadImage ========  "
												+ uploadImage);
									}
									if (uploadImage != null) {
										ImageUrl imgUrl1 = uploadImage
												.getImageUrl();
										showImages(imgUrl1, imageView,
												imageUrls, i, imagePaths);
									}
								}
							}
						}
					} else {
						// With no usable URL, the picture is looked for as a cached file named
						// from its ids: under the cache directory when external storage exists,
						// otherwise under the app files directory.
						if (imgUrl != null) {
							String imageName = imgUrl.getEntityType() + "_"
									+ imgUrl.getEntityID() + "_"
									+ imgUrl.getImageID();
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("imageName ========  " + imageName);
							}
							String cacheImagePath = null;
							if (FileHelper.isSDcardExist()) {
								cacheImagePath = cache.getCacheFileDirPath()
										+ imageName;
							} else {
								cacheImagePath = FileHelper
										.getAppFilesDir(mContext)
										+ "/"
										+ imageName;
							}
							if (DXLogUtil.DEBUG) {
								DXLogUtil.e("cacheImagePath ========  "
										+ cacheImagePath);
							}
							// Only for the author's own message, an existing cache file's path is
							// written into the ImageUrl at slot i. showImages and the preview then
							// read that path.
							if (currentMenberID == recordItem.getMemberID()) {
								File file = new File(cacheImagePath);
								if (DXLogUtil.DEBUG) {
									DXLogUtil.e("file.exists() ========  "
											+ file.exists());
								}
								if (file.exists()) {
									imgUrl.setImageUrl(cacheImagePath);
									imageUrls.remove(i);
									imageUrls.add(i, imgUrl);
								}
							}
							// Same upload-map lookup as above, with the cache-file name computed
							// in this branch.
							if (!showImages(imgUrl, imageView, imageUrls, i,
									imagePaths)) {
								if (cache != null) {
									HashMap<String, DXUploadImage> uploadImageMap = cache
											.getUploadImageMap();
									if (uploadImageMap != null) {
										DXUploadImage uploadImage = uploadImageMap
												.get(imageName);
										if (uploadImage != null) {
											ImageUrl imgUrl1 = uploadImage
													.getImageUrl();
											showImages(imgUrl1, imageView,
													imageUrls, i, imagePaths);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// 先恢复默认值
		holder.uploadFailedLayout.setVisibility(View.GONE);
		// The retry bar shows only outside the dealer screen, and only when showImages collected
		// at least one local path not recorded as uploaded.
		if (!(mContext instanceof DXDealerDescribeActivity)) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("imagePath.size() =========== " + imagePaths.size());
			}
			if (imagePaths.size() > 0) {
				holder.uploadFailedLayout.setVisibility(View.VISIBLE);
				holder.uploadFailedLayout
						.setOnClickListener(new UploadFailedOnclick(
								recordItem, currentMenberID,
								holder.uploadFailedLayout, imagePaths));
			}
		}

		// A message flagged for refresh restarts the image loader once; clearing the flag keeps
		// later binds from restarting it again.
		if (recordItem.isRefreshImage()) {
			loadImage.taskRestart();
			recordItem.setRefreshImage(false);
		}
		// Caches the bound row so the next call for this position reuses it.
		map.put(position, convertView);
		return convertView;

	}
	
	 /**
	  * Parses the reported size strings and hands them to the float overload; if either string is
	  * empty the result is a defaultImageWidth square. Text that is not a number throws
	  * NumberFormatException from Float.parseFloat.
	  */
	 public void setImageViewLayoutParams(ViewGroup.LayoutParams layoutParams, String widthStr, String heightStr) {
		if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
			layoutParams.width = (int) (defaultImageWidth*1);
			layoutParams.height = (int) (defaultImageWidth*1);
			return;
		}
	
		float width = Float.parseFloat(widthStr);
		float height = Float.parseFloat(heightStr);
		
		setImageViewLayoutParams(layoutParams, width, height);
	}
	
	/**
	 * Fits the picture inside a defaultImageWidth square and keeps its aspect ratio, checking
	 * width first and then height. With 150: 600x300 gives rate 0.25 and 150x75; 200x600 first
	 * becomes 150x450, then rate 1/3 gives 50x150. Smaller pictures keep their size, and a zero or
	 * negative side gives a 150 square.
	 */
	public void setImageViewLayoutParams(ViewGroup.LayoutParams layoutParams, float width, float height) {
		if (width > 0 && height >0) {
			if (width > defaultImageWidth) { // 宽度超出时按比例缩小到默认宽度
				float rate = defaultImageWidth / width;
				height = height*rate;
				width = defaultImageWidth;
			}
			if (height > defaultImageWidth) { // 高度超出时按比例缩小到默认宽度
				float rate = defaultImageWidth / height;
				width = width*rate;
				height = defaultImageWidth;
			}
			
			// The int cast truncates, so 33.3 becomes 33.
			layoutParams.width = (int) (width*1);
			layoutParams.height = (int) (height*1);
		} else {
			layoutParams.width = (int) (defaultImageWidth*1);
			layoutParams.height = (int) (defaultImageWidth*1);
		}
	}

	/**
	 * 根据图片url加载图片：http地址从服务器加载，本地路径直接从sd卡上读取
	 * @return 始终返回false
	 */
	private boolean showImages(ImageUrl imgUrl, ImageView imgView,
			ArrayList<ImageUrl> imageUrls, int i, ArrayList<String> imagePaths) {
		// The thumbnail is preferred to the full URL. http(s) URLs are queued on the downloader,
		// paths starting with / are read from disk, and any other non-empty value leaves only the
		// placeholder. With no URL, the cache file named from the ids is read instead. Only a slot
		// with a URL is made visible and clickable here.
		if (imgUrl != null) {
			// 缩略图
			String checkInUrl = imgUrl.getThumbnail();
			if (StringUtils.isEmpty(checkInUrl)) {
				checkInUrl = imgUrl.getImageUrl();// 原图
			}
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("checkInUrl =======图片===>>>>>>>>>>>>>  "
						+ checkInUrl);
			}
			// The placeholder color goes in first, so a reused slot never shows a stale picture
			// while loading.
			imgView.setImageResource(R.color.list_default_image);
			if (!StringUtils.isEmpty(checkInUrl)) {
				imgView.setVisibility(View.VISIBLE);
				imgView.setOnClickListener(new FootImageViewListener(i,
						imageUrls));
				if (checkInUrl.startsWith("http://") || checkInUrl.startsWith("https://")) {//服务器返回路径
					loadImage.addTask(checkInUrl, imgView);
				} else if (checkInUrl.startsWith("/")) {//本地路径
					// The upload status is looked up by the file name alone, for example a path
					// ending in /2_88_5 gives 2_88_5. This matches the name built from the ids in
					// the branch without a URL.
					String imageName = checkInUrl.substring(checkInUrl
							.lastIndexOf("/") + 1, checkInUrl.length());
					if(DXLogUtil.DEBUG){
						DXLogUtil.v("name =======图片===>>>>>>>>>>>>>  "
								+ imageName);
					}
					boolean b = DXPreferences.getInstance(mContext)
							.getImageUrlsucceedStatus(imageName);
					if(DXLogUtil.DEBUG){
						DXLogUtil.v("b =======图片===>>>>>>>>>>>>>  "
								+ b);
					}
					if (!b) {
						imagePaths.add(checkInUrl);
					}
					
					readLocationImage(checkInUrl, imgView, b);
				}
			} else {
				// With no URL, the file name is built from the ids and resolved against the same
				// two directories getView uses.
				String imageName = imgUrl.getEntityType() + "_"
						+ imgUrl.getEntityID() + "_" + imgUrl.getImageID();
				String acheImagePath;
				if (FileHelper.isSDcardExist()) {
					acheImagePath = cache.getCacheFileDirPath() + imageName;
				} else {
					acheImagePath = FileHelper.getAppFilesDir(mContext) + "/"
							+ imageName;
				}
				boolean b = DXPreferences.getInstance(mContext)
						.getImageUrlsucceedStatus(imageName);

				if (!b) {
					imagePaths.add(checkInUrl);
				}

				readLocationImage(acheImagePath, imgView, b);
			}
		}

		return false;
	}

	/**
	 * 读取本地图片
	 * 
	 * @param checkInUrl
	 *            图片路劲
	 * @param imgView
	 *            显示的容器
	 * @param b
	 *            是否成功过
	 */
	private void readLocationImage(String checkInUrl, ImageView imgView,
			boolean b) {
		// Reads the file's bytes and decodes a bitmap bounded by half of IMAGE_COMPRESS_WIDTH and
		// all of IMAGE_COMPRESS_HEIGHT. A missing, empty or undecodable file hides the slot
		// entirely.
		byte[] checkInUrlByte = ImageUtil.getImgCacheFromLocal2Byte(checkInUrl);
		if (checkInUrlByte != null && checkInUrlByte.length > 0) {
			Bitmap dstBitmap = ImageUtil.getBitmapByteArray(checkInUrlByte,
					Constants.IMAGE_COMPRESS_WIDTH/2,
					Constants.IMAGE_COMPRESS_HEIGHT);
			if (dstBitmap != null) {
				if (!b) {
					// A picture not yet uploaded gets a translucent black PaintDrawable layered
					// over the bitmap; an uploaded one shows the bitmap alone.
					Drawable[] drawables = new Drawable[] {
							new BitmapDrawable(dstBitmap),
							new PaintDrawable(Color.parseColor("#90000000")) };
					LayerDrawable layerDrawable = new LayerDrawable(drawables);
					imgView.setImageDrawable(layerDrawable);
				} else {
					imgView.setImageBitmap(dstBitmap);
				}
				imgView.setVisibility(View.VISIBLE);
			} else {

				imgView.setImageBitmap(null);
				imgView.setVisibility(View.GONE);
			}
		} else {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("本地图片和网络图片都没有" + "   checkInUrl === "
						+ checkInUrl);
			}
			imgView.setImageBitmap(null);
			imgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Can be set after construction; until it is, CommentOnclick ignores taps from members who are
	 * not logged in.
	 */
	public void setForceLoginInterface(
			ForceLoginInterface forceLoginInterface) {
		this.forceLoginInterface = forceLoginInterface;
	}

	/**
	 * Source 0 opens the member's footprint page by class name with request code 111 and passes
	 * the id as a string. Any other source shows a notice dialog with only an OK button.
	 */
	public class UserIconOnclick implements View.OnClickListener {

		private DXMessage recordItem;

		public UserIconOnclick(DXMessage recordItem) {
			this.recordItem = recordItem;
		}

		@Override
		public void onClick(View v) {

			if (recordItem.getMessageSource() == 0) {
				Intent intent = new Intent();
				intent.putExtra("memberID", recordItem.getMemberID() + "");
				intent.putExtra("name", recordItem.getMemberNick());
				ActivityNavigate.startActivityForResult(
						(Activity) mContext,
						"com.gardavik.ui.home.MyFootmarkItemActivity",
						intent, 111);
			} else {
				new AlertDialog.Builder(mContext).setTitle("信息来自第三方应用，暂时不能查看用户主页")
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}

								}).create().show();
			}
		}
	}

	/**
	 * Builds a DXPlace holding only the id, name and image taken from the message, and opens the
	 * place page with it under the extra key place. Taps made on that page itself are ignored.
	 */
	public class PlaceNameOnclick implements View.OnClickListener {

		private DXMessage dxMessage;

		public PlaceNameOnclick(DXMessage dxMessage) {
			this.dxMessage = dxMessage;
		}

		@Override
		public void onClick(View v) {
			if (!(mContext instanceof DXDealerDescribeActivity)) {
				if (dxMessage != null) {
					DXPlace dxPlace = new DXPlace();
					dxPlace.setId(dxMessage.getPlaceID());
					dxPlace.setName(dxMessage.getPlaceName());
					dxPlace.setImage(dxMessage.getPlaceImage());
					mContext.startActivity(new Intent(mContext,
							DXDealerDescribeActivity.class).putExtra("place",
							dxPlace));
				}
			}
		}
	}

	/**
	 * Opens the shared comment editor for one message. It records posid, shows the editor and soft
	 * keyboard, and sets new listeners on the smiley grid, keyboard toggle, send button and input
	 * each time, so they act on the most recently tapped message. With no member, or a member id
	 * of -1, forceLoginInterface is called instead; with a null cache nothing happens.
	 */
	private class CommentOnclick implements View.OnClickListener {

		private int position;
		private DXMessage dxMessage;

		public CommentOnclick(int position, DXMessage dxMessage) {
			this.position = position;
			this.dxMessage = dxMessage;
		}

		@Override
		public void onClick(View v) {
			if (cache != null) {
				posid = position;
				DXMember dxMember = cache.getCurrentDxMember();
				if (dxMember != null && dxMember.getId() != -1) {
					if (footCommentEditLayout != null) {
						footCommentEditLayout.setVisibility(View.VISIBLE);
						commentEditLayout = (RelativeLayout) footCommentEditLayout
								.findViewById(R.id.comment_edit_layout);
						editText = (EditText) commentEditLayout
								.findViewById(R.id.comment_input);
						// 点击加入评论框默认打开键盘，并获得焦点。
						commentEditLayout.setVisibility(View.VISIBLE);
						editText.requestFocus();
						// toggleSoftInput flips the keyboard, so it opens only if it was closed.
						manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						final SmileyView smileyView = (SmileyView) footCommentEditLayout
								.findViewById(R.id.smiley_view); // 隐藏表情View
						smileyView.setVisibility(View.GONE);
						// 自定义文字图片转换器
						final SmileyParser parser = SmileyParser
								.getInstance(mContext);
						smileyView.setOnItemClickListener(new SmileyView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
										// Index 23 is the delete key that follows 23 smiley codes.
										// If the text ends with a smiley code the whole code is
										// removed, otherwise one character is; for example a text
										// ending in a 3-character code loses 3 characters. The
										// rest is turned back into spans and the cursor moves to
										// the end.
										if (position == 23) { // 单击下标是23（按钮在最后一个图标）的情况，type即为点击退格键
											String oldText = editText.getText().toString();
											if (oldText.length() > 0) { //判断联系框内容要大于0，防止在空的时候点击退格键
												int lenght = 1;               //先赋值为1，如果点击退格键删除就是删除最后一个字符
												for (int i = 0; i < 23; i++) {//循环，如果联系框后边是某个表情，就删除整个表情文字
													if (oldText.endsWith(parser.getmSmileyTexts()[i])) { //判断后边是不是表情
														lenght = parser.getmSmileyTexts()[i].length();
														break;
													}
												}
												oldText = oldText.substring(0, oldText.length() - lenght);
												CharSequence newText = parser.addSmileySpans(oldText);
												editText.setText(newText);
												editText.setSelection(oldText.length());
											}
										} else { //点击的是插入表情的情况
											// Inserts only when the result stays within 140
											// characters. With 137 characters and a 4-character
											// code, 137 is more than 136, so nothing is added.
											if (editText.getText().toString().length() <= (140 - parser.getmSmileyTexts()[position].length())) {
												String oldText = editText.getText().toString();
												oldText += parser.getmSmileyTexts()[position]; //输入框内容加上表情
												CharSequence newText = parser.addSmileySpans(oldText);
												editText.setText(newText);
												editText.setSelection(oldText.length());
											}
										}
									}
								});

						// Switches between the smiley grid and the keyboard, and sets the icon to
						// the option not currently showing.
						imageView = (ImageView) commentEditLayout.findViewById(R.id.keyboard_switch_image);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (smileyView != null) {
									if (smileyView.getVisibility() == View.VISIBLE) {
										imageView.setImageResource(R.drawable.smiley_icon);
										editText.requestFocus();
										manager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
										smileyView.setVisibility(View.GONE);
									} else {
										if (manager != null && editText != null) {
											manager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
										}
										imageView.setImageResource(R.drawable.keyboard_icon);
										smileyView.setVisibility(View.VISIBLE);
									}
								}
							}
						});

						sendButton = (Button) commentEditLayout.findViewById(R.id.send_comment);
						sendButton.setOnClickListener(new SendButtonOnclick(dxMessage, smileyView, dxHandler));
						// Tapping the input while the grid is showing hides the grid and resets
						// the toggle icon to smiley.
						editText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (smileyView != null && smileyView.getVisibility() == View.VISIBLE) {
									smileyView.setVisibility(View.GONE);
									imageView.setImageResource(R.drawable.smiley_icon);
									editText.setFocusableInTouchMode(true);
								}
							}
						});
					}
				} else {
					if (forceLoginInterface != null) {
						forceLoginInterface.forceLoginCallback();
					}
				}
			}

		}
	}

	/**
	 * Sends the typed comment for the captured message with task code 8, an empty MessageComment
	 * and an empty file list, and the reply goes to dxHandler. The feedback event fires on every
	 * tap, even when the text is empty and only a toast appears.
	 */
	public class SendButtonOnclick implements View.OnClickListener {

		private DXMessage recordItem;
		private SmileyView smileyView;
		private Handler dxHandler;

		public SendButtonOnclick(DXMessage recordItem, SmileyView smileyView,
				Handler dxHandler) {
			this.recordItem = recordItem;
			this.smileyView = smileyView;
			this.dxHandler = dxHandler;
		}

		@Override
		public void onClick(View v) {
			// 加入评论时,统计Footprint的反馈
			new NetWorkTask().execute(mContext, 26, "feedBackFootprint", null);
			String commentMsg = editText.getText().toString();

			if (!TextUtils.isEmpty(commentMsg)) {

				// 点击加入评论后，将输入框内容清空。
				editText.setText("");
				// 点击加入评论后，将整个输入框布局隐藏。
				commentEditLayout.setVisibility(View.GONE);
				// edittext隐藏的时候，隐藏表情layout，默认为隐藏。
				smileyView.setVisibility(View.GONE);
				manager.hideSoftInputFromWindow(editText
						.getApplicationWindowToken(), 0);

				new ArroundNetWorkTask()
						.execute(mContext, 8, recordItem.getId(), commentMsg,
								dxHandler, new MessageComment(),
								new ArrayList<File>());

			} else {
				DXUtils.showToast(mContext, R.string.str_not_comments);
			}
		}
	}

	/**
	 * Opens DXImagePreview at the tapped index with the row's whole image list, including any
	 * local paths getView wrote into it.
	 */
	public class FootImageViewListener implements View.OnClickListener {
		private int mCurPos = 0;
		private ArrayList<ImageUrl> mImageUrls = null;

		public FootImageViewListener(int pos, ArrayList<ImageUrl> listImageUrl) {
			mCurPos = pos;
			mImageUrls = listImageUrl;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, DXImagePreview.class);
			intent.putExtra(PeripheryConstants.KEY_CURRENT_POSITION, mCurPos);
			intent.putExtra(PeripheryConstants.KEY_LIST_IMAGE_URLS, mImageUrls);
			mContext.startActivity(intent);
		}

	}

	/**
	 * Retries uploads for one message. It hides the bar, then keeps each image that has no
	 * thumbnail, has a cache file named from its ids and is not recorded as uploaded. Each kept
	 * image gets the local path as its imageUrl and goes to ImageToUpYunService along with the
	 * message, the member id and a delayed-send flag; no service starts when no image qualifies.
	 */
	private class UploadFailedOnclick implements View.OnClickListener {

		private DXMessage dxMessage;
		private long currentMenberID;
		private LinearLayout linearLayout;
		private ArrayList<String> imagePaths;

		public UploadFailedOnclick(DXMessage dxMessage, long currentMenberID,
				LinearLayout linearLayout, ArrayList<String> imagePaths) {
			this.dxMessage = dxMessage;
			this.currentMenberID = currentMenberID;
			this.linearLayout = linearLayout;
			this.imagePaths = imagePaths;
			imagePaths.clear();
		}

		@Override
		public void onClick(View view) {
			linearLayout.setVisibility(View.GONE);

			String acheImagePath;
			if (FileHelper.isSDcardExist()) {
				// A directory prefix; each file name is appended to it directly below, the same
				// way getView builds cache paths.
				acheImagePath = cache.getCacheFileDirPath();
			} else {
				acheImagePath = FileHelper.getAppFilesDir(mContext) + "/";
			}

			ArrayList<ImageUrl> imageUrls = dxMessage.getListImageUrl();
			ArrayList<ImageUrl> listImage = new ArrayList<ImageUrl>();
			if (imageUrls != null && imageUrls.size() > 0) {
				for (int i = 0; i < imageUrls.size(); i++) {
					ImageUrl imageUrl = imageUrls.get(i);
					if (imageUrl != null) {
						String image = imageUrl.getThumbnail();
						if (StringUtils.isEmpty(image)) {
							String imageName = imageUrl.getEntityType() + "_"
									+ imageUrl.getEntityID() + "_"
									+ imageUrl.getImageID();
							String locaUrl = acheImagePath + imageName;
							File file = new File(locaUrl);
							if (file.exists()) {
								boolean b = DXPreferences.getInstance(mContext)
										.getImageUrlsucceedStatus(imageName);
								if (!b) {
									imageUrl.setImageUrl(locaUrl);
									listImage.add(imageUrl);
								}
							}
						}
					}
				}
			}

			// The intent names the service class explicitly, and that component decides which
			// service starts; the action string rides along with the extras.
			if (listImage != null && listImage.size() > 0) {
				mContext.startService(new Intent(
						"com.gardavik.service.STOPSERVICE", null, mContext,
						ImageToUpYunService.class)
						.putExtra("mSynIds", new ArrayList<Long>()).putExtra(
								"message", dxMessage).putExtra("listImage",
								listImage).putExtra("mebId", currentMenberID)
						.putExtra("isSendImageDelay", true));
			}

		}

	}

	/**
	 * Holds a row's child views, found once when the row is inflated and kept in the row's tag.
	 */
	public class ViewHolder {
		public ImageView bigGunSayIcon;
		public ImageView userIconImageView;
		public ImageView sendCommnentImageView;
		public TextView nameTextView;
		public TextView merchantNameTextView;
		public TextView checkInInfoTextView;
		public TextView checkInTimeTextView;
		public TextView deleteCheckInTextView;
		public LinearLayout commentLayout;
		public LinearLayout uploadFailedLayout;
		public LinearLayout placeNameLayout;
		public RelativeLayout imageLayout;
		public TextView messageSourceTextView; //转发的消息源
		public View divider;
	}
}
