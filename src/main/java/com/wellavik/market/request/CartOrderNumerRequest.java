/*
 * Asks how many units of one product are in the cart through HttpMethods.CART_OPERATE with type
 * "order_num". Gson serializes the user id, cart id and product id, and the reply maps to
 * CartListOrderResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CartListOrderResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询某商品在购物车中的数量 cart_operate(type order_num)
 */
public class CartOrderNumerRequest extends BaseRequest<CartListOrderResponse> {

	private long user_id;//用户id
	private String cart_id;//购物车id
	private String product_id;//商品id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Unlike the other cart operations here, this request sends no user_token; only user_id
		// and cart_id identify the cart.
		params.put("type", "order_num");
		params.put("user_id", user_id);
		params.put("cart_id", cart_id);
		// product_id is a String, so it goes out as a JSON string.
		params.put("product_id", product_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.CART_OPERATE;
	}

	@Override
	public Class<CartListOrderResponse> getResponseClass() {
		return CartListOrderResponse.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
