/*
 * Drives the after-sales refund screens against the test shop server. Each test signs in and has
 * OrderSetup create a paid order line on the server, then taps through the screens as a user
 * would. It checks both what the screens show and what OrderSetup.refundOf reads back from the
 * server. refundForm is the shared route from the order list through the received-goods choice to
 * RefundActivity. From there the tests fill the form and submit, or follow on into
 * RefundOrderInfoActivity and the express screen.
 */
package com.wellavik.market.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderDetailNewActivity;
import com.wellavik.market.activity.OrderListTabActivity;
import com.wellavik.market.activity.OrderTuiKuanActivity;
import com.wellavik.market.activity.RefundActivity;
import com.wellavik.market.activity.RefundOrderExpressActivity;
import com.wellavik.market.activity.RefundOrderInfoActivity;
import com.wellavik.market.activity.TuikuanChooseMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderSetup;

public class RefundTest extends AppTestCase {

	/** The refund form of a shipped order's goods, as the order list and the choice of "received" open it. */
	private RefundActivity refundForm() {
		// The list opens with pageNum 3, the tab on which this helper expects the "申请退款" button of
		// the line OrderSetup.paidOrder created; the wait below fails if that text never appears.
		OrderListTabActivity orders = launch(OrderListTabActivity.class, new Intent(app, OrderListTabActivity.class).putExtra("pageNum", 3));
		waitFor("the shipped order", () -> texts(orders.getWindow().getDecorView()).contains("申请退款"));
		tap(orders.getWindow().getDecorView(), "申请退款");
		TuikuanChooseMode choose = launch(TuikuanChooseMode.class, started(orders, TuikuanChooseMode.class));
		tap(choose, "已收到货");
		// Peeking leaves the recorded intent in the queue, so started on the next line can still
		// take it once the choice screen has acted on the tap.
		waitFor("the refund form", () -> shadowOf(choose).peekNextStartedActivity() != null);
		return launch(RefundActivity.class, started(choose, RefundActivity.class));
	}

	@Test
	public void applyForARefundWithAPhotoFromTheOrderList() throws Exception {
		String phone = signIn();
		int part = OrderSetup.paidOrder(server, phone, false);
		RefundActivity form = refundForm();
		((EditText) form.findViewById(R.id.et_Refund_number)).setText("1");
		tap(form, "请选择退款原因");
		tapInDialog("尺码不合适");
		tap(form, "请选择细化原因");
		tapInDialog("偏大");
		// tapPicture opens the picture chooser dialog, and choosing "从相册选择" starts a gallery
		// screen. Screens.pickPhoto answers that screen with a photo file, so the form holds one
		// picture when it is submitted.
		tapPicture(form.findViewById(R.id.iv_updataimg1));
		tapInDialog("从相册选择");
		Screens.pickPhoto(form);
		tap(form, "提交申请");
		waitFor("the refund's detail", () -> shadowOf(form).peekNextStartedActivity() != null);
		// The expected summary reads: 1 piece, reason 尺码不合适, 1 picture, then nothing after the
		// last space because no express number has been sent. In the second test "圆通快递YT123456"
		// fills that place.
		assertEquals("1件 尺码不合适 1张图 ", OrderSetup.refundOf(server, part));
		RefundOrderInfoActivity info = launch(RefundOrderInfoActivity.class, started(form, RefundOrderInfoActivity.class));
		// The new refund's detail screen is expected to show the state "待寄回商品".
		waitFor("the refund's state", () -> texts(info.getWindow().getDecorView()).contains("待寄回商品"));
	}

	@Test
	public void theRefundListLeadsToTheDetailThatTakesTheExpressNumberAndCancels() {
		String phone = signIn();
		int part = OrderSetup.paidOrder(server, phone, false);
		// The refund is created directly on the server, so this test starts from the refund list
		// rather than from the form.
		OrderSetup.refund(server, phone, part);
		OrderTuiKuanActivity list = launch(OrderTuiKuanActivity.class, new Intent(app, OrderTuiKuanActivity.class).putExtra("pageNum", 0));
		waitFor("the refund in the list", () -> texts(list.getWindow().getDecorView()).contains("超薄纸尿裤"));
		tap(list, "超薄纸尿裤");
		OrderDetailNewActivity order = launch(OrderDetailNewActivity.class, started(list, OrderDetailNewActivity.class));
		waitFor("the order's goods", () -> texts(order.getWindow().getDecorView()).contains("退款详情"));
		tap(order.getWindow().getDecorView(), "退款详情");
		RefundOrderInfoActivity info = launch(RefundOrderInfoActivity.class, started(order, RefundOrderInfoActivity.class));
		waitFor("the return address", () -> texts(info.getWindow().getDecorView()).contains("退货地址:上海市浦东新区仓库路1号"));
		tap(info, "填写寄件信息");
		RefundOrderExpressActivity express = launch(RefundOrderExpressActivity.class, started(info, RefundOrderExpressActivity.class));
		// The tap sits inside the wait so it is retried until the latest dialog lists "圆通快递"; this
		// covers a company list that is not ready at the first tap.
		waitFor("the express companies", () -> {
			tap(express, "请选择快递公司");
			return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("圆通快递");
		});
		tapInDialog("圆通快递");
		((EditText) express.findViewById(R.id.et_refund_ren_type1)).setText("YT123456");
		tap(express, "提交");
		// The express screen finishing marks the submit as done; only then is the server record
		// read.
		waitFor("the express number sent", express::isFinishing);
		// 不想要了 and 0 pictures come from OrderSetup.refund; the express company and number now
		// follow the last space.
		assertEquals("1件 不想要了 0张图 圆通快递YT123456", OrderSetup.refundOf(server, part));
		// info is still the detail screen launched earlier; cancelling there and confirming must
		// remove the refund, so refundOf gives null.
		tap(info, "取消申请");
		tapInDialog("确定");
		waitFor("the refund cancelled", info::isFinishing);
		assertNull(OrderSetup.refundOf(server, part));
	}

	@Test
	public void theRefundFormKeepsTheQuantityToTheOrdersAndRefusesABadPhone() {
		String phone = signIn();
		int part = OrderSetup.paidOrder(server, phone, false);
		RefundActivity form = refundForm();
		EditText quantity = (EditText) form.findViewById(R.id.et_Refund_number);
		quantity.setText("5");
		// Typing 5 is read back as "2": the form keeps the quantity within what the order line
		// holds, which for this paidOrder is 2.
		assertEquals("2", quantity.getText().toString());
		((EditText) form.findViewById(R.id.et_Refund_ren_type)).setText("12345");
		tap(form, "请选择退款原因");
		tapInDialog("发错货");
		tap(form, "请选择细化原因");
		tapInDialog("款式不对");
		tap(form, "提交申请");
		// The phone field holds "12345", which the form rejects with this toast before anything
		// reaches the server, as the null refundOf below confirms.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(OrderSetup.refundOf(server, part));
	}

	/** One piece of a two-piece line returned from the me page's orders: its detail and the refund list show that piece, its reason and remark. */
	@Test
	public void aOnePieceReturnShowsItsReasonRemarkAndAmount() {
		String phone = signIn();
		OrderSetup.paidOrder(server, phone, false);
		NewMainActivity main = startApp();
		tap(main, "我的");
		waitFor("the me page", () -> main.findViewById(R.id.usercenter_already_pay_layout) != null);
		tap(main, "待收货");
		OrderListTabActivity orders = launch(OrderListTabActivity.class, next(main, OrderListTabActivity.class));
		waitFor("the shipped order", () -> texts(orders.getWindow().getDecorView()).contains("申请退款"));
		tap(orders.getWindow().getDecorView(), "申请退款");
		TuikuanChooseMode choose = launch(TuikuanChooseMode.class, next(orders, TuikuanChooseMode.class));
		tap(choose, "已收到货");
		RefundActivity form = launch(RefundActivity.class, next(choose, RefundActivity.class));
		((EditText) form.findViewById(R.id.et_Refund_number)).setText("1");
		tap(form, "请选择退款原因");
		tapInDialog("尺码不合适");
		tap(form, "请选择细化原因");
		tapInDialog("偏大");
		((EditText) form.findViewById(R.id.et_txt)).setText("盒子有点压坏");
		tap(form, "提交申请");
		RefundOrderInfoActivity info = launch(RefundOrderInfoActivity.class, next(form, RefundOrderInfoActivity.class));
		waitFor("the refund's state", () -> texts(info.getWindow().getDecorView()).contains("待寄回商品"));
		String shown = texts(info.getWindow().getDecorView());
		// With one piece refunded, the detail shows the reason, the remark typed into et_txt and
		// an amount of 89.00.
		assertTrue(shown, shown.contains("退款原因:尺码不合适") && shown.contains("备注说明:盒子有点压坏") && shown.contains("退款金额:89.00"));

		// The main screen is still under the refund screens, so the test returns to it and opens
		// the refund list from its "退款/售后" entry.
		tap(main, "退款/售后");
		OrderTuiKuanActivity list = launch(OrderTuiKuanActivity.class, next(main, OrderTuiKuanActivity.class));
		waitFor("the refund in the list", () -> texts(list.getWindow().getDecorView()).contains("超薄纸尿裤"));
		shown = texts(list.getWindow().getDecorView());
		// 89.00 is one piece of the two-piece line; 178.00, which is 2 × 89.00 for the whole line,
		// must not appear, so the list shows only the refunded piece.
		assertTrue(shown, shown.contains("89.00") && !shown.contains("178.00"));
	}
}
