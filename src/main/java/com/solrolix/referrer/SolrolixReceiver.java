/*
 * Handles an install referrer broadcast. It passes the intent to the imported
 * InstallReferrerReceiver first, then reports a non-empty "referrer" extra to
 * InstallReferrerStatistic.
 */
package com.solrolix.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrolix.crosspromotion.InstallReferrerStatistic;
import com.sponsorpay.advertiser.InstallReferrerReceiver;

public class SolrolixReceiver extends BroadcastReceiver {

	static boolean isStringEmpty(String input) {
		return input == null || input.length() == 0;
	}

	@Override
	public void onReceive(Context aContext, Intent aIntent) {
		new InstallReferrerReceiver().onReceive(aContext, aIntent);
		Log.e("be", "SolrolixReceiver");
		String referrer = aIntent.getStringExtra("referrer");
		// A missing or empty extra is skipped, so only a real referrer is recorded.
		if (!isStringEmpty(referrer)) {
			InstallReferrerStatistic.install(referrer);
		}
	}

}
