/*
 * Response wrapper whose payload nests the product details one level down, inside
 * CartProductInfoBaseData.product_info.
 */
package com.wellavik.market.response;

public class CartProductBaseResponse extends BaseResponse {
	private CartProductInfoBaseData data;

	public CartProductInfoBaseData getData() {
		return data;
	}

	public void setData(CartProductInfoBaseData data) {
		this.data = data;
	}
	
}
