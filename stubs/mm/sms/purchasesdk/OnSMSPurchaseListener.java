package mm.sms.purchasesdk;

import java.util.HashMap;

/** Stand-in for China Mobile MM's SMS purchase SDK: the listener of SMSPurchase. */
public interface OnSMSPurchaseListener {
	void onInitFinish(int status);

	void onBillingFinish(int status, HashMap returnObject);
}
