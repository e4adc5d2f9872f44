/*
 * Holds one discount's title and its end time as a long.
 */
package com.wellavik.market.model;

public class DiscountModel {
	private String discount_title;

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	public long getDiscount_end_time() {
		return discount_end_time;
	}

	public void setDiscount_end_time(long discount_end_time) {
		this.discount_end_time = discount_end_time;
	}

	/**
	 * A raw long; neither the unit nor the epoch is set here.
	 */
	private long discount_end_time;
}
