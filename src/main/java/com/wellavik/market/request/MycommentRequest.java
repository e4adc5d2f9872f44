/*
 * Builds a paged request for the comments the user has written, with is_reply as a filter.
 * setParams serializes user, paging and the reply filter into JSON. The overrides name
 * "my_comment_list_get" and MycommentResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.MycommentResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的评论列表
 */
public class MycommentRequest extends BaseRequest<MycommentResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private int page_no;//页码
	private int page_size;//每页条数
	/**
	 * As an int defaulting to 0, a request that never calls setIs_reply carries 0; other values
	 * are passed through unchecked.
	 */
	private int is_reply;//0 全部，1 已回复

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		params.put("is_reply", is_reply);
		// Four entries are primitives and always present, so only a null user_token can shrink the
		// JSON object.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "my_comment_list_get";
	}

	@Override
	public Class<MycommentResponse> getResponseClass() {
		return MycommentResponse.class;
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

	public int getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(int is_reply) {
		this.is_reply = is_reply;
	}
}
