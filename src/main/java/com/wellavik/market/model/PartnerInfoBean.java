/*
 * Read-only record of a username, a phone and a return_address, all strings.
 */
package com.wellavik.market.model;

public class PartnerInfoBean {

	private String username;
	private String phone;
	private String return_address;

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getReturn_address() {
		return return_address;
	}
}
