/*
 * Pays new server-made orders from the pay-mode screen. payModes opens that screen from the
 * wait-pay tab. payByWallet confirms, types the wallet password and waits for the wallet screen to
 * finish. The tests cover a wallet payment, an unbound wallet that must be bound first, an Alipay
 * attempt that comes back unpaid, and a WeChat prepay. Each one checks the server's pay_status or
 * wallet balance afterwards. The last test buys overseas goods from the home page, where an ID
 * card must be added before the order can be submitted.
 */
package com.wellavik.market.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellavik.market.R;
import com.wellavik.market.activity.AddIDCardActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.ModifyPwdActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.OrderPayModeActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.activity.OrderPayResultActivity;
import com.wellavik.market.activity.PayWalletActivity;

import android.content.Intent;

import com.wellavik.market.home.HomeTest;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.product.ProductDetailTest;
import com.wellavik.market.util.Util;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends OrderTestCase {

	/** The pay mode screen of a new order, as the wait-pay list opens it. */
	private OrderPayModeActivity payModes(long order) {
		// Tab 1 is the wait-pay list. A 19.90 amount is what a single product 106 order shows
		// there.
		OrderListTabActivity list = launch(OrderListTabActivity.class, new Intent(app, OrderListTabActivity.class).putExtra("pageNum", 1));
		waitFor("the order in the list", () -> shown(list).contains("19.90"));
		// Only the page on show is searched, because the neighbouring pages are laid out too.
		tap(page(list), "去支付");
		OrderPayModeActivity pay = launch(OrderPayModeActivity.class, next(list, OrderPayModeActivity.class));
		waitFor("the pay modes", () -> shown(pay).contains("支付宝支付"));
		return pay;
	}

	/** Confirms the chosen wallet and pays with its password. */
	private void payByWallet(OrderPayModeActivity pay) {
		// The wallet must already be the chosen mode. The test that binds it clicks it in the list
		// before calling this.
		tap(pay, "确认支付");
		PayWalletActivity wallet = launch(PayWalletActivity.class, next(pay, PayWalletActivity.class));
		type(wallet, R.id.paywallet_password, "123456");
		tap(wallet, "确认支付");
		// The wallet screen finishes once the payment answer comes back, so server checks after
		// this see the paid order.
		waitFor("the payment", wallet::isFinishing);
	}

		@Test
	public void theWalletPaysTheOrder() {
		// The order costs 19.90 and the wallet is topped up by 50. Paying leaves 50 - 19.90 =
		// 30.10, checked below with pay_status 3.
		long order = order(106, "10611", 1);
		server.shop().topUp(phone, 50);
		payByWallet(payModes(order));
		assertEquals(30.1f, server.shop().balance(phone), 0.001f);
		assertEquals(3, orderInfo(order).get("pay_status").getAsInt());
	}

	@Test
	public void anUnboundWalletAsksToBeBoundAndPaysOnceBoundFromTheWallet() {
		long order = order(106, "10611", 1);
		server.shop().topUp(phone, 50);
		// The new user's wallet is not bound yet. Clicking the first mode, the wallet, only shows
		// a toast asking for binding.
		ListView unbound = payModes(order).findViewById(R.id.orderpay_paymode_listview);
		unbound.performItemClick(null, 0, 0);
		assertEquals("请先绑定钱包", ShadowToast.getTextOfLatestToast());
		// Binding goes through the main screen's wallet. Reaching the password screen is the sign
		// that the binding went through.
		next(bindFromTheWallet(startApp(), "13755500001"), ModifyPwdActivity.class);
		// The pay-mode screen is opened again so it loads the now-bound wallet.
		OrderPayModeActivity pay = payModes(order);
		ListView modes = pay.findViewById(R.id.orderpay_paymode_listview);
		modes.performItemClick(null, 0, 0);
		payByWallet(pay);
		assertEquals(3, orderInfo(order).get("pay_status").getAsInt());
	}

	@Test
	public void alipayAnswersUnpaidAndTheResultScreenOffersToPayAgain() {
		long order = order(106, "10611", 1);
		OrderPayModeActivity pay = payModes(order);
		ListView modes = pay.findViewById(R.id.orderpay_paymode_listview);
		// Position 1 is the Alipay mode.
		modes.performItemClick(null, 1, 1);
		tap(pay, "确认支付");
		OrderPayResultActivity result = launch(OrderPayResultActivity.class, next(pay, OrderPayResultActivity.class));
		waitFor("the result's pay modes", () -> shown(result).contains("支付宝支付"));
		// The result screen shows the amount, the freight and a pay-again action. The server still
		// keeps the order at pay_status 1, unpaid.
		assertTrue(shown(result), shown(result).contains("19.90") && shown(result).contains("运费:10.00") && shown(result).contains("重新支付"));
		assertEquals(1, orderInfo(order).get("pay_status").getAsInt());
	}

	/** WeChat pay from the me page's wait-pay orders: its prepay call reaches the stand-in, and WeChat (a stand-in) leaves it unpaid. */
	@Test
	public void weChatPayGetsItsPrepayFromTheServerAndTheOrderStaysUnpaid() {
		long order = order(106, "10611", 1);
		NewMainActivity main = startApp();
		tap(main, "我的");
		waitFor("the me page", () -> main.findViewById(R.id.usercenter_order_waitpay_layout) != null);
		tap(main, "待付款");
		// This path opens the wait-pay list from the me page, not with a pageNum extra as payModes
		// does.
		OrderListTabActivity list = launch(OrderListTabActivity.class, next(main, OrderListTabActivity.class));
		waitFor("the order in the list", () -> shown(list).contains("19.90"));
		tap(list, "去支付");
		OrderPayModeActivity pay = launch(OrderPayModeActivity.class, next(list, OrderPayModeActivity.class));
		waitFor("the pay modes", () -> shown(pay).contains("微信支付"));
		ListView modes = pay.findViewById(R.id.orderpay_paymode_listview);
		// Position 2 is the WeChat mode.
		modes.performItemClick(null, 2, 2);
		tap(pay, "确认支付");
		// The stored WX_ORDERID becomes this order's id only once the prepay answer has been
		// handled.
		waitFor("the WeChat prepay", () -> Util.getPreferenceLong(app, "WX_ORDERID", 0L) == order);
		// A connection-failure toast would mean the prepay call never reached the server.
		assertNotEquals("无法连接服务器，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(1, orderInfo(order).get("pay_status").getAsInt());
	}

	/** Overseas goods ("seabuy") bought now from the home page's product link reach the order's ID-card box; with the card given they become an order. */
	@Test
	public void overseasGoodsBoughtNowAskForTheReceiversIdCard() {
		// Only an address is needed here. The goods come from the home page, not from the cart.
		userWithAddress();
		NewMainActivity main = startApp();
		View home = main.getWindow().getDecorView();
		ListView rows = HomeTest.homeList(main);
		// The row index sits in an array because the lambda below must change it between polls.
		int[] row = {0};
		Predicate<View> link = v -> v.getTag() instanceof BrandHomeBean && ((BrandHomeBean) v.getTag()).getType() == 1;
		// While no link view is found, each poll scrolls the home list one row further. The wait
		// ends once the link's picture has a drawable, so the tap hits a loaded picture.
		waitFor("the overseas product's picture", () -> {
			if (find(home, link) == null) {
				rows.setSelection(row[0]++);
			}
			return find(home, link) != null && ((ImageView) find(home, link)).getDrawable() != null;
		});
		tapPicture(find(home, link));
		BranchActivity detail = launch(BranchActivity.class, next(main, BranchActivity.class));
		waitFor("the product", () -> shown(detail).contains("宽口径奶瓶"));
		ProductDetailTest.chooseSku(detail.findViewById(R.id.query_buy), "白色", "均码");
		OrderPayNewActivity confirm = launch(OrderPayNewActivity.class, next(detail, OrderPayNewActivity.class));
		// The ID-card box shows only for these goods, so the test waits for it before tapping into
		// it.
		waitFor("the ID-card box", () -> confirm.findViewById(R.id.ll_addidcard).isShown());
		tap(confirm, "添加收货人身份证信息");
		Intent ask = next(confirm, AddIDCardActivity.class);
		AddIDCardActivity card = launch(AddIDCardActivity.class, ask);
		type(card, R.id.addressedit_idcard, "110105199003071239");
		tap(card, "保存");
		waitFor("the card to be saved", card::isFinishing);
		// The card screen was launched on its own, so its result is handed back to the confirm
		// screen under the intent that asked for it.
		shadowOf(confirm).receiveResult(ask, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		tap(confirm, "提交订单");
		long order = next(confirm, OrderPayModeActivity.class).getLongExtra("orderId", 0);
		// With the card given, submitting makes an order whose pay_amount on the server is 59.
		assertEquals(59f, orderInfo(order).get("pay_amount").getAsFloat(), 0.001f);
	}
}
