/*
 * Hands each broadcast it receives, with the same context and intent, to a newly created
 * InstallReferrerReceiver.
 */
package com.hz.game.be;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.advertiser.InstallReferrerReceiver;

public class FyberReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new InstallReferrerReceiver().onReceive(context, intent);
	}
	
}
