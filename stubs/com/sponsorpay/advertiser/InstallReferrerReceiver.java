package com.sponsorpay.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the ad network's (SponsorPay) install referrer receiver: keeps the intent's referrer
 * in the app's SharedPreferences for the SDK's later report.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
	public static final String PREFERENCES = "SponsorPayAdvertiserState";
	public static final String KEY_REFERRER = "InstallReferrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(KEY_REFERRER, intent.getStringExtra("referrer")).commit();
	}
}
