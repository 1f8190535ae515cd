package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's payment server behind DHGooglePaymentManager's GOOGLE_PAYMENT_CHECK_URL
 * and GOOGLE_PAYMENT_FINISH_URL, on 127.0.0.1:8101 (stubs/hosts points the URLs' host name here).
 * check reads the form field data (a JSON object with orderId) and answers {"error":0} for an
 * order not finished, {"error":-1} for a finished one; finish reads orderId and finishes it.
 */
public class PaymentServer {
	public static final int PORT = 8101;
	/** Each request served, as "check orderId" or "finish orderId". */
	public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	private static final Set<String> FINISHED = Collections.synchronizedSet(new HashSet<String>());
	private static HttpServer _server = null;

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (_server != null) {
			return;
		}
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		_server.createContext("/google_play/check", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String orderId;
				try {
					orderId = new JSONObject(readForm(exchange).get("data")).getString("orderId");
				} catch (JSONException e) {
					answer(exchange, 400, "{\"error\":\"bad data\"}");
					return;
				}
				REQUESTS.add("check " + orderId);
				answer(exchange, 200, FINISHED.contains(orderId) ? "{\"error\":-1}" : "{\"error\":0}");
			}
		});
		_server.createContext("/google_play/finish", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String orderId = readForm(exchange).get("orderId");
				REQUESTS.add("finish " + orderId);
				FINISHED.add(orderId);
				answer(exchange, 200, "{\"error\":0}");
			}
		});
		_server.start();
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("payment server on http://127.0.0.1:" + PORT + "/google_play/");
	}
}
