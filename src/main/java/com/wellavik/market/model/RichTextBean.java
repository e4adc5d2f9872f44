/*
 * Serializable text run with a colour and an href string and int start and end positions. Only
 * start and end can be set, and nothing here checks that start is not greater than end or that
 * both fall within the text.
 */
package com.wellavik.market.model;

import java.io.Serializable;

public class RichTextBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private String color;
	private String href;
	private int start;
	private int end;

	public String getText() {
		return text;
	}

	public String getColor() {
		return color;
	}

	public String getHref() {
		return href;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
