package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * 替身（stand-in）：友盟分享 SDK 的 UMSsoHandler，此处没有该 SDK。
 * Stands in for Umeng share's single sign-on handler. No platform signs in here, so the config
 * holds none (SocializeConfig.getSsoHandler answers null).
 */
public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
