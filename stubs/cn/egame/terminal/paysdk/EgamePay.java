/*
 * init does nothing here, whereas the real Egame SDK sets up its payment service.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for China Telecom's Egame payment SDK (a billing service). Every payment answers
 * payFailed, unless a test's own payNext() lets the next one through. Answers arrive on the main
 * thread with the params given.
 */
public class EgamePay {
	public static final int UNPAID = -1;
	private static boolean paysNext = false;

	/** A test's own call: the next payment is paid. */
	public static void payNext() {
		paysNext = true;
	}

	public static void init(Context context) {
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final boolean paid = paysNext;
		paysNext = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid) {
				listener.paySuccess(params);
			} else {
				listener.payFailed(params, UNPAID);
			}
		});
	}
}
