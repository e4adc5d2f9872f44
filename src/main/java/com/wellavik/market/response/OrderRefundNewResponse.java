/*
 * Refund reply whose data maps straight onto the model class OrderRefundBean, without a
 * response-data wrapper.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.OrderRefundBean;

public class OrderRefundNewResponse extends BaseResponse {
	private OrderRefundBean data;

	public OrderRefundBean getData() {
		return data;
	}

	public void setData(OrderRefundBean data) {
		this.data = data;
	}
}
