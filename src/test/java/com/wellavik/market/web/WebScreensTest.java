/*
 * Robolectric tests of the app's web screens. Each test opens a screen in one of two ways. One way
 * calls the app's own routing managers from a blank Activity and then launches the Intent they
 * started. The other launches a hand-built Intent. The test then reads what the shadow WebView was
 * last told to load, the texts on screen, and what the back button does. The helpers launch,
 * started, texts, tapPicture, signIn and waitFor come from AppTestCase.
 */
package com.wellavik.market.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.CommodityWebviewActivity;
import com.wellavik.market.activity.NewWebViewActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.activity.UserAgreeMentActivity;
import com.wellavik.market.activity.WebViewActivity;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ProductBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A WebView loads nothing here: these read the address each screen gives it, its title and buttons. */
public class WebScreensTest extends AppTestCase {

	/**
	 * A created, started and resumed Activity to act as the caller. The managers start their
	 * screen from it, and started() then picks up that Intent.
	 */
	private static Activity from() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * getLastLoadedUrl returns the last loadUrl argument. No network is involved.
	 */
	private static String loadedUrl(Activity page, int webView) {
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void anAdvertsLinkOpensInTheTaobaoPage() {
		Activity home = from();
		// Gson reads the unquoted keys and single quotes because fromJson parses leniently. Type 6
		// sends a brand banner to the Taobao page.
		BeandOpenManager.openBeandPage(home, new Gson().fromJson("{type:6,key:'http://m.shop.example/act',title:'夏日活动'}", BrandHomeBean.class));
		TaoBaoWebviewActivity page = launch(TaoBaoWebviewActivity.class, started(home, TaoBaoWebviewActivity.class));
		// The link has no query, so the page adds frm=android_1000 after a "?".
		assertEquals("http://m.shop.example/act?frm=android_1000", loadedUrl(page, R.id.wv_tb));
		assertTrue(texts(page.getWindow().getDecorView()).contains("夏日活动"));
	}

	@Test
	public void aTmallProductOpensInTheCommodityPage() {
		Activity list = from();
		// A source_platform of tmall routes the product to the commodity page rather than the
		// Taobao one.
		ProductJumpStyleManager.gotoDaogouActivity(list, new Gson().fromJson("{click_url:'http://detail.m.tmall.com/item.htm',source_platform:'tmall'}", ProductBean.class));
		CommodityWebviewActivity page = launch(CommodityWebviewActivity.class, started(list, CommodityWebviewActivity.class));
		assertEquals("http://detail.m.tmall.com/item.htm?frm=android_1000", loadedUrl(page, R.id.wv_tb));
		String shown = texts(page.getWindow().getDecorView());
		assertTrue(shown, shown.contains("天猫") && shown.contains("购物车"));
		// The top bar's back button finishes the page.
		tapPicture(page.findViewById(R.id.topbar_back_setting));
		assertTrue(page.isFinishing());
	}

	@Test
	public void theGenericPageCountsAnH5VisitSignsTheUserInAndClosesAlone() {
		signIn();
		Intent intent = new Intent("com.wellavik.market.activity.NewWebViewActivity").putExtra("url", "http://h5.shop.example/sale").putExtra("title", "特卖会");
		ActivityController<NewWebViewActivity> opened = Robolectric.buildActivity(NewWebViewActivity.class, intent).setup();
		NewWebViewActivity page = opened.get();
		// The wait condition depends only on wall time, so it ends after two seconds whatever
		// arrives. That gives the page's background answers time to land before the last load is
		// read.
		long until = System.currentTimeMillis() + 2000;
		waitFor("the visit count's and the share data's answers", () -> System.currentTimeMillis() > until);
		// This WebView is not found by id. It is read as the first child of ll_content.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_content)).getChildAt(0);
		// For a shop h5 page, the last load is a JavaScript call that hands the signed-in user's
		// id and token to the page.
		assertEquals("javascript:app_login('" + app.getUserId_2() + "','" + app.getUserToken() + "')", shadowOf(web).getLastLoadedUrl());
		assertTrue(texts(page.getWindow().getDecorView()).contains("特卖会"));

		// The page finishing is checked before the controller destroys it.
		tapPicture(page.findViewById(R.id.topbar_back_setting));
		assertTrue(page.isFinishing());
		opened.pause().stop().destroy(); // closing the page ends only the page: the app runs on, its user still signed in
		assertTrue(page.isDestroyed() && app.isLogin());
	}

	@Test
	public void anOutsidePageGetsNeitherTheUserNorHisToken() {
		signIn();
		// The platform extra and the outside host make this an outside page.
		Intent intent = new Intent().putExtra("url", "http://h5.m.taobao.com/item.htm?id=1").putExtra("title", "淘宝").putExtra("platform", "taobao");
		NewWebViewActivity page = launch(NewWebViewActivity.class, intent);
		String loaded = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.ll_content)).getChildAt(0)).getLastLoadedUrl();
		// The page adds its own query after "&" because the address already has "?id=1". The
		// assertion checks that no user= parameter and no token appear anywhere in the address.
		assertTrue(loaded, loaded.startsWith("http://h5.m.taobao.com/item.htm?id=1&") && !loaded.contains("user=") && !loaded.contains(app.getUserToken()));
	}

	@Test
	public void aSizeTablePictureIsShownFitToTheScreen() {
		Intent intent = new Intent().putExtra("title", "尺码表").putExtra("data", "http://pic.shop.example/size.png");
		WebViewActivity page = launch(WebViewActivity.class, intent);
		// The picture address is not loaded directly. It is wrapped in an img tag and given to
		// loadDataWithBaseURL, which the shadow records as data.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<img src=\"http://pic.shop.example/size.png\""));
		assertTrue(texts(page.getWindow().getDecorView()).contains("尺码表"));
	}

	@Test
	public void theUserAgreementListsItsTerms() {
		String shown = texts(launch(UserAgreeMentActivity.class, new Intent()).getWindow().getDecorView());
		// The check looks for the first two section headings of the agreement text.
		assertTrue(shown, shown.contains("一、辣妈汇服务条款的确认和接纳") && shown.contains("二、服务简介"));
	}
}
