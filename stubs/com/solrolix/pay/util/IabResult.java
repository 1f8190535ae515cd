package com.solrolix.pay.util;

/**
 * Stand-in for Google Play in-app billing's helper result: a response code (0 is success) and a
 * message.
 */
public class IabResult {
	private int _response;
	private String _message;

	/**
	 * Keeps the message as given, and there is no getResponse or getMessage, unlike the sample
	 * helper's IabResult.
	 */
	public IabResult(int response, String message) {
		_response = response;
		_message = message;
	}

	public boolean isSuccess() {
		return _response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + _message + " (response: " + _response + ")";
	}
}
