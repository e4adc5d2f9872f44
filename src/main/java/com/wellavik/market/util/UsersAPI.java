package com.wellavik.market.util;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博用户信息接口（users/show）。这里用的是微博SDK的替身，没有微博开放平台可以连接，
 * 查询一律在主线程以 WeiboException 回复监听器（微博登录替身本身总是回复取消）
 */
public class UsersAPI {

	private Oauth2AccessToken mAccessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * 根据用户ID获取用户信息
	 */
	public void show(final long uid, final RequestListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("微博用户信息不可用，uid=" + uid));
			}
		});
	}
}
