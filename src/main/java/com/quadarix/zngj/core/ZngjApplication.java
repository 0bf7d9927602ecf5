package com.quadarix.zngj.core;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Application entry point. It holds app-wide static state and sets up the WeChat and Frontia SDKs
 * once per process. wxApi stays null until onCreate has run.
 */
public class ZngjApplication extends FrontiaApplication {

	/**
	 * Mutable and shared across the app. It starts at the STATUS_CENTER value, 2.
	 */
	public static int STATUS_POSITION = 2;// 初始化停车区域为中间支援区域

	public static final int STATUS_CENTER = 2;// 停靠在中间支援区域
	public static final int STATUS_RIGHT = 3;// 停靠在最右边的支援区域（拍照区域）

	public static IWXAPI wxApi;
	public static final String WEI_XIN_ID = "YOUR_WEIXIN_APP_ID";

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	/**
	 * NEW_PHOTO_REQUEST_CODE 1, PHOTOZOOM 2 and LOCAL_PHOTO_REQUEST_CODE 3 must stay distinct so
	 * activity results can be told apart.
	 */
	public static final int PHOTOZOOM = 2; // 缩放
	public static int SCREENWIDTH;
	public static int SCREENHIGHT;
	public static final int NEW_PHOTO_REQUEST_CODE = 1; // 照相
	public static final int LOCAL_PHOTO_REQUEST_CODE = 3;// 相册

	public boolean m_bKeyRight = true;
	public TransitRouteLine route;

	public TransitRouteLine getRoute() {
		return route;
	}

	public void setRoute(TransitRouteLine route) {
		this.route = route;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册应用到微信
		registerWeixin();
		FrontiaApplication.initFrontiaApplication(this);
	}

	// 注册应用到微信
	private void registerWeixin() {
		// The last argument, true, asks the WeChat SDK to check the app signature.
		wxApi = WXAPIFactory.createWXAPI(this, WEI_XIN_ID, true);
		wxApi.registerApp(WEI_XIN_ID);
	}
}
