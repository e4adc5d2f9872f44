/*
 * Part of the shop server stand-in: its state (in memory, seeded from seed.json) and the table of API
 * methods. Each group of methods (accounts, catalogue, cart, orders, ...) registers its answers here.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Shop {

	static final String PICTURE_PATH = "/pic/";
	static final String FILE_PATH = "/file/";

	/** One API method: reads the call, answers the whole JSON body (code, msg, data). */
	interface Method {
		Object answer(Call call);
	}

	private final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final JsonObject seed;
	private String baseUrl;
	/** Methods whose response class reads code and msg inside data: their answers carry them there too. */
	private final Set<String> nested = new HashSet<String>();

	final Accounts accounts;
	final Catalog catalog;
	final Cart cart;
	final Orders orders;
	private final Me me;
	private final Sales sales;
	private final Comments comments;
	/** The version code the version check offers; 0: no newer version. */
	volatile int newVersion;
	volatile String newVersionUrl = "";

	Shop() {
		try (Reader in = new InputStreamReader(Shop.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		accounts = new Accounts(this);
		catalog = new Catalog(this);
		cart = new Cart(this);
		orders = new Orders(this);
		me = new Me(this);
		sales = new Sales(this);
		new Refunds(this);
		comments = new Comments(this);
		accounts.seedUsers();
	}

	Me me() {
		return me;
	}

	Sales sales() {
		return sales;
	}

	Comments comments() {
		return comments;
	}

	/** The last SMS code sent to a phone (the stand-in sends no SMS: tests read it here). */
	public String lastSmsCode(String phone) {
		return accounts.sms.get(phone);
	}

	/** For tests: a user of this phone (made with password 123456 when new), signed in; its token. */
	public String signIn(String phone) {
		Data.User user = accounts.byPhone(phone);
		return accounts.token(user != null ? user : accounts.create(phone, "123456", phone), new Call(this,
				new java.util.HashMap<String, String>(), new JsonObject(), new java.util.HashMap<String, byte[]>()));
	}

	/** For tests: the id of the user of this phone. */
	public long userId(String phone) {
		return accounts.byPhone(phone).id;
	}

	/** Sets the version the version check offers (0: none newer). */
	public void setNewVersion(int versionCode, String url) {
		newVersion = versionCode;
		newVersionUrl = url;
	}

	/** A user's wallet balance, by phone (null: no such user). */
	public Float balance(String phone) {
		Data.User user = accounts.byPhone(phone);
		return user == null ? null : user.money;
	}

	/** For tests: sets a user's wallet balance, by phone. */
	public void setBalance(String phone, float money) {
		accounts.byPhone(phone).money = money;
	}

	void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	String getBaseUrl() {
		return baseUrl;
	}

	JsonObject seed() {
		return seed;
	}

	/** A method whose response class reads code/msg inside data (most of them). */
	void register(String name, Method method) {
		methods.put(name, method);
		nested.add(name);
	}

	/** A method whose response class reads code/msg at the top only. */
	void flat(String name, Method method) {
		methods.put(name, method);
	}

	static long now() {
		return System.currentTimeMillis();
	}

	/** Money to the cent. */
	static float money(double value) {
		return Math.round(value * 100) / 100f;
	}

	static Map<String, Object> m(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@SafeVarargs
	static <T> List<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	/** One page (page_no from 1) of a list. */
	static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
		int from = Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	/** A picture address of this server. */
	String picture(String name) {
		return baseUrl + PICTURE_PATH + name + ".png";
	}

	/** Keeps an uploaded or generated file and gives its address. */
	String keepFile(String name, byte[] content) {
		files.put(FILE_PATH + name, content);
		return baseUrl + FILE_PATH + name;
	}

	byte[] file(String path) {
		return files.get(path);
	}

	Object call(Map<String, String> form, Map<String, byte[]> uploads) {
		Call call = new Call(this, form, ShopServer.params(form), uploads);
		String name = form.get("method");
		if ("cart_operate".equals(name)) {
			name = name + "/" + call.text("type");
		}
		Method method = name == null ? null : methods.get(name);
		if (method == null) {
			return error(-1, "未知的接口: " + name);
		}
		boolean inData = nested.contains(name);
		try {
			Object answer = method.answer(call);
			if (inData && answer instanceof Map && ((Map<?, ?>) answer).get("data") instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> data = (Map<String, Object>) ((Map<?, ?>) answer).get("data");
				data.putIfAbsent("code", 0);
				data.putIfAbsent("msg", ((Map<?, ?>) answer).get("msg"));
			}
			return answer;
		} catch (ApiError e) {
			Map<String, Object> body = error(e.code, e.getMessage());
			if (inData || e.nested) {
				body.put("data", m("code", e.code, "msg", e.getMessage()));
			}
			return body;
		}
	}

	/** code 0 with data. */
	static Map<String, Object> ok(Object data) {
		return ok("", data);
	}

	/** code 0 with a message the app may show, and data. */
	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("code", 0);
		body.put("msg", msg);
		body.put("status", "OK");
		if (data != null) {
			body.put("data", data);
		}
		return body;
	}

	static Map<String, Object> error(int code, String msg) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("code", code);
		body.put("msg", msg);
		body.put("status", code == 0 ? "OK" : "ERROR");
		return body;
	}

	/** A failure the app shows: code and msg; nested when the app reads them from data. */
	static final class ApiError extends RuntimeException {
		final int code;
		final boolean nested;

		ApiError(int code, String msg, boolean nested) {
			super(msg);
			this.code = code;
			this.nested = nested;
		}

		ApiError(int code, String msg) {
			this(code, msg, false);
		}
	}
}
