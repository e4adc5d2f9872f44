/*
 * Response wrapper that adds a BrandTuanResponseData payload to BaseResponse; data is null until
 * setData stores one.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.BrandTuanResponseData;

public class BrandTuanResponse  extends BaseResponse{
	private BrandTuanResponseData data;

	public BrandTuanResponseData getData() {
		return data;
	}

	public void setData(BrandTuanResponseData data) {
		this.data = data;
	}
	
}
