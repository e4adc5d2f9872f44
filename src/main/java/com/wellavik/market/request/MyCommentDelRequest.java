/*
 * Builds the request that deletes one of the user's own comments, identified by an int id.
 * setParams serializes user id, token and that id to JSON. The overrides pick "my_comment_delete"
 * and MyCommentDelResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.MyCommentDelResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除我的评论
 */
public class MyCommentDelRequest extends BaseRequest<MyCommentDelResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * If setId is never called, an id of 0 is sent.
	 */
	private int id;//评价id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("id", id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "my_comment_delete";
	}

	@Override
	public Class<MyCommentDelResponse> getResponseClass() {
		return MyCommentDelResponse.class;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
