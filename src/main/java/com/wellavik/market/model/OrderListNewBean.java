/*
 * Represents one order in a list: status, id, times, freight, paid amount, coupon money, status
 * name, the OrderEventListBeanNew groups, a time difference and a goods count. The static
 * constants name order-level status codes. These are a separate set from those in
 * OrderEventListBeanNew: refund states are 12 and 13 here but 10 and 9 there. All methods are
 * plain accessors with no checks.
 */
package com.wellavik.market.model;

import java.util.List;

public class OrderListNewBean {

	/**
	 * Codes run 0 to 4, then jump to 12 and 13; nothing in between is named.
	 */
	public static final int ORDER_CLOSE = 0;//订单关闭
	public static final int ORDER_NO_PAY = 1;//未付款
	public static final int ORDER_PAID = 2;//已付款
	public static final int ORDER_RECEIPT = 3;//已收货
	public static final int ORDER_DELETE = 4;//已删除
	
	public static final int REFUNDING = 12;//退款中
	public static final int REFUNDED = 13;//已完成退款
	
	/**
	 * Stored as a String though the constants above are int, so a comparison must parse it first,
	 * e.g. Integer.parseInt("2") == ORDER_PAID is true. A null or non-numeric value makes parseInt
	 * throw NumberFormatException.
	 */
	private String pay_status;
	private String order_id;
	private String pay_at;
	private String create_at;
	private String pay_freight;
	private float pay_amount;
	private float pay_coupon_money;
	private String pay_status_name; 
	private List<OrderEventListBeanNew> event;
	private int time_diff;
	private int goods_total;
	
	public int getGoods_total() {
		return goods_total;
	}
	public void setGoods_total(int goods_total) {
		this.goods_total = goods_total;
	}
	public String getPay_status_name() {
		return pay_status_name;
	}
	
	public int getTime_diff() {
		return time_diff;
	}
	public void setTime_diff(int time_diff) {
		this.time_diff = time_diff;
	}
	public void setPay_status_name(String pay_status_name) {
		this.pay_status_name = pay_status_name;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getPay_at() {
		return pay_at;
	}
	public void setPay_at(String pay_at) {
		this.pay_at = pay_at;
	}
	public String getCreate_at() {
		return create_at;
	}
	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}
	public String getPay_freight() {
		return pay_freight;
	}
	public void setPay_freight(String pay_freight) {
		this.pay_freight = pay_freight;
	}
	public float getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}
	public float getPay_coupon_money() {
		return pay_coupon_money;
	}
	public void setPay_coupon_money(float pay_coupon_money) {
		this.pay_coupon_money = pay_coupon_money;
	}

	public List<OrderEventListBeanNew> getEvent() {
		return event;
	}
	public void setEvent(List<OrderEventListBeanNew> event) {
		this.event = event;
	}
	
}
