package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's WebDialog, whose requests and feed dialogs are pages of
 * Facebook's service. Here the user sends at once: the requests dialog stores an app request
 * from "me" in the Graph (see Request) and answers its id under "request"; the feed dialog stores
 * a post and answers "post_id". After a test's closeNextDialog, the next dialog closes unsent.
 */
public class WebDialog {
	private static boolean closeNext;

	private final String idKey;
	private final Bundle params;
	private final OnCompleteListener listener;

	private WebDialog(String idKey, Bundle params, OnCompleteListener listener) {
		this.idKey = idKey;
		this.params = params;
		this.listener = listener;
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/** Test-only: the next dialog shown closes without sending. */
	public static void closeNextDialog() {
		closeNext = true;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				if (closeNext) {
					// Here a closed dialog gives an empty bundle and a null error. The Facebook
					// SDK's WebDialog instead passes null values and a
					// FacebookOperationCanceledException.
					closeNext = false;
				} else {
					values.putString(idKey, store());
				}
				listener.onComplete(values, null);
			}
		});
	}

	/** Stores the dialog's parameters, from the user "me", in the Graph. */
	private String store() {
		try {
			JSONObject me = Request.getGraph().optJSONObject("me");
			JSONObject object = new JSONObject();
			object.put("from", new JSONObject().put("id", me.optString("id")).put("name", me.optString("name")));
			for (String key : params.keySet()) {
				object.put(key, params.getString(key));
			}
			return Request.add(object);
		} catch (JSONException e) {
			throw new FacebookException(e.toString());
		}
	}

	public static class Builder {
		private final String idKey;
		private final Bundle params;
		private OnCompleteListener listener;

		Builder(String idKey, Bundle params) {
			this.idKey = idKey;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(idKey, params, listener);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			// The context and session are ignored here. The SDK's builders take the app id and
			// access token from the session.
			super("request", params);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super("post_id", params);
		}
	}
}
