package com.wellavik.market.request;

import com.wellavik.market.model.CreditBean;

/**
 * 订单可使用积分：OrderGetInfoResponseData 的 credit_list 字段是一段 JSON 字符串，
 * 用 Gson 解析成本类后由 getData() 取出积分信息。不是一个网络请求。
 */
public class CreditRequest {

	private CreditBean data;//积分信息

	public CreditBean getData() {
		return data;
	}

	public void setData(CreditBean data) {
		this.data = data;
	}
}
