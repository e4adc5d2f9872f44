/*
 * Holds the outcome of a payment coupon check: a type code, the rule text, the coupon value and
 * the order amount after the coupon. The last three fields are declared below the accessors that
 * use them, which Java allows.
 */
package com.wellavik.market.response.data;

public class PayCouponCheckData extends ResponseDataBase{
	
	/**
	 * 0 没有可用优惠券
	 1 (满减优惠券)满总金额转满减后数值
	 2（满返优惠券）满总金额转满返后数值
	 3（扫码支付优惠券）立减扫码支付总金额转立减后数值
	 */
	//	优惠券类型
	private int coupon_type;
	 public int getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(int coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getCoupon_rule() {
		return coupon_rule;
	}

	public void setCoupon_rule(String coupon_rule) {
		this.coupon_rule = coupon_rule;
	}

	/**
	 * Amounts are float, so values such as 0.1 are held only approximately; round them before
	 * display.
	 */
	public float getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(float coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	
	public float getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(float order_amount) {
		this.order_amount = order_amount;
	}

	//	券的生效规则（满多少或者无）
	private String coupon_rule;
	//券的价格值
	private float coupon_amount;
	//	订单金额（优惠券处理后的金额）
	private float order_amount;

}
