/*
 * Holds the server's offer version beside the one AdList stored after its last load. With the
 * server at 3 and 3 stored, hasNewData is false; it turns true once the server reports 4.
 */
package com.elvetro.offerwall.ad;

import android.util.Log;

import com.elvetro.offerwall.OfferWall;
import com.elvetro.offerwall.util.DataPreferences;
import com.elvetro.utils.net.SimpleJsonRequest;

import org.json.JSONObject;

public class AdVersion {
	/** 0 until the server answered. */
	private volatile int _version;

	/**
	 * Inits DataPreferences with OfferWall.GAME_CONTEXT, then asks the server for its offers'
	 * version in the background.
	 */
	public void getVersionPre() {
		DataPreferences.init(OfferWall.GAME_CONTEXT);
		AdManager.REQUESTS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String reply = new SimpleJsonRequest(AdManager.URL + "version", new JSONObject()).post();
					// Volatile because it is written on the REQUESTS thread and read by hasNewData
					// on any thread.
					_version = new JSONObject(reply).getInt("version");
				} catch (Exception e) {
					Log.w(AdManager.TAG, "version request failed", e);
				}
			}
		});
	}

	/**
	 * True when the server's version is newer than the one stored when the offers were last loaded.
	 */
	public boolean hasNewData() {
		return _version > DataPreferences.getOfferWallDataVersion();
	}
}
