/*
 * Checks the favourites list. Products added through the server must appear in it. A product
 * deleted either through edit mode's checkboxes or with a row's own button must also be gone on
 * the server.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;

import com.wellavik.market.R;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.NewMainActivity;

import org.junit.Test;

public class FavouriteTest extends MeTestCase {

	@Test
	public void theFavouritesAreListedAndOneIsDeleted() throws Exception {
		NewMainActivity main = mePage();
		api("collect_operate", "{type:'add',product_id:'101'}");
		api("collect_operate", "{type:'add',product_id:'103'}");
		tap(main, "我的收藏");
		BranchOldFragmentActivity favs = launch(BranchOldFragmentActivity.class, started(main, BranchOldFragmentActivity.class));
		View list = favs.findViewById(R.id.collect_listview);
		waitFor("the favourites", () -> texts(list).contains("纯棉短袖T恤") && texts(list).contains("儿童运动鞋"));

		tap(favs, "编辑");
		waitFor("the edit mode", () -> true);
		// found returns the view showing the text, which sits inside the row; walking up until the
		// list is the parent gives the row itself, which holds the checkbox.
		View row = found(list, "纯棉短袖T恤");
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		((CheckBox) row.findViewById(R.id.checkBox)).performClick();
		// The delete button's label carries the number of checked rows, one here.
		tap(favs, "删除(1)");
		waitFor("the list without it", () -> !texts(list).contains("纯棉短袖T恤"));

		// Two were added and one deleted, so the server counts one and the list still shows the
		// other.
		assertEquals(1, api("collect_list_get", "{}").get("total_count").getAsInt());
		assertFalse(texts(list).isEmpty());
	}

	@Test
	public void aFavouriteDeletedFromItsRowIsGoneOnTheServerToo() throws Exception {
		NewMainActivity main = mePage();
		api("collect_operate", "{type:'add',product_id:'101'}");
		tap(main, "我的收藏");
		BranchOldFragmentActivity favs = launch(BranchOldFragmentActivity.class, started(main, BranchOldFragmentActivity.class));
		View list = favs.findViewById(R.id.collect_listview);
		waitFor("the favourite", () -> texts(list).contains("纯棉短袖T恤"));
		tap(list, "删除");
		tapInDialog("确定");
		// The server's record of the user's cart and favourites is compared as text, and an empty
		// favourites list means the row's delete reached the server.
		waitFor("the deletion on the server", () -> server.shop().cartAndFavourites(phone).equals("favourites []"));
	}
}
