package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 替身（stand-in）：新浪微博 SDK 的 RequestListener，此处没有该 SDK。
 * Stands in for Weibo's RequestListener: an open-API request answers the reply text or an error.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
