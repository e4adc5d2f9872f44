/*
 * Serves two sign-in interfaces with the same parameters. getApiMethodName returns methodName,
 * which starts as signin_get_info, so callers switch interfaces with setMethodName before the
 * request is used.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RegistrationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日签到：默认查询签到信息，setMethodName("signin_get_credit") 后为签到领积分
 */
public class RegistrationPointRequest extends BaseRequest<RegistrationResponse> {

	/**
	 * Not part of the JSON; only user_id and user_token are serialized.
	 */
	private String methodName = "signin_get_info";//接口名，默认查询签到信息
	/**
	 * A String here, unlike the long user ids elsewhere, so it is sent in quotes and dropped from
	 * the JSON when null.
	 */
	private String user_id;//用户id
	private String user_token;//用户令牌

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return methodName;
	}

	@Override
	public Class<RegistrationResponse> getResponseClass() {
		return RegistrationResponse.class;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
}
