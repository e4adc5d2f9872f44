package com.wellavik.market.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.BrandHomeBean;

import org.robolectric.Robolectric;

/** Sale pages open as a tapped banner or floor item (a BrandHomeBean from the server) opens them. */
abstract class SaleTestCase extends AppTestCase {

	/** The screen the app's router opens for an item, e.g. {type:10}, tapped on a screen. */
	protected static Intent tapped(String bean) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		BeandOpenManager.openBeandPage(from, new Gson().fromJson(bean, BrandHomeBean.class));
		return shadowOf(from).getNextStartedActivity();
	}

}
