/*
 * Tests the order list and the order detail for orders made directly on the server with order().
 * list opens the list on the tab given as pageNum and waits for a label. detail then taps the
 * paid-amount line on the page on show. It builds the detail screen through an ActivityController
 * so a test can drive its lifecycle later. One test cancels an unpaid order and then deletes it.
 * The other pays through the API, opens the express trace, reloads the detail and confirms
 * receipt. Each test checks the server's pay_status or answer code after the UI step.
 */
package com.wellavik.market.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.ExpressInfoActivity;
import com.wellavik.market.activity.OrderDetailNewActivity;
import com.wellavik.market.activity.OrderListTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrdersTest extends OrderTestCase {

	/**
	 * The list loads from the server after launch, so the helper returns only once the expected
	 * text is shown.
	 */
	private OrderListTabActivity list(int tab, String showing) {
		OrderListTabActivity list = launch(OrderListTabActivity.class, new Intent(app, OrderListTabActivity.class).putExtra("pageNum", tab));
		waitFor(showing + " in the list", () -> shown(list).contains(showing));
		return list;
	}

	/**
	 * The tap goes to page(list) and not to the whole window. The pager also lays out the pages
	 * beside the current one, so a window-wide search could find another tab's order.
	 */
	private ActivityController<OrderDetailNewActivity> detail(int tab, String state) {
		OrderListTabActivity list = list(tab, state);
		tap(page(list), "实付款：");
		// The controller is kept, not just the activity, so a test can later stop and restart the
		// same detail screen.
		ActivityController<OrderDetailNewActivity> detail = Robolectric.buildActivity(OrderDetailNewActivity.class,
				next(list, OrderDetailNewActivity.class)).setup();
		waitFor("the detail", () -> shown(detail.get()).contains("收货人 :张三"));
		return detail;
	}

	@Test
	public void anUnpaidOrderIsCancelledFromItsDetailThenDeletedFromTheList() {
		long order = order(106, "10611", 1);
		// Tab 1 is where the new unpaid order shows, with its state label.
		OrderDetailNewActivity detail = detail(1, "待付款").get();
		assertFalse(shown(detail), shown(detail).contains("确认收货"));
		tap(detail, "取消订单");
		confirm();
		waitFor("the cancel", detail::isFinishing);
		// The server reports pay_status 4 for the order after the cancel.
		assertEquals(4, orderInfo(order).get("pay_status").getAsInt());
		// Tab 0 lists the cancelled order with its delete action.
		OrderListTabActivity list = list(0, "删除订单");
		tap(page(list), "删除订单");
		confirm();
		waitFor("the order to go", () -> !shown(list).contains("删除订单"));
		// After deletion the detail call has no data object. api then returns the whole body,
		// whose code is 7.
		assertEquals(7, api("get_order_detail", ",\"order_id\":" + order).get("code").getAsInt());
	}

	@Test
	public void aShippedOrderShowsItsExpressOnceBackFromTheTraceAndIsReceived() {
		long order = order(106, "10611", 1);
		server.shop().topUp(phone, 50);
		// Topping up 50 and paying with the pay password through the API moves the order to tab 3,
		// the one the detail helper opens next.
		api("orderpay_data_sub", ",\"order_id\":" + order + ",\"pay_pwd\":\"123456\"");
		ActivityController<OrderDetailNewActivity> screen = detail(3, "待收货");
		OrderDetailNewActivity detail = screen.get();
		assertTrue(shown(detail), shown(detail).contains("快件正在派送中"));
		tap(detail, "查看物流");
		ExpressInfoActivity express = launch(ExpressInfoActivity.class, next(detail, ExpressInfoActivity.class));
		waitFor("the trace", () -> shown(express).contains("快件已从仓库发出"));
		// The adapter set before leaving is remembered, so the wait below can tell when the detail
		// has really loaded again.
		ListView goods = detail.findViewById(R.id.expandable_order_product_list);
		Object loaded = goods.getAdapter();
		// Walks the screen through the lifecycle as if the user had gone to the trace screen and
		// come back.
		screen.pause().stop().restart().start().resume();
		waitFor("the detail loaded again", () -> goods.getAdapter() != loaded);
		// After the reload the express line must still show the latest trace entry.
		assertEquals("快件正在派送中", ((TextView) detail.findViewById(R.id.tv_express_context)).getText().toString());
		tap(detail, "确认收货");
		confirm();
		waitFor("the receipt", detail::isFinishing);
		assertEquals(4, orderInfo(order).get("pay_status").getAsInt());
	}
}
