/*
 * Response wrapper that adds a CartListNewResponseData payload to BaseResponse; the getter returns
 * what setData last stored, or null.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CartListNewResponseData;

public class CartListNewResponse extends BaseResponse {
	private CartListNewResponseData data;

	public CartListNewResponseData getData() {
		return data;
	}

	public void setData(CartListNewResponseData data) {
		this.data = data;
	}

	
}
