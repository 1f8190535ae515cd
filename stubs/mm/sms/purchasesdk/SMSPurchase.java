package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM's SMS purchase SDK (a billing service). Every order answers unpaid,
 * unless a test's own payNext() lets the next one through; answers arrive on the main thread.
 */
public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_UNPAID = 1401;
	private static final SMSPurchase INSTANCE = new SMSPurchase();
	private static boolean paysNext = false;
	private static int trades = 0;
	private String appId, appKey;

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	/** A test's own call: the next order is paid. */
	public static void payNext() {
		paysNext = true;
	}

	public static String getReason(int status) {
		return status == ORDER_UNPAID ? "unpaid" : "status " + status;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
	}

	public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
		final HashMap<String, String> result = new HashMap<String, String>();
		final boolean paid = paysNext;
		paysNext = false;
		if (paid) {
			result.put("Paycode", paycode);
			result.put("TradeID", appId + "-" + (++trades));
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, result));
	}
}
