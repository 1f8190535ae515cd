package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState: the states a Session goes through.
 */
public enum SessionState {
	/**
	 * The Facebook SDK's SessionState also has CREATED_TOKEN_LOADED, OPENING and
	 * OPENED_TOKEN_UPDATED, which this stub lacks.
	 */
	CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
