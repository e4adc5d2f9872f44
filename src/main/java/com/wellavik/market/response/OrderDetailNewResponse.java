/*
 * Order detail reply using OrderDetailNewResponseData. Choose this or OrderDetailResponse to match
 * the JSON shape the endpoint returns.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderDetailNewResponseData;

public class OrderDetailNewResponse extends BaseResponse {
	private OrderDetailNewResponseData data;

	public OrderDetailNewResponseData getData() {
		return data;
	}

	public void setData(OrderDetailNewResponseData data) {
		this.data = data;
	}
}
