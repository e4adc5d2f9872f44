package com.tencent.mm.sdk.modelbase;

/**
 * 替身（stand-in）：微信 SDK 的请求基类 BaseReq，此处没有该 SDK。
 * Stands in for WeChat's BaseReq, the type IWXAPI.sendReq takes (PayReq, SendAuth.Req).
 */
public abstract class BaseReq {
}
