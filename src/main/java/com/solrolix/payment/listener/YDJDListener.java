/*
 * Handles the outcome of a payYDJD purchase. Code 1 credits the purchase, 2 is reported as a
 * failure, and any other code is reported as a cancel; every case ends with a toast.
 */
package com.solrolix.payment.listener;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.solrolix.payment.IDHPayment;

public class YDJDListener implements GameInterface.IPayCallback {
	Activity _activity;
	IDHPayment _payment;

	public YDJDListener(IDHPayment idhPayment, Activity activity) {
		_payment = idhPayment;
		_activity = activity;
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object arg2) {
		String result;

		switch (resultCode) {
		case 1:
			result = "购买道具：[" + billingIndex + "] 成功！";
			finishPay(billingIndex);
			break;
		case 2:
			result = "购买道具：[" + billingIndex + "] 失败！";
			break;
		default:
			result = "购买道具：[" + billingIndex + "] 取消！";
			break;
		}

		Toast.makeText(_activity, result, Toast.LENGTH_SHORT).show();
	}

	private void finishPay(String billingIndex) {
		// billingIndex holds the code itself. The special code credits getSpecialCodeIndex;
		// otherwise the first matching position in getYDJDPayCode becomes the index, and a code
		// found nowhere credits nothing.
		if (!billingIndex.equals(_payment.getYDJDSpecialCode())) {
			int index = -1;
			String[] payCodes = _payment.getYDJDPayCode();
			for (int i = 0; i < payCodes.length; i++) {
				if (payCodes[i].equals(billingIndex)) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				_payment.onFinishPay(index);
			}
		} else {
			_payment.onFinishPay(_payment.getSpecialCodeIndex());
		}
	}
}
