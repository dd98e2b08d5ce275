package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the share SDK's BaseReq (com.tencent.mm.sdk.openapi): a request the app hands to
 * IWXAPI.sendReq.
 */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
