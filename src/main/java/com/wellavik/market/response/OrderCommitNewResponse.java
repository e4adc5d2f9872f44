/*
 * Order submission reply that maps data into OrderCommitNewResponseData. OrderCommitResponse is a
 * separate type with its own payload.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderCommitNewResponseData;

public class OrderCommitNewResponse extends BaseResponse {
	private OrderCommitNewResponseData data;

	public OrderCommitNewResponseData getData() {
		return data;
	}

	public void setData(OrderCommitNewResponseData data) {
		this.data = data;
	}
}
