/*
 * Checks that cart goods become an order through the confirm screen. Each test gets a check-out
 * intent from checkOut, which creates a new user with an address and cart goods. It launches the
 * confirm screen with that intent, waits for the server's data to show, and taps submit. It then
 * checks the pay-mode intent and the server's own order record. The coupon test goes through the
 * coupon picker first. It launches the picker itself and hands the picker's result back to the
 * confirm screen by hand.
 */
package com.wellavik.market.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.wellavik.market.R;
import com.wellavik.market.activity.CouponEnableDialogActivity;
import com.wellavik.market.activity.OrderPayModeActivity;
import com.wellavik.market.activity.OrderPayNewActivity;

import org.junit.Test;

public class OrderConfirmTest extends OrderTestCase {

	@Test
	public void theCartsGoodsBecomeAnOrderToPay() {
		// Two of product 106 are put in the cart. The same 29.80 is expected on screen, in the
		// pay-mode intent's mTotalPrice and as the server's pay_amount.
		OrderPayNewActivity confirm = launch(OrderPayNewActivity.class, checkOut(106, "10611", 2));
		// The screen fills in from the server, so the test waits for the receiver line before
		// reading the total.
		waitFor("the address", () -> shown(confirm).contains("收货人 :张三"));
		assertTrue(shown(confirm), shown(confirm).contains("29.80"));
		tap(confirm, "提交订单");
		Intent pay = next(confirm, OrderPayModeActivity.class);
		// The default 0 is returned only if the confirm screen sent no orderId. orderInfo would
		// then ask for an order that does not exist.
		long order = pay.getLongExtra("orderId", 0);
		assertEquals(29.8f, pay.getFloatExtra("mTotalPrice", 0), 0.001f);
		assertEquals(29.8f, orderInfo(order).get("pay_amount").getAsFloat(), 0.001f);
		// A count of 0 from the server's cart list shows that submitting emptied the cart of the
		// ordered goods.
		assertEquals(0, api("cart_operate", ",\"type\":\"list\"").get("count").getAsInt());
	}

	@Test
	public void aChosenCouponLowersTheOrder() {
		OrderPayNewActivity confirm = launch(OrderPayNewActivity.class, checkOut(101, "10111", 2));
		waitFor("the coupons", () -> shown(confirm).contains("不使用优惠劵"));
		tap(confirm, "不使用优惠劵");
		Intent choose = next(confirm, CouponEnableDialogActivity.class);
		// next only gives the intent the confirm screen started, so the picker screen has to be
		// launched here.
		CouponEnableDialogActivity coupons = launch(CouponEnableDialogActivity.class, choose);
		ListView list = coupons.findViewById(R.id.lv_coupon);
		// Position 0 chooses the first coupon the picker lists. No row view is needed, so null is
		// passed.
		list.performItemClick(null, 0, 0);
		waitFor("the coupon's check", coupons::isFinishing);
		// The picker was launched on its own, so its result code and intent are delivered to the
		// confirm screen by hand. They go under the same intent the confirm screen started.
		shadowOf(confirm).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// Both the coupon's condition text and the lowered total of 79.80 must be on screen before
		// submitting.
		assertTrue(shown(confirm), shown(confirm).contains("满50元可用") && shown(confirm).contains("79.80"));
		tap(confirm, "提交订单");
		JsonObject order = orderInfo(next(confirm, OrderPayModeActivity.class).getLongExtra("orderId", 0));
		assertEquals(79.8f, order.get("pay_amount").getAsFloat(), 0.001f);
		assertEquals("新人专享券", order.get("coupon_title").getAsString());
	}
}
