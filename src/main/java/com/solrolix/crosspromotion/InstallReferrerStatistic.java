/*
 * Passes a store install referrer, such as aid=1&uid=u3 in the offer-wall test, to the server's
 * install endpoint on the same thread as the other offer-wall requests.
 */
package com.solrolix.crosspromotion;

import android.util.Log;

import com.elvetro.offerwall.ad.AdManager;
import com.elvetro.utils.net.SimpleJsonRequest;

import org.json.JSONObject;

public class InstallReferrerStatistic {
	/**
	 * Reports the install referrer to the offer-wall server in the background, after the requests
	 * made before it. A failure is only logged.
	 */
	public static void install(final String referrer) {
		AdManager.REQUESTS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					new SimpleJsonRequest(AdManager.URL + "install", new JSONObject().put("referrer", referrer)).post();
				} catch (Exception e) {
					Log.w(AdManager.TAG, "install report failed", e);
				}
			}
		});
	}
}
