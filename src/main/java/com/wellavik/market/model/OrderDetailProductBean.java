/*
 * Read-only line of an order: product id, title and picture, a float item_price, an int item_num
 * and status, and colour and size, each split into a name string and a value string. No total is
 * stored, so any amount derived from item_price and item_num has to be computed outside this
 * class.
 */
package com.wellavik.market.model;

public class OrderDetailProductBean {

	private int product_id;
	private String product_title;
	private String pic_url;
	private float item_price;
	private int item_num;
	private int status;
	private String color_name;
	private String color_value;
	private String size_name;
	private String size_value;

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_title() {
		return product_title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public float getItem_price() {
		return item_price;
	}

	public int getItem_num() {
		return item_num;
	}

	public int getStatus() {
		return status;
	}

	public String getColor_name() {
		return color_name;
	}

	public String getColor_value() {
		return color_value;
	}

	public String getSize_name() {
		return size_name;
	}

	public String getSize_value() {
		return size_value;
	}
}
