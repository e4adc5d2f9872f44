/*
 * Read-only SKU with a string id, color_id, size_id and sku_num; it matches ProductSkuBean without
 * the price.
 */
package com.wellavik.market.model;

public class PropSkuInfoBean {

	private String sku_id;
	private int color_id;
	private int size_id;
	private int sku_num;

	public String getSku_id() {
		return sku_id;
	}

	public int getColor_id() {
		return color_id;
	}

	public int getSize_id() {
		return size_id;
	}

	public int getSku_num() {
		return sku_num;
	}
}
