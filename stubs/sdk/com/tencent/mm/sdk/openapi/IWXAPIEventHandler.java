package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the share SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi): what
 * IWXAPI.handleIntent tells of a request or an answer found in an intent.
 */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
