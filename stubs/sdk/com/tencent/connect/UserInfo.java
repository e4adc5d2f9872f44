package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身（stand-in）：QQ 互联 SDK 的 UserInfo，此处没有 QQ。
 * Stands in for Tencent's UserInfo. getUserInfo answers on the main thread: {"nickname": ...} for
 * the user a test signed in through QQAuth.setSignedInUserForTests, otherwise onCancel.
 */
public class UserInfo {

	private final String nickname;

	public UserInfo(Context context, QQToken token) {
		this.nickname = token == null ? null : token.standInNickname();
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (nickname == null) {
					listener.onCancel();
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("nickname", nickname);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(json);
			}
		});
	}
}
