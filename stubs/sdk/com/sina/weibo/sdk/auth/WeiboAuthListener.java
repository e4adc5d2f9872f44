package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 替身（stand-in）：新浪微博 SDK 的 WeiboAuthListener，此处没有该 SDK。
 * Stands in for Weibo's WeiboAuthListener: an authorisation answers the token's values, a cancel
 * or an error.
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
