package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Request, whose Graph API is on Facebook's servers. Here the
 * Graph is one JSON object holding objects by path ("me", "me/friends", "me/apprequests") and by
 * id; a list is an object whose "data" array holds objects, which are also found by their ids.
 * A run fills it from the JSON file named by the system property facebook.graph, a test by
 * setGraph. Requests answer from it later on the main thread.
 */
public class Request {
	private static JSONObject graph = load(System.getProperty("facebook.graph"));
	private static int lastId;

	private final String path;
	private final boolean delete;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private Request(String path, boolean delete, Callback callback) {
		this.path = path.startsWith("/") ? path.substring(1) : path;
		this.delete = delete;
		this.callback = callback;
	}

	private static JSONObject load(String file) {
		if (file == null) {
			return new JSONObject();
		}
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException("facebook.graph: " + file, e);
		}
	}

	/** Test-only: the Graph that requests answer from. */
	public static void setGraph(JSONObject newGraph) {
		graph = newGraph;
	}

	/** Test-only: the Graph, with what the dialogs stored. */
	public static JSONObject getGraph() {
		return graph;
	}

	/**
	 * Here and in the other factories the session is ignored, whereas the SDK sends the session's
	 * access token with each request.
	 */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request("me", false, new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphObject object = response.getGraphObject();
				callback.onCompleted(object == null ? null : new GraphUser(object.getInnerJSONObject()), response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request("me/friends", false, new Callback() {
			@Override
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getGraphObject() != null) {
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					users = new ArrayList<GraphUser>();
					for (int i = 0; i < data.length(); i++) {
						users.add(new GraphUser(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(users, response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(graphPath, false, callback);
	}

	public static Request newDeleteObjectRequest(Session session, String id, Callback callback) {
		return new Request(id, true, callback);
	}

	/**
	 * Returns void and answers from the local graph on the main looper, whereas the SDK's
	 * executeAsync returns a RequestAsyncTask and calls Facebook's Graph servers.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject found = find(path, delete);
				if (found == null) {
					callback.onCompleted(new Response(null, new FacebookRequestError("no object at " + path)));
				} else {
					callback.onCompleted(new Response(new GraphObject(found), null));
				}
			}
		});
	}

	/** The object at path, or in a list with path as its id; remove takes it out of all of them. */
	private static JSONObject find(String path, boolean remove) {
		JSONObject found = graph.optJSONObject(path);
		if (remove) {
			graph.remove(path);
		}
		for (Iterator<String> keys = graph.keys(); keys.hasNext();) {
			JSONObject holder = graph.optJSONObject(keys.next());
			JSONArray list = (holder == null) ? null : holder.optJSONArray("data");
			for (int i = (list == null) ? -1 : list.length() - 1; i >= 0; i--) {
				if (path.equals(list.optJSONObject(i).optString("id"))) {
					found = list.optJSONObject(i);
					if (remove) {
						list.remove(i);
					}
				}
			}
		}
		return found;
	}

	/** Stores object under a new id, which it returns (WebDialog's call). */
	public static String add(JSONObject object) throws JSONException {
		String id;
		do {
			id = String.valueOf(++lastId);
		} while (find(id, false) != null);
		graph.put(id, object.put("id", id));
		return id;
	}
}
