/*
 * Part of the shop server stand-in: the records it keeps in memory (users, products, cart lines,
 * orders and their goods, refunds, comments).
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

	private Data() {
	}

	static final class User {
		long id;
		String phone;
		String email;
		String password;
		String payPassword;
		String name;
		/** Whether the user saved a nickname (until then the user info's username is the phone). */
		boolean named;
		/** Whether the user bound a phone (the wallet offers to bind until then). */
		boolean bound;
		String image = "";
		float money;
		int credit;
		String cartKey;
		final Set<String> signDays = new LinkedHashSet<String>();
		final Map<String, String> baby = new LinkedHashMap<String, String>();
		final List<Address> addresses = new ArrayList<Address>();
		/** product id to the time it was collected. */
		final Map<Integer, Long> favs = new LinkedHashMap<Integer, Long>();
		final List<Coupon> coupons = new ArrayList<Coupon>();
		final List<Trade> trades = new ArrayList<Trade>();
		final List<Message> messages = new ArrayList<Message>();
		/** Customer service chat: [content, time, from client "1"/"0"]. */
		final List<String[]> chat = new ArrayList<String[]>();
		final Set<Integer> reminders = new LinkedHashSet<Integer>();
		final Set<Integer> likes = new LinkedHashSet<Integer>();
	}

	static final class Address {
		long id;
		String name;
		String mobile;
		String detail;
		int regionCode;
		String idcard = "";
		boolean isDefault;
	}

	static final class Product {
		int id;
		String title;
		int brand;
		int cate;
		float price;
		float market;
		int sales;
		int[] colors;
		int[] sizes;
		/** sku id to stock. */
		final Map<String, Integer> stock = new LinkedHashMap<String, Integer>();
		final List<String> tags = new ArrayList<String>();
		boolean oversea;
		String country = "";

		String sku(int color, int size) {
			return String.valueOf(id * 100 + color * 10 + size);
		}

		int color(String sku) {
			return Integer.parseInt(sku) % 100 / 10;
		}

		int size(String sku) {
			return Integer.parseInt(sku) % 10;
		}

		int totalStock() {
			int total = 0;
			for (int n : stock.values()) {
				total += n;
			}
			return total;
		}
	}

	static final class Line {
		int id;
		int product;
		String sku;
		int quantity;
		int seckill;
		boolean selected = true;
	}

	static final class Coupon {
		int recordId;
		int couponId;
		String title;
		float amount;
		float condition;
		long begin;
		long end;
		String sn = "";
		boolean used;
	}

	static final class Trade {
		long id;
		long time;
		String name;
		float value;
		float remain;
	}

	static final class Message {
		String id;
		String type;
		String title;
		String content;
		long time;
		boolean read;
	}

	static final class Order {
		long id;
		long user;
		Address address;
		long created;
		long paidAt;
		float goodsMoney;
		float freight;
		float couponMoney;
		String couponTitle = "";
		int credit;
		float pay;
		/** 1 unpaid, 2 paid, 3 shipped, 4 closed (received or cancelled). */
		int status = 1;
		boolean cancelled;
		boolean deleted;
		String expressNum = "";
		final List<Part> parts = new ArrayList<Part>();
	}

	/** One goods line of an order (order_part_id). */
	static final class Part {
		int id;
		Order order;
		int product;
		String sku;
		int quantity;
		float price;
		boolean evaluated;
		Refund refund;
	}

	static final class Refund {
		long applied;
		int quantity;
		float money;
		String reason;
		String comment;
		String realname;
		String mobile;
		int expressStatus;
		List<String> images = new ArrayList<String>();
		/** 1 applied, 2 waiting for the goods' express, 3 refunded, 4 cancelled. */
		int status = 1;
		String expressName = "";
		String expressNum = "";
	}

	static final class Comment {
		int id;
		int product;
		long user;
		String userName;
		String avatar = "";
		String content;
		long time;
		int color;
		int size;
		/** "goods" for a product's evaluation; other types are replies on specials. */
		String type = "goods";
		int target;
		int replyTo;
		long replyUser;
		String replyName = "";
		int part;
		List<String> images = new ArrayList<String>();
	}
}
