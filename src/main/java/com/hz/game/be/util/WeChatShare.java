/*
 * Shares a web page link to WeChat through the WeChat SDK. init stores the context and creates and
 * registers the shared IWXAPI. share builds a webpage message with a drawable thumbnail and passes
 * it to send, which picks the target scene and dispatches the request. init must run before share
 * or send, since send uses api without any check.
 */
package com.hz.game.be.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare {
	private static Context context;
	private static boolean isInit = false;
	private static IWXAPI api;
	private final static String appid = "YOUR_WECHAT_APP_ID";
	public static void init(Context pContext){
		context = pContext;
		isInit = true;
		api = WXAPIFactory.createWXAPI(context, appid, true);
	    api.registerApp(appid);
	}
    public static void share(String title,String description,String url,String imageName){
    	// Before init, context and api are unset, so the call logs an error and returns without
    	// sending anything.
    	if(!isInit){Log.e("solrolix", "weichat share not init");return;}
    	Log.e("solrolix","share,title=" + title);
    	Log.e("solrolix","share,description=" + description);
    	Log.e("solrolix","share,url=" + url);
    	Log.e("solrolix","share,imageName=" + imageName);
		WXWebpageObject webpage = new WXWebpageObject(url);
		  
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		// The thumbnail is looked up by name among this app's drawable resources, so imageName is
		// a resource name without an extension.
		Bitmap thum = BitmapFactory.decodeResource(context.getResources(), 
				context.getResources().getIdentifier(imageName,
						"drawable",
						context.getPackageName()));
		msg.setThumbImage(thum);
		msg.mediaObject = webpage;
		
		WeChatShare.send(msg);
	}
	
	public static void send(WXMediaMessage msg){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Share to the timeline when the installed WeChat supports it, otherwise to a chat
		if(api.getWXAppSupportAPI() >= 0x21020001){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			req.scene  = SendMessageToWX.Req.WXSceneSession;
		}
		
		req.message = msg;
		api.sendReq(req);
	}
}
