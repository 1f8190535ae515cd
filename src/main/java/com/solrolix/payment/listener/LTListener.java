/*
 * Handles the outcome of a payLT purchase. It credits the index that payLT stored through setIndex
 * just before paying, not one derived from the callback's arguments.
 */
package com.solrolix.payment.listener;

import android.app.Activity;
import android.widget.Toast;

import com.solrolix.payment.IDHPayment;
import com.unicom.dcLoader.Utils;

public class LTListener implements Utils.UnipayPayResultListener {
	Activity _activity;
	IDHPayment _payment;
	int _index;

	public LTListener(IDHPayment idhPayment, Activity activity) {
		_payment = idhPayment;
		_activity = activity;
	}

	public void setIndex(int index) {
		_index = index;
	}

	@Override
	public void PayResult(String paySerial, int resultCode, String resultInfo) {
		// Only code 9 credits the purchase, after its toast. Code 15 does nothing, 2 and 3 only
		// show a toast, and any other code is ignored silently.
		switch (resultCode) {
		case 9:
			// 购买计费点成功,游戏道具添加
			Toast.makeText(_activity, "支付成功", Toast.LENGTH_SHORT).show();
			finishPay();
			break;
		case 15:
			// 支付中
			break;
		case 2:
			// 购买计费点失败
			Toast.makeText(_activity, "支付失败:" + resultInfo, Toast.LENGTH_SHORT).show();

			break;
		case 3:
			// 取消购买
			Toast.makeText(_activity, "支付取消", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void finishPay() {
		_payment.onFinishPay(_index);
	}
}
