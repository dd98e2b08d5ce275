package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the share SDK's BaseResp (com.tencent.mm.sdk.openapi): the answer to a request,
 * handed to IWXAPIEventHandler.onResp.
 */
public class BaseResp {
	public int errCode;

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -1;
		public static final int ERR_AUTH_DENIED = -2;
	}
}
