package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 替身（stand-in）：友盟自动更新 SDK 的 UmengUpdateAgent，此处没有该 SDK。
 * Stands in for Umeng update's agent. A check asks no one and answers "no update": forceUpdate
 * hands the update listener status 1 on the main thread.
 */
public class UmengUpdateAgent {

	/** Umeng's status for "no update". */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}

	/**
	 * There is never an update to show here.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
