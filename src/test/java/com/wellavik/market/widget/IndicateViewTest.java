/*
 * Checks IndicateView.setSize. It sets the view's layout params from the number of dots and hides
 * the view when there is only one dot.
 */
package com.wellavik.market.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndicateViewTest {

	private IndicateView sized(int dots) {
		IndicateView view = new IndicateView(RuntimeEnvironment.getApplication());
		// setSize writes into the view's existing layout params, so zero-sized ones are set first
		// and the assertions read what it wrote.
		view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		view.setSize(dots, 0);
		return view;
	}

	@Test
	public void sizesToItsDotsAndHalvesTheGapPastFive() {
		IndicateView three = sized(3);
		// Three dots give 72 by 24.
		assertEquals(72, three.getLayoutParams().width);
		assertEquals(24, three.getLayoutParams().height);
		assertEquals(View.VISIBLE, three.getVisibility());
		// Seven dots are expected to be 10 + 98 + 6 * 5 = 138 wide.
		assertEquals(10 + 98 + 6 * 5, sized(7).getLayoutParams().width);
	}

	@Test
	public void oneDotHidesTheIndicator() {
		assertEquals(View.GONE, sized(1).getVisibility());
	}
}
