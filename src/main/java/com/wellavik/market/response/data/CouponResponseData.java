package com.wellavik.market.response.data;

import com.wellavik.market.model.CouponBean;

import java.util.ArrayList;

/**
 * Coupon list with three int counters, valid, invalid and will_invalid, read alongside
 * coupon_list. All fields are set only by Gson, and the counters default to 0.
 */
public class CouponResponseData extends ResponseDataBase {

	private int valid;
	private int invalid;
	private int will_invalid;
	private ArrayList<CouponBean> coupon_list;

	public int getValid() {
		return valid;
	}

	public int getInvalid() {
		return invalid;
	}

	public int getWill_invalid() {
		return will_invalid;
	}

	public ArrayList<CouponBean> getCoupon_list() {
		return coupon_list;
	}
}
