/*
 * Caches one user's offers from the server's list endpoint. getAd serves the first offer that is
 * neither installed nor taken; when nothing is loaded for that user, it queues a load and answers
 * null, so callers poll. The load runs on AdManager.REQUESTS and swaps the list in under this
 * object's lock. It then stores the reply's version in DataPreferences, which turns
 * AdVersion.hasNewData false.
 */
package com.elvetro.offerwall.ad;

import android.util.Log;

import com.elvetro.offerwall.AdData;
import com.elvetro.offerwall.OfferWall;
import com.elvetro.offerwall.util.DataPreferences;
import com.elvetro.offerwall.util.PackageUtil;
import com.elvetro.utils.net.ImageDownloadManager;
import com.elvetro.utils.net.SimpleJsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offers of the user they were last loaded for; each offer's referrer names that user.
 */
public class AdList {
	private String _userID;
	private List<AdData> _ads;
	/**
	 * The user whose load is queued, or null when none is. It is cleared after a failed load too,
	 * so the next getAd retries.
	 */
	private String _loadingUserID;

	/**
	 * The first loaded offer that is neither installed nor taken, with its icon's download started;
	 * null when there is none. Offers not loaded for this user yet start the load and answer null.
	 */
	public synchronized AdData getAd(String userID) {
		// Asking for a different user answers null until that user's list replaces the current
		// one.
		if (_ads == null || !userID.equals(_userID)) {
			load(userID);
			return null;
		}
		for (AdData adData : _ads) {
			// An offer taken through AdManager.acceptAd has a stored accept entry and is skipped;
			// once aid 1 is taken, getAd answers aid 2.
			if (!PackageUtil.isInstalled(OfferWall.GAME_CONTEXT, adData.getGamePackage())
					&& DataPreferences.getAcceptAd(String.valueOf(adData.getAid())) == null) {
				ImageDownloadManager.getInstance().checkDownloadImg(adData.getIcon());
				return adData;
			}
		}
		return null;
	}

	/**
	 * In the background; once the offers are in, the server's version is stored as the loaded one.
	 */
	private void load(final String userID) {
		// getAd keeps calling load while the request is queued; this check keeps it to one request
		// per user.
		if (userID.equals(_loadingUserID)) {
			return;
		}
		_loadingUserID = userID;
		AdManager.REQUESTS.execute(new Runnable() {
			@Override
			public void run() {
				List<AdData> ads = null;
				int version = 0;
				try {
					JSONObject params = new JSONObject().put("uid", userID);
					JSONObject reply = new JSONObject(new SimpleJsonRequest(AdManager.URL + "list", params).post());
					JSONArray array = reply.getJSONArray("ads");
					ads = new ArrayList<AdData>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject ad = array.getJSONObject(i);
						ads.add(new AdData(ad.getInt("aid"), ad.getString("game"), ad.getString("package"),
								ad.getString("description"), ad.getString("icon"), ad.getInt("action"),
								ad.getInt("reward"), ad.getString("referrer")));
					}
					version = reply.getInt("version");
				} catch (Exception e) {
					Log.w(AdManager.TAG, "list request failed", e);
					// Any failure, even partway through parsing, discards the partial list, so
					// nothing half-read replaces the current one.
					ads = null;
				}
				synchronized (AdList.this) {
					_loadingUserID = null;
					if (ads != null) {
						_userID = userID;
						_ads = ads;
					}
				}
				if (ads != null) {
					DataPreferences.setOfferWallDataVersion(version);
				}
			}
		});
	}
}
