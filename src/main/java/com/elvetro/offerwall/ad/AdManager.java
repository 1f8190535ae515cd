/*
 * Keeps one AdManager per user id, plus the settings every offer-wall request shares. acceptAd
 * marks an offer taken locally, keyed by its aid with the user id as the value, and AdList.getAd
 * then skips it. It also reports the offer to the server's accept endpoint on the single REQUESTS
 * thread.
 */
package com.elvetro.offerwall.ad;

import android.util.Log;

import com.elvetro.offerwall.AdData;
import com.elvetro.offerwall.util.DataPreferences;
import com.elvetro.utils.net.SimpleJsonRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * One instance per user. Also holds what every request to the offer-wall server shares.
 */
public class AdManager {
	/** The offer-wall server; stubs/hosts points its host name at this machine. */
	public static final String URL = "http://offerwall.studio.example:8102/offerwall/";
	public static final String TAG = "offerwall";
	/** One background thread, so requests reach the server in the order they were made. */
	public static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor();

	/**
	 * Filled only by getInstance under the class lock; entries stay for the life of the process.
	 */
	private static final Map<String, AdManager> INSTANCES = new HashMap<String, AdManager>();

	private final String _userID;

	private AdManager(String userID) {
		_userID = userID;
	}

	public static synchronized AdManager getInstance(String userID) {
		AdManager adManager = INSTANCES.get(userID);
		if (adManager == null) {
			adManager = new AdManager(userID);
			INSTANCES.put(userID, adManager);
		}
		return adManager;
	}

	/**
	 * False for an offer taken already. Otherwise stores the offer as taken by this user, tells
	 * the server in the background and answers true.
	 */
	public boolean acceptAd(final AdData adData) {
		String aid = String.valueOf(adData.getAid());
		// The key is the aid alone, so an offer taken by any user counts as taken.
		if (DataPreferences.getAcceptAd(aid) != null) {
			return false;
		}
		// Stored before the request is queued, so a second call returns false even while the
		// report is still pending or after it has failed.
		DataPreferences.setAcceptAd(aid, _userID);
		REQUESTS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject params = new JSONObject().put("uid", _userID).put("aid", adData.getAid());
					new SimpleJsonRequest(URL + "accept", params).post();
				} catch (Exception e) {
					Log.w(TAG, "accept request failed", e);
				}
			}
		});
		return true;
	}
}
