/*
 * Posts each request on its own, whereas the SDK sends the whole batch as one call.
 */
package com.facebook;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's RequestBatch: runs each of its requests, in order.
 */
public class RequestBatch extends ArrayList<Request> {
	public void executeAsync() {
		for (Request request : this) {
			request.executeAsync();
		}
	}
}
