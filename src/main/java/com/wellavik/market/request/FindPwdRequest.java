/*
 * Resets a password with a phone verification code under find_password_request. The user id,
 * token, mobile, code and new password go into a map that Gson serializes, and the reply maps to
 * FindPwdResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.FindPwdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过手机验证码找回密码
 */
public class FindPwdRequest extends BaseRequest<FindPwdResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String mobile;//手机号
	/**
	 * code is a String, so a code such as "012345" keeps its leading zero.
	 */
	private String code;//验证码
	private String new_pwd;//新密码

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("mobile", mobile);
		params.put("code", code);
		// The body has five keys in all; a null code or new_pwd is left out of the JSON rather
		// than sent as null.
		params.put("new_pwd", new_pwd);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "find_password_request";
	}

	@Override
	public Class<FindPwdResponse> getResponseClass() {
		return FindPwdResponse.class;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNew_pwd() {
		return new_pwd;
	}

	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}
}
