/*
 * Pairs a cart goods id with its quantity.
 */
package com.wellavik.market.model;

public class AjaxCartGoodsInfoBean {

	private int cart_goods_id;
	/**
	 * A plain int with no range check, so any value, including zero or a negative number, is
	 * stored as given.
	 */
	private int quantity;

	public int getCart_goods_id() {
		return cart_goods_id;
	}

	public void setCart_goods_id(int cart_goods_id) {
		this.cart_goods_id = cart_goods_id;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

}
