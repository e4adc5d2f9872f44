/*
 * Tests flash-sale screens opened through the router or from home banners. They check that today's
 * and tomorrow's sales list the right goods and that a sale opens the seckill product detail. One
 * test sets a reminder for a coming sale and then cancels it, checking both the server and the
 * reminder service intent. Another checks that a screen reloads after leaving and coming back. The
 * last points the API at an address that cannot answer and checks that a pull-down refresh still
 * ends.
 */
package com.wellavik.market.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.NewSeckillActivity;
import com.wellavik.market.activity.SeckillActivity;
import com.wellavik.market.home.HomeTest;
import com.wellavik.market.service.RemindService;
import com.wellavik.market.widget.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SeckillTest extends SaleTestCase {

	@Test
	public void todaysFlashSalesOpenTheSeckillDetail() {
		SeckillActivity list = launch(SeckillActivity.class, tapped("{type:5,key:'oneSecKill'}"));
		waitFor("the flash sales", () -> texts(list.getWindow().getDecorView()).contains("儿童运动鞋"));
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("条纹连衣裙") && shown.contains("即将开始"));
		tap(list, "立即抢购");
		// Buying now must open the detail of product 106 in seckill mode, as the two extras
		// checked below show.
		Intent detail = started(list, BranchActivity.class);
		assertEquals(106, detail.getIntExtra("productId", 0));
		assertEquals(BranchActivity.TYPE_PRODUCTDETAIL_SECKILL, detail.getIntExtra("branchType", 0));
	}

	@Test
	public void aReminderForAComingSaleIsSetAndCancelled() {
		String phone = signIn();
		NewSeckillActivity sale = launch(NewSeckillActivity.class, tapped("{type:101}"));
		waitFor("the sessions", () -> texts(sale.getWindow().getDecorView()).contains("条纹连衣裙"));
		// The second title item switches to the coming session, whose goods are waited for next.
		tap(((ViewGroup) sale.findViewById(R.id.ll_title_item)).getChildAt(1), "限时秒杀");
		waitFor("the coming session", () -> texts(sale.getWindow().getDecorView()).contains("儿童运动鞋"));

		tap(sale, "开抢提醒");
		// Setting the reminder starts a service. The server must then hold a reminder for 103 for
		// this user.
		waitFor("the reminder service", () -> shadowOf(app).peekNextStartedService() != null);
		assertTrue(server.shop().seckillReminders(phone).contains(103));
		Intent remind = shadowOf(app).getNextStartedService();
		assertEquals(RemindService.class.getName(), remind.getComponent().getClassName());
		// The started service gets isremind true and a positive beginat.
		assertTrue(remind.getBooleanExtra("isremind", false) && remind.getLongExtra("beginat", 0) > 0);

		tap(sale, "已设提醒");
		waitFor("the reminder's cancel", () -> shadowOf(app).peekNextStartedService() != null);
		assertTrue(server.shop().seckillReminders(phone).isEmpty());
		// The default true here makes the check fail if the cancel's intent lacks isremind.
		assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("isremind", true));
		assertTrue(texts(sale.getWindow().getDecorView()).contains("开抢提醒"));
	}

	@Test
	public void tomorrowsFlashSalesFromTheHomeBannerListTheirGoodsAlsoAfterLeaving() {
		NewMainActivity main = startApp();
		View home = main.getWindow().getDecorView();
		HomeTest.tapBanner(home, 2);
		ActivityController<SeckillActivity> screen = Robolectric.buildActivity(SeckillActivity.class, next(main, SeckillActivity.class)).setup();
		SeckillActivity list = screen.get();
		waitFor("today's flash sales", () -> shown(list).contains("条纹连衣裙"));
		// The tomorrow button is a picture, so it is tapped the way a finger would tap it.
		tapPicture(list.findViewById(R.id.ib_seckil_tommer));
		waitFor("tomorrow's flash sales", () -> shown(list).contains("纯棉短袖T恤"));
		String shown = shown(list);
		assertFalse(shown, shown.contains("条纹连衣裙"));
		assertTrue(shown, shown.contains("即将开始"));

		// The first row view is remembered, so the wait below sees the list rebuilt after the
		// restart.
		ViewGroup rows = list.findViewById(R.id.activities_seckil_customListView);
		View row = rows.getChildAt(0);
		// Simulates leaving the screen and coming back. The reload must still show tomorrow's
		// goods and not today's.
		screen.pause().stop().restart().start().resume();
		waitFor("the list loaded again", () -> rows.getChildAt(0) != row);
		String again = shown(list);
		assertTrue(again, again.contains("纯棉短袖T恤") && !again.contains("条纹连衣裙"));
	}

	@Test
	public void aPullDownRefreshEndsAlsoWhenTheServerCannotBeReached() {
		NewSeckillActivity sale = launch(NewSeckillActivity.class, tapped("{type:101}"));
		waitFor("the sessions", () -> shown(sale).contains("条纹连衣裙"));
		PullToRefreshScrollView pull = (PullToRefreshScrollView) find(sale.getWindow().getDecorView(), v -> v instanceof PullToRefreshScrollView);
		// The API URL is read from a system property. Pointing it at port 9 on the local host
		// makes the refresh's request fail. The old value is put back in finally for the tests
		// after this one.
		String api = System.getProperty("shop.api.url");
		System.setProperty("shop.api.url", "http://127.0.0.1:9/app");
		try {
			long t = SystemClock.uptimeMillis();
			int slop = ViewConfiguration.get(sale).getScaledTouchSlop();
			// The touch goes down at y 100. It then moves one pixel past the touch slop so the
			// view takes it as a drag, pulls far down to 600 and is released there.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 101 + slop, 0));
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 600, 0));
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 600, 0));
			// Right after release the view must be refreshing. The wait then shows the refresh
			// ends even though the request failed.
			assertTrue(pull.isPullRefreshing());
			waitFor("the failed refresh to end", () -> !pull.isPullRefreshing());
		} finally {
			System.setProperty("shop.api.url", api);
		}
	}
}
