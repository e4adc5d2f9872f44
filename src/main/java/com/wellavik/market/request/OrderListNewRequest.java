/*
 * Builds a paged request for the user's orders filtered by order type. setParams serializes user,
 * paging and type into JSON, and the overrides select HttpMethods.GET_USER_ORDERS and
 * OrderListNewResponse. OrderListRefundRequest sends the same fields to a different method and
 * parses into the same response type.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderListNewResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户订单列表
 */
public class OrderListNewRequest extends BaseRequest<OrderListNewResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private int page_no;//页码
	private int page_size;//每页条数
	/**
	 * A free-form string passed through unchecked; null removes the key from the JSON.
	 */
	private String type;//订单类型

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		params.put("type", type);
		// Unset page fields go out as 0, e.g. "page_no":0 and "page_size":0, so both need setting
		// for a meaningful page.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.GET_USER_ORDERS;
	}

	@Override
	public Class<OrderListNewResponse> getResponseClass() {
		return OrderListNewResponse.class;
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

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
