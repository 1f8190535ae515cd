/*
 * True when the global airplane-mode setting is nonzero; a missing setting counts as off.
 */
package com.wwcd.util;

import android.content.Context;
import android.provider.Settings;

public class AndroidUtil {
	public static boolean isAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
