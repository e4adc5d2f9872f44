/*
 * Response wrapper that adds a BrandListResponseData payload to BaseResponse through one get/set
 * data property.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.BrandListResponseData;

public class BrandListResponse extends BaseResponse {
	private BrandListResponseData data;

	public BrandListResponseData getData() {
		return data;
	}

	public void setData(BrandListResponseData data) {
		this.data = data;
	}

}
