/*
 * Registration code reply; it carries the same GetIdentifyData payload as the password recovery
 * code reply.
 */
package com.wellavik.market.response;

public class RegistGetIdentifyResponse extends BaseResponse {
	private GetIdentifyData data;

	public GetIdentifyData getData() {
		return data;
	}

	public void setData(GetIdentifyData data) {
		this.data = data;
	}
}
