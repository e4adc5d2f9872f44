/*
 * Part of the shop server stand-in: shake (shake_get). Each user has three chances; each shake
 * wins the seed's coupon 2 and is added to the prize records shown to everyone.
 */
package shopserver;

import static shopserver.Shop.m;
import static shopserver.Shop.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Shake {

	static final int CHANCES = 3;
	private final Shop shop;
	private final Map<Long, Integer> used = new ConcurrentHashMap<Long, Integer>();
	private final List<Object> records = new ArrayList<Object>();

	Shake(Shop shop) {
		this.shop = shop;
		shop.register("shake_get", this::shake);
	}

	private synchronized Object shake(Call call) {
		Data.User user = call.user();
		int left = CHANCES - used.getOrDefault(user.id, 0);
		if (left <= 0) {
			throw new Shop.ApiError(1, "您的摇一摇机会已用完", true);
		}
		used.put(user.id, CHANCES - left + 1);
		com.google.gson.JsonObject coupon = shop.seed().getAsJsonArray("coupons").get(1).getAsJsonObject();
		shop.orders.giveCoupon(user, coupon);
		records.add(0, m("user_name", user.name, "user_prize", coupon.get("title").getAsString()));
		return ok("恭喜您摇中" + coupon.get("title").getAsString(), m("luck_chance", left - 1, "popup_style", "dialogue",
				"jump_target", 1, "button_show", false, "prize_record", new ArrayList<Object>(records)));
	}
}
