/*
 * Wraps one title string, exposed by a getter and no setter.
 */
package com.wellavik.market.model;

public class AjaxSalesInfoBean {

	private String title;

	public String getTitle() {
		return title;
	}
}
