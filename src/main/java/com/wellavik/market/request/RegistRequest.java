/*
 * Registration request: callers fill the account fields through setters, then setParams copies all
 * eight into a map and Gson turns it into JSON for the regist_request method. The reply is read as
 * a RegistResponse. String fields left null are left out of the JSON by Gson's defaults.
 * get_credit is an int, so it is always sent and is 0 unless set.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RegistResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册请求
 */
public class RegistRequest extends BaseRequest<RegistResponse> {

	/**
	 * Values meant for get_credit. The field defaults to 0, so a request built without calling
	 * setGet_credit carries GET_CREDIT_FALSE.
	 */
	public static final int GET_CREDIT_FALSE = 0;
	public static final int GET_CREDIT_TRUE = 1;

	// 账号
	private String username;
	// 密码
	private String password;
	// 友盟渠道名称
	private String umeng_channel;
	private String cookie_cart_id;
	private int get_credit;
	private String send_code;
	private String invitation_code;
	private String alipay_user;// 支付宝账号.
	
	@Override
	protected String setParams() {
		// Keys match the field names one to one. For example, username "u1", password "p" and
		// get_credit 1, with the rest unset, serialize to
		// {"username":"u1","password":"p","get_credit":1} in whatever order the HashMap yields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("umeng_channel", umeng_channel);
		params.put("cookie_cart_id", cookie_cart_id);
		params.put("get_credit", get_credit);
		params.put("send_code", send_code);
		params.put("invitation_code", invitation_code);
		params.put("alipay_user", alipay_user);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "regist_request";
	}

	@Override
	public Class<RegistResponse> getResponseClass() {
		return RegistResponse.class;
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

	public String getUmeng_channel() {
		return umeng_channel;
	}

	public void setUmeng_channel(String umeng_channel) {
		this.umeng_channel = umeng_channel;
	}

	public String getCookie_cart_id() {
		return cookie_cart_id;
	}

	public void setCookie_cart_id(String cookie_cart_id) {
		this.cookie_cart_id = cookie_cart_id;
	}

	public int getGet_credit() {
		return get_credit;
	}

	public void setGet_credit(int get_credit) {
		this.get_credit = get_credit;
	}

	public String getSend_code() {
		return send_code;
	}

	public void setSend_code(String send_code) {
		this.send_code = send_code;
	}

	public String getInvitation_code() {
		return invitation_code;
	}

	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}

	public String getAlipay_user() {
		return alipay_user;
	}

	public void setAlipay_user(String alipay_user) {
		this.alipay_user = alipay_user;
	}

}
