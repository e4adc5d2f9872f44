/*
 * Looks up shipping tracking for one product in an order through HttpMethods.GET_EXPRESS_INFO. The
 * order id and product id are serialized by Gson, and the reply maps to ExpressInfoResponse. No
 * user id or token is sent.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ExpressInfoResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看快递信息
 */
public class ExpressInfoRequest extends BaseRequest<ExpressInfoResponse> {

	private String order_id;//订单id
	/**
	 * product_id is an int sent as a JSON number and goes out as 0 when unset, while a null
	 * order_id is omitted.
	 */
	private int product_id;//商品id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		params.put("product_id", product_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.GET_EXPRESS_INFO;
	}

	@Override
	public Class<ExpressInfoResponse> getResponseClass() {
		return ExpressInfoResponse.class;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
}
