package offerwall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the offer-wall server (the studio's own game server), on 127.0.0.1 at the port of
 * com.elvetro.offerwall.ad.AdManager.URL. Offers come from stubs/offerwall/offers.json and their
 * icons from the images beside it. It keeps which user took and installed which offer, and owes a
 * user an offer's reward once it was taken and then installed; each reward is answered once.
 * Run from the project's root: OfferWallServer.start(), later stop().
 */
public class OfferWallServer implements HttpHandler {
	private static final int PORT = 8102;
	private static final String DIR = "stubs/offerwall/";

	private final HttpServer server;
	private final JSONObject offers;
	/** "uid/aid" */
	private final Set<String> taken = new HashSet<String>();
	private final Set<String> installed = new HashSet<String>();
	private final List<JSONObject> owed = new ArrayList<JSONObject>();

	private OfferWallServer() throws Exception {
		offers = new JSONObject(new String(Files.readAllBytes(new File(DIR + "offers.json").toPath()), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/offerwall/", this);
		server.start();
	}

	public static OfferWallServer start() throws Exception {
		return new OfferWallServer();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring("/offerwall/".length());
		try {
			if (action.startsWith("icon/")) {
				File icon = new File(DIR, new File(action).getName());
				if (!icon.isFile()) {
					send(exchange, 404, new byte[0], "text/plain");
					return;
				}
				send(exchange, 200, Files.readAllBytes(icon.toPath()), "image/png");
				return;
			}
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			JSONObject reply = new JSONObject().put("version", offers.getInt("version"));
			if (action.equals("list")) {
				reply.put("ads", list(request.getString("uid"), "http://" + exchange.getRequestHeaders().getFirst("Host")));
			} else if (action.equals("accept")) {
				taken.add(request.getString("uid") + "/" + request.getInt("aid"));
			} else if (action.equals("install")) {
				reply.put("result", install(request.getString("referrer")) ? 0 : -1);
			} else if (action.equals("reward")) {
				reply.put("rewards", rewards(request.getJSONArray("uids")));
			} else if (!action.equals("version")) {
				send(exchange, 404, new byte[0], "text/plain");
				return;
			}
			send(exchange, 200, reply.toString().getBytes("UTF-8"), "application/json");
		} catch (Exception e) {
			send(exchange, 400, String.valueOf(e).getBytes("UTF-8"), "text/plain");
		}
	}

	/** The offers with full icon URLs, each with a referrer naming the offer and this user. */
	private JSONArray list(String uid, String host) throws Exception {
		JSONArray ads = new JSONArray();
		JSONArray all = offers.getJSONArray("offers");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = new JSONObject(all.getJSONObject(i).toString());
			ad.put("icon", host + "/offerwall/icon/" + ad.getString("icon"));
			String referrer = "aid=" + ad.getInt("aid") + "&uid=" + URLEncoder.encode(uid, "UTF-8");
			ad.put("referrer", "&referrer=" + URLEncoder.encode(referrer, "UTF-8"));
			ads.put(ad);
		}
		return ads;
	}

	/** True the first time an offer's install is reported for a user who took it. */
	private boolean install(String referrer) throws Exception {
		String aid = null, uid = null;
		for (String pair : referrer.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("aid")) {
				aid = kv[1];
			} else if (kv[0].equals("uid") && kv.length == 2) {
				uid = URLDecoder.decode(kv[1], "UTF-8");
			}
		}
		String key = uid + "/" + aid;
		if (!taken.contains(key) || !installed.add(key)) {
			return false;
		}
		JSONArray all = offers.getJSONArray("offers");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = all.getJSONObject(i);
			if (String.valueOf(ad.getInt("aid")).equals(aid)) {
				owed.add(new JSONObject().put("uid", uid).put("count", ad.getInt("reward"))
						.put("action", ad.getInt("action")).put("game", ad.getString("game")));
			}
		}
		return true;
	}

	/** What is owed to these users; it is then no longer owed. */
	private JSONArray rewards(JSONArray uids) throws Exception {
		Set<String> users = new HashSet<String>();
		for (int i = 0; i < uids.length(); i++) {
			users.add(uids.getString(i));
		}
		JSONArray rewards = new JSONArray();
		for (Iterator<JSONObject> it = owed.iterator(); it.hasNext();) {
			JSONObject reward = it.next();
			if (users.contains(reward.getString("uid"))) {
				rewards.put(reward);
				it.remove();
			}
		}
		return rewards;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
