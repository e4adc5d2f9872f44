/*
 * Order submission reply that maps the data object into OrderCommitResponseData, beside the
 * inherited status fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderCommitResponseData;

public class OrderCommitResponse extends BaseResponse {
	private OrderCommitResponseData data;

	public OrderCommitResponseData getData() {
		return data;
	}

	public void setData(OrderCommitResponseData data) {
		this.data = data;
	}
}
