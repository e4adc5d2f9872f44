/*
 * Write-only payload of a product id, a string SKU, a quantity and goods_seckill_id. A seckill id
 * that is never set stays 0, the int default.
 */
package com.wellavik.market.model;

public class ProductCarAddBean {

	private int product_id;
	private String product_sku;
	private int quantity;
	private int goods_seckill_id;

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setGoods_seckill_id(int goods_seckill_id) {
		this.goods_seckill_id = goods_seckill_id;
	}
}
