/*
 * Checks that an advert of type 100 opens the red-packet web page with the advert's key as its
 * URL. The page signs the user in through a JavaScript call. Tapping the top bar's right button
 * asks the server for an invitation.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.wellavik.market.R;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.RedFissionActivity;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.AdvertBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RedPacketTest extends MeTestCase {

	/** The red-packet page opens for the signed-in user and shares the server's invitation. */
	@Test
	public void theRedPacketPageSharesTheInvitation() {
		NewMainActivity main = mePage();
		AdvertBean advert = new AdvertBean();
		advert.setType(100);
		advert.setKey("http://wap.shop.example/hongbao/fission");
		BeandOpenManager.openBeandPage(main, advert);
		android.content.Intent intent = started(main, RedFissionActivity.class);
		assertEquals("http://wap.shop.example/hongbao/fission", intent.getStringExtra("url"));
		RedFissionActivity red = launch(RedFissionActivity.class, intent);
		WebView web = red.findViewById(R.id.webView);
		// The login call with the user id and token is the last load, so it comes after the page's
		// own URL.
		assertEquals("javascript:app_login(" + app.getUserId_2() + ",'" + app.getUserToken() + "')", shadowOf(web).getLastLoadedUrl());

		tapPicture(red.findViewById(R.id.topbar_rightbtn));
		// The invitation request is seen through the log tag it writes.
		waitFor("the invitation", () -> ShadowLog.getLogsForTag("get_invitation_url").size() > 0);

		// For this URL, the screen's last load is the URL itself, with no login call after it.
		RedFissionActivity outside = launch(RedFissionActivity.class, new android.content.Intent().putExtra("url", "http://red.example/fission"));
		assertEquals("http://red.example/fission", shadowOf((WebView) outside.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
