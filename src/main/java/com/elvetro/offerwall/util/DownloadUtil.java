package com.elvetro.offerwall.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DownloadUtil {
	public static void Download(Activity context, String packageName, String ref){
		Intent downIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(packageName, ref)));
		context.startActivity(downIntent);
	}
	
	private static String getMarketUri(String packageName, String ref){
		StringBuilder b = new StringBuilder();
		b.append("market://details?id=");
		b.append(packageName);
		// ref is appended verbatim, so it must carry its own leading separator, for example
		// "&referrer=...".
		b.append(ref);
		return b.toString();
	}
}
