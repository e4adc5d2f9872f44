/*
 * Limited-time reply that adds a LimitTimeResponseData payload to the common code, msg and status
 * fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.LimitTimeResponseData;

public class LimitTimeResponse extends BaseResponse {
	private LimitTimeResponseData data;

	public LimitTimeResponseData getData() {
		return data;
	}

	public void setData(LimitTimeResponseData data) {
		this.data = data;
	}
}
