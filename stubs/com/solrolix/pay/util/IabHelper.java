package com.solrolix.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play in-app billing's helper (IabHelper). There is no Play service here:
 * setup succeeds and every purchase flow ends unpaid, unless a test's own call says otherwise
 * (payNextPurchase, failNextSetup). The account's paid, unconsumed purchases are kept in OWNED,
 * which outlives each helper as the account does.
 */
public class IabHelper {
	/** The account's purchases that are paid and not yet consumed. */
	public static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<Purchase>());
	private static boolean _payNext = false;
	private static boolean _failNextSetup = false;

	private boolean _debugLog = false;
	private boolean _disposed = false;
	private Handler _handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** A test's call: the next purchase flow ends paid. */
	public static synchronized void payNextPurchase() {
		_payNext = true;
	}

	/** A test's call: the next setup fails, as when billing is not available. */
	public static synchronized void failNextSetup() {
		_failNextSetup = true;
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		_debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		boolean fail;
		synchronized (IabHelper.class) {
			fail = _failNextSetup;
			_failNextSetup = false;
		}
		// Answers on the caller's thread before startSetup returns. The real helper answers only
		// once its billing service connection is made.
		listener.onIabSetupFinished(fail ? new IabResult(3, "Billing service unavailable on device.")
				: new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// Answers at once on the caller's thread. The real helper queries on a background thread
		// and posts the result to the UI thread.
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(OWNED));
	}

	/** Ends the flow at once: paid with a new order id and token if a test asked for it, else canceled. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		boolean paid;
		synchronized (IabHelper.class) {
			paid = _payNext;
			_payNext = false;
		}
		if (!paid) {
			logDebug("purchase of " + sku + " canceled");
			listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
			return;
		}
		Purchase purchase = new Purchase(sku, extraData, "GPA." + UUID.randomUUID(), UUID.randomUUID().toString());
		OWNED.add(purchase);
		logDebug("purchase of " + sku + " paid: " + purchase.getOrderId());
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	/**
	 * Consumes on the main thread, as the helper answers there; a helper disposed of by then
	 * fails and the purchase stays owned.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		_handler.post(new Runnable() {
			public void run() {
				if (_disposed) {
					listener.onConsumeFinished(purchase, new IabResult(6, "IAB helper was disposed of."));
				} else if (OWNED.remove(purchase)) {
					listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
				} else {
					listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned."));
				}
			}
		});
	}

	/** The stand-in's purchase flow starts no activity, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		// Only sets the flag. The real dispose also unbinds the billing service and makes later
		// calls throw IllegalStateException.
		_disposed = true;
	}

	public void logError(String msg) {
		Log.e("IabHelper", "In-app billing error: " + msg);
	}

	private void logDebug(String msg) {
		if (_debugLog) {
			Log.d("IabHelper", msg);
		}
	}
}
