/*
 * Part of the shop server stand-in: orders and payment. Orders made from the cart (or a flash sale)
 * with an address, a coupon and gold beans; pay modes; paying from the wallet balance (the other
 * pay modes hand the app's billing stand-ins an order string); order lists by state, details, cancel,
 * confirm receipt, delete, express tracking; coupons at checkout.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Orders {

	static final long PAY_WITHIN = 30 * 60 * 1000L;
	final Map<Long, Data.Order> orders = new ConcurrentHashMap<Long, Data.Order>();
	final Map<Integer, Data.Part> parts = new ConcurrentHashMap<Integer, Data.Part>();
	private final Shop shop;
	private long nextOrder = 20240001;
	private int nextPart = 1;
	private int nextCoupon = 1;

	Orders(Shop shop) {
		this.shop = shop;
		shop.register("cart_operate/create_order", this::createOrder);
		shop.register("order_sure", this::createOrder);
		shop.flat("cart_operate/seckill_goods", this::seckillOrder);
		shop.flat("get_user_coupon", this::checkoutInfo);
		shop.flat("get_user_credit", c -> ok(credit(c.user(), c.decimal("pay_amount", 0))));
		shop.register("check_coupon_sn", this::couponSn);
		shop.register("pay_coupon_get", c -> ok(m("coupon_list", coupons(c.user(), order(c).goodsMoney))));
		shop.register("pay_coupon_check", this::couponCheck);
		shop.register("payment_data_get", this::payModes);
		shop.register("orderpay_data_get", this::payString);
		shop.register("orderpay_data_sub", this::payWallet);
		shop.flat("weixinpay_prepay", this::weixin);
		shop.register("get_user_orders", c -> orderList(c, false));
		shop.register("get_user_refund_orders", c -> orderList(c, true));
		shop.register("orderlist_data_get", this::listOld);
		shop.register("get_order_detail", this::detail);
		shop.register("orderdetail_data_get", this::detailOld);
		shop.register("order_cancel_request", this::cancel);
		shop.register("delete_order", this::delete);
		shop.flat("confirm_receive_goods", this::confirm);
		shop.flat("get_express_info", this::express);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	void giveCoupon(Data.User user, JsonObject c) {
		Data.Coupon coupon = new Data.Coupon();
		synchronized (this) {
			coupon.recordId = nextCoupon++;
		}
		coupon.couponId = c.get("id").getAsInt();
		coupon.title = c.get("title").getAsString();
		coupon.amount = c.get("amount").getAsFloat();
		coupon.condition = c.get("condition").getAsFloat();
		coupon.begin = Shop.now();
		coupon.end = coupon.begin + c.get("days").getAsLong() * 86400000L;
		coupon.sn = c.get("sn").getAsString().isEmpty() ? "C" + coupon.recordId : c.get("sn").getAsString();
		user.coupons.add(coupon);
	}

	Map<String, Object> couponBean(Data.Coupon c, float orderAmount) {
		return m("begin_time", String.valueOf(c.begin / 1000), "coupon_id", c.couponId, "title", c.title, "coupon_rule", "满" + (int) c.condition + "元可用",
				"coupon_amount", c.amount, "end_time", String.valueOf(c.end / 1000), "user_coupon_id", c.recordId, "coupon_record_id", c.recordId,
				"is_valid", !c.used && c.end > Shop.now(), "coupon_sn", c.sn, "order_amount", orderAmount, "condition_money", c.condition,
				"special_condition", "", "isSelect", false);
	}

	/** The user's coupons usable on an amount. */
	List<Map<String, Object>> coupons(Data.User user, float amount) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Coupon c : user.coupons) {
			if (!c.used && c.end > Shop.now() && amount >= c.condition) {
				out.add(couponBean(c, amount));
			}
		}
		return out;
	}

	private Data.Coupon coupon(Data.User user, int recordId) {
		for (Data.Coupon c : user.coupons) {
			if (c.recordId == recordId) {
				return c;
			}
		}
		throw new Shop.ApiError(7, "优惠券不存在");
	}

	private Map<String, Object> credit(Data.User user, float amount) {
		int rate = shop.seed().get("credit_rate").getAsInt();
		int max = (int) Math.min(user.credit, Math.floor(amount * rate / 2));
		return m("user_credit", user.credit, "user_max_credit", Math.max(0, max), "credit_to_moeny", 1f / rate);
	}

	/** [wait pay, paid or shipped, after-sales] order counts. */
	int[] counts(Data.User user) {
		int[] n = new int[3];
		for (Data.Order o : orders.values()) {
			if (o.user != user.id || o.deleted) {
				continue;
			}
			n[0] += o.status == 1 ? 1 : 0;
			n[1] += o.status == 2 || o.status == 3 ? 1 : 0;
			for (Data.Part p : o.parts) {
				n[2] += p.refund != null && p.refund.status < 3 ? 1 : 0;
			}
		}
		return n;
	}

	Data.Order order(Call call) {
		Data.User user = call.user();
		Data.Order o = orders.get(call.id("order_id"));
		if (o == null || o.user != user.id || o.deleted) {
			throw new Shop.ApiError(7, "订单不存在");
		}
		return o;
	}

	Data.Part part(Call call) {
		Data.User user = call.user();
		Data.Part p = parts.get((int) call.id("order_part_id"));
		if (p == null || p.order.user != user.id) {
			throw new Shop.ApiError(7, "订单不存在");
		}
		return p;
	}

	private Data.Address address(Data.User user, long id) {
		for (Data.Address a : user.addresses) {
			if (a.id == id) {
				return a;
			}
		}
		throw new Shop.ApiError(10, "请选择收货地址");
	}

	private synchronized Data.Order newOrder(Data.User user) {
		Data.Order o = new Data.Order();
		o.id = nextOrder++;
		o.user = user.id;
		o.created = Shop.now();
		return o;
	}

	private synchronized Data.Part addPart(Data.Order o, Data.Product p, String sku, int quantity, float price) {
		Data.Part part = new Data.Part();
		part.id = nextPart++;
		part.order = o;
		part.product = p.id;
		part.sku = sku;
		part.quantity = quantity;
		part.price = price;
		p.stock.put(sku, p.stock.get(sku) - quantity);
		p.sales += quantity;
		o.parts.add(part);
		o.goodsMoney = Shop.money(o.goodsMoney + price * quantity);
		parts.put(part.id, part);
		return part;
	}

	private Object createOrder(Call call) {
		Data.User user = call.user();
		Data.Address address = address(user, call.id("address_id"));
		List<Data.Line> cartLines = shop.cart.lines(user.cartKey);
		List<Object[]> wanted = new ArrayList<Object[]>();
		for (JsonElement e : call.array("product")) {
			JsonObject o = e.getAsJsonObject();
			Data.Line line = null;
			int lineId = o.has("cart_goods_id") ? o.get("cart_goods_id").getAsInt() : 0;
			for (Data.Line l : cartLines) {
				line = l.id == lineId ? l : line;
			}
			Data.Product p = shop.catalog.product(line != null ? line.product : o.get("product_id").getAsInt());
			String sku = line != null ? line.sku : o.has("product_sku") ? o.get("product_sku").getAsString() : "";
			int quantity = o.has("quantity") && o.get("quantity").getAsInt() > 0 ? o.get("quantity").getAsInt() : line == null ? 1 : line.quantity;
			shop.cart.checkStock(p, sku, quantity);
			wanted.add(new Object[] {p, sku, quantity, line});
		}
		if (wanted.isEmpty()) {
			throw new Shop.ApiError(1, "请选择要结算的商品");
		}
		Data.Order o = newOrder(user);
		o.address = address;
		int seckill = call.number("goods_seckill_id", 0);
		for (Object[] w : wanted) {
			Data.Product p = (Data.Product) w[0];
			float price = seckill > 0 ? shop.sales().seckill(seckill).get("price").getAsFloat() : p.price;
			addPart(o, p, (String) w[1], (Integer) w[2], price);
			cartLines.remove(w[3]);
		}
		Data.Coupon coupon = null;
		if (call.number("coupon_record_id", 0) > 0) {
			coupon = coupon(user, call.number("coupon_record_id", 0));
		} else if (call.has("coupon_sn")) {
			for (Data.Coupon c : user.coupons) {
				coupon = call.text("coupon_sn").equals(c.sn) ? c : coupon;
			}
		}
		if (coupon != null) {
			if (coupon.used || coupon.end < Shop.now() || o.goodsMoney < coupon.condition) {
				throw new Shop.ApiError(11, "优惠券不可用");
			}
			coupon.used = true;
			o.couponMoney = coupon.amount;
			o.couponTitle = coupon.title;
		}
		int credit = Math.min(call.number("credit", 0), (Integer) credit(user, o.goodsMoney).get("user_max_credit"));
		user.credit -= credit;
		o.credit = credit;
		o.freight = shop.cart.freight(o.goodsMoney);
		o.pay = Math.max(0, Math.round((o.goodsMoney + o.freight - o.couponMoney - credit / shop.seed().get("credit_rate").getAsFloat()) * 100) / 100f);
		orders.put(o.id, o);
		return ok("下单成功", m("order_id", o.id, "order_wait_pay", counts(user)[0]));
	}

	private Object seckillOrder(Call call) {
		Data.User user = shop.accounts.users.get(call.id("user_id"));
		if (user == null) {
			throw new Shop.ApiError(-102, "请先登录");
		}
		JsonObject s = shop.sales().seckill(call.number("seckill_id", 0));
		int status = shop.sales().status(s);
		Data.Product p = shop.catalog.product(s.get("product").getAsInt());
		String sku = call.text("product_sku");
		if (status != 1) {
			return ok(m("status", status == 2 ? 2 : status == 3 ? 4 : 3, "order_id", "0", "totalMoney", 0, "freightPrice", 0, "payMoney", 0, "unpay_order_count", counts(user)[0]));
		}
		if (sku == null || !p.stock.containsKey(sku)) {
			sku = p.stock.keySet().stream().filter(k -> p.stock.get(k) > 0).findFirst().orElse(null);
		}
		if (sku == null || p.stock.get(sku) < 1) {
			return ok(m("status", 3, "order_id", "0", "totalMoney", 0, "freightPrice", 0, "payMoney", 0, "unpay_order_count", counts(user)[0]));
		}
		Data.Order o = newOrder(user);
		addPart(o, p, sku, 1, s.get("price").getAsFloat());
		shop.sales().sold.merge(s.get("id").getAsInt(), 1, Integer::sum);
		o.freight = 0;
		o.pay = o.goodsMoney;
		orders.put(o.id, o);
		return ok("秒杀成功", m("status", 5, "order_id", String.valueOf(o.id), "totalMoney", o.goodsMoney, "freightPrice", 0, "payMoney", o.pay,
				"unpay_order_count", counts(user)[0]));
	}

	private Object checkoutInfo(Call call) {
		Data.User user = call.user();
		float amount = call.decimal("pay_amount", 0);
		return ok(m("address_list", shop.me().addresses(user), "coupon_list", coupons(user, amount),
				"credit_list", new com.google.gson.Gson().toJson(m("data", credit(user, amount)))));
	}

	private Object couponSn(Call call) {
		Data.User user = call.user();
		String sn = call.required("coupon_sn").trim();
		float amount = call.decimal("pay_amount", 0);
		Data.Coupon found = null;
		for (Data.Coupon c : user.coupons) {
			found = sn.equalsIgnoreCase(c.sn) && !c.used ? c : found;
		}
		if (found == null) {
			for (JsonElement e : shop.seed().getAsJsonArray("coupons")) {
				if (sn.equalsIgnoreCase(e.getAsJsonObject().get("sn").getAsString())) {
					giveCoupon(user, e.getAsJsonObject());
					found = user.coupons.get(user.coupons.size() - 1);
				}
			}
		}
		if (found == null) {
			throw new Shop.ApiError(12, "优惠码无效");
		}
		if (amount < found.condition) {
			throw new Shop.ApiError(11, "订单金额未满" + (int) found.condition + "元");
		}
		return ok(m("coupon_sn", found.sn, "coupon_record_id", found.recordId, "coupon_sn_info", 1, "order_amount", amount - found.amount,
				"coupon_amount", found.amount, "coupon_rule", "满" + (int) found.condition + "元可用"));
	}

	private Object couponCheck(Call call) {
		Data.Order o = order(call);
		Data.User user = call.user();
		if (o.status != 1) {
			throw new Shop.ApiError(13, "订单已支付");
		}
		Data.Coupon c = coupon(user, call.number("coupon_id", 0));
		if (c.used || o.goodsMoney < c.condition) {
			throw new Shop.ApiError(11, "优惠券不可用");
		}
		c.used = true;
		o.couponMoney = c.amount;
		o.couponTitle = c.title;
		o.pay = Math.max(0, o.pay - c.amount);
		return ok(m("coupon_type", 1, "coupon_rule", "满" + (int) c.condition + "元可用", "coupon_amount", c.amount, "order_amount", o.pay));
	}

	private Object payModes(Call call) {
		Data.User user = call.user();
		// The pay result screen asks without an order: nothing is preselected then.
		Data.Order o = call.id("order_id") > 0 ? order(call) : null;
		return ok(m("paymentlist", list(m("pay_type", 1, "pay_name", "钱包支付", "bind", user.bound, "selected", o != null && user.money >= o.pay, "money", user.money),
				m("pay_type", 2, "pay_name", "支付宝支付", "bind", true, "selected", o != null && user.money < o.pay, "money", 0),
				m("pay_type", 3, "pay_name", "微信支付", "bind", true, "selected", false, "money", 0),
				m("pay_type", 4, "pay_name", "银联支付", "bind", true, "selected", false, "money", 0)), "order_credit", o == null ? 0 : o.credit));
	}

	private Data.Order payable(Call call) {
		Data.Order o = order(call);
		if (o.status != 1) {
			throw new Shop.ApiError(13, o.cancelled ? "订单已取消" : "订单已支付");
		}
		if (Shop.now() - o.created > PAY_WITHIN) {
			throw new Shop.ApiError(14, "订单已超时");
		}
		if (call.id("address_id") > 0) {
			o.address = address(call.user(), call.id("address_id"));
		}
		if (o.address == null) {
			throw new Shop.ApiError(10, "请选择收货地址");
		}
		return o;
	}

	/** The order string the pay mode's SDK takes (the billing stand-ins answer unpaid). */
	private Object payString(Call call) {
		Data.Order o = payable(call);
		int type = call.number("pay_type", 1);
		return ok(m("paymsg", type == 1 ? "" : "order_id=" + o.id + "&total_fee=" + o.pay + "&pay_type=" + type));
	}

	private Object payWallet(Call call) {
		Data.User user = call.user();
		Data.Order o = payable(call);
		String pwd = call.required("pay_pwd");
		if (!pwd.equals(user.payPassword == null ? user.password : user.payPassword)) {
			throw new Shop.ApiError(15, "支付密码错误");
		}
		if (user.money < o.pay) {
			throw new Shop.ApiError(16, "余额不足");
		}
		user.money = Math.round((user.money - o.pay) * 100) / 100f;
		shop.me().trade(user, "订单支付", -o.pay);
		paid(o);
		return ok("支付成功", m());
	}

	/** A paid order: the stand-in ships it at once (so its express trace and receipt can follow). */
	void paid(Data.Order o) {
		o.paidAt = Shop.now();
		o.status = 3;
		o.expressNum = "SF" + o.id;
		shop.accounts.users.get(o.user).credit += (int) o.pay;
	}

	private Object weixin(Call call) {
		Data.Order o = orders.get(call.id("order_id"));
		if (o == null) {
			throw new Shop.ApiError(7, "订单不存在");
		}
		// The prepay id, nonce and sign here are made up from the order itself: the sign is only
		// the hex hash code of the prepay id, not the signature that WeChat Pay computes over the
		// request fields with a merchant key, so WeChat Pay would not accept these values for a
		// real payment.
		return ok(m("partnerid", "1900000000", "prepayid", "wx" + o.id, "noncestr", Long.toHexString(o.created), "timestamp", String.valueOf(Shop.now() / 1000),
				"sign", Integer.toHexString(("wx" + o.id).hashCode())));
	}

	/** A goods line's state, as ORDER_EVENT_STATUS indexes it. */
	int partStatus(Data.Part p) {
		if (p.refund != null && p.refund.status < 4) {
			return p.refund.status == 3 ? 9 : 10;
		}
		Data.Order o = p.order;
		if (o.cancelled) {
			return 0;
		}
		switch (o.status) {
		case 1:
			return 4;
		case 2:
			return 1;
		case 3:
			return 2;
		default:
			return p.evaluated ? 14 : 15;
		}
	}

	static final String[] STATUS_NAMES = {"已取消", "待发货", "待收货", "已收货", "待付款", "", "退货中", "", "", "已退款", "退款中", "", "", "", "已评价", "待评价"};

	private static Map<String, Object> button(String name, int type) {
		return m("btn_name", name, "color", "#F64D67", "btn_type", type, "an_color", "#F64D67");
	}

	Map<String, Object> goodsBean(Data.Part p) {
		Data.Product product = shop.catalog.product(p.product);
		int status = partStatus(p);
		List<Map<String, Object>> buttons = new ArrayList<Map<String, Object>>();
		if (status == 1 || status == 2 || status == 15) {
			buttons.add(button("申请退款", 1));
		}
		if (status == 1) {
			buttons.add(button("提醒发货", 2));
		}
		if (status == 2 || status == 14 || status == 15) {
			buttons.add(button("查看物流", 3));
		}
		if (status == 15) {
			buttons.add(button("评价晒单", 5));
		}
		if (status == 10) {
			buttons.add(button("退款详情", 6));
			buttons.add(button("取消退款", 8));
		}
		if (status == 9) {
			buttons.add(button("退款详情", 9));
		}
		Data.Comment c = shop.comments().ofPart(p.id);
		return m("content", c == null ? "" : c.content, "description_score", c == null ? 0 : 5, "delivery_score", c == null ? 0 : 5, "express_score", c == null ? 0 : 5, "rate", "",
				"image_urls", c == null ? list() : c.images, "sales_price", p.price, "market_price", product.market,
				"part_order_status", String.valueOf(status), "goods_title", product.title, "image", shop.picture("p" + product.id),
				"goods_guige_label", "颜色", "goods_guige_value", shop.catalog.colorName(product.color(p.sku)), "goods_iguige_label", "尺码",
				"goods_iguige_value", shop.catalog.sizeName(product.size(p.sku)), "order_part_id", String.valueOf(p.id), "brand_id", product.brand,
				"quantity", p.quantity, "goods_id", product.id, "pay_orderstatus_name", STATUS_NAMES[status], "order_button", buttons,
				"order_id", String.valueOf(p.order.id));
	}

	/** An order's goods grouped by brand, as OrderEventListBeanNew. */
	List<Map<String, Object>> events(Data.Order o, java.util.function.Predicate<Data.Part> which) {
		Map<Integer, Map<String, Object>> byBrand = new LinkedHashMap<Integer, Map<String, Object>>();
		for (Data.Part p : o.parts) {
			if (!which.test(p)) {
				continue;
			}
			int brand = shop.catalog.product(p.product).brand;
			int status = partStatus(p);
			Map<String, Object> event = byBrand.computeIfAbsent(brand, b -> m("event_logo", shop.picture("b" + b), "partner_id", b, "refund_money", 0f,
					"pay_status_name", STATUS_NAMES[status], "event_name", shop.catalog.brands.get(b).get("title").getAsString(), "pay_status", status,
					"goods", new ArrayList<Object>()));
			@SuppressWarnings("unchecked")
			List<Object> goods = (List<Object>) event.get("goods");
			goods.add(goodsBean(p));
			if (p.refund != null && p.refund.status < 4) {
				event.put("refund_money", (Float) event.get("refund_money") + p.refund.money);
			}
		}
		return new ArrayList<Map<String, Object>>(byBrand.values());
	}

	static final String[] ORDER_NAMES = {"已取消", "待付款", "待发货", "待收货", "交易完成"};

	private boolean matches(Data.Order o, String type) {
		switch (type == null ? "" : type) {
		case "nopay":
			return o.status == 1;
		case "nosend":
			return o.status == 2;
		case "noreceive":
			return o.status == 3;
		case "evaluate":
			return o.status == 4 && !o.cancelled && o.parts.stream().anyMatch(p -> !p.evaluated && p.refund == null);
		case "evaluated":
			return o.status == 4 && o.parts.stream().anyMatch(p -> p.evaluated);
		default:
			return true;
		}
	}

	private Object orderList(Call call, boolean refunds) {
		Data.User user = call.user();
		String type = call.text("type");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Data.Order> mine = new ArrayList<Data.Order>();
		for (Data.Order o : orders.values()) {
			if (o.user == user.id && !o.deleted) {
				mine.add(o);
			}
		}
		mine.sort((a, b) -> Long.compare(b.id, a.id));
		for (Data.Order o : mine) {
			java.util.function.Predicate<Data.Part> which = p -> !refunds
					|| p.refund != null && ("refunded".equals(type) ? p.refund.status == 3 : "refunding".equals(type) ? p.refund.status < 3 : p.refund.status < 4);
			if (refunds ? o.parts.stream().noneMatch(which) : !matches(o, type)) {
				continue;
			}
			int goods = 0;
			for (Data.Part p : o.parts) {
				goods += p.quantity;
			}
			out.add(m("pay_status", String.valueOf(o.cancelled ? 4 : o.status), "order_id", String.valueOf(o.id), "pay_at", o.paidAt == 0 ? "" : time(o.paidAt),
					"create_at", time(o.created), "pay_freight", String.valueOf(o.freight), "pay_amount", o.pay, "pay_coupon_money", o.couponMoney,
					"pay_status_name", ORDER_NAMES[o.cancelled ? 0 : o.status], "event", events(o, which),
					"time_diff", o.status == 1 ? (int) Math.max(0, (o.created + PAY_WITHIN - Shop.now()) / 1000) : 0, "goods_total", goods));
		}
		return ok(m("order_total", out.size(), "order_list", page(out, call.number("page_no", 1), call.number("page_size", 10)), "taobao_order_url", ""));
	}

	private int oldStatus(Data.Order o) {
		return o.cancelled ? 4 : o.status == 1 ? 0 : o.status == 2 ? 1 : o.status == 3 ? 2 : 3;
	}

	private static final String[] OLD_NAMES = {"待付款", "待发货", "已发货", "已收货", "已取消"};

	private Object listOld(Call call) {
		Data.User user = call.user();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Order o : orders.values()) {
			if (o.user == user.id && !o.deleted && matches(o, call.text("type"))) {
				int n = 0;
				for (Data.Part p : o.parts) {
					n += p.quantity;
				}
				out.add(m("id", o.id, "status", oldStatus(o), "status_title", OLD_NAMES[oldStatus(o)], "create_time", o.created / 1000, "order_price", o.pay,
						"product_num", n, "image", shop.picture("p" + o.parts.get(0).product), "address_id", o.address == null ? 0 : o.address.id));
			}
		}
		java.util.Collections.reverse(out);
		return ok(m("list", page(out, call.number("pager", 1), call.number("pager_count", 10)), "total_count", out.size()));
	}

	private List<Map<String, Object>> trace(Data.Order o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (o.paidAt == 0) {
			return out;
		}
		long now = Shop.now();
		for (JsonElement e : shop.seed().getAsJsonObject("express").getAsJsonArray("trace")) {
			JsonObject t = e.getAsJsonObject();
			String at = time(now + t.get("minutes").getAsLong() * 60000);
			out.add(0, m("context", t.get("context").getAsString(), "time", at, "ftime", at));
		}
		if (o.status == 4 && !o.cancelled) {
			out.add(0, m("context", "已签收", "time", time(now), "ftime", time(now)));
		}
		return out;
	}

	private Object detail(Call call) {
		Data.Order o = order(call);
		Data.Address a = o.address;
		return ok(m("order_info", m("order_id", String.valueOf(o.id), "pay_freight", String.valueOf(o.freight), "pay_amount", o.pay, "pay_credit", o.credit,
				"pay_at", o.paidAt == 0 ? "" : time(o.paidAt), "create_at", String.valueOf(o.created / 1000), "coupon_title", o.couponTitle, "discount_money", o.couponMoney,
				"pay_status", o.cancelled ? 4 : o.status, "pay_status_name", ORDER_NAMES[o.cancelled ? 0 : o.status], "total_money", o.goodsMoney,
				"event", events(o, p -> true)), "express_info", m("express_name", shop.seed().getAsJsonObject("express").get("name").getAsString(),
				"express_detail", trace(o)), "user_info", m("name", a == null ? "" : a.name, "mobile", a == null ? "" : a.mobile,
				"address", a == null ? "" : shop.me().regionText(a.regionCode) + a.detail)));
	}

	private Object detailOld(Call call) {
		Data.Order o = order(call);
		List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
		for (Data.Part p : o.parts) {
			Data.Product product = shop.catalog.product(p.product);
			products.add(m("product_id", product.id, "product_title", product.title, "pic_url", shop.picture("p" + product.id), "item_price", p.price,
					"item_num", p.quantity, "status", oldStatus(o), "color_name", "颜色", "color_value", shop.catalog.colorName(product.color(p.sku)),
					"size_name", "尺码", "size_value", shop.catalog.sizeName(product.size(p.sku))));
		}
		return ok(m("order", m("id", o.id, "status", oldStatus(o), "status_title", OLD_NAMES[oldStatus(o)], "pay_type", 1, "create_time", o.created / 1000,
				"price", o.pay, "product_price", o.goodsMoney, "freight", o.freight), "product_list", products,
				"address", o.address == null ? null : shop.me().addressBean(o.address)));
	}

	private Object cancel(Call call) {
		Data.Order o = order(call);
		if (o.status != 1 || o.cancelled) {
			throw new Shop.ApiError(13, "该订单不能取消");
		}
		o.cancelled = true;
		o.status = 4;
		for (Data.Part p : o.parts) {
			Data.Product product = shop.catalog.product(p.product);
			product.stock.put(p.sku, product.stock.get(p.sku) + p.quantity);
		}
		Data.User user = call.user();
		user.credit += o.credit;
		for (Data.Coupon c : user.coupons) {
			c.used = c.used && !(c.title.equals(o.couponTitle) && c.amount == o.couponMoney);
		}
		return ok("订单已取消", m("result", true));
	}

	private Object delete(Call call) {
		Data.Order o = order(call);
		if (o.status != 4) {
			throw new Shop.ApiError(13, "该订单不能删除");
		}
		o.deleted = true;
		return ok("订单已删除", m("result", true));
	}

	private Object confirm(Call call) {
		Data.Order o = order(call);
		if (o.status != 3) {
			return ok("该订单不能确认收货", 0);
		}
		o.status = 4;
		return ok("确认收货成功", 1);
	}

	private Object express(Call call) {
		Data.Order o = orders.get(call.id("order_id"));
		if (o == null) {
			throw new Shop.ApiError(7, "订单不存在");
		}
		return ok(m("express_name", shop.seed().getAsJsonObject("express").get("name").getAsString(), "express_num", o.expressNum, "express_detail", trace(o)));
	}
}
