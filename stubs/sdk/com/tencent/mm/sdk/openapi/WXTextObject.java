package com.tencent.mm.sdk.openapi;

/** Stand-in for the share SDK's WXTextObject (com.tencent.mm.sdk.openapi): a text to share. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
