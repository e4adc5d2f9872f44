/*
 * Builds the order deletion request with the same three fields as the cancel request. setParams
 * serializes them to JSON. The overrides pair it with HttpMethods.ORDER_DELETE_REQUEST and
 * NormalResultResponse, so both requests' results share one response type.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.NormalResultResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除订单请求
 */
public class OrderDeleteRequest extends BaseRequest<NormalResultResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Unset, the id serializes as 0; as a long it holds ids beyond the int range.
	 */
	private long order_id;//订单id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		// With a null token the JSON holds only user_id and order_id.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.ORDER_DELETE_REQUEST;
	}

	@Override
	public Class<NormalResultResponse> getResponseClass() {
		return NormalResultResponse.class;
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
