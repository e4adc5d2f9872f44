/*
 * Asks which payment ways apply to an order. setParams serializes the user id, token and order id
 * into a JSON object, getApiMethodName returns HttpMethods.PAYMENT_DATA_GET, and replies are read
 * as PaymodeResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.PaymodeResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询支付方式
 */
public class PaymodeRequest extends BaseRequest<PaymodeResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * A string, so it is sent in quotes. It is left out of the JSON when never set, because Gson
	 * with default settings skips null map values.
	 */
	private String order_id;//订单id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.PAYMENT_DATA_GET;
	}

	@Override
	public Class<PaymodeResponse> getResponseClass() {
		return PaymodeResponse.class;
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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
