/*
 * Opens sale pages the way the app's router opens a tapped home item, using SaleTestCase.tapped
 * with a bean in JSON. loaded waits for a product title and returns all the shown text. Each test
 * then checks which goods are listed or left out. The special test also taps the like label and
 * waits for the count to rise. The banner test opens a special from the home page's second banner
 * instead.
 */
package com.wellavik.market.sale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.view.View;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.BrandTeamActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.NineFreeShopActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.home.HomeTest;

import org.junit.Test;

public class SalePagesTest extends SaleTestCase {

	/**
	 * The page fills in from the server, so the text is read only after the expected title
	 * appears.
	 */
	private static String loaded(Activity page, String text) {
		waitFor(text, () -> texts(page.getWindow().getDecorView()).contains(text));
		return texts(page.getWindow().getDecorView());
	}

	@Test
	public void theNineYuanShopListsOnlyCheapGoods() {
		String shown = loaded(launch(NineFreeShopActivity.class, tapped("{type:10}")), "条纹连衣裙");
		// A product that must not be in this page's selection is checked to be absent.
		assertFalse(shown, shown.contains("纯棉短袖T恤"));
	}

	@Test
	public void theBrandTeamListsTheSalesGoods() {
		String shown = loaded(launch(BrandTeamActivity.class, tapped("{type:9}")), "超薄纸尿裤");
		assertTrue(shown, shown.contains("品牌团"));
	}

	@Test
	public void theTopHundredOfACategoryListsItsGoods() {
		String shown = loaded(launch(BranchActivity.class, tapped("{type:15,key:'3',title:'母婴用品'}")), "宽口径奶瓶");
		// The category key '3' must list its own goods and leave out a product of another
		// category.
		assertFalse(shown, shown.contains("儿童运动鞋"));
	}

	@Test
	public void aSpecialIsShownAndLiked() {
		// Liking needs a signed-in user.
		signIn();
		SpecialActivity special = launch(SpecialActivity.class, tapped("{type:13,key:'2'}"));
		loaded(special, "母婴好物");
		// The label is matched with its trailing space, as the screen shows it before the like.
		tap(special, "喜欢 ( 0 ) ");
		loaded(special, "喜欢 ( 1 )");
	}

	@Test
	public void aSpecialFromTheHomeBannerListsItsGoodsAndOthersBeside() {
		NewMainActivity main = startApp();
		View home = main.getWindow().getDecorView();
		// Banner index 1 is the one that opens this special.
		HomeTest.tapBanner(home, 1);
		SpecialActivity special = launch(SpecialActivity.class, next(main, SpecialActivity.class));
		String shown = loaded(special, "宽口径奶瓶");
		assertTrue(shown, shown.contains("超薄纸尿裤") && shown.contains("进口母婴精选") && shown.contains("纯棉短袖T恤"));
	}
}
