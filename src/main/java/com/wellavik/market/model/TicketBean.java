/*
 * Read-only record of a long id, float money and mini_price, and condition and begin_time strings.
 */
package com.wellavik.market.model;

public class TicketBean {

	private long id;
	private float money;
	private float mini_price;
	private String condition;
	private String begin_time;

	public long getId() {
		return id;
	}

	public float getMoney() {
		return money;
	}

	public float getMini_price() {
		return mini_price;
	}

	public String getCondition() {
		return condition;
	}

	public String getBegin_time() {
		return begin_time;
	}
}
