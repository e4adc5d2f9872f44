/*
 * Response wrapper that carries a CartProductAddData payload, a type that adds no fields of its
 * own.
 */
package com.wellavik.market.response;

public class CartProductAddResponse extends BaseResponse {
	private CartProductAddData data;

	public CartProductAddData getData() {
		return data;
	}

	public void setData(CartProductAddData data) {
		this.data = data;
	}
	
}
