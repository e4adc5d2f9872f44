/*
 * Response wrapper whose data payload is a CartListOrderNumResponseData, exposed through a single
 * data property on BaseResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.CartListOrderNumResponseData;

public class CartListOrderResponse extends BaseResponse {
	private CartListOrderNumResponseData data;

	public CartListOrderNumResponseData getData() {
		return data;
	}

	public void setData(CartListOrderNumResponseData data) {
		this.data = data;
	}

}
