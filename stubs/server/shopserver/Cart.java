/*
 * Part of the shop server stand-in: carts (a signed-in user's, or a guest's by cart_id, merged into the
 * user's at log-in): add, change quantity or SKU, delete, list with totals, stock checks.
 */
package shopserver;

import static shopserver.Shop.list;
import static shopserver.Shop.m;
import static shopserver.Shop.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Cart {

	private final Map<String, List<Data.Line>> carts = new ConcurrentHashMap<String, List<Data.Line>>();
	private final Shop shop;
	private int nextLine = 1;
	private int nextCart = 1;

	Cart(Shop shop) {
		this.shop = shop;
		shop.register("cart_operate/add", this::add);
		shop.register("cart_operate/delete", this::delete);
		shop.register("cart_operate/update", c -> ok(m("cart_id", key(c, false), "cart_goods_id", line(c, c.number("cart_goods_id", 0)).id)));
		shop.register("cart_operate/list", this::listNew);
		shop.register("getCartList", this::listOld);
		shop.register("cart_operate/ajax_get_cart_sales", this::sales);
		shop.register("cart_operate/order_num", this::orderNum);
		shop.register("cart_operate/goods_infor", this::goodsInfo);
		shop.register("cart_operate/add_goods_infor", this::changeSku);
		shop.register("updateCartGoodsNum", this::quantities);
	}

	List<Data.Line> lines(String key) {
		return key == null ? new ArrayList<Data.Line>() : carts.computeIfAbsent(key, k -> new ArrayList<Data.Line>());
	}

	int count(String key) {
		int n = 0;
		for (Data.Line line : lines(key)) {
			n += line.quantity;
		}
		return n;
	}

	/** Moves a guest cart's lines into the user's cart (at log-in). */
	void merge(Data.User user, String guestCart) {
		if (guestCart != null && !guestCart.isEmpty() && carts.containsKey(guestCart)) {
			lines(user.cartKey).addAll(carts.remove(guestCart));
		}
	}

	/** The cart of a call: the user's when its token is good, else its cart_id (a new one when asked). */
	String key(Call call, boolean create) {
		Data.User user = call.userOrNull();
		if (user != null) {
			return user.cartKey;
		}
		String cartId = call.text("cart_id");
		if (cartId != null && !cartId.isEmpty() && !"0".equals(cartId) && (carts.containsKey(cartId) || create)) {
			return cartId;
		}
		if (call.has("user_token")) {
			call.user();
		}
		if (!create) {
			throw new Shop.ApiError(8, "购物车是空的");
		}
		synchronized (this) {
			return "9" + (nextCart++);
		}
	}

	Data.Line line(Call call, int id) {
		for (Data.Line line : lines(key(call, false))) {
			if (line.id == id) {
				return line;
			}
		}
		throw new Shop.ApiError(7, "购物车中没有该商品");
	}

	void checkStock(Data.Product p, String sku, int quantity) {
		Integer stock = p.stock.get(sku);
		if (stock == null) {
			throw new Shop.ApiError(7, "请选择商品规格");
		}
		if (quantity <= 0) {
			throw new Shop.ApiError(2, "数量有误");
		}
		if (stock < quantity) {
			throw new Shop.ApiError(9, "库存不足");
		}
	}

	float price(Data.Line line) {
		return line.seckill > 0 ? shop.sales().seckill(line.seckill).get("price").getAsFloat() : shop.catalog.product(line.product).price;
	}

	float freight(float goods) {
		return goods <= 0 || goods >= shop.seed().get("free_freight").getAsFloat() ? 0 : shop.seed().get("freight").getAsFloat();
	}

	private Object add(Call call) {
		String key = key(call, true);
		Data.Line last = null;
		for (JsonElement e : call.array("product")) {
			JsonObject o = e.getAsJsonObject();
			Data.Product p = shop.catalog.product(o.get("product_id").getAsInt());
			String sku = o.has("product_sku") ? o.get("product_sku").getAsString() : "";
			int quantity = o.has("quantity") ? o.get("quantity").getAsInt() : 1;
			int seckill = o.has("goods_seckill_id") ? o.get("goods_seckill_id").getAsInt() : 0;
			Data.Line line = null;
			for (Data.Line l : lines(key)) {
				if (l.sku.equals(sku) && l.seckill == seckill) {
					line = l;
				}
			}
			checkStock(p, sku, quantity + (line == null ? 0 : line.quantity));
			if (line == null) {
				line = new Data.Line();
				synchronized (this) {
					line.id = nextLine++;
				}
				line.product = p.id;
				line.sku = sku;
				line.seckill = seckill;
				lines(key).add(line);
			}
			line.quantity += quantity;
			last = line;
		}
		if (last == null) {
			throw new Shop.ApiError(1, "缺少参数 product");
		}
		Map<String, Object> body = ok("加入购物车成功", m("cart_id", key, "cart_goods_id", last.id));
		body.put("sku", last.sku);
		body.put("num", count(key));
		return body;
	}

	private Object delete(Call call) {
		String key = key(call, false);
		Data.Line line = line(call, call.number("cart_goods_id", 0));
		lines(key).remove(line);
		Map<String, Object> body = ok("删除成功", m("cart_id", key, "cart_goods_id", line.id));
		body.put("sku", line.sku);
		body.put("num", count(key));
		return body;
	}

	/** A cart line as ProductCarBean. */
	private Map<String, Object> carBean(Data.Line line) {
		Data.Product p = shop.catalog.product(line.product);
		int stock = p.stock.get(line.sku);
		return m("item_id", line.id, "product_id", p.id, "product_name", p.title, "product_image", shop.picture("p" + p.id), "sku", line.sku,
				"colorName", shop.catalog.colorName(p.color(line.sku)), "sizeName", shop.catalog.sizeName(p.size(line.sku)), "sell_price", price(line),
				"original_price", p.market, "qty", line.quantity, "stock", stock, "user_buy_max", line.seckill > 0 ? 1 : stock, "user_buy_min", 1,
				"select", line.selected, "options", list(m("label", "颜色", "value", shop.catalog.colorName(p.color(line.sku))),
						m("label", "尺码", "value", shop.catalog.sizeName(p.size(line.sku)))), "discount_word", list());
	}

	private Map<String, Object> totals(List<Data.Line> lines, Map<String, Object> data) {
		float total = 0;
		int count = 0;
		for (Data.Line line : lines) {
			total += price(line) * line.quantity;
			count += line.quantity;
		}
		data.put("total_fee", Shop.money(total));
		data.put("count", count);
		data.put("shipping_fee", freight(total));
		data.put("discount_fee", 0);
		data.put("discount_info", list());
		return data;
	}

	private Object listNew(Call call) {
		String key = key(call, true);
		Map<Integer, Map<String, Object>> byBrand = new LinkedHashMap<Integer, Map<String, Object>>();
		for (Data.Line line : lines(key)) {
			Data.Product p = shop.catalog.product(line.product);
			Map<String, Object> event = byBrand.computeIfAbsent(p.brand, b -> m("brand_id", b, "logo_url", shop.picture("b" + b), "discount_word", "满99包邮",
					"childNum", 0, "isEventSelected", false, "event_title", shop.catalog.brands.get(b).get("title").getAsString(),
					"event_discount", list(m("discount_title", "满99包邮", "discount_end_time", (shop.sales().dayEnd() - Shop.now()) / 1000)),
					"event_logo", shop.picture("b" + b), "product_arr", new ArrayList<Object>()));
			@SuppressWarnings("unchecked")
			List<Object> arr = (List<Object>) event.get("product_arr");
			arr.add(carBean(line));
			event.put("childNum", arr.size());
		}
		return ok(totals(lines(key), m("event_data", new ArrayList<Object>(byBrand.values()), "taobao_cart_url", "")));
	}

	private Object listOld(Call call) {
		List<Object> beans = new ArrayList<Object>();
		String key = key(call, true);
		for (Data.Line line : lines(key)) {
			beans.add(carBean(line));
		}
		return ok(totals(lines(key), m("product_data", beans)));
	}

	/** Sets the quantity (and selection) of the lines sent; answers the sales info of the selected ones. */
	private Object sales(Call call) {
		String key = key(call, false);
		List<Data.Line> chosen = new ArrayList<Data.Line>();
		for (JsonElement e : call.array("product")) {
			JsonObject o = e.getAsJsonObject();
			Data.Line line = line(call, o.get("cart_goods_id").getAsInt());
			if (o.has("quantity") && o.get("quantity").getAsInt() > 0) {
				checkStock(shop.catalog.product(line.product), line.sku, o.get("quantity").getAsInt());
				line.quantity = o.get("quantity").getAsInt();
			}
			chosen.add(line);
		}
		for (Data.Line line : lines(key)) {
			line.selected = chosen.contains(line);
		}
		float total = 0;
		for (Data.Line line : chosen) {
			total += price(line) * line.quantity;
		}
		float freight = freight(total);
		List<String> titles = freight > 0 ? list("再买" + Shop.money(shop.seed().get("free_freight").getAsFloat() - total) + "元包邮") : list("已包邮");
		return ok(m("cart", m("cart_info", m("active_title", titles, "cartMoney", Shop.money(total + freight), "freight_price", freight),
				"sales_info", list(m("title", titles.get(0))))));
	}

	private Object orderNum(Call call) {
		Data.User user = call.userOrNull();
		String key = user != null ? user.cartKey : call.text("cart_id");
		return ok(m("cart_num", count(key), "order_num", user == null ? 0 : shop.orders.counts(user)[0]));
	}

	private Object goodsInfo(Call call) {
		Data.Product p = shop.catalog.product(call.number("goods_id", 0));
		String sku = call.text("sku_id");
		List<Map<String, Object>> colors = new ArrayList<Map<String, Object>>();
		for (int c : p.colors) {
			colors.add(m("color_id", c, "name", shop.catalog.colorName(c), "image", shop.picture("color" + c), "isexist", true, "isself", sku != null && p.stock.containsKey(sku) && p.color(sku) == c));
		}
		List<Map<String, Object>> sizes = new ArrayList<Map<String, Object>>();
		for (int z : p.sizes) {
			int n = 0;
			for (int c : p.colors) {
				n += p.stock.get(p.sku(c, z));
			}
			sizes.add(m("size_id", z, "sku_num", n, "name", shop.catalog.sizeName(z), "image", "", "isexist", n > 0, "isself", sku != null && p.stock.containsKey(sku) && p.size(sku) == z));
		}
		List<Map<String, Object>> table = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Integer> e : p.stock.entrySet()) {
			table.add(m("sku_id", e.getKey(), "color_id", p.color(e.getKey()), "size_id", p.size(e.getKey()), "sku_num", e.getValue(), "our_price", p.price));
		}
		boolean known = sku != null && p.stock.containsKey(sku);
		return ok(m("product_info", m("brand_id", p.brand, "title", p.title, "our_price", p.price, "market_price", p.market, "end_at", shop.sales().dayEnd() / 1000,
				"user_buy_max", p.totalStock(), "user_buy_min", 1, "type", p.oversea ? "1" : "", "stock", p.totalStock(), "product_id", p.id,
				"source_platform", "lamahui", "sale_tip", "", "product_url", shop.getBaseUrl() + "/goods/" + p.id, "is_start_buy", 1, "seckill_id", 0,
				"extra_info", list(), "click_url", "", "pictures", list(shop.picture("p" + p.id)), "color_prop_name", "颜色", "size_prop_name", "尺码",
				"color_info", colors, "size_info", sizes, "prop_table", table, "check_color_id", known ? p.color(sku) : 0, "check_size_id", known ? p.size(sku) : 0,
				"comments_count", shop.comments().count(p.id), "diff_time", 0, "event_arr", list(), "is_exclusive", false, "exclusive_price", p.price,
				"product_tags", p.tags, "product_status", "1")));
	}

	private Object changeSku(Call call) {
		Data.Line line = line(call, call.number("cart_goods_id", 0));
		for (JsonElement e : call.array("product")) {
			JsonObject o = e.getAsJsonObject();
			Data.Product p = shop.catalog.product(o.get("product_id").getAsInt());
			String sku = o.get("product_sku").getAsString();
			int quantity = o.has("quantity") && o.get("quantity").getAsInt() > 0 ? o.get("quantity").getAsInt() : line.quantity;
			checkStock(p, sku, quantity);
			line.product = p.id;
			line.sku = sku;
			line.quantity = quantity;
		}
		return ok("修改成功", m());
	}

	private Object quantities(Call call) {
		List<Map<String, Object>> none = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> some = new ArrayList<Map<String, Object>>();
		JsonElement products = call.params.has("product") ? call.params.get("product") : call.params.get("products");
		for (JsonElement e : products == null || !products.isJsonArray() ? new com.google.gson.JsonArray() : products.getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Data.Line line = line(call, o.get("cart_goods_id").getAsInt());
			int stock = shop.catalog.product(line.product).stock.get(line.sku);
			int quantity = o.has("quantity") ? o.get("quantity").getAsInt() : line.quantity;
			if (stock < quantity || stock == 0) {
				none.add(m("sku_id", line.sku, "stock", stock));
			} else {
				line.quantity = quantity;
				some.add(m("sku_id", line.sku, "stock", stock));
			}
		}
		return ok(none.isEmpty() ? "" : "部分商品库存不足", m("product_no_stock", none, "product_stock", some));
	}
}
