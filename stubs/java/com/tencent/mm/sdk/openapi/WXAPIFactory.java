/*
 * Stand-in for the WeChat SDK's WXAPIFactory: WeChat is another app on the device, which can't be
 * had here. Its IWXAPI reports WeChat installed and supported, and takes each request by logging
 * the text and scene (tag "WXAPI") and keeping it in lastReq.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

public class WXAPIFactory {

	/** The last request WeChat was sent. */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				Log.i("WXAPI", "sendReq scene " + req.scene + ": " + ((WXTextObject) req.message.mediaObject).text);
				return true;
			}
		};
	}
}
