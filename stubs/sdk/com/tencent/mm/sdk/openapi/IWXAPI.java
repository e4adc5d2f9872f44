package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信 SDK 的 IWXAPI，此处没有微信。
 * Stands in for WeChat's IWXAPI, made by WXAPIFactory.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
