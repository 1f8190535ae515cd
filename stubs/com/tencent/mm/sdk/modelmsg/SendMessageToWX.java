package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for WeChat's SDK: the request that shares a message to a chat or to the timeline.
 */
public class SendMessageToWX {
	/**
	 * Unlike WeChat's SDK, this Req extends no BaseReq and has no transaction field.
	 */
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public int scene;
		public WXMediaMessage message;
	}
}
