/*
 * Pairs a list of ProductCarBean cart entries with one shipping fee for them; both are set and
 * read only through plain accessors.
 */
package com.wellavik.market.model;

import java.util.List;

public class OrderProductCartListBean {

	private float shipping_fee;
	private List<ProductCarBean> list;
	public List<ProductCarBean> getList() {
		return list;
	}
	public void setList(List<ProductCarBean> list) {
		this.list = list;
	}
	public float getShipping_fee() {
		return shipping_fee;
	}
	public void setShipping_fee(float shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	
	
}
