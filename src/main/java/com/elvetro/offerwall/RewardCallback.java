package com.elvetro.offerwall;

import java.util.List;

/**
 * The game's callback for getAdReward.
 */
public interface RewardCallback {
	/**
	 * Runs on the UI thread with one request's rewards, one per offer installed, each handed out
	 * once; empty when nothing is owed.
	 */
	void onGetReward(List<Reward> rewards);
}
