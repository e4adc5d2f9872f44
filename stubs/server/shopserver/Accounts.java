/*
 * Part of the shop server stand-in: accounts. SMS codes (issued, never sent: Shop.lastSmsCode reads
 * them), register, log in (also third-party), tokens, change and find the password, bind a phone, the
 * user's profile.
 */
package shopserver;

import static shopserver.Shop.m;
import static shopserver.Shop.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps accounts only in in-memory maps, and the constructor registers each handler with Shop
 * under its request name. User ids count up from 10001, and each new user gets the seed's coupons
 * whose sn is empty and a copy of the seed's messages. Registering or logging in makes a random
 * token that maps to the user and merges the caller's cookie cart into that user's cart.
 * Third-party log-ins reuse one user for each type and openid pair.
 */
final class Accounts {

	final Map<Long, Data.User> users = new ConcurrentHashMap<Long, Data.User>();
	final Map<String, Data.User> tokens = new ConcurrentHashMap<String, Data.User>();
	/** phone to the last code sent to it. */
	final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	/** user id to the phone a binding code was sent to. */
	private final Map<Long, String> binding = new ConcurrentHashMap<Long, String>();
	private final Map<String, Data.User> thirdParty = new ConcurrentHashMap<String, Data.User>();
	private final Shop shop;
	private final Random random = new Random();
	private long nextId = 10001;

	Accounts(Shop shop) {
		this.shop = shop;
		shop.register("send_identify", this::sendCode);
		shop.register("check_identify", this::checkCode);
		shop.register("regist_request", this::register);
		shop.register("login_request", this::login);
		shop.register("third_login", this::thirdLogin);
		shop.register("modify_password_request", this::modifyPassword);
		shop.flat("find_password_request", this::findPassword);
		shop.flat("email_password_request", this::emailPassword);
		shop.register("userinfo_get", this::userInfo);
		shop.flat("update_user_info", this::updateUser);
	}

	/** The seed's users (once every part of the shop is there). */
	void seedUsers() {
		for (JsonElement e : shop.seed().getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			Data.User user = create(u.get("phone").getAsString(), u.get("password").getAsString(), u.get("name").getAsString());
			user.money = u.get("money").getAsFloat();
			user.credit = u.get("credit").getAsInt();
		}
	}

	synchronized Data.User create(String phone, String password, String name) {
		Data.User user = new Data.User();
		user.id = nextId++;
		user.cartKey = "u" + user.id;
		user.phone = phone;
		user.password = password;
		user.name = name;
		users.put(user.id, user);
		JsonObject seed = shop.seed();
		for (JsonElement e : seed.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("sn").getAsString().isEmpty()) {
				shop.orders.giveCoupon(user, c);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			JsonObject c = e.getAsJsonObject();
			Data.Message message = new Data.Message();
			message.id = String.valueOf(user.messages.size() + 1);
			message.type = c.get("type").getAsString();
			message.title = c.get("title").getAsString();
			message.content = c.get("content").getAsString();
			message.time = Shop.now();
			user.messages.add(message);
		}
		return user;
	}

	Data.User byPhone(String phone) {
		for (Data.User user : users.values()) {
			if (phone != null && phone.equals(user.phone)) {
				return user;
			}
		}
		return null;
	}

	String token(Data.User user, Call call) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		shop.cart.merge(user, call.text("cookie_cart_id"));
		return token;
	}

	private String issue(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		sms.put(phone, code);
		System.out.println("[shop server] SMS code for " + phone + ": " + code);
		return code;
	}

	private void checkSms(String phone, String code) {
		if (code == null || !code.equals(sms.get(phone))) {
			throw new Shop.ApiError(3, "验证码错误");
		}
	}

	private static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new Shop.ApiError(2, "请输入正确的手机号");
		}
	}

	private Object sendCode(Call call) {
		String phone = call.required("mobile");
		checkPhone(phone);
		Data.User owner = byPhone(phone);
		if (call.has("type")) {
			// binding a phone to the signed-in account
			Data.User user = call.user();
			if (owner != null && owner != user) {
				throw new Shop.ApiError(4, "该手机号已被绑定");
			}
			binding.put(user.id, phone);
			issue(phone);
			return ok("验证码已发送", m("result", true));
		}
		if (call.params.has("user_token")) {
			// finding the password: 1 sent, 0 not sent
			if (owner == null) {
				return ok("该手机号未注册", m("error_code", 0));
			}
			issue(phone);
			return ok("验证码已发送", m("error_code", 1));
		}
		if (owner != null) {
			return ok("该手机号已注册", m("error_code", 2));
		}
		issue(phone);
		return ok("验证码已发送", m("error_code", 0));
	}

	private Object checkCode(Call call) {
		Data.User user = call.user();
		String phone = binding.get(user.id);
		if (phone == null) {
			throw new Shop.ApiError(3, "请先获取验证码");
		}
		checkSms(phone, call.required("code"));
		user.phone = phone;
		user.bound = true;
		binding.remove(user.id);
		// the code stays: the app sends it again with the new pay password (modify_password_request)
		return ok("绑定成功", m("result", true));
	}

	private Object register(Call call) {
		String phone = call.required("username");
		checkPhone(phone);
		String password = call.required("password");
		if (byPhone(phone) != null) {
			throw new Shop.ApiError(4, "该手机号已注册");
		}
		checkSms(phone, call.required("send_code"));
		if (password.length() < 6) {
			throw new Shop.ApiError(2, "密码至少6位");
		}
		sms.remove(phone);
		Data.User user = create(phone, password, phone.substring(0, 3) + "****" + phone.substring(7));
		return ok("注册成功", m("user_id", user.id, "user_token", token(user, call), "image_url", user.image));
	}

	private Object login(Call call) {
		String name = call.required("username");
		String password = call.required("password");
		Data.User user = byPhone(name);
		if (user == null) {
			for (Data.User u : users.values()) {
				if (name.equals(u.email) || name.equals(u.name)) {
					user = u;
				}
			}
		}
		if (user == null || !password.equals(user.password)) {
			throw new Shop.ApiError(5, "用户名或密码错误");
		}
		return ok("登录成功", m("user_id", user.id, "user_token", token(user, call)));
	}

	private Object thirdLogin(Call call) {
		String key = call.required("type") + ":" + call.required("openid");
		Data.User user = thirdParty.computeIfAbsent(key, k -> create("", UUID.randomUUID().toString(), call.text("nickname") == null ? "用户" : call.text("nickname")));
		return ok("登录成功", m("user_id", user.id, "user_token", token(user, call)));
	}

	private Object modifyPassword(Call call) {
		Data.User user = call.has("username") ? byPhone(call.text("username")) : call.user();
		if (user == null) {
			throw new Shop.ApiError(6, "用户不存在");
		}
		if (call.has("code")) {
			checkSms(user.phone, call.text("code"));
			sms.remove(user.phone);
		} else if (call.has("old_login_password")) {
			if (!call.text("old_login_password").equals(user.password)) {
				throw new Shop.ApiError(5, "原密码错误");
			}
		} else if (user.payPassword != null && !user.payPassword.equals(call.text("old_pay_password"))) {
			throw new Shop.ApiError(5, "原支付密码错误");
		}
		String login = call.text("new_login_password");
		String pay = call.text("new_pay_password");
		String value = login != null && !login.isEmpty() ? login : pay;
		if (value == null || value.length() < 6) {
			throw new Shop.ApiError(2, "新密码至少6位");
		}
		if (value == login) {
			user.password = login;
		} else {
			user.payPassword = pay;
		}
		return ok("修改成功", m("result", true));
	}

	private Object findPassword(Call call) {
		String phone = call.required("mobile");
		Data.User user = byPhone(phone);
		if (user == null) {
			throw new Shop.ApiError(6, "该手机号未注册");
		}
		checkSms(phone, call.required("code"));
		String password = call.required("new_pwd");
		if (password.length() < 6) {
			throw new Shop.ApiError(2, "新密码至少6位");
		}
		sms.remove(phone);
		user.password = password;
		return Shop.error(0, "密码已重置");
	}

	private Object emailPassword(Call call) {
		String email = call.required("email");
		for (Data.User user : users.values()) {
			if (email.equalsIgnoreCase(user.email)) {
				return Shop.error(0, "重置密码邮件已发送");
			}
		}
		throw new Shop.ApiError(6, "该邮箱未注册");
	}

	private Object userInfo(Call call) {
		Data.User user = call.user();
		int[] counts = shop.orders.counts(user);
		return ok(m("user_name", user.name, "username", user.named || user.phone.isEmpty() ? user.name : user.phone, "money", user.money, "order_wait_pay", counts[0],
				"order_already_pay", counts[1], "order_aftersales", counts[2], "cart_num", shop.cart.count(user.cartKey),
				"credit", user.credit, "freeze_credit", 0, "user_image", user.image, "user_vip", 1, "vip", 1, "vip_name", "普通会员",
				"taobao_order_url", ""));
	}

	private Object updateUser(Call call) {
		Data.User user = call.user();
		if (call.has("user_name")) {
			user.name = call.text("user_name");
			user.named = true;
		}
		if (call.has("user_image")) {
			user.image = call.text("user_image");
		}
		return ok("保存成功", 1);
	}
}
