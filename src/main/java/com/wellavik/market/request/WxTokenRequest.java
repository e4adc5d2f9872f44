/*
 * Builds a request whose parameters are always an empty map, so setParams returns the JSON "{}".
 * The reply is read as a WxTokenResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.WxTokenResponse;

import java.util.HashMap;

public class WxTokenRequest extends BaseRequest<WxTokenResponse> {

	@Override
	protected String setParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		return new Gson().toJson(param);
	}

	@Override
	public Class<WxTokenResponse> getResponseClass() {
		return WxTokenResponse.class;
	}

	@Override
	public String getApiMethodName() {
		return "";
	}
}
