/*
 * Response wrapper that adds an ExpressInfoResponseData payload to BaseResponse; the getter
 * returns what setData last stored, or null.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ExpressInfoResponseData;

public class ExpressInfoResponse extends BaseResponse {
	private ExpressInfoResponseData data;

	public ExpressInfoResponseData getData() {
		return data;
	}

	public void setData(ExpressInfoResponseData data) {
		this.data = data;
	}
	
	
}
