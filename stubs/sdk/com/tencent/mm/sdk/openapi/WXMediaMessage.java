package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the share SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): the message of a
 * SendMessageToWX.Req, holding a text or a web page object.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** What a message can carry: WXTextObject or WXWebpageObject. */
	public interface IMediaObject {
	}
}
