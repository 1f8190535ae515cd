/*
 * Receives SMS billing callbacks for the YDMM channel; the init result is only logged. On a
 * successful bill, the Paycode from the returned map is checked against the special code, then
 * searched in getYDMMPayCode to recover the index passed to onFinishPay.
 */
package com.solrolix.payment.listener;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.solrolix.payment.IDHPayment;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class YDMMListener implements OnSMSPurchaseListener {
	private final String TAG = "dh";
	
	IDHPayment _payment;
	Activity _activity;

	public YDMMListener(IDHPayment idhPayment, Activity activity) {
		_payment = idhPayment;
		_activity = activity;
	}

	@Override
	public void onInitFinish(int status) {
		Log.d(TAG, "Init finish, status code = " + status);
	}

	@Override
	public void onBillingFinish(int status, HashMap returnObject) {
		String message = "";

		Log.d(TAG, "billing finish, status code = " + status);

		//1001 订购成功
		//1201 不提示失败
		
		if (status == 1001) {
			// A success with no return map credits nothing. Paycode and TradeID are logged only
			// when non-blank, but finishPay receives Paycode either way and needs it to be
			// non-null.
			if (returnObject != null) {
				String paycode = (String) returnObject.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					Log.d(TAG, "Paycode:" + paycode);
				}

				String tradeID = (String) returnObject.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					Log.d(TAG, "tradeid:" + tradeID);
				}

				//得到支付code，结束支付
				finishPay(paycode);
			}
		}
		else if(status != 1201) {
			// Status 1201 fails without a toast; every other non-success status shows the SDK's
			// reason text.
			message += "订购失败：" + SMSPurchase.getReason(status);
			Toast.makeText(_activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void finishPay(String paycode){
		if(!paycode.equals(_payment.getYDMMSpecialCode())) {
			int index = -1;
			String[] payCodes = _payment.getYDMMPayCode();
			for(int i=0; i<payCodes.length; i++) {
				if(payCodes[i].equals(paycode)) {
					index = i;
					break;
				}
			}
			if(index != -1) {
				_payment.onFinishPay(index);
			}
		}
		else {
			_payment.onFinishPay(_payment.getSpecialCodeIndex());
		}		
	}	
}
