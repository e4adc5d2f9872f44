package com.wellavik.market.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.wellavik.market.R;
import com.wellavik.market.activity.OrderPayModeActivity;
import com.wellavik.market.activity.OrderPayNewActivity;

import org.junit.Test;

public class OrderConfirmTest extends OrderTestCase {

	@Test
	public void theCartsGoodsBecomeAnOrderToPay() {
		OrderPayNewActivity confirm = launch(OrderPayNewActivity.class, checkOut(106, "10611", 2));
		waitFor("the address", () -> shown(confirm).contains("收货人 :张三"));
		assertTrue(shown(confirm), shown(confirm).contains("29.80"));
		confirm.findViewById(R.id.orderpay_commit).performClick();
		Intent pay = next(confirm, OrderPayModeActivity.class);
		long order = pay.getLongExtra("orderId", 0);
		assertEquals(29.8f, pay.getFloatExtra("mTotalPrice", 0), 0.001f);
		assertEquals(29.8f, orderInfo(order).get("pay_amount").getAsFloat(), 0.001f);
		assertEquals(0, api("cart_operate", ",\"type\":\"list\"").get("count").getAsInt());
	}
}
