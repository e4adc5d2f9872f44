/*
 * Sends only the user id and token as a JSON object under shake_get and reads the reply as
 * ShakeResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ShakeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇
 */
public class ShakeRequest extends BaseRequest<ShakeResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌

	@Override
	protected String setParams() {
		// With no token set, Gson's defaults drop the null, so the JSON holds only user_id, which
		// is 0 when never set.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "shake_get";
	}

	@Override
	public Class<ShakeResponse> getResponseClass() {
		return ShakeResponse.class;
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
}
