package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 替身（stand-in）：友盟分享 SDK 的 SocializeConfig，此处没有该 SDK。
 * Stands in for Umeng share's config, reached through UMSocialService.getConfig.
 */
public class SocializeConfig {

	public void closeToast() {
	}

	/**
	 * No sign-on handler is registered here, so this answers null for every request code.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
