/*
 * Process-wide entry point to the offer wall. It is a lazily created singleton that owns one
 * AdVersion, one AdList and one AdRewardMulti, and forwards each public call to one of them.
 * Building the singleton calls getVersionPre, so the first getInstance call starts that work.
 * acceptAd runs from a chosen ad through AdManager's acceptance to a toast and a download of the
 * ad's package with its referrer.
 */
package com.elvetro.offerwall;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.game.offerwall.R;
import com.elvetro.offerwall.ad.AdList;
import com.elvetro.offerwall.ad.AdManager;
import com.elvetro.offerwall.ad.AdRewardMulti;
import com.elvetro.offerwall.ad.AdVersion;
import com.elvetro.offerwall.util.DownloadUtil;

import java.util.List;

public class OfferWall {

	private AdVersion adVersion;
	private AdList adList;
	private AdRewardMulti adReward;
	
	/**
	 * Overwritten on every getInstance call, so it holds the application context of the latest
	 * caller; no activity is kept here after it is destroyed.
	 */
	public static Context GAME_CONTEXT;
	
	/**
	 * The JVM builds INSTANCE once, thread-safely, the first time this holder class is accessed.
	 */
	private static class OfferWallHolder {
		public static final OfferWall INSTANCE = new OfferWall();
	}
	
	/**
	 * gameContext must be non-null because it is dereferenced before the singleton is returned.
	 */
	public static OfferWall getInstance(Context gameContext) {
		GAME_CONTEXT = gameContext.getApplicationContext();
		return OfferWallHolder.INSTANCE;
	}
	
	private OfferWall() {
		adVersion = new AdVersion();
		adList = new AdList();
		adReward = new AdRewardMulti();
		
		adVersion.getVersionPre();
	}
	
	public void acceptAd(String userID, Activity activity, AdData adData) {
		AdManager adManager = AdManager.getInstance(userID);
		// The toast and the download happen only when AdManager accepts the ad; otherwise the call
		// has no visible effect.
		if (adManager.acceptAd(adData)) {
			Toast.makeText(activity.getApplicationContext(), R.string.offerwall_accept_hint, Toast.LENGTH_SHORT).show();
			DownloadUtil.Download(activity, adData.getGamePackage(), adData.getReferrer());
		}
	}
	
	public AdData getAd(String userID) {
		// A null or empty user ID throws before AdList is reached.
		if (userID == null || userID.length() == 0) {
			throw new IllegalArgumentException("Method getAdList doesn't accept null argument");
		}
		return adList.getAd(userID);
	}
	
	public void getAdReward(RewardCallback rewardCallback, List<String> userIDList) {
		// A null callback or a null or empty ID list is rejected up front.
		if (rewardCallback == null || userIDList == null || userIDList.size() == 0) {
			throw new IllegalArgumentException("Method getAdReward doesn't accept empty argument");
		}
		adReward.getRewardPre(rewardCallback, userIDList);
	}
	
	public boolean hasNewData() {
		return adVersion.hasNewData();
	}
}
