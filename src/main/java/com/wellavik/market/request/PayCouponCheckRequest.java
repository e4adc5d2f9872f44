/*
 * Builds the order-based coupon check. setParams packs the user id, token, order id and coupon id
 * set on the object into a JSON object for the interface pay_coupon_check, and the reply is parsed
 * as PayCouponCheckRespone.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.PayCouponCheckRespone;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验优惠券（旧版，按订单）
 */
public class PayCouponCheckRequest extends BaseRequest<PayCouponCheckRespone> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * The order id and coupon id are strings here, so Gson sends them as JSON strings. An id that
	 * is never set is dropped from the JSON rather than sent as null.
	 */
	private String order_id;//订单id
	private String coupon_id;//优惠券id

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("order_id", order_id);
		params.put("coupon_id", coupon_id);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return "pay_coupon_check";
	}

	@Override
	public Class<PayCouponCheckRespone> getResponseClass() {
		return PayCouponCheckRespone.class;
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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
}
