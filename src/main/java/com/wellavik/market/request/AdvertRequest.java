/*
 * Describes the adver_data_get call with an AdvertResponse reply; setParams returns null, so
 * BaseRequest leaves the params pair out entirely.
 */
package com.wellavik.market.request;

import com.wellavik.market.response.AdvertResponse;

public class AdvertRequest extends BaseRequest<AdvertResponse>{

	@Override
	protected String setParams() {
		return null;
	}

	@Override
	public String getApiMethodName() {
		return "adver_data_get";
	}

	@Override
	public Class<AdvertResponse> getResponseClass() {
		return AdvertResponse.class;
	}

}
