/*
 * Opens the daily sign-in through an advert of type 99 and signs in once. It then checks the
 * credit on screen and on the server, and that the sign-in button can no longer be clicked.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.RegistrationActivity;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.AdvertBean;

import org.junit.Test;

public class SignInTest extends MeTestCase {

	/** The daily sign-in, opened from an advert as the home page does, gives the day's credit once. */
	@Test
	public void theDailySignInGivesTheDaysCredit() throws Exception {
		NewMainActivity main = mePage();
		AdvertBean advert = new AdvertBean();
		advert.setType(99);
		BeandOpenManager.openBeandPage(main, advert);
		RegistrationActivity sign = launch(RegistrationActivity.class, started(main, RegistrationActivity.class));
		TextView credit = sign.findViewById(R.id.tv_jifen);
		// A fresh user starts with 0 credit, and this wait also covers the sign-in info loading.
		waitFor("the sign-in info", () -> "0".equals(credit.getText().toString()));

		tap(sign, "签到");
		// One sign-in adds 5, and the server's signin_get_info reports the same.
		waitFor("the credit", () -> "5".equals(credit.getText().toString()));
		assertEquals(5, api("signin_get_info", "{}").get("credit").getAsInt());
		assertFalse(sign.findViewById(R.id.ll_sumit).isClickable());
		// Signing in for the day leaves the app's login state unchanged.
		assertEquals(true, app.isLogin());
	}
}
