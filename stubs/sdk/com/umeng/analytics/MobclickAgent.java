package com.umeng.analytics;

import android.content.Context;

/**
 * 替身（stand-in）：友盟统计 SDK 的 MobclickAgent，此处没有该 SDK。
 * Stands in for Umeng analytics' MobclickAgent: takes the app's calls and sends nothing.
 */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
