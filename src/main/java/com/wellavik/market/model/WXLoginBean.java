/*
 * Read-only pair of openid and nickname strings.
 */
package com.wellavik.market.model;

public class WXLoginBean {

	private String openid;
	private String nickname;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}
}
