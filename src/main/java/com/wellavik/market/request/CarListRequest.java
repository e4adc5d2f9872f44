/*
 * Fetches the cart from the HttpMethods.GET_CART_LIST endpoint rather than the shared cart
 * endpoint. It sends the user id, token and cart_id as Gson JSON, and the reply maps to
 * CarListResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CarListResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 查找购物车（旧版）
 */
public class CarListRequest extends BaseRequest<CarListResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * If cart_id is left null, Gson omits it, while user_id still goes out as 0 when unset.
	 */
	private String cart_id;//购物车id（未登录时）

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("cart_id", cart_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.GET_CART_LIST;
	}

	@Override
	public Class<CarListResponse> getResponseClass() {
		return CarListResponse.class;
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
}
