/*
 * Lists the cart through HttpMethods.CART_OPERATE with type HttpMethods.CART_OPERATE_LIST. It
 * sends the user id, token, cart_id and a domestic-or-overseas flag as Gson JSON, and the reply
 * maps to CartListNewResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CartListNewResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询购物车 cart_operate(type list)
 */
public class CartListNewRequest extends BaseRequest<CartListNewResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String cart_id;//购物车id（未登录时）
	/**
	 * The field comment gives meaning only to 0 and 1. The value is sent without any check, and an
	 * unset field selects 0, the domestic cart.
	 */
	private int isoverseas;//0 国内，1 海淘

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// This type value is what tells this call apart from the other cart operations on the same
		// endpoint.
		params.put("type", HttpMethods.CART_OPERATE_LIST);
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("cart_id", cart_id);
		params.put("isoverseas", isoverseas);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.CART_OPERATE;
	}

	@Override
	public Class<CartListNewResponse> getResponseClass() {
		return CartListNewResponse.class;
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

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public int getIsoverseas() {
		return isoverseas;
	}

	public void setIsoverseas(int isoverseas) {
		this.isoverseas = isoverseas;
	}
}
