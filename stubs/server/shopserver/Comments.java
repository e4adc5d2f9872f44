/*
 * Part of the shop server stand-in: comments. A product's comments, evaluations of received goods
 * (with uploaded photos), replies on specials, my comments.
 */
package shopserver;

import static shopserver.Shop.list;
import static shopserver.Shop.m;
import static shopserver.Shop.ok;
import static shopserver.Shop.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class Comments {

	private final Shop shop;
	private final List<Data.Comment> comments = new CopyOnWriteArrayList<Data.Comment>();
	private int nextId = 1;

	Comments(Shop shop) {
		this.shop = shop;
		for (JsonElement e : shop.seed().getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			Data.Comment c = add("goods", o.get("product").getAsInt(), 0, o.get("user").getAsString(), o.get("content").getAsString());
			c.time = Shop.now() - o.get("hours").getAsLong() * 3600000L;
			c.color = o.get("color").getAsInt();
			c.size = o.get("size").getAsInt();
		}
		shop.flat("get_goods_comment", this::goodsComments);
		shop.register("get_comment_list", this::more);
		shop.register("add_comment", this::reply);
		shop.flat("user_evaluation_save", this::evaluate);
		shop.flat("my_comment_list_get", this::mine);
		shop.flat("my_comment_delete", this::delete);
	}

	private synchronized Data.Comment add(String type, int target, long user, String name, String content) {
		Data.Comment c = new Data.Comment();
		c.id = nextId++;
		c.type = type;
		c.target = target;
		c.product = "goods".equals(type) ? target : 0;
		c.user = user;
		c.userName = name;
		c.content = content;
		c.time = Shop.now();
		comments.add(0, c);
		return c;
	}

	int count(int product) {
		return count("goods", product);
	}

	int count(String type, int target) {
		int n = 0;
		for (Data.Comment c : comments) {
			n += c.type.equals(type) && c.target == target ? 1 : 0;
		}
		return n;
	}

	Data.Comment ofPart(int part) {
		for (Data.Comment c : comments) {
			if (c.part == part) {
				return c;
			}
		}
		return null;
	}

	private Object goodsComments(Call call) {
		Data.Product p = shop.catalog.product(call.number("product_id", 0));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Comment c : comments) {
			if ("goods".equals(c.type) && c.target == p.id) {
				out.add(m("user_name", c.userName, "content", c.content, "create_at", c.time / 1000,
						"guige", list(m("size", c.size == 0 ? "" : shop.catalog.sizeName(c.size), "color", c.color == 0 ? "" : shop.catalog.colorName(c.color)))));
			}
		}
		return ok(m("comments_sroce", "5.0", "comments", page(out, call.number("page_no", 1), 10)));
	}

	private Map<String, Object> model(Data.Comment c) {
		return m("id", c.id, "user_id", (int) c.user, "nickname", c.userName, "avatar", c.avatar, "content", c.content, "create_at", Orders.time(c.time),
				"reply_nickname", c.replyName, "reply_user_id", (int) c.replyUser);
	}

	/** A product's latest comments, as the goods detail shows them (it links to the rest past three). */
	List<Map<String, Object>> latest(int product) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Comment c : comments) {
			if ("goods".equals(c.type) && c.target == product && out.size() < 5) {
				out.add(model(c));
			}
		}
		return out;
	}

	private Object more(Call call) {
		String type = call.text("type") == null ? "goods" : call.text("type");
		int id = call.number("id", 0);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Comment c : comments) {
			if (c.type.equals(type) && c.target == id) {
				out.add(model(c));
			}
		}
		return ok(m("evaluate_count", out.size(), "evaluate_data", page(out, call.number("page_no", 1), call.number("page_size", 20))));
	}

	private Object reply(Call call) {
		Data.User user = call.user();
		String content = call.required("content").trim();
		if (content.isEmpty()) {
			throw new Shop.ApiError(1, "请输入评论内容");
		}
		String type = call.text("type") == null ? "campaign" : call.text("type");
		int id = call.number("id", 0);
		Data.Comment c = add(type, id, user.id, user.name, content);
		c.avatar = user.image;
		c.replyTo = call.number("reply_id", 0);
		c.replyUser = call.number("reply_user_id", 0);
		Data.User to = shop.accounts.users.get(c.replyUser);
		c.replyName = to == null ? "" : to.name;
		return ok("评论成功", m("evaluate_data", m("code", 0, "msg", "", "evaluate_count", count(type, id))));
	}

	private Object evaluate(Call call) {
		Data.User user = call.user();
		int n = 0;
		for (JsonElement e : call.array("evaluationarr")) {
			JsonObject o = e.getAsJsonObject();
			Data.Part p = shop.orders.parts.get(o.get("order_part_id").getAsInt());
			if (p == null || p.order.user != user.id) {
				throw new Shop.ApiError(7, "订单不存在");
			}
			if (shop.orders.partStatus(p) != 15) {
				throw new Shop.ApiError(19, "该商品不能评价");
			}
			String content = o.has("content") ? o.get("content").getAsString().trim() : "";
			if (content.isEmpty()) {
				throw new Shop.ApiError(1, "请填写评价内容");
			}
			Data.Comment c = add("goods", p.product, user.id, user.name, content);
			c.avatar = user.image;
			c.part = p.id;
			Data.Product product = shop.catalog.product(p.product);
			c.color = product.color(p.sku);
			c.size = product.size(p.sku);
			if (o.has("image_urls") && o.get("image_urls").isJsonArray()) {
				o.getAsJsonArray("image_urls").forEach(x -> c.images.add(x.getAsString()));
			}
			p.evaluated = true;
			n++;
		}
		if (n == 0) {
			throw new Shop.ApiError(1, "请填写评价内容");
		}
		return Shop.ok("评价成功", null);
	}

	private Object mine(Call call) {
		Data.User user = call.user();
		boolean replies = call.number("is_reply", 0) == 1;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Data.Comment c : comments) {
			if (replies ? c.replyUser == user.id : c.user == user.id) {
				Map<String, Object> goods;
				if ("goods".equals(c.type)) {
					Data.Product p = shop.catalog.product(c.target);
					goods = m("id", p.id, "type", "goods", "img", shop.picture("p" + p.id), "buyer_url", "", "title", p.title, "name", p.title, "weixin", "");
				} else {
					goods = m("id", c.target, "type", c.type, "img", shop.picture("special" + c.target), "buyer_url", shop.sales().buyerUrl(c.target), "title", "专场", "name", "买手", "weixin", "");
				}
				out.add(m("evaluate_id", c.id, "nickname", c.userName, "avatar", c.avatar, "content", c.content, "create_at", Orders.time(c.time),
						"goods_infor", goods));
			}
		}
		return ok(m("count", out.size(), "comments_list", page(out, call.number("page_no", 1), call.number("page_size", 20))));
	}

	private Object delete(Call call) {
		Data.User user = call.user();
		int id = call.number("id", 0);
		for (Data.Comment c : comments) {
			if (c.id == id && c.user == user.id) {
				comments.remove(c);
				return Shop.ok("删除成功", null);
			}
		}
		throw new Shop.ApiError(7, "评论不存在");
	}
}
