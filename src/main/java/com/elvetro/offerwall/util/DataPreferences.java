/*
 * Keeps offer-wall settings in one private SharedPreferences file: an integer data version and one
 * string per ad id. init must run before any getter or setter, because they all read the static
 * prefsdata field.
 */
package com.elvetro.offerwall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class DataPreferences {
	private static final String FILENAME_OFFERWALL = "ow_elvetro";
	
	private static final String KEY_OFFERWALL_ACCEPTAD = "offerwallacceptad_";
	private static final String KEY_OFFERWALL_DATAVERSION = "offerwalldataversion";
	
	
	public static SharedPreferences prefsdata = null;
	
	/**
	 * Only the first call opens the file, and later calls keep that instance.
	 */
	public static void init(Context context){
		if(prefsdata == null){
			prefsdata = context.getSharedPreferences(FILENAME_OFFERWALL, Context.MODE_PRIVATE);
		}
	}
	
	public static int getOfferWallDataVersion(){
		return prefsdata.getInt(KEY_OFFERWALL_DATAVERSION, 0);
	}
	public static void setOfferWallDataVersion(int version){
		Editor editor = prefsdata.edit();
		editor.putInt(KEY_OFFERWALL_DATAVERSION, version);
		editor.commit();
	}
	
	public static String getAcceptAd(String adId){
		// Each ad has its own key, the prefix plus its id, so id "7" is stored under
		// "offerwallacceptad_7"; null means nothing was stored.
		return prefsdata.getString(KEY_OFFERWALL_ACCEPTAD + adId, null);
	}
	public static void setAcceptAd(String adId, String ad){
		Editor editor = prefsdata.edit();
		editor.putString(KEY_OFFERWALL_ACCEPTAD + adId, ad);
		editor.commit();
	}
}
