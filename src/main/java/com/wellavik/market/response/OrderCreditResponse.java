/*
 * Reply that maps its data object into OrderCreditResponseData and inherits code, msg and status
 * from BaseResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.OrderCreditResponseData;

public class OrderCreditResponse extends BaseResponse {
	private OrderCreditResponseData data;

	public OrderCreditResponseData getData() {
		return data;
	}

	public void setData(OrderCreditResponseData data) {
		this.data = data;
	}
}
