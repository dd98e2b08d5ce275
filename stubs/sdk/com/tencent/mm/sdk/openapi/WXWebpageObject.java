package com.tencent.mm.sdk.openapi;

/** Stand-in for the share SDK's WXWebpageObject (com.tencent.mm.sdk.openapi): a link to share. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
