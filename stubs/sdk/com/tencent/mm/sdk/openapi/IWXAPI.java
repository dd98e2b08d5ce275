package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the share SDK's IWXAPI (com.tencent.mm.sdk.openapi); WXAPIFactory makes it and
 * says what it does.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
