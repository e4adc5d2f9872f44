/*
 * Tests how the categories page and a brand link on the home page lead to goods lists in
 * BranchActivity. tapItem clicks an AdapterView row the way a touch would. goods reads product
 * names from the list's adapter rather than from the screen, so a sort order can be checked
 * exactly.
 */
package com.wellavik.market.catalog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.adapter.BrandTuanAdapter.ObjerHolder;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesTest extends AppTestCase {

	static void tapItem(AbsListView list, int position) {
		// getChildAt takes the visible child, so position matches the view only while the list
		// shows its first rows from the top.
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
	}

	/** The names of the goods a list screen holds, in its order. */
	static List<String> goods(BranchActivity screen) {
		// The list has header views, so its adapter is a HeaderViewListAdapter and the goods are
		// read from the adapter it wraps.
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.hostProcict_list)).getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		try {
			// Items are read until getItem throws IndexOutOfBoundsException, which ends the loop;
			// a null adapter gives an empty list.
			for (int i = 0; rows != null; i++) {
				names.add(((ProductBean) ((ObjerHolder) rows.getItem(i)).obj).getProduct_name());
			}
		} catch (IndexOutOfBoundsException end) {
		}
		return names;
	}

	@Test
	public void theCategoryTreeOpensASubcategorysGoodsSortedAndFiltered() {
		NewMainActivity main = startApp();
		tap(main, "分类");
		waitFor("the category tree", () -> texts(main.findViewById(R.id.menu_search_listview)).contains("母婴用品"));
		// Row 2 of the tree must bring 纸尿裤 into the subcategory grid; row 0 is then chosen and its
		// first subcategory opened.
		tapItem(main.findViewById(R.id.menu_search_listview), 2);
		waitFor("its subcategories", () -> texts(main.findViewById(R.id.menu_search_gridview)).contains("纸尿裤"));
		tapItem(main.findViewById(R.id.menu_search_listview), 0);
		tapItem(main.findViewById(R.id.menu_search_gridview), 0);
		// The screen is made again as the system does, e.g. after the app's process was ended.
		BranchActivity list = Robolectric.buildActivity(BranchActivity.class, started(main, BranchActivity.class)).setup().recreate().get();
		waitFor("the T-shirts", () -> texts(list.getWindow().getDecorView()).contains("纯棉短袖T恤"));
		assertFalse(texts(list.getWindow().getDecorView()).contains("休闲长裤"));

		tap(list, "人气");
		// Sorting by "人气" must leave two goods, with the T-shirt first.
		waitFor("the best seller first", () -> goods(list).size() == 2 && goods(list).get(0).equals("纯棉短袖T恤"));

		tap(list, "筛选");
		// Choosing 童鞋 in the filter replaces the goods with that category's 儿童运动鞋.
		tap(list, "童鞋");
		tap(list, "确定");
		waitFor("the filter's category", () -> texts(list.getWindow().getDecorView()).contains("儿童运动鞋"));
		assertFalse(texts(list.getWindow().getDecorView()).contains("纯棉短袖T恤"));
	}

	/** A brand's list counts down the time left today (hours, minutes, seconds), not days since 1970. */
	@Test
	public void aBrandFromTheHomePageCountsDownTheHoursLeftToday() {
		NewMainActivity main = startApp();
		View home = main.getWindow().getDecorView();
		waitFor("the brand link", () -> find(home, v -> v.getTag() instanceof BrandHomeBean && "阳光童年".equals(((BrandHomeBean) v.getTag()).getTitle())) != null);
		tapPicture(find(home, v -> v.getTag() instanceof BrandHomeBean && "阳光童年".equals(((BrandHomeBean) v.getTag()).getTitle())));
		BranchActivity brand = launch(BranchActivity.class, next(main, BranchActivity.class));
		waitFor("the brand's goods", () -> texts(brand.getWindow().getDecorView()).contains("儿童运动鞋"));
		TextView left = (TextView) brand.findViewById(R.id.tv_remain_time);
		waitFor("the countdown", () -> left.getText().toString().endsWith("秒"));
		// Each unit must have two digits, e.g. 05小时09分30秒.
		assertTrue(left.getText().toString(), left.getText().toString().matches("\\d\\d小时\\d\\d分\\d\\d秒"));
	}
}
