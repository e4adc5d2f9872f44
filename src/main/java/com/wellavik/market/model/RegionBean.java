/*
 * Read-only region entry of an int code and a name.
 */
package com.wellavik.market.model;

public class RegionBean {

	private int code;
	private String name;

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
