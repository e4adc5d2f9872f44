/*
 * Builds the request behind the order confirmation page that fetches address, coupons and gold
 * beans. The caller supplies the goods amount and the product ids, which setParams serializes with
 * user id and token. The overrides name HttpMethods.ORDER_GET_USER_COUPON and
 * OrderGetInfoResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderGetInfoResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页获取地址、优惠券及金豆
 */
public class OrderGetInfoRequest extends BaseRequest<OrderGetInfoResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * A float, so the amount only approximates a decimal price; unset it is sent as 0.
	 */
	private float pay_amount;//商品金额（不含运费）
	/**
	 * Its key is camel-case "productIdList", unlike the snake_case keys of the other fields, and
	 * Gson writes it as a JSON array of integers.
	 */
	private List<Integer> productIdList;//商品id列表

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("pay_amount", pay_amount);
		// A null list is omitted from the JSON; an empty list is sent as [].
		params.put("productIdList", productIdList);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.ORDER_GET_USER_COUPON;
	}

	@Override
	public Class<OrderGetInfoResponse> getResponseClass() {
		return OrderGetInfoResponse.class;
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

	public float getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}

	public List<Integer> getProductIdList() {
		return productIdList;
	}

	public void setProductIdList(List<Integer> productIdList) {
		this.productIdList = productIdList;
	}
}
