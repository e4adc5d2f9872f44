package com.sina.weibo.sdk.exception;

/**
 * 替身（stand-in）：新浪微博 SDK 的 WeiboException，此处没有该 SDK。
 * Stands in for Weibo's WeiboException, the error its listeners take.
 */
public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
