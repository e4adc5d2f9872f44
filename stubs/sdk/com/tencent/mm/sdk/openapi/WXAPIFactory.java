package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信 SDK 的 WXAPIFactory，此处没有微信。
 * Stands in for WeChat's WXAPIFactory. The IWXAPI it makes takes every request and hands it to
 * nobody: no WeChat app answers, so a log-in (SendAuth.Req) is never confirmed, which is a
 * cancelled log-in (the app's WXLoginRunImpl only goes on when the broadcast
 * ACTION_WEIXIN_LOGIN_CODE brings it a code), and a payment (PayReq) stays unpaid. A test that
 * wants a signed-in user sends that broadcast with its "code" extra itself.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return true;
			}
		};
	}
}
