package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 替身（stand-in）：银联支付插件的 UPPayAssistEx，此处没有该插件。
 * Stands in for UnionPay's UPPayAssistEx. The plugin answers its caller through
 * onActivityResult with request code 10 and the extra "pay_result" ("success", "fail" or
 * "cancel"); the app's OrderPayActivity reads that extra. Nothing is paid here: startPay answers 0
 * (started) and then, on the main thread, hands the activity that result with "cancel". Only a
 * test's own call to {@link #setPayResultForTests(String)} makes it answer otherwise.
 */
public class UPPayAssistEx {

	/** The request code the plugin's answer arrives with. */
	public static final int REQUEST_CODE = 10;

	private static volatile String payResult = "cancel";

	/**
	 * Starts the "payment": answers 0, then delivers pay_result to the activity's
	 * onActivityResult.
	 */
	public static int startPay(final Activity activity, String spId, String sysProvider,
			String orderInfo, String mode) {
		final Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliverResult(activity, data);
			}
		});
		return 0;
	}

	/**
	 * No plugin can be installed here.
	 */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}

	/**
	 * For tests: the pay_result the next startPay calls answer ("success", "fail" or "cancel");
	 * null restores "cancel".
	 */
	public static void setPayResultForTests(String result) {
		payResult = result == null ? "cancel" : result;
	}

	// onActivityResult is protected on Activity, so it is reached the way the system reaches it.
	private static void deliverResult(Activity activity, Intent data) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class,
						Intent.class);
				m.setAccessible(true);
				m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				return;
			} catch (NoSuchMethodException e) {
				// look further up
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
