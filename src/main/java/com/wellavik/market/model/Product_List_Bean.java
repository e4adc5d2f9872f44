/*
 * Groups a named time-limited event with its begin and end times as strings, two long time
 * differences, and a LimitTimeBean in product_list. Despite its name, product_list holds a single
 * object rather than a collection.
 */
package com.wellavik.market.model;

public class Product_List_Bean {
	private String event_name;
	/**
	 * diff_time and diff_begin_time are stored as given; nothing here derives them from begin_time
	 * or end_time.
	 */
	private  long diff_time;
	private LimitTimeBean product_list;
	private String begin_time;
	private String end_time;

	private long diff_begin_time;

	public long getDiff_begin_time() {
		return diff_begin_time;
	}

	public void setDiff_begin_time(long diff_begin_time) {
		this.diff_begin_time = diff_begin_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public long getDiff_time() {
		return diff_time;
	}

	public void setDiff_time(long diff_time) {
		this.diff_time = diff_time;
	}

	public LimitTimeBean getProduct_list() {
		return product_list;
	}

	public void setProduct_list(LimitTimeBean product_list) {
		this.product_list = product_list;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
}
