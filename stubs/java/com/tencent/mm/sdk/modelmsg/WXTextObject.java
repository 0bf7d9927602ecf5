/*
 * Stand-in for the WeChat SDK's WXTextObject: WeChat is another app on the device, which can't be
 * had here.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
