package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身（stand-in）：QQ 互联 SDK 的 QQAuth，此处没有 QQ。
 * Stands in for Tencent's QQAuth. login answers the listener's onCancel on the main thread: no QQ
 * user signs in. Only a test's own call to {@link #setSignedInUserForTests(String, String)} makes
 * login answer onComplete with {"openid": ...} (and UserInfo.getUserInfo with {"nickname": ...}),
 * as the app's QqLoginRunImpl reads them.
 */
public class QQAuth {

	private static volatile String testOpenid;
	private static volatile String testNickname;

	private boolean sessionValid;

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String openid = testOpenid;
		if (openid != null) {
			sessionValid = true;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (openid == null) {
					listener.onCancel();
				} else {
					listener.onComplete(json("openid", openid));
				}
			}
		});
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	public QQToken getQQToken() {
		return new QQToken(sessionValid ? testNickname : null);
	}

	/**
	 * For tests: the QQ user the next log-ins answer with; a null openid restores the cancelled
	 * answer.
	 */
	public static void setSignedInUserForTests(String openid, String nickname) {
		testOpenid = openid;
		testNickname = nickname;
	}

	private static JSONObject json(String key, String value) {
		JSONObject json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
