/*
 * Response wrapper that adds an AdvertResponseData payload to BaseResponse through one data
 * property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.AdvertResponseData;

public class AdvertResponse extends BaseResponse {
	private AdvertResponseData data;

	public AdvertResponseData getData() {
		return data;
	}

	public void setData(AdvertResponseData data) {
		this.data = data;
	}
}
