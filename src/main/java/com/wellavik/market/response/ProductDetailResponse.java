/*
 * Product detail reply whose data maps into ProductDetailResponseData. ProductDetailResponse_New
 * wraps a different payload type.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductDetailResponseData;

public class ProductDetailResponse extends BaseResponse {
	private ProductDetailResponseData data;

	public ProductDetailResponseData getData() {
		return data;
	}

	public void setData(ProductDetailResponseData data) {
		this.data = data;
	}
}
