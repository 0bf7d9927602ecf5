/*
 * Shares plain text through the WeChat SDK instance held in ZngjApplication.wxApi, either to a
 * chat or to the timeline, or through the system share chooser. Both WeChat paths do nothing at
 * all when wxApi is null. They show a toast instead of sending when the app is not installed or
 * its API is not supported.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quadarix.zngj.core.ZngjApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

public class SharedUtils {
	
	/**
	 * Held for showing toasts and for launching the share chooser.
	 */
	Context mContext;
	
	public SharedUtils(Context context){
		
		this.mContext = context;
	}
	
	//分享到微信
	public void sharedtoWX(String sharedStr){
		
		if(ZngjApplication.wxApi != null){
		
			if(!ZngjApplication.wxApi.isWXAppInstalled()){
				
				Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
			}else if(!ZngjApplication.wxApi.isWXAppSupportAPI()){
				
				Toast.makeText(mContext, "您的微信版本不支持", Toast.LENGTH_SHORT).show();
			}else {
				
				WXTextObject textObj = new WXTextObject();
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = "长春掌上公交";
				textObj.text = sharedStr;
				// The scene is left unset here, which is the only difference from sharedtoFrinds,
				// whose request targets WXSceneTimeline.
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = msg;
				ZngjApplication.wxApi.sendReq(req);
			}
		}
	}
	
	//分享到微信朋友圈
	public void sharedtoFrinds(String sharedStr){
		
		if(ZngjApplication.wxApi != null){
		
			if(!ZngjApplication.wxApi.isWXAppInstalled()){
				
				Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
			}else if(!ZngjApplication.wxApi.isWXAppSupportAPI()){
				
				Toast.makeText(mContext, "您的微信版本不支持", Toast.LENGTH_SHORT).show();
			}else {
				
				WXTextObject textObj = new WXTextObject();
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = "长春掌上公交";
				textObj.text = sharedStr;
				SendMessageToWX.Req pengyouReq = new SendMessageToWX.Req();
				pengyouReq.message = msg;
				pengyouReq.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈
				ZngjApplication.wxApi.sendReq(pengyouReq);
				// Only the timeline share shows a confirmation toast, and it shows it right after
				// sendReq returns, whatever the outcome of the share.
				Toast.makeText(mContext, "发送朋友圈", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//通过其他应用分享
	public void sendtoother(String shareString){
		
		Intent sharedIntent = new Intent(Intent.ACTION_SEND);
		sharedIntent.setType("text/plain");
		sharedIntent.putExtra(Intent.EXTRA_TEXT,shareString);
		// createChooser makes the picker appear even when the user has set a default app for
		// text/plain sends.
		mContext.startActivity(Intent.createChooser(sharedIntent, "选择分享方式"));
	}

}
