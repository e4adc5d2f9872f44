/*
 * Response wrapper whose payload is CartProductInfoDataNew, which carries the product fields
 * directly rather than under product_info.
 */
package com.wellavik.market.response;

public class CartProductInforesponse extends BaseResponse {
	private CartProductInfoDataNew data;

	public CartProductInfoDataNew getData() {
		return data;
	}

	public void setData(CartProductInfoDataNew data) {
		this.data = data;
	}
	
}
