/*
 * Asks the server to check a coupon number against an amount to pay. It sends the user id, token,
 * coupon number and amount as one JSON object under the interface name check_coupon_sn, and the
 * reply is read as PayCouponCheckNewRespone.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.PayCouponCheckNewRespone;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验优惠券（按支付金额）
 */
public class PayCouponCheckNewRequest extends BaseRequest<PayCouponCheckNewRespone> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	private String coupon_sn;//优惠券号
	/**
	 * Boxed as a Float and written by Gson as a JSON number, so 12.5 goes out as 12.5. A float
	 * keeps only about seven significant digits, so an amount with more digits loses precision
	 * before it is sent.
	 */
	private float pay_amount;//支付金额

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("coupon_sn", coupon_sn);
		params.put("pay_amount", pay_amount);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "check_coupon_sn";
	}

	@Override
	public Class<PayCouponCheckNewRespone> getResponseClass() {
		return PayCouponCheckNewRespone.class;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getCoupon_sn() {
		return coupon_sn;
	}

	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}

	public float getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}
}
