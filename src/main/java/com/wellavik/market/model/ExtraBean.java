/*
 * Read-only pair of a label string and a title string.
 */
package com.wellavik.market.model;

public class ExtraBean {

	private String label;
	private String title;

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}
}
