/*
 * Reports a page or ad view. The user id, token, page address and ad name are sent as JSON under
 * webview_count, and the reply is read as NormalResultResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.NormalResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页及广告点击统计
 */
public class WebViewCountRequest extends BaseRequest<NormalResultResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String url;//页面地址
	private String aname;//广告名称

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("url", url);
		params.put("aname", aname);
		// A null url or aname is left out of the JSON by Gson's defaults. Characters such as & or
		// = in the url are written as Unicode escapes, which still parse back to the same string.
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "webview_count";
	}

	@Override
	public Class<NormalResultResponse> getResponseClass() {
		return NormalResultResponse.class;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}
}
