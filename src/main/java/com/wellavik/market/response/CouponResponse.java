/*
 * Response wrapper that adds a CouponResponseData payload to BaseResponse; data is null until
 * setData stores one.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CouponResponseData;

public class CouponResponse extends BaseResponse {
	private CouponResponseData data;

	public CouponResponseData getData() {
		return data;
	}

	public void setData(CouponResponseData data) {
		this.data = data;
	}
	
}
