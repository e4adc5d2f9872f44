/*
 * Read-only pair of an int product id and a string sku_id.
 */
package com.wellavik.market.model;

public class ProductDetailCartListBean {

	private int product_id;
	private String sku_id;

	public int getProduct_id() {
		return product_id;
	}

	public String getSku_id() {
		return sku_id;
	}
}
