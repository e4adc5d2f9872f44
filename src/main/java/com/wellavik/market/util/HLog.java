/*
 * Debug logging wrapper that passes the text "null" in place of a null message to Log.d.
 */
package com.wellavik.market.util;

import android.util.Log;

/**
 * 调试日志
 */
public class HLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
