/*
 * Builds an order detail request keyed only by order id, without the partner and payment fields
 * that OrderDetailNewRequest adds. setParams serializes user id, token and order id to JSON. The
 * overrides name "orderdetail_data_get" and OrderDetailResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看订单详情（旧版）
 */
public class OrderDetailRequest extends BaseRequest<OrderDetailResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private long order_id;//订单id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		// For user 5 and order 1001 with a null token, the result is
		// {"user_id":5,"order_id":1001}, with key order set by the HashMap.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "orderdetail_data_get";
	}

	@Override
	public Class<OrderDetailResponse> getResponseClass() {
		return OrderDetailResponse.class;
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

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}
}
