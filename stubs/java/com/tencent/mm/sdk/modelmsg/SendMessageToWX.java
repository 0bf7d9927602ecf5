/*
 * Stand-in for the WeChat SDK's SendMessageToWX: WeChat is another app on the device, which can't
 * be had here.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {
		/** scene 0 is a chat, WXSceneTimeline the Moments */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
