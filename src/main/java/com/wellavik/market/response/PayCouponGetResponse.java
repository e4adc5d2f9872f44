/*
 * Reply for fetching coupons, wrapping them in PayCouponGetData under data.
 */
package com.wellavik.market.response;

public class PayCouponGetResponse extends BaseResponse {
	private PayCouponGetData data;

	public PayCouponGetData getData() {
		return data;
	}

	public void setData(PayCouponGetData data) {
		this.data = data;
	}
}
