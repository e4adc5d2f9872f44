package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信支付请求 PayReq，此处没有微信 SDK。
 * Stands in for WeChat's PayReq: the fields the app fills from the server's prepay reply before
 * IWXAPI.sendReq. All are text, as WeChat's prepay reply gives them.
 */
public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
