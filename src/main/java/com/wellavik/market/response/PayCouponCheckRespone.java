/*
 * Coupon check reply whose data becomes a PayCouponCheckData; getData returns null if the key is
 * absent.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.PayCouponCheckData;

public class PayCouponCheckRespone extends BaseResponse {
	private PayCouponCheckData data;

	public PayCouponCheckData getData() {
		return data;
	}

	public void setData(PayCouponCheckData data) {
		this.data = data;
	}
}
