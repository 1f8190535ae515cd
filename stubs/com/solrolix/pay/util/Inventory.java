package com.solrolix.pay.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play in-app billing's helper inventory: the purchases the account owns and
 * has not consumed.
 */
public class Inventory {
	private List<Purchase> _purchases;

	/**
	 * Holds only purchases: no getPurchase, hasPurchase or getSkuDetails by SKU, unlike the sample
	 * helper.
	 */
	Inventory(List<Purchase> purchases) {
		_purchases = new ArrayList<Purchase>(purchases);
	}

	public List<Purchase> getAllPurchases() {
		return _purchases;
	}
}
