/*
 * coupon_list is declared as an ArrayList, so Gson builds an ArrayList directly. It stays null
 * when the key is absent, and the nested code and msg come from ResponseDataBase.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.CouponBean;
import com.wellavik.market.response.data.ResponseDataBase;

import java.util.ArrayList;

/**
 * 下单时可用的优惠券。
 */
public class PayCouponGetData extends ResponseDataBase {
	private ArrayList<CouponBean> coupon_list;

	public ArrayList<CouponBean> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(ArrayList<CouponBean> coupon_list) {
		this.coupon_list = coupon_list;
	}
}
