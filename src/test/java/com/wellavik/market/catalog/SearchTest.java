/*
 * Tests the search box on the categories page and on the result screen, and the hot goods offered
 * when a keyword finds nothing. The search helper types the keyword and taps search from the main
 * screen, then launches the BranchActivity it starts.
 */
package com.wellavik.market.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.NewMainActivity;

import org.junit.Test;

public class SearchTest extends AppTestCase {

	/** Searches a keyword from the categories page's box, as a user does; gives the result screen. */
	private BranchActivity search(String keyword) {
		NewMainActivity main = startApp();
		tap(main, "分类");
		((EditText) main.findViewById(R.id.edt_search_product)).setText(keyword);
		tap(main, "搜索");
		return launch(BranchActivity.class, started(main, BranchActivity.class));
	}

	@Test
	public void theSearchBoxFindsGoodsByKeywordAndSearchesAgain() {
		// The keyword is typed with spaces, " 奶 瓶", and the intent's keyword extra must read "奶瓶",
		// so the spaces are removed before searching.
		BranchActivity found = search(" 奶 瓶");
		waitFor("the goods found", () -> texts(found.getWindow().getDecorView()).contains("宽口径奶瓶"));
		assertEquals("奶瓶", found.getIntent().getStringExtra("keyword"));

		((EditText) found.findViewById(R.id.edt_search_product)).setText("运动鞋");
		// Searching again on the result screen must replace the bottle with the new keyword's
		// goods.
		tap(found, "搜索");
		waitFor("the new keyword's goods", () -> texts(found.getWindow().getDecorView()).contains("儿童运动鞋"));
		assertFalse(texts(found.getWindow().getDecorView()).contains("宽口径奶瓶"));
	}

	@Test
	public void aSearchThatFindsNothingOffersHotGoodsThatOpenInStock() {
		BranchActivity found = search("滑板车");
		waitFor("the hot goods", () -> texts(found.getWindow().getDecorView()).contains("超薄纸尿裤"));
		View oneColumn = found.findViewById(R.id.imgBtn_change_sort); // a picture as its background: tapPicture reads only a src
		// The layout button must be shown and at least 24dp high so that a finger can tap it.
		assertTrue(oneColumn.isShown() && oneColumn.getHeight() >= 24 * oneColumn.getResources().getDisplayMetrics().density);
		oneColumn.performClick();
		// The one-column layout is recognised by its "销量:500" text.
		waitFor("the one-column list", () -> texts(found.getWindow().getDecorView()).contains("销量:500"));

		tap(found, "超薄纸尿裤");
		BranchActivity detail = launch(BranchActivity.class, next(found, BranchActivity.class));
		waitFor("the hot product", () -> texts(detail.getWindow().getDecorView()).contains("89.00"));
		String shown = texts(detail.getWindow().getDecorView());
		// The hot product opened from the empty search must be buyable, with "立即购买" shown and
		// "已抢光" absent.
		assertTrue(shown, shown.contains("立即购买") && !shown.contains("已抢光"));
	}
}
