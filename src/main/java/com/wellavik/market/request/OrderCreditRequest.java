/*
 * Builds the request for the user's account balance in gold beans, tied to a payment amount.
 * setParams sends user id, token and pay_amount as JSON. The overrides choose
 * HttpMethods.ORDER_GET_USER_CREDIT and OrderCreditResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderCreditResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户账户余额（金豆）
 */
public class OrderCreditRequest extends BaseRequest<OrderCreditResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Held as a float, so decimal amounts such as 0.1 are not exact in binary; an unset amount is
	 * sent as 0.
	 */
	private float pay_amount;//支付金额

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("pay_amount", pay_amount);
		// The float is boxed to Float in the map and written by Gson as a JSON number.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.ORDER_GET_USER_CREDIT;
	}

	@Override
	public Class<OrderCreditResponse> getResponseClass() {
		return OrderCreditResponse.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public float getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}
}
