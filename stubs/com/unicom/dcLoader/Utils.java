package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for China Unicom's payment SDK (a billing service). Every payment answers failed (2),
 * unless a test's own payNext() lets the next one through (9). Answers arrive on the main thread.
 */
public class Utils {
	private static final Utils INSTANCE = new Utils();
	private static boolean paysNext = false;
	private int serials = 0;

	public interface UnipayPayResultListener {
		void PayResult(String paySerial, int resultCode, String resultInfo);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	/** A test's own call: the next payment is paid. */
	public static void payNext() {
		paysNext = true;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
		final boolean paid = paysNext;
		paysNext = false;
		final String serial = payCode + "-" + (++serials);
		new Handler(Looper.getMainLooper()).post(() -> listener.PayResult(serial, paid ? 9 : 2, paid ? payCode : "unpaid"));
	}
}
