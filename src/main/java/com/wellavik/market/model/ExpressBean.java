/*
 * Read-only entry of three strings: context, time and ftime.
 */
package com.wellavik.market.model;

public class ExpressBean {

	private String context;
	private String time;
	private String ftime;

	public String getContext() {
		return context;
	}

	public String getTime() {
		return time;
	}

	public String getFtime() {
		return ftime;
	}
}
