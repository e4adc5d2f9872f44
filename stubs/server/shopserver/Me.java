/*
 * Part of the shop server stand-in: the "me" pages. Addresses and regions, ID cards, baby info,
 * daily sign-in points, wallet and its details, messages and the customer service chat, coupons and
 * tickets, red-packet sharing.
 */
package shopserver;

import static shopserver.Shop.list;
import static shopserver.Shop.m;
import static shopserver.Shop.ok;
import static shopserver.Shop.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Me {

	private final Shop shop;
	private final Map<Integer, JsonObject> regions = new LinkedHashMap<Integer, JsonObject>();
	private long nextId = 1;

	Me(Shop shop) {
		this.shop = shop;
		for (JsonElement e : shop.seed().getAsJsonArray("regions")) {
			regions.put(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject());
		}
		shop.register("address_list_get", c -> ok(m("address_list", addresses(c.user()))));
		shop.register("address_save", this::saveAddress);
		shop.register("address_delete", this::deleteAddress);
		shop.register("address_default_set", this::defaultAddress);
		shop.register("add_idcard_info", this::idCard);
		shop.flat("idcardPromptMessage", c -> ok(m("list_message", shop.seed().get("overseas_hint"))));
		shop.register("address_regioninfo_get", this::regions);
		shop.register("get_baby_info", this::baby);
		shop.flat("save_baby_info", this::saveBaby);
		shop.register("signin_get_info", c -> signIn(c, false));
		shop.register("signin_get_credit", c -> signIn(c, true));
		shop.register("wallet_get", c -> {
			Data.User user = c.user();
			return ok(m("bind", user.bound, "total", user.money, "usable", user.money, "dealing", 0));
		});
		shop.register("wallet_detail_get", this::trades);
		shop.flat("message_list_get", this::messages);
		shop.flat("message_total_get", c -> ok(m("total", unread(c.user(), null))));
		shop.flat("update_view_type", this::read);
		shop.register("msg_commit", this::chat);
		shop.register("msg_list_get", this::chatList);
		shop.register("coupon_get", this::couponList);
		shop.register("ticket_get", this::tickets);
		shop.flat("upload_image", this::upload);
		shop.flat("get_invitation_url", c -> ok(m("url", shop.getBaseUrl() + "/invite?u=" + c.id("user_id"), "share_title", "邀请好友领红包")));
	}

	synchronized long nextId() {
		return nextId++;
	}

	/** A picture the app uploads (avatar, refund and evaluation photos): kept, its address answered. */
	private Object upload(Call call) {
		String url = null;
		for (byte[] content : call.uploads.values()) {
			url = shop.keepFile("upload" + nextId() + ".jpg", content);
		}
		if (url == null) {
			throw new Shop.ApiError(1, "请选择图片");
		}
		return ok("上传成功", m("url", url));
	}

	String regionText(int code) {
		StringBuilder text = new StringBuilder();
		for (JsonObject r = regions.get(code); r != null; r = regions.get(r.get("parent").getAsInt())) {
			text.insert(0, r.get("name").getAsString());
		}
		return text.toString();
	}

	private String regionName(int code) {
		JsonObject r = regions.get(code);
		return r == null ? "" : r.get("name").getAsString();
	}

	private int parent(int code) {
		JsonObject r = regions.get(code);
		return r == null ? 0 : r.get("parent").getAsInt();
	}

	Map<String, Object> addressBean(Data.Address a) {
		int city = parent(a.regionCode);
		int province = parent(city);
		return m("address_id", a.id, "name", a.name, "mobile", a.mobile, "province", regionName(province), "city", regionName(city),
				"region", regionName(a.regionCode), "detail", a.detail, "idcard", a.idcard, "province_code", province, "city_code", city,
				"region_code", a.regionCode, "is_default", a.isDefault);
	}

	List<Map<String, Object>> addresses(Data.User user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Address a : user.addresses) {
			if (a.isDefault) {
				out.add(0, addressBean(a));
			} else {
				out.add(addressBean(a));
			}
		}
		return out;
	}

	private Data.Address address(Call call) {
		for (Data.Address a : call.user().addresses) {
			if (a.id == call.id("address_id")) {
				return a;
			}
		}
		throw new Shop.ApiError(7, "地址不存在");
	}

	private Object saveAddress(Call call) {
		Data.User user = call.user();
		Data.Address a = call.id("address_id") > 0 ? address(call) : new Data.Address();
		String name = call.required("name");
		String mobile = call.required("mobile");
		String detail = call.required("detail");
		int region = call.number("region_code", 0);
		if (!regions.containsKey(region)) {
			throw new Shop.ApiError(2, "请选择所在地区");
		}
		if (!mobile.matches("1\\d{10}")) {
			throw new Shop.ApiError(2, "请输入正确的手机号");
		}
		a.name = name;
		a.mobile = mobile;
		a.detail = detail;
		a.regionCode = region;
		if (a.id == 0) {
			a.id = nextId();
			user.addresses.add(a);
		}
		if (Boolean.parseBoolean(call.text("is_default")) || user.addresses.size() == 1) {
			user.addresses.forEach(o -> o.isDefault = o == a);
		}
		if (call.id("order_id") > 0) {
			Data.Order o = shop.orders.orders.get(call.id("order_id"));
			if (o != null && o.user == user.id && o.status == 1) {
				o.address = a;
			}
		}
		return ok("保存成功", m("address_id", a.id, "idcard", a.idcard, "result", true));
	}

	private Object deleteAddress(Call call) {
		Data.User user = call.user();
		Data.Address a = address(call);
		user.addresses.remove(a);
		if (a.isDefault && !user.addresses.isEmpty()) {
			user.addresses.get(0).isDefault = true;
		}
		return ok("删除成功", m("result", true));
	}

	private Object defaultAddress(Call call) {
		Data.Address a = address(call);
		call.user().addresses.forEach(o -> o.isDefault = o == a);
		return ok("设置成功", m("result", true));
	}

	private Object idCard(Call call) {
		Data.Address a = address(call);
		String id = call.required("id_card").trim();
		if (!id.matches("\\d{17}[\\dXx]")) {
			throw new Shop.ApiError(2, "身份证号码有误");
		}
		a.idcard = id.toUpperCase();
		return ok("保存成功", m("address_id", a.id, "idcard", a.idcard, "result", true));
	}

	private Object regions(Call call) {
		int parent = call.number("parent_code", 0);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonObject r : regions.values()) {
			if (r.get("parent").getAsInt() == parent) {
				out.add(m("code", r.get("code").getAsInt(), "name", r.get("name").getAsString()));
			}
		}
		return ok(m("region_list", out));
	}

	private Object baby(Call call) {
		Map<String, String> b = call.user().baby;
		// the address is the region code the city picker gives (an area, or a city)
		int area = b.getOrDefault("address", "").matches("\\d+") ? Integer.parseInt(b.get("address")) : 0;
		int city = parent(area);
		int province = parent(city);
		if (province == 0) {
			province = city;
			city = area;
			area = 0;
		}
		return ok(m("address", b.getOrDefault("address", ""), "area", regionName(area), "baby_birthday_at", b.getOrDefault("baby_birthday_at", ""),
				"baby_name", b.getOrDefault("baby_name", ""), "baby_sex", Integer.parseInt(b.getOrDefault("baby_sex", "0").replaceAll("\\D", "0")),
				"city", regionName(city), "is_lama", b.isEmpty() ? 0 : 1, "mother_age", 0, "mother_birthday_at", b.getOrDefault("mother_birthday_at", ""),
				"province", regionName(province)));
	}

	private Object saveBaby(Call call) {
		Data.User user = call.user();
		for (String key : new String[] {"baby_name", "baby_birthday_at", "mother_birthday_at", "baby_sex", "address"}) {
			if (call.text(key) != null) {
				user.baby.put(key, call.text(key));
			}
		}
		return Shop.ok("保存成功", null);
	}

	/** The sign-in info is read by user_id alone (the app sends no token for it; none signed in: a blank user). */
	private Object signIn(Call call, boolean sign) {
		Data.User user = sign ? call.user() : shop.accounts.users.getOrDefault(call.id("user_id"), new Data.User());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int credit = shop.seed().get("sign_credit").getAsInt();
		boolean signed = false;
		if (sign) {
			if (user.signDays.contains(today)) {
				throw new Shop.ApiError(17, "今天已经签到过了");
			}
			user.signDays.add(today);
			user.credit += credit;
			user.trades.size();
			signed = true;
		}
		List<String> days = new ArrayList<String>();
		String month = today.substring(0, 8);
		for (String d : user.signDays) {
			if (d.startsWith(month)) {
				days.add(String.valueOf(Integer.parseInt(d.substring(8))));
			}
		}
		int rate = shop.seed().get("credit_rate").getAsInt();
		return ok(signed ? "签到成功" : "", m("user_credit", user.credit, "user_max_credit", user.credit, "credit_to_moeny", user.credit / (float) rate,
				"server_time", Shop.now() / 1000, "sign_days", days, "add_credit", credit, "signin", signed, "credit", user.credit, "next_credit", credit,
				"app_recommend", list(), "rule_url", shop.getBaseUrl() + "/rule", "invitation_url", shop.getBaseUrl() + "/invite?u=" + user.id,
				"invitation_code", "I" + user.id, "share_content", "每日签到领金豆", "share_title", "签到有礼", "is_sign", user.signDays.contains(today) ? 1 : 0));
	}

	void trade(Data.User user, String name, float value) {
		Data.Trade t = new Data.Trade();
		t.id = nextId();
		t.time = Shop.now();
		t.name = name;
		t.value = value;
		t.remain = user.money;
		user.trades.add(0, t);
	}

	private Object trades(Call call) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Data.User user = call.user();
		for (Data.Trade t : user.trades) {
			out.add(m("id", t.id, "time", t.time / 1000, "type_name", t.name, "values", t.value, "remain", t.remain));
		}
		return ok(m("total_count", out.size(), "trade_list", page(out, call.number("page_no", 1), call.number("page_size", 20))));
	}

	/** Leaves a message for a user; a goods line links it to an order (type "refund" or "express"). */
	void message(Data.User user, String type, String title, String content, Data.Part part) {
		Data.Message msg = new Data.Message();
		msg.id = String.valueOf(nextId());
		msg.type = type;
		msg.title = title;
		msg.content = content;
		msg.time = Shop.now();
		user.messages.add(0, msg);
		if (part != null) {
			msg.type = type + ":" + part.id;
		}
	}

	private int unread(Data.User user, String type) {
		int n = 0;
		for (Data.Message msg : user.messages) {
			n += !msg.read && (type == null || msg.type.split(":")[0].equals(type)) ? 1 : 0;
		}
		return n;
	}

	private Map<String, Object> model(Data.User user, Data.Message msg, int total) {
		String[] type = msg.type.split(":");
		Data.Part part = type.length > 1 ? shop.orders.parts.get(Integer.parseInt(type[1])) : null;
		return m("id", msg.id, "type", type[0], "title", msg.title, "tag", "refund".equals(type[0]) ? "退款" : "express".equals(type[0]) ? "物流" : "通知",
				"img", part == null ? shop.picture("msg") : shop.picture("p" + part.product), "content", msg.content,
				"new_time", Orders.time(msg.time), "total", total, "goods", part == null ? null : shop.orders.goodsBean(part));
	}

	private Object messages(Call call) {
		Data.User user = call.user();
		String type = call.text("type");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (type == null || type.isEmpty()) {
			List<String> seen = new ArrayList<String>();
			for (Data.Message msg : user.messages) {
				String t = msg.type.split(":")[0];
				if (!seen.contains(t)) {
					seen.add(t);
					out.add(model(user, msg, unread(user, t)));
				}
			}
		} else {
			for (Data.Message msg : user.messages) {
				if (msg.type.split(":")[0].equals(type)) {
					out.add(model(user, msg, msg.read ? 0 : 1));
				}
			}
		}
		return ok(m("massage_date", page(out, call.number("page_no", 1), call.number("page_size", 20)), "total", out.size()));
	}

	private Object read(Call call) {
		Data.User user = call.user();
		String id = String.valueOf(call.number("id", 0));
		String type = null;
		for (Data.Message msg : user.messages) {
			if (msg.id.equals(id)) {
				type = msg.type.split(":")[0];
			}
		}
		for (Data.Message msg : user.messages) {
			msg.read |= msg.id.equals(id) || type != null && !msg.type.contains(":") && msg.type.equals(type);
		}
		return ok(null);
	}

	private Object chat(Call call) {
		Data.User user = call.user();
		String content = call.required("content");
		long now = Shop.now();
		user.chat.add(new String[] {content, String.valueOf(now / 1000), "1"});
		user.chat.add(new String[] {"您好，客服已收到您的留言，会尽快回复。", String.valueOf(now / 1000 + 1), "0"});
		return ok("发送成功", m("result", true));
	}

	private Object chatList(Call call) {
		Data.User user = call.user();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String[] c : user.chat) {
			out.add(m("content", c[0], "time", Long.parseLong(c[1]), "user_img", "1".equals(c[2]) ? user.image : shop.picture("service"), "form_client", "1".equals(c[2])));
		}
		return ok(m("msg_list", page(out, call.number("page_no", 1), call.number("page_size", 50)), "total_count", out.size()));
	}

	private Object couponList(Call call) {
		Data.User user = call.user();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		int valid = 0;
		int invalid = 0;
		int soon = 0;
		long now = Shop.now();
		for (Data.Coupon c : user.coupons) {
			boolean ok = !c.used && c.end > now;
			valid += ok ? 1 : 0;
			invalid += ok ? 0 : 1;
			soon += ok && c.end - now < 3 * 86400000L ? 1 : 0;
			out.add(shop.orders.couponBean(c, 0));
		}
		return ok(m("valid", valid, "invalid", invalid, "will_invalid", soon, "coupon_list", out));
	}

	private Object tickets(Call call) {
		call.user();
		boolean history = call.number("type", 0) == 1;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Calendar c = Calendar.getInstance();
		for (JsonElement e : shop.seed().getAsJsonArray("tickets")) {
			JsonObject t = e.getAsJsonObject();
			if (!history) {
				out.add(m("id", t.get("id").getAsLong(), "money", t.get("money").getAsFloat(), "mini_price", t.get("min").getAsFloat(),
						"condition", t.get("condition").getAsString(), "begin_time", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
			}
		}
		return ok(m("voucher_list", out));
	}
}
