/*
 * Implementations run on that worker thread, so anything that touches views must be posted to the
 * main thread.
 */
package com.solrolix.util.net;

import com.solrolix.pay.util.Purchase;

/**
 * Told, on DHSimpleHttpThread's worker thread, how a request ended: ok for HTTP 200, the body
 * (null when there was no answer), and the purchase the request was posted with.
 */
public interface DHSimpleHttpObserver {
	void onAsyncHttpComplete(String url, boolean ok, String result, Purchase purchase);
}
