package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 替身（stand-in）：新浪微博 SDK 的 Oauth2AccessToken，此处没有该 SDK。
 * Stands in for Weibo's Oauth2AccessToken, read from the values an authorisation answers
 * ("uid", "access_token", "expires_in" in seconds).
 */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.uid = values.getString("uid", "");
		accessToken.token = values.getString("access_token", "");
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			try {
				accessToken.expiresTime = System.currentTimeMillis()
						+ Long.parseLong(expiresIn) * 1000L;
			} catch (NumberFormatException e) {
				accessToken.expiresTime = 0;
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0
				&& System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}
}
