/*
 * Tests the cart on two screens: CarListNewActivity opened from a product detail, and the cart tab
 * of the main screen. Both are checked against the shop server's record of the signed-in user's
 * cart. Goods are added through ProductDetailTest's detail screen and SKU picker. The tests then
 * change quantity, SKU, selection and deletion, and check the shown totals and
 * server.shop().cartAndFavourites, which lists "sku x quantity" lines followed by the favourites.
 * Checkout is judged by the extras of the OrderPayNewActivity intent the cart starts.
 */
package com.wellavik.market.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.CarListNewActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.product.ProductDetailTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestCase {

	/** Adds blue 110cm on the product detail; gives the detail. */
	private static BranchActivity addToCart() {
		BranchActivity detail = ProductDetailTest.openProduct(101, "纯棉短袖T恤");
		ProductDetailTest.chooseSku(detail.findViewById(R.id.productdetail_buy), "蓝色", "110cm");
		// The badge counts 1 once the add reaches the cart; it shows up as "1" on a line of its
		// own in the shown text.
		waitFor("the cart badge", () -> shown(detail).contains("\n1\n"));
		return detail;
	}

	/** The cart screen as the product detail opens it, after adding blue 110cm there. */
	private CarListNewActivity openCart() {
		BranchActivity detail = addToCart();
		tap(detail, "购物车");
		CarListNewActivity cart = launch(CarListNewActivity.class, started(detail, CarListNewActivity.class));
		// 49.90 is the total for the single line of blue 110cm.
		waitFor("the cart's total", () -> shown(cart).contains("总计：49.90"));
		return cart;
	}

	@Test
	public void changesQuantityAndSkuThenChecksOut() {
		String phone = signIn();
		CarListNewActivity cart = openCart();
		assertTrue(shown(cart), shown(cart).contains("颜色:蓝色 尺码:110cm") && !shown(cart).contains("剩"));

		tap(cart, "+");
		// With quantity 2 the shown total becomes 89.80, and the server holds sku 10123 twice.
		waitFor("the new total", () -> shown(cart).contains("总计：89.80"));
		assertEquals("10123 x 2\nfavourites []", server.shop().cartAndFavourites(phone));

		tap(cart, "编辑");
		// In edit mode, tapping the line's SKU text (with its trailing space) opens the SKU picker
		// for that line.
		tap(cart, "颜色:蓝色 尺码:110cm ");
		View picker = ProductDetailTest.skuPicker();
		tap(picker, "红色");
		tap(picker, "90cm");
		tap(picker, "确定");
		waitFor("the changed line", () -> shown(cart).contains("颜色:红色 尺码:90cm"));
		// Changing colour and size turns the line into sku 10111 and keeps the quantity of 2.
		assertEquals("10111 x 2\nfavourites []", server.shop().cartAndFavourites(phone));

		tap(cart, "完成");
		tap(cart, "结算(1)");
		waitFor("the order screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent order = started(cart, OrderPayNewActivity.class);
		// cartMoney is a float extra, so it is compared with a 0.001 tolerance; eventBeanList must
		// name the new sku.
		assertEquals(89.8f, order.getFloatExtra("cartMoney", 0), 0.001);
		assertTrue(order.getStringExtra("eventBeanList").contains("\"sku\":\"10111\""));
	}

	@Test
	public void deselectsAndDeletesALine() {
		String phone = signIn();
		CarListNewActivity cart = openCart();
		// Deselecting the only line drops the total to 0.00, and checkout then answers with the
		// no-goods toast.
		tapPicture(cart.findViewById(R.id.iv_cartlist_child_select));
		assertTrue(shown(cart), shown(cart).contains("总计：0.00"));
		tap(cart, "结算");
		assertEquals(cart.getString(R.string.cart_list_select_no_goods), ShadowToast.getTextOfLatestToast());

		tap(cart, "编辑");
		tapPicture(cart.findViewById(R.id.iv_carlist_delete));
		// The delete asks for confirmation; the wait ends when the server's cart holds no lines.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor("the emptied cart", () -> server.shop().cartAndFavourites(phone).equals("favourites []"));
		// Deleting must not raise the add-to-cart failure toast.
		assertTrue(ShadowToast.getTextOfLatestToast(), !"加入购物车失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theMainScreensCartPageShowsTheOverseasCartSelectsAllAndChecksOut() {
		String phone = signIn();
		BranchActivity detail = ProductDetailTest.openProduct(105, "超薄纸尿裤");
		ProductDetailTest.chooseSku(detail.findViewById(R.id.productdetail_buy), "白色", "均码");
		// Product 105 in white 均码 is sku 10534; startsWith checks that it is the cart's first
		// line.
		waitFor("the cart", () -> server.shop().cartAndFavourites(phone).startsWith("10534 x 1\n"));
		NewMainActivity main = startApp();
		tap(main.findViewById(R.id.ll_botton), "购物车");
		waitFor("the cart page", () -> shown(main).contains("总计：99.00"));
		// The first "全选" tap clears every selection (total 0.00); the second selects everything
		// again, bringing back 99.00 and a count of 1 on the checkout button.
		tap(main, "全选");
		assertTrue(shown(main), shown(main).contains("总计：0.00"));
		tap(main, "全选");
		waitFor("the cart total and count again", () -> shown(main).contains("总计：99.00") && shown(main).contains("结算(1)"));
		// Draining the queue first means the peek and started below see the checkout's screen, not
		// one the main screen opened by itself.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens the main screen opened by itself (its pop-up notice)
		}
		tap(main, "结算(1)");
		waitFor("the order screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(started(main, OrderPayNewActivity.class).getStringExtra("eventBeanList").contains("\"sku\":\"10534\""));
	}

	@Test
	public void theMainScreensCartPageListsDomesticAndOverseasGoods() {
		String phone = signIn();
		addToCart();
		BranchActivity overseas = ProductDetailTest.openProduct(105, "超薄纸尿裤");
		ProductDetailTest.chooseSku(overseas.findViewById(R.id.productdetail_buy), "白色", "均码");
		waitFor("the cart", () -> server.shop().cartAndFavourites(phone).contains("10534 x 1\n"));
		NewMainActivity main = startApp();
		tap(main.findViewById(R.id.ll_botton), "购物车");
		View list = main.findViewById(R.id.expandable_product_car_list);
		waitFor("both goods on the cart page", () -> texts(list).contains("纯棉短袖T恤") && texts(list).contains("超薄纸尿裤"));
	}

	@Test
	public void theMainScreensCartPageDropsALineDeletedOnTheCartScreen() {
		String phone = signIn();
		// The main screen is started before the cart screen so both exist at once; a line deleted
		// on one must vanish from the other.
		NewMainActivity main = startApp();
		CarListNewActivity cart = openCart();
		View tabs = main.findViewById(R.id.ll_botton);
		tap(tabs, "购物车");
		View list = main.findViewById(R.id.expandable_product_car_list);
		waitFor("the line on the cart page", () -> texts(list).contains("纯棉短袖T恤"));

		tap(cart, "编辑");
		tapPicture(cart.findViewById(R.id.iv_carlist_delete));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor("the emptied cart", () -> server.shop().cartAndFavourites(phone).equals("favourites []"));
		// Switching to home and back makes the cart page show the server's cart again, which is
		// now empty.
		tap(tabs, "首页");
		tap(tabs, "购物车");
		waitFor("the empty cart page", () -> shown(main).contains("购物车里还没有商品"));
		assertFalse(texts(list), texts(list).contains("纯棉短袖T恤"));
	}
}
