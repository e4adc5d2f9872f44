/*
 * Coupon check reply that maps data into PayCouponCheckNewData, a different type from the
 * PayCouponCheckData used by PayCouponCheckRespone.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.PayCouponCheckNewData;

public class PayCouponCheckNewRespone extends BaseResponse {
	private PayCouponCheckNewData data;

	public PayCouponCheckNewData getData() {
		return data;
	}

	public void setData(PayCouponCheckNewData data) {
		this.data = data;
	}
}
