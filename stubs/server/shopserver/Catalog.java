/*
 * Part of the shop server stand-in: the catalogue. Start info, the version check, home lists,
 * adverts, categories, brands, product lists (filters, sorting, paging), search, product detail and
 * SKUs, favourites, FAQ and the small lookups around them.
 */
package shopserver;

import static shopserver.Shop.list;
import static shopserver.Shop.m;
import static shopserver.Shop.ok;
import static shopserver.Shop.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Catalog {

	final Map<Integer, Data.Product> products = new LinkedHashMap<Integer, Data.Product>();
	final Map<Integer, JsonObject> brands = new LinkedHashMap<Integer, JsonObject>();
	private final Shop shop;
	private final JsonObject seed;

	Catalog(Shop shop) {
		this.shop = shop;
		seed = shop.seed();
		for (JsonElement e : seed.getAsJsonArray("brands")) {
			brands.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject o = e.getAsJsonObject();
			Data.Product p = new Data.Product();
			p.id = o.get("id").getAsInt();
			p.title = o.get("title").getAsString();
			p.brand = o.get("brand").getAsInt();
			p.cate = o.get("cate").getAsInt();
			p.price = o.get("price").getAsFloat();
			p.market = o.get("market").getAsFloat();
			p.sales = o.get("sales").getAsInt();
			p.colors = ints(o, "colors");
			p.sizes = ints(o, "sizes");
			for (int c = 0; c < p.colors.length; c++) {
				for (int s = 0; s < p.sizes.length; s++) {
					p.stock.put(p.sku(p.colors[c], p.sizes[s]), o.getAsJsonArray("stock").get(c).getAsJsonArray().get(s).getAsInt());
				}
			}
			o.getAsJsonArray("tags").forEach(t -> p.tags.add(t.getAsString()));
			p.oversea = o.has("oversea");
			p.country = o.has("country") ? o.get("country").getAsString() : "";
			products.put(p.id, p);
		}
		shop.flat("startup_info_get", this::startInfo);
		shop.flat("updateApp", this::version);
		shop.register("homelist_data_get", this::home);
		shop.register("adver_data_get", c -> ok(m("advs", banners())));
		shop.flat("get_category_list", this::categories);
		shop.flat("get_brand_list", this::brandIndex);
		shop.register("brandlist_data_get", this::brandList);
		shop.register("productlist_data_get", this::productList);
		shop.register("productfilter_data_get", c -> ok(m("catelist", list())));
		shop.register("getGoodsByCategory", this::byCategory);
		shop.register("get_category_goods", this::categoryGoods);
		shop.register("get_channel_by_id", this::channel);
		shop.register("get_channel_limit_goods", this::channelLimit);
		shop.register("search_goods_by_keyword", this::search);
		shop.register("get_goods_detail", this::detail);
		shop.register("product_skunum_get", this::skuNum);
		shop.flat("check_goods_exist", c -> {
			product(c.number("product_id", 0));
			return Shop.error(0, "");
		});
		shop.flat("get_recommend_goods", c -> ok(beans(query(p -> p.id != c.number("product_id", 0), 6), 0)));
		shop.flat("get_daogou_detail", this::daogou);
		shop.flat("get_jump_info", c -> ok(m("brand", brandLinks())));
		shop.register("qa_list_get", c -> ok(m("qa_list", seed.get("questions"))));
		shop.flat("get_express_list", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			seed.getAsJsonArray("expresses").forEach(e -> out.add(m("express_id", e.getAsJsonObject().get("id").getAsInt(), "name", e.getAsJsonObject().get("name").getAsString())));
			return ok(out);
		});
		shop.register("subscribe_post", c -> {
			brand(c.number("brand_id", 0));
			return ok("订阅成功", m("result", true));
		});
		shop.register("sellsoonlist_data_get", this::sellSoon);
		shop.register("collect_list_get", this::favourites);
		shop.register("collect_operate", this::collect);
		shop.register("webview_count", c -> ok(m("result", true)));
	}

	private static int[] ints(JsonObject o, String key) {
		int[] values = new int[o.getAsJsonArray(key).size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = o.getAsJsonArray(key).get(i).getAsInt();
		}
		return values;
	}

	Data.Product product(int id) {
		Data.Product p = products.get(id);
		if (p == null) {
			throw new Shop.ApiError(7, "商品不存在");
		}
		return p;
	}

	JsonObject brand(int id) {
		JsonObject b = brands.get(id);
		if (b == null) {
			throw new Shop.ApiError(7, "品牌不存在");
		}
		return b;
	}

	String colorName(int id) {
		return seed.getAsJsonObject("colors").get(String.valueOf(id)).getAsString();
	}

	String sizeName(int id) {
		return seed.getAsJsonObject("sizes").get(String.valueOf(id)).getAsString();
	}

	String spec(String sku) {
		Data.Product p = products.get(Integer.parseInt(sku) / 100);
		return colorName(p.color(sku)) + " " + sizeName(p.size(sku));
	}

	List<Data.Product> query(Predicate<Data.Product> filter, int sort) {
		List<Data.Product> found = new ArrayList<Data.Product>();
		for (Data.Product p : products.values()) {
			if (filter.test(p)) {
				found.add(p);
			}
		}
		Comparator<Data.Product> order = sort == 1 ? Comparator.comparing(p -> p.price)
				: sort == 2 ? Comparator.comparing((Data.Product p) -> p.price).reversed()
				: sort == 6 ? Comparator.comparing((Data.Product p) -> p.sales).reversed()
				: Comparator.comparing((Data.Product p) -> p.id).reversed();
		found.sort(order);
		return found;
	}

	/** A product as ProductBean; seckill > 0 shows it at its flash sale price and times. */
	Map<String, Object> bean(Data.Product p, int seckill) {
		JsonObject s = seckill > 0 ? shop.sales().seckill(seckill) : null;
		float price = s == null ? p.price : s.get("price").getAsFloat();
		int stock = p.totalStock();
		String brand = brands.get(p.brand).get("title").getAsString();
		return m("product_id", p.id, "product_name", p.title, "pic", shop.picture("p" + p.id), "our_price", price,
				"market_price", p.market, "sale_tip", String.format("%.1f", price * 10 / p.market), "stock", stock,
				"surplus", stock, "sold_out", stock == 0, "brand_id", p.brand, "brand_title", brand,
				"logo", shop.picture("b" + p.brand), "product_tags", p.tags.stream().map(t -> shop.picture("tag" + Integer.toHexString(t.hashCode()))).collect(java.util.stream.Collectors.toList()), "source_platform", "lamahui",
				"source_platform_cn", "自营", "national_flag", p.oversea ? shop.picture("flag") : "", "is_start_sale", true,
				"freight_free", price >= shop.seed().get("free_freight").getAsFloat(), "sales_num", p.sales,
				"goods_seckill_id", seckill, "begin_at", s == null ? 0 : shop.sales().begin(s) / 1000,
				"end_at", s == null ? 0 : shop.sales().end(s) / 1000, "final_price", String.valueOf(price),
				"product_status", stock == 0 ? "2" : "1", "free_postage", 0, "is_buy_change", 0, "click_url", "",
				"sales_title", p.title, "tohand_price", price, "is_exclusive", false, "exclusive_price", price);
	}

	List<Map<String, Object>> beans(List<Data.Product> found, int seckill) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Product p : found) {
			out.add(bean(p, seckill));
		}
		return out;
	}

	/** A product as SpecialItemProductBean. */
	Map<String, Object> item(Data.Product p) {
		return m("product_id", p.id, "title", p.title, "image", shop.picture("p" + p.id), "sales_price", String.valueOf(p.price),
				"market_price", String.valueOf(p.market), "stock", p.totalStock(), "country_logo", p.oversea ? shop.picture("flag") : "",
				"tag_url", "", "intended_population", "0-6岁", "sales_array", m("text", p.country, "text_color", "#FFFFFF", "bg_color", "#F64D67"));
	}

	/** Banners: each brand's special, then the flash sale. Type 2 opens a brand, 13 a special, 5 the flash sale. */
	List<Map<String, Object>> banners() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonElement e : seed.getAsJsonArray("specials")) {
			JsonObject s = e.getAsJsonObject();
			out.add(m("type", 13, "key", s.get("id").getAsString(), "title", s.get("title").getAsString(), "pic", shop.picture("special" + s.get("id")),
					"aname", "special" + s.get("id"), "source_platform", "lamahui", "flag", "", "is_seckill", false, "layout", 0,
					"content", s.get("text").getAsString(), "title_color", "#333333", "content_color", "#999999"));
		}
		out.add(m("type", 5, "key", "oneSecKill", "title", "限时秒杀", "pic", shop.picture("seckill"), "aname", "seckill", "source_platform", "lamahui",
				"flag", "", "is_seckill", true, "layout", 0, "content", "", "title_color", "#333333", "content_color", "#999999"));
		return out;
	}

	/** Brands as BrandHomeBean links (type 2: the brand's goods). */
	List<Map<String, Object>> brandLinks() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonObject b : brands.values()) {
			out.add(m("type", 2, "key", b.get("id").getAsString(), "title", b.get("title").getAsString(), "pic", shop.picture("b" + b.get("id")),
					"aname", "brand" + b.get("id"), "source_platform", "lamahui", "flag", "", "is_check", 0));
		}
		return out;
	}

	/**
	 * The home page's other links (seed home_links): one of each type the app's link code opens, as
	 * BrandHomeBean and AdvertBean; "{base}" in a key is this server's address (its web pages).
	 */
	List<Map<String, Object>> homeLinks(String place) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonElement e : seed.getAsJsonObject("home_links").getAsJsonArray(place)) {
			JsonObject l = e.getAsJsonObject();
			String pic = l.get("pic").getAsString();
			out.add(m("type", l.get("type").getAsInt(), "key", l.get("key").getAsString().replace("{base}", shop.getBaseUrl()),
					"title", l.get("title").getAsString(), "pic", shop.picture(pic), "aname", pic, "source_platform", "lamahui",
					"flag", l.has("flag") ? l.get("flag").getAsString() : "", "is_check", 0, "is_seckill", false, "layout", 0, "content", "",
					"title_color", "#333333", "content_color", "#999999"));
		}
		return out;
	}

	/** Categories as BrandHomeBean links (type 8: a category's goods). */
	List<Map<String, Object>> categoryLinks() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			out.add(m("type", 8, "key", c.get("id").getAsString(), "title", c.get("title").getAsString(), "pic", shop.picture("c" + c.get("id")),
					"aname", "cate" + c.get("id"), "source_platform", "lamahui", "flag", "", "is_check", 0));
		}
		return out;
	}

	/** Whether a product is in a category (a top category holds its children's goods). */
	boolean inCategory(Data.Product p, int cate) {
		return cate <= 0 || p.cate == cate || p.cate / 10 == cate;
	}

	private Object startInfo(Call call) {
		JsonObject start = seed.getAsJsonObject("start");
		List<String> tutorials = new ArrayList<String>();
		start.getAsJsonArray("tutorials").forEach(t -> tutorials.add(shop.picture(t.getAsString())));
		List<Map<String, Object>> menus = new ArrayList<Map<String, Object>>();
		for (JsonElement e : start.getAsJsonArray("menus")) {
			JsonObject o = e.getAsJsonObject();
			menus.add(m("id", o.get("id").getAsInt(), "name", o.get("name").getAsString(), "typeid", o.get("typeid").getAsInt(), "parentid", 0,
					"sort_num", o.get("sort_num").getAsInt()));
		}
		return ok(m("app_cache_secret", "seed1", "tutorials", tutorials, "menus", menus, "is_show", start.get("is_show").getAsInt(),
				"tutorials_time", start.get("tutorials_time").getAsLong(), "service_phone", start.get("service_phone").getAsString()));
	}

	private Object version(Call call) {
		if (shop.newVersion <= 0) {
			return ok("已是最新版本", m("version_code", 0, "update_infor", list(), "appStoreUrl", "", "type", false));
		}
		return ok(m("version_code", shop.newVersion, "update_infor", list("修复已知问题"), "appStoreUrl", shop.newVersionUrl, "type", false));
	}

	private Object home(Call call) {
		Data.User user = call.userOrNull();
		int pageNo = call.number("page_no", 1);
		List<Data.Product> all = query(p -> true, 8);
		List<Map<String, Object>> seckills = new ArrayList<Map<String, Object>>();
		for (JsonObject s : shop.sales().seckills()) {
			if (!shop.sales().tomorrow(s)) {
				seckills.add(bean(product(s.get("product").getAsInt()), s.get("id").getAsInt()));
			}
		}
		List<Map<String, Object>> banners = banners();
		banners.addAll(homeLinks("banners"));
		List<Map<String, Object>> floors = brandLinks();
		floors.addAll(homeLinks("floors"));
		List<Map<String, Object>> brandFloor = brandLinks();
		brandFloor.addAll(homeLinks("brands"));
		List<Map<String, Object>> activity = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> link : homeLinks("activity")) {
			activity.add(m("type", link.get("type"), "key", link.get("key"), "title", link.get("title"), "image", link.get("pic"),
					"source_platform", "lamahui", "flag", ""));
		}
		return ok(m("order_wait_pay", user == null ? 0 : shop.orders.counts(user)[0], "banner", banners, "category_list", categoryLinks(),
				"wap_ad_list", floors, "campaign_list", shop.sales().specials(user), "activity", activity, "activity_tip", "",
				"sell_time_to", shop.sales().secondsToDayEnd(), "seckill_list", seckills,
				"event_list", list(m("title", "品牌推荐", "brand", brandFloor)), "product_hot_list", beans(query(p -> true, 6).subList(0, 3), 0),
				"productlist", beans(page(all, pageNo, call.number("page_size", 20)), 0), "productlist_name", "今日上新",
				"app_cache_secret", "seed1", "total_count", all.size()));
	}

	private Object categories(Call call) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			int id = c.get("id").getAsInt();
			List<Map<String, Object>> sons = new ArrayList<Map<String, Object>>();
			for (JsonElement s : c.getAsJsonArray("children")) {
				int sid = s.getAsJsonObject().get("id").getAsInt();
				sons.add(m("cate_id", sid, "pid", id, "title", s.getAsJsonObject().get("title").getAsString(), "image", shop.picture("c" + sid)));
			}
			out.add(m("cate_id", id, "pid", 0, "title", c.get("title").getAsString(), "image", shop.picture("c" + id), "flag", "", "cate_son", sons));
		}
		return ok(m("cate_list", out));
	}

	private Map<String, Object> brandBean(JsonObject b) {
		int id = b.get("id").getAsInt();
		return m("is_hot", b.get("hot").getAsInt(), "item_type", 1, "pic", shop.picture("b" + id), "logo_pic", shop.picture("b" + id),
				"first_letter", b.get("letter").getAsString(), "item_id", id, "item_name", b.get("title").getAsString(),
				"sale_tip", b.get("tip").getAsString(), "sale_info", b.get("tip").getAsString());
	}

	private Object brandIndex(Call call) {
		List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
		Map<String, List<Map<String, Object>>> byLetter = new java.util.TreeMap<String, List<Map<String, Object>>>();
		for (JsonObject b : brands.values()) {
			if (b.get("hot").getAsInt() == 1) {
				hot.add(brandBean(b));
			}
			byLetter.computeIfAbsent(b.get("letter").getAsString(), k -> new ArrayList<Map<String, Object>>()).add(brandBean(b));
		}
		return ok(m("hot_brand", hot, "itemslist", byLetter));
	}

	private Object brandList(Call call) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonObject b : brands.values()) {
			int id = b.get("id").getAsInt();
			float min = Float.MAX_VALUE;
			float market = 0;
			for (Data.Product p : products.values()) {
				if (p.brand == id && p.price < min) {
					min = p.price;
					market = p.market;
				}
			}
			out.add(m("item_id", id, "item_name", b.get("title").getAsString(), "item_type", 1, "pic", shop.picture("special" + id),
					"logo_pic", shop.picture("b" + id), "sale_tip", b.get("tip").getAsString(), "sale_info", b.get("tip").getAsString(),
					"sale_price", min == Float.MAX_VALUE ? 0 : min, "market_price", market));
		}
		return ok(m("total_count", out.size(), "itemslist", page(out, call.number("page_no", 1), call.number("page_size", 20))));
	}

	private Object productList(Call call) {
		int brand = call.number("brand_id", 0);
		int cate = call.number("cate_id", -1);
		int size = call.number("size_id", -1);
		boolean inStock = call.number("filter_stock", 0) == 1;
		List<Data.Product> found = query(p -> (brand <= 0 || p.brand == brand) && inCategory(p, cate)
				&& (size < 0 || java.util.Arrays.stream(p.sizes).anyMatch(s -> s == size)) && (!inStock || p.totalStock() > 0), call.number("sort", 8));
		List<String> banner = brand > 0 ? list(shop.picture("special" + brand)) : new ArrayList<String>();
		return ok(m("total_count", found.size(), "sell_time_to", shop.sales().secondsToDayEnd(), "banner", banner,
				"productlist", beans(page(found, call.number("page_no", 1), call.number("page_size", 20)), 0)));
	}

	private static final float[][] PRICES = {{0, 50}, {50, 100}, {100, 100000}};

	private Object byCategory(Call call) {
		int cate = call.number("cate_list_id", 0) > 0 ? call.number("cate_list_id", 0) : call.number("cate_id", 0);
		int price = call.number("price_list_id", 0);
		List<Data.Product> found = query(p -> inCategory(p, cate) && (price < 1 || price > 3 || p.price >= PRICES[price - 1][0] && p.price < PRICES[price - 1][1]),
				call.number("sort", 8));
		List<Map<String, Object>> prices = new ArrayList<Map<String, Object>>();
		String[] names = {"50元以下", "50-100元", "100元以上"};
		for (int i = 0; i < names.length; i++) {
			prices.add(m("is_check", price == i + 1 ? 1 : 0, "title", names[i], "price_list_id", i + 1));
		}
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			List<Map<String, Object>> sons = new ArrayList<Map<String, Object>>();
			for (JsonElement s : c.getAsJsonArray("children")) {
				int sid = s.getAsJsonObject().get("id").getAsInt();
				sons.add(m("cate_list_id", sid, "title", s.getAsJsonObject().get("title").getAsString(), "is_check", sid == cate ? 1 : 0));
			}
			cates.add(m("is_check", c.get("id").getAsInt() == cate ? 1 : 0, "title", c.get("title").getAsString(), "pid", 0,
					"cate_list_id", c.get("id").getAsInt(), "cate_list_son", sons));
		}
		List<Map<String, Object>> ages = list(m("is_check", 0, "title", "0-3岁", "age_list_id", 1), m("is_check", 0, "title", "3-6岁", "age_list_id", 2));
		return ok(m("productlist", beans(page(found, call.number("page_no", 1), call.number("page_size", 20)), 0), "total_count", found.size(),
				"class_list", list(m("price_list_name", "价格", "price_list", prices), m("age_list_name", "年龄", "age_list", ages),
						m("cate_list_name", "分类", "cate_list", cates)), "category_list", categoryLinks(), "app_cache_secret", "seed1"));
	}

	private Object categoryGoods(Call call) {
		int cate = call.number("cate_id", 0) > 0 ? call.number("cate_id", 0) : call.number("pid", 0);
		List<Data.Product> found = query(p -> inCategory(p, cate), call.number("sort", 8));
		return ok(m("sell_time_to", shop.sales().secondsToDayEnd(), "activity_tip", "", "total_count", found.size(),
				"productlist", beans(page(found, call.number("page_no", 1), 20), 0), "banner", list()));
	}

	private Object channel(Call call) {
		int brand = call.number("channel_id", 0);
		List<Data.Product> found = query(p -> p.brand == brand, 8);
		return ok(m("total_count", found.size(), "activity_pics", banners().subList(0, 1), "productlist", beans(page(found, call.number("page_no", 1), 20), 0)));
	}

	private Object channelLimit(Call call) {
		int brand = call.number("channel_id", 0);
		List<Data.Product> found = query(p -> brand <= 0 || brand == 65 || p.brand == brand, 6);
		return ok(m("total_count", found.size(), "sell_time_to", shop.sales().secondsToDayEnd(), "banner", list(),
				"productlist", beans(page(found, call.number("page_no", 1), 20), 0)));
	}

	private Object search(Call call) {
		String keyword = call.required("keyword").trim().toLowerCase();
		List<Data.Product> found = query(p -> p.title.toLowerCase().contains(keyword) || brands.get(p.brand).get("title").getAsString().contains(keyword),
				call.number("sort", 8));
		return ok(found.isEmpty() ? "没有找到相关商品" : "", m("productlist", beans(page(found, call.number("page_no", 1), 20), 0), "total_count", found.size(),
				"product_hot_list", found.isEmpty() ? beans(query(p -> true, 6).subList(0, 4), 0) : list()));
	}

	private Object detail(Call call) {
		Data.Product p = product(call.number("product_id", 0));
		int seckill = call.number("goods_seckill_id", 0);
		JsonObject s = seckill > 0 ? shop.sales().seckill(seckill) : null;
		Data.User user = call.userOrNull();
		float price = s == null ? p.price : s.get("price").getAsFloat();
		boolean faved = user != null && user.favs.containsKey(p.id);
		List<String> pictures = list(shop.picture("p" + p.id), shop.picture("p" + p.id + "_2"));
		List<Map<String, Object>> colors = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> oldColors = new ArrayList<Map<String, Object>>();
		for (int c : p.colors) {
			int n = 0;
			for (int z : p.sizes) {
				n += p.stock.get(p.sku(c, z));
			}
			colors.add(m("color_id", c, "name", colorName(c), "image", shop.picture("color" + c), "isexist", n > 0, "isself", false));
			oldColors.add(m("color_id", c, "selected", false, "sku_num", n));
		}
		List<Map<String, Object>> sizes = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> oldSizes = new ArrayList<Map<String, Object>>();
		for (int z : p.sizes) {
			int n = 0;
			for (int c : p.colors) {
				n += p.stock.get(p.sku(c, z));
			}
			sizes.add(m("size_id", z, "name", sizeName(z), "image", "", "isexist", n > 0, "isself", false));
			oldSizes.add(m("size_id", z, "selected", false, "sku_num", n));
		}
		List<Map<String, Object>> skus = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Integer> e : p.stock.entrySet()) {
			skus.add(m("sku_id", e.getKey(), "color_id", p.color(e.getKey()), "size_id", p.size(e.getKey()), "sku_num", e.getValue(), "our_price", price));
		}
		List<Map<String, Object>> extra = list(m("label", "品牌", "title", brands.get(p.brand).get("title").getAsString()), m("label", "货号", "title", "SP" + p.id));
		int comments = shop.comments().count(p.id);
		long now = Shop.now() / 1000;
		long end = s == null ? shop.sales().dayEnd() / 1000 : shop.sales().end(s) / 1000;
		int stock = p.totalStock();
		String brand = brands.get(p.brand).get("title").getAsString();
		Map<String, Object> info = m("product_id", p.id, "title", p.title, "type", p.oversea ? "seabuy" : "", "is_start_buy", 1, "new_user_tag", "",
				"sale_tip", String.format("%.1f", price * 10 / p.market), "sold_out", stock == 0, "comments_count", comments,
				"user_buy_max", Math.min(stock, s == null ? 99 : 1), "user_buy_min", 1, "event_arr", list(m("color", "#F64D67", "discount_title", "满99包邮")),
				"is_faved", faved, "brand_id", p.brand, "our_price", price, "sales_price", price, "market_price", p.market, "is_exclusive_price", false,
				"exclusive_price", price, "product_url", shop.getBaseUrl() + "/goods/" + p.id, "add_cart", s == null ? 1 : 0,
				"html_more_detail", "<p>" + p.title + "</p>", "more_detail_img", list(shop.picture("p" + p.id + "_detail")), "extra_info", extra,
				"pictures", pictures, "prop_table", skus, "color_prop_name", "颜色", "color_info", colors, "size_prop_name", "尺码", "size_info", sizes,
				"national_flag", p.oversea ? shop.picture("flag") : "", "country_name", p.country, "oversea_price", p.oversea ? String.valueOf(p.price) : "",
				"delivery_care_title", p.oversea ? "海外直邮" : "", "delivery_care_content", p.oversea ? "需提供收货人身份证" : "",
				"diff_time", Math.max(0, end - now), "begin_at", s == null ? 0 : shop.sales().begin(s) / 1000, "end_at", end, "now_time", now);
		List<Map<String, Object>> oldSkus = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sku : skus) {
			oldSkus.add(m("sku_id", sku.get("sku_id"), "color_id", sku.get("color_id"), "size_id", sku.get("size_id"), "sku_num", sku.get("sku_num")));
		}
		List<Map<String, Object>> cartList = new ArrayList<Map<String, Object>>();
		String key = user == null ? call.text("cart_id") : user.cartKey;
		for (Data.Line line : shop.cart.lines(key)) {
			cartList.add(m("product_id", line.product, "sku_id", line.sku));
		}
		List<Map<String, Object>> extraOld = list(m("title", "品牌", "info", brand), m("title", "货号", "info", "SP" + p.id));
		return ok(m("product_info", info, "brand_info", m("brand_id", p.brand, "brand_title", brand, "brand_logo", shop.picture("b" + p.brand),
				"composite", 4.8f, "manner", 4.9f, "speed", 4.7f), "like_goods", beans(query(o -> o.id != p.id && o.brand == p.brand, 8), 0),
				"evaluate_data", m("evaluate_count", comments, "evaluate_list", shop.comments().latest(p.id)), "fav_data", m("fav_count", favCount(p.id), "fav", faved ? 1 : 0),
				"pictures", pictures, "title", p.title, "our_price", price, "market_price", p.market, "sale_tip", info.get("sale_tip"),
				"size_table_pic", "", "color_info", oldColors, "size_info", oldSizes, "extra_info", extraOld, "more_detail", p.title,
				"sold_out", stock == 0, "product_url", info.get("product_url"), "color_prop_name", "颜色", "size_prop_name", "尺码", "sku_id", 0,
				"is_faved", faved, "prop_table", oldSkus, "cart_num", shop.cart.count(key), "more_detail_img", info.get("more_detail_img"),
				"cart_list", cartList, "brand_title", brand));
	}

	private int favCount(int product) {
		int n = 0;
		for (Data.User u : shop.accounts.users.values()) {
			n += u.favs.containsKey(product) ? 1 : 0;
		}
		return n;
	}

	private Object skuNum(Call call) {
		Data.Product p = product(call.number("product_id", 0));
		int color = call.number("color_id", -1);
		int size = call.number("size_id", -1);
		List<Map<String, Object>> skus = new ArrayList<Map<String, Object>>();
		int total = 0;
		for (Map.Entry<String, Integer> e : p.stock.entrySet()) {
			if ((color < 0 || p.color(e.getKey()) == color) && (size < 0 || p.size(e.getKey()) == size)) {
				skus.add(m("sku_id", e.getKey(), "color_id", p.color(e.getKey()), "size_id", p.size(e.getKey()), "sku_num", e.getValue(), "our_price", p.price));
				total += e.getValue();
			}
		}
		return ok(m("sku_num", total, "sku_list", skus));
	}

	private Object daogou(Call call) {
		Data.Product p = product(call.number("product_id", 0));
		return ok(m("title", p.title, "image", shop.picture("p" + p.id), "click_url", shop.getBaseUrl() + "/goods/" + p.id,
				"sales_price", String.valueOf(p.price), "market_price", String.valueOf(p.market), "editor_comment", p.title,
				"taobao_month_orders", String.valueOf(p.sales), "free_postage", 0, "is_buy_change", 0));
	}

	private Object sellSoon(Call call) {
		List<Map<String, Object>> brandsSoon = new ArrayList<Map<String, Object>>();
		for (JsonObject b : brands.values()) {
			int id = b.get("id").getAsInt();
			brandsSoon.add(m("item_id", id, "item_name", b.get("title").getAsString(), "item_type", 1, "pic", shop.picture("special" + id),
					"logo_pic", shop.picture("b" + id), "sale_tip", "明日10点开售", "sale_info", b.get("tip").getAsString(), "sale_price", 0, "market_price", 0));
		}
		return ok(m("sellsoonsections", list(m("title", "明日预告", "title_tip", "明日10:00开抢", "sellsoonbrands", brandsSoon))));
	}

	private Object favourites(Call call) {
		Data.User user = call.user();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map.Entry<Integer, Long>> favs = new ArrayList<Map.Entry<Integer, Long>>(user.favs.entrySet());
		java.util.Collections.reverse(favs);
		for (Map.Entry<Integer, Long> e : favs) {
			Data.Product p = products.get(e.getKey());
			out.add(m("product_id", p.id, "product_name", p.title, "pic", shop.picture("p" + p.id), "our_price", p.price, "market_price", p.market,
					"fav_time", e.getValue() / 1000, "overdue", p.totalStock() == 0, "checked", false));
		}
		return ok(m("total_count", out.size(), "favlist", page(out, call.number("page_no", 1), call.number("page_size", 20))));
	}

	private Object collect(Call call) {
		Data.User user = call.user();
		boolean add = "add".equals(call.required("type"));
		int last = 0;
		for (String id : call.required("product_id").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			last = product(Integer.parseInt(id.trim())).id;
			if (add) {
				user.favs.put(last, Shop.now());
			} else {
				user.favs.remove(last);
			}
		}
		return ok(add ? "收藏成功" : "已取消收藏", m("fav_data", m("fav_count", favCount(last), "fav", add ? 1 : 0)));
	}
}
