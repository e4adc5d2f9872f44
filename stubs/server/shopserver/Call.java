/*
 * Part of the shop server stand-in: one call of the app, with readers for its params.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Call {

	final Shop shop;
	final Map<String, String> form;
	final JsonObject params;
	final Map<String, byte[]> uploads;

	Call(Shop shop, Map<String, String> form, JsonObject params, Map<String, byte[]> uploads) {
		this.shop = shop;
		this.form = form;
		this.params = params;
		this.uploads = uploads;
	}

	boolean has(String key) {
		JsonElement value = params.get(key);
		return value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && value.getAsString().isEmpty());
	}

	/** A param as text; a form field of that name when params lack it; null when neither has it. */
	String text(String key) {
		if (has(key)) {
			JsonElement value = params.get(key);
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}
		return form.get(key);
	}

	/** A param that must be there: code 1 with a message when it is missing. */
	String required(String key) {
		String value = text(key);
		if (value == null || value.isEmpty()) {
			throw new Shop.ApiError(1, "缺少参数 " + key, false);
		}
		return value;
	}

	int number(String key, int fallback) {
		String value = text(key);
		if (value == null || value.isEmpty()) {
			return fallback;
		}
		try {
			return (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Shop.ApiError(2, "参数 " + key + " 有误", false);
		}
	}

	float decimal(String key, float fallback) {
		String value = text(key);
		if (value == null || value.isEmpty()) {
			return fallback;
		}
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			throw new Shop.ApiError(2, "参数 " + key + " 有误", false);
		}
	}

	long id(String key) {
		String value = text(key);
		try {
			return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Shop.ApiError(2, "参数 " + key + " 有误", false);
		}
	}

	/** A JSON array param; empty when missing. */
	JsonArray array(String key) {
		JsonElement value = params.get(key);
		return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
	}

	/** The signed-in user of user_id and user_token: code -102 when they don't match. */
	Data.User user() {
		Data.User user = userOrNull();
		if (user == null) {
			throw new Shop.ApiError(-102, "登录已失效，请重新登录", false);
		}
		return user;
	}

	/** The signed-in user, or null when the call carries no valid token. */
	Data.User userOrNull() {
		String token = text("user_token");
		Data.User user = token == null ? null : shop.accounts.tokens.get(token);
		return user != null && (!has("user_id") || id("user_id") == user.id) ? user : null;
	}
}
