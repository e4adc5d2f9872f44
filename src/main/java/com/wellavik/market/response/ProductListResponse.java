/*
 * Product list reply whose data is a ProductListResponseData page with banners and a product list.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ProductListResponseData;

public class ProductListResponse extends BaseResponse {
	private ProductListResponseData data;

	public ProductListResponseData getData() {
		return data;
	}

	public void setData(ProductListResponseData data) {
		this.data = data;
	}
}
