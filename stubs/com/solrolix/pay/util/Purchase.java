package com.solrolix.pay.util;

/**
 * Stand-in for Google Play in-app billing's helper purchase: one paid item with its order id,
 * developer payload and purchase token.
 */
public class Purchase {
	private String _sku;
	private String _developerPayload;
	private String _orderId;
	private String _token;

	/**
	 * The sample helper parses a Purchase from its item type, purchase JSON and signature. This
	 * stub takes its fields directly and has no signature or JSON.
	 */
	public Purchase(String sku, String developerPayload, String orderId, String token) {
		_sku = sku;
		_developerPayload = developerPayload;
		_orderId = orderId;
		_token = token;
	}

	public String getSku() {
		return _sku;
	}

	public String getDeveloperPayload() {
		return _developerPayload;
	}

	public String getOrderId() {
		return _orderId;
	}

	public String getToken() {
		return _token;
	}

	public String toString() {
		return "Purchase{" + _sku + ", " + _orderId + "}";
	}
}
