/*
 * Builds the request that submits a user message. The caller sets user id, token and text, and
 * setParams wraps them in JSON. The overrides name "msg_commit" and MsgCommitResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.MsgCommitResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交留言
 */
public class MsgCommitRequest extends BaseRequest<MsgCommitResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Sent unmodified; no length or emptiness check happens here, and a null content is dropped
	 * from the JSON by Gson.
	 */
	private String content;//留言内容

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("content", content);
		// Gson escapes quotes, backslashes and control characters in content, so arbitrary text
		// still yields valid JSON.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "msg_commit";
	}

	@Override
	public Class<MsgCommitResponse> getResponseClass() {
		return MsgCommitResponse.class;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
