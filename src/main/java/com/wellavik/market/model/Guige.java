/*
 * Read-only pair of size and color strings, held in the lists of CommentBean.
 */
package com.wellavik.market.model;

public class Guige {

	private String size;
	private String color;

	public String getSize() {
		return size;
	}

	public String getColor() {
		return color;
	}
}
