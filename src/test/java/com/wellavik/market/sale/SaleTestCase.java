package com.wellavik.market.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

	/** The visible view under root showing exactly this text, or null. */
	protected static TextView shown(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
