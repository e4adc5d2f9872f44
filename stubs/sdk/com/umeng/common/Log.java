package com.umeng.common;

/**
 * 替身（stand-in）：友盟 SDK 的日志类 com.umeng.common.Log，此处没有该 SDK。
 * Stands in for Umeng's common Log: while LOG is true, writes through android.util.Log.
 */
public class Log {

	public static boolean LOG = false;

	public static void e(String tag, String msg) {
		if (LOG) {
			android.util.Log.e(tag, msg);
		}
	}
}
