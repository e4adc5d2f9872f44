/*
 * Builds a paged order list request whose paging keys are "pager" and "pager_count" rather than
 * page_no and page_size. setParams serializes those with user, token and type into JSON. The
 * overrides name "orderlist_data_get" and OrderListResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.OrderListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表（旧版）
 */
public class OrderListRequest extends BaseRequest<OrderListResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Sent under the key "pager"; renaming the field would not change the JSON, because the key is
	 * a literal in setParams.
	 */
	private int pager;//页码
	private int pager_count;//每页条数
	private String type;//订单类型

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("pager", pager);
		params.put("pager_count", pager_count);
		params.put("type", type);
		// For page 1 of 10 orders the body includes "pager":1 and "pager_count":10.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		// Returned as a literal, not an HttpMethods constant.
		return "orderlist_data_get";
	}

	@Override
	public Class<OrderListResponse> getResponseClass() {
		return OrderListResponse.class;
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

	public int getPager() {
		return pager;
	}

	public void setPager(int pager) {
		this.pager = pager;
	}

	public int getPager_count() {
		return pager_count;
	}

	public void setPager_count(int pager_count) {
		this.pager_count = pager_count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
