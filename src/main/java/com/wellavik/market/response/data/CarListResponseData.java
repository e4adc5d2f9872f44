/*
 * Holds a list of ProductCarBean rows with three float fee amounts, an int count and a list of
 * discount_info strings, all on top of ResponseDataBase. Nothing here computes or cross-checks
 * them: total_fee is not derived from product_data, and count is not tied to the list size.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductCarBean;

import java.util.List;

public class CarListResponseData extends ResponseDataBase {

	/**
	 * Float amounts carry binary rounding, for example 0.1f is not exactly one tenth, so sums of
	 * these fees can be off in the last digit.
	 */
	private float total_fee;
	private int count;
	private float shipping_fee;
	private List<ProductCarBean> product_data;
	private float discount_fee;
	/**
	 * Null until set, and an empty list and null are distinct states a reader must handle.
	 */
	private List<String> discount_info;

	public float getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(float total_fee) {
		this.total_fee = total_fee;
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

	public List<ProductCarBean> getProduct_data() {
		return product_data;
	}

	public void setProduct_data(List<ProductCarBean> product_data) {
		this.product_data = product_data;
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

}
