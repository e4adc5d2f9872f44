/*
 * Converts a dp value to pixels by multiplying by the display density and truncating; for example,
 * 10 at density 1.5 gives 15.
 */
package com.wellavik.market.util;

import com.wellavik.market.base.YingmeiApplication;

public class DmUtils {

	public static int setDmSize(int value) {
		return (int) (value * YingmeiApplication.getInstance()
				.getApplicationContext().getResources().getDisplayMetrics().density);
	}
}
