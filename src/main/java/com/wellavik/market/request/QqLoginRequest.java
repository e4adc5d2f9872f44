/*
 * Builds a third-party sign-in request from the nickname, openid and type, packed into a JSON
 * object for third_login. The reply is parsed as LoginResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录（type qq, wx, sina）
 */
public class QqLoginRequest extends BaseRequest<LoginResponse> {

	private String nickname;//昵称
	private String openid;//第三方用户id
	private String type;//qq, wx 或 sina

	@Override
	protected String setParams() {
		// No user id or token is sent. Any of the three strings left null is omitted from the JSON
		// by Gson's default settings.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nickname", nickname);
		params.put("openid", openid);
		params.put("type", type);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "third_login";
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
