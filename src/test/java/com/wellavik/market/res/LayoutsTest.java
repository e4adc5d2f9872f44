/*
 * Inflates every layout resource in a plain activity. It finds the layouts by reflection over
 * R.layout's fields. Each layout goes into a fresh FrameLayout, and each RuntimeException is
 * collected with the layout's name, so one run reports every failing layout at once.
 */
package com.wellavik.market.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LayoutsTest extends AppTestCase {

	/** Every layout inflates in a screen: each view class it names exists and builds from XML. */
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<String>();
		// The fields of R.layout are static ints, so getInt(null) gives each layout's resource id.
		for (Field layout : R.layout.class.getFields()) {
			try {
				// A new parent for each layout keeps one layout's views out of the next inflation.
				inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
			} catch (RuntimeException e) {
				failed.add(layout.getName() + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
