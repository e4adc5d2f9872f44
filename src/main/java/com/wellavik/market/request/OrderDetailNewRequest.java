/*
 * Builds the order detail request, which identifies the order by id together with a partner id and
 * a payment state. setParams sends all five fields as JSON. The overrides name
 * HttpMethods.GET_ORDER_DETAIL and OrderDetailNewResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderDetailNewResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看订单详情
 */
public class OrderDetailNewRequest extends BaseRequest<OrderDetailNewResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private long order_id;//订单id
	/**
	 * An int, unlike order_id's long; unset it is sent as 0.
	 */
	private int partner_id;//商家id
	/**
	 * Passed through as a plain int; this class gives no meaning to particular values.
	 */
	private int pay_order_state;//订单支付状态

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		params.put("partner_id", partner_id);
		params.put("pay_order_state", pay_order_state);
		// Four of the five entries are primitives and always present, so the JSON has four or five
		// keys depending only on whether user_token is null.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		// Uses an HttpMethods constant, while OrderDetailRequest names its method with a string
		// literal.
		return HttpMethods.GET_ORDER_DETAIL;
	}

	@Override
	public Class<OrderDetailNewResponse> getResponseClass() {
		return OrderDetailNewResponse.class;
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

	public int getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(int partner_id) {
		this.partner_id = partner_id;
	}

	public int getPay_order_state() {
		return pay_order_state;
	}

	public void setPay_order_state(int pay_order_state) {
		this.pay_order_state = pay_order_state;
	}
}
