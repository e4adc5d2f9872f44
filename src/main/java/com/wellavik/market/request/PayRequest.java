/*
 * Submits the chosen payment way for an order and gets payment data back. setParams turns the user
 * id, token, order id, address id and pay type into one JSON object, which is sent under
 * HttpMethods.ORDERPAY_DATA_GET, and the reply is read as PayResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.PayResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交支付方式，获取支付信息
 */
public class PayRequest extends BaseRequest<PayResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * The order id is a string in the other order requests, but here it is a long, so it is sent
	 * as a JSON number, for example 1024 rather than "1024".
	 */
	private long order_id;//订单id
	private long address_id;//地址id
	/**
	 * A pay type that is never set still goes out as 0.
	 */
	private int pay_type;//支付方式

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		params.put("address_id", address_id);
		params.put("pay_type", pay_type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.ORDERPAY_DATA_GET;
	}

	@Override
	public Class<PayResponse> getResponseClass() {
		return PayResponse.class;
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

	public long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(long address_id) {
		this.address_id = address_id;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
}
