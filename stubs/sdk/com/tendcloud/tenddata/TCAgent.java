package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/**
 * 替身（stand-in）：TalkingData 统计 SDK 的 TCAgent，此处没有该 SDK。
 * Stands in for TalkingData's TCAgent: takes the app's calls and sends nothing.
 */
public class TCAgent {

	public static boolean LOG_ON = false;

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
