/*
 * Login payload. user_id is a long, so values above the int range still fit. RegistData extends
 * this class to reuse both fields for registration.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ResponseDataBase;

/**
 * 登录成功后的用户 id 和 token。
 */
public class LoginData extends ResponseDataBase {
	private long user_id;
	private String user_token;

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
