/*
 * Keeps only a message, unlike the SDK's class, which also carries status and error codes.
 */
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookRequestError: why a Graph request failed.
 */
public class FacebookRequestError {
	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: " + errorMessage + "}";
	}
}
