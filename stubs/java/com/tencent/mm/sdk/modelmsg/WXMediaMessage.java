/*
 * Stand-in for the WeChat SDK's WXMediaMessage: WeChat is another app on the device, which can't
 * be had here.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public static interface IMediaObject {
	}

	public String description;
	public IMediaObject mediaObject;
}
