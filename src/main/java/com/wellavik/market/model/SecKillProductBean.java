/*
 * Seckill product with ids, name, image, a float price, an int status, int begin_at and end_at,
 * and a string server_time. Only status and server_time have setters, so on an existing instance
 * those two can change while the begin and end values stay fixed. Because server_time is a String
 * and the bounds are int, comparing them needs a conversion first.
 */
package com.wellavik.market.model;

public class SecKillProductBean {

	private int seckill_id;
	private int product_id;
	private String product_name;
	private String product_image;
	private float product_price;
	private int status;
	private int begin_at;
	private int end_at;
	private String server_time;

	public int getSeckill_id() {
		return seckill_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_image() {
		return product_image;
	}

	public float getProduct_price() {
		return product_price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBegin_at() {
		return begin_at;
	}

	public int getEnd_at() {
		return end_at;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
}
