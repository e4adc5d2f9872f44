/*
 * Read-only pair of a label string and a value string.
 */
package com.wellavik.market.model;

public class CarExtraKeyValueBean {

	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
