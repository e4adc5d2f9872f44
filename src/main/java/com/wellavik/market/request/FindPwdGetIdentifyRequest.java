/*
 * Sends a password-recovery verification code to a phone under send_identify, with the user id,
 * token and mobile serialized by Gson. The reply maps to FindPwdGetIdentifyResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.FindPwdGetIdentifyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码时发送验证码
 */
public class FindPwdGetIdentifyRequest extends BaseRequest<FindPwdGetIdentifyResponse> {

	/**
	 * user_id is sent as 0 when unset.
	 */
	private long user_id;//用户id
	private String user_token;//用户令牌
	private String mobile;//手机号

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		// No type key is written, which is the only difference in the body from AuthCodeRequest on
		// the same method name.
		params.put("mobile", mobile);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "send_identify";
	}

	@Override
	public Class<FindPwdGetIdentifyResponse> getResponseClass() {
		return FindPwdGetIdentifyResponse.class;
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
}
