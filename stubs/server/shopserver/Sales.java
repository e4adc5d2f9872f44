/*
 * Part of the shop server stand-in: sales. Specials (campaigns) and their likes, flash sales
 * (seckill) and their reminders, limited-time sales, the brand team, the nine-yuan shop, the top
 * hundred, overseas buying. All times are offsets from the moment the server started.
 */
package shopserver;

import static shopserver.Shop.list;
import static shopserver.Shop.m;
import static shopserver.Shop.ok;
import static shopserver.Shop.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Sales {

	private final Shop shop;
	private final long started = Shop.now();
	private final Map<Integer, JsonObject> specials = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> seckills = new LinkedHashMap<Integer, JsonObject>();
	/** seckill id to the units sold. */
	final Map<Integer, Integer> sold = new LinkedHashMap<Integer, Integer>();

	Sales(Shop shop) {
		this.shop = shop;
		for (JsonElement e : shop.seed().getAsJsonArray("specials")) {
			specials.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : shop.seed().getAsJsonArray("seckills")) {
			seckills.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		shop.register("get_campaign_list", this::limitTime);
		shop.register("get_special_list", c -> products(c, p -> true, 6));
		shop.register("get_nine_list", c -> products(c, p -> p.price < 10, 8));
		shop.register("get_brand_tuan_list", c -> products(c, p -> true, 8));
		shop.register("get_top_goods", c -> top(c, p -> true));
		shop.register("get_oversea_list", c -> top(c, p -> p.oversea));
		shop.flat("get_subject_list", this::subjects);
		shop.flat("get_activity_page", this::special);
		shop.register("get_activity_like", this::like);
		shop.register("cart_operate/seckill_list", this::seckillList);
		shop.register("save_seckill_remind", this::remind);
	}

	long begin(JsonObject seckill) {
		return started + seckill.get("begin_minutes").getAsLong() * 60000;
	}

	long end(JsonObject seckill) {
		return begin(seckill) + seckill.get("minutes").getAsLong() * 60000;
	}

	/** End of today, local time. */
	long dayEnd() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		return c.getTimeInMillis();
	}

	/** What the app's countdowns take as sell_time_to: the seconds left until the end of today. */
	long secondsToDayEnd() {
		return (dayEnd() - Shop.now()) / 1000;
	}

	/** Tomorrow's sessions (list_time 2) start a day or more after the server started; the others are today's. */
	boolean tomorrow(JsonObject seckill) {
		return seckill.get("begin_minutes").getAsLong() >= 24 * 60;
	}

	JsonObject seckill(int id) {
		JsonObject s = seckills.get(id);
		if (s == null) {
			throw new Shop.ApiError(7, "秒杀活动不存在");
		}
		return s;
	}

	List<JsonObject> seckills() {
		return new ArrayList<JsonObject>(seckills.values());
	}

	/** 1 on sale, 2 over, 3 not started, 4 sold out (as the app's seckill list reads it). */
	int status(JsonObject s) {
		long now = Shop.now();
		if (now < begin(s)) {
			return 3;
		}
		if (now >= end(s)) {
			return 2;
		}
		return sold.getOrDefault(s.get("id").getAsInt(), 0) >= s.get("stock").getAsInt() ? 4 : 1;
	}

	private JsonObject specialOf(int id) {
		JsonObject s = specials.get(id);
		if (s == null) {
			throw new Shop.ApiError(7, "专场不存在");
		}
		return s;
	}

	private int likes(int id) {
		int n = 0;
		for (Data.User u : shop.accounts.users.values()) {
			n += u.likes.contains(id) ? 1 : 0;
		}
		return n;
	}

	/** The specials as SpecialProductBean. */
	List<Map<String, Object>> specials(Data.User user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonObject s : specials.values()) {
			int id = s.get("id").getAsInt();
			List<Map<String, Object>> goods = goods(s);
			out.add(m("campaign_id", id, "buyer_img", shop.picture("buyer" + id), "title", s.get("title").getAsString(),
					"weixin_text", "", "fav", user != null && user.likes.contains(id) ? 1 : 0, "buyer", s.get("buyer").getAsString(),
					"brand_logo", shop.picture("b" + s.get("brand")), "buyer_url", buyerUrl(id), "weixin", "",
					"topic_title", topic(s),
					"campaign_goods_count", String.valueOf(goods.size()), "like_count", likes(id), "comment_count", shop.comments().count("campaign", id),
					"campaign_goods_list", goods));
		}
		return out;
	}

	/** A special's goods as SpecialItemProductBean. */
	private List<Map<String, Object>> goods(JsonObject special) {
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		special.getAsJsonArray("products").forEach(p -> goods.add(shop.catalog.item(shop.catalog.product(p.getAsInt()))));
		return goods;
	}

	/** A special's words as RichTextBean. */
	private List<Map<String, Object>> topic(JsonObject special) {
		String text = special.get("text").getAsString();
		return list(m("text", text, "color", "#333333", "href", "", "start", 0, "end", text.length()));
	}

	/** The page of a special's buyer (a web page of this server). */
	String buyerUrl(int special) {
		return shop.getBaseUrl() + ShopServer.PAGE_PATH + "buyer" + special;
	}

	private Object products(Call call, java.util.function.Predicate<Data.Product> filter, int sort) {
		List<Data.Product> found = shop.catalog.query(filter, call.number("sort", sort) == 0 ? sort : call.number("sort", sort));
		return ok(m("banner", shop.catalog.banners(), "productlist", shop.catalog.beans(page(found, call.number("page_no", 1), call.number("page_size", 20)), 0),
				"total_count", found.size(), "sell_time_to", secondsToDayEnd(), "app_cache_secret", "seed1"));
	}

	private Object top(Call call, java.util.function.Predicate<Data.Product> filter) {
		int cate = call.number("top_category_id", 0);
		List<Data.Product> found = shop.catalog.query(p -> filter.test(p) && shop.catalog.inCategory(p, cate), 6);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Data.Product p : page(found, call.number("page_no", 1), 20)) {
			items.add(shop.catalog.item(p));
		}
		return ok(m("banner", shop.catalog.banners(), "oversea_title", list("正品保证", "海外直邮", "极速通关"), "category_list", shop.catalog.categoryLinks(),
				"productlist", items, "total_count", found.size(), "ad_promise", shop.catalog.brandLinks()));
	}

	private Object subjects(Call call) {
		List<Map<String, Object>> all = specials(call.userOrNull());
		return ok(m("app_cache_secret", "seed1", "check_category_id", call.text("cate_id") == null ? "" : call.text("cate_id"), "check_category_name", "",
				"total_count", all.size(), "campaign_list", page(all, call.number("page_no", 1), 20), "category_list", shop.catalog.categoryLinks()));
	}

	private Object special(Call call) {
		JsonObject s = specialOf(call.number("campaign_id", 0));
		int id = s.get("id").getAsInt();
		Data.User user = call.userOrNull();
		int fav = user != null && user.likes.contains(id) ? 1 : 0;
		int comments = shop.comments().count("campaign", id);
		List<Map<String, Object>> recommend = new ArrayList<Map<String, Object>>();
		for (Data.Product p : shop.catalog.query(p -> p.brand != s.get("brand").getAsInt(), 6).subList(0, 2)) {
			recommend.add(shop.catalog.item(p));
		}
		return ok(m("title", s.get("title").getAsString(), "banner_img", shop.picture("special" + id), "text_words", s.get("text").getAsString(),
				"image", shop.picture("buyer" + id), "click_url", "", "like_count", likes(id), "comment_count", comments,
				"fav_data", m("fav_count", likes(id), "fav", fav), "evaluate_data", m("code", 0, "msg", "", "evaluate_count", comments), "fav", fav,
				"share_content", s.get("title").getAsString(), "goods", goods(s), "recommend_goods", recommend, "topic_title", topic(s)));
	}

	private Object like(Call call) {
		int id = specialOf((int) call.id("campaign_id")).get("id").getAsInt();
		Data.User user = call.user();
		if (call.number("type", 0) == 0 && !user.likes.remove(id)) {
			user.likes.add(id);
		}
		return ok(m("fav_data", m("fav_count", likes(id), "fav", user.likes.contains(id) ? 1 : 0)));
	}

	private Object seckillList(Call call) {
		String serverTime = String.valueOf(Shop.now() / 1000);
		Map<String, List<Map<String, Object>>> byHour = new LinkedHashMap<String, List<Map<String, Object>>>();
		List<Integer> hours = new ArrayList<Integer>();
		int count = 0;
		boolean tomorrow = call.number("list_time", 1) == 2;
		for (JsonObject s : seckills.values()) {
			if (tomorrow(s) == tomorrow) {
				count++;
				int hour = (int) (begin(s) / 1000);
				if (!hours.contains(hour)) {
					hours.add(hour);
				}
				Data.Product p = shop.catalog.product(s.get("product").getAsInt());
				byHour.computeIfAbsent(String.valueOf(hour), k -> new ArrayList<Map<String, Object>>()).add(m("seckill_id", s.get("id").getAsInt(),
						"product_id", p.id, "product_name", p.title, "product_image", shop.picture("p" + p.id), "product_price", s.get("price").getAsFloat(),
						"status", status(s), "begin_at", (int) (begin(s) / 1000), "end_at", (int) (end(s) / 1000), "server_time", serverTime));
			}
		}
		Map<String, Object> body = ok(m("server_time", serverTime, "time_list", hours, "product_list", byHour, "list_count", count));
		body.put("server_time", serverTime);
		return body;
	}

	private Object limitTime(Call call) {
		List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
		long now = Shop.now();
		Data.User user = call.userOrNull();
		for (JsonObject s : seckills.values()) {
			Data.Product p = shop.catalog.product(s.get("product").getAsInt());
			Map<String, Object> goods = shop.catalog.bean(p, s.get("id").getAsInt());
			goods.put("is_start_sale", now >= begin(s));
			goods.put("is_seckill_remind", user != null && user.reminders.contains(p.id) ? 1 : 0);
			events.add(m("event_name", "限时秒杀", "diff_time", Math.max(0, (end(s) - now) / 1000), "begin_time", String.format("%tR", begin(s)),
					"end_time", String.format("%tR", end(s)), "diff_begin_time", Math.max(0, (begin(s) - now) / 1000),
					"product_list", m("begin_at", begin(s) / 1000, "end_at", end(s) / 1000, "product_goods", list(goods))));
		}
		List<Data.Product> today = shop.catalog.query(p -> true, 6);
		List<Map<String, Object>> tomorrow = shop.catalog.beans(shop.catalog.query(p -> p.oversea, 8), 0);
		return ok(m("today_count", today.size(), "sell_time_to", secondsToDayEnd(), "activity_tip", "每天10点上新",
				"today_list", shop.catalog.beans(page(today, call.number("page_no", 1), 20), 0), "tomorrow_count", tomorrow.size(),
				"tomorrow_list", tomorrow, "seckill_list", events));
	}

	private Object remind(Call call) {
		Data.User user = call.user();
		int goods = call.number("goods_id", 0);
		if (call.number("is_flag", 1) == 0) {
			user.reminders.remove(goods);
			return ok("已取消提醒", m());
		}
		user.reminders.add(goods);
		return ok("设置提醒成功", m());
	}
}
