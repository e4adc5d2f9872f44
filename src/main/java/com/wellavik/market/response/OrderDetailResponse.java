/*
 * Order detail reply that maps data into OrderDetailResponseData; a null data means the server
 * sent no payload.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderDetailResponseData;

public class OrderDetailResponse extends BaseResponse {
	private OrderDetailResponseData data;

	public OrderDetailResponseData getData() {
		return data;
	}

	public void setData(OrderDetailResponseData data) {
		this.data = data;
	}
}
