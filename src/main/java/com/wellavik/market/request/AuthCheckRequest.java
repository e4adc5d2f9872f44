/*
 * Sends the verification code the user typed back under check_identify, together with the user id,
 * token and a numeric code type. Gson turns the map into JSON, and the reply maps to
 * AuthCheckResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.AuthCheckResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机时校验验证码
 */
public class AuthCheckRequest extends BaseRequest<AuthCheckResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String code;//验证码
	/**
	 * The type is sent exactly as given. The field comment names 2 for phone binding, and an unset
	 * field sends 0.
	 */
	private int type;//验证码类型，2为绑定手机

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		// code is a String, so a value such as "0123" keeps its leading zero, which an int would
		// lose.
		params.put("code", code);
		params.put("type", type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "check_identify";
	}

	@Override
	public Class<AuthCheckResponse> getResponseClass() {
		return AuthCheckResponse.class;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
