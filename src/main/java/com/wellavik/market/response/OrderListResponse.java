/*
 * Order list reply whose data is an OrderListData page.
 */
package com.wellavik.market.response;

public class OrderListResponse extends BaseResponse {
	private OrderListData data;

	public OrderListData getData() {
		return data;
	}

	public void setData(OrderListData data) {
		this.data = data;
	}
}
