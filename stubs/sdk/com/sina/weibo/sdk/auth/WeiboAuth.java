package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 替身（stand-in）：新浪微博 SDK 的 WeiboAuth，此处没有微博。
 * Stands in for Weibo's WeiboAuth and its AuthInfo (app key, redirect address, scope). anthorize
 * (so spelt in Weibo's SDK) answers the listener's onCancel on the main thread: no Weibo user
 * signs in. Only a test's own call to {@link #setSignedInForTests(Bundle)} makes it answer
 * onComplete with those values ("uid", "access_token", "expires_in"). The app's widget.LoginButton
 * starts it: {@code new WeiboAuth(context, authInfo).anthorize(listener)}.
 */
public class WeiboAuth {

	private static volatile Bundle testValues;

	public WeiboAuth(Context context, AuthInfo authInfo) {
	}

	public void anthorize(final WeiboAuthListener listener) {
		final Bundle values = testValues;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (values == null) {
					listener.onCancel();
				} else {
					listener.onComplete(new Bundle(values));
				}
			}
		});
	}

	/**
	 * For tests: the values the next authorisations answer; null restores the cancelled answer.
	 */
	public static void setSignedInForTests(Bundle values) {
		testValues = values;
	}

	/**
	 * The app's registration with Weibo: app key, redirect address and scope (nothing is sent).
	 */
	public static class AuthInfo {

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		}
	}
}
