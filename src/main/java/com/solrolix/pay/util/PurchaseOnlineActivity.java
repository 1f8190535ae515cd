/*
 * Purchase activity base for online verification: on completion it passes the raw purchase JSON
 * and signature to the subclass, then logs the purchase for statistics only when DataProvider
 * accepts its order ID.
 */
package com.solrolix.pay.util;

/**
 * 需要在线认证时用这个的类
 * 
 *
 */
public abstract class PurchaseOnlineActivity extends PurchaseActivity{
	public PurchaseOnlineActivity(int appResult){
	
		super(null,appResult);
	}
	@Override
	public void buyItemFinished(Purchase purchase) {
		buyItemFinishedOnline(purchase.getOriginalJson(),purchase.getSignature());
		//只有有效的billID，才能记录购买成功
		if(DataProvider.getDP().checkBillID(purchase.getOrderId())) 
			logPurchaseToGA(purchase.getSku(), purchase.getOrderId()); //用于统计
	}
	abstract protected void buyItemFinishedOnline(String data, String signature);
	
}
