/*
 * Fetches one page of the user's favorites under collect_list_get. It sends the user id, token,
 * page number and page size as Gson JSON, and the reply maps to CollectListResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.CollectListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏列表
 */
public class CollectListRequest extends BaseRequest<CollectListResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private int page_no;//页码
	private int page_size;//每页条数

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		// Both paging values are ints sent as is, with no default substituted, so an unset request
		// asks for page 0 with size 0.
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "collect_list_get";
	}

	@Override
	public Class<CollectListResponse> getResponseClass() {
		return CollectListResponse.class;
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
}
