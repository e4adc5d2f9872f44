package com.wellavik.market.util;

import android.util.Log;

/**
 * 错误日志
 */
public class MyLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
