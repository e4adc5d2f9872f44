/*
 * Test set-up beside the shop server stand-in: a signed-in user's order (and its refund) made
 * in-process through the server's own methods, as the app's order, pay and refund requests make
 * them (a new user's wallet is empty, so the stand-in's own "paid" step stands in for paying).
 */
package shopserver;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public final class OrderSetup {

	private OrderSetup() {
	}

	/** An order of two of the product 105 for the user of this phone, paid and shipped (received when asked): its goods line id. */
	public static int paidOrder(ShopServer server, String phone, boolean received) {
		Shop shop = server.shop();
		Data.User user = shop.accounts.byPhone(phone);
		Object address = call(shop, "address_save", phone, "name", "张三", "mobile", phone, "detail", "仓库路1号", "region_code", 310115).get("address_id");
		Map<?, ?> made = call(shop, "cart_operate", phone, "type", "create_order", "address_id", address,
				"product", new Object[] {Shop.m("product_id", 105, "product_sku", "10534", "quantity", 2)});
		Data.Order o = shop.orders.orders.get(((Number) made.get("order_id")).longValue());
		shop.orders.paid(o);
		o.status = received ? 4 : 3;
		return o.parts.get(0).id;
	}

	/** Puts a goods line's stock back to a count (orders made by other tests take from it). */
	public static void stock(ShopServer server, String sku, int count) {
		server.shop().catalog.products.get(Integer.parseInt(sku) / 100).stock.put(sku, count);
	}

	/** The refund applied for as the app's form does (one piece, "不想要了"), on a goods line. */
	public static void refund(ShopServer server, String phone, int part) {
		call(server.shop(), "user_apply_refund", phone, "order_part_id", part, "refund_quantity", 1, "refund_reason", 0,
				"user_realname", "张三", "user_mobile", phone);
	}

	/** What the server holds of a goods line's refund: quantity, reason, photos and express number; null when none. */
	public static String refundOf(ShopServer server, int part) {
		Data.Refund r = server.shop().orders.parts.get(part).refund;
		return r == null ? null : r.quantity + "件 " + r.reason + " " + r.images.size() + "张图 " + r.expressName + r.expressNum;
	}

	/** The goods line rated as the app's evaluation screen does, with this text. */
	public static void evaluate(ShopServer server, String phone, int part, String content) {
		call(server.shop(), "user_evaluation_save", phone, "evaluationarr", new Object[] {Shop.m("order_part_id", part, "content", content)});
	}

	/** What the server holds of a goods line's comment: its text and how many photos; null when none. */
	public static String commentOf(ShopServer server, int part) {
		Data.Comment c = server.shop().comments().ofPart(part);
		return c == null ? null : c.content + " " + c.images.size() + "张图";
	}

	/** A picture as the phone's gallery holds it (PNG). */
	public static byte[] photo() {
		return Pictures.placeholder("photo");
	}

	private static Map<?, ?> call(Shop shop, String method, String phone, Object... params) {
		Map<String, Object> p = Shop.m(params);
		p.put("user_token", shop.signIn(phone));
		Map<String, String> form = new HashMap<String, String>();
		form.put("method", method);
		form.put("params", new Gson().toJson(p));
		Map<?, ?> answer = (Map<?, ?>) shop.call(form, new HashMap<String, byte[]>());
		if (!Integer.valueOf(0).equals(answer.get("code"))) {
			throw new IllegalStateException(method + ": " + answer);
		}
		return (Map<?, ?>) answer.get("data");
	}
}
