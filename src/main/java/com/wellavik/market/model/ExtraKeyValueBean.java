/*
 * Read-only pair of a title string and an info string.
 */
package com.wellavik.market.model;

public class ExtraKeyValueBean {

	private String title;
	private String info;

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
