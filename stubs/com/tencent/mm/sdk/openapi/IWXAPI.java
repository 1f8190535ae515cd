package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for WeChat's SDK API (an interface there), which hands requests to the WeChat app.
 * Here each request sent is kept in SENT for a run to read.
 */
public class IWXAPI {
	/** The API level from which WeChat shares to the timeline. */
	private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

	public static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	/** Timeline support when WeChat (com.tencent.mm) is installed, else 0. */
	public int getWXAppSupportAPI() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			// Any installed WeChat gets this one fixed level. The SDK reads the level the
			// installed app actually supports.
			return TIMELINE_SUPPORTED_SDK_INT;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		SENT.add(req);
		return true;
	}
}
