/*
 * Mirrors DetailColorBean for sizes: size_id is readable, while selected and sku_num are
 * write-only.
 */
package com.wellavik.market.model;

public class DetailSizeBean {

	private int size_id;
	private boolean selected;
	private int sku_num;

	public int getSize_id() {
		return size_id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSku_num(int sku_num) {
		this.sku_num = sku_num;
	}
}
