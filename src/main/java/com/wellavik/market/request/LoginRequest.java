/*
 * Builds the login request body from the account, the password and a guest cart id. setParams
 * serializes all three into one JSON object. Unlike several sibling requests, the method name is a
 * string literal here rather than an HttpMethods constant.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求
 */
public class LoginRequest extends BaseRequest<LoginResponse> {

	private String username;//账号
	private String password;//密码
	/**
	 * When there is no guest cart, leaving this null makes Gson drop the cookie_cart_id key from
	 * the JSON.
	 */
	private String cookie_cart_id;//未登录时的购物车id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("cookie_cart_id", cookie_cart_id);
		// The password goes into the JSON exactly as set; this class does no hashing or encoding
		// of it.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "login_request";
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCookie_cart_id() {
		return cookie_cart_id;
	}

	public void setCookie_cart_id(String cookie_cart_id) {
		this.cookie_cart_id = cookie_cart_id;
	}
}
