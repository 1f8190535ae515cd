/*
 * Forwards purchase requests to the payment manager and runs the native purchase callback on the
 * GL rendering thread.
 */
package com.solrolix.pay;

import android.opengl.GLSurfaceView;

public class DHGooglePaymentUtil {

	public static void purchase(String pid, String extra) {
		DHGooglePaymentManager.getInstance().purchase(pid, extra);
	}

	public static void paidOk(final String pid, final String developerPayload, GLSurfaceView glSurfaceView) {
		// With a null view the native callback is never called.
		if (glSurfaceView != null) {
			glSurfaceView.queueEvent(new Runnable() {
				public void run() {
					nPaidOk(pid, developerPayload);
				}
			});
		}
	}

	private static native void nPaidOk(String pid, String extra);
}
