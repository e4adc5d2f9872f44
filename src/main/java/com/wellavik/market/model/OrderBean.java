/*
 * Read-only order summary in which id and address_id are long while status and product_num are
 * int. order_price is a float, so any sum built from it carries binary rounding; for example, 0.1f
 * is not exactly 0.1.
 */
package com.wellavik.market.model;

public class OrderBean {

	private long id;
	private int status;
	private String status_title;
	private long create_time;
	private float order_price;
	private int product_num;
	private String image;
	private long address_id;

	public long getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_title() {
		return status_title;
	}

	public long getCreate_time() {
		return create_time;
	}

	public float getOrder_price() {
		return order_price;
	}

	public int getProduct_num() {
		return product_num;
	}

	public String getImage() {
		return image;
	}

	public long getAddress_id() {
		return address_id;
	}
}
