/*
 * Holds a discount title and a discount amount, both as text.
 */
package com.wellavik.market.model;

public class DiscountWordModel {
	private String discount_title;

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	public String getDiscount_money() {
		return discount_money;
	}

	public void setDiscount_money(String discount_money) {
		this.discount_money = discount_money;
	}

	/**
	 * Kept as a String, so any arithmetic needs parsing by the caller.
	 */
	private String discount_money;
}
