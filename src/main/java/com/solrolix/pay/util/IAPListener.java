/*
 * Handles Egame pay SDK results for a GameActivity. A failure shows a short toast with the error
 * code, a cancel does nothing, and a success passes the params' "toolsAlias" value to finishPay.
 */
package com.solrolix.pay.util;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.solrolix.ph.GameActivity;
import com.wwcd.util.ToastUtil;

import java.util.Map;

public class IAPListener implements EgamePayListener{
	private final String TAG = "ph";
	
	private GameActivity _context;
	
	public IAPListener(GameActivity context) {
		_context = context;
	}
	@Override
	public void payFailed(Map<String, String> params, int errorInt) {
		ToastUtil.alertShort(_context, "支付失败：错误代码：" + errorInt);

	}

	@Override
	public void payCancel(Map<String, String> params) {

	}

	@Override
	public void paySuccess(Map<String, String> params) {
		_context.finishPay(params.get("toolsAlias"));
	}

}
