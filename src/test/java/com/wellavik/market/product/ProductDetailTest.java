/*
 * Tests the product detail screen and offers helpers that other tests reuse. openProduct opens the
 * detail with the extras the home page uses and waits for the title. chooseSku taps a buy or add
 * button, then the colour, size and confirm in the SKU picker. The tests check the shown product
 * and its comments, the share link written to the log, and the cart and favourite state on the
 * server. They also check the buy-now intent, a count that stops at 99, and a running flash-sale
 * detail.
 */
package com.wellavik.market.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.activity.ProductDetailDescription;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import shopserver.OrderSetup;

public class ProductDetailTest extends AppTestCase {

	/** The product detail as the home page opens it (NewMainChildFragment.openProcidtDescript). */
	public static BranchActivity openProduct(int productId, String title) {
		// The application from RuntimeEnvironment is used because this helper is static and has no
		// test instance's app.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BranchActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("brandName", title);
		intent.putExtra("branchType", 101);
		BranchActivity detail = launch(BranchActivity.class, intent);
		// The title is the sign that the server's product data has arrived.
		waitFor("the product", () -> texts(detail.getWindow().getDecorView()).contains(title));
		return detail;
	}

	/** Taps the button, then in the SKU picker that it opens the colour, the size and 确定. */
	public static void chooseSku(View button, String colour, String size) {
		// Tapping the button by its own text keeps the helper working for both the add-to-cart and
		// the buy-now button.
		tap(button, ((TextView) button).getText().toString());
		View root = skuPicker();
		tap(root, colour);
		tap(root, size);
		tap(root, "确定");
	}

	/** Taps the shown picture that a user knows by this description, as a finger would. */
	private static void tapPicture(Activity screen, String description) {
		// The search goes by content description, which is how pictures without text are found.
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Exactly one match is required, so an ambiguous description fails the test instead of
		// tapping the wrong picture.
		assertEquals("pictures showing " + description, 1, found.size());
		tapPicture(found.get(0));
	}

	/** The colour and size picker (MMAlert) once it shows, also when a screen behind shows a dialog of its own later. */
	public static View skuPicker() {
		// A one-slot array lets the waiting lambda store the dialog it finds.
		Dialog[] picker = new Dialog[1];
		waitFor("the SKU picker", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only a dialog that is showing and has the confirm button counts. Any other
				// dialog leaves the earlier choice in place, and the last match in the shown list
				// wins.
				picker[0] = d.isShowing() && d.findViewById(R.id.sure_buy) != null ? d : picker[0];
			}
			return picker[0] != null;
		});
		return picker[0].getWindow().getDecorView();
	}

	@Test
	public void showsTheProductAndAddsTheChosenSkuToTheCartCollectsAndBuysNow() {
		String phone = signIn();
		BranchActivity detail = openProduct(101, "纯棉短袖T恤");
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("39.90") && shown.contains("质量很好，孩子很喜欢") && shown.contains("评价 ( 2 )"));
		tap(detail, "查看全部评价");
		// started checks that the comments link started this screen, and its intent is then
		// launched.
		ProductDetailDescription more = launch(ProductDetailDescription.class, started(detail, ProductDetailDescription.class));
		waitFor("the comments page", () -> texts(more.getWindow().getDecorView()).contains("尺码标准，发货快"));

		tapPicture(detail, "分享");
		// The share code must log a target URL built from the API URL, with /app replaced by
		// /goods/101.
		assertTrue(ShadowLog.getLogsForTag("ProductDetailFragment").stream()
				.anyMatch(log -> log.msg.equals("targetUrl=" + server.getApiUrl().replace("/app", "/goods/101"))));

		View decor = detail.getWindow().getDecorView();
		chooseSku(withText(decor, "加入购物车"), "蓝色", "110cm");
		waitFor("the cart badge", () -> "1".equals(((TextView) detail.findViewById(R.id.productCarNum)).getText().toString()));
		// The server lists the cart first, one SKU and count per line. SKU 10123 with count 1 must
		// open that list.
		assertTrue(server.shop().cartAndFavourites(phone).startsWith("10123 x 1\n"));

		tapPicture(detail, "收藏");
		// The favourites part ends the server's listing, so the new favourite must appear at its
		// end.
		waitFor("the favourite", () -> server.shop().cartAndFavourites(phone).endsWith("favourites [101]"));

		chooseSku(withText(decor, "立即购买"), "红色", "90cm");
		// The buy-now screen starts only after the picker's answer, so the test waits before
		// reading the started intent.
		waitFor("the order screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = started(detail, OrderPayNewActivity.class);
		// The buy-now intent carries 49.9 as cartMoney, and its event list names SKU 10111 for the
		// chosen colour and size.
		assertEquals(49.9f, order.getFloatExtra("cartMoney", 0), 0.001);
		assertTrue(order.getStringExtra("eventBeanList"), order.getStringExtra("eventBeanList").contains("\"sku\":\"10111\""));
	}

	@Test
	public void theCountStopsAtTheMostABuyerMayTake() {
		String phone = signIn();
		// The SKU is stocked with 100, so stock is not what stops the count.
		OrderSetup.stock(server, "10534", 100);
		BranchActivity detail = openProduct(105, "超薄纸尿裤"); // 100 in stock, at most 99 for a buyer
		tap(detail, "加入购物车");
		View picker = skuPicker();
		tap(picker, "白色");
		tap(picker, "均码");
		View plus = find(picker, v -> "增加".contentEquals(String.valueOf(v.getContentDescription())));
		for (int taps = 0; taps < 99; taps++) { // from 1: 98 taps up to 99, then one more
			tapPicture(plus);
		}
		// The label must still read 99 after the extra tap.
		assertEquals("99", ((TextView) picker.findViewById(R.id.tv_product_count_label)).getText().toString());
		tap(picker, "确定");
		// The test first waits for any count of this SKU to reach the cart, then requires the
		// exact count of 99.
		waitFor("the cart", () -> server.shop().cartAndFavourites(phone).startsWith("10534 x "));
		assertTrue(server.shop().cartAndFavourites(phone).startsWith("10534 x 99\n"));
	}

	@Test
	public void theSeckillDetailShowsTheSeckillProduct() {
		signIn();
		Intent intent = new Intent(app, BranchActivity.class);
		intent.putExtra("productId", 106);
		intent.putExtra("branchType", BranchActivity.TYPE_PRODUCTDETAIL_SECKILL);
		// Times are in seconds. The sale began 60 seconds ago and ends in an hour, so it is
		// running when the screen opens.
		long now = System.currentTimeMillis() / 1000;
		intent.putExtra("gsonData", "{\"seckill_id\":1,\"product_id\":106,\"status\":1,\"server_time\":\"" + now
				+ "\",\"begin_at\":" + (now - 60) + ",\"end_at\":" + (now + 3600) + "}");
		BranchActivity detail = launch(BranchActivity.class, intent);
		waitFor("the seckill product", () -> texts(detail.getWindow().getDecorView()).contains("条纹连衣裙"));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("立即秒杀"));
	}
}
