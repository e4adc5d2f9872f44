/*
 * Requests startup information from startup_info_get. It sends two statistics settings with fixed
 * defaults plus a value supplied through setVerify, and reads the reply as a StartInfoResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.StartInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * <strong>启动信息 startup_info_get</strong>
 */
public class StartInfoRequest extends BaseRequest<StartInfoResponse> {

	// statistics_flag   是否统计（0 否，1 是）
	// statistics_percent    统计百分比
	private int statistics_flag = 1;
	/**
	 * No setters exist for the two statistics fields, so every request carries flag 1 and percent
	 * 99.
	 */
	private int statistics_percent = 99;
	private String verify;

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("statistics_flag", statistics_flag);
		params.put("statistics_percent", statistics_percent);
		// The verify field goes out under a different key name, app_cache_secret.
		params.put("app_cache_secret", verify);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "startup_info_get";
	}

	@Override
	public Class<StartInfoResponse> getResponseClass() {
		return StartInfoResponse.class;
	}
}
