package com.wellavik.market.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.widget.LamaAdViewPage;

import java.util.function.Predicate;

import org.junit.Test;

public class HomeTest extends AppTestCase {

	/** The first view under root that matches. */
	public static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A home link (category, brand) of the server's home data, by its title. */
	static Predicate<View> link(String title) {
		return v -> v.getTag() instanceof BrandHomeBean && title.equals(((BrandHomeBean) v.getTag()).getTitle());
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

		ViewPager banners = (ViewPager) find(find(home, v -> v instanceof LamaAdViewPage), v -> v instanceof ViewPager);
		banners.getChildAt(0).performClick();
		Intent special = started(main, SpecialActivity.class);
		assertEquals(1, special.getIntExtra("campaignId", 0));
		Activity s = launch(SpecialActivity.class, special);
		waitFor("the special", () -> shown(s).contains("夏季清凉童装"));
	}
}
