/*
 * Holds one offer-wall ad, with no setters: the game to promote, its text and icon key for
 * display, and the action and reward the user gets for it.
 */
package com.elvetro.offerwall;

public class AdData {
	
	// value of action
	public static final int ACTION_DOWNLOAD = 1;
	public static final int ACTION_RATE = 2;
	
	private int aid;
	private String game;// name
	private String gamePackage;
	private String description;
	private String icon;
	private int action;
	private int reward;
	private String referrer;
	
	/**
	 * Stores each argument as given, with no null or range checks.
	 */
	public AdData(int aid, String game, String gamePackage, String description, String icon, int action, int reward, String referrer) {
		this.aid = aid;
		this.game = game;
		this.gamePackage = gamePackage;
		this.description = description;
		this.icon = icon;
		this.action = action;
		this.reward = reward;
		this.referrer = referrer;
	}
	
	public int getAction() {
		return action;
	}
	
	public int getAid() {
		return aid;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getGame() {
		return game;
	}
	
	public String getGamePackage() {
		return gamePackage;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getReferrer() {
		return referrer;
	}
	
	public int getReward() {
		return reward;
	}

	@Override
	public String toString() {
		return "AdData [aid=" + aid + ", game=" + game + ", gamePackage="
				+ gamePackage + ", description=" + description + ", icon="
				+ icon + ", action=" + action + ", reward=" + reward
				+ ", referrer=" + referrer + "]";
	}
}
