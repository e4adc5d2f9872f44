/*
 * Asks for promotion data on cart items by posting to the shared cart endpoint
 * HttpMethods.CART_OPERATE, where a type field picks the operation. The body carries the user id
 * and token, or a cart_id for a cart without login, plus the product list. The reply maps to
 * AjaxGetCartSalesResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取购物车中商品的促销信息 cart_operate(type ajax_get_cart_sales)
 */
public class AjaxGetCartSalesRequest extends BaseRequest<AjaxGetCartSalesResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String cart_id;//购物车id（未登录时）
	private List<AjaxCartGoodsInfoBean> product;//商品列表

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Several cart requests share this endpoint, so this type value is what separates this
		// call from adding or listing.
		params.put("type", HttpMethods.CART_OPERATE_AJAX_GET_CART_SALES);
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("cart_id", cart_id);
		// Gson serializes the list element by element from the fields of AjaxCartGoodsInfoBean; a
		// null list is left out of the JSON.
		params.put("product", product);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.CART_OPERATE;
	}

	@Override
	public Class<AjaxGetCartSalesResponse> getResponseClass() {
		return AjaxGetCartSalesResponse.class;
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

	public List<AjaxCartGoodsInfoBean> getProduct() {
		return product;
	}

	public void setProduct(List<AjaxCartGoodsInfoBean> product) {
		this.product = product;
	}
}
