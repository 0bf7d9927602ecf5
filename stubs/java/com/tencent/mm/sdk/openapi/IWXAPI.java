/*
 * Stand-in for the WeChat SDK's IWXAPI: WeChat is another app on the device, which can't be had
 * here. Made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	public boolean registerApp(String appId);

	public boolean isWXAppInstalled();

	public boolean isWXAppSupportAPI();

	public boolean sendReq(SendMessageToWX.Req req);
}
