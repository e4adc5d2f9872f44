/*
 * Payment reply that maps the data object into PayResponseData, beside the inherited status
 * fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.PayResponseData;

public class PayResponse extends BaseResponse {
	private PayResponseData data;

	public PayResponseData getData() {
		return data;
	}

	public void setData(PayResponseData data) {
		this.data = data;
	}
}
