/*
 * Exposes color_id for reading, while the selected flag and sku_num can only be written.
 */
package com.wellavik.market.model;

public class DetailColorBean {

	private int color_id;
	private boolean selected;
	private int sku_num;

	public int getColor_id() {
		return color_id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSku_num(int sku_num) {
		this.sku_num = sku_num;
	}
}
