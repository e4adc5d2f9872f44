/*
 * Holds a colour string and a discount title for one event entry; Producr_detail_new_Bean keeps a
 * list of these in event_arr.
 */
package com.wellavik.market.model;

public class ProInfoModel {
	private String color;
	private String discount_title;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

}
