/*
 * Shake reply whose data maps into ShakeResponseData, beside the inherited status fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ShakeResponseData;

public class ShakeResponse extends BaseResponse {
	private ShakeResponseData data;

	public ShakeResponseData getData() {
		return data;
	}

	public void setData(ShakeResponseData data) {
		this.data = data;
	}
}
