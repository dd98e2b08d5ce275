package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the share SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), whose IWXAPI hands
 * requests to the chat app. Here the chat app counts as installed when the package manager
 * knows com.tencent.mm (the same check the app makes); then getWXAppSupportAPI answers
 * SUPPORTED_API, and sendReq keeps the request in SENT_REQUESTS and answers it with ERR_OK the
 * way the chat app does: by starting the app's <package>.wxapi.WXEntryActivity with an intent
 * whose handleIntent calls onResp. Without it, getWXAppSupportAPI answers 0 and sendReq false.
 */
public class WXAPIFactory {
	/** The level reported for an installed chat app: the one at which the callers share. */
	public static final int SUPPORTED_API = 0x21020001;

	/** Every request sendReq has handed on, oldest first. */
	public static final List<BaseReq> SENT_REQUESTS = new ArrayList<BaseReq>();

	private static final String EXTRA_ERR_CODE = "stand_in_wx_resp_err_code";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return isInstalled();
			}

			@Override
			public int getWXAppSupportAPI() {
				return isInstalled() ? SUPPORTED_API : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isInstalled()) {
					return false;
				}
				SENT_REQUESTS.add(req);
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}

			private boolean isInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		};
	}
}
