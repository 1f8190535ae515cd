/*
 * Receives the outcome of a payDX purchase: a cancel is ignored, a failure shows the error code in
 * a toast, and a success maps the returned toolsAlias back to a purchase index for
 * IDHPayment.onFinishPay.
 */
package com.solrolix.payment.listener;

import android.app.Activity;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.solrolix.payment.IDHPayment;

import java.util.Map;

public class DXListener implements EgamePayListener {
	
	Activity _activity;
	IDHPayment _payment;

    public DXListener(IDHPayment idhPayment, Activity activity) {
    	_payment = idhPayment;
		_activity = activity;
	}

    /**
     * 用户取消支付
     * @param params
     */
    @Override
    public void payCancel(Map<String, String> params) {
    }
    
    /**
     * 支付失败，提示错误代码
     */
    @Override
    public void payFailed(Map<String, String> params, int errorInt) {
        Toast.makeText(_activity, "支付失败：错误代码：" + errorInt, Toast.LENGTH_SHORT).show();
    }

    /**
     * 消费成功
     */
    @Override
    public void paySuccess(Map<String, String> params) {
    	finishPay(params.get("toolsAlias"));
    }

	private void finishPay(String toolsAlias){
		// The alias must be non-null. The special code credits getSpecialCodeIndex; any other
		// alias credits its first position in getDXPayCode, e.g. an alias at payCodes[3] credits
		// index 3, and an unknown alias credits nothing.
		if(!toolsAlias.equals(_payment.getDXSpecialCode())) {
			int index = -1;
			String[] payCodes = _payment.getDXPayCode();
			for(int i=0; i<payCodes.length; i++) {
				if(payCodes[i].equals(toolsAlias)) {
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
