/*
 * Shares a place or a text to WeChat and relays WeChat's callbacks. onCreate registers the app
 * key, shows a progress dialog and reads the intent. With a "place" extra it builds a webpage
 * message, gets a thumbnail by download, from a file or not at all, and sends it through sendData.
 * Without a place it sends the "description" extra as timeline text. handleIntent then routes any
 * WeChat request to onReq, which forwards to LoadingActivity, and any response to onResp, which
 * shows a toast; both finish the activity.
 */
package com.gardavik.cjversion.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gardavik.R;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DownloadImageUtil;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.SIDConstant;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * @ClassName: WXEntryActivity
 * @Decription: 微信分享界面
 * 
 */
public class WXEntryActivity extends DXActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same key is used for creating and registering; sendData builds its own IWXAPI with
		// this key rather than using this field.
		api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);
		api.registerApp(pref.getWeixinKey());

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("微信分享 --------------------->>>>>>> onCreate");
		}

		changeBackImage(R.drawable.search_arrow_left);
		setTopTitle("微信分享");

		hideNextBtn();

		Intent intent = getIntent();

		if (intent != null) {

			showDialog(DIALOG_PROGRESS_ID);

			String url = intent.getStringExtra("url");

			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("微信分享 --------------------->>>>>>> url =========== " + url);
			}

			// In sendData only "0" selects a chat session; any other value, including null, shares
			// to the timeline.
			final String WXScene = (String) intent.getSerializableExtra("WXScene");

			final DXPlace dxPlace = (DXPlace) intent.getSerializableExtra("place");

			if (dxPlace != null) {

				WXWebpageObject localWXWebpageObject = new WXWebpageObject();

				String activityID = (String) intent.getSerializableExtra("activityID");

				if (activityID != null) {
					activityID = "_" + activityID;
				} else {
					activityID = "";
				}

				// Example: url "u", place id 12 and activityID "7" give "u/12_" + SIDConstant.SID
				// + "_7"; without activityID the trailing part is dropped.
				localWXWebpageObject.webpageUrl = url + "/" + dxPlace.getId() + "_" + SIDConstant.SID + activityID;// URL

				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("微信分享>>>>>>> webpageUrl =" + localWXWebpageObject.webpageUrl);
				}


                final WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);

				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("微信分享 --------------------->>>>>>> dxPlace.getImage() == " + dxPlace.getImage());
				}

				// A place without an image ("") takes the file branch below and is sent without a
				// thumbnail.
				if (dxPlace.getImage() != null) {

					if (dxPlace.getImage().endsWith(".jpg") || dxPlace.getImage().endsWith(".jpeg") || dxPlace.getImage().endsWith(".png")) {
						// Paths ending in .jpg, .jpeg or .png are downloaded asynchronously; the
						// match is case-sensitive, so ".JPG" takes the file branch. Sending and
						// finish happen in the callback, while onCreate carries on to
						// handleIntent.
						getDownloadImage().addTask(dxPlace.getImage(), new ImageView(this), new DownloadImage.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageBitmap, String imageUrl) {

							}

							// This overload does the sending; the String overload above is left
							// empty.
							@Override
							public void imageLoaded(Bitmap imageBitmap, DownloadImageUtil callBackTag) {

								dxHandler.sendEmptyMessage(5);

								boolean b = sendData(dxPlace, localWXMediaMessage, imageBitmap, WXScene);

								if (b && DXLogUtil.DEBUG) {
									DXLogUtil.v("发送成功，有图片");
								}

								finish();
							}
						}, null);

						getDownloadImage().doTask();
					} else {
						// Any other path is read as a local file, with 150, 150 passed to the
						// loader.
						Bitmap bitmap = ImageUtil.getBitmapFromFile(dxPlace.getImage(), 150, 150);

						dxHandler.sendEmptyMessage(5);

						boolean b = sendData(dxPlace, localWXMediaMessage, bitmap, WXScene);

						if (b && DXLogUtil.DEBUG) {
							DXLogUtil.v("发送成功，有本地图片");
						}

						finish();
					}

				} else {
					dxHandler.sendEmptyMessage(5);

					sendData(dxPlace, localWXMediaMessage, null, WXScene);

					finish();
				}

			} else {

				// Reached only without a "place" extra; a missing or empty description sends
				// nothing.
				String description = intent.getStringExtra("description");// 需要分享的描述

				if (!StringUtils.isEmpty(description)) {

					WXTextObject textObj = new WXTextObject();
					textObj.text = description;

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = description;


					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// This text path always targets the timeline and ignores the WXScene extra.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					req.transaction = buildTransaction("text");
					req.message = msg;

					boolean result = api.sendReq(req);

					if (result && DXLogUtil.DEBUG) {
						DXLogUtil.v("发送成功，分享返利");
					}

					finish();
				}
			}
		}

		// This runs after every branch above, because finish() does not return from onCreate.
		// Passing this as the handler is what makes onReq and onResp get called.
		api.handleIntent(getIntent(), this);
	}

	private String buildTransaction(String type) {
		// "text" gives "text" followed by the current millis, and null gives the millis alone, so
		// calls made in different milliseconds get different transactions.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}


	/**
	 * Compresses at quality 95 first; while the result is over 23552 bytes it retries at 85, 75
	 * and so on down to 5, at most nine retries, and returns the last result even if it is still
	 * larger. Example: if 95 and 85 are too big but 75 fits, the loop ends with quality at 65.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, boolean needRecycle) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 95, output);

		byte[] result = output.toByteArray();

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("result =====循环前======== " + result.length);
		}

		// 逐步降低质量，直到缩略图足够小
		int quality = 85;
		while (result.length > 23552 && quality > 0) {
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
			result = output.toByteArray();
			quality -= 10;
		}

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("result =====循环后======== " + result.length);
		}

		if (needRecycle) {
			bmp.recycle();
		}

		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Returns whatever sendReq returns; the outcome the user sees arrives later through onResp.
	 */
	private boolean sendData(DXPlace dxPlace, WXMediaMessage localWXMediaMessage, Bitmap imageBitmap, String WXScene) {

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("imageBitmap ============= " + imageBitmap);
		}

		if (imageBitmap != null) {
			localWXMediaMessage.thumbData = bmpToByteArray(imageBitmap, false);// 设置缩略图
		}

		SendMessageToWX.Req localReq = new SendMessageToWX.Req();

		// A null or empty address becomes "", so a timeline title is then the name followed by a
		// bare newline.
		String s = StringUtils.isEmpty(dxPlace.getAddress()) ? "" : dxPlace.getAddress();


		// Session shares put the name in the title and the address in the description; timeline
		// shares put both in the title.
		if (!StringUtils.isEmpty(WXScene) && WXScene.equals("0")) {
			localReq.scene = SendMessageToWX.Req.WXSceneSession;
			localWXMediaMessage.title = dxPlace.getName();
			localWXMediaMessage.description = s;
		} else {
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
			localWXMediaMessage.title = dxPlace.getName() + "\n" + s;
		}
		
		localReq.transaction = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
		localReq.message = localWXMediaMessage;

		IWXAPI api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);

		boolean b = api.sendReq(localReq);

		return b;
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
		return new View(getApplicationContext());
	}

	@Override
	public void onReq(BaseReq req) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("------------BaseReqBaseReq" + req.getType());
		}
		// The log text labels type 3 a get-message and type 4 a show-message command from WeChat.
		// Both open LoadingActivity through goToGetMsg, and other types are ignored.
		switch (req.getType()) {
		case 3:
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("------------COMMAND_GETMESSAGE_FROM_WX");
			}

			goToGetMsg();
			break;
		case 4:
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("------------COMMAND_SHOWMESSAGE_FROM_WX");
			}

			goToGetMsg();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp != null) {
			String reString = "";

			// Only these three codes set text; any other code keeps "" and the toast shows that.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 发送成功
				reString = "发送成功.";

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 发送取消
				reString = "发送取消.";

				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 发送被拒绝
				reString = "发送被拒绝.";

				break;
			}

			DXUtils.showToast(getApplicationContext(), reString);// 强提示
		}

		// The activity finishes even when resp is null.
		finish();
	}

	public void goToGetMsg() {
		Intent i = new Intent(this, LoadingActivity.class);

		// As in NineGridHome, a non-empty data string from the launching intent becomes the "url"
		// extra.
		String path = getIntent().getDataString();

		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("authority ==path= " + path);
		}

		if (!StringUtils.isEmpty(path)) {
			i.putExtra("url", path);// 传递URL
		}

		startActivity(i);
		finish();
	}

}
