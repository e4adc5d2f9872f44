/*
 * Tests where each home page link leads: banners, category and brand pictures, floors, the seckill
 * pictures, and a buyer's page served by the test server. The helpers find home links by the title
 * of their BrandHomeBean tag, and open banner pages straight from the pager's adapter. They scroll
 * the home list until a link is laid out, and read the next started intent while passing over the
 * main screen's AlertDialogActivity. opened reduces that intent to a short string such as
 * "BranchActivity 106", so each tap is compared with one expected value.
 */
package com.wellavik.market.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.NewSeckillActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.fragment.NewMainChildFragment;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.widget.LamaAdViewPage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.junit.Test;

public class HomeTest extends AppTestCase {

	/** A home link (category, brand) of the server's home data, by its title. */
	static Predicate<View> link(String title) {
		// Matches only views whose tag is a BrandHomeBean with exactly this title.
		return v -> v.getTag() instanceof BrandHomeBean && title.equals(((BrandHomeBean) v.getTag()).getTitle());
	}

	/** The home page's banners (the pager under root). */
	public static ViewPager banners(View root) {
		// Finds the first LamaAdViewPage under root, then the ViewPager inside it.
		return (ViewPager) find(find(root, v -> v instanceof LamaAdViewPage), v -> v instanceof ViewPager);
	}

	/** Taps the home page's banner at this place (its picture, which the pager makes). */
	public static void tapBanner(View root, int index) {
		// instantiateItem yields the page at index even when the pager has not laid it out, so its
		// click handler can run directly.
		ViewPager banners = banners(root);
		((View) banners.getAdapter().instantiateItem(banners, index)).performClick();
	}

	@Test
	public void theHomePageOpensCategoriesBrandsAndSpecials() {
		NewMainActivity main = startApp();
		View home = main.getWindow().getDecorView();

		waitFor("the category link", () -> find(home, link("童鞋")) != null);
		tapPicture(find(home, link("童鞋")));
		BranchActivity category = launch(BranchActivity.class, started(main, BranchActivity.class));
		waitFor("the category's goods", () -> shown(category).contains("儿童运动鞋"));
		assertFalse(shown(category).contains("纯棉短袖T恤"));
		tap(category, "筛选");
		tap(category, "确定");
		waitFor("the filtered goods", () -> shown(category).contains("儿童运动鞋"));

		tapPicture(find(home, link("贝贝乐")));
		BranchActivity brand = launch(BranchActivity.class, started(main, BranchActivity.class));
		waitFor("the brand's goods", () -> shown(brand).contains("宽口径奶瓶"));
		assertFalse(shown(brand).contains("儿童运动鞋"));

		tapBanner(home, 0);
		Intent special = started(main, SpecialActivity.class);
		assertEquals(1, special.getIntExtra("campaignId", 0));
		Activity s = launch(SpecialActivity.class, special);
		waitFor("the special", () -> shown(s).contains("夏季清凉童装"));
	}

	/** The next screen started, passing over the main screen's ad (AlertDialogActivity); null when none. */
	private static Intent nextScreen(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The main screen starts this screen by itself, so without the skip it would be mistaken
		// for the screen a tap opened.
		while (next != null && next.getComponent().getClassName().endsWith(".AlertDialogActivity")) {
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	/** The screen a tap opened: its class name, then its branchType or its web address; "" when none opened. */
	private static String opened(Activity from) {
		Intent next = nextScreen(from);
		if (next == null) {
			return "";
		}
		// The regex keeps the text after the last dot. A url extra adds its last path segment, so
		// an address ending in /topic gives "TaoBaoWebviewActivity topic"; otherwise branchType is
		// added, or else the name stands alone.
		String name = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
		return next.hasExtra("url") ? name + " " + next.getStringExtra("url").replaceAll("^.*/", "")
				: next.hasExtra("branchType") ? name + " " + next.getIntExtra("branchType", 0) : name;
	}

	/** The home page's list (its headers hold the banners, the category links and the floors). */
	public static ListView homeList(NewMainActivity main) {
		View[] page = new View[1];
		waitFor("the home page's category links", () -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// Each pass keeps the last NewMainChildFragment that has a view; the wait ends
				// once that view holds the 童鞋 link.
				page[0] = f instanceof NewMainChildFragment && f.getView() != null ? f.getView() : page[0];
			}
			return page[0] != null && find(page[0], link("童鞋")) != null;
		});
		// The list wanted is the ListView whose rows hold the 童鞋 link.
		return (ListView) find(page[0], v -> v instanceof ListView && find(v, link("童鞋")) != null);
	}

	/** Taps a home link (a floor or brand picture), scrolling the home list down to it. */
	private static String tapLink(NewMainActivity main, ListView list, String title) {
		int[] row = {0};
		waitFor(title, () -> {
			// Until the link is among the laid-out rows, each try moves the selection one row
			// further, wrapping with the list's count, so every row is shown in turn.
			if (find(list, link(title)) == null) {
				list.setSelection(row[0]++ % list.getCount());
				return false;
			}
			return true;
		});
		tapPicture(find(list, link(title)));
		return opened(main);
	}

	@Test
	public void theHomePageCarriesOneLinkOfEachKindAndTheSeckillPicture() throws Exception {
		NewMainActivity main = startApp();
		View home = main.getWindow().getDecorView();
		// Screens the main screen started before the taps are cleared so that opened sees only
		// what each tap starts.
		shadowOf(main).clearNextStartedActivities();

		ListView list = homeList(main);
		ViewPager banners = banners(list);
		String[] bannerScreens = {"SpecialActivity", "SpecialActivity", "SeckillActivity", "BranchActivity 106", "BrandTeamActivity",
				"NineFreeShopActivity", "BranchActivity 111", "RegistActivity", ""};
		// There are nine banners, each with one expected screen; the last expects "" because its
		// tap opens no screen.
		assertEquals(bannerScreens.length, banners.getAdapter().getCount());
		for (int i = 0; i < bannerScreens.length; i++) {
			View page = (View) banners.getAdapter().instantiateItem(banners, i);
			page.performClick();
			assertEquals("banner " + i, bannerScreens[i], opened(main));
			// Each page is destroyed after its tap so the next index is instantiated afresh.
			banners.getAdapter().destroyItem(banners, i, page);
		}

		assertEquals("BranchActivity 101", tapLink(main, list, "宽口径奶瓶"));
		assertEquals("TaoBaoWebviewActivity topic", tapLink(main, list, "夏日育儿专题"));
		assertEquals("TaoBaoWebviewActivity guide", tapLink(main, list, "选购指南"));
		assertEquals("RegistrationActivity", tapLink(main, list, "每日签到"));
		assertEquals("ShakeActivity 112", tapLink(main, list, "摇一摇"));
		assertEquals("BranchActivity 108", tapLink(main, list, "阳光童年品牌日"));
		assertEquals("BranchActivity 100", tapLink(main, list, "贝贝乐品牌馆"));
		assertEquals("BranchActivity 150", tapLink(main, list, "T恤精选"));
		assertEquals("BranchActivity 150", tapLink(main, list, "裤子标签"));
		assertEquals("BranchActivity 112", tapLink(main, list, "童鞋特卖"));
		// "全部分类" opens no screen; instead the main tab pager moves to page 1, which is checked and
		// then set back to 0 so the home list shows again.
		assertEquals("", tapLink(main, list, "全部分类"));
		assertEquals(1, NewMainActivity.mTabPager.getCurrentItem());
		NewMainActivity.mTabPager.setCurrentItem(0);

		list.setSelection(0);
		// Back at the top of the list, the seckill picture must be laid out and shown before the
		// seckill area's pictures are tapped.
		waitFor("the seckill picture", () -> main.findViewById(R.id.iv_miaosha) != null && main.findViewById(R.id.iv_miaosha).isShown());
		tapPicture(main.findViewById(R.id.iv_img1));
		assertEquals("NewSeckillActivity", opened(main));
		tapPicture(main.findViewById(R.id.iv_img2));
		assertEquals("RedFissionActivity hongbao", opened(main));
		tapPicture(main.findViewById(R.id.iv_miaosha));
		Intent seckill = nextScreen(main);
		assertEquals(NewSeckillActivity.class.getName(), seckill.getComponent().getClassName());
		NewSeckillActivity sessions = launch(NewSeckillActivity.class, seckill);
		waitFor("the sessions' goods", () -> shown(sessions).contains("条纹连衣裙"));

		int[] row = {0};
		// The list is scrolled row by row, wrapping, until the buyer's name appears.
		waitFor("the buyer of a special", () -> {
			list.setSelection(row[0]++ % list.getCount());
			return withText(list, "买手小美") != null;
		});
		tap(list, "买手小美");
		Intent buyer = nextScreen(main);
		// The buyer link must point at the test server's page path: the API url with "/app"
		// replaced by "/page/".
		assertTrue(buyer.getStringExtra("url"), buyer.getStringExtra("url").startsWith(server.getApiUrl().replace("/app", "/page/")));
		// The page is fetched from the test server and must contain "buyer1".
		try (InputStream page = new URL(buyer.getStringExtra("url")).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("buyer1"));
		}
	}
}
