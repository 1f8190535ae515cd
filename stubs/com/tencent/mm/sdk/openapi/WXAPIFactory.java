package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk), which makes the API object that talks to the
 * WeChat app.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// The appId and checkSignature arguments are ignored here, unlike in WeChat's SDK.
		return new IWXAPI(context);
	}
}
