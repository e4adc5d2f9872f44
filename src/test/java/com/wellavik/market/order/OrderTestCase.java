package com.wellavik.market.order;


import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.CarListNewActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.OrderPayNewActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;


/** Orders' tests: a signed-in user with an address, goods in the cart or an order made on the server. */
public abstract class OrderTestCase extends AppTestCase {

	protected String phone;

	/** One call of the server's API as the app makes it (method and params JSON); the answer's data. */
	protected JsonObject api(String method, String more) {
		String params = "{\"user_id\":" + app.getUserId_2() + ",\"user_token\":\"" + app.getUserToken() + "\"" + more + "}";
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(server.getApiUrl()).openConnection();
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(("method=" + method + "&params=" + URLEncoder.encode(params, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = http.getInputStream()) {
				JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				return body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A new user with an address; gives the address id. */
	protected long userWithAddress() {
		phone = signIn();
		return api("address_save", ",\"name\":\"张三\",\"mobile\":\"13912345678\",\"detail\":\"幸福路1号\",\"region_code\":110105")
				.get("address_id").getAsLong();
	}

	/** A new user's order of a product's SKU, made on the server; gives the order id. */
	protected long order(int product, String sku, int quantity) {
		long address = userWithAddress();
		return api("order_sure", ",\"address_id\":" + address + ",\"product\":[{\"product_id\":" + product + ",\"product_sku\":\"" + sku
				+ "\",\"quantity\":" + quantity + "}]").get("order_id").getAsLong();
	}

	protected JsonObject orderInfo(long order) {
		return api("get_order_detail", ",\"order_id\":" + order).getAsJsonObject("order_info");
	}

	/** A new user with an address and a product's SKU in the cart: the cart screen's check-out. */
	protected Intent checkOut(int product, String sku, int quantity) {
		userWithAddress();
		api("cart_operate", ",\"type\":\"add\",\"product\":[{\"product_id\":" + product + ",\"product_sku\":\"" + sku + "\",\"quantity\":"
				+ quantity + "}]");
		CarListNewActivity cart = launch(CarListNewActivity.class, new Intent());
		waitFor("the cart's total", () -> texts(cart.findViewById(R.id.tv_total_fee)).contains("总计"));
		tap(cart, "结算(1)");
		return next(cart, OrderPayNewActivity.class);
	}

	/** The order list's page on show (the pager keeps the pages beside it laid out too). */
	protected static View page(OrderListTabActivity list) {
		ViewPager pager = list.findViewById(R.id.orderlist_viewpager);
		return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.orderlist_viewpager + ":" + pager.getCurrentItem())
				.getView();
	}

	/** Says yes to the dialog on show. */
	protected static void confirm() {
		tapInDialog("确定");
	}

}
