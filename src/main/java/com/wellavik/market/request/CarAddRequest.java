/*
 * Adds products to the cart through the shared HttpMethods.CART_OPERATE endpoint, with the literal
 * type "add" choosing the operation. Gson serializes the user id and token, or the cart_id when
 * not logged in, together with the ProductCarAddBean list. The reply maps to CarOperateResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.model.ProductCarAddBean;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加入购物车 cart_operate(type add)
 */
public class CarAddRequest extends BaseRequest<CarOperateResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String cart_id;//购物车id（未登录时）
	private List<ProductCarAddBean> products;//商品的id，数量，skuid

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// This is a literal string, whereas the list and sales requests take their type values
		// from HttpMethods constants.
		params.put("type", "add");
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("cart_id", cart_id);
		// The field is named products, but the JSON key is product, the same key the sales request
		// uses.
		params.put("product", products);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.CART_OPERATE;
	}

	@Override
	public Class<CarOperateResponse> getResponseClass() {
		return CarOperateResponse.class;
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

	public List<ProductCarAddBean> getProducts() {
		return products;
	}

	public void setProducts(List<ProductCarAddBean> products) {
		this.products = products;
	}
}
