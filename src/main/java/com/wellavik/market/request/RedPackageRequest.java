/*
 * Sends the user id and a page address as JSON under HttpMethods.GET_INVITATION_URL and reads the
 * reply as RedPackageResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.RedPackageResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取分享红包URL
 */
public class RedPackageRequest extends BaseRequest<RedPackageResponse> {

	private long user_id;//用户id
	/**
	 * Sent as a plain JSON string. Gson escapes quotes and control characters, and with default
	 * settings it also escapes HTML characters such as & and =.
	 */
	private String url;//当前页面地址

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("url", url);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.GET_INVITATION_URL;
	}

	@Override
	public Class<RedPackageResponse> getResponseClass() {
		return RedPackageResponse.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
