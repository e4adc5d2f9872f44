package com.wellavik.market.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.wellavik.market.R;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.OrderPayModeActivity;
import com.wellavik.market.activity.OrderPayResultActivity;
import com.wellavik.market.activity.PayWalletActivity;

import android.content.Intent;

import org.junit.Test;

public class PayTest extends OrderTestCase {

	/** The pay mode screen of a new order, as the wait-pay list opens it. */
	private OrderPayModeActivity payModes(long order) {
		OrderListTabActivity list = launch(OrderListTabActivity.class, new Intent(app, OrderListTabActivity.class).putExtra("pageNum", 1));
		waitFor("the order in the list", () -> shown(list).contains("19.90"));
		tap(page(list), "去支付");
		OrderPayModeActivity pay = launch(OrderPayModeActivity.class, next(list, OrderPayModeActivity.class));
		waitFor("the pay modes", () -> shown(pay).contains("支付宝支付"));
		return pay;
	}

	@Test
	public void theWalletPaysTheOrder() {
		long order = order(106, "10611", 1);
		server.shop().topUp(phone, 50);
		OrderPayModeActivity pay = payModes(order);
		tap(pay, "确认支付");
		PayWalletActivity wallet = launch(PayWalletActivity.class, next(pay, PayWalletActivity.class));
		((EditText) wallet.findViewById(R.id.paywallet_password)).setText("123456");
		tap(wallet, "确认支付");
		waitFor("the payment", wallet::isFinishing);
		assertEquals(30.1f, server.shop().balance(phone), 0.001f);
		assertEquals(3, orderInfo(order).get("pay_status").getAsInt());
	}

	@Test
	public void alipayAnswersUnpaidAndTheResultScreenOffersToPayAgain() {
		long order = order(106, "10611", 1);
		OrderPayModeActivity pay = payModes(order);
		ListView modes = pay.findViewById(R.id.orderpay_paymode_listview);
		modes.performItemClick(null, 1, 1);
		tap(pay, "确认支付");
		OrderPayResultActivity result = launch(OrderPayResultActivity.class, next(pay, OrderPayResultActivity.class));
		waitFor("the result's pay modes", () -> shown(result).contains("支付宝支付"));
		assertTrue(shown(result), shown(result).contains("19.90") && shown(result).contains("运费:10.00") && shown(result).contains("重新支付"));
		assertEquals(1, orderInfo(order).get("pay_status").getAsInt());
	}
}
