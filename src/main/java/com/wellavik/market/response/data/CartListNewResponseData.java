/*
 * Holds float total, shipping and discount fees, an int count, discount_info strings, a list of
 * EventBean entries and a cart URL string on top of ResponseDataBase. The lists and the string
 * stay null until set, the numbers read 0, and no field is derived from another.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.EventBean;

import java.util.List;

public class CartListNewResponseData extends ResponseDataBase {
	private float total_fee;
	private int count;
	private float shipping_fee;
	private float discount_fee;
	private List<String> discount_info;
	/**
	 * Where CarListResponseData keeps ProductCarBean rows, this class keeps EventBean entries, so
	 * code moving between the two must map one to the other.
	 */
	private List<EventBean> event_data;
	/**
	 * Kept as a raw String; nothing here checks that it is non-empty or a well-formed URL.
	 */
	private String taobao_cart_url;

	public float getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(float total_fee) {
		this.total_fee = total_fee;
	}

	public String getTaobao_cart_url() {
		return taobao_cart_url;
	}

	public void setTaobao_cart_url(String taobao_cart_url) {
		this.taobao_cart_url = taobao_cart_url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(float shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public float getDiscount_fee() {
		return discount_fee;
	}

	public void setDiscount_fee(float discount_fee) {
		this.discount_fee = discount_fee;
	}

	public List<String> getDiscount_info() {
		return discount_info;
	}

	public void setDiscount_info(List<String> discount_info) {
		this.discount_info = discount_info;
	}

	public List<EventBean> getEvent_data() {
		return event_data;
	}

	public void setEvent_data(List<EventBean> event_data) {
		this.event_data = event_data;
	}

}
