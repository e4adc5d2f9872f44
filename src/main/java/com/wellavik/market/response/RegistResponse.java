/*
 * Registration reply whose data is a RegistData login payload.
 */
package com.wellavik.market.response;

public class RegistResponse extends BaseResponse {
	private RegistData data;

	public RegistData getData() {
		return data;
	}

	public void setData(RegistData data) {
		this.data = data;
	}
}
