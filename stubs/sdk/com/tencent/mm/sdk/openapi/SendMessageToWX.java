package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the share SDK's SendMessageToWX (com.tencent.mm.sdk.openapi): its Req shares a
 * message to a chat (WXSceneSession) or to the timeline (WXSceneTimeline).
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		/** Not 3 or 4, the types of requests that come from the chat app. */
		@Override
		public int getType() {
			return 2;
		}
	}
}
