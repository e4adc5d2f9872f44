/*
 * Product list reply that maps data into ProductListEventResponseData. It is one of several
 * product list wrappers in this package.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductListEventResponseData;

public class ProductListEventResponse extends BaseResponse {
	private ProductListEventResponseData data;

	public ProductListEventResponseData getData() {
		return data;
	}

	public void setData(ProductListEventResponseData data) {
		this.data = data;
	}
}
