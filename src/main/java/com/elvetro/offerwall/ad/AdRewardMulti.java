/*
 * Fetches what the server's reward endpoint owes a list of users, on the shared REQUESTS thread.
 * The resulting list is then passed to the RewardCallback on the main looper.
 */
package com.elvetro.offerwall.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvetro.offerwall.Reward;
import com.elvetro.offerwall.RewardCallback;
import com.elvetro.utils.net.SimpleJsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRewardMulti {
	/**
	 * Asks the server in the background for what it owes these users; the callback then gets one
	 * Reward each on the UI thread. A failed request calls nothing.
	 */
	public void getRewardPre(final RewardCallback rewardCallback, final List<String> userIDList) {
		AdManager.REQUESTS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject params = new JSONObject().put("uids", new JSONArray(userIDList));
					String reply = new SimpleJsonRequest(AdManager.URL + "reward", params).post();
					JSONArray array = new JSONObject(reply).getJSONArray("rewards");
					final List<Reward> rewards = new ArrayList<Reward>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject reward = array.getJSONObject(i);
						rewards.add(new Reward(reward.getInt("count"), reward.getInt("action"),
								reward.getString("game"), reward.getString("uid")));
					}
					// Posted to the main looper because the callback runs on the UI thread; an
					// empty list is still delivered.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							rewardCallback.onGetReward(rewards);
						}
					});
				} catch (Exception e) {
					// A failure never reaches the callback, so a caller waiting for one sees only
					// this log.
					Log.w(AdManager.TAG, "reward request failed", e);
				}
			}
		});
	}
}
