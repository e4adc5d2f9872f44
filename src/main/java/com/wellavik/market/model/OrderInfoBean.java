/*
 * Carries the full detail of a single order: id, freight, paid amount and credit, and the payment
 * and creation times as strings. It also holds the coupon title, discount, status code and status
 * name, the total, and the list of OrderEventListBeanNew groups. Each field has a bare getter and
 * setter. Nothing here computes totals or checks that pay_amount, discount_money and total_money
 * agree.
 */
package com.wellavik.market.model;

import java.util.List;

public class OrderInfoBean {

	private String order_id;
	/**
	 * pay_freight is a String while the other money fields are float, so it must be parsed before
	 * it can be added to them.
	 */
	private String pay_freight;
	private float pay_amount;
	private int pay_credit;
	private String pay_at;
	private String create_at;
	private String coupon_title;
	private float discount_money;
	/**
	 * An int status here, unlike the String pay_status kept by OrderListNewBean.
	 */
	private int pay_status;
	private String pay_status_name;
	private float total_money;
	private List<OrderEventListBeanNew> event;
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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
	public int getPay_credit() {
		return pay_credit;
	}
	public void setPay_credit(int pay_credit) {
		this.pay_credit = pay_credit;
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
	public String getCoupon_title() {
		return coupon_title;
	}
	public void setCoupon_title(String coupon_title) {
		this.coupon_title = coupon_title;
	}
	public float getDiscount_money() {
		return discount_money;
	}
	public void setDiscount_money(float discount_money) {
		this.discount_money = discount_money;
	}
	public int getPay_status() {
		return pay_status;
	}
	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}
	public String getPay_status_name() {
		return pay_status_name;
	}
	public void setPay_status_name(String pay_status_name) {
		this.pay_status_name = pay_status_name;
	}
	public float getTotal_money() {
		return total_money;
	}
	public void setTotal_money(float total_money) {
		this.total_money = total_money;
	}
	public List<OrderEventListBeanNew> getEvent() {
		return event;
	}
	public void setEvent(List<OrderEventListBeanNew> event) {
		this.event = event;
	}
	
	
}
