/*
 * Product quantity reply that maps data into ProductQtyResponseData, alongside the inherited code,
 * msg and status.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductQtyResponseData;

public class ProductQtyResponse extends BaseResponse {
	private ProductQtyResponseData data;

	public ProductQtyResponseData getData() {
		return data;
	}

	public void setData(ProductQtyResponseData data) {
		this.data = data;
	}
}
