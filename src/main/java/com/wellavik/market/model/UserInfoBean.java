/*
 * Read-only record of three strings: name, mobile and address.
 */
package com.wellavik.market.model;

public class UserInfoBean {

	private String name;
	private String mobile;
	private String address;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}
}
