/*
 * Product list reply that maps data into ProductListNoTitleResponseData rather than the
 * ProductListResponseData used by ProductListResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductListNoTitleResponseData;

public class ProductListNoTitleResponse extends BaseResponse {
	private ProductListNoTitleResponseData data;

	public ProductListNoTitleResponseData getData() {
		return data;
	}

	public void setData(ProductListNoTitleResponseData data) {
		this.data = data;
	}
}
