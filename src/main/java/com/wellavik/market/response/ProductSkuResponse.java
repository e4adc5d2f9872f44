/*
 * Product SKU reply whose data maps into ProductSkuResponseData; data is null when the server
 * omits it.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductSkuResponseData;

public class ProductSkuResponse extends BaseResponse {
	private ProductSkuResponseData data;

	public ProductSkuResponseData getData() {
		return data;
	}

	public void setData(ProductSkuResponseData data) {
		this.data = data;
	}
}
