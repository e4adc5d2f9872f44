/*
 * Takes a long SKU, a product id and a quantity through setters only; no getters read them back.
 */
package com.wellavik.market.model;

public class CartGoodsModel {

	private long product_sku;
	private int product_id;
	private int quantity;

	public void setProduct_sku(long product_sku) {
		this.product_sku = product_sku;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
