/*
 * Builds the order confirmation request, sending the chosen address and the cart products.
 * setParams nests the product list inside the JSON object beside the user id, token and address
 * id. The overrides select HttpMethods.ORDER_SURE and OrderCommitResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.response.OrderCommitResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单请求（旧版）
 */
public class OrderCommitRequest extends BaseRequest<OrderCommitResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private long address_id;//地址id
	/**
	 * Serialized by Gson as a JSON array of ProductCartOrderBean objects in list order; a null
	 * list drops the key.
	 */
	private List<ProductCartOrderBean> products;//商品列表

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("address_id", address_id);
		// The list goes out under the key "product", not "products", so the wire name differs from
		// the field name.
		params.put("product", products);
		// Because the map is typed Map<String, Object>, Gson serializes each list element by its
		// runtime class.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.ORDER_SURE;
	}

	@Override
	public Class<OrderCommitResponse> getResponseClass() {
		return OrderCommitResponse.class;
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

	public long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(long address_id) {
		this.address_id = address_id;
	}

	public List<ProductCartOrderBean> getProducts() {
		return products;
	}

	public void setProducts(List<ProductCartOrderBean> products) {
		this.products = products;
	}
}
