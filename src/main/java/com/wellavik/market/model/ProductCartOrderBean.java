/*
 * Order line of cart_goods_id, product id, string SKU and quantity. cart_goods_id and product_id
 * can only be written, while the SKU and the quantity can also be read back.
 */
package com.wellavik.market.model;

public class ProductCartOrderBean {

	private int cart_goods_id;
	private int product_id;
	private String product_sku;
	private int quantity;

	public void setCart_goods_id(int cart_goods_id) {
		this.cart_goods_id = cart_goods_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_sku() {
		return product_sku;
	}

	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
