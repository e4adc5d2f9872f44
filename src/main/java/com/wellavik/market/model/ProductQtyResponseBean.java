/*
 * Read-only pair of a string sku_id and its int stock.
 */
package com.wellavik.market.model;

public class ProductQtyResponseBean {

	private String sku_id;
	private int stock;

	public String getSku_id() {
		return sku_id;
	}

	public int getStock() {
		return stock;
	}
}
