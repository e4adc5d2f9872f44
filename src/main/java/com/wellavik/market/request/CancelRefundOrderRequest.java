/*
 * Cancels a return for one order part. The user id, token, order id and returned-part id go into a
 * map that Gson serializes for HttpMethods.CANCEL_REFUND_ORDER, and the reply maps to
 * CancelRefundOrderRequestResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CancelRefundOrderRequestResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消退货
 */
public class CancelRefundOrderRequest extends BaseRequest<CancelRefundOrderRequestResponse> {

	/**
	 * Unlike most requests here, user_id is a String. Gson therefore writes it as a JSON string
	 * such as "123" rather than the number 123, and drops it from the body when it is null, as it
	 * does for the other three ids.
	 */
	private String user_id;//用户id
	private String user_token;//用户令牌
	private String order_id;//订单id
	private String order_part_id;//退货订单id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		params.put("order_part_id", order_part_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.CANCEL_REFUND_ORDER;
	}

	@Override
	public Class<CancelRefundOrderRequestResponse> getResponseClass() {
		return CancelRefundOrderRequestResponse.class;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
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

	public String getOrder_part_id() {
		return order_part_id;
	}

	public void setOrder_part_id(String order_part_id) {
		this.order_part_id = order_part_id;
	}
}
