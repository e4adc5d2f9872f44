/*
 * Read-only order detail with a long id, int status and pay_type, a long create_time and three
 * float amounts: price, product_price and freight. Nothing in this class checks that price equals
 * product_price plus freight.
 */
package com.wellavik.market.model;

public class OrderDetailBean {

	private long id;
	private int status;
	private String status_title;
	private int pay_type;
	private long create_time;
	private float price;
	private float product_price;
	private float freight;

	public long getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_title() {
		return status_title;
	}

	public int getPay_type() {
		return pay_type;
	}

	public long getCreate_time() {
		return create_time;
	}

	public float getPrice() {
		return price;
	}

	public float getProduct_price() {
		return product_price;
	}

	public float getFreight() {
		return freight;
	}
}
