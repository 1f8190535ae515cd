/*
 * Keeps only the one-shot paysNext flag, and initializeApp does nothing here, whereas the real SDK
 * initialises its billing service.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for China Mobile's game base billing SDK (a billing service). Login is not triggered
 * (no network here); every billing answers failed (2), unless a test's own payNext() lets the next
 * one through (1). Answers arrive on the main thread.
 */
public class GameInterface {
	private static boolean paysNext = false;

	public interface ILoginCallback {
		void onResult(int resultCode, String message, Object obj);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	/** A test's own call: the next billing is paid. */
	public static void payNext() {
		paysNext = true;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void setLoginListener(Context context, final ILoginCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(0, "login not triggered", null));
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		final int result = paysNext ? 1 : 2;
		paysNext = false;
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result, billingIndex, cpParam));
	}
}
