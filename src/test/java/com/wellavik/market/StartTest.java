package com.wellavik.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.SplashActivity;
import com.wellavik.market.service.ImageDownLoadService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	@Test
	public void theMainScreenShowsTheServersHomeData() {
		NewMainActivity main = startApp();
		String shown = texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains(HOME_TEXT));
		assertTrue(shown, shown.contains("首页") && shown.contains("购物车"));
		// Five tab pictures, each expected to be set before any tab is touched.
		for (int tab : new int[] {R.id.img_weixin, R.id.pinpai, R.id.img_huitemai, R.id.img_friends, R.id.img_settings}) {
			assertNotNull("each tab shows its picture from the start", ((ImageView) main.findViewById(tab)).getDrawable());
		}
	}

	@Test
	public void theNextStartsGuideShowsTheServersPicturesThatTheMainScreenDownloaded() {
		startApp();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(ImageDownLoadService.class.getName(), download.getComponent().getClassName());
		// Robolectric only records a started service, so the test creates and runs the service
		// itself with the intent the app sent.
		Robolectric.buildService(ImageDownLoadService.class, download).create().startCommand(0, 1);
		File folder = new File(android.os.Environment.getExternalStorageDirectory(), "ShopApp");
		waitFor("the guide's pictures", () -> folder.list() != null && folder.list().length == 3);

		// A second splash in the same sandbox must build as many guide pages as pictures were
		// saved, which is three.
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		ViewGroup pages = splash.findViewById(R.id.ScrollLayout);
		waitFor("the guide", () -> pages.getChildCount() > 0);
		assertEquals(3, pages.getChildCount());
	}
}
