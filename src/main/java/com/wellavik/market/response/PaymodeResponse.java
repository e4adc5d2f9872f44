/*
 * Payment mode reply that maps data into PaymodeResponseData, with code, msg and status inherited
 * from BaseResponse.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.PaymodeResponseData;

public class PaymodeResponse extends BaseResponse {
	private PaymodeResponseData data;

	public PaymodeResponseData getData() {
		return data;
	}

	public void setData(PaymodeResponseData data) {
		this.data = data;
	}
}
