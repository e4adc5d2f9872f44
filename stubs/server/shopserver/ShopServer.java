/*
 * Stand-in for the shop's API server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, for the tests and the start command only (test class path). It listens on a
 * free port of 127.0.0.1, takes the app's form posts (field "method", JSON field "params", as
 * BaseRequest sends them), answers each method in the JSON shape of its response class, keeps its state
 * in memory (seeded from seed.json beside it) and serves a plain placeholder picture for every picture
 * address it hands out, and a plain web page for every page address.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ShopServer {

	/** The setting that sends every API call of the app to this server (see the README). */
	public static final String API_URL_PROPERTY = "shop.api.url";

	/** Where the web pages it links to (buyers, topics, red packets) are served. */
	static final String PAGE_PATH = "/page/";

	private static ShopServer running;

	private final HttpServer http;
	private final Shop shop;
	private final Gson gson = new Gson();

	private ShopServer(HttpServer http, Shop shop) {
		this.http = http;
		this.shop = shop;
	}

	/** Starts the one server of this JVM (once) and points shop.api.url at it. */
	public static synchronized ShopServer start() throws IOException {
		if (running == null) {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			ShopServer server = new ShopServer(http, new Shop());
			http.createContext("/", server::serve);
			http.start();
			server.shop.setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort());
			running = server;
		}
		System.setProperty(API_URL_PROPERTY, running.getApiUrl());
		return running;
	}

	public String getApiUrl() {
		return shop.getBaseUrl() + "/app";
	}

	public Shop shop() {
		return shop;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(Shop.PICTURE_PATH)) {
				send(exchange, 200, "image/png", Pictures.placeholder(path));
				return;
			}
			if (path.startsWith(PAGE_PATH)) {
				String page = "<html><head><meta charset=\"utf-8\"><title>" + path.substring(PAGE_PATH.length()) + "</title></head><body>"
						+ path.substring(PAGE_PATH.length()) + "</body></html>";
				send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith(Shop.FILE_PATH)) {
				byte[] file = shop.file(path);
				send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
				return;
			}
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> form = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, form, files);
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8), form);
			}
			parseQuery(exchange.getRequestURI().getRawQuery(), form);
			Object answer = shop.call(form, files);
			send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON "params" field of a call, {} when it is missing. */
	static JsonObject params(Map<String, String> form) {
		String params = form.get("params");
		return params == null || params.isEmpty() ? new JsonObject() : JsonParser.parseString(params).getAsJsonObject();
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
