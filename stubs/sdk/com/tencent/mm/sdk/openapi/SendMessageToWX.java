/* Stand-in for the old WeChat SDK's SendMessageToWX (not served by any registry): the share request. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
