/*
 * Contract the game implements: it supplies each carrier's code arrays, special codes and app
 * credentials, and receives onFinishPay with a purchase index after billing succeeds.
 */
package com.solrolix.payment;

public interface IDHPayment {
	
	public void onFinishPay(int purchaseIndex);
	public String[] getYDJDPayCode();
	public String getYDJDSpecialCode();
	public int getSpecialCodeIndex();
	public String[] getYDMMPayCode();	
	public String getYDMMSpecialCode();

	public String getYDMMAppID();
	public String getYDMMAppKey();
	
	public String[] getLTPayCode();
	public String getLTSpecialCode();
	
	public String[] getDXPayCode();
	public String getDXSpecialCode();
}
