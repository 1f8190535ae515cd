/*
 * Gives callers the ad unit id string for each ad network and format.
 */
package com.solrolix.game.ad;

public interface IAdId {
	public String getVungleVideoAdId();
	
	public String getInmobiVideoAdId();
	
	public String getInMobiInterstitialAdId();
	
	public String getAdmobInterstitialAdId();
	
	public String getAdmobBannerAdid();
}
