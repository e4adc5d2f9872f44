/*
 * Builds the profile update request carrying a new nickname and avatar. setParams puts user id,
 * token, user_name and user_image into JSON. The overrides name "update_user_info" and
 * NickNameAndImgResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.NickNameAndImgResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称或头像
 */
public class NickNameAndImgRequest extends BaseRequest<NickNameAndImgResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * Left null, this key is dropped from the JSON by Gson's default handling, so a request can
	 * carry only one of the two values.
	 */
	private String user_name;//昵称
	/**
	 * A string exactly as the caller supplies it; this class does no upload or encoding of the
	 * image itself.
	 */
	private String user_image;//头像

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("user_name", user_name);
		params.put("user_image", user_image);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "update_user_info";
	}

	@Override
	public Class<NickNameAndImgResponse> getResponseClass() {
		return NickNameAndImgResponse.class;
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}
}
