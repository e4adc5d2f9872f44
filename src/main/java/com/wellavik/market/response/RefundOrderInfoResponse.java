/*
 * Refund order info reply that maps data into RefundOrderInfoData, beside the inherited status
 * fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.RefundOrderInfoData;

public class RefundOrderInfoResponse extends BaseResponse {
	private RefundOrderInfoData data;

	public RefundOrderInfoData getData() {
		return data;
	}

	public void setData(RefundOrderInfoData data) {
		this.data = data;
	}
}
