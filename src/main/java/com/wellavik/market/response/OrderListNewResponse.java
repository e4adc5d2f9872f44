/*
 * Order list reply that maps data into OrderListNewResponseData rather than the OrderListData used
 * by OrderListResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderListNewResponseData;

public class OrderListNewResponse extends BaseResponse {
	private OrderListNewResponseData data;

	public OrderListNewResponseData getData() {
		return data;
	}

	public void setData(OrderListNewResponseData data) {
		this.data = data;
	}
}
