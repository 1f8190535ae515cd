/*
 * Reward result for one user: a coin count, an action code and a game name, read back through
 * getters named for coin and reason.
 */
package com.elvetro.offerwall;

public class Reward {
	
	// value of action
	public static final int ACTION_DOWNLOAD = 1;
	public static final int ACTION_RATE = 2;
	
	/**
	 * Stays an empty string when the three-argument constructor is used.
	 */
	private String uid = "";
	private int count;
	private int action;
	private String game;// name
	
	public Reward(int count, int action, String game) {
		this.count = count;
		this.action = action;
		this.game = game;
	}
	
	public Reward(int count, int action, String game, String uid) {
		this.count = count;
		this.action = action;
		this.game = game;
		this.uid = uid;
	}

	public int getRewardCoin() {
		return count;
	}
	
	public String getRewardGame() {
		return game;
	}
	
	public int getRewardReason() {
		return action;
	}
	
	public String getUid() {
		return uid;
	}
}
