package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 替身（stand-in）：支付宝 SDK 的 PayTask，此处没有该 SDK。
 * Stands in for Alipay's PayTask. The app calls {@code new PayTask(activity).pay(orderInfo)} on a
 * worker thread and hands the returned text to its own AlipayUtil, which reads resultStatus.
 * Nothing is paid here: pay answers at once with Alipay's "user cancelled" text,
 * {@code resultStatus={6001};memo={用户取消};result={}}. Only a test's own call to
 * {@link #setResultForTests(String)} makes it answer otherwise.
 */
public class PayTask {

	/** Alipay's result text for a payment the user cancelled. */
	public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String result = RESULT_CANCELLED;

	public PayTask(Activity activity) {
	}

	/**
	 * Answers the result text, by default the cancelled one.
	 */
	public String pay(String orderInfo) {
		return result;
	}

	/**
	 * For tests: the text the next pay calls answer, for example
	 * {@code resultStatus={9000};memo={};result={...}}; null restores the cancelled answer.
	 */
	public static void setResultForTests(String text) {
		result = text == null ? RESULT_CANCELLED : text;
	}
}
