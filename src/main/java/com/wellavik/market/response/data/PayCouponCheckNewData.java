/*
 * Newer coupon check result that adds a display name and a record id to the type code, the rule
 * text and two amounts. Its COUPON_STATE constants are the ints 1 to 5, matching the numbering
 * listed for coupon_sn_info.
 */
package com.wellavik.market.response.data;

public class PayCouponCheckNewData extends ResponseDataBase{

	/**
	 * Compare coupon_sn_info with these constants rather than bare numbers. The setter accepts any
	 * int, and 0 means the value was never set.
	 */
	public static final int COUPON_STATE_1 = 1;
	public static final int COUPON_STATE_2 = 2;
	public static final int COUPON_STATE_3 = 3;
	public static final int COUPON_STATE_4 = 4;
	public static final int COUPON_STATE_5 = 5;

	/**数据所存在的状态**/
	private String coupon_sn; // 券的名字 便于在页面显示出来
	private int coupon_record_id; // 优惠券记录的id 请求提现时的id
	/**
	 * 1 (满减优惠券)满总金额转满减后数值
	 * 2（满返优惠券）满总金额转满返后数值
	 * 3（扫码支付优惠券）立减扫码支付总金额转立减后数值;CASH_FULL
	 * 4 扫码支付+满转满
	 * 5 扫码支付+满返
	 */
	private int coupon_sn_info; // 优惠券的类型

	/**根据逻辑得到的金额**/
	private float order_amount;
	/**
	 * This is a float like order_amount, so both amounts are approximate decimals.
	 */
	private float coupon_amount;
	private String coupon_rule; // 券的生效规则

	public String getCoupon_sn() {
		return coupon_sn;
	}

	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}

	public int getCoupon_record_id() {
		return coupon_record_id;
	}

	public void setCoupon_record_id(int coupon_record_id) {
		this.coupon_record_id = coupon_record_id;
	}

	public int getCoupon_sn_info() {
		return coupon_sn_info;
	}

	public void setCoupon_sn_info(int coupon_sn_info) {
		this.coupon_sn_info = coupon_sn_info;
	}

	public float getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(float order_amount) {
		this.order_amount = order_amount;
	}

	public float getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(float coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	public String getCoupon_rule() {
		return coupon_rule;
	}

	public void setCoupon_rule(String coupon_rule) {
		this.coupon_rule = coupon_rule;
	}

}
