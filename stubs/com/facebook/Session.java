package com.facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK's Session (SDK 3.x), whose login is a page of Facebook's service.
 * Here the login always lets the user in unless a test has called failNextLogin. The token it
 * leaves is kept in the app's SharedPreferences until closeAndClearTokenInformation.
 */
public class Session {
	private static Session activeSession;
	private static FacebookException loginError;

	private final SharedPreferences tokenCache;
	private SessionState state = SessionState.CREATED;

	private Session(SharedPreferences tokenCache) {
		this.tokenCache = tokenCache;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Test-only: the next login fails with message. */
	public static void failNextLogin(String message) {
		loginError = new FacebookException(message);
	}

	/**
	 * Opens from the token left by an earlier open, else logs in when allowLoginUI, else returns
	 * null. The callback runs later on the main thread.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final SharedPreferences cache = activity.getSharedPreferences("com.facebook.Session", 0);
		final boolean hasToken = cache.getBoolean("token", false);
		if (!hasToken && !allowLoginUI) {
			return null;
		}
		final Session session = new Session(cache);
		setActiveSession(session);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A cached token skips the failure and leaves failNextLogin armed for the next
				// login through the UI.
				FacebookException error = hasToken ? null : loginError;
				if (error != null) {
					loginError = null;
					session.state = SessionState.CLOSED_LOGIN_FAILED;
				} else {
					cache.edit().putBoolean("token", true).apply();
					session.state = SessionState.OPENED;
				}
				callback.call(session, session.state, error);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	/**
	 * Sets CLOSED and drops the token flag without calling any StatusCallback, whereas the SDK
	 * also reports the state change to the session's callbacks.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		tokenCache.edit().remove("token").apply();
	}
}
