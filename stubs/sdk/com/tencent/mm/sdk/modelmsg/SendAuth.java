package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信登录授权 SendAuth，此处没有微信 SDK。
 * Stands in for WeChat's SendAuth: the app sends a SendAuth.Req with scope and state to log in.
 */
public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
