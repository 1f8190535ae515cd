/*
 * A process-wide instance, made by init and read through getDP, which answers null before init.
 */
package com.solrolix.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the bill (order) ids already credited, in SharedPreferences so that they survive a
 * restart: only a valid, new bill id may record a purchase.
 */
public class DataProvider {
	private static DataProvider _dp = null;
	private SharedPreferences _billIds;

	private DataProvider(Context context) {
		_billIds = context.getSharedPreferences("bill_ids", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// The application context outlives any activity passed in.
		_dp = new DataProvider(context.getApplicationContext());
	}

	public static DataProvider getDP() {
		return _dp;
	}

	/**
	 * True once for each new, non-empty order id, which is kept from then on; false for an empty
	 * id or one already seen.
	 */
	public synchronized boolean checkBillID(String orderId) {
		if (orderId == null || orderId.length() == 0 || _billIds.contains(orderId)) {
			return false;
		}
		// commit writes before returning, so the id is kept before true is given. Because the
		// method is synchronized, two threads with the same id cannot both get true.
		_billIds.edit().putBoolean(orderId, true).commit();
		return true;
	}
}
