package com.umeng.socialize.utils;

/**
 * 替身（stand-in）：友盟分享 SDK 的日志类 com.umeng.socialize.utils.Log，此处没有该 SDK。
 * Stands in for Umeng share's Log: while LOG is true, writes through android.util.Log.
 */
public class Log {

	public static boolean LOG = false;

	public static void i(String tag, String msg) {
		if (LOG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOG) {
			android.util.Log.e(tag, msg);
		}
	}
}
