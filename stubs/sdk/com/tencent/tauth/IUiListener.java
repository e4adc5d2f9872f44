package com.tencent.tauth;

/**
 * 替身（stand-in）：QQ 互联 SDK 的回调接口 IUiListener，此处没有该 SDK。
 * Stands in for Tencent's IUiListener: QQAuth.login and UserInfo.getUserInfo answer through it.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
