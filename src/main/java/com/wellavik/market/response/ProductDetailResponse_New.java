/*
 * Product detail reply wrapping NewProductDetailResponseData. Choose it over ProductDetailResponse
 * according to the JSON the endpoint returns.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.NewProductDetailResponseData;

public class ProductDetailResponse_New extends BaseResponse {
	private NewProductDetailResponseData data;

	public NewProductDetailResponseData getData() {
		return data;
	}

	public void setData(NewProductDetailResponseData data) {
		this.data = data;
	}
}
