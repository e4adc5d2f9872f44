/*
 * Login reply whose data carries the user id and token.
 */
package com.wellavik.market.response;

public class LoginResponse extends BaseResponse {
	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}
}
