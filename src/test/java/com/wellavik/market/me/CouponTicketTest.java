/*
 * Checks the coupon and ticket screens against the data the test server holds for a signed-in
 * user. The ticket picker that an order uses receives the order's price and returns the chosen
 * ticket's id as its result.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellavik.market.R;
import com.wellavik.market.activity.CouponActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.TicketActivity;

import org.junit.Test;

public class CouponTicketTest extends MeTestCase {

	@Test
	public void theCouponsAreTheUsersOnTheServer() {
		NewMainActivity main = mePage();
		tap(main, "优惠券");
		CouponActivity coupons = launch(CouponActivity.class, started(main, CouponActivity.class));
		ListView list = coupons.findViewById(R.id.lv_coupon);
		// The list fills only after a server call, so the test waits on one coupon name and reads
		// the second only once the first is shown.
		waitFor("the coupons", () -> texts(list).contains("新人专享券"));
		assertTrue(texts(list), texts(list).contains("满200减30"));
	}

	@Test
	public void theUsableTicketsAreShown() {
		signIn();
		TicketActivity tickets = launch(TicketActivity.class, new Intent(app, TicketActivity.class));
		waitFor("the usable tickets", () -> texts(tickets.findViewById(R.id.layout_listview_useable)).contains("满100元可用"));
	}

	/** A ticket chosen for an order is refused below its minimum price and handed back at it. */
	@Test
	public void aTicketIsChosenOnlyForAnOrderReachingItsMinimum() {
		signIn();
		// 99.9 is just below the ticket's minimum of 100, so the click is refused and the screen
		// stays open.
		assertFalse(choose(99.9f).isFinishing());
		TicketActivity enough = choose(100f);
		assertTrue(enough.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(enough).getResultCode());
		// getLongExtra defaults to 0 here, so a missing extra fails; 1 is the id of the first
		// usable ticket.
		assertEquals(1L, shadowOf(enough).getResultIntent().getLongExtra("ticketId", 0));
	}

	/**
	 * Opens the picker in choosing mode for the given order price and clicks the first usable
	 * ticket once the list has rows.
	 */
	private TicketActivity choose(float orderPrice) {
		Intent intent = new Intent(app, TicketActivity.class).putExtra("isChoose", true).putExtra("orderPrice", orderPrice);
		TicketActivity tickets = launch(TicketActivity.class, intent);
		ListView list = tickets.findViewById(R.id.layout_listview_useable);
		waitFor("the usable tickets", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return tickets;
	}
}
