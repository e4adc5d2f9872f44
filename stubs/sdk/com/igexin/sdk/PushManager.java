package com.igexin.sdk;

import android.content.Context;

/**
 * 替身（stand-in）：个推推送 SDK 的 PushManager，此处没有该 SDK。
 * Stands in for Getui's PushManager: takes the app's calls and starts no push service. Push
 * messages reach the app as the broadcasts its GeTuiBroadcastReceiver handles (extras "action"
 * 10001 with "payload", "taskid", "messageid"; 10002 with "clientid"), which a test sends itself.
 */
public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public void stopService(Context context) {
	}

	/**
	 * Takes the feedback and answers that it was accepted.
	 */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid,
			int actionid) {
		return true;
	}
}
