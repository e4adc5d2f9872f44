/*
 * Response wrapper that adds an AuthCheckResponseData payload to BaseResponse; data is null until
 * setData stores one.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AuthCheckResponseData;

public class AuthCheckResponse extends BaseResponse {
	private AuthCheckResponseData data;

	public AuthCheckResponseData getData() {
		return data;
	}

	public void setData(AuthCheckResponseData data) {
		this.data = data;
	}
	
}
