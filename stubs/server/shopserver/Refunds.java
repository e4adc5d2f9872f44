/*
 * Part of the shop server stand-in: returns and refunds. Apply for a goods line (with uploaded
 * photos), the refund's detail, cancel it, send the return's express number, the old whole-order
 * return request.
 */
package shopserver;

import static shopserver.Shop.list;
import static shopserver.Shop.m;
import static shopserver.Shop.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

final class Refunds {

	private final Shop shop;

	Refunds(Shop shop) {
		this.shop = shop;
		shop.register("get_refund_order_by_part_id", this::form);
		shop.flat("user_apply_refund", this::apply);
		shop.flat("get_refund_info", this::info);
		shop.flat("cancel_refund_order", this::cancel);
		shop.flat("upload_express_info", this::express);
		shop.register("order_return_request", this::returnOrder);
	}

	private Object form(Call call) {
		Data.Part p = shop.orders.part(call);
		Data.User user = call.user();
		Data.Address a = p.order.address;
		List<String[]> second = new ArrayList<String[]>();
		for (JsonElement e : shop.seed().getAsJsonArray("refund_reasons2")) {
			List<String> items = new ArrayList<String>();
			e.getAsJsonArray().forEach(x -> items.add(x.getAsString()));
			second.add(items.toArray(new String[0]));
		}
		List<String> first = new ArrayList<String>();
		shop.seed().getAsJsonArray("refund_reasons").forEach(x -> first.add(x.getAsString()));
		return ok(m("order_id", String.valueOf(p.order.id), "order_part_id", p.id, "max_money", p.price * p.quantity, "quantity", p.quantity,
				"realname", a == null ? user.name : a.name, "mobile", a == null ? user.phone : a.mobile, "reason_type", first, "reason_type2", second));
	}

	private Object apply(Call call) {
		Data.Part p = shop.orders.part(call);
		int status = shop.orders.partStatus(p);
		if (status != 1 && status != 2 && status != 15) {
			throw new Shop.ApiError(18, "该商品不能申请退款");
		}
		int quantity = call.number("refund_quantity", 0);
		if (quantity < 1 || quantity > p.quantity) {
			throw new Shop.ApiError(2, "退款数量有误");
		}
		JsonArray reasons = shop.seed().getAsJsonArray("refund_reasons");
		int reason = call.number("refund_reason", 0);
		Data.Refund r = new Data.Refund();
		r.applied = Shop.now();
		r.quantity = quantity;
		r.money = p.price * quantity;
		r.reason = reason >= 0 && reason < reasons.size() ? reasons.get(reason).getAsString() : "";
		r.comment = call.text("refund_comment") == null ? "" : call.text("refund_comment");
		r.realname = call.text("user_realname");
		r.mobile = call.text("user_mobile");
		r.expressStatus = call.number("refund_express_status", 0);
		call.array("images").forEach(x -> r.images.add(x.getAsString()));
		r.status = status == 1 ? 1 : 2;
		p.refund = r;
		shop.me().message(call.user(), "refund", "退款申请已提交", "您的退款申请已提交，请等待商家处理", p);
		return Shop.ok("退款申请已提交", null);
	}

	private static final String[] NAMES = {"", "退款中", "待寄回商品", "退款成功", "已取消"};
	/** The states as RefundOrderInfoActivity reads refund_status: 0 with the merchant, 1 send the goods back, 4 done, 8 cancelled. */
	private static final int[] APP_STATES = {0, 0, 1, 4, 8};
	/** How long the buyer has to send the goods back. */
	private static final long RETURN_WITHIN = 7 * 86400000L;

	private Object info(Call call) {
		Data.Part p = shop.orders.part(call);
		Data.Refund r = p.refund;
		if (r == null) {
			throw new Shop.ApiError(7, "退款单不存在");
		}
		com.google.gson.JsonObject partner = shop.seed().getAsJsonObject("partner");
		return ok(m("refund_money_service", String.format("%.2f", r.money), "refuse_reason", "", "refund_partner_message", "",
				"refund_success_arr", r.status == 3 ? list("退款已退回钱包") : list(), "fail_reason", "", "refund_note", r.comment,
				"refund_status", APP_STATES[r.status], "refund_status_name", NAMES[r.status], "title", NAMES[r.status],
				"content", r.status == 2 ? "请将商品寄回并填写快递单号" : "商家将在48小时内处理", "refund_comment", r.reason,
				"need_refund_goods", r.status == 2 ? 1 : 0, "refund_express_name", r.expressName, "refund_express_num", r.expressNum,
				"order_part_id", p.id, "refund_express_status", r.expressStatus, "order_time", Math.max(0, (r.applied + RETURN_WITHIN - Shop.now()) / 1000),
				"partner_info", m("username", partner.get("username").getAsString(), "phone", partner.get("phone").getAsString(),
						"return_address", partner.get("return_address").getAsString())));
	}

	private Object cancel(Call call) {
		Data.Part p = shop.orders.part(call);
		if (p.refund == null || p.refund.status >= 3) {
			return ok("该退款不能取消", 0);
		}
		p.refund = null;
		return ok("取消退款成功", 1);
	}

	private Object express(Call call) {
		Data.Part p = shop.orders.part(call);
		String num = call.text("express_num");
		if (p.refund == null || p.refund.status >= 3 || num == null || num.trim().isEmpty()) {
			return ok("提交失败", 0);
		}
		for (JsonElement e : shop.seed().getAsJsonArray("expresses")) {
			if (e.getAsJsonObject().get("id").getAsInt() == call.number("express_id", 0)) {
				p.refund.expressName = e.getAsJsonObject().get("name").getAsString();
			}
		}
		p.refund.expressNum = num.trim();
		p.refund.status = 1;
		return ok("提交成功", 1);
	}

	private Object returnOrder(Call call) {
		Data.Order o = shop.orders.order(call);
		if (o.status < 2 || o.cancelled) {
			throw new Shop.ApiError(18, "该订单不能退货");
		}
		for (Data.Part p : o.parts) {
			if (p.refund == null) {
				Data.Refund r = new Data.Refund();
				r.applied = Shop.now();
				r.quantity = p.quantity;
				r.money = p.price * p.quantity;
				r.reason = call.text("reason") == null ? "" : call.text("reason");
				r.comment = r.reason;
				r.mobile = call.text("contact");
				r.expressName = call.text("out_express_name") == null ? "" : call.text("out_express_name");
				r.expressNum = call.text("logistics") == null ? "" : call.text("logistics");
				p.refund = r;
			}
		}
		return ok("退货申请已提交", m("result", true));
	}
}
