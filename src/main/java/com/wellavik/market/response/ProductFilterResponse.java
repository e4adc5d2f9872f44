/*
 * Product filter reply that maps data into ProductFilterResponseData and inherits code, msg and
 * status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductFilterResponseData;

public class ProductFilterResponse extends BaseResponse {
	private ProductFilterResponseData data;

	public ProductFilterResponseData getData() {
		return data;
	}

	public void setData(ProductFilterResponseData data) {
		this.data = data;
	}
}
