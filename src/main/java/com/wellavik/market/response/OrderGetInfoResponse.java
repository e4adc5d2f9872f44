/*
 * Reply that maps its data object into OrderGetInfoResponseData, leaving data null when the JSON
 * has no such key.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderGetInfoResponseData;

public class OrderGetInfoResponse extends BaseResponse {
	private OrderGetInfoResponseData data;

	public OrderGetInfoResponseData getData() {
		return data;
	}

	public void setData(OrderGetInfoResponseData data) {
		this.data = data;
	}
}
