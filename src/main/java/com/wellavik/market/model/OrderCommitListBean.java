/*
 * Holds the product rows from the order list response and a shipping fee.
 */
package com.wellavik.market.model;

import java.util.List;

/**
 * 订单列表接口返回的商品信息对象
 *
 */
public class OrderCommitListBean {
	
	private List<ProductCarBean> list;
	/**
	 * A float fee, stored as given and not added to the list's prices here.
	 */
	private float shipping_fee;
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
